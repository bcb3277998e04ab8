package cn.ixlavia.app;

/**
 * Automatically generated file. DO NOT MODIFY
 */
public final class BuildConfig {
  public static final boolean DEBUG = false;
  public static final String APPLICATION_ID = "com.elvatra.yimengyuan";
  public static final String BUILD_TYPE = "release";
  public static final String FLAVOR = "Final";
  public static final int VERSION_CODE = 41;
  public static final String VERSION_NAME = "2.1.3";
  public static final String OSS_CDN = "http://res.learning-cdn.example/";
  public static final String UPDATE_URL = "http://res.learning-cdn.example/app/update.json";
}
