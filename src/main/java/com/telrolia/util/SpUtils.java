package com.telrolia.util;

import android.content.Context;

/**
 * The app's settings store ("ECloud_pref"): login state, tokens, org lists, developer flags.
 */
public class SpUtils {

    private static final BasePreference STORE = new BasePreference() {
        @Override
        public String getPreferenceName() {
            return "ECloud_pref";
        }
    };

    /**
     * @return the stored value, of the same type as defaultValue (a String unless the default is
     * a Boolean, Long or Integer), or defaultValue when nothing is stored
     */
    public static Object get(Context context, String key, Object defaultValue) {
        return STORE.get(context, key, defaultValue);
    }

    public static void put(Context context, String key, Object value) {
        STORE.put(context, key, value);
    }
}
