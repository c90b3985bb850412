package com.alrorio.sentry;

public final class BuildConfig {
  public static final boolean DEBUG = Boolean.parseBoolean("true");
  public static final String APPLICATION_ID = "com.alrorio.sentry";
  public static final String BUILD_TYPE = "debug";
  public static final int VERSION_CODE = 13;
  public static final String VERSION_NAME = "1.0.0";
  // The backend: its stand-in (stubs/backend) on this machine.
  public static final String BASE_URL = "http://127.0.0.1:8089/";
  // The camera stream that CameraViewActivity is handed: on this machine.
  public static final String CAMERA_URL = "rtsp://127.0.0.1:8554/camera";
}
