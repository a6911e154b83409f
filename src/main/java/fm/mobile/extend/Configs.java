/*
 * Holds one public static constant that other classes read directly.
 */
package fm.mobile.extend;

public class Configs {

	/**
	 * 数字签名密钥
	 */
	public static final String DIGEST_KEY = "YOUR_DIGEST_KEY";


}
