/*
 * Plain bean for a push payload. Its four properties match by name the JSON keys that PushTest
 * builds: type, messageId, title and message.
 */
package fm.mobile.extend.helper;

/**
 * A push message: type 101 is a news notice, 102 a reply to the user's feedback.
 */
public class PushDTO {

	/**
	 * The field is boxed, so a payload without a type leaves it null rather than 0.
	 */
	private Integer type;

	private Integer messageId;

	private String title;

	private String message;

	public Integer getType() {
		return type;
	}

	public void setType(Integer type) {
		this.type = type;
	}

	public Integer getMessageId() {
		return messageId;
	}

	public void setMessageId(Integer messageId) {
		this.messageId = messageId;
	}

	public String getTitle() {
		return title;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	public String getMessage() {
		return message;
	}

	public void setMessage(String message) {
		this.message = message;
	}
}
