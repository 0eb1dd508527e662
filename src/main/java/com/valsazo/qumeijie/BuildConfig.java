package com.valsazo.qumeijie;

public final class BuildConfig {
    public final static boolean DEBUG = false;
}
