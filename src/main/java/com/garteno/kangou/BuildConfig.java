package com.garteno.kangou;

public final class BuildConfig {
    public final static boolean DEBUG = true;
}
