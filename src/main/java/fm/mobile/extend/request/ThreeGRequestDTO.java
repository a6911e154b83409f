/*
 * Request carrying the ThreeG settings: a notifyPer threshold, used and total flow figures, and
 * the flowNotify and allowUse flags. Values are stored as given; nothing here compares usedFlow
 * against totalFlow or checks ranges.
 */
package fm.mobile.extend.request;

public class ThreeGRequestDTO extends BasicRequestDTO{
	
	private ThreeG body;

	public ThreeG getBody() {
		return body;
	}

	public void setBody(ThreeG body) {
		this.body = body;
	}

	public class ThreeG{
		
		public ThreeG() {
			super();
			// Same as the primitive default; allowUse likewise starts false and the three doubles
			// start at 0.0 without an explicit line.
			this.flowNotify = false;
		}
		private double notifyPer;
		private double usedFlow;
		private double totalFlow;
		private boolean flowNotify;
		private boolean allowUse;
		public double getNotifyPer() {
			return notifyPer;
		}
		public double getTotalFlow() {
			return totalFlow;
		}
		public double getUsedFlow() {
			return usedFlow;
		}
		public boolean isAllowUse() {
			return allowUse;
		}
		
		public boolean isFlowNotify() {
			return flowNotify;
		}
		public void setAllowUse(boolean allowUse) {
			this.allowUse = allowUse;
		}
		
		public void setFlowNotify(boolean flowNotify) {
			this.flowNotify = flowNotify;
		}
		public void setNotifyPer(double notifyPer) {
			this.notifyPer = notifyPer;
		}
		public void setTotalFlow(double totalFlow) {
			this.totalFlow = totalFlow;
		}
		public void setUsedFlow(double usedFlow) {
			this.usedFlow = usedFlow;
		}
		
		
	}

	

}
