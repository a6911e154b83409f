/*
 * Carries a single enable flag in its body for switching push on or off; an unset flag reads as
 * false because it is a primitive boolean.
 */
package fm.mobile.extend.request;

import java.io.Serializable;

public class EnablePushRequestDTO extends BasicRequestDTO {

	private EnablePush body;

	public EnablePush getBody() {
		return body;
	}

	public void setBody(EnablePush body) {
		this.body = body;
	}

	public class EnablePush implements Serializable {
		private boolean enable;

		public boolean isEnable() {
			return enable;
		}

		public void setEnable(boolean enable) {
			this.enable = enable;
		}

	}

}
