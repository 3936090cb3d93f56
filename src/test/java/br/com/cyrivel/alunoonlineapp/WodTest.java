/*
 * Checks WodActivity after syncAs("101"), using the pick, card, text and picture helpers shared
 * from AgendaCheckinTest. The first test reaches the screen through the WOD button on an agenda
 * class card and walks layout B: titled sections, a section without text that keeps its title but
 * hides its body, and a section that collapses from its header image. It then picks a day with
 * nothing prescribed. The other two tests edit the server data before syncing, one setting LAYOUT
 * to A and one dropping cabecalho. Both expect the present sections in one text joined by
 * newlines. Every test waits until the prescription line is visible before it asserts anything.
 */
package br.com.cyrivel.alunoonlineapp;

import static br.com.cyrivel.alunoonlineapp.AgendaCheckinTest.card;
import static br.com.cyrivel.alunoonlineapp.AgendaCheckinTest.pick;
import static br.com.cyrivel.alunoonlineapp.AgendaCheckinTest.picture;
import static br.com.cyrivel.alunoonlineapp.AgendaCheckinTest.text;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;

import java.time.LocalDate;
import java.time.format.DateTimeFormatter;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowToast;

import br.com.cyrivel.alunoonlineapp.activitys.AgendaCheckinActivity;
import br.com.cyrivel.alunoonlineapp.activitys.WodActivity;

/** The WOD of a date, layout B (a titled section each) and layout A (one running text). */
public class WodTest extends AppTestBase {

    /** From the agenda's VER WOD of tomorrow's training: the sections under their titles. */
    @Test
    public void wodOfTheClassDayShowsItsSections() throws Exception {
        syncAs("101");
        AgendaCheckinActivity agenda = AgendaCheckinTest.openAgenda();
        pick(agenda, 1);
        // card finds the agenda card titled Cross Training; its WOD button starts a new activity
        // instead of changing the agenda in place.
        card(agenda, "Cross Training").findViewById(R.id.infaula_btn_wod).performClick();
        // The Intent the button fired is captured and passed to WodActivity, so the WOD screen
        // gets the same extras the agenda sent.
        Intent intent = shadowOf(agenda).getNextStartedActivity();
        WodActivity w = Robolectric.buildActivity(WodActivity.class, intent).setup().get();
        waitUntil(() -> w.findViewById(R.id.wod_txt_prescricao).getVisibility() == View.VISIBLE);

        // The expected date is computed from the clock, one day back, in dd/MM/yyyy, so the
        // assertion holds whatever day the test runs.
        String ontem = LocalDate.now().minusDays(1).format(DateTimeFormatter.ofPattern("dd/MM/yyyy"));
        assertEquals("Prescrição feita dia " + ontem + " às 21:00 por Ana Costa", text(w, R.id.wod_txt_prescricao));
        assertEquals(View.VISIBLE, w.findViewById(R.id.wod_scr_layoutB).getVisibility());
        assertEquals("Aquecimento", text(w, R.id.wod_lbl_warming));
        assertEquals("Remo 500 m", text(w, R.id.wod_txt_warming));
        assertEquals("Mobilidade", text(w, R.id.wod_lbl_mobility));
        // Mobilidade has no text, so its title stays and its body is GONE.
        assertEquals(View.GONE, w.findViewById(R.id.wod_txt_mobility).getVisibility());
        assertEquals("Agilidade", text(w, R.id.wod_lbl_agility));
        assertEquals("Saltos laterais 3x20", text(w, R.id.wod_txt_agility));
        assertEquals("WOD", text(w, R.id.wod_lbl_wod));
        assertEquals("EMOM 10 min: 5 levantamentos terra", text(w, R.id.wod_txt_wod));
        // Tapping the warming header image sets the warming text to GONE.
        w.findViewById(R.id.wod_img_warming).performClick();
        assertEquals(View.GONE, w.findViewById(R.id.wod_txt_warming).getVisibility());

        // Index 3 picks a day with no WOD: layout B disappears, the main image becomes
        // nao_prescrito, and the download menu only shows a toast.
        pick(w, 3);
        assertEquals(View.GONE, w.findViewById(R.id.wod_scr_layoutB).getVisibility());
        assertEquals(R.drawable.nao_prescrito, picture(w, R.id.wod_img_principal));
        shadowOf(w).clickMenuItem(R.id.menu_wod_baixarTreino);
        assertEquals("Não foi encontrado treino prescrito na data selecionada!", ShadowToast.getTextOfLatestToast());
    }

    /** Layout A: the day's sections in one text, an absent one left out. */
    @Test
    public void layoutAShowsOneRunningText() throws Exception {
        // This is a plain text replace of "LAYOUT": "B". If the data file writes it with other
        // spacing, nothing changes, the screen stays on layout B and this test fails.
        restartServer(editedText(d -> d.replace("\"LAYOUT\": \"B\"", "\"LAYOUT\": \"A\"")));
        syncAs("101");
        WodActivity w = Robolectric.buildActivity(WodActivity.class).setup().get();
        waitUntil(() -> w.findViewById(R.id.wod_txt_prescricao).getVisibility() == View.VISIBLE);
        pick(w, 1);
        assertEquals(View.VISIBLE, w.findViewById(R.id.wod_scr_layoutA).getVisibility());
        // The missing Mobilidade section leaves no blank line; the three present sections are
        // joined by single newlines.
        assertEquals("Remo 500 m\nSaltos laterais 3x20\nEMOM 10 min: 5 levantamentos terra", text(w, R.id.wod_txt_continuo));
    }

    /** No header (cabecalho "0"): no titles, so the day's sections show in one running text. */
    @Test
    public void noHeaderShowsOneRunningText() throws Exception {
        // Removes cabecalho from the data before the server restarts, so no section titles are
        // served.
        restartServer(editedData(d -> d.remove("cabecalho")));
        syncAs("101");
        WodActivity w = Robolectric.buildActivity(WodActivity.class).setup().get();
        waitUntil(() -> w.findViewById(R.id.wod_txt_prescricao).getVisibility() == View.VISIBLE);
        pick(w, 1);
        assertEquals(View.VISIBLE, w.findViewById(R.id.wod_scr_layoutA).getVisibility());
        // The expected text is the same as in the layout A test: without titles, the sections fall
        // back to one running text.
        assertEquals("Remo 500 m\nSaltos laterais 3x20\nEMOM 10 min: 5 levantamentos terra", text(w, R.id.wod_txt_continuo));
    }
}
