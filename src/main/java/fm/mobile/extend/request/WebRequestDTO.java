/*
 * Request whose WebRequest body bundles a guid, an id, a page number and a manually flag; the body
 * field is public as well as exposed through getBody and setBody.
 */
package fm.mobile.extend.request;

public class WebRequestDTO extends BasicRequestDTO {
	
	public WebRequest body;

	public WebRequest getBody() {
		return body;
	}

	public void setBody(WebRequest body) {
		this.body = body;
	}

	public class WebRequest {
		
		private String guid;
		private Integer id;
		private Integer page;
		/**
		 * Boolean wrapper, so besides true and false it can be null when never set.
		 */
		private Boolean manually;
		
		
		public String getGuid() {
			return guid;
		}
		public Integer getId() {
			return id;
		}
		public Integer getPage() {
			return page;
		}
		public void setGuid(String guid) {
			this.guid = guid;
		}
		public void setId(Integer id) {
			this.id = id;
		}
		public void setPage(Integer page) {
			this.page = page;
		}
		public Boolean getManually() {
			return manually;
		}
		public void setManually(Boolean manually) {
			this.manually = manually;
		}
		
		
	}

}
