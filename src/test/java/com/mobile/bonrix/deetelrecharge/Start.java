package com.mobile.bonrix.deetelrecharge;

import com.mobile.bonrix.deetelrecharge.activity.MainActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * Starts the app as its launcher does, in Robolectric (the app's host here), with the replacement server, and
 * prints what the first screen shows: `mvn -B test -Dtest=Start` (not one of the tests: its name is not a test's).
 */
@RunWith(RobolectricTestRunner.class)
public class Start {

    @Test
    public void start() {
        MainActivity main = Flow.start();
        System.out.println("---- " + main.getClass().getSimpleName() + " shows:\n" + Flow.text(main.getWindow().getDecorView()));
    }
}
