package com.valribex.boost2;

public final class BuildConfig {
    public final static boolean DEBUG = false;
}
