/*
 * Request marking a push message as seen: its body names the message id and whether the user
 * clicked it.
 */
package fm.mobile.extend.request;

//记录消息已读
public class RecordMessagaeSeenDTO extends BasicRequestDTO{
	
	public RecordMessageSeen body;

	public RecordMessageSeen getBody() {
		return body;
	}

	public void setBody(RecordMessageSeen body) {
		this.body = body;
	}

	public class RecordMessageSeen{

		boolean isClicked;
		
		public RecordMessageSeen() {
			super();
			// Same as the boolean default; a new body reports not clicked until setClicked(true)
			// is called.
			this.isClicked = false;
		}

		Integer pushMessageId;

		public Integer getPushMessageId() {
			return pushMessageId;
		}

		public boolean isClicked() {
			return isClicked;
		}

		public void setClicked(boolean isClicked) {
			this.isClicked = isClicked;
		}

		public void setPushMessageId(Integer pushMessageId) {
			this.pushMessageId = pushMessageId;
		}

	}
	

}
