package com.bralavo.easy.notifications;

public final class BuildConfig {
    public final static boolean DEBUG = Boolean.parseBoolean("false");
}
