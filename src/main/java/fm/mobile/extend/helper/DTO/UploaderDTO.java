/*
 * Pairs an uploader name with a nullable Integer count, as a plain serializable bean with no
 * logic.
 */
package fm.mobile.extend.helper.DTO;

import java.io.Serializable;

public class UploaderDTO implements Serializable {
	private Integer total;
	private String uploader;

	public Integer getTotal() {
		return total;
	}

	public String getUploader() {
		return uploader;
	}

	public void setTotal(Integer total) {
		this.total = total;
	}

	public void setUploader(String uploader) {
		this.uploader = uploader;
	}

}
