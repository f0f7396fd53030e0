package uni.runshisoft.UNI91CC639;

/**
 * Automatically generated file. DO NOT MODIFY
 */
public final class BuildConfig {
  public static final boolean DEBUG = Boolean.parseBoolean("false");
  public static final String APPLICATION_ID = "uni.runshisoft.UNI91CC639";
  public static final String BUILD_TYPE = "release";
  public static final String VERSION_NAME = "2.2.26";
  public static final int VERSION_CODE = 676014012;
}
