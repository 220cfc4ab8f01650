package com.braveno.vflow;

/**
 * Build flags of the app, for the debug build that the library modules' BuildConfig files also
 * describe.
 */
public final class BuildConfig {
  public static final boolean DEBUG = Boolean.parseBoolean("true");
}
