/*
 * Tests the bills screen and the daily 10:00 receiver against the test server's data for student
 * 101. dataFile picks an edited copy of the data by the running test's name, so each scenario
 * starts from its own due dates, validities or gym flag before syncAs loads it. openFinanceiro
 * builds FinanceiroActivity and makes sure the views of all three tabs exist. rows and text read
 * those views back as strings, and day and money format the expected values to match the screen's
 * text. fireAlarm calls MyReceiver directly and collects the posted notifications into an array
 * indexed by id: 10 bills, 20 exam, 30 evaluation, 40 birthday.
 */
package br.com.cyrivel.alunoonlineapp;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlarmManager;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.viewpager.widget.ViewPager;

import com.google.gson.JsonObject;

import java.nio.file.Path;
import java.text.DecimalFormat;
import java.time.LocalDate;
import java.time.ZoneId;
import java.time.format.DateTimeFormatter;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TestName;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlarmManager.ScheduledAlarm;

import br.com.cyrivel.alunoonlineapp.activitys.FinanceiroActivity;
import br.com.cyrivel.alunoonlineapp.activitys.FinanceiroPrxContasActivity;
import br.com.cyrivel.alunoonlineapp.activitys.NotificacoesAniversarioActivity;
import br.com.cyrivel.alunoonlineapp.activitys.NotificacoesExameActivity;

/**
 * The bills screen (Vencido / Realizado / A vencer) and the 10:00 alerts (bills, medical
 * exam, evaluation, birthday). Maria (101): paid bills at today-65, -35, -20; unpaid at today-10,
 * -5, +2, +10, +32; exam valid until today+3; birthday today. The gym's alert windows: 5 days
 * before, 3 after; exam repeated daily (D), evaluation once (U).
 */
public class FinanceiroTest extends AppTestBase {

    /**
     * Supplies the running test's name to dataFile.
     */
    @Rule
    public TestName name = new TestName();

    private final Context app = RuntimeEnvironment.getApplication();
    /**
     * nm is the manager that fireAlarm clears and then reads.
     */
    private final NotificationManager nm = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);

    @Override
    protected Path dataFile() {
        // Each case must match a test method's name exactly; a renamed test falls through to the
        // default data and loses its edit.
        switch (name.getMethodName()) {
            case "exibeApenasUltimoPagtoShowsTheLatestPaidAndTheNextBillOnly":
                return editedData(root -> root.getAsJsonObject("academia").addProperty("exibe_apenas_ultimo_pagto", "S"));
            case "aBillDueTodayIsUpcomingAndTheAlertTakesBillsDueWithinCarenciaDays":
                // The bills are edited by their index in Maria's contas, so these cases depend on
                // the order of the bills in the data file.
                return editedData(root -> maria(root).getAsJsonArray("contas").get(5).getAsJsonObject().addProperty("vencimento", "today"));
            case "examAlertFromTheFirstDayOfItsWindowEveryDayEvaluationNotBeforeItsWindow":
                // Exam today+5 falls on the first day of its 5-day window; evaluation today+6 is
                // one day before its window.
                return editedData(root -> validities(root, "today+5", "today+6"));
            case "evaluationAlertUntilTheLastDayOfItsWindowOnceExamNotAfterItsWindow":
                // Exam today-4 is one day past the 3-day window after expiry; evaluation today-3
                // is on that window's last day.
                return editedData(root -> validities(root, "today-4", "today-3"));
            case "anOverdueBillWithAnEmptyDueDateIsListedWithThePlaceholder":
                return editedData(root -> maria(root).getAsJsonArray("contas").get(4).getAsJsonObject().addProperty("vencimento", ""));
            case "anUpcomingBillWithANullDueDateIsListedWithThePlaceholder":
                // The due date becomes the text null, not a JSON null.
                return editedData(root -> maria(root).getAsJsonArray("contas").get(6).getAsJsonObject().addProperty("vencimento", "null"));
            default:
                return super.dataFile();
        }
    }

    @Test
    public void tabsShowOverduePaidAndUpcomingBillsGroupedWithTotals() throws Exception {
        syncAs("101");
        FinanceiroActivity activity = openFinanceiro();

        // Vencido: unpaid and due before today, oldest first.
        assertEquals(money(155.5), text(activity, R.id.finPnd_ttv_inputTotalGeral));
        // The 155.5 total is this 120 tuition plus the 35.5 product.
        assertEquals(money(120) + " Qtd. = 1", text(activity, R.id.finPnd_ttv_subTotalMensalidade) + " " + text(activity, R.id.finPnd_ttv_qtdMensalidades));
        assertEquals(money(35.5) + " Qtd. = 1", text(activity, R.id.finPnd_ttv_subTotalProdutos) + " " + text(activity, R.id.finPnd_ttv_qtdProdutos));
        // This list has no overdue bills, so its section is hidden.
        assertEquals(View.GONE, activity.findViewById(R.id.finPnd_lnl_principalContas).getVisibility());
        assertEquals(Arrays.asList(day(-5)), rows(activity, R.id.finPnd_lnl_pendentes_mensalidades, R.id.finPnd_ttv_dtVencimento));
        assertEquals(Arrays.asList(day(-10)), rows(activity, R.id.finPnd_lnl_pendentes_produtos, R.id.finPnd_ttv_dtVencimento));

        // Realizado: paid, latest due first, totals of the charged values.
        assertEquals(money(285.9), text(activity, R.id.finRlz_ttv_inputTotalGeral));
        // The 285.9 total is 240 from two tuition payments plus 45.9 from one product.
        assertEquals(money(240) + " Qtd. = 2", text(activity, R.id.finRlz_ttv_subTotalMensalidade) + " " + text(activity, R.id.finRlz_ttv_qtdMensalidades));
        assertEquals(money(45.9) + " Qtd. = 1", text(activity, R.id.finRlz_ttv_subTotalProdutos) + " " + text(activity, R.id.finRlz_ttv_qtdProdutos));
        assertEquals(Arrays.asList(day(-35), day(-65)), rows(activity, R.id.finRlz_lnl_realizados_mensalidades, R.id.finRlz_ttv_dtVencimento));

        // A vencer: unpaid from today on; "Avaliação Física" is neither tuition nor product.
        assertEquals(money(300), text(activity, R.id.finPrx_ttv_inputTotalGeral));
        // The 300 total is 240 from tuition due today+2 and today+32 plus 60 from one other bill.
        assertEquals(money(240) + " Qtd. = 2", text(activity, R.id.finPrx_ttv_subTotalMensalidade) + " " + text(activity, R.id.finPrx_ttv_qtdMensalidades));
        assertEquals(money(60) + " Qtd. = 1", text(activity, R.id.finPrx_ttv_subTotalContas) + " " + text(activity, R.id.finPrx_ttv_qtdContas));
        assertEquals(View.GONE, activity.findViewById(R.id.finPrx_lnl_principalProdutos).getVisibility());
        assertEquals(Arrays.asList(day(2), day(32)), rows(activity, R.id.finPrx_lnl_mensalidades, R.id.finPrx_ttv_dtVencimento));

        // The arrow opens a row's details.
        View overdue = ((LinearLayout) activity.findViewById(R.id.finPnd_lnl_pendentes_mensalidades)).getChildAt(0);
        // The arrow shows the row's detail panel, which gives the bill type and the days overdue:
        // 5 for the today-5 bill.
        overdue.findViewById(R.id.finPnd_img).performClick();
        assertEquals(View.VISIBLE, overdue.findViewById(R.id.finPnd_rll_detalhe).getVisibility());
        assertEquals("MENSALIDADE 5 dia(s).", text(overdue, R.id.finPnd_ttv_inputTipoConta) + " " + text(overdue, R.id.finPnd_ttv_inputEmAtraso));
        View paid = ((LinearLayout) activity.findViewById(R.id.finRlz_lnl_realizados_produtos)).getChildAt(0);
        paid.findViewById(R.id.finRlz_img).performClick();
        // For a paid row the detail gives the payment date and the amount paid.
        assertEquals(day(-20) + " " + money(45.9), text(paid, R.id.finRlz_ttv_inputPagoEm) + " " + text(paid, R.id.finRlz_ttv_inputValorPago));
    }

    @Test
    public void anOverdueBillWithAnEmptyDueDateIsListedWithThePlaceholder() throws Exception {
        syncAs("101");
        FinanceiroActivity activity = openFinanceiro();

        // An empty due date sorts before every date, so the bill is overdue; its days are unknown.
        assertEquals(money(155.5), text(activity, R.id.finPnd_ttv_inputTotalGeral));
        // The total is unchanged because the bill stays overdue; only its date text differs.
        assertEquals(Arrays.asList("--/--/----"), rows(activity, R.id.finPnd_lnl_pendentes_mensalidades, R.id.finPnd_ttv_dtVencimento));
        assertEquals(Arrays.asList(day(-10)), rows(activity, R.id.finPnd_lnl_pendentes_produtos, R.id.finPnd_ttv_dtVencimento));
    }

    @Test
    public void anUpcomingBillWithANullDueDateIsListedWithThePlaceholder() throws Exception {
        syncAs("101");
        FinanceiroActivity activity = openFinanceiro();

        // The text "null" sorts after every date, so the bill is upcoming; its days are unknown.
        assertEquals(money(300), text(activity, R.id.finPrx_ttv_inputTotalGeral));
        // The total stays at 300 and the bill stays in the other-bills list, shown with the
        // placeholder date.
        assertEquals(Arrays.asList("--/--/----"), rows(activity, R.id.finPrx_lnl_contas, R.id.finPrx_ttv_dtVencimento));
        assertEquals(Arrays.asList(day(2), day(32)), rows(activity, R.id.finPrx_lnl_mensalidades, R.id.finPrx_ttv_dtVencimento));
    }

    @Test
    public void exibeApenasUltimoPagtoShowsTheLatestPaidAndTheNextBillOnly() throws Exception {
        syncAs("101");
        FinanceiroActivity activity = openFinanceiro();

        assertEquals(money(155.5), text(activity, R.id.finPnd_ttv_inputTotalGeral));
        // Only the latest payment, the 45.9 product paid at today-20, remains in Realizado.
        assertEquals(money(45.9), text(activity, R.id.finRlz_ttv_inputTotalGeral));
        assertEquals(Arrays.asList(day(-20)), rows(activity, R.id.finRlz_lnl_realizados_produtos, R.id.finRlz_ttv_dtVencimento));
        assertEquals(View.GONE, activity.findViewById(R.id.finRlz_lnl_principalMensalidades).getVisibility());
        // Only the next bill, the 120 due at today+2, remains in A vencer.
        assertEquals(money(120), text(activity, R.id.finPrx_ttv_inputTotalGeral));
        assertEquals(Arrays.asList(day(2)), rows(activity, R.id.finPrx_lnl_mensalidades, R.id.finPrx_ttv_dtVencimento));

        // The alert takes only the next bill too, even with a window that holds three.
        prefs.edit().putInt("carencia_prxContas", 40).commit();
        // A 40-day window would reach today+2, today+10 and today+32, yet the count is 1.
        assertEquals("Você possui 1 conta(s) a vencer nos próximos dias.", content(fireAlarm()[10]));
    }

    @Test
    public void aBillDueTodayIsUpcomingAndTheAlertTakesBillsDueWithinCarenciaDays() throws Exception {
        syncAs("101");
        FinanceiroActivity activity = openFinanceiro();
        assertEquals(Arrays.asList(day(-5)), rows(activity, R.id.finPnd_lnl_pendentes_mensalidades, R.id.finPnd_ttv_dtVencimento));
        View today = ((LinearLayout) activity.findViewById(R.id.finPrx_lnl_mensalidades)).getChildAt(0);
        // A bill due today sits in A vencer with the Vence Hoje label, not in Vencido.
        assertEquals(day(0) + " Vence Hoje", text(today, R.id.finPrx_ttv_dtVencimento) + " " + text(today, R.id.finPrx_ttv_labelVenceEm));

        // Window: from carencia days before the due date up to the due date (today+10 is one day out).
        prefs.edit().putInt("carencia_prxContas", 9).commit();
        // With 9 days the window runs from today to today+9, so only today's bill counts.
        Notification bills = fireAlarm()[10];
        assertEquals("Você possui 1 conta(s) a vencer nos próximos dias.", content(bills));
        assertEquals(Arrays.asList(day(0) + " " + money(120)),
                rows(open(bills), R.id.finPrx_lnl_contas, R.id.finPrx_ttv_dtVencimento, R.id.finPrx_ttv_valorConta));

        prefs.edit().putInt("carencia_prxContas", 10).commit();
        // With 10 days, today+10 enters the window and the count becomes 2.
        assertEquals("Você possui 2 conta(s) a vencer nos próximos dias.", content(fireAlarm()[10]));
    }

    @Test
    public void alarmAt10RaisesBillExamAndBirthdayAlertsThatOpenTheirScreens() throws Exception {
        syncAs("101");
        Notification[] posted = fireAlarm();

        // Only today+2 lies within the default 5 days.
        assertEquals("Alerta Financeiro", title(posted[10]));
        // open follows the notification's content intent into the upcoming-bills screen.
        Activity bills = open(posted[10]);
        assertEquals(FinanceiroPrxContasActivity.class, bills.getClass());
        assertEquals(Arrays.asList(day(2) + " " + money(120)),
                rows(bills, R.id.finPrx_lnl_contas, R.id.finPrx_ttv_dtVencimento, R.id.finPrx_ttv_valorConta));
        View row = ((LinearLayout) bills.findViewById(R.id.finPrx_lnl_contas)).getChildAt(0);
        row.findViewById(R.id.finPrx_img).performClick();
        // The detail gives the type and the days until the bill is due: 2 for today+2.
        assertEquals("MENSALIDADE 2 dia(s).", text(row, R.id.finPrx_ttv_inputTipoConta) + " " + text(row, R.id.finPrx_ttv_inputVenceEm));

        Activity exam = open(posted[20]);
        assertEquals(NotificacoesExameActivity.class, exam.getClass());
        // The exam, valid until today+3, falls within the 5-day window before expiry.
        assertEquals("Vencimento do Exame Médico: Seu exame médico vence em 3 dias.",
                text(exam, R.id.txtTitulo) + ": " + text(exam, R.id.txtMensagem));

        // The evaluation is valid for 60 more days: no alert.
        assertNull(posted[30]);

        // The birthday alert's own text is generic; the message is shown only on its screen.
        assertEquals("Clique aqui para ler a mensagem ...", content(posted[40]));
        Activity birthday = open(posted[40]);
        assertEquals(NotificacoesAniversarioActivity.class, birthday.getClass());
        assertEquals("Feliz Aniversário!: Feliz aniversário! Toda a equipe deseja um ótimo dia.",
                text(birthday, R.id.txtTitulo) + ": " + text(birthday, R.id.txtMensagem));

        // The next alarm: tomorrow at 10:00.
        long tomorrow10 = LocalDate.now().plusDays(1).atTime(10, 0).atZone(ZoneId.systemDefault()).toInstant().toEpochMilli();
        // tomorrow10 is computed in the system zone, and the receiver's next run is the first
        // alarm whose action is ACTION_FINC.
        AlarmManager alarms = (AlarmManager) app.getSystemService(Context.ALARM_SERVICE);
        ScheduledAlarm next = shadowOf(alarms).getScheduledAlarms().stream()
                .filter(a -> MyReceiver.ACTION_FINC.equals(shadowOf(a.operation).getSavedIntent().getAction()))
                .findFirst().get();
        // The times are compared in whole seconds, so sub-second differences in the scheduled time
        // do not fail the test.
        assertEquals(tomorrow10 / 1000, next.getTriggerAtMs() / 1000);
    }

    @Test
    public void examAlertFromTheFirstDayOfItsWindowEveryDayEvaluationNotBeforeItsWindow() throws Exception {
        syncAs("101");
        for (int run = 0; run < 2; run++) {
            // Both runs must show the exam alert because it repeats daily, while the today+6
            // evaluation stays outside its window each time.
            Notification[] posted = fireAlarm();
            assertEquals("Seu exame médico vence em 5 dias.", content(posted[20]));
            assertNull(posted[30]);
        }
    }

    @Test
    public void evaluationAlertUntilTheLastDayOfItsWindowOnceExamNotAfterItsWindow() throws Exception {
        syncAs("101");
        Notification[] posted = fireAlarm();
        assertEquals("Vencimento da Avaliação Física", title(posted[30]));
        // Three days after expiry is the last day of the 3-day window after it.
        assertEquals("Sua avaliação física venceu a 3 dias.", text(open(posted[30]), R.id.txtMensagem));
        assertNull(posted[20]);

        // The evaluation alert is raised once only, so a second run on the same data raises none.
        assertNull(fireAlarm()[30]);
    }

    // ---- helpers

    private static JsonObject maria(JsonObject root) {
        // Maria is the first entry of alunos.
        return root.getAsJsonArray("alunos").get(0).getAsJsonObject();
    }

    /** Maria's medical exam and her latest evaluation (codigo 12) valid until the given days. */
    private static void validities(JsonObject root, String exam, String evaluation) {
        maria(root).getAsJsonObject("ficha").addProperty("vnc_exame_medico", exam);
        maria(root).getAsJsonArray("avaliacoes").get(1).getAsJsonObject().addProperty("data_validade", evaluation);
    }

    private FinanceiroActivity openFinanceiro() {
        FinanceiroActivity activity = Robolectric.buildActivity(FinanceiroActivity.class).setup().get();
        // The middle page keeps both others alive.
        ((ViewPager) activity.findViewById(R.id.container)).setCurrentItem(1, false);
        // Idling runs the pending work, so the pages' views exist before the tests look them up.
        shadowOf(Looper.getMainLooper()).idle();
        return activity;
    }

    /**
     * The 10:00 alarm's broadcast; waits for the birthday alert, the last one the receiver raises
     * (Maria's birthday is today), and returns the notifications by id.
     */
    private Notification[] fireAlarm() throws InterruptedException {
        // Clearing first keeps a previous run's notifications out of the array, which the repeat
        // and once-only checks rely on.
        nm.cancelAll();
        // The receiver is called directly with the intent its alarm carries; no alarm is fired.
        new MyReceiver().onReceive(app, new Intent(app, MyReceiver.class).setAction(MyReceiver.ACTION_FINC));
        // 41 slots let ids 0 to 40 index the array directly.
        Notification[] byId = new Notification[41];
        waitUntil(() -> {
            // Ids above 40 are skipped to stay in bounds, and the array is filled again on each
            // poll until the birthday alert (id 40) appears.
            Arrays.stream(nm.getActiveNotifications()).filter(n -> n.getId() <= 40).forEach(n -> byId[n.getId()] = n.getNotification());
            return byId[40] != null;
        });
        return byId;
    }

    /** Starts the activity a notification opens, as a tap on it does. */
    private static Activity open(Notification notification) throws Exception {
        // A content intent may hold several intents; the last one is the activity that a tap
        // brings to the front.
        Intent[] intents = shadowOf(notification.contentIntent).getSavedIntents();
        Intent intent = intents[intents.length - 1];
        return Robolectric.buildActivity(Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class), intent).setup().get();
    }

    private static String title(Notification n) {
        // String.valueOf turns a missing extra into the text null instead of throwing.
        return String.valueOf(n.extras.getCharSequence(Notification.EXTRA_TITLE));
    }

    private static String content(Notification n) {
        return String.valueOf(n.extras.getCharSequence(Notification.EXTRA_TEXT));
    }

    private static String text(Activity activity, int id) {
        // Searches the whole window through its decor view.
        return text(activity.getWindow().getDecorView(), id);
    }

    private static String text(View view, int id) {
        return ((TextView) view.findViewById(id)).getText().toString();
    }

    /** The texts of each row of a list, joined by spaces. */
    private static List<String> rows(Activity activity, int listId, int... ids) {
        // Builds one entry per child row from the texts of the given ids, in order; with a date id
        // and an amount id a row reads as the date, a space, then the amount.
        LinearLayout list = activity.findViewById(listId);
        List<String> rows = new ArrayList<>();
        for (int i = 0; i < list.getChildCount(); i++) {
            List<String> texts = new ArrayList<>();
            for (int id : ids) texts.add(text(list.getChildAt(i), id));
            rows.add(String.join(" ", texts));
        }
        return rows;
    }

    private static String day(int fromToday) {
        // Formats the day relative to today's local date with the dd/MM/yyyy pattern that the
        // screen's dates match.
        return LocalDate.now().plusDays(fromToday).format(DateTimeFormatter.ofPattern("dd/MM/yyyy"));
    }

    private static String money(double value) {
        // The pattern gives a literal R$ prefix, thousands grouping and exactly two decimals, so
        // 155.5 prints with two decimal places; the separators follow the default locale.
        return new DecimalFormat("R$ #,##0.00").format(value);
    }
}
