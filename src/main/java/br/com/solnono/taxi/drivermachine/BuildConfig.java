package br.com.solnono.taxi.drivermachine;

public final class BuildConfig {
  public static final boolean DEBUG = Boolean.parseBoolean("false");
  public static final String APPLICATION_ID = "br.com.solnono.taxi.drivermachine";
  public static final String BUILD_TYPE = "release";
  public static final String VERSION_NAME = "21.18";
  public static final String BUILD_URL = "";
  public static final int VERSION_CODE = 1346;
}
