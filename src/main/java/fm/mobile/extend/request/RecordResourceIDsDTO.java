/*
 * Request sending resource ids packed into one string, with the useThreeG flag beside them; the
 * ids are not split or checked here.
 */
package fm.mobile.extend.request;

import java.io.Serializable;

public class RecordResourceIDsDTO extends BasicRequestDTO{
	
	private UserRecordIDS body;

	public UserRecordIDS getBody() {
		return body;
	}

	public void setBody(UserRecordIDS body) {
		this.body = body;
	}

	public class UserRecordIDS implements Serializable{
		
		public UserRecordIDS() {
			super();
			// Defaults to false, matching the primitive default, so an unset flag reads false.
			this.useThreeG = false;
		}

		private String ids;

		private boolean useThreeG;
		
		public String getIds() {
			return ids;
		}

		public boolean isUseThreeG() {
			return useThreeG;
		}

		public void setIds(String ids) {
			this.ids = ids;
		}

		public void setUseThreeG(boolean useThreeG) {
			this.useThreeG = useThreeG;
		}
	}

}
