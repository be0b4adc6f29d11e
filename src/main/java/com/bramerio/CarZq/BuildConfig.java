package com.bramerio.CarZq;

public final class BuildConfig {
    public final static boolean DEBUG = false;
}
