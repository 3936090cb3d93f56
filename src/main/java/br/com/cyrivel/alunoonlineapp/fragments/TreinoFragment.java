/*
 * Lists the exercises of one workout tab, with one expandable row per exercise. newInstance stores
 * the tab index as "num", and onCreate reads it into mPosition. onCreateView uses that index to
 * read the tag of the matching tab in the activity's TabLayout into diasemana. onViewCreated then
 * queries TreinoDAO with that value and inflates a row for each result, so onCreateView must have
 * run first. Each row can open MidiasActivity for its exercise and slide a details panel open or
 * closed.
 */
package br.com.cyrivel.alunoonlineapp.fragments;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import br.com.cyrivel.alunoonlineapp.DAO.TreinoDAO;
import br.com.cyrivel.alunoonlineapp.R;
import br.com.cyrivel.alunoonlineapp.activitys.MidiasActivity;
import br.com.cyrivel.alunoonlineapp.model.ExerciciosTreino;

import com.google.android.material.tabs.TabLayout;

import java.text.ParseException;
import java.util.List;
import java.util.Objects;

public class TreinoFragment extends BaseFragment {

    /**
     * Tab index taken from the "num" argument; 0 when the fragment has no arguments.
     */
    private Integer mPosition;
    private String  diasemana;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mPosition = (getArguments() != null ? getArguments().getInt("num") : 0);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_treino, container, false);

        // Takes the tag of tab mPosition in the activity's TabLayout. requireNonNull throws if no
        // tab exists at that index, and a tab without a tag gives the string "null".
        diasemana = String.valueOf(Objects.requireNonNull(((TabLayout) requireActivity().findViewById(R.id.trn_lnl_exercicios).findViewById(R.id.trn_tabs)).getTabAt(mPosition)).getTag());

        return view;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        try {
            // A ParseException from the query is swallowed, so the list simply stays without rows.
            pegaExercicios(view);
        }catch (ParseException ignored) { }
    }

    private void pegaExercicios(View view) throws ParseException {
        LinearLayout llExercicios = view.findViewById(R.id.trn_lnl_inflateExercicios);

        TreinoDAO treinoDAO = new TreinoDAO(getActivity());

        List<ExerciciosTreino> listaExercicios = treinoDAO.pegaExerciciosDB(diasemana);
        // The DAO is closed as soon as the list is returned; the rows below use only the returned
        // objects.
        treinoDAO.close();

        // With an empty result the count label keeps its layout text and no rows are added.
        if (listaExercicios.size() > 0) {
            // Define a quantidade de exercícios
            LinearLayout llQtdExer = view.findViewById(R.id.trn_lnl_qtdExercicios);
            TextView tvQtdExer = llQtdExer.findViewById(R.id.trn_ttv_inputQtdExercicios);
            // For example, three exercises set the count label to "3".
            tvQtdExer.setText(String.valueOf(listaExercicios.size()));

            for(ExerciciosTreino exerciciosTreino : listaExercicios) {
                montaLayout(exerciciosTreino, llExercicios);
            }
        }

    }

    private void montaLayout(ExerciciosTreino exerciciosTreino, LinearLayout llExercicios) {

        // Inflated with attachToRoot false so the row takes the container's layout params but
        // joins the container only at the end of this method, after every field is filled.
        LinearLayout vLinha = (LinearLayout) LayoutInflater.from(getContext()).inflate(R.layout.inflate_treino_exercicios, llExercicios, false);

        TextView tvOrdem = vLinha.findViewById(R.id.trn_ttv_ordem);
        tvOrdem.setText(String.valueOf(exerciciosTreino.getOrdem()));

        TextView tvExercicio = vLinha.findViewById(R.id.trn_ttv_descExercicio);
        tvExercicio.setText(exerciciosTreino.getExercicio());

        ImageButton btnMidia = vLinha.findViewById(R.id.trn_img_midias);
        // The media button is shown only when getMidias is exactly "S"; null or any other value
        // hides it.
        btnMidia.setVisibility(exerciciosTreino.getMidias() != null && exerciciosTreino.getMidias().equals("S") ? View.VISIBLE : View.GONE);
        btnMidia.setOnClickListener(v -> {
            Log.d(TAG, "[TreinoFragment] > " + exerciciosTreino.getCodigo() + " - " + exerciciosTreino.getExercicio());
            // Chama tela de midias
            try {
                Intent intent = new Intent(getActivity(), MidiasActivity.class);
                // MidiasActivity gets the exercise code and name through these two extras.
                intent.putExtra("extra_codigo_exercicio",exerciciosTreino.getCodigo());
                intent.putExtra("extra_nome",exerciciosTreino.getExercicio());

                startActivity(intent);

                if (getActivity() != null)
                    getActivity().overridePendingTransition(R.anim.activity_up, R.anim.activity_down);

            } catch (Exception ignored) { }
        });

        // Mostrar esconder os detalhes
        RelativeLayout rlDetalhe = vLinha.findViewById(R.id.trn_rll_detalhe);
        ImageView imgAbreFecha = vLinha.findViewById(R.id.trn_img_abreFecha);
        // Each row gets its own listener, bound to that row's panel and arrow.
        imgAbreFecha.setOnClickListener(getOnClickDoSomething(rlDetalhe, imgAbreFecha));

        // Preenche os detalhes do exercício
        TextView tvSerie = vLinha.findViewById(R.id.trn_ttv_inputSerie);
        tvSerie.setText(exerciciosTreino.getSerie());

        TextView tvRepet = vLinha.findViewById(R.id.trn_ttv_inputRepeticao);
        tvRepet.setText(exerciciosTreino.getRepeticao());

        TextView tvCarga = vLinha.findViewById(R.id.trn_ttv_inputCarga);
        // A carga of 20 is shown as "20 Kg".
        tvCarga.setText(String.format("%s Kg", exerciciosTreino.getCarga()));

        TextView tvIntervalo = vLinha.findViewById(R.id.trn_ttv_inputIntervalo);
        tvIntervalo.setText(exerciciosTreino.getIntervalo());

        TextView tvObs = vLinha.findViewById(R.id.trn_ttv_inputObsExercicio);
        tvObs.setText(exerciciosTreino.getObs());

        llExercicios.addView(vLinha);
    }

    View.OnClickListener getOnClickDoSomething(RelativeLayout rlDetalhe, ImageView imgAbreFecha) {
        return v -> {
            if (rlDetalhe != null) {
                // isShown is true only when the panel and all its ancestors are visible. A shown
                // panel slides up, is hidden and gets a down arrow; otherwise it slides down, is
                // shown and gets an up arrow.
                if (rlDetalhe.isShown()) {
                    slide_up(getContext(), rlDetalhe);
                    rlDetalhe.setVisibility(View.GONE);
                    imgAbreFecha.setImageResource(R.drawable.downarrow_branco);
                } else {
                    slide_down(getContext(), rlDetalhe);
                    rlDetalhe.setVisibility(View.VISIBLE);
                    imgAbreFecha.setImageResource(R.drawable.uparrow_branco);
                }
            }
        };
    }

    // plays the slide_down animation on the view
    public static void slide_down(Context ctx, View v) {
        // Both helpers load their animation, rewind it, clear any slide still running on the view
        // and then start the new one, so repeated taps restart cleanly. A null animation or view
        // is skipped.
        Animation a = AnimationUtils.loadAnimation(ctx, R.anim.slide_down);
        if (a != null) {
            a.reset();
            if (v != null) {
                v.clearAnimation();
                v.startAnimation(a);
            }
        }
    }

    // plays the slide_up animation on the view
    public static void slide_up(Context ctx, View v) {
        Animation a = AnimationUtils.loadAnimation(ctx, R.anim.slide_up);
        if (a != null) {
            a.reset();
            if (v != null) {
                v.clearAnimation();
                v.startAnimation(a);
            }
        }
    }

    /**
     * Only the tab index is stored; the day value is read later from the tab's tag in
     * onCreateView.
     */
    public static TreinoFragment newInstance(int num) {
        TreinoFragment f = new TreinoFragment();

        // Supply num input as an argument.
        Bundle args = new Bundle();
        args.putInt("num", num);
        f.setArguments(args);

        return f;
    }

}
