/*
 * Wraps a single SharedPreferences for subclasses. The first get, put or remove opens the store
 * through init if it was not called before, always from the application context so that no
 * Activity is held. Writes go through apply.
 */
package com.telrolia.util;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * One SharedPreferences store, named by the subclass. Values keep their type: Boolean, Long and
 * Integer are stored as such, anything else as its string form; get returns the type of the default.
 */
public abstract class BasePreference {

    private SharedPreferences preferences;

    public abstract String getPreferenceName();

    public void init(Context context) {
        preferences = context.getApplicationContext().getSharedPreferences(getPreferenceName(), Context.MODE_PRIVATE);
    }

    private SharedPreferences preferences(Context context) {
        if (preferences == null) {
            init(context);
        }
        return preferences;
    }

    /**
     * The default picks the getter, so get(ctx, k, 0) reads an int. If a Long was stored under k
     * through put, SharedPreferences throws ClassCastException.
     */
    public Object get(Context context, String key, Object defaultValue) {
        SharedPreferences sp = preferences(context);
        if (defaultValue instanceof Boolean) {
            return sp.getBoolean(key, (Boolean) defaultValue);
        } else if (defaultValue instanceof Long) {
            return sp.getLong(key, (Long) defaultValue);
        } else if (defaultValue instanceof Integer) {
            return sp.getInt(key, (Integer) defaultValue);
        }
        // Float and other defaults read a string. put(ctx, k, 1.5f) stores "1.5", and get(ctx, k,
        // 0f) returns that String, not a Float.
        return sp.getString(key, defaultValue == null ? null : defaultValue.toString());
    }

    public void put(Context context, String key, Object value) {
        SharedPreferences.Editor editor = preferences(context).edit();
        if (value instanceof Boolean) {
            editor.putBoolean(key, (Boolean) value);
        } else if (value instanceof Long) {
            editor.putLong(key, (Long) value);
        } else if (value instanceof Integer) {
            editor.putInt(key, (Integer) value);
        } else {
            editor.putString(key, value == null ? null : value.toString());
        }
        // apply updates the in-memory map at once and writes to disk in the background, so a get
        // straight after sees the new value.
        editor.apply();
    }

    public void remove(Context context, String key) {
        preferences(context).edit().remove(key).apply();
    }
}
