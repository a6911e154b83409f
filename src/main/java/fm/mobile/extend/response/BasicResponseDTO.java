/*
 * Base response holding a status code, a message and a size, all wrapper types that stay null
 * unless set by a constructor or setter.
 */
package fm.mobile.extend.response;

public class BasicResponseDTO {

	private Integer code;
	private String message;
	private Integer size;
	
	public BasicResponseDTO() {}
	
	public BasicResponseDTO(Integer code, String message) {
		super();
		this.code = code;
		this.message = message;
	}

	public BasicResponseDTO(Integer code, String message, Integer size) {
		// Chains to the two-argument constructor so code and message are set in one place.
		this(code, message);
		this.size = size;
	}

	public Integer getCode() {
		return code;
	}

	public String getMessage() {
		return message;
	}

	public Integer getSize() {
		return size;
	}

	public void setCode(Integer code) {
		this.code = code;
	}

	public void setMessage(String message) {
		this.message = message;
	}

	public void setSize(Integer size) {
		this.size = size;
	}

}
