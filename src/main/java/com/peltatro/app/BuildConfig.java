package com.peltatro.app;

public final class BuildConfig {
  public static final boolean DEBUG = Boolean.parseBoolean("false");
  public static final String APPLICATION_ID = "com.peltatro.app";
  public static final String BUILD_TYPE = "release";
  public static final String FLAVOR = "prod";
  public static final int VERSION_CODE = 30504;
  public static final String VERSION_NAME = "3.0.4";
  public static final String API_URL = "https://www.shop.example/rest/LANGUAGE_STUB/";
  public static final String IMAGE_BASE_URL = "https://www.shop.example/";
  public static final String SERVER_CLIENT_ID = "YOUR_SERVER_CLIENT_ID";
  public static final String UNBDX_API_KEY_AR = "YOUR_UNBXD_API_KEY_AR";
  public static final String UNBDX_API_KEY_EN = "YOUR_UNBXD_API_KEY_EN";
  public static final String WEB_VIEW_BASE_URL = "https://www.shop.example/LANGUAGE_STUB/";
}
