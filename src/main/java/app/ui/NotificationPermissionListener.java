/*
 * Requests the notification-posting permission when its dialog button is pressed; which button was
 * pressed is ignored, and the result reaches the activity's onRequestPermissionsResult with
 * request code 100.
 */
package app.ui;

import android.Manifest;
import android.content.DialogInterface;

import androidx.core.app.ActivityCompat;

import com.valtavo.MainActivity2;

public final class NotificationPermissionListener implements DialogInterface.OnClickListener {
    public final MainActivity2 activity;

    public NotificationPermissionListener(MainActivity2 activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        ActivityCompat.requestPermissions(this.activity, new String[]{Manifest.permission.POST_NOTIFICATIONS}, 100);
    }
}
