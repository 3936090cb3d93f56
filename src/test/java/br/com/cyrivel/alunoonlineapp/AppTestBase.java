package br.com.cyrivel.alunoonlineapp;

import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Looper;

import java.lang.reflect.Field;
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

    /** The media listener: port 80 only where a test fetches media (their URL names no port). */
    protected int mediaPort() {
        return 0;
    }

    @Before
    public void startServer() throws Exception {
        server = GymServer.start(dataFile(), Paths.get("target/stub-server"), 0, mediaPort());
        prefs = RuntimeEnvironment.getApplication()
                .getSharedPreferences(MyApplication.nome_sharedPreferences, Context.MODE_PRIVATE);
        String ip = "localhost:" + server.httpsPort() + "/fitapp/";
        prefs.edit().putString("ip_address", ip).commit();
        // DownloadImagens keeps the Application it first saw (one per process on a device,
        // one per test under Robolectric): that one is pointed at this test's server too.
        Field first = DownloadImagens.class.getDeclaredField("app");
        first.setAccessible(true);
        ((Context) first.get(null)).getSharedPreferences(MyApplication.nome_sharedPreferences, Context.MODE_PRIVATE)
                .edit().putString("ip_address", ip).commit();
    }

    @After
    public void stopServer() {
        server.stop();
    }

    /**
     * A student who logged in before: the prefs the login stores, then the daily sync alarm's
     * broadcast (MyReceiver runs Sincroniza.sincronizaGeral) until the last step has run.
     */
    protected void syncAs(String codAluno) throws InterruptedException {
        prefs.edit().putBoolean("primeiroAcesso", false).putString("IdAcademia", "1a2b")
                .putString("CodAluno", codAluno).remove("data_hora").commit();
        Context app = RuntimeEnvironment.getApplication();
        new MyReceiver().onReceive(app, new Intent(app, MyReceiver.class).setAction(MyReceiver.ACTION_SYNC));
        waitUntil(() -> prefs.contains("data_hora"));
    }

    /** Runs the main looper until the condition holds: the app's tasks run on real threads. */
    protected static void waitUntil(BooleanSupplier condition) throws InterruptedException {
        long end = System.currentTimeMillis() + 120000;
        while (!condition.getAsBoolean()) {
            if (System.currentTimeMillis() > end) fail("timed out");
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(20);
        }
    }
}
