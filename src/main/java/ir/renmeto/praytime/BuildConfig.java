package ir.renmeto.praytime;

public final class BuildConfig {
    public final static boolean DEBUG = true;
}
