package it.valvatec.android.connectionmodewidget;

public final class BuildConfig {
    public final static boolean DEBUG = true;
}
