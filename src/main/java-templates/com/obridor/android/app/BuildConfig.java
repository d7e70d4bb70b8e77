package com.obridor.android.app;

/**
 * Automatically generated file. DO NOT MODIFY
 */
public final class BuildConfig {
  public static final boolean DEBUG = Boolean.parseBoolean("false");
  public static final String APPLICATION_ID = "com.obridor.android.app";
  public static final String BUILD_TYPE = "release";
  public static final String FLAVOR = "";
  public static final int VERSION_CODE = 35;
  public static final String VERSION_NAME = "1.9";
  public static final long BUILD_TIMESTAMP = 1588817509875L;
  // Fields from build type: release
  public static final String SERVER_URL = "${server.url}";
  public static final boolean TEST_mode = false;
}
