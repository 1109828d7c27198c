package com.wellaza.android.easylife;

public final class BuildConfig {
    public final static boolean DEBUG = Boolean.parseBoolean("true");
}
