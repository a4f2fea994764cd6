package com.landerel.app;

public final class BuildConfig {
  public static final boolean DEBUG = Boolean.parseBoolean("true");

  public static final String APPLICATION_ID = "com.landerel.app";

  public static final String BUILD_TYPE = "debug";

  public static final int VERSION_CODE = 5;

  public static final String VERSION_NAME = "1.0.4";

  public static final String OFFICIAL_APPLICATION_ID = "com.landerel.app";

  public static final String OFFICIAL_SIGNING_CERT_SHA256 = "";
}
