/*
 * Holds the common fields of a mobile client request: user id and login token, device identity and
 * type, app and OS version, screen size, network and push flags, guid, source and IP address. It
 * works out whether the client is Android or iOS from the device and model strings. That result,
 * the product flag and the token together decide which kind of token the request can register.
 * validateUToken checks that a uid and a utoken are present and that the utoken matches the uid
 * followed by the device ID, and throws otherwise. Subclasses add a typed body and may override
 * key().
 */
package fm.mobile.extend.request;

import fm.mobile.extend.definition.MobileExceptionCode;
import fm.mobile.extend.exception.NeedLoginException;
import fm.mobile.extend.exception.NoUserInfoException;
import fm.mobile.extend.helper.DateHelper;
import fm.mobile.extend.utils.DigestUtils;

import org.springframework.util.StringUtils;

public class BasicRequestDTO implements BasicRequest {
	private Integer firstIssue;
	private String systemType;

	public BasicRequestDTO() {

	}

	/**
	 * Sets every field except firstIssue and systemType, which stay null until their setters are
	 * called.
	 */
	public BasicRequestDTO(Integer uid, String token, String utoken, String deviceID, String device, String version, String os, Integer width, Integer height, String model, String osVersion, Boolean product, Boolean useThreeG, String guid, String source, String ipAddress, Boolean enablePush) {
		this.uid = uid;
		this.token = token;
		this.utoken = utoken;
		this.deviceID = deviceID;
		this.device = device;
		this.version = version;
		this.os = os;
		this.width = width;
		this.height = height;
		this.model = model;
		this.osVersion = osVersion;
		this.product = product;
		this.useThreeG = useThreeG;
		this.guid = guid;
		this.source = source;
		this.ipAddress = ipAddress;
		this.enablePush = enablePush;
	}

	/**
	 * A case-sensitive substring match on device, so "Android" with a capital A does not count,
	 * and a null device is not Android.
	 */
	private boolean isAndroid() {
		return device != null && device.contains("android");
	}

	/**
	 * True only for an Android device in product mode with a non-blank device ID and a non-blank
	 * token, where the token is not the literal text null or (null) in any letter case.
	 * getProduct() is unboxed here, so a product set to null throws NullPointerException.
	 */
	public boolean canAndroidRegIDToken() {
		return isAndroid() && getProduct() && StringUtils.hasText(getDeviceID()) && StringUtils.hasText(getToken()) && !getToken().equalsIgnoreCase("null") && !getToken().equalsIgnoreCase("(null)");
	}

	/**
	 * Makes the same checks as canAndroidRegIDToken but uses isIOS, which reads model instead of
	 * device.
	 */
	public boolean canIOSToken() {
		return isIOS() && getProduct() && StringUtils.hasText(getDeviceID()) && StringUtils.hasText(getToken()) && !getToken().equalsIgnoreCase("null") && !getToken().equalsIgnoreCase("(null)");
	}

	public String getDevice() {
		return device;
	}

	@Override
	public String getDeviceID() {
		return deviceID;
	}

	public Boolean getEnablePush() {
		return enablePush;
	}

	public Integer getFirstIssue() {
		return firstIssue;
	}

	public String getGuid() {
		return guid;
	}

	public Integer getHeight() {
		return height;
	}

	public String getIpAddress() {
		return ipAddress;
	}

	public String getModel() {
		return model;
	}

	public String getOs() {
		return os;
	}

	public String getOsVersion() {
		return osVersion;
	}

	public Boolean getProduct() {
		return product;
	}

	/**
	 * Joins width and height with an asterisk, e.g. 750 and 1334 give 750*1334; a missing side is
	 * written as null.
	 */
	public String getScreen() {
		return width + "*" + height;
	}

	public String getSource() {
		return source;
	}

	public String getSystemType() {
		return systemType;
	}

	@Override
	public String getToken() {
		return token;
	}

	public Integer getUid() {
		return uid;
	}

	public Boolean getUseThreeG() {
		return useThreeG;
	}

	public String getUtoken() {
		return utoken;
	}

	public String getVersion() {
		return version;
	}

	public Integer getWidth() {
		return width;
	}

	/**
	 * Matches a model containing iPod, iPad or iPhone, case-sensitively, and a null model is not
	 * iOS. Because isAndroid reads device instead, one request can pass both checks.
	 */
	public boolean isIOS() {
		return model != null && (model.contains("iPod") || model.contains("iPad") || model.contains("iPhone"));
	}

	/**
	 * Delegates to DateHelper.issue(), so the value depends on when it is called and not on any
	 * request field.
	 */
	public Integer issue() {
		return DateHelper.issue();
	}

	/**
	 * The base key is empty; AlarmBasicRequestDTO overrides it.
	 */
	public String key() {
		return "";
	}

	public void setDevice(String device) {
		this.device = device;
	}

	public void setDeviceID(String deviceID) {
		this.deviceID = deviceID;
	}

	public void setEnablePush(Boolean enablePush) {
		this.enablePush = enablePush;
	}

	public void setFirstIssue(Integer firstIssue) {
		this.firstIssue = firstIssue;
	}

	public void setGuid(String guid) {
		this.guid = guid;
	}

	public void setHeight(Integer height) {
		this.height = height;
	}

	public void setIpAddress(String ipAddress) {
		this.ipAddress = ipAddress;
	}

	public void setModel(String model) {
		this.model = model;
	}

	public void setOs(String os) {
		this.os = os;
	}

	public void setOsVersion(String osVersion) {
		this.osVersion = osVersion;
	}

	public void setProduct(Boolean product) {
		this.product = product;
	}

	public void setSource(String source) {
		this.source = source;
	}

	public void setSystemType(String systemType) {
		this.systemType = systemType;
	}

	public void setToken(String token) {
		this.token = token;
	}

	public void setUid(Integer uid) {
		this.uid = uid;
	}

	public void setUseThreeG(Boolean useThreeG) {
		this.useThreeG = useThreeG;
	}

	public void setUtoken(String utoken) {
		this.utoken = utoken;
	}

	public void setVersion(String version) {
		this.version = version;
	}

	public void setWidth(Integer width) {
		this.width = width;
	}

	/**
	 * Throws NoUserInfoException when uid or utoken is missing and NeedLoginException when the
	 * digest check fails, so uid can be relied on only after this returns.
	 */
	public void validateUToken() {
		if (getUid() == null || "".equals(getUid())) {
			throw new NoUserInfoException("请先登录！ " + getUtoken(), MobileExceptionCode.USER_INFO_FAIL);
		}
		if (getUtoken() == null || "".equals(getUtoken())) {
			throw new NoUserInfoException("请先登录！ " + getUtoken(), MobileExceptionCode.USER_INFO_FAIL);
		}

		// The token is checked against uid followed directly by the device ID with no separator,
		// e.g. uid 12 and device abc give 12abc; a null device ID becomes the text null.
		final String uidAndDevice = getUid() + getDeviceID();
		if (!DigestUtils.validateToken(getUtoken(), uidAndDevice)) {
			throw new NeedLoginException("请先登录！ " + getUtoken(), MobileExceptionCode.USER_INFO_FAIL);
		}
	}

	/**
	 * These three flags start as false, so the no-argument constructor leaves them false; the full
	 * constructor or the setters can still set them to null.
	 */
	private Boolean product = false;

	private Boolean useThreeG = false;
	private Boolean enablePush = false;
	private Integer uid;
	private String token;
	private String utoken;
	private String deviceID;
	private String device;
	private String version;
	private String os;
	private Integer width;
	private Integer height;
	private String model;
	private String osVersion;
	private String guid;
	private String source;
	private String ipAddress;

}
