package com.alrilix.kiranmaheshwari;

public final class BuildConfig {
    public final static boolean DEBUG = true;
}
