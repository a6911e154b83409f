/*
 * Data holder for one feedback entry: creation time as text, the message, an icon URL, a
 * MessageSource and an int send flag exposed as getSend and setSend. It has only accessors; the
 * rest comes from Basic.
 */
package fm.alarmclock.entity;

import fm.alarmclock.common.MessageSource;

public class Feedback extends Basic {
	private String createAt;
	private String message;
	private String iconUrl;
	private MessageSource messageSource;
	private int isSend;

	public int getSend() {
		return isSend;
	}

	public void setSend(int isSend) {
		this.isSend = isSend;
	}

	public String getCreateAt() {
		return createAt;
	}

	public void setCreateAt(String createAt) {
		this.createAt = createAt;
	}

	public String getMessage() {
		return message;
	}

	public void setMessage(String message) {
		this.message = message;
	}

	public String getIconUrl() {
		return iconUrl;
	}

	public void setIconUrl(String iconUrl) {
		this.iconUrl = iconUrl;
	}

	public MessageSource getMessageSource() {
		return messageSource;
	}

	public void setMessageSource(MessageSource messageSource) {
		this.messageSource = messageSource;
	}
}
