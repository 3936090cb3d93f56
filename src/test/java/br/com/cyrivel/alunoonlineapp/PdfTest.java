package br.com.cyrivel.alunoonlineapp;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;

import org.joda.time.LocalDate;
import org.junit.Test;
import org.robolectric.Robolectric;

import br.com.cyrivel.alunoonlineapp.activitys.TreinoActivity;
import br.com.cyrivel.alunoonlineapp.activitys.WodActivity;

/** J19: the PDF menus end in a PDF viewer opening the downloaded file. */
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
        waitUntil(() -> wod.findViewById(R.id.wod_scr_layoutB).getVisibility() == View.VISIBLE);
        String hoje = LocalDate.now().toString("yyyyMMdd");
        String texto = abrePdf(wod, R.id.menu_wod_baixarTreino, "WOD_6699_" + hoje + ".pdf");
        assertTrue(texto, texto.contains("Aquecimento:") && texto.contains("Corrida leve 400 m")
                && texto.contains("For time: 21-15-9 thrusters e barra fixa"));
    }

    /** Taps the menu entry, reads the viewer intent and the text of the file it opens. */
    private static String abrePdf(Activity activity, int menu, String nome) throws Exception {
        shadowOf(activity).clickMenuItem(menu);
        Intent view = nextStarted(activity);
        assertEquals("content://br.com.cyrivel.alunoonlineapp.fileProvider/downloads/" + nome, view.getDataString());
        return pdfText(activity, view);
    }
}
