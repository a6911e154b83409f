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
		// Each argument with a field in BasicRequestDTO goes to that field (the platform to device);
		// the others have none there.
		super(null, null, null, null, platform, version, null, null, null,
				model, osVersion, null, null, guid, null, null, null);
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
