/*
 * Adds an untyped body to the base response; subclasses pass lists or maps through these
 * constructors.
 */
package fm.mobile.extend.response;

public class BasicBodyResponseDTO extends BasicResponseDTO{

	private Object body;
	
	public BasicBodyResponseDTO() {}
	
	public BasicBodyResponseDTO(Integer code, String message, Integer size) {
		super(code, message, size);
	}

	public BasicBodyResponseDTO(Integer code, String message, Integer size, Object body) {
		super(code, message, size);
		this.body = body;
	}

	/**
	 * Leaves code, message and size null, since the superclass no-arg constructor sets nothing.
	 */
	public BasicBodyResponseDTO(Object body) {
		this.body = body;
	}

	public Object getBody() {
		return body;
	}

	public void setBody(Object body) {
		this.body = body;
	}

}
