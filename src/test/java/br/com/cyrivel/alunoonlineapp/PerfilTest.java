/*
 * Drives the profile screen after a sync as student 101. It checks that each field shows the
 * synced data formatted for display, and that a password change finishes the screen, sets
 * primeiroAcesso and hands on to login. That login then rejects the old password and takes the new
 * one, which clears primeiroAcesso and opens MainActivity. A second test shows that a password
 * under 4 characters stops at a field error, with no toast, no finish and no flag change.
 */
package br.com.cyrivel.alunoonlineapp;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.google.android.material.appbar.CollapsingToolbarLayout;

import java.time.LocalDate;
import java.time.format.DateTimeFormatter;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import br.com.cyrivel.alunoonlineapp.activitys.LoginActivity;
import br.com.cyrivel.alunoonlineapp.activitys.MainActivity;
import br.com.cyrivel.alunoonlineapp.activitys.PerfilActivity;

/** The student's data and status colour; the password change and the next login. */
public class PerfilTest extends AppTestBase {

    /**
     * The sync runs before the activity is built, so the screen finds stored student data the
     * first time it fills its fields.
     */
    private PerfilActivity abrePerfil() throws InterruptedException {
        syncAs("101");
        return Robolectric.buildActivity(PerfilActivity.class).setup().get();
    }

    /**
     * Opens the password panel first; the assert makes sure the field is shown before text is
     * typed and save is pressed.
     */
    private static void digitaSenha(PerfilActivity perfil, String senha) {
        perfil.findViewById(R.id.prf_btn_trocaSenha).performClick();
        assertEquals(View.VISIBLE, perfil.findViewById(R.id.prf_lnl_trocaSenha).getVisibility());
        ((EditText) perfil.findViewById(R.id.prf_edt_senha)).setText(senha);
        perfil.findViewById(R.id.prf_btn_salva_Senha).performClick();
    }

    @Test
    public void showsTheStudentAndANewPasswordIsTheOneTheNextLoginTakes() throws Exception {
        PerfilActivity perfil = abrePerfil();
        DateTimeFormatter br = DateTimeFormatter.ofPattern("dd/MM/yyyy");
        // Expected dates are built from today with the dd/MM/yyyy pattern: two years back for the
        // start date, and yesterday plus a fixed time, joined by "às", for the last access.
        assertEquals(LocalDate.now().minusYears(2).format(br), text(perfil, R.id.prf_ttv_inputAlunoDesde));
        assertEquals(LocalDate.now().minusDays(1).format(br) + " às 19:05:00", text(perfil, R.id.prf_ttv_inputUltAcesso));
        assertEquals("Mensal", text(perfil, R.id.prf_ttv_inputPeriodicidade));
        assertEquals("Sim", text(perfil, R.id.prf_ttv_inputPgtRecorrente));
        assertEquals("Bruno Lima", text(perfil, R.id.prf_ttv_inputProfessor));
        // With no dependant the field is hidden entirely (GONE), not just left empty.
        assertEquals(View.GONE, perfil.findViewById(R.id.prf_ttv_inputNomeDependente).getVisibility());
        CollapsingToolbarLayout barra = perfil.findViewById(R.id.toolbar_layout);
        assertEquals("Maria Souza", String.valueOf(barra.getTitle()));
        // The toolbar background must have been made from the stt_ativo2 drawable, the status
        // colour this student gets.
        assertEquals(R.drawable.stt_ativo2, shadowOf(barra.getBackground()).getCreatedFromResId());

        digitaSenha(perfil, "nov4"); // 4 characters: accepted
        // The screen finishes only once the save is done, so the test polls for it instead of
        // asserting at once.
        waitUntil(perfil::isFinishing);
        assertTrue(ShadowToast.getTextOfLatestToast().startsWith("Senha alterada com sucesso!"));
        // After a password change primeiroAcesso is true, so the next start goes through login.
        assertTrue(prefs.getBoolean("primeiroAcesso", false));
        Intent next = shadowOf(perfil).getNextStartedActivity();
        assertEquals(LoginActivity.class.getName(), next.getComponent().getClassName());

        // The login screen is built from the very intent the profile started, so it gets whatever
        // that intent carries.
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class, next).setup().get();
        entra(login, "maria123");
        // The old password must be refused first; waiting for mAuthTask to be cleared keeps the
        // second attempt from being clicked while the first is still running.
        waitUntil(() -> String.valueOf(ShadowToast.getTextOfLatestToast()).startsWith("Dados incorretos"));
        waitUntil(() -> ReflectionHelpers.getField(login, "mAuthTask") == null); // the attempt is over
        assertFalse(login.isFinishing());
        entra(login, "nov4");
        // The new password is accepted: the login finishes, primeiroAcesso is stored false and
        // MainActivity is next.
        waitUntil(login::isFinishing);
        assertFalse(prefs.getBoolean("primeiroAcesso", true));
        assertEquals(MainActivity.class.getName(), shadowOf(login).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void aPasswordOfFewerThan4CharactersIsNotSent() throws Exception {
        PerfilActivity perfil = abrePerfil();
        // "abc" is 3 characters, one under the minimum.
        digitaSenha(perfil, "abc");
        EditText senha = perfil.findViewById(R.id.prf_edt_senha);
        assertEquals(perfil.getString(R.string.error_invalid_password), String.valueOf(senha.getError()));
        // Draining the main looper runs anything posted, so the asserts below prove nothing was
        // sent rather than that it had not happened yet.
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(perfil.isFinishing());
        assertNull(ShadowToast.getLatestToast());
        // With a default of true this passes only if the key is stored as false, i.e. the rejected
        // change left the flag untouched.
        assertFalse(prefs.getBoolean("primeiroAcesso", true));
    }

    /**
     * Fills the same gym id and email on every call; only the password changes between attempts.
     */
    private static void entra(LoginActivity login, String senha) {
        ((TextView) login.findViewById(R.id.login_edt_idAcademia)).setText("1a2b");
        ((TextView) login.findViewById(R.id.login_act_email)).setText("maria@example.com");
        ((TextView) login.findViewById(R.id.login_edt_password)).setText(senha);
        login.findViewById(R.id.login_btn_login).performClick();
    }

    private static String text(PerfilActivity act, int id) {
        return ((TextView) act.findViewById(id)).getText().toString();
    }
}
