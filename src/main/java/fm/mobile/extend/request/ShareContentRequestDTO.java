/*
 * Request describing a share: the resource id, the shared text and a platform string, each a
 * wrapper or String left null until set.
 */
package fm.mobile.extend.request;

public class ShareContentRequestDTO extends BasicRequestDTO{
	
	private ShareContent body;

	public ShareContent getBody() {
		return body;
	}

	public void setBody(ShareContent body) {
		this.body = body;
	}

	/**
	 * Inner class, so it's created through a request, e.g. dto.new ShareContent(), and holds a
	 * reference to that request.
	 */
	public class ShareContent{
	
		private Integer resourceId;
		private String content;
		private String platform;
		public ShareContent() {
			super();
		}
		public Integer getResourceId() {
			return resourceId;
		}
		public String getContent() {
			return content;
		}
		public String getPlatform() {
			return platform;
		}
		public void setResourceId(Integer resourceId) {
			this.resourceId = resourceId;
		}
		public void setContent(String content) {
			this.content = content;
		}
		public void setPlatform(String platform) {
			this.platform = platform;
		}
		
		
	}
	
	

}
