package uni.UNIE11F0AA;

public final class BuildConfig {
  public static final String OAK = "YOUR_OAK";
  public static final boolean DEBUG = false;
  public static final String APPLICATION_ID = "uni.UNIE11F0AA";
  public static final String BUILD_TYPE = "release";
  public static final String VERSION_NAME = "1.0.0";
  public static final int VERSION_CODE = 100;
}
