/*
 * Ad-completion listener whose onComplete does nothing, for callers that need no follow-up.
 */
package com.utils;

public final class NoOpSplashCallback implements MyApplication.OnAdCompleteListener {

    @Override
	public final void onComplete() {
	}
}
