/*
 * Handles the end of a Remote Config fetch-and-activate and does nothing when the task failed. On
 * success it copies five parameters into default SharedPreferences, each only when its trimmed
 * value is not empty, so an unset parameter keeps the value stored earlier. "italy" goes to
 * "mainStr" and "italy" plus the device language to "mainStrkey", both read by MySetting2. "srv",
 * "hash" and "bke" are stored under their own names.
 */
package com.utils;

import android.content.SharedPreferences;
import android.preference.PreferenceManager;

import androidx.annotation.NonNull;

import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.Task;
import com.google.firebase.remoteconfig.FirebaseRemoteConfig;

import java.util.Locale;

public final class RemoteConfigListener implements OnCompleteListener<Boolean> {

    public final FirebaseRemoteConfig mFirebaseRemoteConfig;

    public RemoteConfigListener(FirebaseRemoteConfig remoteConfig) {
        mFirebaseRemoteConfig = remoteConfig;
    }

    @Override
    public final void onComplete(@NonNull Task<Boolean> task) {


        if (task.isSuccessful()) {

            String mainStr = "";

            SharedPreferences settings = PreferenceManager.getDefaultSharedPreferences(MyApplication.instance);

            try {
                mainStr = mFirebaseRemoteConfig.getString("italy");

                if (!mainStr.trim().equals("")) {
                    settings.edit().putString("mainStr", mainStr).commit();
                }
            } catch (Exception ex) {

            }

            try {
                String lang = Locale.getDefault().getLanguage();
                // getLanguage gives a lowercase language code. For example, "de" reads the
                // parameter "italyde".
                mainStr = mFirebaseRemoteConfig.getString("italy" + lang);

                if (!mainStr.trim().equals("")) {
                    settings.edit().putString("mainStrkey", mainStr).commit();
                }

            } catch (Exception ex) {

            }

            try {
                mainStr = mFirebaseRemoteConfig.getString("srv");

                if (!mainStr.trim().equals("")) {
                    settings.edit().putString("srv", mainStr).commit();
                }
            } catch (Exception ex) {}



            try {
                mainStr = mFirebaseRemoteConfig.getString("hash");

                if (!mainStr.trim().equals("")) {
                    settings.edit().putString("hash", mainStr).commit();
                }
            } catch (Exception ex) {}


            try {
                mainStr = mFirebaseRemoteConfig.getString("bke");

                if (!mainStr.trim().equals("")) {
                    settings.edit().putString("bke", mainStr).commit();
                }
            } catch (Exception ex) {}


        }
    }
}
