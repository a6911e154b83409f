package fm.mobile.extend.request;

import java.io.Serializable;

//页码请求类
public class PageRequestDTO extends BasicBodyRequestDTO{
	
	public PageRequestDTO() {
		super();
	}

	public PageRequestDTO(Integer issue, String appKey, String guid,
			String version, String platform, String model, String osVersion,
			Integer pageSize, Integer pageNumber, String startDate,
			String endDate, Boolean debug, Boolean uat, String accessToken,
			String shortToken, String longToken, Boolean offline) {
		// Passes every argument to BasicBodyRequestDTO unchanged and in the same order, so the
		// parameter order must stay matched with that constructor.
		super(issue, appKey, guid, version, platform, model, osVersion,
				pageSize, pageNumber, startDate, endDate, debug, uat,
				accessToken, shortToken, longToken, offline);
	}

	/**
	 * Page is a non-static inner class. It needs an enclosing instance, and page stays null until
	 * set.
	 */
	public class Page implements Serializable{
		
		private Integer page;

		public Page() {
			super();
		}

		public Integer getPage() {
			return page;
		}

		public void setPage(Integer page) {
			this.page = page;
		}
	}
	
	
}
