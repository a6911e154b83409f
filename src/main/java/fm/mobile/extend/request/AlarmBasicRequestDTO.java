/*
 * Carries an alarm body (a guid and the highest resource id) on top of the shared request fields.
 */
package fm.mobile.extend.request;

import java.io.Serializable;

public class AlarmBasicRequestDTO extends BasicRequestDTO {
	private Alarm body;

	public Alarm getBody() {
		return body;
	}

	/**
	 * Joins the current issue and the body's maximum resource id with an underscore, e.g. issue 7
	 * and id 42 give 7_42. A null body throws NullPointerException.
	 */
	@Override
	public String key() {
		return issue() + "_" + getBody().getMaxResourceId();
	}

	public void setBody(Alarm body) {
		this.body = body;
	}

	public class Alarm implements Serializable {
		private String guid;
		private int maxResourceId;

		public String getGuid() {
			return guid;
		}

		public int getMaxResourceId() {
			return maxResourceId;
		}

		public void setGuid(String guid) {
			this.guid = guid;
		}

		public void setMaxResourceId(int maxResourceId) {
			this.maxResourceId = maxResourceId;
		}

	}

}
