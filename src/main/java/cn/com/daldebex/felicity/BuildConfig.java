package cn.com.daldebex.felicity;

public final class BuildConfig {
    public final static boolean DEBUG = Boolean.parseBoolean("true");
}
