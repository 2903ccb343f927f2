// Stand-in for the Google Mobile Ads SDK's native media content.
package com.google.android.gms.ads.nativead;

import android.graphics.drawable.Drawable;

public interface MediaContent {
    Drawable getMainImage();
}
