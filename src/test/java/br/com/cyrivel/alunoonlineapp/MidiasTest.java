/*
 * Checks the media screen reached from the training plan's media button. A first visit downloads
 * the exercise's files and records them, a visit without network shows the stored copies, and an
 * exercise the server has no media for closes the screen with a failure toast. clicaMidias opens
 * the training screen and returns the intent the tap starts, which then builds the media screen.
 * mostraOsArquivos checks both pages and compares the stored files with the served ones byte for
 * byte.
 */
package br.com.cyrivel.alunoonlineapp;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.net.ConnectivityManager;
import android.os.Environment;
import android.os.Looper;
import android.view.View;
import android.widget.ImageView;
import android.widget.VideoView;

import java.io.File;
import java.nio.file.Files;
import java.nio.file.Paths;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowToast;

import br.com.cyrivel.alunoonlineapp.DAO.MidiaDAO;
import br.com.cyrivel.alunoonlineapp.DAO.TreinoDAO;
import br.com.cyrivel.alunoonlineapp.activitys.MidiasActivity;
import br.com.cyrivel.alunoonlineapp.activitys.TreinoActivity;

/** An exercise's media, opened by its media button on the training plan. */
public class MidiasTest extends AppTestBase {

    @Override
    protected int mediaPort() {
        return 80;
    }

    @Test
    public void mediaAreFetchedKeptAndShownOffline() throws Exception {
        syncAs("101");
        Intent abre = clicaMidias(0, 0);
        assertEquals(MidiasActivity.class.getName(), abre.getComponent().getClassName());
        assertEquals("501", abre.getStringExtra("extra_codigo_exercicio"));

        MidiasActivity midias = Robolectric.buildActivity(MidiasActivity.class, abre).setup().get();
        // The test waits for the pager adapter to appear before looking at pages or files.
        waitUntil(() -> midias.mMidiasPagerAdapter != null);
        File pasta = midias.getExternalFilesDir(Environment.DIRECTORY_MOVIES);
        mostraOsArquivos(midias, pasta);
        // The DAO now lists both file names for exercise 501.
        assertEquals("{\"midias\":[\"15.mp4\",\"16.jpg\"]}", new MidiaDAO(midias).pegaMidias("501").toString());

        // without network the stored media are shown again
        shadowOf((ConnectivityManager) midias.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
        MidiasActivity offline = Robolectric.buildActivity(MidiasActivity.class, abre).setup().get();
        // Both pages come back with no network, built from what the first visit kept.
        assertEquals(2, offline.mMidiasPagerAdapter.getCount());
        mostraOsArquivos(offline, pasta);
    }

    @Test
    public void exerciseWithoutServedMediaClosesWithTheFailureToast() throws Exception {
        syncAs("101");
        // Leg press (505) is flagged "S" but the server answers {"midias":0}
        Intent abre = clicaMidias(1, 1);
        assertEquals("505", abre.getStringExtra("extra_codigo_exercicio"));

        MidiasActivity midias = Robolectric.buildActivity(MidiasActivity.class, abre).setup().get();
        waitUntil(midias::isFinishing);
        assertEquals("Falha ao carregar mídias!\n\nPor favor, considere a sincronização dos dados...",
                ShadowToast.getTextOfLatestToast());
        // After the failure, the exercise's media flag is turned from S to N in treinoexercicio.
        try (Cursor c = new TreinoDAO(midias).getReadableDatabase()
                .rawQuery("SELECT midias FROM treinoexercicio WHERE codigo = '505'", null)) {
            assertTrue(c.moveToFirst());
            assertEquals("N", c.getString(0));
        }
    }

    /** Taps the media button of the exercise at row on the tab at position; the intent it starts. */
    private static Intent clicaMidias(int position, int row) {
        // A fresh training screen on each call, so its started-activity queue holds only this
        // tap's intent.
        TreinoActivity treino = Robolectric.buildActivity(TreinoActivity.class).setup().get();
        TreinoTest.rows(TreinoTest.page(treino, position)).getChildAt(row).findViewById(R.id.trn_img_midias).performClick();
        return shadowOf(treino).getNextStartedActivity();
    }

    /** Page 1 plays the stored copy of 15.mp4, page 2 shows 16.jpg, each a copy of the served file. */
    private static void mostraOsArquivos(MidiasActivity midias, File pasta) throws Exception {
        // Runs the main looper's pending work so the pages' views are filled before they are read.
        shadowOf(Looper.getMainLooper()).idle();
        VideoView video = midias.findViewById(R.id.m1_video);
        assertEquals(View.VISIBLE, video.getVisibility());
        assertEquals(new File(pasta, "15.mp4").getAbsolutePath(), shadowOf(video).getVideoPath());
        ImageView imagem = midias.findViewById(R.id.m2_img);
        assertEquals(View.VISIBLE, imagem.getVisibility());
        // The drawable may arrive later than the view turns visible, so the test waits for it.
        waitUntil(() -> imagem.getDrawable() != null);
        // Each stored file must equal, byte for byte, the file the test server serves from
        // stubs/server/files/midias/1a2b.
        for (String nome : new String[]{"15.mp4", "16.jpg"})
            assertArrayEquals(Files.readAllBytes(Paths.get("stubs/server/files/midias/1a2b", nome)),
                    Files.readAllBytes(new File(pasta, nome).toPath()));
    }
}
