package com.torlalix.vibratemassager;

public final class BuildConfig {
  public static final boolean DEBUG = false;
}
