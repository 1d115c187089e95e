package com.peltatro.app;

public final class BuildConfig {
  public static final boolean DEBUG = Boolean.parseBoolean("false");
  public static final String APPLICATION_ID = "com.peltatro.app";
  public static final String BUILD_TYPE = "release";
  public static final String FLAVOR = "prod";
  public static final int VERSION_CODE = 30504;
  public static final String VERSION_NAME = "3.0.4";
  // The shop's address: the system property shop.url (with a trailing slash) points the app at
  // another shop, e.g. the stand-in shop of the tests.
  public static final String SHOP_URL = System.getProperty("shop.url", "https://www.shop.example/");
  public static final String API_URL = SHOP_URL + "rest/LANGUAGE_STUB/";
  public static final String IMAGE_BASE_URL = SHOP_URL;
  public static final String SERVER_CLIENT_ID = "YOUR_SERVER_CLIENT_ID";
  public static final String UNBDX_API_KEY_AR = "YOUR_UNBXD_API_KEY_AR";
  public static final String UNBDX_API_KEY_EN = "YOUR_UNBXD_API_KEY_EN";
  public static final String WEB_VIEW_BASE_URL = SHOP_URL + "LANGUAGE_STUB/";
}
