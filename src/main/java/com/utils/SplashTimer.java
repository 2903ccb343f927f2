/*
 * Counts down the splash delay in one-second ticks and writes the seconds left into
 * SplashActivity.startDelay. When the countdown ends, it asks the app-open ad manager to show an
 * ad, opens the main screen from that callback, and posts SplashTextRunnable for five seconds
 * later. If the application is not a MyApplication, it skips the ad and opens the main screen at
 * once.
 */
package com.utils;

import android.app.Application;
import android.os.CountDownTimer;
import android.os.Handler;

import app.vpn.SplashTextRunnable;

public final class SplashTimer extends CountDownTimer {
	public final SplashActivity activity;

	public SplashTimer(SplashActivity activity, long millisInFuture) {
		super(millisInFuture, 1000L);
		this.activity = activity;
	}

	@Override
	public final void onTick(long millisUntilFinished) {
		// Adds one to the whole seconds left: 4500 ms gives 4 + 1 = 5, and 999 ms gives 0 + 1 = 1.
		long seconds = millisUntilFinished / 1000L + 1L;
		SplashActivity.startDelay = seconds;
	}

	@Override
	public final void onFinish() {
		SplashActivity.startDelay = 0L;
		Application applicationRaw = this.activity.getApplication();
		if (!(applicationRaw instanceof MyApplication)) {
			this.activity.openMainActivity();
			return;
		}

		MyApplication app = (MyApplication) applicationRaw;
		// The main screen is opened from this callback, which the ad manager is given below.
		MyApplication.OnAdCompleteListener callback = new MyApplication.OnAdCompleteListener() {
			@Override
			public final void onComplete() {
				SplashTimer.this.activity.openMainActivity();
			}
		};
		app.openAdManager.showAdIfAvailable(this.activity, callback);

		try {
			Handler handler = new Handler();
			SplashTextRunnable task = new SplashTextRunnable(this.activity);
			handler.postDelayed(task, 5000L);
		} catch (Exception e) {
		}
	}
}
