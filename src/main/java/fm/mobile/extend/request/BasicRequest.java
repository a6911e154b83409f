/*
 * Exposes a request's device ID and token; BasicRequestDTO implements it.
 */
package fm.mobile.extend.request;

public interface BasicRequest {

	public String getDeviceID();

	public String getToken();
}
