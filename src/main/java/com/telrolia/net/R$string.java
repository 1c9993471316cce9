/*
 * Holds one generated resource identifier for the app name string. The private constructor
 * prevents instances.
 */
package com.telrolia.net;

public final class R$string {
  public static final int app_name = 2131755039;

  private R$string() {}
}
