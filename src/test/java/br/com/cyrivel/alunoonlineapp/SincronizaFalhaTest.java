package br.com.cyrivel.alunoonlineapp;

import static br.com.cyrivel.alunoonlineapp.SincronizaTest.rows;
import static org.junit.Assert.assertEquals;

import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

/** J6: one failing step (the gym's settings carry a non-numeric exibe_treino) leaves sync false. */
public class SincronizaFalhaTest extends AppTestBase {

    @Rule
    public TemporaryFolder dir = new TemporaryFolder();

    @Override
    protected Path dataFile() {
        try {
            Path data = dir.getRoot().toPath().resolve("data.json");
            Files.writeString(data, Files.readString(super.dataFile()).replace("\"exibe_treino\": 7", "\"exibe_treino\": \"x\""));
            Files.createSymbolicLink(dir.getRoot().toPath().resolve("files"), Paths.get("stubs/server/files").toAbsolutePath());
            return data;
        } catch (IOException e) {
            throw new IllegalStateException(e);
        }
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
