/*
 * Runs one workout timer, picked by the "tag" extra: a stopwatch with start, pause and restart
 * ("0"), a countdown ("1"), fixed-length rounds with a second continuous clock ("2", titled emom)
 * or rounds of exercise and rest ("3", titled tabata). When the "tipo" extra is "1" the time runs
 * on a CountDownTimer that writes mm:ss into a text view. Otherwise it runs on Chronometers, whose
 * tick listener plays warning tones, advances rounds and ends the run. Each run opens with a
 * 3-2-1-go image sequence (iniciaContagem, then animate), and the end of that sequence starts the
 * clock. Other modes play it as soon as the screen opens; the stopwatch waits for its start
 * button. The settings live in static fields, read from the intent or, after recreation, from the
 * bundle that onSaveInstanceState writes along with the round, phase and pause state.
 */
package br.com.cyrivel.alunoonlineapp.activitys;

import android.media.AudioManager;
import android.media.ToneGenerator;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.os.SystemClock;
import android.util.Log;
import android.view.View;
import android.view.animation.AccelerateInterpolator;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.AnimationSet;
import android.widget.Chronometer;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;

import br.com.cyrivel.alunoonlineapp.R;

public class ExecutaTimersActivity extends BaseActivity2  {

    private final String TAG = ExecutaTimersActivity.class.getSimpleName();

    /**
     * Static, like the other upper-case settings: it is shared by every instance of this activity
     * in the process, and each onCreate overwrites it. Holds the length of an exercise phase in
     * tag "3".
     */
    private static   int EXERCICIO;    // em segundos
    /**
     * Length of a rest phase in tag "3".
     */
    private static   int DESCANSO;     // em segundos
    /**
     * Tone types passed to ToneGenerator.startTone. One is a short beep for the intro frames and
     * the countdown's last seconds, one is for the last 3 s of a round or phase, and one is the
     * final tone, which plays for DURACAO_SOM_FINAL ms.
     */
    private final    int SOM_CONTAGEM = 44;
    private final    int SOM_TERMINANDO = 44;
    private final    int SOM_FINAL = 93;
    private final    int DURACAO_SOM_FINAL = 2000; // em milisegundos

    private  ImageView imgPrincipal;
    private  ImageView imgContagem;

    /**
     * Built by chamaContagemRegressiva only in the countdown path and null otherwise, which is why
     * onDestroy checks it.
     */
    CountDownTimer downTimer ;

    /**
     * When "1", the time runs on downTimer and the chronometers are never looked up, so
     * mChronometer stays null. Any other value, null included, takes the chronometer path.
     */
    private static   String TIPO;
    /**
     * MINUTOS:SEGUNDOS is the countdown length, the round length for tag "2" and, with no rounds,
     * the point where the warning tones sound.
     */
    private static   int MINUTOS = 0;
    private static   int SEGUNDOS = 0;
    /**
     * 0 means no rounds: the tick listener then only warns and, for tag "1", ends the run.
     */
    private static   int QTD_ROUND = 0;
    /**
     * The round shown in edtRound, counted from 1 up to QTD_ROUND.
     */
    private int ROUND_ATUAL=1;
    ConstraintLayout layoutTimer;// esconde os cronometros ao entrar para fazer a contagem regressiva

    /**
     * Null in the countdown path; onSaveInstanceState and finalizaTimer use that null to tell the
     * two paths apart.
     */
    private Chronometer mChronometer=null;
    /**
     * In tag "2" it starts with the main chronometer but is not reset between rounds, so it shows
     * the whole run's time.
     */
    private Chronometer mChronometerContinuo=null;
    private ImageButton btnIniciar;
    private ImageButton btnPausar;
    private ImageButton btnReiniciar;
    /**
     * True during a rest phase in tag "3"; the round then shows in the failure color and
     * ttvDescanso is visible.
     */
    private boolean descansando = false;
    /**
     * Set when the intro starts and cleared by finalizaTimer or restart. Together with pausado it
     * decides what the start button does.
     */
    private boolean contando=false;
    private boolean pausado =false;
    private TextView edtRound;
    private TextView ttvRound;
    private TextView ttvRegressivo;
    private TextView ttvDescanso;
    private ImageButton btnExecutarNovamente;

    /**
     * Milliseconds the stopwatch showed when paused. Resuming sets base = now - pauseOffSet, so a
     * pause at 0:05 resumes showing 0:05.
     */
    private long pauseOffSet;
    /**
     * Picks the layout in configLayout and the branch in the tick listener; "0" is the stopwatch.
     */
    private static String MYTAG;

    /**
     * Built in onCreate on the music stream at volume 100, and released in onDestroy.
     */
    ToneGenerator toneGen1 ;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_executa_timers);

        imgPrincipal = findViewById(R.id.exeTimer_img_principal);
        imgContagem  = findViewById(R.id.exeTimer_img_contagem);

        layoutTimer = findViewById(R.id.exeTimer_cst_timer);

        ttvRound =  findViewById(R.id.exeTimer_ttv_round);
        edtRound =  findViewById(R.id.exeTimer_edt_round);
        ttvRegressivo = findViewById(R.id.exeTimer_ttv_cronometroRegressivo);
        ttvDescanso = findViewById(R.id.exeTimer_ttv_descanso);
        btnExecutarNovamente = findViewById(R.id.exeTimer_btn_executarNovamente);
        btnIniciar = findViewById(R.id.exeTimer_btn_iniciar);
        btnIniciar.setOnClickListener(executaAcaoIniciar());
        btnPausar = findViewById(R.id.exeTimer_btn_pause);
        btnPausar.setOnClickListener(executaAcaoPausar());
        btnReiniciar = findViewById(R.id.exeTimer_btn_reiniciar);
        btnReiniciar.setOnClickListener(executaAcaoReiniciar());
        ImageButton btnFechar = findViewById(R.id.exeTimer_btn_fechar);
        btnFechar.setOnClickListener((v) -> finish());
        // Recreated: the bundle holds both the settings and the run state. Fresh: only the
        // settings come from the intent, and the run-state fields keep their initial values.
        if(savedInstanceState !=null){
            MYTAG = savedInstanceState.getString("my_tag");
            TIPO = savedInstanceState.getString("tipo");
            MINUTOS = savedInstanceState.getInt("minutos",0);
            SEGUNDOS = savedInstanceState.getInt("segundos",0);
            QTD_ROUND = savedInstanceState.getInt("qtd_round",0);
            ROUND_ATUAL = savedInstanceState.getInt("round_atual",0);
            EXERCICIO = savedInstanceState.getInt("exercicio",0);
            DESCANSO = savedInstanceState.getInt("descanso",0);
            descansando = savedInstanceState.getBoolean("descansando",false);
            contando = savedInstanceState.getBoolean("contando",false);
            pausado = savedInstanceState.getBoolean("pausado",false);
            pauseOffSet = savedInstanceState.getLong("pause_offset",0);
        } else {
            MYTAG = getIntent().getStringExtra("tag");
            TIPO = getIntent().getStringExtra("tipo");
            MINUTOS = getIntent().getIntExtra("minutos",0);
            SEGUNDOS = getIntent().getIntExtra("segundos",0);
            QTD_ROUND = getIntent().getIntExtra("round",0);
            EXERCICIO = getIntent().getIntExtra("exercicio",0);
            DESCANSO = getIntent().getIntExtra("descanso",0);
        }

        if (TIPO != null && TIPO.equals("1")){

            // In this path "tempo_que_parou" holds the remaining seconds parsed from the text, or the
            // configured time when recreated during the intro. The countdown restarts at once,
            // without the 3-2-1 intro.
            if(savedInstanceState != null) {
                ttvRegressivo.setVisibility(View.VISIBLE);
                chamaContagemRegressiva(ttvRegressivo, (int) savedInstanceState.getLong("tempo_que_parou",0));
                downTimer.start();
            } else{
                // Built but not started; the last frame of the intro starts it.
                chamaContagemRegressiva(ttvRegressivo, converteParaSegundos(MINUTOS,SEGUNDOS));
            }


        } else {

            // The chronometers are looked up only here, so they exist only outside the countdown
            // path.
            mChronometer = findViewById(R.id.chronometer);
            mChronometerContinuo = findViewById(R.id.chronometer_continuo);
            mChronometer.setFormat("%s");
            mChronometerContinuo.setFormat("%s");

            // The chronometer base is in the elapsedRealtime timebase, so reusing the saved bases
            // keeps the elapsed time counting across recreation. Paused, not yet started or
            // finished, it stays stopped at the time it showed (pauseOffSet).
            if(savedInstanceState != null) {
                // Restores the round number and, if a rest phase was running, its failure color.
                edtRound.setText(String.valueOf(ROUND_ATUAL));
                if(descansando){
                    ttvRound.setTextColor(getResources().getColor(R.color.sincronizao_falha));
                    edtRound.setTextColor(getResources().getColor(R.color.sincronizao_falha));
                }
                mChronometer.setVisibility(View.VISIBLE);
                mChronometerContinuo.setVisibility(View.VISIBLE);
                mChronometer.setBase(savedInstanceState.getLong("tempo_que_parou",0));
                mChronometerContinuo.setBase(savedInstanceState.getLong("tempo_continuo",0));
                if(contando && !pausado) {
                    mChronometer.start();
                    mChronometerContinuo.start();
                } else {
                    mChronometer.setBase(SystemClock.elapsedRealtime()-pauseOffSet);
                    mChronometerContinuo.setBase(SystemClock.elapsedRealtime()-pauseOffSet);
                }
            }

        }

        // Needs MYTAG and, for tags "2" and "3", the chronometers found above.
        configLayout();

        toneGen1 = new ToneGenerator( AudioManager.STREAM_MUSIC, 100);


        // Fresh start: the stopwatch shows only its start button and waits. Every other tag hides
        // all three controls and plays the intro at once.
        if(savedInstanceState ==null) {

            if ((MYTAG == null) || MYTAG.equals("0")) {
                imgContagem.setVisibility(View.GONE);
                btnPausar.setVisibility(View.GONE);

                btnIniciar.setVisibility(View.VISIBLE);
                if(btnReiniciar.getVisibility() == View.VISIBLE){
                    btnReiniciar.setVisibility(View.GONE);
                }
            }else {
                btnReiniciar.setVisibility(View.GONE);
                btnIniciar.setVisibility(View.GONE);
                btnPausar.setVisibility(View.GONE);
                iniciaContagem();
            }

        } else {
            // After recreation the intro never replays. A screen saved mid-intro was stored as
            // starting from zero (or from the full countdown), so its clock shows and runs at
            // once.
            imgContagem.setVisibility(View.GONE);
            layoutTimer.setVisibility(View.VISIBLE);
            // The stopwatch's controls and the run-again button, as they were before recreation.
            if (MYTAG.equals("0")) {
                btnIniciar.setVisibility(View.VISIBLE);
                // Start is enabled when the stopwatch is stopped or paused; Pause is enabled only
                // while it runs.
                btnIniciar.setEnabled(!contando || pausado);
                btnReiniciar.setVisibility(View.VISIBLE);
                btnPausar.setVisibility(View.VISIBLE);
                btnPausar.setEnabled(contando && !pausado);
            }
            if (savedInstanceState.getBoolean("executar_novamente",false)) {
                btnExecutarNovamente.setVisibility(View.VISIBLE);
            }
        }

        btnExecutarNovamente.setOnClickListener(executaAcaoExecutarNovamente());

    }

    /**
     * Stopwatch reset: stops at zero and clears both contando and pausado. The next Start
     * therefore runs the intro again instead of resuming.
     */
    private View.OnClickListener executaAcaoReiniciar() {
        return (v) -> {
            pausado = false;
            contando = false;
            mChronometer.stop();
            pauseOffSet=0;
            mChronometer.setBase(SystemClock.elapsedRealtime()-pauseOffSet);
            btnIniciar.setEnabled(true);
            btnPausar.setEnabled(false);
        };
    }

    /**
     * Stores the elapsed time before stopping. stop() leaves the base where it was, so without
     * pauseOffSet the display would jump ahead by the length of the pause on resume.
     */
    private View.OnClickListener executaAcaoPausar() {
        return (v) -> {

            pausado = true;
            pauseOffSet = SystemClock.elapsedRealtime() - mChronometer.getBase();
            mChronometer.stop();
            btnIniciar.setEnabled(true);
            btnPausar.setEnabled(false);
        };
    }

    /**
     * Clicks while running do nothing. When paused, it resumes from pauseOffSet. When not yet
     * started, it hides the clock and the controls and plays the intro; the intro's end starts the
     * chronometer from zero and shows the controls again.
     */
    private View.OnClickListener executaAcaoIniciar() {
        return (v) -> {
            if (!contando || pausado) {
                if (pausado) {
                    pausado = false;
                    mChronometer.setBase(SystemClock.elapsedRealtime() - pauseOffSet);
                    mChronometer.start();
                    btnIniciar.setEnabled(false);
                    btnPausar.setEnabled(true);

                } else {

                    mChronometer.setVisibility(View.GONE);
                    v.setVisibility(View.GONE);
                    btnReiniciar.setVisibility(View.GONE);
                    btnPausar.setVisibility(View.GONE);

                    imgContagem.setVisibility(View.VISIBLE);

                    iniciaContagem();
                }
            }
        };
    }


    @Override
    protected void onSaveInstanceState(Bundle outState) {

        super.onSaveInstanceState(outState);

        outState.putString("my_tag",MYTAG);
        outState.putString("tipo",TIPO);
        outState.putInt("minutos",MINUTOS);
        outState.putInt("segundos",SEGUNDOS);
        outState.putInt("qtd_round",QTD_ROUND);
        outState.putInt("round_atual",ROUND_ATUAL);
        outState.putInt("exercicio",EXERCICIO);
        outState.putInt("descanso",DESCANSO);
        outState.putBoolean("descansando",descansando);
        outState.putBoolean("contando",contando);
        outState.putBoolean("pausado",pausado);
        outState.putLong("pause_offset",pauseOffSet);
        // Whether a finished run's run-again button was showing.
        outState.putBoolean("executar_novamente",btnExecutarNovamente.getVisibility() == View.VISIBLE);

        // A non-null mChronometer means the chronometer path, which saves its bases (the second
        // clock's own only in the EMOM, the one that runs it; else the main one's). Otherwise the
        // remaining countdown is saved in seconds. During the intro the timer has not started yet:
        // the chronometers start from zero now, and the countdown from its configured time.
        boolean naContagem = imgContagem.getVisibility() != View.GONE;
        if(mChronometer != null) {
            outState.putLong("tempo_que_parou", naContagem ? SystemClock.elapsedRealtime() : mChronometer.getBase());
            outState.putLong("tempo_continuo", naContagem ? SystemClock.elapsedRealtime() : (MYTAG.equals("2") ? mChronometerContinuo : mChronometer).getBase());
        }else {
            outState.putLong("tempo_que_parou", naContagem ? converteParaSegundos(MINUTOS,SEGUNDOS) : converteParaSegundos(ttvRegressivo.getText().toString()));
        }
    }

    /**
     * The countdown and the tone generator belong to this instance: a recreated screen builds its
     * own.
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
        if(downTimer != null) {
            downTimer.cancel();
        }
        toneGen1.release();
    }

    /**
     * Returns whole seconds, e.g. "02:05" gives 125. Returns 0 when the text has
     * no "mm:ss" form.
     */
    private int converteParaSegundos(String s) {

        int total = 0;

        try {
            String[] valores = s.split(":");
            int minutos = Integer.parseInt(valores[0].trim());
            int segundos = Integer.parseInt(valores[1].trim());
            total = converteParaSegundos(minutos,segundos);
        } catch (Exception e) {
            Log.d(TAG, "Falha [ExecutaTimersActivity] converteParaSegundos");
        }
        return total;
    }


    /**
     * Sets the title and image for the tag and attaches the tick listener wherever something must
     * happen on each tick; the stopwatch gets none. Tags "2" and "3" call the chronometers
     * directly, and tag "1" attaches the listener only when it runs on a chronometer.
     */
    private void configLayout() {
        switch (MYTAG){
            case "0":
                setTitle(R.string.cronometro);
                imgPrincipal.setImageResource(R.drawable.timer_cronometro);
                ttvRound.setVisibility(View.GONE);
                edtRound.setVisibility(View.GONE);
                break;
            case "1":
                setTitle(R.string.temporizador);
                imgPrincipal.setImageResource(R.drawable.timer_temporizador);
                ttvRound.setVisibility(View.GONE);
                edtRound.setVisibility(View.GONE);
                if(mChronometer != null){
                    mChronometer.setOnChronometerTickListener(executaTickListener());
                }
                break;
            case "2":
                setTitle(R.string.emom);
                imgPrincipal.setImageResource(R.drawable.timer_emom);
                mChronometer.setOnChronometerTickListener(executaTickListener());
                // Only tag "2" shows the continuous clock.
                mChronometerContinuo.setVisibility(View.VISIBLE);
                break;
            case "3":
                setTitle(R.string.tabata);
                imgPrincipal.setImageResource(R.drawable.timer_tabata);
                mChronometer.setOnChronometerTickListener(executaTickListener());
                break;
        }
    }

    /**
     * Marks the run as started and plays the four intro frames; the clock itself starts in the
     * last onAnimationEnd.
     */
    private void iniciaContagem() {
        contando = true;
        int quadrosDaAnimacao[] = {R.drawable.timer_3, R.drawable.timer_2, R.drawable.timer_1,R.drawable.timer_go};

        // A run again hides its button while the intro plays.
        if(btnExecutarNovamente.getVisibility() == View.VISIBLE){
            btnExecutarNovamente.setVisibility(View.GONE);
        }

        animate(this.imgContagem, quadrosDaAnimacao, 0);

    }

    /**
     * Shows one intro frame. When that frame's animation ends, it calls itself with the next
     * index, so the frames play one after another without a loop.
     */
    private void animate(final ImageView imageView, final int images[], final int currentImageIndex) {

        //imageView <-- The View which displays the images
        //images[] <-- Holds R references to the images to display
        //currentImageIndex <-- index of the current image to display
        imageView.setVisibility(View.INVISIBLE);

        imageView.setImageResource(images[currentImageIndex]);

        // Each frame fades in over 1 s, then fades out over 0.1 s starting at the 1 s mark.
        final Animation fadeIn = new AlphaAnimation(0f, 1f);
        fadeIn.setInterpolator(new AccelerateInterpolator());
        fadeIn.setDuration(1000);

        Animation fadeOut = new AlphaAnimation(1f, 0f);
        fadeOut.setInterpolator(new AccelerateInterpolator());
        fadeOut.setStartOffset(1000);
        fadeOut.setDuration(100);

        // false, so each fade keeps its own interpolator.
        AnimationSet animation = new AnimationSet(false);
        animation.addAnimation(fadeIn);
        animation.addAnimation(fadeOut);
        animation.setRepeatCount(1);
        imageView.setAnimation(animation);


        animation.setAnimationListener(new Animation.AnimationListener(){

            @Override
            public void onAnimationEnd(Animation animacao) {

                // More frames remain: with 4 frames this holds at indices 0, 1 and 2, which beep
                // and move on, while index 3 starts the timer.
                if (images.length-1 > currentImageIndex) {
                    Log.d(TAG, "onAnimationEnd 1");
                    toneGen1.startTone(SOM_CONTAGEM, 100);
                    animate(imageView, images, currentImageIndex + 1);
                } else {
                    Log.d(TAG, "onAnimationEnd 2");
                    toneGen1.startTone(SOM_FINAL, DURACAO_SOM_FINAL);
                    imgContagem.setVisibility(View.GONE);
                    layoutTimer.setVisibility(View.VISIBLE);
                    // The countdown started here is the one built in onCreate, or for a run
                    // again. The chronometers start from zero at this instant.
                    if(TIPO != null && TIPO.equals("1")) {
                        ttvRegressivo.setVisibility(View.VISIBLE);
                        downTimer.start();
                    } else {
                        mChronometer.setVisibility(View.VISIBLE);

                        mChronometer.setBase(SystemClock.elapsedRealtime());
                        mChronometer.start();
                        if(MYTAG.equals("2")){
                            mChronometerContinuo.setBase(SystemClock.elapsedRealtime());
                            mChronometerContinuo.start();
                        }
                    }
                    // The stopwatch's controls come back in their running state: Start off, Pause
                    // on.
                    if (MYTAG.equals("0")) {
                        btnIniciar.setVisibility(View.VISIBLE);
                        btnIniciar.setEnabled(false);
                        btnReiniciar.setVisibility(View.VISIBLE);
                        btnPausar.setVisibility(View.VISIBLE);
                        btnPausar.setEnabled(true);
                    }
                }
            }

            @Override
            public void onAnimationRepeat(Animation animacao) {
            }

            @Override
            public void onAnimationStart(Animation animacao) {
                Log.d(TAG, "onAnimationStart");
            }

        });
    }

    /**
     * Ends a run and offers the run-again button. In the chronometer path, both chronometers stop
     * at zero and contando is cleared.
     */
    private void finalizaTimer() {
            if(mChronometer != null){
                mChronometer.stop();
                mChronometerContinuo.stop();
                contando = false;
                // With the offset at 0, the base becomes now, which shows zero.
                pauseOffSet=0;
                mChronometer.setBase(SystemClock.elapsedRealtime()-pauseOffSet);
                mChronometerContinuo.setBase(SystemClock.elapsedRealtime()-pauseOffSet);
            } else {
                // The countdown goes back to its zero text in white, undoing the red of its last
                // seconds.
                ttvRegressivo.setTextColor(getResources().getColor(android.R.color.white));
                ttvRegressivo.setText(R.string.dois_pontos_entre_dois_zeros);
            }

            btnExecutarNovamente.setVisibility(View.VISIBLE);

    }

    /**
     * Called on each chronometer tick, about once a second. Remaining time is the length minus
     * (now - base): under 3 s it beeps and turns the text red, and under 0.1 s it plays the final
     * tone and turns the text white. With rounds, tag "2" ends a round after MINUTOS:SEGUNDOS and
     * tag "3" alternates EXERCICIO and DESCANSO phases.
     */
    private Chronometer.OnChronometerTickListener executaTickListener() {
        return (Chronometer chronometer) -> {

            if(QTD_ROUND > 0){

                if (MYTAG.equals("2")) {

                    // Example for a 1:00 round. Ticks near 58 s and 59 s leave 2 000 and 1 000 ms,
                    // giving two red beeps. The tick at 60 s leaves 0, which plays the final tone,
                    // and the check below starts the next round on that same tick.
                    if (converteParaSegundos(MINUTOS,SEGUNDOS)* 1000L - (SystemClock.elapsedRealtime() - chronometer.getBase()) < 100) {
                        toneGen1.startTone(SOM_FINAL, DURACAO_SOM_FINAL);
                        mChronometer.setTextColor(getResources().getColor(android.R.color.white));

                    } else if (converteParaSegundos(MINUTOS,SEGUNDOS)* 1000L - (SystemClock.elapsedRealtime() - chronometer.getBase()) < 3000) {
                        toneGen1.startTone(SOM_TERMINANDO, 100);
                        mChronometer.setTextColor(getResources().getColor(android.R.color.holo_red_light));
                    }

                    // Round over with more to go: the base resets to now so the round clock
                    // restarts from zero, while the continuous clock keeps running. On the last
                    // round the run ends instead.
                    if(((SystemClock.elapsedRealtime() - chronometer.getBase()) >= (converteParaSegundos(MINUTOS,SEGUNDOS)*1000L))&& (ROUND_ATUAL < QTD_ROUND)){

                        pauseOffSet=0;
                        mChronometer.setBase(SystemClock.elapsedRealtime()-pauseOffSet);

                        edtRound.setText(String.valueOf(++ROUND_ATUAL));
                    }else if(((SystemClock.elapsedRealtime() - chronometer.getBase()) >= (converteParaSegundos(MINUTOS,SEGUNDOS)*1000L))&& (ROUND_ATUAL == QTD_ROUND)) {
                        finalizaTimer();
                    }

                } else if (MYTAG.equals("3")) {
                    // Same warnings as above, measured against the length of the current phase.
                    if ((descansando && (DESCANSO * 1000L) - (SystemClock.elapsedRealtime() - chronometer.getBase()) < 100)) {
                        toneGen1.startTone(SOM_FINAL, DURACAO_SOM_FINAL);
                        mChronometer.setTextColor(getResources().getColor(android.R.color.white));
                    } else if ((descansando && (DESCANSO * 1000L) - (SystemClock.elapsedRealtime() - chronometer.getBase()) < 3000)) {
                        toneGen1.startTone(SOM_TERMINANDO, 100);
                        mChronometer.setTextColor(getResources().getColor(android.R.color.holo_red_light));
                    } else if ((!descansando && EXERCICIO * 1000L - (SystemClock.elapsedRealtime() - chronometer.getBase()) < 100)) {
                        toneGen1.startTone(SOM_FINAL, DURACAO_SOM_FINAL);
                        mChronometer.setTextColor(getResources().getColor(android.R.color.white));
                    } else if ((!descansando && (EXERCICIO * 1000L) - (SystemClock.elapsedRealtime() - chronometer.getBase()) < 3000)) {
                        toneGen1.startTone(SOM_TERMINANDO, 100);
                        mChronometer.setTextColor(getResources().getColor(android.R.color.holo_red_light));
                    }


                    // Checked before the switch to rest, so the last round's exercise ends the run
                    // with no rest after it. Example: EXERCICIO 20, DESCANSO 10, 3 rounds gives 20
                    // s work and 10 s rest twice, then 20 s work and the end.
                    if ((SystemClock.elapsedRealtime() - chronometer.getBase() >= (EXERCICIO * 1000L)) && (!descansando && ROUND_ATUAL == QTD_ROUND)) {
                        finalizaTimer();
                    } else if ((!descansando && SystemClock.elapsedRealtime() - chronometer.getBase() >= (EXERCICIO * 1000L))) {

                        ttvDescanso.setVisibility(View.VISIBLE);
                        descansando = true;

                        // Each phase restarts the chronometer from zero.
                        mChronometer.setBase(SystemClock.elapsedRealtime());
                        ttvRound.setTextColor(getResources().getColor(R.color.sincronizao_falha));
                        edtRound.setTextColor(getResources().getColor(R.color.sincronizao_falha));
                    } else if ((descansando && SystemClock.elapsedRealtime() - chronometer.getBase() >= (DESCANSO * 1000L))) {
                        ttvDescanso.setVisibility(View.GONE);
                        descansando = false;
                        // The round only advances at the end of a rest.
                        ROUND_ATUAL++;
                        mChronometer.setBase(SystemClock.elapsedRealtime());

                        edtRound.setText(String.valueOf(ROUND_ATUAL));
                        ttvRound.setTextColor(getResources().getColor(R.color.colorPrimaryDark));
                        edtRound.setTextColor(getResources().getColor(R.color.colorPrimaryDark));
                    }
                }
            }else {
                // No rounds: tags "2" and "3" only warn and keep counting, while tag "1" on a
                // chronometer stops at its target.
                if (converteParaSegundos(MINUTOS,SEGUNDOS)* 1000L - (SystemClock.elapsedRealtime() - chronometer.getBase()) < 100) {
                    toneGen1.startTone(SOM_FINAL, DURACAO_SOM_FINAL);
                    mChronometer.setTextColor(getResources().getColor(android.R.color.white));
                } else if (converteParaSegundos(MINUTOS,SEGUNDOS)* 1000L - (SystemClock.elapsedRealtime() - chronometer.getBase()) < 3000) {
                        toneGen1.startTone(SOM_TERMINANDO, 100);
                        mChronometer.setTextColor(getResources().getColor(android.R.color.holo_red_light));
                    }

                    if(MYTAG.equals("1") &&(SystemClock.elapsedRealtime() - chronometer.getBase() >= converteParaSegundos(MINUTOS,SEGUNDOS)*1000L)){
                        finalizaTimer();
                    }
            }
        };
    }

    /**
     * Starts the same settings again: resets the phase, the round and the colors, hides the clocks
     * and replays the intro.
     */
    private View.OnClickListener executaAcaoExecutarNovamente() {
        return (v) ->  {
            descansando = false;
            layoutTimer.setVisibility(View.GONE);
            // The round goes back to 1 only when rounds are set.
            if(QTD_ROUND!= 0){
                ROUND_ATUAL=1;
                edtRound.setText(String.valueOf(ROUND_ATUAL));
            }
            // Puts back the normal color that a rest phase may have left as the failure color.
            ttvRound.setTextColor(getResources().getColor(R.color.colorPrimaryDark));
            edtRound.setTextColor(getResources().getColor(R.color.colorPrimaryDark));
            // A recreated screen built its countdown with the time left: the run again takes the
            // configured time.
            if(TIPO != null && TIPO.equals("1")) {
                // The pending timer is cancelled before a new one replaces it in downTimer.
                downTimer.cancel();
                chamaContagemRegressiva(ttvRegressivo, converteParaSegundos(MINUTOS,SEGUNDOS));
            }
            iniciaContagem();
        };
    }

    /**
     * Builds downTimer but does not start it; callers start it after the intro or, after
     * recreation, at once. It ticks every second and writes mm:ss into ttv.
     */
    public void chamaContagemRegressiva(final TextView ttv, final int totalSegundos) {
        // The extra second makes the first tick show the full time. For 60 s the timer runs 61 000
        // ms, and the first tick sees just under 61 000 and shows "01:00" rather than "00:59".
        downTimer  = new CountDownTimer((totalSegundos*1000L)+1000,1000) {
            @Override
            public void onTick(long millisUntilFinished) {

                // Under 4 s left, that is on ticks showing 00:03 and below, each tick beeps and
                // turns the text red.
                if(millisUntilFinished < 4000){
                    toneGen1.startTone(SOM_CONTAGEM, 100);
                    ttvRegressivo.setTextColor(getResources().getColor(android.R.color.holo_red_light));
                }

                // Example: millisUntilFinished = 95 000 gives "01:35".
                String minutos = String.format("%02d",((millisUntilFinished/60000)));
                int segundos = (int)((millisUntilFinished%60000)/1000);
                ttv.setText(String.format("%s:%s",minutos,String.format("%02d",segundos)));
            }

            @Override
            public void onFinish() {
                toneGen1.startTone(SOM_FINAL, DURACAO_SOM_FINAL);
                finalizaTimer();
            }

        };
    }

    /**
     * No range check: (1, 75) gives 135.
     */
    private int converteParaSegundos(int minutos, int segundos) {
        return (minutos * 60) + segundos;
    }

}
