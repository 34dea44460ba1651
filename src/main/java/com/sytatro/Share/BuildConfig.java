package com.sytatro.Share;

public final class BuildConfig {
    public final static boolean DEBUG = false;
}
