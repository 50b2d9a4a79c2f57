package com.dravovia;

public final class BuildConfig {
  public static final boolean DEBUG = false;
  public static final String APPLICATION_ID = "com.dravovia";
  public static final String BUILD_TYPE = "release";
  public static final int VERSION_CODE = 202500010;
  public static final String VERSION_NAME = "202500010.0";
}
