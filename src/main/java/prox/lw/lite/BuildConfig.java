package prox.lw.lite;

public final class BuildConfig {
    public final static boolean DEBUG = true;
}
