package org.dorrolio.IAMagazine;

public final class BuildConfig {
    public final static boolean DEBUG = false;
}
