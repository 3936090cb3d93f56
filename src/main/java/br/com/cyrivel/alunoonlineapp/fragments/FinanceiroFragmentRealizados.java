/*
 * Lists the financial entries that FinanceiroDAO returns for flag 1, each with a due date, amount,
 * type, payment date and amount paid, in three collapsible sections. onCreateView binds the
 * section views and wires each section-header arrow to show or hide its list. onViewCreated then
 * calls pegaContas, which reads the entries, adds one row per entry through montaLayout, and sums
 * totals and counts per section and overall. Each row has its own arrow that toggles a detail
 * panel. mLytAux is shared by pegaContas and montaLayout and is reset at the start of each load.
 */
package br.com.cyrivel.alunoonlineapp.fragments;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import br.com.cyrivel.alunoonlineapp.DAO.FinanceiroDAO;
import br.com.cyrivel.alunoonlineapp.R;
import br.com.cyrivel.alunoonlineapp.model.Financeiro;

import java.text.DecimalFormat;
import java.text.ParseException;
import java.util.List;

public class FinanceiroFragmentRealizados extends Fragment {
    /**
     * Page number passed in through newInstance, or 1 when the fragment has no arguments.
     */
    Integer mNum;

    /**
     * Text views for the overall total, the three per-section subtotals and the three per-section
     * counts, all filled by pegaContas.
     */
    TextView mTtvTotRealizados,
            mTtvSubMensalidades,
            mTtvSubContas,
            mTtvSubProdutos,
            mQtdMensalidades,
            mQtdContas,
            mQtdProdutos;

    ScrollView mScroll;
    /**
     * The mLytRlz* layouts are the containers that montaLayout appends rows to. The mPrn* layouts
     * wrap a whole section and are made visible by montaLayout if they are GONE when the first
     * entry of that type arrives.
     */
    LinearLayout mLytRealizados,
            mLytRlzMensalidades,
            mLytRlzContas,
            mLytRlzProdutos,
            mPrnMensalidades,
            mPrnContas,
            mPrnProdutos;

    /**
     * Reassigned for every row in montaLayout. Each row's click listener captures its own values
     * as final parameters, so later rows do not change earlier listeners.
     */
    RelativeLayout mRll;

    ImageView mImgPrincipal,
            mImg,
            mImg1,
            mImg2,
            mImg3;

    /**
     * mAux is overwritten per row, like mImg and mRll. mAux1 to mAux3 belong to the three section
     * headers and are toggled together with their section lists.
     */
    View mAux,
            mAux1,
            mAux2,
            mAux3;

    /**
     * Id of the last section header made visible by montaLayout. It is 0 until the first entry of
     * the current view is laid out, and it lets later rows of the same section skip the
     * visibility check.
     */
    int mLytAux = 0;

    public FinanceiroFragmentRealizados(){}

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Defaults to 1 when no arguments were set, that is, when the fragment was not built
        // through newInstance.
        mNum = getArguments() != null ? getArguments().getInt("num") : 1;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_financeiro_realizados, container, false);

        mTtvTotRealizados       = (TextView)view.findViewById(R.id.finRlz_ttv_inputTotalGeral);
        mTtvSubMensalidades     = (TextView)view.findViewById(R.id.finRlz_ttv_subTotalMensalidade);
        mTtvSubContas           = (TextView)view.findViewById(R.id.finRlz_ttv_subTotalContas);
        mTtvSubProdutos         = (TextView)view.findViewById(R.id.finRlz_ttv_subTotalProdutos);
        mScroll                 = (ScrollView)view.findViewById(R.id.finRlz_scl_principal);
        mLytRealizados          = (LinearLayout)view.findViewById(R.id.finRlz_lnl_realizados);
        mLytRlzMensalidades     = (LinearLayout)view.findViewById(R.id.finRlz_lnl_realizados_mensalidades);
        mLytRlzContas           = (LinearLayout)view.findViewById(R.id.finRlz_lnl_realizados_contas);
        mLytRlzProdutos         = (LinearLayout)view.findViewById(R.id.finRlz_lnl_realizados_produtos);
        mQtdMensalidades        = (TextView)view.findViewById(R.id.finRlz_ttv_qtdMensalidades);
        mQtdContas              = (TextView)view.findViewById(R.id.finRlz_ttv_qtdContas);
        mQtdProdutos            = (TextView)view.findViewById(R.id.finRlz_ttv_qtdProdutos);
        mImgPrincipal           = (ImageView)view.findViewById(R.id.finRlz_img_principal);
        mPrnMensalidades        = (LinearLayout)view.findViewById(R.id.finRlz_lnl_principalMensalidades);
        mPrnContas              = (LinearLayout)view.findViewById(R.id.finRlz_lnl_principalContas);
        mPrnProdutos            = (LinearLayout)view.findViewById(R.id.finRlz_lnl_principalProdutos);
        mAux1                   = view.findViewById(R.id.finRlz_view_aux1);
        mAux2                   = view.findViewById(R.id.finRlz_view_aux2);
        mAux3                   = view.findViewById(R.id.finRlz_view_aux3);

        // A null RelativeLayout makes the listener take its section branch, so this arrow toggles
        // the whole monthly-fee list and its separator mAux1 and uses the white arrow icons.
        mImg1 = (ImageView)view.findViewById(R.id.finRlz_img1);
        mImg1.setOnClickListener(getOnClickDoSomething(
                null,
                mLytRlzMensalidades,
                mAux1,
                mImg1));

        mImg2 = (ImageView)view.findViewById(R.id.finRlz_img2);
        mImg2.setOnClickListener(getOnClickDoSomething(
                null,
                mLytRlzContas,
                mAux2,
                mImg2));

        mImg3 = (ImageView)view.findViewById(R.id.finRlz_img3);
        mImg3.setOnClickListener(getOnClickDoSomething(
                null,
                mLytRlzProdutos,
                mAux3,
                mImg3));

        return view;
    }

    @Override
    public void onViewCreated (final View view, Bundle savedInstanceState){
        super.onViewCreated(view, savedInstanceState);
        // Runs only after onCreateView, because pegaContas writes into the fields bound there. A
        // ParseException is only printed, which leaves the screen partly filled.
        try {
            pegaContas(view);
        } catch (ParseException e) {
            e.printStackTrace();
        }
    }

    /**
     * Loads the entries and routes each one by its exact type string. "MENSALIDADE" and "CONTRATO"
     * go to the monthly section, "VENDA DE PRODUTOS" goes to products, and any other value goes to
     * the accounts section. Totals add the amount due (getValor), not the amount paid.
     */
    private void pegaContas(View view) throws ParseException {

        String tipoConta;
        Double valorConta;
        Double valorPago;
        Double totalGeral       = 0.0;
        Double totalProdutos    = 0.0;
        Double totalMensalidade = 0.0;
        Double totalContas      = 0.0;
        int numQtdMensalidade   = 0;
        int numQtdProdutos      = 0;
        int numQtdContas        = 0;

        RelativeLayout rll = (RelativeLayout)view.findViewById(R.id.finRlz_rll_principal);
        // Cleared so that the first entry of this load always runs the header visibility check in
        // montaLayout.
        mLytAux = 0;
        FinanceiroDAO dao = new FinanceiroDAO(getActivity());

        // The DAO is closed as soon as the list is returned. Everything after this works on the
        // returned list only.
        List<Financeiro> finRealizados = dao.pegaContasDB(1);
        dao.close();
        int tamList = finRealizados.size();

        // With no entries, every child of the main RelativeLayout except index 0 is hidden and
        // mImgPrincipal shows the empty-history image. The total and count text views are never
        // set and keep their layout values.
        if (tamList == 0){
            int childCount = rll.getChildCount();
            for (int i = 0; i < childCount; i++) {
                if (i != 0) {
                    rll.getChildAt(i).setVisibility(View.GONE);
                }
            }
            mImgPrincipal.setImageResource(R.drawable.nao_historico);
        }else{

            for (Financeiro item : finRealizados) {
                tipoConta           = item.getTipo();
                String dtVencimento = ajustaData(item.getVencimento());
                valorConta          = item.getValor();
                String pagoEm       = ajustaData(item.getData_pagamento());
                valorPago           = item.getValor_pago();

                // getTipo must be non-null, because equals is called on it. The comparison is
                // case-sensitive, so a value such as "mensalidade" falls through to the accounts
                // section.
                if (tipoConta.equals("MENSALIDADE") || tipoConta.equals("CONTRATO")) {
                    montaLayout(pagoEm,
                            dtVencimento,
                            valorConta,
                            tipoConta,
                            valorPago,
                            mLytRlzMensalidades,
                            mPrnMensalidades);

                    // valorConta is unboxed here, so getValor must not return null.
                    totalMensalidade = totalMensalidade + valorConta;
                    numQtdMensalidade++;
                }else{
                    if (tipoConta.equals("VENDA DE PRODUTOS")) {
                        montaLayout(pagoEm,
                                dtVencimento,
                                valorConta,
                                tipoConta,
                                valorPago,
                                mLytRlzProdutos,
                                mPrnProdutos);

                        totalProdutos = totalProdutos + valorConta;
                        numQtdProdutos++;
                    }else{
                        montaLayout(pagoEm,
                                dtVencimento,
                                valorConta,
                                tipoConta,
                                valorPago,
                                mLytRlzContas,
                                mPrnContas);
                        totalContas = totalContas + valorConta;
                        numQtdContas++;
                    }
                }

                // Every entry lands in exactly one section, so totalGeral equals the sum of the
                // three subtotals. For example, 100.00 MENSALIDADE, 50.50 CONTRATO and 20.00 of
                // another type give monthly 150.50 with Qtd. = 2, accounts 20.00 with Qtd. = 1,
                // and a total of 170.50.
                totalGeral = totalGeral + valorConta;
            }

            // "R$ " is a literal prefix. Grouping and decimal separators come from the default
            // locale, so 1234.5 shows as "R$ 1.234,50" under a Brazilian locale and as "R$
            // 1,234.50" under a US one.
            DecimalFormat df = new DecimalFormat("R$ #,##0.00");

            String strTotRealizados = df.format(totalGeral);
            String strSubMensalidades = df.format(totalMensalidade);
            String strSubContas = df.format(totalContas);
            String strSubProdutos = df.format(totalProdutos);

            mTtvTotRealizados.setText(strTotRealizados);
            mTtvSubMensalidades.setText(strSubMensalidades);
            mTtvSubContas.setText(strSubContas);
            mTtvSubProdutos.setText(strSubProdutos);

            mQtdMensalidades.setText("Qtd. = "+numQtdMensalidade);
            mQtdContas.setText("Qtd. = "+numQtdContas);
            mQtdProdutos.setText("Qtd. = "+numQtdProdutos);

        }
    }

    /**
     * Shows the section header for the entry's type if it is still GONE, then builds one row and
     * appends it to the section container. For example, the first MENSALIDADE entry finds mLytAux
     * at 0, makes mPrnMensalidades visible and stores its id, so the following monthly rows skip
     * the check. If a monthly entry comes again after a product entry, the ids differ, but the
     * header is already VISIBLE, so nothing changes.
     */
    private void montaLayout(String pagoEm, String dtVencimento, Double valorConta, String tipoConta, Double valorPago, LinearLayout mLytRealizados, LinearLayout mPrnTpoConta) {
        if (!(mPrnTpoConta.getId() == mLytAux)){
            if (mPrnTpoConta.getVisibility() == View.GONE){
                mPrnTpoConta.setVisibility(View.VISIBLE);
                mLytAux = mPrnTpoConta.getId();
            }
        }

        // The target container is passed so that the row gets its layout params, but attachToRoot
        // is false. The row is attached only by the addView at the end of this method.
        LinearLayout ll = (LinearLayout) LayoutInflater.from(getContext()).
                inflate(R.layout.inflate_financeiro_realizadas, mLytRealizados, false);

        mAux = ll.findViewById(R.id.finRlz_view_aux);

        TextView dtVenc = (TextView)ll.findViewById(R.id.finRlz_ttv_dtVencimento);
        TextView vlrVenc = (TextView)ll.findViewById(R.id.finRlz_ttv_valorConta);

        dtVenc.setText(dtVencimento);
        // Same "R$ #,##0.00" pattern as the totals, so row amounts and subtotals use identical
        // formatting.
        DecimalFormat df = new DecimalFormat("R$ #,##0.00");
        String strValorVenc = df.format(valorConta);
        vlrVenc.setText(strValorVenc);

        mRll = (RelativeLayout)ll.findViewById(R.id.finRlz_rll_detalhe);

        mImg = (ImageView)ll.findViewById(R.id.finRlz_img);
        // mRll is non-null here, so clicks toggle this row's detail panel and separator and use
        // the dark arrow icons.
        mImg.setOnClickListener(getOnClickDoSomething(mRll, null, mAux, mImg));

        TextView tpoConta = (TextView)ll.findViewById(R.id.finRlz_ttv_inputTipoConta);
        tpoConta.setText(tipoConta);

        TextView paidIn = (TextView) ll.findViewById(R.id.finRlz_ttv_inputPagoEm);
        paidIn.setText(pagoEm);

        TextView valorPaid = (TextView) ll.findViewById(R.id.finRlz_ttv_inputValorPago);
        String strValorPago = df.format(valorPago);
        valorPaid.setText(strValorPago);

        // Rows are appended at the end, so each section keeps the order in which the DAO returned
        // the entries.
        mLytRealizados.addView(ll);
    }

    /**
     * Builds a toggle for either a row's detail panel (rll non-null) or a section list (rll null,
     * lnl used). isShown is false when the view or any ancestor is hidden, and in that case a
     * click expands it. The animation starts before the visibility change, and the arrow icon is
     * swapped to match the new state.
     */
    View.OnClickListener getOnClickDoSomething(final RelativeLayout rll, final LinearLayout lnl, final View aux, final ImageView img) {
        return new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (rll != null){
                    if (rll.isShown()) {
                        slide_up(getContext(), rll, aux);
                        rll.setVisibility(View.GONE);
                        aux.setVisibility(View.GONE);
                        img.setImageResource(R.drawable.downarrow);
                    } else {
                        slide_down(getContext(), rll, aux);
                        rll.setVisibility(View.VISIBLE);
                        aux.setVisibility(View.VISIBLE);
                        img.setImageResource(R.drawable.uparrow);
                    }
                }else{
                    if (lnl.isShown()) {
                        slide_up(getContext(), lnl, aux);
                        lnl.setVisibility(View.GONE);
                        aux.setVisibility(View.GONE);
                        img.setImageResource(R.drawable.downarrow_branco);
                    } else {
                        slide_down(getContext(), lnl, aux);
                        lnl.setVisibility(View.VISIBLE);
                        aux.setVisibility(View.VISIBLE);
                        img.setImageResource(R.drawable.uparrow_branco);
                    }
                }
            }
        };
    }

    /**
     * Loads the slide_down animation and runs the same instance on both aux and anchorView.
     * Clearing each view first cancels any animation still running from an earlier click. aux must
     * be non-null whenever anchorView is.
     */
    public static void slide_down(Context ctx, View anchorView, View aux) {
        Animation a = AnimationUtils.loadAnimation(ctx, R.anim.slide_down);
        if (a != null) {
            a.reset();
            if (anchorView != null) {
                aux.clearAnimation();
                aux.startAnimation(a);
                anchorView.clearAnimation();
                anchorView.startAnimation(a);
            }
        }
    }

    /**
     * Same as slide_down but with the slide_up animation resource. The caller sets the views to
     * GONE right after this returns.
     */
    public static void slide_up(Context ctx, View anchorView, View aux) {
        Animation a = AnimationUtils.loadAnimation(ctx, R.anim.slide_up);
        if (a != null) {
            a.reset();
            if (anchorView != null) {
                aux.clearAnimation();
                aux.startAnimation(a);
                anchorView.clearAnimation();
                anchorView.startAnimation(a);
            }

        }
    }

    /**
     * Turns a hyphen-separated year-month-day string into day/month/year by reversing the first
     * three parts. The literal text "null" or an empty string gives the "--/--/----" placeholder.
     * A Java null throws, and input with fewer than three parts throws
     * ArrayIndexOutOfBoundsException.
     */
    protected String ajustaData(String data){
        String dt;
        if (data.equals("null") || data.isEmpty()){
            dt = "--/--/----";
        }else{
            String[] separar = data.split("-");
            dt = separar[2] + "/" + separar[1] + "/" + separar[0];
        }
        return dt;
    }

    /**
     * Stores the page under "num", the key onCreate reads back into mNum.
     */
    public static FinanceiroFragmentRealizados newInstance(int page) {
        Bundle args = new Bundle();
        args.putInt("num", page);
        FinanceiroFragmentRealizados fragment = new FinanceiroFragmentRealizados();
        fragment.setArguments(args);
        return fragment;
    }

}
