/*
 * Calls broadcastStatus every second until an interrupt reaches its sleep, which ends the loop.
 */
package fm.alarmclock.service;

class StatusUpdater implements Runnable {
	final FMPlayerService owner;

	StatusUpdater(FMPlayerService service) {
		owner = service;
	}

	public void run() {
		while (true) {
			owner.broadcastStatus();
			try {
				Thread.sleep(1000L);
			} catch (InterruptedException e) {
				return;
			}
		}
	}
}
