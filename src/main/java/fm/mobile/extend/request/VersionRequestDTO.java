/*
 * Request whose Version body carries an appProduct string and a guid; both stay null until set.
 */
package fm.mobile.extend.request;

import java.io.Serializable;

public class VersionRequestDTO extends BasicRequestDTO{
	
	private Version body;
	/**
	 * Inner class: it keeps a reference to its enclosing request, which Java serialization writes
	 * along with it.
	 */
	public class Version implements Serializable{
		
		private String appProduct;
		private String guid;
		
		public Version() {}

		public String getAppProduct() {
			return appProduct;
		}

		public String getGuid() {
			return guid;
		}

		public void setAppProduct(String appProduct) {
			this.appProduct = appProduct;
		}

		public void setGuid(String guid) {
			this.guid = guid;
		}
		
		
	}
	public Version getBody() {
		return body;
	}
	public void setBody(Version body) {
		this.body = body;
	}
	

}
