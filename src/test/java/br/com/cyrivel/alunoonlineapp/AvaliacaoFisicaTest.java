/*
 * Checks the physical evaluation screen against synced and hand-inserted evaluations: the spinner
 * of evaluations, the header fields and their colours, the PDFs behind the result and comparison
 * buttons, and the before and after photos. open builds the activity and pick changes the spinner.
 * Each idles the main looper, so selection handlers have run before any text is read. Expected
 * dates are built from today plus an offset because the evaluation, validity and PDF dates all
 * move with today.
 */
package br.com.cyrivel.alunoonlineapp;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.ColorDrawable;
import android.os.Environment;
import android.os.Looper;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.viewpager.widget.ViewPager;

import java.io.File;
import java.time.LocalDate;
import java.time.format.DateTimeFormatter;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import br.com.cyrivel.alunoonlineapp.DAO.AvaliacaoFisicaDAO;
import br.com.cyrivel.alunoonlineapp.activitys.AvaliacaoFisicaActivity;
import br.com.cyrivel.alunoonlineapp.activitys.EscolheItemActivity;
import br.com.cyrivel.alunoonlineapp.activitys.FotosActivity;
import br.com.cyrivel.alunoonlineapp.model.AvaliacaoFisica;

/**
 * The physical evaluation screen, the evaluation PDFs and the photos. Student 101 has
 * evaluation 11 (expired, "Sobrepeso") and 12 (newest, "Normal", with photos).
 */
public class AvaliacaoFisicaTest extends AppTestBase {

    /**
     * Set by open; every helper reads from it, so open must run first.
     */
    private AvaliacaoFisicaActivity screen;

    private void open() {
        screen = Robolectric.buildActivity(AvaliacaoFisicaActivity.class).setup().get();
        // Idling runs the work the activity posted during setup, so the spinner and fields are
        // filled.
        shadowOf(Looper.getMainLooper()).idle();
    }

    private void pick(int position) {
        ((Spinner) screen.findViewById(R.id.spinner)).setSelection(position);
        // The selection listener runs on the main looper, so idling is needed before the fields
        // change.
        shadowOf(Looper.getMainLooper()).idle();
    }

    private String text(int id) {
        return ((TextView) screen.findViewById(id)).getText().toString();
    }

    private int colour(int id) {
        return ((TextView) screen.findViewById(id)).getCurrentTextColor();
    }

    private static String day(int offset) {
        // Uses the same dd/MM/yyyy form the screen shows; day(-30) is the date thirty days before
        // the run.
        return LocalDate.now().plusDays(offset).format(DateTimeFormatter.ofPattern("dd/MM/yyyy"));
    }

    @Test
    public void showsNewestEvaluationAndAnotherPicked() throws Exception {
        syncAs("101");
        open();
        Spinner spinner = screen.findViewById(R.id.spinner);
        assertEquals(2, spinner.getCount());
        // Newest first: the label is the evaluation number with ª, a dash and its date.
        assertEquals("2ª - " + day(-30), spinner.getSelectedItem());
        assertEquals("1ª - " + day(-200), spinner.getItemAtPosition(1));
        assertEquals("Ana Costa", text(R.id.avlFis_ttv_inputProfessor));
        assertEquals(day(-30), text(R.id.avlFis_ttv_inputData));
        assertEquals("2", text(R.id.avlFis_ttv_inputNumAvl));
        // Validity 60 days ahead means still valid, so the date text and the header background
        // share the success colour.
        assertEquals(day(60), text(R.id.avlFis_ttv_inputValidade));
        assertEquals("30 anos", text(R.id.avlFis_ttv_inputIdade));
        assertEquals("1.65 m", text(R.id.avlFis_ttv_inputEstatura));
        assertEquals("63.50 Kg", text(R.id.avlFis_ttv_inputMassa));
        assertEquals("Normal", text(R.id.avlFis_ttv_inputIMC));
        int valid = ContextCompat.getColor(screen, R.color.sincronizao_sucesso);
        assertEquals(valid, colour(R.id.avlFis_ttv_inputValidade));
        assertEquals(valid, ((ColorDrawable) screen.findViewById(R.id.avlFis_lnl_cabecalho).getBackground()).getColor());
        assertEquals(2, ((ViewPager) screen.findViewById(R.id.avlFis_container)).getAdapter().getCount());

        // The expired one: every field changes, the header turns to the failure colour.
        pick(1);
        assertEquals(day(-200), text(R.id.avlFis_ttv_inputData));
        assertEquals("1", text(R.id.avlFis_ttv_inputNumAvl));
        // Validity 20 days in the past means expired, so the failure colour replaces the success
        // one.
        assertEquals(day(-20), text(R.id.avlFis_ttv_inputValidade));
        assertEquals("29 anos", text(R.id.avlFis_ttv_inputIdade));
        assertEquals("72.00 Kg", text(R.id.avlFis_ttv_inputMassa));
        assertEquals("Sobrepeso", text(R.id.avlFis_ttv_inputIMC));
        assertEquals(ContextCompat.getColor(screen, android.R.color.holo_orange_light), colour(R.id.avlFis_ttv_inputIMC));
        int expired = ContextCompat.getColor(screen, R.color.sincronizao_falha);
        assertEquals(expired, colour(R.id.avlFis_ttv_inputValidade));
        assertEquals(expired, ((ColorDrawable) screen.findViewById(R.id.avlFis_lnl_cabecalho).getBackground()).getColor());
    }

    @Test
    public void imcClassesAreAbbreviatedAndColoured() {
        String[] imc = {"Obesidade Mórbida", "Desnutrição Crônica", "Não informado", "Normal"};
        // Evaluations go straight into the local DAO, with no sync first.
        AvaliacaoFisicaDAO dao = new AvaliacaoFisicaDAO(RuntimeEnvironment.getApplication());
        for (int i = 0; i < imc.length; i++) {
            AvaliacaoFisica av = new AvaliacaoFisica();
            av.setId(String.valueOf(i + 1));
            av.setNum_avaliacao(String.valueOf(i + 1));
            av.setImc(imc[i]);
            av.setAvaliador("Ana Costa");
            av.setData_avaliacao("2024-01-0" + (i + 1));
            // The literal text "null" as validity is shown as --/--/----.
            av.setData_validade("null");
            av.setIdade("30");
            // Zero stature and mass leave the mass field empty rather than showing 0.00 Kg.
            av.setEstatura("0");
            av.setMassa_corporal("0");
            dao.insere(av);
        }
        open();
        // Spinner: newest id first, so position 3 is id 1.
        String[] shown = {"Obes. Mórb.", "Desn. Crôn.", "Não informado", "Normal"};
        int[] colours = {android.R.color.holo_red_light, android.R.color.holo_red_light,
                android.R.color.darker_gray, android.R.color.black};
        for (int i = 0; i < imc.length; i++) {
            // i = 3 picks position 0, the newest id 4, labelled Normal.
            pick(imc.length - 1 - i);
            assertEquals(shown[i], text(R.id.avlFis_ttv_inputIMC));
            // The IMC class is the failure message, so a wrong colour names its class.
            assertEquals(imc[i], ContextCompat.getColor(screen, colours[i]), colour(R.id.avlFis_ttv_inputIMC));
            assertEquals("", text(R.id.avlFis_ttv_inputMassa));
            assertEquals("--/--/----", text(R.id.avlFis_ttv_inputValidade));
        }
    }

    // ------------------------------------------------------------------ the evaluation PDFs

    /** Clicks the button and returns the text of the PDF it opens. */
    private String openPdf(int button) throws Exception {
        screen.findViewById(button).performClick();
        // nextStarted waits for the viewer intent; pdfText reads the downloaded file that intent
        // points to.
        return pdfText(screen, nextStarted(screen));
    }

    @Test
    public void resultadosTabOpensThePickedEvaluationsPdfs() throws Exception {
        syncAs("101");
        // Installed before the screen opens, so PDFTools finds a viewer for every button.
        installPdfViewer();
        open();
        // Evaluation 1, the expired one, is the source of every PDF below.
        pick(1);

        String postural = openPdf(R.id.avlFisR_btn_resultadoPost);
        // PDF dates use LocalDate's ISO form, unlike the dd/MM/yyyy shown on screen.
        assertTrue(postural, postural.contains("1ª avaliação em " + LocalDate.now().minusDays(200)));
        assertTrue(postural, postural.contains("Peso: 72.0 kg"));
        assertTrue(postural, postural.contains("hiperlordose lombar leve"));

        String resultado = openPdf(R.id.avlFisR_btn_resultado);
        assertTrue(resultado, resultado.contains("IMC: Sobrepeso"));
        // The result PDF must leave out the postural section, which has its own button.
        assertFalse(resultado, resultado.contains("Avaliação postural"));

        String anamnese = openPdf(R.id.avlFisR_btn_anamnese);
        assertTrue(anamnese, anamnese.contains("Anamnese"));
        assertTrue(anamnese, anamnese.contains("Pratica atividade física? Não"));
    }

    @Test
    public void comparativosTabOpensTableAndChosenItemChart() throws Exception {
        syncAs("101");
        installPdfViewer();
        open();
        pick(1);

        String tabela = openPdf(R.id.avlFisC_btn_tabela);
        assertTrue(tabela, tabela.contains("Avaliação de referência: 1ª"));
        // Columns run from the reference evaluation 1 (72.0) to evaluation 2 (63.5).
        assertTrue(tabela, tabela.contains("Massa corporal: | 72.0 | 63.5"));

        screen.findViewById(R.id.avlFisC_btn_grafico).performClick();
        // The chart button first asks for an item through EscolheItemActivity, started for a
        // result.
        Intent escolha = shadowOf(screen).getNextStartedActivity();
        EscolheItemActivity itens = Robolectric.buildActivity(EscolheItemActivity.class, escolha).setup().get();
        ListView lista = itens.findViewById(R.id.avlFisC_list_itens);
        assertEquals("Estatura", lista.getItemAtPosition(1));
        // Row 1 is Estatura; clicking it finishes the picker with a result code.
        lista.performItemClick(null, 1, 1);
        assertTrue(itens.isFinishing());
        // The picker was built on its own, so its result goes back to the screen by hand: only the
        // result code, with null data.
        shadowOf(screen).receiveResult(escolha, shadowOf(itens).getResultCode(), null);

        String grafico = pdfText(screen, nextStarted(screen));
        assertTrue(grafico, grafico.contains("Item: Estatura"));
        // The chart lists each evaluation with its ISO date and the item's value, 1.65 here.
        assertTrue(grafico, grafico.contains("1ª avaliação (" + LocalDate.now().minusDays(200) + "): 1.65"));
    }

    // ------------------------------------------------------------------ the before and after photos

    @Test
    public void photosOfTheEvaluationAreShown() throws Exception {
        syncAs("101");
        open();
        pick(1);
        screen.findViewById(R.id.avlFisC_btn_fotos).performClick();
        // Evaluation 1 has no photos, so there is only a toast and no activity is started.
        assertEquals("Não há fotos para sem exibidas!", ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(screen).getNextStartedActivity());

        pick(0);
        screen.findViewById(R.id.avlFisC_btn_fotos).performClick();
        Intent fotos = shadowOf(screen).getNextStartedActivity();
        assertEquals(FotosActivity.class.getName(), fotos.getComponent().getClassName());
        // The intent carries the picked evaluation's code, 12, as codAvl.
        assertEquals("12", fotos.getStringExtra("codAvl"));
        Activity tela = Robolectric.buildActivity(FotosActivity.class, fotos).setup().get();
        for (int id : new int[]{R.id.fts_img_antes, R.id.fts_img_depois}) {
            Bitmap foto = ((BitmapDrawable) ((ImageView) tela.findViewById(id)).getDrawable()).getBitmap();
            // Both pictures load at 600 by 800 pixels.
            assertEquals(600, foto.getWidth());
            assertEquals(800, foto.getHeight());
        }

        // Each picture goes to its own place: without the "depois_" file only "antes" shows.
        assertTrue(new File(tela.getExternalFilesDir(Environment.DIRECTORY_PICTURES), "depois_6699_101_12.jpg").delete());
        // A fresh build reloads the pictures from the files, so the missing one leaves its view
        // empty.
        tela = Robolectric.buildActivity(FotosActivity.class, fotos).setup().get();
        assertNotNull(((ImageView) tela.findViewById(R.id.fts_img_antes)).getDrawable());
        assertNull(((ImageView) tela.findViewById(R.id.fts_img_depois)).getDrawable());
    }
}
