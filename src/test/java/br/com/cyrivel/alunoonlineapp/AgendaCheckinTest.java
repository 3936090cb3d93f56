/*
 * Drives the agenda screen end to end against the test server. Each test syncs a student, opens
 * AgendaCheckinActivity, taps a calendar day and waits for the wait box to hide before reading the
 * class cards. The static helpers at the bottom find cards by title, read texts and button labels,
 * tap check-in and wait for its toast and reload, and list the class reminder alarms; other test
 * classes reuse them. Because the app loads on real threads, every step that sends a request is
 * followed by a polling wait, never by a bare assertion.
 */
package br.com.cyrivel.alunoonlineapp;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlarmManager;
import android.app.AlertDialog;
import android.app.Notification;
import android.app.NotificationManager;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RatingBar;
import android.widget.TextView;

import java.time.DayOfWeek;
import java.time.LocalDate;
import java.time.ZoneId;
import java.util.Arrays;
import java.util.List;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlarmManager.ScheduledAlarm;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import br.com.cyrivel.alunoonlineapp.activitys.AgendaCheckinActivity;
import br.com.cyrivel.alunoonlineapp.activitys.WodActivity;

/**
 * The agenda of a day, check-in and its undo, presence and rating, the class reminder.
 * Days are chosen so that no state depends on the hour: yesterday, tomorrow and today+3.
 */
public class AgendaCheckinTest extends AppTestBase {

    /** The chosen day's classes from the server; Ajuda explains the screen, Hoje goes back. */
    @Test
    public void agendaShowsTheChosenDay() throws Exception {
        // Syncing first stores student 101's login prefs and data, so the agenda opens as that
        // student.
        syncAs("101");
        AgendaCheckinActivity a = openAgenda();
        pick(a, 1);
        // The expected total has one more class when tomorrow is a Saturday: a Saturday gives 5,
        // any other day gives 4.
        int n = LocalDate.now().plusDays(1).getDayOfWeek() == DayOfWeek.SATURDAY ? 5 : 4;
        assertEquals("Aulas / Treinos disponíveis no dia: " + n, text(a, R.id.agn_txt_qtdAulas));
        View pilates = card(a, "Pilates");
        assertEquals("12:00 - 13:00", text(pilates, R.id.infaula_txt_hora));
        assertEquals("Sala 3", text(pilates, R.id.infaula_txt_local));
        // Pilates shows its booked count of 1 with dashes where Cross Training shows a cap of 12.
        assertEquals("1 / ---", text(pilates, R.id.infaula_txt_vagas));
        assertEquals(View.GONE, pilates.findViewById(R.id.infaula_btn_wod).getVisibility());
        assertEquals(View.VISIBLE, card(a, "Cross Training").findViewById(R.id.infaula_btn_wod).getVisibility());

        // clickMenuItem calls the activity's menu handler directly, with no toolbar tap; the help
        // dialog is then the latest AlertDialog.
        shadowOf(a).clickMenuItem(R.id.menu_agn_ajuda);
        AlertDialog help = ShadowAlertDialog.getLatestAlertDialog();
        assertTrue(((TextView) help.findViewById(R.id.Agenda_ttv_ajuda)).getText().toString().startsWith("Agenda de aulas"));

        // Hoje reloads today's classes asynchronously, so the wait must come before reading
        // today's Cross Training count of 2 / 12.
        shadowOf(a).clickMenuItem(R.id.menu_agn_hoje);
        waitLoaded(a);
        assertEquals("2 / 12", text(card(a, "Cross Training"), R.id.infaula_txt_vagas));
    }

    /** Cancelled or full: no button; check-in opens 48 h before; a past day offers confirmation. */
    @Test
    public void buttonsFollowTheRules() throws Exception {
        syncAs("101");
        AgendaCheckinActivity a = openAgenda();
        pick(a, 1);
        View funcional = card(a, "Funcional");
        assertEquals("", button(funcional));
        assertEquals(View.VISIBLE, funcional.findViewById(R.id.infaula_txt_cancelada).getVisibility());
        assertEquals("2 / 2", text(card(a, "Yoga"), R.id.infaula_txt_vagas));
        assertEquals("", button(card(a, "Yoga")));
        assertEquals("FAZER CHECK-IN", button(card(a, "Cross Training")));
        assertEquals("DESFAZER CHECK-IN", button(card(a, "Pilates")));

        // Today+3 is past the 48 h check-in opening, so neither a new check-in nor an undo is
        // offered, even on Pilates.
        pick(a, 3);
        assertEquals("", button(card(a, "Cross Training")));
        assertEquals("", button(card(a, "Pilates")));

        // On a past day the header switches to the count of attended classes, and Cross Training
        // offers confirmation instead of check-in.
        pick(a, -1);
        assertEquals("Aulas / Treinos que participou: 2", text(a, R.id.agn_txt_qtdAulas));
        assertEquals("", button(card(a, "Funcional")));
        assertEquals("CONFIRMAR PRESENÇA", button(card(a, "Cross Training")));
    }

    /** A day tapped while the day tapped before still loads: only its own classes and count. */
    @Test
    public void quickChangeOfDayShowsTheLastDayOnly() throws Exception {
        syncAs("101");
        AgendaCheckinActivity a = openAgenda();
        pick(a, 3);
        String qtd = text(a, R.id.agn_txt_qtdAulas);
        int cards = ((ViewGroup) a.findViewById(R.id.agn_lnl_inflateAulas)).getChildCount();

        ViewGroup row = (ViewGroup) ((ViewGroup) a.findViewById(R.id.calendarView)).getChildAt(0);
        // With index count − 7 + days, count − 6 is tomorrow and count − 4 is today+3; the second
        // tap comes without waiting for the first day's load.
        row.getChildAt(row.getChildCount() - 6).performClick();
        row.getChildAt(row.getChildCount() - 4).performClick();
        waitLoaded(a);
        // Both days' answers have come and gone through their callbacks: no request is in flight.
        waitUntil(() -> Thread.getAllStackTraces().values().stream().noneMatch(t -> Arrays.stream(t).anyMatch(f ->
                f.getClassName().startsWith(AgendaCheckinActivity.AgendaTask.class.getName())
                        || f.getClassName().equals("okhttp3.internal.connection.RealCall$AsyncCall"))));
        // Idling once more runs any UI update the late answer for tomorrow posted, so a stray
        // overwrite would show up before the asserts.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(qtd, text(a, R.id.agn_txt_qtdAulas));
        assertEquals(cards, ((ViewGroup) a.findViewById(R.id.agn_lnl_inflateAulas)).getChildCount());
    }

    /** Undo is allowed until tempo_desfazer_checkin minutes after the start; past it, no undo. */
    @Test
    public void closedUndoWindowHidesTheUndo() throws Exception {
        // The server restarts before the sync so the synced settings carry the new limit: −2880
        // minutes puts the undo deadline 48 h before the start, so a class tomorrow at 12:00
        // closed its undo yesterday at 12:00.
        restartServer(editedText(d -> d.replace("\"tempo_desfazer_checkin\": \"30\"", "\"tempo_desfazer_checkin\": \"-2880\"")));
        syncAs("101");
        AgendaCheckinActivity a = openAgenda();
        pick(a, 1);
        View pilates = card(a, "Pilates");
        assertEquals("1 / ---", text(pilates, R.id.infaula_txt_vagas));
        assertEquals("", button(pilates));
    }

    /** Check-in changes the button and the count and sets both reminders; undo reverses it. */
    @Test
    public void checkInAndUndo() throws Exception {
        syncAs("101");
        AgendaCheckinActivity a = openAgenda();
        pick(a, 1);
        act(a, "Cross Training", "Check-in realizado com sucesso!");
        View cross = card(a, "Cross Training");
        assertEquals("DESFAZER CHECK-IN", button(cross));
        assertEquals("1 / 12", text(cross, R.id.infaula_txt_vagas));
        // Tomorrow's Cross Training starts at 18:00 local time; that instant in epoch milliseconds
        // is the base for both reminders.
        long start = LocalDate.now().plusDays(1).atTime(18, 0).atZone(ZoneId.systemDefault()).toInstant().toEpochMilli();
        List<ScheduledAlarm> r = reminders();
        assertEquals(2, r.size());
        // Reminders are expected 60 and 30 minutes before the start (3600000 and 1800000 ms);
        // triggers are compared in whole minutes and sorted, so seconds and scheduling order don't
        // matter.
        assertEquals(List.of((start - 3600000) / 60000, (start - 1800000) / 60000),
                r.stream().map(s -> s.getTriggerAtMs() / 60000).sorted().toList());

        act(a, "Cross Training", "Check-in desfeito com sucesso!");
        cross = card(a, "Cross Training");
        assertEquals("FAZER CHECK-IN", button(cross));
        assertEquals("0 / 12", text(cross, R.id.infaula_txt_vagas));
        // Undo cancels both RECEIVER_AULA alarms, not just one.
        assertTrue(reminders().isEmpty());
    }

    /** A past class is confirmed (SIM) and rated in dialog_comentar_aula. */
    @Test
    public void pastClassIsConfirmedAndRated() throws Exception {
        syncAs("101");
        AgendaCheckinActivity a = openAgenda();
        pick(a, -1);
        // On a past day the button first opens a confirmation dialog; nothing is sent until SIM is
        // pressed.
        card(a, "Cross Training").findViewById(R.id.infaula_btn_checkin).performClick();
        AlertDialog confirm = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("Deseja realmente confirmar presença nesta aula?", shadowOf(confirm).getMessage().toString());
        confirm.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        // The rating dialog comes from a request thread, so the test polls until some dialog other
        // than the confirmation is the latest.
        waitUntil(() -> ShadowAlertDialog.getLatestAlertDialog() != confirm);
        AlertDialog rate = ShadowAlertDialog.getLatestAlertDialog();
        // The app shows it from its request thread, whose Looper runs it: the user acts there.
        rate.getWindow().getDecorView().post(() -> {
            ((RatingBar) rate.findViewById(R.id.dlgcom_rtg_nota)).setRating(4);
            ((EditText) rate.findViewById(R.id.dlgcom_txt_comentario)).setText("Ótima aula");
            rate.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        });
        waitToast("Obrigado pela sua avaliação!");
        waitLoaded(a);
        assertEquals("", button(card(a, "Cross Training")));
    }

    /** Only the 30-minute reminder wanted; when it goes off, its notification opens the agenda. */
    @Test
    public void reminderNotificationOpensTheAgenda() throws Exception {
        syncAs("101");
        // Turning off the one-hour preference before the check-in leaves only the 30-minute alarm.
        prefs.edit().putBoolean("lembrar_aula_1hora", false).commit();
        AgendaCheckinActivity a = openAgenda();
        pick(a, 1);
        // The card's tag holds the class code, and the notification is looked up by that code.
        int cod = (Integer) card(a, "Cross Training").findViewById(R.id.infaula_crd_aula).getTag();
        act(a, "Cross Training", "Check-in realizado com sucesso!");
        List<ScheduledAlarm> r = reminders();
        assertEquals(1, r.size());
        // fireAlarm delivers the alarm's PendingIntent as if its time had come; the test then
        // waits for the notification instead of expecting it at once.
        shadowOf(alarms()).fireAlarm(r.get(0));
        NotificationManager nm = RuntimeEnvironment.getApplication().getSystemService(NotificationManager.class);
        waitUntil(() -> shadowOf(nm).getNotification(cod) != null);
        Notification n = shadowOf(nm).getNotification(cod);
        assertEquals("Faltam 30 minutos", n.extras.getString(Notification.EXTRA_TITLE));
        assertEquals("A aula 'Cross Training' começará em breve.", n.extras.getCharSequence(Notification.EXTRA_TEXT).toString());
        assertEquals(AgendaCheckinActivity.class.getName(), shadowOf(n.contentIntent).getSavedIntent().getComponent().getClassName());
    }

    /** A 429 refusal shows the server's words and leaves the list alone: a stale screen checks in again. */
    @Test
    public void refusal429LeavesTheList() throws Exception {
        syncAs("101");
        // The stale screen loads tomorrow first; the second screen then checks in to the same
        // class, so the stale one still offers FAZER CHECK-IN.
        AgendaCheckinActivity stale = openAgenda();
        pick(stale, 1);
        AgendaCheckinActivity other = openAgenda();
        pick(other, 1);
        act(other, "Cross Training", "Check-in realizado com sucesso!");
        View cross = card(stale, "Cross Training");
        cross.findViewById(R.id.infaula_btn_checkin).performClick();
        // The server refuses the repeat, and its message becomes the toast text.
        waitToast("Você já fez check-in nesta aula.");
        shadowOf(Looper.getMainLooper()).idle();
        // assertSame proves the card view was not rebuilt: the refusal triggers no reload, so the
        // button and count stay stale.
        assertSame(cross, card(stale, "Cross Training"));
        assertEquals("FAZER CHECK-IN", button(cross));
        assertEquals("0 / 12", text(cross, R.id.infaula_txt_vagas));
    }

    /** A locked student (TRANCADO) sees only the status picture on the agenda and on the WOD. */
    @Test
    public void lockedStudentSeesTheStatusOnly() throws Exception {
        syncAs("103");
        // The activity is built directly rather than through openAgenda, which would wait for the
        // wait box to hide.
        AgendaCheckinActivity a = Robolectric.buildActivity(AgendaCheckinActivity.class).setup().get();
        assertEquals(View.GONE, a.findViewById(R.id.appBarLayout).getVisibility());
        assertEquals(View.GONE, a.findViewById(R.id.agn_scl_aulas).getVisibility());
        assertEquals(R.drawable.nao_acesso, picture(a, R.id.agn_img_principal));
        WodActivity w = Robolectric.buildActivity(WodActivity.class).setup().get();
        assertEquals(R.drawable.nao_acesso, picture(w, R.id.wod_img_principal));
    }

    // ---------------------------------------------------------------- helpers (also used by WodTest, ClassChangeWatchTest)

    static AgendaCheckinActivity openAgenda() throws InterruptedException {
        // setup runs create, start and resume; the day's classes then load in the background.
        AgendaCheckinActivity a = Robolectric.buildActivity(AgendaCheckinActivity.class).setup().get();
        waitLoaded(a);
        return a;
    }

    /** The day's answer is on the screen: the wait box is gone. */
    static void waitLoaded(Activity a) throws InterruptedException {
        // The aguarde box turning GONE marks the day's answer as drawn; it is polled while the
        // main looper idles.
        waitUntil(() -> a.findViewById(R.id.aguarde).getVisibility() == View.GONE);
    }

    /** Taps the date `days` from today in the calendar's row, which ends six days ahead. */
    static void pick(Activity a, int days) throws InterruptedException {
        ViewGroup row = (ViewGroup) ((ViewGroup) a.findViewById(R.id.calendarView)).getChildAt(0);
        // The row's last child is today+6, so today sits at count − 7: in a 14-child row, days 1
        // gives index 8 and days −1 gives index 6.
        row.getChildAt(row.getChildCount() - 7 + days).performClick();
        waitLoaded(a);
    }

    static View card(Activity a, String titulo) {
        ViewGroup list = a.findViewById(R.id.agn_lnl_inflateAulas);
        // The first card whose title matches is returned; a missing title fails the test with that
        // title in the message.
        for (int i = 0; i < list.getChildCount(); i++)
            if (text(list.getChildAt(i), R.id.infaula_txt_titulo).equals(titulo))
                return list.getChildAt(i);
        throw new AssertionError("no class " + titulo);
    }

    static String text(Activity a, int id) {
        return text(a.findViewById(android.R.id.content), id);
    }

    static String text(View v, int id) {
        return ((TextView) v.findViewById(id)).getText().toString();
    }

    /** The card's check-in button text, "" when it shows none. */
    static String button(View card) {
        TextView b = card.findViewById(R.id.infaula_btn_checkin);
        return b.getVisibility() == View.VISIBLE ? b.getText().toString() : "";
    }

    static int picture(Activity a, int id) {
        // Robolectric's shadow records which resource id a drawable was created from, and that id
        // is what gets compared.
        return shadowOf(((ImageView) a.findViewById(id)).getDrawable()).getCreatedFromResId();
    }

    static void waitToast(String text) throws InterruptedException {
        // Only the latest toast is compared, so a toast with the same text left from an earlier
        // step ends the wait at once.
        waitUntil(() -> text.equals(ShadowToast.getTextOfLatestToast()));
    }

    /** Taps the class's check-in button and waits for the answer and the reloaded day. */
    static void act(Activity a, String titulo, String resposta) throws InterruptedException {
        // The same button serves check-in and undo; the toast text says which answer to wait for,
        // and the reload wait that follows makes sure the cards are fresh.
        card(a, titulo).findViewById(R.id.infaula_btn_checkin).performClick();
        waitToast(resposta);
        waitLoaded(a);
    }

    static AlarmManager alarms() {
        return RuntimeEnvironment.getApplication().getSystemService(AlarmManager.class);
    }

    /** The class reminders set: RECEIVER_AULA alarms. */
    static List<ScheduledAlarm> reminders() {
        // Other alarms, such as the sync alarm, are left out by matching the saved intent's
        // action.
        return shadowOf(alarms()).getScheduledAlarms().stream()
                .filter(s -> "RECEIVER_AULA".equals(shadowOf(s.operation).getSavedIntent().getAction())).toList();
    }
}
