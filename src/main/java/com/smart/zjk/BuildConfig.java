package com.smart.zjk;

public final class BuildConfig {
    public final static boolean DEBUG = true;
}
