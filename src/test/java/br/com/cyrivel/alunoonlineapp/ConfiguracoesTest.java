/*
 * Exercises the settings screen against the app's shared preferences and alarms. The first test
 * flips the controls, reads the stored values straight back from prefs, then shares the log and
 * follows the chooser to the FileProvider URI. The second test first switches off the one-hour
 * reminder and then checks in to tomorrow's Cross Training through the agenda. It then inspects
 * which RECEIVER_AULA alarms that check-in set, so the settings change must come before the
 * check-in.
 */
package br.com.cyrivel.alunoonlineapp;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlarmManager;
import android.content.Intent;
import android.net.Uri;
import android.os.Environment;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;

import androidx.appcompat.widget.SwitchCompat;
import androidx.core.content.FileProvider;

import java.io.File;
import java.time.LocalDate;
import java.util.Calendar;
import java.util.List;
import java.util.stream.Collectors;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowAlarmManager.ScheduledAlarm;

import br.com.cyrivel.alunoonlineapp.activitys.AgendaCheckinActivity;
import br.com.cyrivel.alunoonlineapp.activitys.ConfiguracoesActivity;

/** The reminder and bill settings, the log shared through the FileProvider. */
public class ConfiguracoesTest extends AppTestBase {

    @Test
    public void storesTheSettingsAndSharesTheLog() throws Exception {
        syncAs("101");
        ConfiguracoesActivity conf = Robolectric.buildActivity(ConfiguracoesActivity.class).setup().get();
        SwitchCompat proximas = conf.findViewById(R.id.conf_swt_proximas_aulas);
        CheckBox umaHora = conf.findViewById(R.id.conf_ck_1hora);
        CheckBox trinta = conf.findViewById(R.id.conf_ck_30minutos);
        EditText dias = conf.findViewById(R.id.conf_edt_dias);
        // After a sync every reminder is on and the bill window is 5 days.
        assertTrue(proximas.isChecked() && umaHora.isChecked() && trinta.isChecked());
        assertEquals("5", dias.getText().toString());

        // No save step follows these changes; the assertions below read the stored values
        // directly.
        trinta.performClick();
        dias.setText("3");
        proximas.performClick();
        // Each getter's default is the opposite of the expected value, so a key that was never
        // written fails the assertion.
        assertFalse(prefs.getBoolean("lembrar_aula_30min", true));
        assertEquals(3, prefs.getInt("carencia_prxContas", 5)); // as MyReceiver's 10:00 alert reads it
        assertFalse(prefs.getBoolean("lembrar_prx_aulas", true));
        // Switching off upcoming-class reminders also disables the one-hour checkbox.
        assertFalse(umaHora.isEnabled());

        conf.findViewById(R.id.config_btn_cmpLog).performClick();
        ShadowActivity.IntentForResult chooser = shadowOf(conf).getNextStartedActivityForResult();
        assertEquals(MyApplication.CODIGO_COMPARTILHAR_LOG, chooser.requestCode);
        assertEquals(Intent.ACTION_CHOOSER, chooser.intent.getAction());
        Intent send = chooser.intent.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, send.getAction());
        Uri log = send.getParcelableExtra(Intent.EXTRA_STREAM);
        // The URI is made of the provider's authority, the documents path and the log file's name.
        assertEquals("content://br.com.cyrivel.alunoonlineapp.fileProvider/documents/log_1a2b.txt", log.toString());
        // The shared file must exist in the app's external Documents folder and must not be empty.
        assertTrue(new File(conf.getExternalFilesDir(Environment.DIRECTORY_DOCUMENTS), "log_1a2b.txt").length() > 0);
    }

    @Test
    public void aCheckInSetsOnlyTheRemindersTheSettingsKeep() throws Exception {
        syncAs("101");
        ConfiguracoesActivity conf = Robolectric.buildActivity(ConfiguracoesActivity.class).setup().get();
        conf.findViewById(R.id.conf_ck_1hora).performClick(); // no reminder an hour before

        AgendaCheckinActivity agenda = Robolectric.buildActivity(AgendaCheckinActivity.class).setup().get();
        ViewGroup aulas = agenda.findViewById(R.id.agn_lnl_inflateAulas);
        waitUntil(() -> agenda.findViewById(R.id.aguarde).getVisibility() == View.GONE); // today's classes
        // The calendar's first child holds the day cells.
        ViewGroup dias = (ViewGroup) ((ViewGroup) agenda.findViewById(R.id.calendarView)).getChildAt(0);
        dias.getChildAt(dias.getChildCount() - 6).performClick(); // tomorrow: the range ends 6 days ahead
        LocalDate amanha = LocalDate.now().plusDays(1);
        // For example, an epoch day of 19999 gives 3 * 10000 + 9999 = 39999; floorMod keeps the
        // suffix within 0..9999.
        int crossTraining = 3 * 10000 + (int) Math.floorMod(amanha.toEpochDay(), 10000L); // the server's CODAULA
        // The cards for the clicked day load after the click, so this polls until the button
        // appears.
        waitUntil(() -> botaoCheckin(agenda, aulas, crossTraining) != null);
        botaoCheckin(agenda, aulas, crossTraining).performClick();

        waitUntil(() -> !lembretes().isEmpty());
        List<ScheduledAlarm> lembretes = lembretes();
        // Only one alarm is set because the one-hour reminder was switched off and the 30-minute
        // one was kept.
        assertEquals(1, lembretes.size());
        Intent lembrete = shadowOf(lembretes.get(0).operation).getSavedIntent();
        assertEquals(30, lembrete.getIntExtra("tempo", 0));
        assertEquals("Cross Training", lembrete.getStringExtra("titulo"));
        // The reminder fires tomorrow at 17:30 local time.
        Calendar quando = Calendar.getInstance();
        quando.setTimeInMillis(lembretes.get(0).triggerAtTime);
        assertEquals(amanha.getDayOfMonth(), quando.get(Calendar.DAY_OF_MONTH));
        assertEquals(17, quando.get(Calendar.HOUR_OF_DAY));
        assertEquals(30, quando.get(Calendar.MINUTE));
    }

    /**
     * Scans the inflated class cards for the one tagged with codAula whose button still offers
     * check-in. It returns null when no card matches, which lets waitUntil keep polling.
     */
    private static Button botaoCheckin(AgendaCheckinActivity agenda, ViewGroup aulas, int codAula) {
        for (int i = 0; i < aulas.getChildCount(); i++) {
            View card = aulas.getChildAt(i);
            Button botao = card.findViewById(R.id.infaula_btn_checkin);
            // The tag must be an Integer equal to codAula; a tag of any other type never matches.
            if (Integer.valueOf(codAula).equals(card.findViewById(R.id.infaula_crd_aula).getTag())
                    && botao.getVisibility() == View.VISIBLE
                    && botao.getText().toString().equals(agenda.getString(R.string.fazer_checkin)))
                return botao;
        }
        return null;
    }

    /** The class reminders (RECEIVER_AULA) among the alarms set. */
    private static List<ScheduledAlarm> lembretes() {
        AlarmManager am = RuntimeEnvironment.getApplication().getSystemService(AlarmManager.class);
        // Alarms without a PendingIntent are skipped before their saved intent is read.
        return shadowOf(am).getScheduledAlarms().stream()
                .filter(a -> a.operation != null && "RECEIVER_AULA".equals(shadowOf(a.operation).getSavedIntent().getAction()))
                .collect(Collectors.toList());
    }
}
