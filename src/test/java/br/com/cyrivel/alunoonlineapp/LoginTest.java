/*
 * Drives the login screen in Robolectric against the test server the base class provides. It
 * covers the server-address dialog, a good and a bad login, field validation, the QR scan of the
 * academy ID and password recovery. Each test starts from the screen built in openLogin, types
 * into its three fields through fill, then checks the shared preferences, toasts, dialogs and the
 * activity started next. Tests that change the stored server address first rebuild the screen so
 * the new one reads that address. Background work is awaited with waitUntil or waitToast rather
 * than fixed sleeps.
 */
package br.com.cyrivel.alunoonlineapp;

import static br.com.cyrivel.alunoonlineapp.SincronizaTest.assertAlarmAt;
import static br.com.cyrivel.alunoonlineapp.SincronizaTest.rows;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.TextView;

import br.com.cyrivel.alunoonlineapp.activitys.LoginActivity;
import br.com.cyrivel.alunoonlineapp.activitys.MainActivity;

import com.google.zxing.client.android.Intents;
import com.google.zxing.integration.android.IntentIntegrator;
import com.journeyapps.barcodescanner.CaptureActivity;

import java.util.Calendar;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** The login screen against the replacement server. */
public class LoginTest extends AppTestBase {

    /**
     * The screen under test. Tests that edit the stored address before building a screen overwrite
     * it, so the helpers always act on the latest one.
     */
    private LoginActivity login;

    @Before
    public void openLogin() {
        // setup runs the activity through create, start and resume, so its views can be looked up
        // and clicked straight away.
        login = Robolectric.buildActivity(LoginActivity.class).setup().get();
    }

    private EditText field(int id) {
        return login.findViewById(id);
    }

    /**
     * Sets all three fields on every call, so a later call replaces earlier text and an empty
     * string clears a field.
     */
    private void fill(String id, String email, String senha) {
        field(R.id.login_edt_idAcademia).setText(id);
        field(R.id.login_act_email).setText(email);
        field(R.id.login_edt_password).setText(senha);
    }

    /**
     * Matches only the start of the latest toast; the null check covers the time before any toast
     * has been shown.
     */
    private static void waitToast(String start) throws InterruptedException {
        waitUntil(() -> ShadowToast.getTextOfLatestToast() != null && ShadowToast.getTextOfLatestToast().startsWith(start));
    }

    @Test
    public void longPressOnLogoSetsAndRemovesTheServerAddress() throws Exception {
        // Keeps the address the base class stored, to be typed back into the dialog later so the
        // screen reaches the working server again.
        String address = prefs.getString("ip_address", "");
        prefs.edit().putString("ip_address", "localhost:1/fitapp/").commit(); // nothing listens there
        login = Robolectric.buildActivity(LoginActivity.class).setup().get();

        // A long press on the logo opens the address dialog, filled with the stored value.
        login.findViewById(R.id.imageView2).performLongClick();
        AlertDialog dialog = (AlertDialog) ShadowAlertDialog.getLatestAlertDialog();
        EditText ip = dialog.findViewById(R.id.dlgIP_edt_ip);
        assertEquals("localhost:1/fitapp/", ip.getText().toString());
        ip.setText(address);
        // The GO key on the field saves and closes the dialog, just as the positive button does
        // further down.
        ip.onEditorAction(EditorInfo.IME_ACTION_GO);
        assertFalse(dialog.isShowing());
        assertEquals(address, prefs.getString("ip_address", null));
        // A successful recovery here shows the screen uses the address just saved, not the one
        // that had nothing behind it.
        recoverPassword("maria@example.com", "Senha recuperada com sucesso!"); // asks the new address

        login.findViewById(R.id.imageView2).performLongClick();
        dialog = (AlertDialog) ShadowAlertDialog.getLatestAlertDialog();
        ((EditText) dialog.findViewById(R.id.dlgIP_edt_ip)).setText("");
        // With the field emptied, confirming removes the key altogether instead of storing an
        // empty string.
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        assertFalse(dialog.isShowing());
        assertFalse(prefs.contains("ip_address"));
    }

    @Test
    public void goodLoginStoresPrefsSyncsSetsAlarmsAndOpensMain() throws Exception {
        fill("1A2B", "maria@example.com", "maria123");
        login.findViewById(R.id.login_btn_login).performClick();
        // The UI thread stays free during the sync: the first step sets the 15-minute check on it
        // before the login screen ends.
        waitUntil(() -> ClassChangeWatchTest.check().isPresent() || login.isFinishing());
        // The screen is still open here, so the condition above was met by the check and not by
        // the screen ending.
        assertFalse(login.isFinishing());
        waitUntil(login::isFinishing);

        assertEquals(MainActivity.class.getName(), shadowOf(login).getNextStartedActivity().getComponent().getClassName());
        assertFalse(prefs.getBoolean("primeiroAcesso", true));
        // Typed as 1A2B but stored as 1a2b, so the academy ID is lowercased on its way to the
        // preferences.
        assertEquals("1a2b", prefs.getString("IdAcademia", ""));
        assertEquals("101", prefs.getString("CodAluno", ""));
        assertEquals("Maria Souza", prefs.getString("NomeAluno", ""));
        assertEquals("maria@example.com", prefs.getString("EmailAluno", ""));
        assertTrue(prefs.getBoolean("sync", false));
        // One student row and eight finance rows from the server's data show the sync ran before
        // the main screen opened.
        assertEquals(1, rows("aluno"));
        assertEquals(8, rows("financeiro"));
        assertAlarmAt(100, 1, 9);
        // The count expected for alarm 101 follows the device clock. At 11:30 the hour is 11,
        // after10 is true and 1 is passed; at 09:15 it is 0.
        boolean after10 = Calendar.getInstance().get(Calendar.HOUR_OF_DAY) >= 10;
        assertAlarmAt(101, after10 ? 1 : 0, 10);
        assertNoRequestThreadLoops();
    }

    @Test
    public void wrongPasswordShowsToastAndStays() throws Exception {
        fill("1a2b", "maria@example.com", "errada1");
        field(R.id.login_edt_password).onEditorAction(R.id.login); // the keyboard's action key
        waitToast("Dados incorretos ou inexistentes!");

        // A refused login leaves no trace: the screen stays, nothing is started and no student
        // code is stored.
        assertFalse(login.isFinishing());
        assertNull(shadowOf(login).getNextStartedActivity());
        assertFalse(prefs.contains("CodAluno"));
    }

    @Test
    public void invalidFieldsStopLoginAndRecovery() {
        String required = login.getString(R.string.error_field_required);
        // Each row holds the academy ID, e-mail and password, then the field that must carry the
        // error and its message. Every row breaks one field only; for example, a three-letter
        // password fails where the valid maria123 passes.
        Object[][] cases = {
                {"", "maria@example.com", "maria123", R.id.login_edt_idAcademia, required},
                {"1a2b", "", "maria123", R.id.login_act_email, required},
                {"1a2b", "maria.example.com", "maria123", R.id.login_act_email, login.getString(R.string.error_invalid_email)},
                {"1a2b", "maria@example.com", "abc", R.id.login_edt_password, login.getString(R.string.error_invalid_password)},
                {"1a2b", "maria@example.com", "", R.id.login_edt_password, required}};
        for (Object[] c : cases) {
            fill((String) c[0], (String) c[1], (String) c[2]);
            login.findViewById(R.id.login_btn_login).performClick();
            // String.valueOf turns a missing error into the text null, so the assert fails with a
            // message rather than throwing.
            assertEquals(c[4], String.valueOf(field((int) c[3]).getError()));
        }
        // Recovery checks only the e-mail; the empty password is not what stops it here.
        fill("1a2b", "maria.example.com", "");
        login.findViewById(R.id.login_btn_recSenha).performClick();
        assertEquals(login.getString(R.string.error_invalid_email), String.valueOf(field(R.id.login_act_email).getError()));
        assertNull(ShadowDialog.getLatestDialog()); // neither the login's progress nor the recovery's confirmation
    }

    @Test
    public void qrScanFillsAcademyId() {
        login.findViewById(R.id.login_btn_qrCode).performClick();
        ShadowActivity.IntentForResult scan = shadowOf(login).getNextStartedActivityForResult();
        assertEquals(CaptureActivity.class.getName(), scan.intent.getComponent().getClassName());
        assertEquals(IntentIntegrator.QR_CODE, scan.intent.getStringExtra(Intents.Scan.FORMATS));

        // A cancelled scan with no data leaves the academy ID empty.
        shadowOf(login).receiveResult(scan.intent, Activity.RESULT_CANCELED, null);
        assertEquals("", field(R.id.login_edt_idAcademia).getText().toString());

        // A successful scan copies the result into the academy ID field and moves the focus on to
        // the e-mail field.
        shadowOf(login).receiveResult(scan.intent, Activity.RESULT_OK, new Intent().putExtra(Intents.Scan.RESULT, "1a2b"));
        assertEquals("1a2b", field(R.id.login_edt_idAcademia).getText().toString());
        assertTrue(field(R.id.login_act_email).isFocused());
    }

    /**
     * Runs one whole recovery for the e-mail and waits for its toast. It then waits for the
     * recovery button to be visible again, so a following call starts only after this one has
     * ended.
     */
    private void recoverPassword(String email, String toast) throws InterruptedException {
        fill("1A2B", email, "");
        login.findViewById(R.id.login_btn_recSenha).performClick();
        AlertDialog confirm = (AlertDialog) ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("Realmente deseja tentar recuperar sua senha?", shadowOf(confirm).getMessage().toString());
        confirm.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        waitToast(toast);
        waitUntil(() -> login.findViewById(R.id.login_btn_recSenha).getVisibility() == View.VISIBLE);
    }

    @Test
    public void recoveryWithAnUnusableAddressEnds() throws Exception {
        prefs.edit().putString("ip_address", "local host/fitapp/").commit(); // a slip in dialog_ip
        login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        fill("1a2b", "maria@example.com", "");
        login.findViewById(R.id.login_btn_recSenha).performClick();
        ((AlertDialog) ShadowAlertDialog.getLatestAlertDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // The attempt ends with a Snackbar offering a retry, found through the Material library's
        // text id, and the recovery button is shown again.
        waitUntil(() -> login.findViewById(com.google.android.material.R.id.snackbar_text) != null
                && login.findViewById(R.id.login_btn_recSenha).getVisibility() == View.VISIBLE);
        assertEquals("Não foi possível recuperar a senha. Deseja tentar novamente?",
                ((TextView) login.findViewById(com.google.android.material.R.id.snackbar_text)).getText().toString());
    }

    @Test
    public void passwordRecoveryAsksThenToastsTheAnswer() throws Exception {
        recoverPassword("maria@example.com", "Senha recuperada com sucesso!");
        // A second recovery right after the first gets the failure toast, so each request carries
        // the e-mail typed for it.
        recoverPassword("ninguem@example.com", "Não foi possível enviar o e-mail!");
        assertNoRequestThreadLoops();
    }
}
