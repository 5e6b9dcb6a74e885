/*
 * Declares the app's custom JPush message permission string as a constant.
 */
package com.ixnero;

public final class Manifest {
  public static final class permission {
    public static final String JPUSH_MESSAGE = "com.ixnero.permission.JPUSH_MESSAGE";
  }
}
