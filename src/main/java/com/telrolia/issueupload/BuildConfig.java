/**
 * Build configuration of the issueupload module (written in the form of the Android build's
 * generated BuildConfig): the module runs inside the app, not alone.
 */
package com.telrolia.issueupload;

public final class BuildConfig {
  // Field from the module's build: true only when the module is built as its own app
  public static final boolean RUN_ALONE = false;
}
