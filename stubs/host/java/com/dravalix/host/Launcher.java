package com.dravalix.host;

import org.junit.runner.JUnitCore;
import org.junit.runner.Result;

/**
 * The host's part of the start, not the project's: Android would create the launcher activity;
 * here Robolectric does (see LaunchRun), with the stand-ins in place, and the run prints what the
 * game and the SDK stand-ins received.
 */
public class Launcher {
    public static void main(String[] args) {
        Result result = JUnitCore.runClasses(LaunchRun.class);
        result.getFailures().forEach(failure -> System.err.println(failure.getTrace()));
        System.exit(result.wasSuccessful() ? 0 : 1);
    }
}
