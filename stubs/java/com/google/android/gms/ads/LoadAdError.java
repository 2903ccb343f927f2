// Stand-in for the Google Mobile Ads SDK's load error; NO_FILL is what every load here gets.
package com.google.android.gms.ads;

public class LoadAdError extends AdError {
    public static final int NO_FILL = 3;

    public LoadAdError(int code, String message) {
        super(code, message);
    }

    static LoadAdError noFill() {
        return new LoadAdError(NO_FILL, "No fill: the ad service is a stand-in with no ad server");
    }
}
