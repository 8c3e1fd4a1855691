package com.dordaren.b2b;

public final class BuildConfig {
  public static final boolean DEBUG = true;
}
