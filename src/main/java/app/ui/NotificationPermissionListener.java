package app.ui;

import android.content.DialogInterface;

import androidx.core.app.ActivityCompat;

import com.valtavo.MainActivity2;

/**
 * Requests the notification permission when the dialog button is pressed; 100 is the request code
 * for the result callback.
 */
public final class NotificationPermissionListener implements DialogInterface.OnClickListener {
    public final MainActivity2 activity;

    public NotificationPermissionListener(MainActivity2 mainActivity2) {
        this.activity = mainActivity2;
    }

    @Override
    public void onClick(DialogInterface dialogInterface, int i) {
        ActivityCompat.requestPermissions(this.activity, new String[]{"android.permission.POST_NOTIFICATIONS"}, 100);
    }
}
