/*
 * Request whose body holds a single last-update date string, kept as text with no parsing.
 */
package fm.mobile.extend.request;

public class QueryLastestMessageDTO extends BasicBodyRequestDTO{
	
	//查询某条消息的最后更新时间
	private LastDate body;
	
	/**
	 * Inner, not static, so an instance needs an enclosing request.
	 */
	public class LastDate implements java.io.Serializable{
		
		//上次更新时间
		String lastDate;

		public LastDate() {
			super();
		}

		public String getLastDate() {
			return lastDate;
		}

		public void setLastDate(String lastDate) {
			this.lastDate = lastDate;
		}
		
		
	}

	public LastDate getBody() {
		return body;
	}

	public void setBody(LastDate body) {
		this.body = body;
	}

}
