/*
 * Stand-in for the Google Analytics logger (see GoogleAnalytics). The stand-in's trackers log
 * every hit whatever the level, so the level is not kept.
 */
package com.google.android.gms.analytics;

public class Logger {

    public static class LogLevel {
        public static final int VERBOSE = 0;
    }

    public void setLogLevel(int level) {
    }
}
