package com.galdador.feature.phone.ndmodeswitcher;

public final class BuildConfig {
    public final static boolean DEBUG = false;
}
