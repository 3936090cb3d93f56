/*
 * On a fresh install MainActivity finishes as soon as it is set up and starts LoginActivity; the
 * test checks both the target and the finish.
 */
package br.com.cyrivel.alunoonlineapp;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import br.com.cyrivel.alunoonlineapp.activitys.LoginActivity;
import br.com.cyrivel.alunoonlineapp.activitys.MainActivity;

/** A fresh install starts at the login screen. */
@RunWith(RobolectricTestRunner.class)
public class StartTest {

    @Test
    public void freshInstallOpensLogin() {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();

        // If nothing had been started this would be null and getComponent would fail the test.
        Intent next = shadowOf(main).getNextStartedActivity();
        assertEquals(LoginActivity.class.getName(), next.getComponent().getClassName());
        assertTrue(main.isFinishing());
    }
}
