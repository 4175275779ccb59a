package com.zalvetro.locker;

public final class BuildConfig {
    public final static boolean DEBUG = true;
}
