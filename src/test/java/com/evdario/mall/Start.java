package com.evdario.mall;

import org.junit.runner.JUnitCore;
import org.junit.runner.Result;
import org.junit.runner.notification.Failure;

/**
 * The README's start command: runs StartScreen, which launches the app under Robolectric against
 * the backend stand-in, prints what the screen shows and writes target/start.png.
 */
public class Start {
    public static void main(String[] args) {
        // Makes Robolectric use its regular android-all jars instead of the preinstrumented ones.
        System.setProperty("robolectric.usePreinstrumentedJars", "false");
        Result result = JUnitCore.runClasses(StartScreen.class);
        for (Failure failure : result.getFailures()) {
            System.out.println(failure.getTrace());
        }
        // The exit code is 0 only when every test passed, so a calling script can check it.
        System.exit(result.wasSuccessful() ? 0 : 1);
    }
}
