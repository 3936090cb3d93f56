/*
 * Sets up one of three timers, chosen by the "tag" extra, and starts ExecutaTimersActivity with
 * the values the user typed. onCreate shows only the panel, title, image and start button for that
 * tag. Both start buttons call iniciaTimer, which reads the fields for the same tag through
 * pegaValor. It rejects zero totals with avisaCampos and otherwise passes tag, tipo and the times
 * as extras. The tag field is set once in onCreate and read again on every click, so it must be
 * assigned before any listener can fire.
 */
package br.com.cyrivel.alunoonlineapp.activitys;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.Toast;

import br.com.cyrivel.alunoonlineapp.R;
import br.com.cyrivel.alunoonlineapp.databinding.ActivityConfigTimersBinding;

/**
 * Configura o timer escolhido na TimersActivity pela "tag": "1" temporizador (progressivo ou
 * regressivo), "2" EMOM, "3" Tabata. Iniciar abre a ExecutaTimersActivity com os valores.
 */
public class ConfigTimersActivity extends BaseActivity2 {

    private ActivityConfigTimersBinding binding;
    private String tag;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        binding = ActivityConfigTimersBinding.inflate(getLayoutInflater());
        setContentView(binding.getRoot());

        // Read once here and reused by iniciaTimer. "1", "2" and "3" select the panels below. Any
        // other value shows no panel and falls into the default branch of both switches.
        tag = getIntent().getStringExtra("tag");

        binding.confCstTemporizador.setVisibility(tag.equals("1") ? View.VISIBLE : View.GONE);
        binding.confCstEmom.setVisibility(tag.equals("2") ? View.VISIBLE : View.GONE);
        binding.confCstTabata.setVisibility(tag.equals("3") ? View.VISIBLE : View.GONE);

        // O EMOM não tem botão próprio: usa o mesmo botão do temporizador (minutos e segundos).
        binding.confTimerBtnIniciaTimer.setVisibility(tag.equals("3") ? View.GONE : View.VISIBLE);
        binding.confTabataBtnIniTimer.setVisibility(tag.equals("3") ? View.VISIBLE : View.GONE);

        switch (tag) {
            case "2":
                setTitle(R.string.emom);
                binding.confTimerImgPrincipal.setImageResource(R.drawable.timer_emom);
                break;
            case "3":
                setTitle(R.string.tabata);
                binding.confTimerImgPrincipal.setImageResource(R.drawable.timer_tabata);
                break;
            default:
                setTitle(R.string.temporizador);
                binding.confTimerImgPrincipal.setImageResource(R.drawable.timer_temporizador);
                break;
        }

        binding.confTimerBtnIniciaTimer.setOnClickListener(v -> iniciaTimer());
        binding.confTabataBtnIniTimer.setOnClickListener(v -> iniciaTimer());
    }

    /**
     * Monta os extras que a ExecutaTimersActivity lê. "tipo" "1" é a contagem regressiva em texto;
     * qualquer outro valor ("0") usa o cronômetro, como o EMOM e o Tabata precisam.
     */
    private void iniciaTimer() {
        Intent i = new Intent(ConfigTimersActivity.this, ExecutaTimersActivity.class);
        i.putExtra("tag", tag);
        // The default is "0", the stopwatch. Only the countdown branch below can change it to "1",
        // because a later putExtra with the same key replaces the earlier value.
        i.putExtra("tipo", "0");

        switch (tag) {
            case "2":
                int minutos = pegaValor(binding.confEmomEdtMinutos);
                int segundos = pegaValor(binding.confEmomEdtSegundos);
                int round = pegaValor(binding.confEmomEdtRound);
                // The total in seconds must be positive: 0 min 0 s is rejected, while 0 min 30 s
                // (30) or 2 min 0 s (120) pass. Rounds must also be at least 1.
                if (minutos * 60 + segundos <= 0 || round <= 0) {
                    avisaCampos();
                    return;
                }
                i.putExtra("minutos", minutos);
                i.putExtra("segundos", segundos);
                i.putExtra("round", round);
                break;

            case "3":
                int exercicio = pegaValor(binding.confTabataEdtExercicio);
                int descanso = pegaValor(binding.confTabataEdtDescanso);
                int rounds = pegaValor(binding.confTabataEdtRound);
                // Rest may be 0, so 20 s of exercise, 0 s of rest and 8 rounds is accepted. Only
                // exercise time and rounds must be positive.
                if (exercicio <= 0 || rounds <= 0) {
                    avisaCampos();
                    return;
                }
                // Exercício e descanso em segundos.
                i.putExtra("exercicio", exercicio);
                i.putExtra("descanso", descanso);
                i.putExtra("round", rounds);
                break;

            default:
                int min = pegaValor(binding.confTimerEdtMinutos);
                int seg = pegaValor(binding.confTimerEdtSegundos);
                // Same total check as the EMOM: 1 min 30 s gives 90 seconds and is accepted.
                if (min * 60 + seg <= 0) {
                    avisaCampos();
                    return;
                }
                // When the countdown radio button is checked, tipo becomes "1"; otherwise the "0"
                // set above stays.
                if (binding.confTimerRdbRegressivo.isChecked()) {
                    i.putExtra("tipo", "1");
                }
                i.putExtra("minutos", min);
                i.putExtra("segundos", seg);
                break;
        }

        startActivity(i);
    }

    /**
     * Campo vazio ou inválido vale 0.
     */
    private int pegaValor(EditText edt) {
        try {
            // Spaces are trimmed first, so " 15 " reads as 15. Empty text or letters throw
            // NumberFormatException and give 0, which the callers' positive checks then reject.
            return Integer.parseInt(edt.getText().toString().trim());
        } catch (NumberFormatException e) {
            return 0;
        }
    }

    /**
     * Sem tempo ou sem rounds o timer não chegaria ao fim.
     */
    private void avisaCampos() {
        Toast.makeText(this, "Informe valores maiores que zero.", Toast.LENGTH_LONG).show();
    }
}
