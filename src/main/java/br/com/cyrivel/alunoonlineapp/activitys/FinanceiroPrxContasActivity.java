/*
 * Lists upcoming bills from the "pContas" extra, inflating one row per bill and appending the rows
 * in the order received. montaLinha fills in the due date, the currency value, the type and the
 * days remaining. It also wires the arrow that opens or closes the row's detail using
 * FinanceiroPrxContasFragment's slide animations. A missing extra leaves the list empty.
 */
package br.com.cyrivel.alunoonlineapp.activitys;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import br.com.cyrivel.alunoonlineapp.R;
import br.com.cyrivel.alunoonlineapp.databinding.ActivityFinanceiroProximasBinding;
import br.com.cyrivel.alunoonlineapp.fragments.FinanceiroPrxContasFragment;
import br.com.cyrivel.alunoonlineapp.model.Financeiro;

import java.text.DecimalFormat;
import java.util.ArrayList;

import org.joda.time.Days;
import org.joda.time.LocalDate;
import org.joda.time.format.DateTimeFormat;

/**
 * Aberta pela notificação do alerta financeiro (MyReceiver, 10:00).
 * Mostra as contas recebidas no extra "pContas", que são só as que vencem dentro da carência,
 * com as mesmas linhas (inflate_financeiro_proximas) da aba "A vencer".
 */
public class FinanceiroPrxContasActivity extends BaseActivity2 {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ActivityFinanceiroProximasBinding binding = ActivityFinanceiroProximasBinding.inflate(getLayoutInflater());
        setContentView(binding.getRoot());

        @SuppressWarnings("unchecked")
        ArrayList<Financeiro> contas = (ArrayList<Financeiro>) getIntent().getSerializableExtra("pContas");

        // A null extra leaves the container empty instead of throwing.
        if (contas != null) {
            for (Financeiro conta : contas) {
                montaLinha(conta, binding.finPrxLnlContas);
            }
        }
    }

    /**
     * Monta uma linha da conta: vencimento, valor e, no detalhe aberto pela seta, o tipo e os dias
     * que faltam.
     */
    private void montaLinha(Financeiro conta, LinearLayout lnlContas) {
        // Inflated with attachToRoot false, so the row takes the container's layout params but is
        // added only at the end, after all its fields and listeners are set. The value below uses
        // the pattern "R$ #,##0.00" with the default locale's separators, so 1234.5 prints as R$
        // 1,234.50 with English symbols or R$ 1.234,50 with Brazilian ones.
        LinearLayout linha = (LinearLayout) LayoutInflater.from(this).inflate(R.layout.inflate_financeiro_proximas, lnlContas, false);

        ((TextView) linha.findViewById(R.id.finPrx_ttv_dtVencimento)).setText(ajustaData(conta.getVencimento()));
        ((TextView) linha.findViewById(R.id.finPrx_ttv_valorConta)).setText(new DecimalFormat("R$ #,##0.00").format(conta.getValor()));
        ((TextView) linha.findViewById(R.id.finPrx_ttv_inputTipoConta)).setText(conta.getTipo());

        // Vencimento em "yyyy-MM-dd", como o MyReceiver já o leu ao escolher as contas.
        int dias = Days.daysBetween(new LocalDate(), DateTimeFormat.forPattern("yyyy-MM-dd").parseLocalDate(conta.getVencimento())).getDays();
        // daysBetween counts whole days from today to the due date. A bill due tomorrow gives 1
        // and shows "1 dia(s).". A bill due today gives 0 and changes the label text instead,
        // leaving the value field as it is in the layout.
        if (dias == 0) {
            ((TextView) linha.findViewById(R.id.finPrx_ttv_labelVenceEm)).setText("Vence Hoje");
        } else {
            ((TextView) linha.findViewById(R.id.finPrx_ttv_inputVenceEm)).setText(dias + " dia(s).");
        }

        RelativeLayout detalhe = linha.findViewById(R.id.finPrx_rll_detalhe);
        View separador = linha.findViewById(R.id.finPrx_view_aux);
        ImageView seta = linha.findViewById(R.id.finPrx_img);
        // Mesma seta da aba "A vencer": abre ou fecha o detalhe da conta.
        seta.setOnClickListener(v -> {
            // isShown reflects the current visibility, so each tap toggles the detail. A visible
            // detail slides up and is hidden with its separator, and the arrow points down. A
            // hidden one slides down and the arrow points up.
            if (detalhe.isShown()) {
                FinanceiroPrxContasFragment.slide_up(this, detalhe, separador);
                detalhe.setVisibility(View.GONE);
                separador.setVisibility(View.GONE);
                seta.setImageResource(R.drawable.downarrow);
            } else {
                FinanceiroPrxContasFragment.slide_down(this, detalhe, separador);
                detalhe.setVisibility(View.VISIBLE);
                separador.setVisibility(View.VISIBLE);
                seta.setImageResource(R.drawable.uparrow);
            }
        });

        lnlContas.addView(linha);
    }
}
