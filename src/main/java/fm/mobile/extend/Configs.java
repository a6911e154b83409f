package fm.mobile.extend;

/**
 * DIGEST_KEY is a compile-time constant, so callers inline its value when compiled.
 */
public class Configs {

	/**
	 * 数字签名密钥
	 */
	public static final String DIGEST_KEY = "YOUR_DIGEST_KEY";


}
