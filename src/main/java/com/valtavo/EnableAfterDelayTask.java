/*
 * Runs on its own thread, sleeps two seconds, then sets the activity's delayElapsed flag.
 */
package com.valtavo;

public final class EnableAfterDelayTask implements Runnable {
	public final MainActivity2 activity;

	public EnableAfterDelayTask(MainActivity2 activity) {
		this.activity = activity;
	}

	@Override
	public final void run() {
		try {
			Thread.sleep(2000L);
			this.activity.delayElapsed = true;
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
}
