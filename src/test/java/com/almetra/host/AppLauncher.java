package com.almetra.host;

import android.app.Activity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * Starts the app from its launcher under Robolectric, follows the screens it opens by itself and
 * prints what the last one shows. Run it with the README's command; it is not part of the tests.
 */
@RunWith(RobolectricTestRunner.class)
public class AppLauncher {

    @Test
    public void launch() {
        Activity screen = Host.launch();
        for (Activity next = screen; next != null; next = Host.follow()) {
            screen = next;
            Host.idle(2000);
        }
        System.out.println("== " + screen.getClass().getSimpleName() + " ==");
        System.out.print(Host.screenText(screen.getWindow().getDecorView()));
    }
}
