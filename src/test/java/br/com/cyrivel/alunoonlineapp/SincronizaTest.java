/*
 * Checks the full sync against the test data: row counts per table, the downloaded pictures and
 * the paths saved in preferences. It then drives MyReceiver through boot broadcasts. With nobody
 * logged in nothing is scheduled; otherwise alarms with request codes 100, 101 and 102 are set,
 * and firing 100 runs a sync and moves it to the next day. Other tests cover a missing exact-alarm
 * permission, a log file that cannot be written, and how getIP completes a server address. The
 * static helpers are also used by SincronizaFalhaTest.
 */
package br.com.cyrivel.alunoonlineapp;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlarmManager;
import android.content.Context;
import android.content.Intent;
import android.database.DatabaseUtils;
import android.os.Environment;
import android.os.Looper;
import android.provider.Settings;

import br.com.cyrivel.alunoonlineapp.DAO.AlunoDAO;
import br.com.cyrivel.alunoonlineapp.DAO.MinhaAcademiaDAO;

import java.io.File;
import java.util.Arrays;
import java.util.Calendar;
import java.util.List;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlarmManager;
import org.robolectric.shadows.ShadowAlarmManager.ScheduledAlarm;

/** The sync (it fills SQLite and the pictures) and the receiver's alarms. */
public class SincronizaTest extends AppTestBase {

    static Context app() {
        return RuntimeEnvironment.getApplication();
    }

    /**
     * Opens the database through AlunoDAO, so it counts rows in the same file the sync wrote to;
     * the table name goes straight into the count query.
     */
    static long rows(String table) {
        return DatabaseUtils.queryNumEntries(new AlunoDAO(app()).getReadableDatabase(), table);
    }

    static ShadowAlarmManager alarms() {
        return shadowOf((AlarmManager) app().getSystemService(Context.ALARM_SERVICE));
    }

    /**
     * Matches alarms by the request code of their PendingIntent and returns the first hit, or null
     * when none has that code.
     */
    static ScheduledAlarm alarm(int code) {
        for (ScheduledAlarm a : alarms().getScheduledAlarms())
            if (shadowOf(a.operation).getRequestCode() == code)
                return a;
        return null;
    }

    /** The alarm of this request code is due at hour:00:00 of today + days. */
    static void assertAlarmAt(int code, int days, int hour) {
        ScheduledAlarm a = alarm(code);
        assertNotNull("alarm " + code, a);
        // Compares year, day of year and the clock fields instead of milliseconds, so an alarm due
        // at 09:00:00 passes no matter when in the day the test runs; with days = 1 on the last
        // day of the year, want moves to day 1 of the next year.
        Calendar want = Calendar.getInstance();
        want.add(Calendar.DATE, days);
        Calendar at = Calendar.getInstance();
        at.setTimeInMillis(a.triggerAtTime);
        assertEquals("alarm " + code + " at " + at.getTime(),
                Arrays.asList(want.get(Calendar.YEAR), want.get(Calendar.DAY_OF_YEAR), hour, 0, 0),
                Arrays.asList(at.get(Calendar.YEAR), at.get(Calendar.DAY_OF_YEAR), at.get(Calendar.HOUR_OF_DAY),
                        at.get(Calendar.MINUTE), at.get(Calendar.SECOND)));
    }

    @Test
    public void syncFillsEveryTableAndDownloadsThePictures() throws Exception {
        syncAs("101");

        assertTrue(prefs.getBoolean("sync", false));
        assertEquals("Maria Souza", new AlunoDAO(app()).pegaDadosDB().getNome());
        assertEquals("Academia Modelo", new MinhaAcademiaDAO(app()).pegaDadosAcademiaDB().getFantasia());
        // Each expected count belongs to the table at the same index below.
        long[] want = {1, 1, 1, 7, 2, 8};
        String[] tables = {"aluno", "config", "treino", "treinoexercicio", "avlfisica", "financeiro"};
        for (int i = 0; i < tables.length; i++)
            assertEquals(tables[i], want[i], rows(tables[i]));
        // Files are looked up by name only, in the app's external Pictures folder.
        List<String> pictures = Arrays.asList(app().getExternalFilesDir(Environment.DIRECTORY_PICTURES).list());
        for (String f : new String[]{"aluno_6699_101.jpg", "LOGO_6699.png", "antes_6699_101_12.jpg", "depois_6699_101_12.jpg"})
            assertTrue(f + " in " + pictures, pictures.contains(f));
        // Preferences keep full paths; only the ending is checked because the folder depends on
        // the run.
        assertTrue(prefs.getString("FotoAlunoBANCO", "").endsWith(File.separator + "aluno_6699_101.jpg"));
        assertTrue(prefs.getString("FotoLOGO", "").endsWith(File.separator + "LOGO_6699.png"));
    }

    @Test
    public void bootSetsTheAlarmsAndTheSyncAlarmSyncsAndSetsTheNextOne() throws Exception {
        // The manifest must register MyReceiver for BOOT_COMPLETED; the broadcasts below reach it
        // only through that registration.
        assertTrue(app().getPackageManager().queryBroadcastReceivers(new Intent(Intent.ACTION_BOOT_COMPLETED), 0)
                .stream().anyMatch(r -> r.activityInfo.name.equals(MyReceiver.class.getName())));

        prefs.edit().putBoolean("primeiroAcesso", true).commit(); // nobody logged in: no alarms
        app().sendBroadcast(new Intent(Intent.ACTION_BOOT_COMPLETED));
        // Idling the main looper delivers the broadcast before anything is checked.
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(alarms().getScheduledAlarms().isEmpty());

        // A logged-in student: primeiroAcesso false plus the gym id and student code the receiver
        // needs.
        prefs.edit().putBoolean("primeiroAcesso", false).putString("IdAcademia", "1a2b").putString("CodAluno", "101").commit();
        // now is read before the broadcast, so the delay of alarm 102 is measured from no later
        // than its scheduling.
        long now = System.currentTimeMillis();
        app().sendBroadcast(new Intent(Intent.ACTION_BOOT_COMPLETED));
        shadowOf(Looper.getMainLooper()).idle();
        assertAlarmAt(100, 0, 9);
        // Alarm 101 is due at 10:00 today, or tomorrow if the run is already at or past 10
        // o'clock.
        assertAlarmAt(101, Calendar.getInstance().get(Calendar.HOUR_OF_DAY) >= 10 ? 1 : 0, 10);
        long in15 = alarm(102).triggerAtTime - now;
        // With seconds zeroed the delay falls just under 15 minutes, e.g. scheduled at 10:20:59 it
        // fires at 10:35:00, 14 min 1 s later; the bounds leave room for slow runs.
        assertTrue("102 in " + in15, in15 > 13 * 60000 && in15 < 16 * 60000); // 15 min, seconds zeroed

        alarms().fireAlarm(alarm(100));
        // data_hora appearing marks the end of the sync the alarm started; the alarm has then
        // moved to 09:00 tomorrow.
        waitUntil(() -> prefs.contains("data_hora"));
        assertTrue(prefs.getBoolean("sync", false));
        assertEquals(8, rows("financeiro"));
        assertAlarmAt(100, 1, 9);
    }

    @Test
    public void withoutTheExactAlarmPermissionBootOpensItsSettingsScreen() throws Exception {
        // The shadow denies exact alarms for this test only.
        ShadowAlarmManager.setCanScheduleExactAlarms(false);
        prefs.edit().putBoolean("primeiroAcesso", false).putString("IdAcademia", "1a2b").putString("CodAluno", "101").commit();
        app().sendBroadcast(new Intent(Intent.ACTION_BOOT_COMPLETED));
        shadowOf(Looper.getMainLooper()).idle();

        Intent settings = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertNotNull(settings);
        assertEquals(Settings.ACTION_REQUEST_SCHEDULE_EXACT_ALARM, settings.getAction());
        // The settings screen is opened for this package through a package: URI, and no alarm is
        // set.
        assertEquals("package:" + app().getPackageName(), settings.getDataString());
        assertTrue(alarms().getScheduledAlarms().isEmpty());
    }

    @Test
    public void bootSetsTheAlarmsWhenTheLogFileCannotBeWritten() throws Exception {
        // a folder stands where the log file goes
        File log = new File(app().getExternalFilesDir(Environment.DIRECTORY_DOCUMENTS), "log_1a2b.txt");
        // mkdirs on a child path makes log_1a2b.txt itself a directory, so the log cannot be
        // written there; the name matches the IdAcademia stored next.
        assertTrue(new File(log, "x").mkdirs());
        prefs.edit().putBoolean("primeiroAcesso", false).putString("IdAcademia", "1a2b").putString("CodAluno", "101").commit();
        app().sendBroadcast(new Intent(Intent.ACTION_BOOT_COMPLETED));
        shadowOf(Looper.getMainLooper()).idle();

        // Even though the log cannot be written, all three alarms are still set.
        assertAlarmAt(100, 0, 9);
        assertNotNull(alarm(101));
        assertNotNull(alarm(102));
    }

    @Test
    public void aServerAddressTypedWithHttpIsUsedAsTyped() {
        // dialog_ip stores the address as typed
        prefs.edit().putString("ip_address", "http://192.168.0.10:8080/php/").commit();
        assertEquals("http://192.168.0.10:8080/php/", MyApplication.getInstance().getIP());
        prefs.edit().putString("ip_address", "192.168.0.10:8080/php/").commit();
        assertEquals("http://192.168.0.10:8080/php/", MyApplication.getInstance().getIP());
    }
}
