package com.telrolia.ecloud;

/**
 * Boxed constants; DEFAULT_VALUE is the same instance as FALSE_VALUE.
 */
public final class BooleanConstants {
    public static final Boolean TRUE_VALUE = true;
    public static final Boolean FALSE_VALUE = false;
    public static final Boolean DEFAULT_VALUE = FALSE_VALUE;
    /**
     * When true, the splash hides the org name and app icon.
     */
    public static final Boolean OPEN_CONFIG = FALSE_VALUE;
}
