/*
 * Exercises the main screen after a sync done directly by the base class. It checks the drawer
 * header and its links to every other screen, logoff, and a sync started from the drawer that
 * either rebuilds the screen or sends the student back to login. openMain prepares the data and
 * builds the screen; syncFromDrawer taps the sync item and waits until the controller holds a new
 * activity. To reach the logoff endings, two tests first change the server side, either by
 * restarting it on edited data or by changing the password through the server's own page.
 */
package br.com.cyrivel.alunoonlineapp;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlarmManager;
import android.app.NotificationManager;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.view.Menu;
import android.view.View;
import android.widget.TextView;

import com.google.android.material.navigation.NavigationView;

import java.nio.file.Path;
import java.util.Map;

import okhttp3.FormBody;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import br.com.cyrivel.alunoonlineapp.activitys.AgendaCheckinActivity;
import br.com.cyrivel.alunoonlineapp.activitys.AvaliacaoFisicaActivity;
import br.com.cyrivel.alunoonlineapp.activitys.ConfiguracoesActivity;
import br.com.cyrivel.alunoonlineapp.activitys.FinanceiroActivity;
import br.com.cyrivel.alunoonlineapp.activitys.LoginActivity;
import br.com.cyrivel.alunoonlineapp.activitys.MainActivity;
import br.com.cyrivel.alunoonlineapp.activitys.MinhaAcademiaActivity;
import br.com.cyrivel.alunoonlineapp.activitys.PerfilActivity;
import br.com.cyrivel.alunoonlineapp.activitys.SobreActivity;
import br.com.cyrivel.alunoonlineapp.activitys.TimersActivity;
import br.com.cyrivel.alunoonlineapp.activitys.TreinoActivity;
import br.com.cyrivel.alunoonlineapp.fragments.HomeFragment;

/** The main screen and its drawer, logoff, and the sync run from the drawer with its endings. */
public class MainScreenTest extends AppTestBase {

    /**
     * The data synced for student 101 is in place before the screen is built, so the header and
     * home fragment can show it.
     */
    private ActivityController<MainActivity> openMain() throws InterruptedException {
        syncAs("101");
        // The e-mail is stored by the login screen, which syncAs does not go through.
        prefs.edit().putString("EmailAluno", "maria@example.com").commit();
        return Robolectric.buildActivity(MainActivity.class).setup();
    }

    private static Menu drawer(MainActivity main) {
        return ((NavigationView) main.findViewById(R.id.nav_view)).getMenu();
    }

    /**
     * Returns null when nothing was started, which the sync test uses to prove the screen did not
     * navigate away.
     */
    private static String nextStartedClass(MainActivity main) {
        Intent next = shadowOf(main).getNextStartedActivity();
        return next == null ? null : next.getComponent().getClassName();
    }

    /** "Sincronizar" in the drawer: the tasks' progress dialog until the screen is rebuilt. */
    private void syncFromDrawer(ActivityController<MainActivity> controller) throws InterruptedException {
        // The current instance is kept so the wait below can tell when the controller has moved to
        // a rebuilt one.
        MainActivity main = controller.get();
        drawer(main).performIdentifierAction(R.id.nav_sincronizar, 0);
        // The cast assumes the latest dialog is the progress dialog; any other dialog fails with a
        // ClassCastException.
        ProgressDialog progress = (ProgressDialog) ShadowDialog.getLatestDialog();
        assertTrue(progress.isShowing());
        waitUntil(() -> controller.get() != main);
        // The old screen's progress dialog is closed once the rebuild is done.
        assertFalse(progress.isShowing());
    }

    @Test
    public void drawerShowsTheStudentAndOpensEveryScreen() throws Exception {
        MainActivity main = openMain().get();

        View header = ((NavigationView) main.findViewById(R.id.nav_view)).getHeaderView(0);
        assertEquals("Maria Souza", ((TextView) header.findViewById(R.id.header_ttv_nomeAluno)).getText().toString());
        assertEquals("maria@example.com", ((TextView) header.findViewById(R.id.header_ttv_emailAluno)).getText().toString());
        assertTrue(main.getSupportFragmentManager().findFragmentById(R.id.fragment_container) instanceof HomeFragment);

        // Nine item-to-screen pairs, within the ten that Map.of accepts. Iteration order is
        // unspecified, which does no harm because each tap is checked on its own.
        Map<Integer, Class<?>> screens = Map.of(R.id.nav_agenda, AgendaCheckinActivity.class,
                R.id.nav_treino, TreinoActivity.class, R.id.nav_avaliacao, AvaliacaoFisicaActivity.class,
                R.id.nav_financeiro, FinanceiroActivity.class, R.id.nav_academia, MinhaAcademiaActivity.class,
                R.id.nav_perfil, PerfilActivity.class, R.id.nav_timers, TimersActivity.class,
                R.id.nav_configuracoes, ConfiguracoesActivity.class, R.id.nav_sobre, SobreActivity.class);
        for (Map.Entry<Integer, Class<?>> screen : screens.entrySet()) {
            drawer(main).performIdentifierAction(screen.getKey(), 0);
            // getNextStartedActivity takes the intent off the queue, so each pass sees only what
            // its own item started.
            assertEquals(screen.getValue().getName(), nextStartedClass(main));
        }
    }

    @Test
    public void logoffCancelsAlarmsAndNotificationsAndReturnsToLogin() throws Exception {
        MainActivity main = openMain().get();
        Context app = RuntimeEnvironment.getApplication();
        // After a reboot the app sets its three alarms (100 sync, 101 finance, 102 class changes).
        new MyReceiver().onReceive(app, new Intent(Intent.ACTION_BOOT_COMPLETED));
        AlarmManager alarms = (AlarmManager) app.getSystemService(Context.ALARM_SERVICE);
        NotificationManager notifications = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
        // All three alarms are set and at least one notification is posted before logoff, so the
        // empty checks after it mean something.
        assertEquals(3, shadowOf(alarms).getScheduledAlarms().size());
        assertFalse(shadowOf(notifications).getAllNotifications().isEmpty());

        drawer(main).performIdentifierAction(R.id.nav_sair, 0);

        assertEquals(LoginActivity.class.getName(), nextStartedClass(main));
        assertTrue(main.isFinishing());
        assertTrue(shadowOf(alarms).getScheduledAlarms().isEmpty());
        assertTrue(shadowOf(notifications).getAllNotifications().isEmpty());
        // The first-access flag is back to true, the reverse of the false that a good login
        // stores.
        assertTrue(prefs.getBoolean("primeiroAcesso", false));
    }

    @Test
    public void syncFromTheDrawerRebuildsTheMainScreen() throws Exception {
        ActivityController<MainActivity> controller = openMain();
        // Removed so the check after the sync proves the sync wrote it again.
        prefs.edit().remove("data_hora").commit();

        syncFromDrawer(controller);

        assertTrue(prefs.contains("data_hora"));
        // A sync that ends well shows no toast, starts nothing and keeps the rebuilt screen with
        // its home fragment.
        assertNull(ShadowToast.getTextOfLatestToast());
        assertNull(nextStartedClass(controller.get()));
        assertFalse(controller.get().isFinishing());
        assertTrue(controller.get().getSupportFragmentManager().findFragmentById(R.id.fragment_container) instanceof HomeFragment);
    }

    @Test
    public void syncLogsOffWhenTheStudentIsGone() throws Exception {
        ActivityController<MainActivity> controller = openMain();
        // The gym removes the student: the server now runs on a data file without code 101.
        Path semMaria = editedData(root -> root.getAsJsonArray("alunos")
                .asList().removeIf(a -> a.getAsJsonObject().get("codigo").getAsString().equals("101")));
        restartServer(semMaria);

        syncFromDrawer(controller);

        // The rebuilt screen reports the missing student, resets the first-access flag and opens
        // login.
        assertTrue(ShadowToast.getTextOfLatestToast().startsWith("Seus dados não foram encontrados"));
        assertTrue(prefs.getBoolean("primeiroAcesso", false));
        assertEquals(LoginActivity.class.getName(), nextStartedClass(controller.get()));
    }

    @Test
    public void syncAfterAPasswordChangeReturnsToLogin() throws Exception {
        ActivityController<MainActivity> controller = openMain();
        // The password changed elsewhere, through the server's own page.
        FormBody form = new FormBody.Builder().add("id_academia", "1a2b").add("codAluno", "101")
                .add("nova_senha", "nova1234").build();
        Request request = new Request.Builder().url(MyApplication.getInstance().getIP() + "server/grava_senha.php").post(form).build();
        // The change must be accepted with 200 before the sync runs; try-with-resources closes the
        // response body.
        try (Response response = new OkHttpClient().newCall(request).execute()) {
            assertEquals(200, response.code());
        }

        syncFromDrawer(controller);

        // The sync notices the new password and ends like the missing-student case: a toast, the
        // flag reset, and login opened.
        assertTrue(ShadowToast.getTextOfLatestToast().startsWith("Verificamos que sua SENHA foi alterada!"));
        assertTrue(prefs.getBoolean("primeiroAcesso", false));
        assertEquals(LoginActivity.class.getName(), nextStartedClass(controller.get()));
    }
}
