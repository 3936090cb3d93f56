/*
 * Syncs student 101, opens the gym screen and checks the synced address, hours, phone and logo,
 * then taps each contact to see the intent it starts. The phone needs the CALL_PHONE permission:
 * the first tap only asks for it, and the call starts on the tap after it is granted.
 */
package br.com.cyrivel.alunoonlineapp;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.Intent;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import java.io.File;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowChoreographer;

import br.com.cyrivel.alunoonlineapp.activitys.MinhaAcademiaActivity;

/** The gym's synced data and logo; call, e-mail and the links start their intents. */
public class MinhaAcademiaTest extends AppTestBase {

    @Test
    public void showsTheSyncedGymAndStartsItsLinks() throws Exception {
        syncAs("101");
        ShadowChoreographer.setPaused(true); // the link arrows swing for ever: frames only as the clock moves
        MinhaAcademiaActivity act = Robolectric.buildActivity(MinhaAcademiaActivity.class).setup().get();

        // The address and its complement are joined with a line break and a Comp.: prefix.
        assertEquals("Rua das Flores, 100\nComp.: Sala 2", text(act, R.id.acd_ttv_inputEndereco));
        assertEquals("Seg a Sex 06:00-22:00, Sáb 08:00-14:00", text(act, R.id.acd_ttv_inputHorario));
        TextView tel = act.findViewById(R.id.acd_ttv_inputTelefone);
        assertEquals("(11) 5555-0100", tel.getText().toString());
        // With a phone number present, its whole row is shown.
        assertEquals(View.VISIBLE, ((View) tel.getParent()).getVisibility());
        assertTrue(new File(prefs.getString("FotoLOGO", "")).exists());
        ImageView logo = act.findViewById(R.id.acd_img_logo);
        // The logo is not the default acd drawable, so the file named by FotoLOGO was loaded.
        assertNotEquals(R.drawable.acd, shadowOf(logo.getDrawable()).getCreatedFromResId());

        tel.performClick(); // first the permission is asked
        assertEquals(Manifest.permission.CALL_PHONE, shadowOf(act).getLastRequestedPermission().requestedPermissions[0]);
        // Granting through the shadow application lets the second tap place the call.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CALL_PHONE);
        tel.performClick();
        assertEquals("tel:(11) 5555-0100", shadowOf(act).getNextStartedActivity().getDataString());

        act.findViewById(R.id.acd_ttv_inputEmail).performClick();
        // The e-mail tap starts a chooser, and the SENDTO intent is read from its EXTRA_INTENT.
        Intent mail = shadowOf(act).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SENDTO, mail.getAction());
        assertEquals("mailto:contato@academia.example", mail.getDataString());

        act.findViewById(R.id.acd_ttv_inputSite).performClick();
        // The site and social rows pass their links as the data of the started intent.
        assertEquals("https://academia.example", shadowOf(act).getNextStartedActivity().getDataString());
        act.findViewById(R.id.imageView14).performClick(); // the Facebook row's arrow
        assertEquals("https://facebook.example/academiamodelo", shadowOf(act).getNextStartedActivity().getDataString());
    }

    private static String text(MinhaAcademiaActivity act, int id) {
        return ((TextView) act.findViewById(id)).getText().toString();
    }
}
