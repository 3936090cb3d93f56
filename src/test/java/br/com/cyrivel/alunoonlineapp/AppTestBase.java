package br.com.cyrivel.alunoonlineapp;

import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Looper;

import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.function.BooleanSupplier;

import gymserver.GymServer;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * Each test gets a fresh replacement gym server (stubs/server) on its data file, and the app's
 * ip_address setting points at it, as dialog_ip would store it.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTestBase {

    protected GymServer server;
    protected SharedPreferences prefs;

    /** The server's data file; a test may hand in an edited copy beside stubs/server/files. */
    protected Path dataFile() {
        return Paths.get("stubs/server/data.json");
    }

    @Before
    public void startServer() throws Exception {
        server = GymServer.start(dataFile(), Paths.get("target/stub-server"), 0, 80);
        prefs = RuntimeEnvironment.getApplication()
                .getSharedPreferences(MyApplication.nome_sharedPreferences, Context.MODE_PRIVATE);
        prefs.edit().putString("ip_address", "localhost:" + server.httpsPort() + "/fitapp/").commit();
    }

    @After
    public void stopServer() {
        server.stop();
    }

    /** Runs the main looper until the condition holds: the app's tasks run on real threads. */
    protected static void waitUntil(BooleanSupplier condition) throws InterruptedException {
        long end = System.currentTimeMillis() + 30000;
        while (!condition.getAsBoolean()) {
            if (System.currentTimeMillis() > end) fail("timed out");
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(20);
        }
    }
}
