/*
 * Gives each Robolectric test a fresh stub gym server and points the app's stored address at it
 * before the test body runs; afterwards it stops the server and quits stray request-thread
 * loopers. Tests call syncAs to log a student in and run the full sync. They may swap the server's
 * data for an edited copy through editedText or editedData and restartServer. They use the polling
 * helpers to wait on work the app does on real threads. waitUntil is the common wait: it idles the
 * main looper in 20 ms steps for up to two minutes.
 */
package br.com.cyrivel.alunoonlineapp;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.net.Uri;
import android.os.Environment;
import android.os.Looper;
import android.view.Choreographer;

import androidx.core.content.FileProvider;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.io.File;
import java.io.IOException;
import java.io.UncheckedIOException;

import java.lang.reflect.Field;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.Arrays;
import java.util.Map;
import java.util.function.Consumer;
import java.util.function.UnaryOperator;
import java.util.function.BooleanSupplier;

import gymserver.GymServer;

import org.apache.pdfbox.Loader;
import org.apache.pdfbox.pdmodel.PDDocument;
import org.apache.pdfbox.text.PDFTextStripper;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlarmManager;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowPackageManager;

/**
 * Each test gets a fresh replacement gym server (stubs/server) on its data file, and the app's
 * ip_address setting points at it, as dialog_ip would store it.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTestBase {

    /**
     * Replaced by restartServer and stopped after each test; its HTTPS port sets the stored
     * address.
     */
    protected GymServer server;
    /**
     * The app's own prefs file, opened under the same name MyApplication uses, so writes here are
     * what the app reads.
     */
    protected SharedPreferences prefs;

    /** The server's data file; a test may hand in an edited copy beside stubs/server/files. */
    protected Path dataFile() {
        // The path is relative, so it resolves against the working directory the tests run in.
        return Paths.get("stubs/server/data.json");
    }

    /** The media listener: port 80 only where a test fetches media (their URL names no port). */
    protected int mediaPort() {
        return 0;
    }

    @Before
    public void startServer() throws Exception {
        // Robolectric keeps one paused frame time for the whole sandbox and gives the frame to the
        // Choreographer made first, whichever asked. The app's request threads make their own when
        // they build views (AgendaCheckinActivity.montaLayout): the main thread's comes first.
        Choreographer.getInstance();
        ShadowAlarmManager.setCanScheduleExactAlarms(true); // the user allowed exact alarms
        // FileProvider keeps its roots in a static cache that outlives the test's app (and its
        // files dir): emptied so this app's are read.
        Field roots = FileProvider.class.getDeclaredField("sCache");
        roots.setAccessible(true);
        ((Map<?, ?>) roots.get(null)).clear();
        // Fetched inside the test so that it belongs to this test's Application.
        prefs = RuntimeEnvironment.getApplication()
                .getSharedPreferences(MyApplication.nome_sharedPreferences, Context.MODE_PRIVATE);
        // The HTTPS port is read back from the started server rather than fixed here.
        pointAppAt(GymServer.start(dataFile(), Paths.get("target/stub-server"), 0, mediaPort()));
    }

    /** Stops this test's server and starts a fresh one on another data file; the app follows. */
    protected void restartServer(Path data) throws Exception {
        // The old server stops first; the new one may get a different port, which pointAppAt
        // stores.
        server.stop();
        pointAppAt(GymServer.start(data, Paths.get("target/stub-server"), 0, mediaPort()));
    }

    private void pointAppAt(GymServer started) throws Exception {
        server = started;
        // A server on port 50000, for example, gives localhost:50000/fitapp/.
        String ip = "localhost:" + server.httpsPort() + "/fitapp/";
        // commit writes synchronously, so the address is stored before any request thread reads
        // it.
        prefs.edit().putString("ip_address", ip).commit();
        // DownloadImagens keeps the Application it first saw (one per process on a device,
        // one per test under Robolectric): that one is pointed at this test's server too.
        Field first = DownloadImagens.class.getDeclaredField("app");
        first.setAccessible(true);
        ((Context) first.get(null)).getSharedPreferences(MyApplication.nome_sharedPreferences, Context.MODE_PRIVATE)
                .edit().putString("ip_address", ip).commit();
    }

    /**
     * Stops the server. The app's request threads prepare a Looper they never run, and views
     * built there tie a Choreographer to it: they are quit so Robolectric's reset doesn't wait.
     */
    @After
    public void stopServer() {
        server.stop();
        // Loopers are matched by thread name: only those of threads named OkHttp… are quit, never
        // the main looper.
        for (Looper l : ShadowLooper.getAllLoopers())
            if (l.getThread().getName().startsWith("OkHttp"))
                l.quit();
    }

    /** A copy of the data file with its text edited, beside a link to the server's files/. */
    protected static Path editedText(UnaryOperator<String> edit) {
        try {
            // Each call makes a new temp directory, so edited copies never overwrite each other;
            // target is created if it is missing.
            Path dir = Files.createTempDirectory(Files.createDirectories(Paths.get("target")), "data");
            // The link lets the copy find files/ beside it, as the original does; the file system
            // must allow symbolic links.
            Files.createSymbolicLink(dir.resolve("files"), Paths.get("stubs/server/files").toAbsolutePath());
            return Files.writeString(dir.resolve("data.json"), edit.apply(Files.readString(Paths.get("stubs/server/data.json"))));
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
    }

    /** A copy of the data file with an edit of its JSON. */
    protected static Path editedData(Consumer<JsonObject> edit) {
        // The JSON is written back in Gson's compact form, so its text no longer matches the
        // original layout.
        return editedText(text -> {
            JsonObject root = JsonParser.parseString(text).getAsJsonObject();
            edit.accept(root);
            return root.toString();
        });
    }

    /**
     * A student who logged in before: the prefs the login stores, then the daily sync alarm's
     * broadcast (MyReceiver runs Sincroniza.sincronizaGeral) until the last step has run.
     */
    protected void syncAs(String codAluno) throws InterruptedException {
        // Removing data_hora makes it the finish marker: the wait below ends only once the sync
        // writes it again.
        prefs.edit().putBoolean("primeiroAcesso", false).putString("IdAcademia", "1a2b")
                .putString("CodAluno", codAluno).remove("data_hora").commit();
        Context app = RuntimeEnvironment.getApplication();
        // onReceive is called directly on this thread with the sync action, not through a
        // broadcast.
        new MyReceiver().onReceive(app, new Intent(app, MyReceiver.class).setAction(MyReceiver.ACTION_SYNC));
        waitUntil(() -> prefs.contains("data_hora"));
    }

    /** The host's PDF viewer, so that PDFTools finds one. */
    protected static void installPdfViewer() throws Exception {
        ComponentName viewer = new ComponentName("org.example.pdfviewer", "org.example.pdfviewer.ViewActivity");
        IntentFilter filter = new IntentFilter(Intent.ACTION_VIEW);
        filter.addCategory(Intent.CATEGORY_DEFAULT);
        filter.addDataType("application/pdf");
        ShadowPackageManager pm = shadowOf(RuntimeEnvironment.getApplication().getPackageManager());
        pm.addActivityIfNotPresent(viewer);
        pm.addIntentFilterForActivity(viewer, filter);
    }

    /** Waits for the activity to start another one and returns that intent. */
    protected static Intent nextStarted(Activity activity) throws InterruptedException {
        // getNextStartedActivity removes the intent it returns, so the value is kept from the call
        // that found it.
        Intent[] started = new Intent[1];
        waitUntil(() -> (started[0] = shadowOf(activity).getNextStartedActivity()) != null);
        return started[0];
    }

    /** The text of the downloaded PDF that a viewer intent opens through the FileProvider. */
    protected static String pdfText(Activity activity, Intent view) throws Exception {
        assertEquals(Intent.ACTION_VIEW, view.getAction());
        assertEquals("application/pdf", view.getType());
        // The flags must equal the read grant alone; any extra flag fails the test.
        assertEquals(Intent.FLAG_GRANT_READ_URI_PERMISSION, view.getFlags());
        Uri uri = view.getData();
        assertEquals("br.com.cyrivel.alunoonlineapp.fileProvider", uri.getAuthority());
        // The file is found in the app's external Downloads folder by the URI's last path segment.
        File file = new File(activity.getExternalFilesDir(Environment.DIRECTORY_DOWNLOADS), uri.getLastPathSegment());
        try (PDDocument pdf = Loader.loadPDF(file)) {
            return new PDFTextStripper().getText(pdf);
        }
    }

    /** Fails when a request thread is still held in Looper.loop() a few seconds after the job. */
    protected static void assertNoRequestThreadLoops() throws InterruptedException {
        // Polls for five seconds, idling the main looper each round, before failing.
        long end = System.currentTimeMillis() + 5000;
        while (Thread.getAllStackTraces().entrySet().stream().anyMatch(t -> t.getKey().getName().startsWith("OkHttp")
                && Arrays.stream(t.getValue()).anyMatch(f -> f.getClassName().equals("android.os.Looper") && f.getMethodName().equals("loop")))) {
            if (System.currentTimeMillis() > end) fail("a request thread stays in Looper.loop()");
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(20);
        }
    }

    /** Runs the main looper until the condition holds: the app's tasks run on real threads. */
    protected static void waitUntil(BooleanSupplier condition) throws InterruptedException {
        long end = System.currentTimeMillis() + 120000;
        while (!condition.getAsBoolean()) {
            if (System.currentTimeMillis() > end) fail("timed out");
            // Idling runs what request threads posted to the main thread; the 20 ms sleep gives
            // those threads time to progress.
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(20);
        }
    }
}
