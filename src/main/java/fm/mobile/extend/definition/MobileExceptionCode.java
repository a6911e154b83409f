package fm.mobile.extend.definition;

/**
 * 移动端异常代码
 * 
 */
public class MobileExceptionCode {
	/**
	 * 成功
	 */
	public final static Integer SUCCESS = 100;

	/**
	 * 未知的错误
	 */
	public final static Integer UNKNOW = 101;

	/**
	 * 未登录
	 */
	public final static Integer NOT_LOGIN = 102;

	/**
	 * token验证失败
	 */
	public final static Integer TOKEN_FAIL = 103;

	/**
	 * url过期
	 */
	public final static Integer URL_TIME_OUT = 104;

	/**
	 * token验证成功，但是查找userInfo失败
	 */
	public final static Integer USER_INFO_FAIL = 105;

	/**
	 * 没有数据
	 */
	public final static Integer NO_DATA = 106;
	
	/**
	 * 无效的数据
	 */
	public final static Integer INVALID = 107;

}
