// Stand-in for the Google Mobile Ads SDK's error value.
package com.google.android.gms.ads;

public class AdError {
    /**
     * Code and message are dropped here, unlike the SDK's AdError, which keeps them.
     */
    public AdError(int code, String message) {
    }
}
