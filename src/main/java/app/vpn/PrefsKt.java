/*
 * Small preference and Kotlin runtime helpers. putStringAndGetEditor commits one string on the
 * given editor and hands back a new editor from the preferences. noImplException calls the flow
 * library's noImpl stub before building a KotlinNothingValueException.
 */
package app.vpn;

import android.content.SharedPreferences;

import kotlin.KotlinNothingValueException;

import kotlinx.coroutines.flow.FlowKt;

public final class PrefsKt {
    public static final SharedPreferences.Editor putStringAndGetEditor(SharedPreferences.Editor editor,
                                                                       String column,
                                                                       String value,
                                                                       SharedPreferences prefs) {
        editor.putString(column, value).commit();
        return prefs.edit();
    }

    public static KotlinNothingValueException noImplException() {
        FlowKt.noImpl();
        return new KotlinNothingValueException();
    }
}
