/*
 * Runs TreinoActivity under Robolectric after syncAs("101") and checks the plan screen: the
 * professor and goal labels, one tab per training day that has exercises, each tab's exercise
 * rows, the opening and closing of a row's details, and which rows show the media icon. The static
 * helpers work as a chain. page selects a tab, idles the main looper and returns the view of the
 * fragment whose menu is visible. rows takes that view's exercise container, and nomes reads the
 * name of each row in order. Both tests call syncAs before building the activity, so the sync is
 * done before setup runs.
 */
package br.com.cyrivel.alunoonlineapp;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.google.android.material.tabs.TabLayout;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.robolectric.Robolectric;

import br.com.cyrivel.alunoonlineapp.activitys.TreinoActivity;

/** The training plan of maria (101) after a sync. */
public class TreinoTest extends AppTestBase {

    @Test
    public void planShowsATabPerTrainingDayWithItsExercises() throws Exception {
        syncAs("101");
        TreinoActivity activity = Robolectric.buildActivity(TreinoActivity.class).setup().get();

        assertEquals("Ana Costa", ((TextView) activity.findViewById(R.id.trn_ttv_inputProfessor)).getText().toString());
        assertEquals("Hipertrofia", ((TextView) activity.findViewById(R.id.trn_ttv_inputObjetivos)).getText().toString());
        // Tuesday is flagged "S" in the plan but has no exercises: no tab for it
        TabLayout tabs = activity.findViewById(R.id.trn_tabs);
        List<String> dias = new ArrayList<>();
        // String.valueOf turns a tab without text into "null" instead of throwing, and the list
        // keeps tab order, so the assertion checks the order of the days as well as their names.
        for (int i = 0; i < tabs.getTabCount(); i++) dias.add(String.valueOf(tabs.getTabAt(i).getText()));
        assertEquals(List.of("SEG", "QUA", "SEX"), dias);

        // Monday also lists the exercise of day 0
        ViewGroup segunda = rows(page(activity, 0));
        // The count label of the first page must agree with the three rows whose names are checked
        // on the next line.
        assertEquals("3", ((TextView) page(activity, 0).findViewById(R.id.trn_ttv_inputQtdExercicios)).getText().toString());
        assertEquals(List.of("Supino reto", "Puxada frontal", "Abdominal prancha"), nomes(segunda));
        // Position 2 is the third tab, SEX, as the tab list above shows.
        assertEquals(List.of("Remada curvada", "Desenvolvimento com halteres"), nomes(rows(page(activity, 2))));

        // the arrow opens the exercise's details and closes them again
        View supino = segunda.getChildAt(0);
        // The detail view is fetched once and checked again after each click, so the same view
        // must switch between GONE and VISIBLE.
        View detalhe = supino.findViewById(R.id.trn_rll_detalhe);
        assertEquals(View.GONE, detalhe.getVisibility());
        supino.findViewById(R.id.trn_img_abreFecha).performClick();
        assertEquals(View.VISIBLE, detalhe.getVisibility());
        // Series, load and note are read from the same row once it is open; the load text includes
        // the " Kg" unit.
        assertEquals("4", ((TextView) supino.findViewById(R.id.trn_ttv_inputSerie)).getText().toString());
        assertEquals("30 Kg", ((TextView) supino.findViewById(R.id.trn_ttv_inputCarga)).getText().toString());
        assertEquals("Descer a barra até o peito.", ((TextView) supino.findViewById(R.id.trn_ttv_inputObsExercicio)).getText().toString());
        supino.findViewById(R.id.trn_img_abreFecha).performClick();
        assertEquals(View.GONE, detalhe.getVisibility());
    }

    @Test
    public void onlyAnExerciseWithMediaHasTheMediaButton() throws Exception {
        syncAs("101");
        TreinoActivity activity = Robolectric.buildActivity(TreinoActivity.class).setup().get();

        ViewGroup segunda = rows(page(activity, 0));
        // Only the first Monday row, Supino reto, shows the media icon; the other two rows keep it
        // GONE.
        assertEquals(View.VISIBLE, segunda.getChildAt(0).findViewById(R.id.trn_img_midias).getVisibility());
        assertEquals(View.GONE, segunda.getChildAt(1).findViewById(R.id.trn_img_midias).getVisibility());
        assertEquals(View.GONE, segunda.getChildAt(2).findViewById(R.id.trn_img_midias).getVisibility());
    }

    /** The page the user sees after tapping the tab at position. */
    static View page(TreinoActivity activity, int position) {
        ((TabLayout) activity.findViewById(R.id.trn_tabs)).getTabAt(position).select();
        // Runs the work that the tab selection posted to the main looper, so the fragment list
        // below reflects the newly selected page.
        shadowOf(Looper.getMainLooper()).idle();
        // The first fragment whose menu is visible is taken as the page on screen; if there is
        // none, the AssertionError below fails the test.
        for (Fragment f : activity.getSupportFragmentManager().getFragments())
            if (f.isMenuVisible()) return f.getView();
        throw new AssertionError("no page shown");
    }

    static ViewGroup rows(View page) {
        return page.findViewById(R.id.trn_lnl_inflateExercicios);
    }

    private static List<String> nomes(ViewGroup rows) {
        List<String> nomes = new ArrayList<>();
        // Reads each row's trn_ttv_descExercicio text in child order; an empty container gives an
        // empty list.
        for (int i = 0; i < rows.getChildCount(); i++)
            nomes.add(((TextView) rows.getChildAt(i).findViewById(R.id.trn_ttv_descExercicio)).getText().toString());
        return nomes;
    }
}
