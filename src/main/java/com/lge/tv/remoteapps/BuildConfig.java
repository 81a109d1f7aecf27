package com.lge.tv.remoteapps;

public final class BuildConfig {
    public static final boolean DEBUG = true;
}
