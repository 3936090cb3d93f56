/*
 * Checks that the PDF menu entries of the training and WOD screens end in a viewer intent for the
 * downloaded file. abrePdf taps an entry, checks the FileProvider address of the file and returns
 * the file's text for content checks. naFrente puts a small HTTPS server on loopback between the
 * app and the gym server; it can hold every answer and replace the Content-Disposition header, and
 * paraAFrente stops it after each test. Without an installed viewer the app falls back to a Google
 * Drive viewer link, and the last test checks that the tap does not wait for the server.
 */
package br.com.cyrivel.alunoonlineapp;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.view.View;

import com.sun.net.httpserver.HttpsConfigurator;
import com.sun.net.httpserver.HttpsServer;

import gymserver.GymServer;

import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URL;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.security.KeyStore;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import javax.net.ssl.KeyManagerFactory;
import javax.net.ssl.SSLContext;

import org.joda.time.LocalDate;
import org.junit.After;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowAlertDialog;

import br.com.cyrivel.alunoonlineapp.activitys.TreinoActivity;
import br.com.cyrivel.alunoonlineapp.activitys.WodActivity;

/** The PDF menus end in a PDF viewer opening the downloaded file. */
public class PdfTest extends AppTestBase {

    @Test
    public void trainingAndWodPdfsOpenTheDownloadedFile() throws Exception {
        syncAs("101");
        installPdfViewer();

        TreinoActivity treino = Robolectric.buildActivity(TreinoActivity.class).setup().get();
        TreinoTest.page(treino, 0); // the Monday tab: dia_semana 2
        String dia = abrePdf(treino, R.id.menu_treino_baixarDia, "Treino_Segunda_6699_101.pdf");
        assertTrue(dia, dia.contains("Segunda:") && dia.contains("1. Supino reto - 4 x 10 - 30 Kg - intervalo 60s")
                && dia.contains("3. Abdominal prancha"));
        assertFalse(dia, dia.contains("Agachamento livre"));
        String todos = abrePdf(treino, R.id.menu_treino_baixarTodos, "Treino_TodosOsDias_6699_101.pdf");
        assertTrue(todos, todos.contains("Supino reto") && todos.contains("Quarta:")
                && todos.contains("2. Leg press - 3 x 12 - 120 Kg") && todos.contains("Desenvolvimento com halteres"));

        WodActivity wod = Robolectric.buildActivity(WodActivity.class).setup().get();
        // The WOD menu is used only once layout B is visible, which the test takes as the WOD
        // having loaded.
        waitUntil(() -> wod.findViewById(R.id.wod_scr_layoutB).getVisibility() == View.VISIBLE);
        // The WOD file name ends in today's date as eight digits, year first, so the expected name
        // is built from the clock.
        String hoje = LocalDate.now().toString("yyyyMMdd");
        String texto = abrePdf(wod, R.id.menu_wod_baixarTreino, "WOD_6699_" + hoje + ".pdf");
        assertTrue(texto, texto.contains("Aquecimento:") && texto.contains("Corrida leve 400 m")
                && texto.contains("For time: 21-15-9 thrusters e barra fixa"));
    }

    @Test
    public void aPdfWhoseHeaderNamesNoFileOpensUnderItsTitle() throws Exception {
        syncAs("101");
        installPdfViewer();
        // A zero-count latch lets every answer through at once, and inline replaces the header so
        // that it names no file.
        naFrente(new CountDownLatch(0), "inline");

        TreinoActivity treino = Robolectric.buildActivity(TreinoActivity.class).setup().get();
        TreinoTest.page(treino, 0);
        // With no file name in the header, the download is saved as Treino_Segunda.pdf, taken from
        // the tab's title.
        String dia = abrePdf(treino, R.id.menu_treino_baixarDia, "Treino_Segunda.pdf");
        assertTrue(dia, dia.contains("Segunda:") && dia.contains("1. Supino reto - 4 x 10 - 30 Kg - intervalo 60s"));
    }

    @Test
    public void withoutAViewerTheDriveViewerOpensWhileTheServerStillMakesThePdf() throws Exception {
        syncAs("101");
        // Holds every proxied answer until countDown, so the PDF is still being made when the tap
        // is measured.
        CountDownLatch solta = new CountDownLatch(1);
        String base = naFrente(solta, null);

        TreinoActivity treino = Robolectric.buildActivity(TreinoActivity.class).setup().get();
        TreinoTest.page(treino, 0);
        shadowOf(treino).clickMenuItem(R.id.menu_treino_baixarDia);
        AlertDialog pergunta = (AlertDialog) ShadowAlertDialog.getLatestAlertDialog();
        long antes = System.currentTimeMillis();
        pergunta.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle(); // the dialog hands the tap to its listener here
        // Counted from just before the tap to after the idle; over 5000 ms would mean the tap
        // waited on the held server.
        long clique = System.currentTimeMillis() - antes;
        // Released only after the time is taken; otherwise a slow tap could still pass.
        solta.countDown();
        assertTrue("the tap held the screen for " + clique + " ms", clique < 5000);
        // No viewer was installed here, so the app starts the Drive viewer on the proxy's address
        // of the file.
        Intent drive = nextStarted(treino);
        assertEquals("https://drive.google.com/viewer?url=" + base + "pdf/grf/examples/pdfs_imobile/Treino_Segunda_6699_101.pdf",
                drive.getDataString());
    }

    /**
     * Set only by naFrente; both stay null in tests that do not use it.
     */
    private HttpsServer frente;
    private ExecutorService frentePool;

    @After
    public void paraAFrente() {
        if (frente != null) {
            // shutdownNow interrupts handlers still blocked on the latch; they restore the
            // interrupt flag and close their exchange.
            frente.stop(0);
            frentePool.shutdownNow();
        }
    }

    /**
     * Points the app at a server in front of the gym server, on its certificate: each answer waits
     * for solta, and a Content-Disposition header becomes disposicao when that is given. Returns
     * the app's new server address.
     */
    private String naFrente(CountDownLatch solta, String disposicao) throws Exception {
        KeyStore chaves = KeyStore.getInstance("PKCS12");
        // The key store is opened with the gym server's own password, giving the proxy the same
        // certificate.
        try (InputStream in = Files.newInputStream(Paths.get("target/stub-server/server.p12"))) {
            chaves.load(in, GymServer.STORE_PASSWORD.toCharArray());
        }
        KeyManagerFactory kmf = KeyManagerFactory.getInstance(KeyManagerFactory.getDefaultAlgorithm());
        kmf.init(chaves, GymServer.STORE_PASSWORD.toCharArray());
        SSLContext ssl = SSLContext.getInstance("TLS");
        ssl.init(kmf.getKeyManagers(), null, null);
        frente = HttpsServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 50);
        frente.setHttpsConfigurator(new HttpsConfigurator(ssl));
        // A cached pool gives each request its own thread, so many answers can wait on the latch
        // at once.
        frentePool = Executors.newCachedThreadPool();
        frente.setExecutor(frentePool);
        frente.createContext("/", ex -> {
            try {
                solta.await();
                // The request is forwarded with the same path and query to the gym server's HTTPS
                // port on localhost.
                HttpURLConnection gym = (HttpURLConnection) new URL("https://localhost:" + server.httpsPort() + ex.getRequestURI()).openConnection();
                int status = gym.getResponseCode();
                // A status of 400 or more is read from the error stream, since getInputStream
                // throws for such answers.
                byte[] corpo = (status < 400 ? gym.getInputStream() : gym.getErrorStream()).readAllBytes();
                // The header is set only when the gym server sent one, so disposicao changes only
                // answers that already name a download.
                if (gym.getHeaderField("Content-Disposition") != null)
                    ex.getResponseHeaders().set("Content-Disposition", disposicao != null ? disposicao : gym.getHeaderField("Content-Disposition"));
                ex.getResponseHeaders().set("Content-Type", gym.getContentType());
                ex.sendResponseHeaders(status, corpo.length);
                ex.getResponseBody().write(corpo);
            } catch (InterruptedException e) {
                Thread.currentThread().interrupt();
            } finally {
                ex.close();
            }
        });
        frente.start();
        String ip = "localhost:" + frente.getAddress().getPort() + "/fitapp/";
        prefs.edit().putString("ip_address", ip).commit();
        return "https://" + ip;
    }

    /** Taps the menu entry, reads the viewer intent and the text of the file it opens. */
    private static String abrePdf(Activity activity, int menu, String nome) throws Exception {
        shadowOf(activity).clickMenuItem(menu);
        Intent view = nextStarted(activity);
        assertEquals("content://br.com.cyrivel.alunoonlineapp.fileProvider/downloads/" + nome, view.getDataString());
        return pdfText(activity, view);
    }
}
