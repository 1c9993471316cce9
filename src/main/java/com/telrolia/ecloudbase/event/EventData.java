package com.telrolia.ecloudbase.event;

import java.util.concurrent.ConcurrentHashMap;

import org.greenrobot.eventbus.EventBus;

/**
 * Event based data.
 */
public class EventData {

    /**
     * ConcurrentHashMap rejects null keys and values, so put with a null key or null data throws
     * NullPointerException.
     */
    private ConcurrentHashMap extras;
    /**
     * Separate from the keys in extras; it identifies the event and never changes after
     * construction.
     */
    private String key;

    public EventData(String key) {
        this.key = key;
        extras = new ConcurrentHashMap();
    }

    /**
     * @param eventData The eventData.
     */
    public static void postSticky(EventData eventData) {
        EventBus.getDefault().postSticky(eventData);
    }

    /**
     * @param subscriber The subscriber.
     */
    public static void registerIfNeeded(Object subscriber) {
        // The isRegistered check keeps the same subscriber from being passed in a second time.
        if (!EventBus.getDefault().isRegistered(subscriber)) {
            EventBus.getDefault().register(subscriber);
        }
    }

    /**
     * @param eventData The eventData.
     */
    public static void post(Object eventData) {
        // Accepts any object, not only EventData.
        EventBus.getDefault().post(eventData);
    }

    /**
     * Get the data.
     *
     * @param key The key.
     */
    public Object get(String key) {
        return getOrDefault(key, null);
    }

    /**
     * Get the data or default.
     *
     * @param key The key.
     */
    public Object getOrDefault(String key, Object defaultValue) {
        // Because nulls can't be stored, a null result from get always means the key is absent. A
        // null key throws here.
        if (extras.containsKey(key)) {
            return extras.get(key);
        }
        return defaultValue;
    }

    /**
     * Get the key.
     */
    public String getKey() {
        return key;
    }

    /**
     * Add an extra data.
     *
     * @param key  The key.
     * @param data The data.
     */
    public void put(String key, Object data) {
        extras.put(key, data);
    }
}
