/*
 * Response whose body is a list, carrying the current issue, a day start time and a
 * useCategoryLove string alongside it.
 */
package fm.mobile.extend.response;

import fm.mobile.extend.helper.DateHelper;

import java.util.List;

public class ListResponseDTO extends BasicBodyResponseDTO {
	
	private Long dayStartTime;
	private String useCategoryLove;
	
	/**
	 * Field initializer, so DateHelper.issue() runs on every construction whichever constructor is
	 * used; setCurrentIssue can replace the value afterwards.
	 */
	private Integer currentIssue = DateHelper.issue();
	
	public ListResponseDTO() {}
	
	public ListResponseDTO(Integer code, String message, Integer size) {
		super(code, message, size);
	}

	public ListResponseDTO(Integer code, String message, Integer size, List list) {
		super(code, message, size, list);
	}

	/**
	 * Only the body is set here; code, message and size stay null.
	 */
	public ListResponseDTO(List list) {
		super(list);
	}
	
	public Integer getCurrentIssue() {
		return currentIssue;
	}

	public Long getDayStartTime() {
		return dayStartTime;
	}

	public String getUseCategoryLove() {
		return useCategoryLove;
	}

	public void setCurrentIssue(Integer currentIssue) {
		this.currentIssue = currentIssue;
	}

	public void setDayStartTime(Long dayStartTime) {
		this.dayStartTime = dayStartTime;
	}

	public void setUseCategoryLove(String useCategoryLove) {
		this.useCategoryLove = useCategoryLove;
	}
}
