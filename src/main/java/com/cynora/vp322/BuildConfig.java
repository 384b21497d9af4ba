package com.cynora.vp322;

public final class BuildConfig {
    public final static boolean DEBUG = true;
}
