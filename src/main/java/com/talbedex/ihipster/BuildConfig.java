package com.talbedex.ihipster;

public final class BuildConfig {
    public final static boolean DEBUG = true;
}
