package com.ralberex.tpb;

public final class BuildConfig {
    public final static boolean DEBUG = true;
}
