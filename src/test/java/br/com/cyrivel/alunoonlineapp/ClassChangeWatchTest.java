/*
 * Drives the app's periodic class-change check from the test side. It syncs a student, edits the
 * server's data file, restarts the server and fires the check's alarm, then reads back what the
 * notification manager holds. Notifications are cleared between steps, so each assertion sees only
 * what the latest check posted. checkAgain needs the check's alarm to be scheduled before it fires
 * it, and it knows the run has ended only because the check schedules itself again.
 */
package br.com.cyrivel.alunoonlineapp;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Notification;
import android.app.NotificationManager;

import java.util.List;
import java.util.Optional;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlarmManager.ScheduledAlarm;

import br.com.cyrivel.alunoonlineapp.activitys.AgendaCheckinActivity;

/**
 * The check every 15 minutes (RECEIVER_ALTERACAO_AULA -> AulasTask) announces cancelled,
 * reactivated and changed classes of the student, a changed WOD and new posts, each once.
 */
public class ClassChangeWatchTest extends AppTestBase {

    @Test
    public void changesInTheDataFileAreAnnouncedAtTheNextCheck() throws Exception {
        syncAs("101");
        NotificationManager nm = RuntimeEnvironment.getApplication().getSystemService(NotificationManager.class);
        // The sync's first step is the same check: the data file's changes, no post count yet.
        assertEquals(List.of("Alterações na aula 'Pilates'!", "Seu Treino iCross foi alterado!",
                "Treino/Aula Cancelado(a)!", "Treino/Aula ativo(a) novamente!"), titles(nm));
        // Clearing here means the next assertion sees only the second check's output, so the
        // Pilates change and the reactivation must not appear again.
        nm.cancelAll();

        // Three edits: a cancellation of class 2 for tomorrow is prepended to ocorrencias, the
        // WOD's alterado moves to today 07:00 so it counts as changed again, and post 99 is
        // prepended to posts.
        restartServer(editedText(d -> d
                .replace("\"ocorrencias\": [", "\"ocorrencias\": [{\"aula\": 2, \"dia\": \"today+1\", \"cancelada\": \"S\"},")
                .replace("\"alterado\": \"today-1 22:10:00\"", "\"alterado\": \"today 07:00:00\"")
                .replace("\"posts\": [", "\"posts\": [{\"codigo\": 99, \"professor_codigo\": \"7\", \"professor\": "
                        + "\"Bruno Lima\", \"dia\": \"today\", \"hora\": \"07:00:00\", \"texto\": \"Aula extra sábado.\"},")));
        checkAgain();

        // titles sorts alphabetically, so this list is not the order in which the notifications
        // were posted.
        assertEquals(List.of("Feed de notícias", "Seu Treino iCross foi alterado!", "Treino/Aula Cancelado(a)!"), titles(nm));
        // The new post's notification is read by its id, 100000.
        assertEquals("Nova postagem disponível.", text(shadowOf(nm).getNotification(100000)));
        Notification cancelada = shadowOf(nm).getAllNotifications().stream()
                .filter(n -> "Treino/Aula Cancelado(a)!".equals(n.extras.getString(Notification.EXTRA_TITLE))).findFirst().get();
        assertTrue(text(cancelada).startsWith("'Pilates' agendado(a) para:"));
        // Tapping the cancellation notification opens the check-in agenda.
        assertEquals(AgendaCheckinActivity.class.getName(),
                shadowOf(cancelada.contentIntent).getSavedIntent().getComponent().getClassName());
    }

    @Test
    public void eachChangedWodIsAnnouncedOnce() throws Exception {
        restartServer(editedText(d -> d.replace("\"Tabata: abdominal e flexão\"",
                "\"Tabata: abdominal e flexão\", \"alterado\": \"today 06:00:00\"")));
        syncAs("101");
        NotificationManager nm = RuntimeEnvironment.getApplication().getSystemService(NotificationManager.class);
        assertNotNull(shadowOf(nm).getNotification(42));
        assertNotNull(shadowOf(nm).getNotification(43));
        nm.cancelAll();

        // The data is unchanged since the sync's check, so the already announced WOD change must
        // not be announced again.
        checkAgain();
        assertEquals(List.of(), titles(nm));
    }

    /** Fires the 15-minute check and waits until it has run: its last step schedules the next. */
    private static void checkAgain() throws InterruptedException {
        // orElseThrow fails the test if the check is not scheduled; the wait then holds until the
        // rescheduled alarm appears.
        shadowOf(AgendaCheckinTest.alarms()).fireAlarm(check().orElseThrow());
        waitUntil(() -> check().isPresent());
    }

    static Optional<ScheduledAlarm> check() {
        return shadowOf(AgendaCheckinTest.alarms()).getScheduledAlarms().stream()
                .filter(s -> "RECEIVER_ALTERACAO_AULA".equals(shadowOf(s.operation).getSavedIntent().getAction()))
                .findFirst();
    }

    private static List<String> titles(NotificationManager nm) {
        // Sorting makes the assertions independent of the order in which notifications were
        // posted.
        return shadowOf(nm).getAllNotifications().stream()
                .map(n -> n.extras.getString(Notification.EXTRA_TITLE)).sorted().toList();
    }

    private static String text(Notification n) {
        return n.extras.getCharSequence(Notification.EXTRA_TEXT).toString();
    }
}
