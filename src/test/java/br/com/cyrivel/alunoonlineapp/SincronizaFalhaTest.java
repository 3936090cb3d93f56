/*
 * Runs the sync on data whose exibe_treino is a string. The sync flag ends false and the config
 * table stays empty, yet the student and financial steps still store their rows.
 */
package br.com.cyrivel.alunoonlineapp;

import static br.com.cyrivel.alunoonlineapp.SincronizaTest.rows;
import static org.junit.Assert.assertEquals;

import java.nio.file.Path;

import org.junit.Test;

/** One failing step of the sync (the gym's settings carry a non-numeric exibe_treino) leaves sync false. */
public class SincronizaFalhaTest extends AppTestBase {

    @Override
    protected Path dataFile() {
        // Only that one value is swapped; the rest of the data file is used as it stands.
        return editedText(d -> d.replace("\"exibe_treino\": 7", "\"exibe_treino\": \"x\""));
    }

    @Test
    public void failedStepLeavesSyncFalseAndTheOtherStepsRun() throws Exception {
        syncAs("101");
        waitUntil(() -> !prefs.getBoolean("sync", true));

        assertEquals(0, rows("config"));
        assertEquals(1, rows("aluno"));
        assertEquals(8, rows("financeiro"));
    }
}
