/*
 * Carries a user's comment text, its creation time as a string and a network flag in its body, on
 * top of BasicBodyRequestDTO's shared fields.
 */
package fm.mobile.extend.request;

import java.io.Serializable;

public class CommentsRequestDTO extends BasicBodyRequestDTO {

	private UserComments body;

	public UserComments getBody() {
		return body;
	}

	public void setBody(UserComments body) {
		this.body = body;
	}

	public class UserComments implements Serializable {
		String comments;
		private String createAt;
		/**
		 * This useThreeG is separate from the inherited request field of the same name, and
		 * nothing here copies one into the other.
		 */
		private Boolean useThreeG;

		public String getComments() {
			return comments;
		}

		public String getCreateAt() {
			return createAt;
		}

		public Boolean getUseThreeG() {
			return useThreeG;
		}

		public void setComments(String comments) {
			this.comments = comments;
		}

		public void setCreateAt(String createAt) {
			this.createAt = createAt;
		}

		public void setUseThreeG(Boolean useThreeG) {
			this.useThreeG = useThreeG;
		}

	}

}
