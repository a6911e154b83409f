/*
 * Carries one nullable Integer id in its body on top of the shared request fields. The
 * constructors forward to BasicRequestDTO and leave body null until setBody is called, so
 * getBody().getId() needs a body to be set first.
 */
package fm.mobile.extend.request;

import java.io.Serializable;

public class IDRequestDTO extends BasicRequestDTO {

	public IDRequestDTO() {
	}

	public IDRequestDTO(Integer uid, String token, String utoken, String deviceID, String device, String version, String os, Integer width, Integer height, String model, String osVersion, Boolean product, Boolean useThreeG, String guid, String source, String ipAddress, Boolean enablePush) {
		super(uid, token, utoken, deviceID, device, version, os, width, height, model, osVersion, product, useThreeG, guid, source, ipAddress, enablePush);
	}

	private Id body;

	public Id getBody() {
		return body;
	}

	public void setBody(Id body) {
		this.body = body;
	}

	public class Id implements Serializable {
		private Integer id;

		public Integer getId() {
			return id;
		}

		public void setId(Integer id) {
			this.id = id;
		}

	}

}
