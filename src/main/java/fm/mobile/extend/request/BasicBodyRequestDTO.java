/*
 * Adds no fields or logic to BasicRequestDTO. Its two constructors forward to the base ones, so a
 * request can be built with all seventeen shared fields in one call.
 */
package fm.mobile.extend.request;

public class BasicBodyRequestDTO extends BasicRequestDTO

{

	public BasicBodyRequestDTO() {
	}

	public BasicBodyRequestDTO(Integer uid, String token, String utoken, String deviceID, String device, String version, String os, Integer width, Integer height, String model, String osVersion, Boolean product, Boolean useThreeG, String guid, String source, String ipAddress, Boolean enablePush) {
		super(uid, token, utoken, deviceID, device, version, os, width, height, model, osVersion, product, useThreeG, guid, source, ipAddress, enablePush);
	}

}
