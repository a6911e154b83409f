/*
 * Response whose body is a map; each constructor forwards to the matching BasicBodyResponseDTO
 * constructor.
 */
package fm.mobile.extend.response;

import java.util.Map;

public class MapResponseDTO extends BasicBodyResponseDTO {

	public MapResponseDTO() {}
	
	public MapResponseDTO(Integer code, String message, Integer size) {
		super(code, message, size);
	}

	public MapResponseDTO(Integer code, String message, Integer size, Map map) {
		super(code, message, size, map);
	}

	public MapResponseDTO(Map map) {
		super(map);
	}
}
