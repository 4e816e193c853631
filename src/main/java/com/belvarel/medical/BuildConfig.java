package com.belvarel.medical;

/**
 * Automatically generated file. DO NOT MODIFY
 */
public final class BuildConfig {
  public static final boolean DEBUG = Boolean.parseBoolean("false");
  public static final String APPLICATION_ID = "com.mremedy.apps.medical.RE_parrish";
  public static final String BUILD_TYPE = "release";
  public static final String FLAVOR = "parrish";
  public static final int VERSION_CODE = 5610;
  public static final String VERSION_NAME = "5.6.1";
}
