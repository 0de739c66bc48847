package jl.the.acesup;

public final class BuildConfig {
  public static final boolean DEBUG = false;
  public static final String APPLICATION_ID = "jl.the.acesup";
  public static final String BUILD_TYPE = "release";
  public static final int VERSION_CODE = 49;
  public static final String VERSION_NAME = "5.8";
}
