/*
 * Request holding the client's highest message id; key() joins the issue and that id into one
 * string.
 */
package fm.mobile.extend.request;

//获取最大消息id
public class PushMessageBasicRquestDTO extends BasicBodyRequestDTO{
	
	private Query body;
	
	@Override
	public String key() {
		// Needs a body set first; issue 12 with maxID 300 gives "12_300".
		return this.issue() + "_" + getBody().getMaxID();
	}

	public class Query implements java.io.Serializable{
		
		private Integer maxID;

		public Query() {
			super();
		}

		public Integer getMaxID() {
			return maxID;
		}

		public void setMaxID(Integer maxID) {
			this.maxID = maxID;
		}
	}

	public Query getBody() {
		return body;
	}

	public void setBody(Query body) {
		this.body = body;
	}

}
