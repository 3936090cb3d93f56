/*
 * Opens the About screen and checks the version text. Each link arrow and the site address text
 * must then start an ACTION_VIEW intent carrying the URL from its string resource. With no active
 * network the same click starts nothing and shows the connection error toast.
 */
package br.com.cyrivel.alunoonlineapp;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.view.ViewGroup;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowChoreographer;
import org.robolectric.shadows.ShadowToast;

import br.com.cyrivel.alunoonlineapp.activitys.SobreActivity;

/** The version and the links of the About screen. */
@RunWith(RobolectricTestRunner.class)
public class SobreTest {

    @Test
    public void showsTheVersionAndOpensEachLinkOnline() {
        ShadowChoreographer.setPaused(true); // the link arrows swing for ever: frames only as the clock moves
        SobreActivity act = Robolectric.buildActivity(SobreActivity.class).setup().get();
        assertEquals("v2.1.01 33", ((TextView) act.findViewById(R.id.sobre_ttv_versao)).getText().toString());

        // Each pair holds the view clicked and the string resource its URL must equal.
        int[][] links = {{R.id.sobre_img_politica, R.string.url_politica}, {R.id.sobre_img_site, R.string.url_site},
                {R.id.sobre_img_facebook, R.string.url_facebook}};
        for (int[] link : links) {
            act.findViewById(link[0]).performClick(); // the arrow
            // getNextStartedActivity takes the intent off the queue, so each pass sees only its
            // own click.
            Intent web = shadowOf(act).getNextStartedActivity();
            assertEquals(Intent.ACTION_VIEW, web.getAction());
            assertEquals(act.getString(link[1]), web.getDataString());
        }
        ((ViewGroup) act.findViewById(R.id.sobre_csl_site)).getChildAt(3).performClick(); // the address itself
        assertEquals(act.getString(R.string.url_site), shadowOf(act).getNextStartedActivity().getDataString());

        ConnectivityManager cm = (ConnectivityManager) act.getSystemService(Context.CONNECTIVITY_SERVICE);
        // A null active network makes the screen treat the device as offline.
        shadowOf(cm).setActiveNetworkInfo(null);
        act.findViewById(R.id.sobre_img_site).performClick();
        assertNull(shadowOf(act).getNextStartedActivity());
        assertEquals(act.getString(R.string.error_conexao_internet), ShadowToast.getTextOfLatestToast());
    }
}
