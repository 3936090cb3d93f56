/*
 * Runs the stopwatch, the countdown and count-up timer, EMOM and Tabata on a paused Choreographer,
 * moving the main looper's clock by hand so elapsed time is exact. Each run passes from
 * TimersActivity through ConfigTimersActivity (the stopwatch skips it) to ExecutaTimersActivity by
 * the intents each screen starts, and waits out the 3-2-1 pictures before timing. Rotations are
 * made by hand as pause, stop, save state and destroy, then a new screen from that state, to show
 * that times and controls survive. Windows are marked visible for the whole class so Chronometer
 * views tick.
 */
package br.com.cyrivel.alunoonlineapp;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import java.time.Duration;
import java.util.function.Consumer;

import org.junit.AfterClass;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowChoreographer;

import br.com.cyrivel.alunoonlineapp.activitys.ConfigTimersActivity;
import br.com.cyrivel.alunoonlineapp.activitys.ExecutaTimersActivity;
import br.com.cyrivel.alunoonlineapp.activitys.TimersActivity;

/** The stopwatch, and the timer, EMOM and Tabata set up in ConfigTimersActivity, each run to its end. */
@RunWith(RobolectricTestRunner.class)
public class TimersTest {

    /**
     * Built fresh for each test by abreTimers; every flow starts from it.
     */
    private TimersActivity timers;

    /** As on a device, the windows shown are visible: a Chronometer only ticks in a visible window. */
    @BeforeClass
    public static void janelasVisiveis() {
        // Set before any activity of the class is built; limpa clears it afterwards so other test
        // classes do not inherit it.
        System.setProperty("robolectric.areWindowsMarkedVisible", "true");
    }

    @AfterClass
    public static void limpa() {
        System.clearProperty("robolectric.areWindowsMarkedVisible");
    }

    @Before
    public void abreTimers() {
        ShadowChoreographer.setPaused(true); // frames only as the test moves the clock
        timers = Robolectric.buildActivity(TimersActivity.class).setup().get();
    }

    /**
     * Builds the next screen from the intent the given screen started, so the config extras reach
     * it; fails if the started screen is of another type.
     */
    private static <T extends Activity> ActivityController<T> proxima(Activity de, Class<T> tipo) {
        Intent intent = shadowOf(de).getNextStartedActivity();
        assertEquals(tipo.getName(), intent.getComponent().getClassName());
        return Robolectric.buildActivity(tipo, intent).setup();
    }

    private static void passa(long ms) {
        // idleFor moves the looper clock and runs every task due within that span, so ticks fire
        // as if that much time had passed.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ms));
    }

    /** The 3-2-1-go pictures run until they end and the timer's panel shows. */
    private static void esperaContagem(ExecutaTimersActivity exe) {
        // Polls in 100 ms steps for at most 200 steps, i.e. 20 s of clock, until the panel shows
        // and the countdown picture is gone; the asserts after it fail if that never happens.
        for (int i = 0; i < 200 && (exe.findViewById(R.id.exeTimer_cst_timer).getVisibility() != View.VISIBLE
                || exe.findViewById(R.id.exeTimer_img_contagem).getVisibility() != View.GONE); i++)
            passa(100);
        assertEquals(View.VISIBLE, exe.findViewById(R.id.exeTimer_cst_timer).getVisibility());
        assertEquals(View.GONE, exe.findViewById(R.id.exeTimer_img_contagem).getVisibility());
    }

    private static String texto(Activity act, int id) {
        return ((TextView) act.findViewById(id)).getText().toString();
    }

    @Test
    public void stopwatchCountsUntilPausedAndRestartsAtZero() {
        timers.findViewById(R.id.timer_btn_cronometro).performClick();
        ExecutaTimersActivity exe = proxima(timers, ExecutaTimersActivity.class).get();
        assertEquals(View.GONE, exe.findViewById(R.id.exeTimer_cst_timer).getVisibility()); // waits for Start
        // Five seconds without Start still leave the panel hidden, so nothing starts on its own.
        passa(5000);
        assertEquals(View.GONE, exe.findViewById(R.id.exeTimer_cst_timer).getVisibility());

        exe.findViewById(R.id.exeTimer_btn_iniciar).performClick();
        esperaContagem(exe);
        // 10.5 s after the 3-2-1: the half second keeps the reading at 00:10, clear of the turn to
        // 00:11.
        passa(10500);
        exe.findViewById(R.id.exeTimer_btn_pause).performClick();
        // The 3 s spent paused do not count, so the reading is still 00:10.
        passa(3000);
        assertEquals("00:10", texto(exe, R.id.chronometer));
        assertTrue(exe.findViewById(R.id.exeTimer_btn_iniciar).isEnabled());

        exe.findViewById(R.id.exeTimer_btn_iniciar).performClick(); // resumes
        passa(2000);
        // Resuming adds only the 2 s that follow: 00:12.
        assertEquals("00:12", texto(exe, R.id.chronometer));
        exe.findViewById(R.id.exeTimer_btn_reiniciar).performClick();
        // Restart shows 00:00 at once, with no clock moved.
        assertEquals("00:00", texto(exe, R.id.chronometer));
    }

    /** The screen configured and opened; the rotation tests turn it through its controller. */
    private ActivityController<ExecutaTimersActivity> configura(int botao, int iniciar, Consumer<ConfigTimersActivity> preenche) {
        // The timer's button opens ConfigTimersActivity and preenche fills its fields; the
        // controller is returned instead of the activity so gira can rotate it.
        timers.findViewById(botao).performClick();
        ConfigTimersActivity conf = proxima(timers, ConfigTimersActivity.class).get();
        preenche.accept(conf);
        conf.findViewById(iniciar).performClick();
        return proxima(conf, ExecutaTimersActivity.class);
    }

    private ExecutaTimersActivity inicia(int botao, int iniciar, Consumer<ConfigTimersActivity> preenche) {
        ExecutaTimersActivity exe = configura(botao, iniciar, preenche).get();
        esperaContagem(exe);
        return exe;
    }

    /**
     * A rotation, as on a device: the screen is paused, stopped, saves its state and is destroyed,
     * and a new one is made from that state. (ActivityController.recreate waits for a frame of the
     * new window, which the paused Choreographer only gives as the clock moves.)
     */
    private static ActivityController<ExecutaTimersActivity> gira(ActivityController<ExecutaTimersActivity> tela) {
        Bundle estado = new Bundle();
        // The same teardown a device does on rotation; the Bundle filled here is what the new
        // screen restores from.
        tela.pause().stop().saveInstanceState(estado).destroy();
        // The old intent is reused, so the new screen gets the same configuration extras.
        return Robolectric.buildActivity(ExecutaTimersActivity.class, tela.getIntent()).setup(estado);
    }

    private static void digita(Activity act, int id, String valor) {
        ((EditText) act.findViewById(id)).setText(valor);
    }

    /** Before its time the timer still runs; at its time it ends and offers to run again. */
    private static void terminaEm(ExecutaTimersActivity exe, long ms) {
        // Checks half a second before and half a second after ms, so the end must fall within that
        // one second.
        passa(ms - 500);
        assertEquals(View.GONE, exe.findViewById(R.id.exeTimer_btn_executarNovamente).getVisibility());
        passa(1000);
        assertEquals(View.VISIBLE, exe.findViewById(R.id.exeTimer_btn_executarNovamente).getVisibility());
    }

    @Test
    public void eachConfiguredTimerRunsToItsEnd() {
        ExecutaTimersActivity exe = inicia(R.id.timer_btn_temporizador, R.id.confTimer_btn_iniciaTimer, c -> {
            digita(c, R.id.confTimer_edt_minutos, "0");
            digita(c, R.id.confTimer_edt_segundos, "5"); // counting down, the default
        });
        passa(3500);
        // After 3.5 s of a 5 s countdown the reading is 5 − 3 = 00:02.
        assertEquals("00:02", texto(exe, R.id.exeTimer_ttv_cronometroRegressivo)); // 00:05 in the first second
        terminaEm(exe, 2500); // 6 s: the countdown adds a second
        // At its end the countdown rests at 00:00.
        assertEquals("00:00", texto(exe, R.id.exeTimer_ttv_cronometroRegressivo));

        exe = inicia(R.id.timer_btn_temporizador, R.id.confTimer_btn_iniciaTimer, c -> {
            c.findViewById(R.id.confTimer_rdb_progressivo).performClick();
            digita(c, R.id.confTimer_edt_minutos, "0");
            digita(c, R.id.confTimer_edt_segundos, "5");
        });
        passa(3500);
        // Counting up, 3.5 s reads 00:03.
        assertEquals("00:03", texto(exe, R.id.chronometer));
        // 3.5 + 1.5 = 5 s, exactly the configured time, without the countdown's extra second.
        terminaEm(exe, 1500);
        // After the count-up ends its display is back at 00:00.
        assertEquals("00:00", texto(exe, R.id.chronometer));

        exe = inicia(R.id.timer_btn_emom, R.id.confTimer_btn_iniciaTimer, c -> {
            digita(c, R.id.confEmom_edt_minutos, "0");
            digita(c, R.id.confEmom_edt_segundos, "3");
            digita(c, R.id.confEmom_edt_round, "2");
        });
        passa(3500);
        // With 3-second rounds, 3.5 s falls in round 2.
        assertEquals("2", texto(exe, R.id.exeTimer_edt_round));
        // Ends at 3.5 + 2.5 = 6 s, two rounds of 3 s; the round number stays at 2.
        terminaEm(exe, 2500);
        assertEquals("2", texto(exe, R.id.exeTimer_edt_round));

        exe = inicia(R.id.timer_btn_tabata, R.id.confTabata_btn_iniTimer, c -> {
            digita(c, R.id.confTabata_edt_exercicio, "3");
            digita(c, R.id.confTabata_edt_descanso, "2");
            digita(c, R.id.confTabata_edt_round, "2");
        });
        passa(3500);
        // Tabata with 3 s of exercise, 2 s of rest and 2 rounds: at 3.5 s the rest label shows.
        assertEquals(View.VISIBLE, exe.findViewById(R.id.exeTimer_ttv_descanso).getVisibility());
        passa(2000);
        // At 5.5 s the rest is over and round 2 is running.
        assertFalse(exe.findViewById(R.id.exeTimer_ttv_descanso).getVisibility() == View.VISIBLE);
        assertEquals("2", texto(exe, R.id.exeTimer_edt_round));
        // Ends at 5.5 + 2.5 = 8 s: 3 + 2 for round one and 3 for round two, with no rest after the
        // last round.
        terminaEm(exe, 2500);
    }

    /** Rotated before its start, while running and while paused, the stopwatch keeps its time and its controls. */
    @Test
    public void stopwatchRotatedKeepsItsTime() {
        timers.findViewById(R.id.timer_btn_cronometro).performClick();
        ActivityController<ExecutaTimersActivity> tela = proxima(timers, ExecutaTimersActivity.class);
        // Rotated before Start: 3 s later it still reads 00:00 and Start stays enabled.
        tela = gira(tela);
        ExecutaTimersActivity exe = tela.get();
        passa(3000);
        assertEquals("00:00", texto(exe, R.id.chronometer));
        assertTrue(exe.findViewById(R.id.exeTimer_btn_iniciar).isEnabled());

        exe.findViewById(R.id.exeTimer_btn_iniciar).performClick();
        esperaContagem(exe);
        passa(5000);
        tela = gira(tela); // running: the second clock shows the stopwatch's time too
        exe = tela.get();
        passa(2000);
        // 5 s before the turn plus 2 s after it give 00:07 on both clocks.
        assertEquals("00:07", texto(exe, R.id.chronometer));
        assertEquals("00:07", texto(exe, R.id.chronometer_continuo));
        // 3.5 s more, so it is paused at 10.5 s.
        passa(3500);
        exe.findViewById(R.id.exeTimer_btn_pause).performClick();
        tela = gira(tela);
        exe = tela.get();
        passa(3000);
        // The 3 s paused after the rotation add nothing: still 00:10, with Start enabled and Pause
        // disabled as before the turn.
        assertEquals("00:10", texto(exe, R.id.chronometer));
        assertEquals(View.VISIBLE, exe.findViewById(R.id.exeTimer_btn_iniciar).getVisibility());
        assertTrue(exe.findViewById(R.id.exeTimer_btn_iniciar).isEnabled());
        assertFalse(exe.findViewById(R.id.exeTimer_btn_pause).isEnabled());

        exe.findViewById(R.id.exeTimer_btn_iniciar).performClick(); // resumes
        passa(2000);
        // Resumed on the rotated screen: 2 s more gives 00:12, and Pause is enabled again.
        assertEquals("00:12", texto(exe, R.id.chronometer));
        assertTrue(exe.findViewById(R.id.exeTimer_btn_pause).isEnabled());
    }

    /** Rotated after a round, the EMOM keeps its total time; rotated at its end, it stays ended. */
    @Test
    public void emomRotatedKeepsItsTotalTime() {
        ActivityController<ExecutaTimersActivity> tela = configura(R.id.timer_btn_emom, R.id.confTimer_btn_iniciaTimer, c -> {
            digita(c, R.id.confEmom_edt_minutos, "0");
            digita(c, R.id.confEmom_edt_segundos, "3");
            digita(c, R.id.confEmom_edt_round, "3");
        });
        esperaContagem(tela.get());
        // 4.5 s into 3-second rounds is round 2.
        passa(4500);
        tela = gira(tela);
        ExecutaTimersActivity exe = tela.get();
        assertEquals("2", texto(exe, R.id.exeTimer_edt_round));
        // Just after the turn the total clock shows 00:04 (4.5 s in whole seconds) and 00:05 one
        // second later, so the total time survived the rotation.
        assertEquals("00:04", texto(exe, R.id.chronometer_continuo));
        passa(1000);
        assertEquals("00:05", texto(exe, R.id.chronometer_continuo));
        // Polls in 100 ms steps, at most 10 s, for the end of three 3-second rounds.
        for (int i = 0; i < 100 && exe.findViewById(R.id.exeTimer_btn_executarNovamente).getVisibility() != View.VISIBLE; i++)
            passa(100);
        assertEquals(View.VISIBLE, exe.findViewById(R.id.exeTimer_btn_executarNovamente).getVisibility());
        // The round shows 3 at the end.
        assertEquals("3", texto(exe, R.id.exeTimer_edt_round));

        tela = gira(tela);
        exe = tela.get();
        passa(2000);
        // Rotated at the end, the main clock shows 00:00 and run again stays visible, so the new
        // screen does not start the EMOM over.
        assertEquals("00:00", texto(exe, R.id.chronometer));
        assertEquals(View.VISIBLE, exe.findViewById(R.id.exeTimer_btn_executarNovamente).getVisibility());
    }

    /**
     * Rotated during the 3-2-1, the countdown keeps its configured time; rotated while counting,
     * the old screen's countdown stops; run again, it takes the configured time.
     */
    @Test
    public void countdownRotatedKeepsItsTime() {
        ActivityController<ExecutaTimersActivity> tela = configura(R.id.timer_btn_temporizador, R.id.confTimer_btn_iniciaTimer, c -> {
            digita(c, R.id.confTimer_edt_minutos, "0");
            digita(c, R.id.confTimer_edt_segundos, "5");
        });
        // One second in, still during the 3-2-1 pictures.
        passa(1000);
        tela = gira(tela);
        ExecutaTimersActivity antes = tela.get();
        passa(3500);
        // 3.5 s after the turn the rotated screen reads 00:02, the same as a 5 s countdown run
        // without a rotation.
        assertEquals("00:02", texto(antes, R.id.exeTimer_ttv_cronometroRegressivo));

        // A second rotation while it counts; antes still points at the old screen.
        tela = gira(tela);
        ExecutaTimersActivity exe = tela.get();
        terminaEm(exe, 3000); // the 2 s left and the countdown's extra second
        // The old screen stays at 00:02 and never offers run again: its countdown stopped with it.
        assertEquals("00:02", texto(antes, R.id.exeTimer_ttv_cronometroRegressivo));
        assertEquals(View.GONE, antes.findViewById(R.id.exeTimer_btn_executarNovamente).getVisibility());

        // Run again goes through a new 3-2-1 and starts from the configured 5 s: 00:02 at 3.5 s
        // and the end 2.5 s later.
        exe.findViewById(R.id.exeTimer_btn_executarNovamente).performClick();
        esperaContagem(exe);
        passa(3500);
        assertEquals("00:02", texto(exe, R.id.exeTimer_ttv_cronometroRegressivo));
        terminaEm(exe, 2500);
    }
}
