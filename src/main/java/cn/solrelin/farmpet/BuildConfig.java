package cn.solrelin.farmpet;

public final class BuildConfig {
    public static final boolean DEBUG = true;
}
