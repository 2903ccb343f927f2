package app.vpn;

import android.app.Activity;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.net.Uri;
import android.os.Build;
import android.preference.PreferenceManager;

import androidx.core.app.NotificationCompat;

import com.helalik.italy.vpn.R;
import com.utils.MyActivity;
import com.utils.MyApplication;

import de.blinkt.openvpn.core.VpnStatus;

import java.util.Random;

import libv2ray.V2RayCore;

import org.json.JSONObject;

/**
 * The promotion helpers: whether this app's VPN runs, whether a promoted package may be shown, the
 * store opener, and the promo interstitial, dialog and notification.
 */
public final class PromoHelper {
    /**
     * The same id is used to create the channel and to build each notification, so the two must
     * match.
     */
    public static final String CHANNEL_ID = "promo";

    private PromoHelper() {
    }

    /** True while this app's OpenVPN connection or its protocol-0 core is up. */
    public static boolean isVpnRunning(Context context) {
        // A connection on either engine counts as this app's VPN running.
        return VpnStatus.isVPNActive() || V2RayCore.isRunning();
    }

    /** False for this app and for a package that is already installed. */
    public static boolean shouldShowPromo(Context context, String pn) {
        // A promo is never shown for this app itself.
        if (pn.equals(context.getPackageName())) {
            return false;
        }
        try {
            // getPackageInfo throws for a package that isn't installed. Any exception is read as
            // "not installed", so the promo shows.
            context.getPackageManager().getPackageInfo(pn, 0);
            return false;
        } catch (Exception notInstalled) {
            return true;
        }
    }

    /** Opens pn_ when it is a web link, else pn's store page (its web page when no store app opens it). */
    public static void openStore(Context context, String pn, String pn_, String pn_check) {
        Intent intent;
        if (pn_ != null && (pn_.startsWith("http://") || pn_.startsWith("https://"))) {
            intent = new Intent(Intent.ACTION_VIEW, Uri.parse(pn_));
        } else {
            intent = new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + pn));
        }
        // This is needed because the context may not be an activity.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        try {
            context.startActivity(intent);
        } catch (ActivityNotFoundException noStore) {
            Intent web = new Intent(Intent.ACTION_VIEW, Uri.parse("https://play.google.com/store/apps/details?id=" + pn));
            web.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            context.startActivity(web);
        }
    }

    /**
     * Shows one myInterstitial row in MyActivity: a random one when RandomInterstitial is 1, else the
     * next one by the InterstitialId counter. Nothing when the table is empty.
     */
    public static void showRandomInterstitial(Activity activity) {
        SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(activity);
        Cursor cursor = MyApplication.database.rawQuery("select * from myInterstitial ORDER BY id", null);
        try {
            // With an empty table nothing is shown and the counter is not advanced.
            if (!cursor.moveToFirst()) {
                return;
            }
            int counter = prefs.getInt("InterstitialId", 0);
            // This is round-robin by id order. With 3 rows and a counter of 7, index 7 % 3 = 1 is
            // shown, which is the second row.
            int index = counter % cursor.getCount();
            if (prefs.getInt("RandomInterstitial", 0) == 1) {
                // A random pick replaces the round-robin index, but the counter below still
                // advances.
                index = new Random().nextInt(cursor.getCount());
            }
            cursor.moveToPosition(index);
            Intent intent = new Intent(activity, MyActivity.class);
            intent.putExtra("type", "2");
            for (String column : new String[]{"pn", "imgUrl", "pn_", "pn_check", "title", "content", "btnOK", "btnCancel"}) {
                intent.putExtra(column, cursor.getString(cursor.getColumnIndex(column)));
            }
            prefs.edit().putInt("InterstitialId", counter + 1).commit();
            activity.startActivity(intent);
        } finally {
            // The cursor is closed on every path, including the early return for an empty table.
            cursor.close();
        }
    }

    /** Shows the pushed promo as a dialog (MyActivity type 2). */
    public static void showPromoDialog(Context context, String json, String pn, String pn_, String pn_check) throws Exception {
        // This throws JSONException when json isn't a JSON object.
        Intent intent = promoIntent(context, "2", new JSONObject(json), pn, pn_, pn_check);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
    }

    /** Posts the pushed promo as a notification whose tap opens the store through MyActivity type 1. */
    public static void showNotification(Context context, String json, String pn, String pn_, String pn_check) throws Exception {
        JSONObject promo = new JSONObject(json);
        NotificationManager manager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        // Notification channels exist from API 26 on. Creating one again with the same id is
        // allowed.
        if (Build.VERSION.SDK_INT >= 26) {
            manager.createNotificationChannel(new NotificationChannel(CHANNEL_ID, context.getString(R.string.promo_channel), NotificationManager.IMPORTANCE_DEFAULT));
        }
        Intent intent = promoIntent(context, "1", promo, pn, pn_, pn_check);
        // FLAG_IMMUTABLE exists from API 23 on, and from API 31 on a mutability flag is required.
        int flags = PendingIntent.FLAG_UPDATE_CURRENT | (Build.VERSION.SDK_INT >= 23 ? PendingIntent.FLAG_IMMUTABLE : 0);
        // pn's hash is the request code, so each package gets its own PendingIntent. With
        // FLAG_UPDATE_CURRENT, a repeat push for the same package refreshes its extras.
        PendingIntent tap = PendingIntent.getActivity(context, pn.hashCode(), intent, flags);
        NotificationCompat.Builder builder = new NotificationCompat.Builder(context, CHANNEL_ID)
                .setSmallIcon(R.drawable.ic_launcher)
                .setContentTitle(promo.optString("title"))
                .setContentText(promo.optString("content"))
                .setContentIntent(tap)
                .setAutoCancel(true);
        // This uses the same id as the request code, so a second promo for the same package
        // replaces the first notification.
        manager.notify(pn.hashCode(), builder.build());
    }

    /**
     * optString turns any key missing from the promo into an empty string.
     */
    private static Intent promoIntent(Context context, String type, JSONObject promo, String pn, String pn_, String pn_check) {
        Intent intent = new Intent(context, MyActivity.class);
        intent.putExtra("type", type);
        intent.putExtra("pn", pn);
        intent.putExtra("pn_", pn_);
        intent.putExtra("pn_check", pn_check);
        for (String key : new String[]{"title", "content", "btnOK", "btnCancel", "imgUrl"}) {
            intent.putExtra(key, promo.optString(key));
        }
        return intent;
    }
}
