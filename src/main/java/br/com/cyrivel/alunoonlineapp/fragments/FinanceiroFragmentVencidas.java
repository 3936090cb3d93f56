/*
 * Lists the financial entries that FinanceiroDAO returns for flag 0, each with a due date, amount,
 * type and days overdue, in three collapsible sections. onCreateView binds the section views and
 * wires each section-header arrow to toggle its list. onViewCreated then calls pegaContas, which
 * reads the entries, adds one row per entry through montaLayout, and sums totals and counts per
 * section and overall. montaLayout formats the due date with ajustaData and then parses that same
 * display string in pegaDiasEmAtraso to count the days since the due date. mLytAux is shared by
 * pegaContas and montaLayout and is reset at the start of each load.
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

import org.joda.time.Days;
import org.joda.time.LocalDate;
import org.joda.time.format.DateTimeFormat;
import org.joda.time.format.DateTimeFormatter;

public class FinanceiroFragmentVencidas extends Fragment {
    /**
     * Page number passed in through newInstance, or 0 when the fragment has no arguments.
     */
    Integer mNum;

    /**
     * Text views for the overall total, the three per-section subtotals and the three per-section
     * counts, all written by pegaContas.
     */
    TextView mTtvTotPendentes,
                      mTtvSubMensalidades,
                      mTtvSubContas,
                      mTtvSubProdutos,
                      mQtdMensalidades,
                      mQtdContas,
                      mQtdProdutos;

    ScrollView mScroll;
    /**
     * The mLytPnd* layouts receive the rows that montaLayout inflates. The mPrn* layouts wrap a
     * whole section and are switched to VISIBLE if they are GONE when the first entry of their
     * type appears.
     */
    LinearLayout mLytPendentes,
                         mLytPndMensalidades,
                         mLytPndContas,
                         mLytPndProdutos,
                         mPrnMensalidades,
                         mPrnContas,
                         mPrnProdutos;

    /**
     * Reassigned for every row. The row listener receives the current values as final parameters,
     * so each row toggles only its own views.
     */
    RelativeLayout mRll;

    ImageView mImgPrincipal,
                      mImg,
                      mImg1,
                      mImg2,
                      mImg3;

    /**
     * mAux is per row, while mAux1 to mAux3 are the separators of the three section headers.
     */
    View mAux,
                 mAux1,
                 mAux2,
                 mAux3;

    /**
     * Id of the last section header made visible by montaLayout, or 0 before any entry of the
     * current view is laid out.
     */
    int mLytAux = 0;

    public FinanceiroFragmentVencidas(){}

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Defaults to 0 when no arguments exist.
        mNum = getArguments() != null ? getArguments().getInt("num") : 0;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_financeiro_vencidas, container, false);

        mTtvTotPendentes        = (TextView)view.findViewById(R.id.finPnd_ttv_inputTotalGeral);
        mTtvSubMensalidades     = (TextView)view.findViewById(R.id.finPnd_ttv_subTotalMensalidade);
        mTtvSubContas           = (TextView)view.findViewById(R.id.finPnd_ttv_subTotalContas);
        mTtvSubProdutos         = (TextView)view.findViewById(R.id.finPnd_ttv_subTotalProdutos);
        mScroll                 = (ScrollView)view.findViewById(R.id.finPnd_scl_principal);
        mLytPendentes           = (LinearLayout)view.findViewById(R.id.finPnd_lnl_pendentes);
        mLytPndMensalidades     = (LinearLayout)view.findViewById(R.id.finPnd_lnl_pendentes_mensalidades);
        mLytPndContas           = (LinearLayout)view.findViewById(R.id.finPnd_lnl_pendentes_contas);
        mLytPndProdutos         = (LinearLayout)view.findViewById(R.id.finPnd_lnl_pendentes_produtos);
        mQtdMensalidades        = (TextView)view.findViewById(R.id.finPnd_ttv_qtdMensalidades);
        mQtdContas              = (TextView)view.findViewById(R.id.finPnd_ttv_qtdContas);
        mQtdProdutos            = (TextView)view.findViewById(R.id.finPnd_ttv_qtdProdutos);
        mImgPrincipal           = (ImageView)view.findViewById(R.id.finPnd_img_principal);
        mPrnMensalidades        = (LinearLayout)view.findViewById(R.id.finPnd_lnl_principalMensalidades);
        mPrnContas              = (LinearLayout)view.findViewById(R.id.finPnd_lnl_principalContas);
        mPrnProdutos            = (LinearLayout)view.findViewById(R.id.finPnd_lnl_principalProdutos);

        mAux1                   = view.findViewById(R.id.finPnd_view_aux1);
        mAux2                   = view.findViewById(R.id.finPnd_view_aux2);
        mAux3                   = view.findViewById(R.id.finPnd_view_aux3);

        // A null RelativeLayout sends clicks to the section branch of the listener, which toggles
        // the monthly-fee list with separator mAux1 and white arrow icons.
        mImg1 = (ImageView)view.findViewById(R.id.finPnd_img1);
        mImg1.setOnClickListener(getOnClickDoSomething(
                null,
                mLytPndMensalidades,
                mAux1,
                mImg1));

        mImg2 = (ImageView)view.findViewById(R.id.finPnd_img2);
        mImg2.setOnClickListener(getOnClickDoSomething(
                null,
                mLytPndContas,
                mAux2,
                mImg2));

        mImg3 = (ImageView)view.findViewById(R.id.finPnd_img3);
        mImg3.setOnClickListener(getOnClickDoSomething(
                null,
                mLytPndProdutos,
                mAux3,
                mImg3));

        return view;
    }

    @Override
    public void onViewCreated (final View view, Bundle savedInstanceState){
        super.onViewCreated(view, savedInstanceState);
        // pegaContas needs the views bound in onCreateView, so it runs here. A ParseException is
        // printed and the remaining rows and totals stay unset.
        try {
            pegaContas(view);
        } catch (ParseException e) {
            e.printStackTrace();
        }
    }

    /**
     * Same routing as the paid-entries screen: "MENSALIDADE" or "CONTRATO" go to monthly, "VENDA
     * DE PRODUTOS" goes to products, and any other type goes to accounts. Each entry adds getValor
     * to its section subtotal and to the overall total.
     */
    private void pegaContas(View view) throws ParseException {

        String tipoConta;
        Double valorConta;
        Double totGeral         = 0.0;
        Double totProdutos      = 0.0;
        Double totMensalidade   = 0.0;
        Double totContas        = 0.0;
        int numQtdMensalidades  = 0;
        int numQtdProdutos      = 0;
        int numQtdContas        = 0;

        RelativeLayout rll = (RelativeLayout)view.findViewById(R.id.finPnd_rll_principal);
        // Reset so the header check in montaLayout starts fresh for this load.
        mLytAux = 0;
        FinanceiroDAO dao = new FinanceiroDAO(getActivity());

        // Flag 0 selects this screen's entries. The DAO is closed right after the list is
        // returned.
        List<Financeiro> finVencidas = dao.pegaContasDB(0);
        dao.close();

        // With an empty list, all children of the main RelativeLayout after the first are hidden
        // and the empty-history image is shown. Totals and counts are left unset.
        if (finVencidas.size() == 0){
            int childCount = rll.getChildCount();
            for (int i = 0; i < childCount; i++) {
                if (i != 0) {
                    rll.getChildAt(i).setVisibility(View.GONE);
                }
            }
            mImgPrincipal.setImageResource(R.drawable.nao_historico);
        }else{

            for (Financeiro item : finVencidas) {
                tipoConta = item.getTipo();
                String dtVencimento = ajustaData(item.getVencimento());
                valorConta = item.getValor();

                // equals is called on getTipo, so a null type throws. Matching is exact and
                // case-sensitive, and unmatched values count as accounts.
                if (tipoConta.equals("MENSALIDADE") || tipoConta.equals("CONTRATO")) {
                    montaLayout(dtVencimento,
                            valorConta,
                            tipoConta,
                            mLytPndMensalidades,
                            mPrnMensalidades);
                    // Unboxing valorConta requires getValor to be non-null.
                    totMensalidade = totMensalidade + valorConta;
                    numQtdMensalidades ++;

                }else{
                    if (tipoConta.equals("VENDA DE PRODUTOS")) {
                        montaLayout(dtVencimento,
                                valorConta,
                                tipoConta,
                                mLytPndProdutos,
                                mPrnProdutos);
                        totProdutos = totProdutos + valorConta;
                        numQtdProdutos++;
                    }else {
                        montaLayout(dtVencimento,
                                valorConta,
                                tipoConta,
                                mLytPndContas,
                                mPrnContas);
                        totContas = totContas + valorConta;
                        numQtdContas++;
                    }
                }

                // The total is the sum of the three subtotals. For example, 80.00 MENSALIDADE plus
                // 15.00 VENDA DE PRODUTOS gives monthly 80.00, products 15.00 and a total of
                // 95.00, with Qtd. = 1 for each section.
                totGeral = totGeral + valorConta;
            }

            // Literal "R$ " prefix. The separators follow the default locale, and rounding to two
            // decimals uses DecimalFormat's default half-even mode.
            DecimalFormat df = new DecimalFormat("R$ #,##0.00");

            String strTotPendentes = df.format(totGeral);
            String strSubMensalidades = df.format(totMensalidade);
            String strSubContas = df.format(totContas);
            String strSubProdutos = df.format(totProdutos);

            mTtvTotPendentes.setText(strTotPendentes);
            mTtvSubMensalidades.setText(strSubMensalidades);
            mTtvSubContas.setText(strSubContas);
            mTtvSubProdutos.setText(strSubProdutos);


            mQtdMensalidades.setText("Qtd. = "+numQtdMensalidades);
            mQtdContas.setText("Qtd. = "+numQtdContas);
            mQtdProdutos.setText("Qtd. = "+numQtdProdutos);
        }
    }

    /**
     * Shows the section header if it is still GONE and records its id in mLytAux, then inflates a
     * row with the due date, amount, type and days overdue and appends it to the section
     * container. Rows of the same type after the first skip the visibility check because the id
     * already matches.
     */
    private void montaLayout(String dtVencimento, Double valorConta, String tipoConta, LinearLayout mLytPendentes, LinearLayout mPrnTpoConta) {
        if (!(mPrnTpoConta.getId() == mLytAux)){
            if (mPrnTpoConta.getVisibility() == View.GONE){
                mPrnTpoConta.setVisibility(View.VISIBLE);
                mLytAux = mPrnTpoConta.getId();
            }
        }

        // Inflated against the container for its layout params but not attached. addView at the
        // end of the method attaches it.
        LinearLayout ll = (LinearLayout) LayoutInflater.from(getContext()).
                inflate(R.layout.inflate_financeiro_vencidas, mLytPendentes, false);

        mAux = ll.findViewById(R.id.finPnd_view_aux);

        TextView dtVenc = (TextView)ll.findViewById(R.id.finPnd_ttv_dtVencimento);
        TextView vlrVenc = (TextView)ll.findViewById(R.id.finPnd_ttv_valorConta);

        dtVenc.setText(dtVencimento);
        DecimalFormat df = new DecimalFormat("R$ #,##0.00");
        String strValorVenc = df.format(valorConta);
        vlrVenc.setText(strValorVenc);

        mRll = (RelativeLayout)ll.findViewById(R.id.finPnd_rll_detalhe);

        mImg = (ImageView)ll.findViewById(R.id.finPnd_img);
        // A non-null mRll makes this the detail-panel toggle, with the dark arrow icons.
        mImg.setOnClickListener(getOnClickDoSomething(mRll, null, mAux, mImg));

        TextView tpoConta = (TextView)ll.findViewById(R.id.finPnd_ttv_inputTipoConta);
        tpoConta.setText(tipoConta);

        TextView tpoAtraso = (TextView)ll.findViewById(R.id.finPnd_ttv_inputEmAtraso);
        // Parsed from the display string. The "--/--/----" placeholder of a missing due date has
        // no days to count, so the value stays empty.
        if (!dtVencimento.equals("--/--/----")) {
            int diasEmAtraso = pegaDiasEmAtraso(dtVencimento);
            tpoAtraso.setText(diasEmAtraso+" dia(s).");
        }
        // Appending keeps rows in the DAO's order within each section.
        mLytPendentes.addView(ll);
    }

    /**
     * Returns a listener that toggles rll when it is non-null, otherwise lnl, together with its
     * separator aux. isShown also checks ancestors, so a view inside a hidden parent counts as
     * hidden and a click expands it. The icon is swapped to match the new state.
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
     * Starts one shared slide_down animation on aux and anchorView, clearing any running animation
     * first. aux is used without a null check.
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
     * Mirror of slide_down with the slide_up resource. The caller hides both views right after
     * starting it.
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
     * Reverses a hyphen-separated year-month-day string into day/month/year. The literal "null" or
     * an empty string returns "--/--/----", which montaLayout checks before counting days. Fewer
     * than three parts throws ArrayIndexOutOfBoundsException.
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
     * Parses the dd/MM/yyyy display string into a Joda LocalDate and counts whole days from it to
     * today in the default time zone. The result is positive when the due date is past, 0 on the
     * due day and negative when it is still ahead. For example, a due date three days ago gives 3,
     * shown as "3 dia(s).". Text that does not match the pattern makes parseLocalDate throw
     * IllegalArgumentException.
     */
    private int pegaDiasEmAtraso(String dtVencimento){
        DateTimeFormatter formatter = DateTimeFormat.forPattern("dd/MM/yyyy");
        LocalDate dtvcm = formatter.parseLocalDate(dtVencimento);
        LocalDate dataHoje = new LocalDate();
        Days days = Days.daysBetween(dtvcm, dataHoje);
        return days.getDays();
    }

    /**
     * Puts the page under "num", which onCreate reads into mNum.
     */
    public static FinanceiroFragmentVencidas newInstance(int page) {
        Bundle args = new Bundle();
        args.putInt("num", page);
        FinanceiroFragmentVencidas fragment = new FinanceiroFragmentVencidas();
        fragment.setArguments(args);
        return fragment;
    }

}
