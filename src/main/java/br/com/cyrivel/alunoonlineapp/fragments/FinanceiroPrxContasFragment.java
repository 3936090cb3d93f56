/*
 * Shows the student's upcoming financial entries, grouped into monthly fees and contracts, product
 * sales, and all other entries. onCreateView looks up the views, and onViewCreated then fills them
 * through pegaContas. pegaContas reads the entries from FinanceiroDAO and calls montaLayout once
 * per entry, which inflates a row into that entry's group and reveals the group's panel. It then
 * writes totals and counts for each group. When there are no entries, a placeholder image is shown
 * instead. The same click-listener factory serves both the three group headers and each row's
 * arrow, and the slide helpers animate the change.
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

import androidx.annotation.Nullable;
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

public class FinanceiroPrxContasFragment extends Fragment {

    /**
     * Id of the last group panel that montaLayout made visible. pegaContas resets it to 0 before
     * each pass.
     */
    int mLytAux = 0;

    RelativeLayout mRll;
    ScrollView mScroll;

    TextView mTtvTotProximas, mTtvSubMensalidades, mTtvSubContas, mTtvSubProdutos;
    TextView mQtdMensalidades, mQtdContas, mQtdProdutos;

    LinearLayout mLytPrxMensalidades,mLytPrxContas, mLytPrxProdutos, mLytProximas;
    LinearLayout mPrnMensalidades,mPrnContas, mPrnProdutos;

    /**
     * mImg, mRll and mAux are overwritten for every inflated row. Each listener still acts on its
     * own row, because the factory captures them as final parameters when the listener is created.
     */
    ImageView mImg1, mImg2, mImg3, mImgPrincipal, mImg;
    View mAux, mAux1, mAux2, mAux3;

    Integer mNum;

    public static FinanceiroPrxContasFragment newInstance(int num) {
        Bundle args = new Bundle();
        args.putInt("num", num);
        FinanceiroPrxContasFragment fragment = new FinanceiroPrxContasFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Falls back to 2 when the fragment was created without an arguments bundle, i.e. not
        // through newInstance.
        mNum = getArguments() != null ? getArguments().getInt("num") : 2;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View v = inflater.inflate(R.layout.fragment_financeiro_proximas, container, false);

        mTtvTotProximas = (TextView) v.findViewById(R.id.finPrx_ttv_inputTotalGeral);
        mTtvSubMensalidades = (TextView) v.findViewById(R.id.finPrx_ttv_subTotalMensalidade);
        mTtvSubContas = (TextView) v.findViewById(R.id.finPrx_ttv_subTotalContas);
        mTtvSubProdutos = (TextView) v.findViewById(R.id.finPrx_ttv_subTotalProdutos);

        mScroll = (ScrollView) v.findViewById(R.id.finPrx_scl_principal);

        mLytProximas = (LinearLayout) v.findViewById(R.id.finPrx_lnl_proximas);
        mLytPrxMensalidades = (LinearLayout) v.findViewById(R.id.finPrx_lnl_mensalidades);
        mLytPrxContas = (LinearLayout) v.findViewById(R.id.finPrx_lnl_contas);
        mLytPrxProdutos = (LinearLayout) v.findViewById(R.id.finPrx_lnl_produtos);

        mQtdMensalidades = (TextView) v.findViewById(R.id.finPrx_ttv_qtdMensalidades);
        mQtdContas = (TextView) v.findViewById(R.id.finPrx_ttv_qtdContas);
        mQtdProdutos = (TextView) v.findViewById(R.id.finPrx_ttv_qtdProdutos);

        mImgPrincipal = (ImageView) v.findViewById(R.id.finPrx_img_principal);

        mPrnMensalidades = (LinearLayout) v.findViewById(R.id.finPrx_lnl_principalMensalidades);
        mPrnContas = (LinearLayout) v.findViewById(R.id.finPrx_lnl_principalContas);
        mPrnProdutos = (LinearLayout) v.findViewById(R.id.finPrx_lnl_principalProdutos);

        mAux1 = v.findViewById(R.id.finPrx_view_aux1);
        mAux2 = v.findViewById(R.id.finPrx_view_aux2);
        mAux3 = v.findViewById(R.id.finPrx_view_aux3);

        mImg1 = (ImageView) v.findViewById(R.id.finPrx_img1);
        // A null panel makes the listener take its layout branch, so each header image expands or
        // collapses its whole group list together with that group's separator view.
        mImg1.setOnClickListener(getOnClickDoSomething(null, mLytPrxMensalidades, mAux1, mImg1));
        mImg2 = (ImageView) v.findViewById(R.id.finPrx_img2);
        mImg2.setOnClickListener(getOnClickDoSomething(null, mLytPrxContas, mAux2, mImg2));
        mImg3 = (ImageView) v.findViewById(R.id.finPrx_img3);
        mImg3.setOnClickListener(getOnClickDoSomething(null, mLytPrxProdutos, mAux3, mImg3));

        return v;
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // On a ParseException the stack trace is printed and the view stays as inflated, with any
        // rows added before the failure.
        try {
            pegaContas(view);
        } catch (ParseException e) {
            e.printStackTrace();
        }
    }

    private void pegaContas(View view) throws ParseException {
        RelativeLayout rllPrincipal = (RelativeLayout) view.findViewById(R.id.finPrx_rll_principal);
        mLytAux = 0;

        FinanceiroDAO dao = new FinanceiroDAO(getActivity());
        // The DAO is closed right after the query, since the whole list is already held in memory.
        List<Financeiro> lista = dao.pegaContasDB(2);
        dao.close();

        // Index 0 is skipped, so only the first child of the main layout stays visible next to the
        // "nao_historico" image.
        if (lista.size() == 0) {
            for (int i = 0; i < rllPrincipal.getChildCount(); i++) {
                if (i != 0) {
                    rllPrincipal.getChildAt(i).setVisibility(View.GONE);
                }
            }
            mImgPrincipal.setImageResource(R.drawable.nao_historico);
        } else {
            Double totalGeral = 0.0;
            Double totalMensalidades = 0.0;
            Double totalContas = 0.0;
            Double totalProdutos = 0.0;
            int qtdContas = 0, qtdProdutos = 0, qtdMensalidades = 0;

            for (Financeiro item : lista) {
                String tipo = item.getTipo();
                String strDtVencimento = ajustaData(item.getVencimento());
                Double valorConta = item.getValor();

                // Types must match exactly. For example, a MENSALIDADE entry of 100 and a LUZ
                // entry of 50 give 100 for monthly fees, 50 for other accounts, 0 for products and
                // 150 overall. Each count increases by one per entry in its group.
                if (tipo.equals("MENSALIDADE") || tipo.equals("CONTRATO")) {
                    montaLayout(strDtVencimento, valorConta, tipo, mLytPrxMensalidades, mPrnMensalidades);
                    totalMensalidades += valorConta;
                    qtdMensalidades ++;
                } else if (tipo.equals("VENDA DE PRODUTOS")) {
                    montaLayout(strDtVencimento, valorConta, tipo, mLytPrxProdutos, mPrnProdutos);
                    totalProdutos += valorConta;
                    qtdProdutos ++;
                } else {
                    montaLayout(strDtVencimento, valorConta, tipo, mLytPrxContas, mPrnContas);
                    totalContas += valorConta;
                    qtdContas ++;
                }
                totalGeral += valorConta;
            }

            // DecimalFormat uses the default locale's symbols, so the grouping and decimal
            // separators follow the device. In a pt-BR locale 1234.5 becomes "R$ 1.234,50".
            DecimalFormat df = new DecimalFormat("R$ #,##0.00");
            String subTotalMensalidades = df.format(totalMensalidades);
            String subTotalContas = df.format(totalContas);
            String subTotalProdutos = df.format(totalProdutos);
            String strTotal = df.format(totalGeral);

            mTtvTotProximas.setText(strTotal);
            mTtvSubMensalidades.setText(subTotalMensalidades);
            mTtvSubContas.setText(subTotalContas);
            mTtvSubProdutos.setText(subTotalProdutos);

            // The counts are set even when they are zero, so a group with no entries reads "Qtd. =
            // 0".
            mQtdMensalidades.setText("Qtd. = " + qtdMensalidades);
            mQtdContas.setText("Qtd. = " + qtdContas);
            mQtdProdutos.setText("Qtd. = " + qtdProdutos);

        }
    }

    private void montaLayout(String mDtVencimento, Double mValorConta, String mTipo,
                             LinearLayout mLytAdd, LinearLayout prinPnl) {
        // A panel is made visible only on the first entry of a group that is still GONE. Comparing
        // against mLytAux skips the check for consecutive entries of the same group.
        if (prinPnl.getId() != mLytAux) {
            if (prinPnl.getVisibility() == View.GONE) {
                prinPnl.setVisibility(View.VISIBLE);
                mLytAux = prinPnl.getId();
            }
        }

        LayoutInflater li = LayoutInflater.from(getContext());
        LinearLayout lnlAux;
        TextView txtAux;

        // Inflated with attachToRoot false so the row keeps the layout params of mLytAdd. It is
        // attached only after all its fields are filled, at the end of this method.
        lnlAux = (LinearLayout) li.inflate(R.layout.inflate_financeiro_proximas, mLytAdd, false);

        mAux = lnlAux.findViewById(R.id.finPrx_view_aux);

        txtAux = (TextView) lnlAux.findViewById(R.id.finPrx_ttv_dtVencimento);
        txtAux.setText(mDtVencimento);

        txtAux = (TextView) lnlAux.findViewById(R.id.finPrx_ttv_valorConta);
        DecimalFormat df = new DecimalFormat("R$ #,##0.00");
        txtAux.setText(df.format(mValorConta));

        mRll = (RelativeLayout) lnlAux.findViewById(R.id.finPrx_rll_detalhe);

        mImg = (ImageView) lnlAux.findViewById(R.id.finPrx_img);
        // A non-null panel sends this listener down its panel branch, so the row's arrow toggles
        // only that row's detail panel and separator.
        mImg.setOnClickListener(getOnClickDoSomething(mRll, null, mAux, mImg));


        txtAux = (TextView) lnlAux.findViewById(R.id.finPrx_ttv_inputTipoConta);
        txtAux.setText(mTipo);

        TextView textVencer = (TextView) lnlAux.findViewById(R.id.finPrx_ttv_inputVenceEm);
        TextView textVencer2 = (TextView) lnlAux.findViewById(R.id.finPrx_ttv_labelVenceEm);
        // Zero replaces the label with "Vence Hoje" and leaves the value view as the layout
        // defines it. Any other count, negative included, goes into the value view. The
        // "--/--/----" placeholder of a missing due date has no days to count and changes neither.
        if (!mDtVencimento.equals("--/--/----")) {
            // The date string was built by ajustaData, so it is in the dd/MM/yyyy form that
            // pegaDiasVencer parses.
            int diasEntre = pegaDiasVencer(mDtVencimento);
            if (diasEntre == 0) {
                textVencer2.setText("Vence Hoje");
            } else {
                textVencer.setText(diasEntre + " dia(s).");
            }
        }

        mLytAdd.addView(lnlAux);
    }

    private int pegaDiasVencer(String dtVencimento) {
        DateTimeFormatter fmt = DateTimeFormat.forPattern("dd/MM/yyyy");
        // A string that does not match dd/MM/yyyy makes Joda-Time throw an
        // IllegalArgumentException, which pegaContas does not catch.
        LocalDate vencDt = fmt.parseLocalDate(dtVencimento);

        // Counts whole days from today's date in the default time zone. A due date of tomorrow
        // gives 1, and yesterday gives -1.
        return Days.daysBetween(new LocalDate(), vencDt).getDays();
    }

    View.OnClickListener getOnClickDoSomething(final RelativeLayout mPanel,
                                                final LinearLayout mLayout,
                                                final View mSeparador,
                                                final ImageView mCircle) {
        // The target is chosen by isShown, which is also false when an ancestor is hidden. In that
        // case the click takes the expand branch. The animation starts before the visibility
        // change, and the arrow image is swapped to match the new state.
        return new View.OnClickListener() {
            public void onClick(View v) {
                if (mPanel != null) {
                    if (mPanel.isShown()) {
                        slide_up(getContext(), mPanel, mSeparador);
                        mPanel.setVisibility(View.GONE);
                        mSeparador.setVisibility(View.GONE);
                        mCircle.setImageResource(R.drawable.downarrow);
                    } else {
                        slide_down(getContext(), mPanel, mSeparador);
                        mPanel.setVisibility(View.VISIBLE);
                        mSeparador.setVisibility(View.VISIBLE);
                        mCircle.setImageResource(R.drawable.uparrow);
                    }
                } else {
                    if (mLayout.isShown()) {
                        slide_up(getContext(), mLayout, mSeparador);
                        mLayout.setVisibility(View.GONE);
                        mSeparador.setVisibility(View.GONE);
                        mCircle.setImageResource(R.drawable.downarrow);
                    } else {
                        slide_down(getContext(), mLayout, mSeparador);
                        mLayout.setVisibility(View.VISIBLE);
                        mSeparador.setVisibility(View.VISIBLE);
                        mCircle.setImageResource(R.drawable.uparrow);
                    }
                }
            }
        };
    }

    /**
     * To animate view slide out from top to bottom
     *
     * @param view : View to animate
     */
    public static void slide_down(Context ctx, View view, View mView) {

        // One Animation instance is started on both views, so the separator and the target move in
        // step. Nothing animates if the resource fails to load or the target view is null.
        Animation a = AnimationUtils.loadAnimation(ctx, R.anim.slide_down);

        if (a != null) {
            a.reset();
            if (view != null) {
                mView.clearAnimation();
                mView.startAnimation(a);
                view.clearAnimation();
                view.startAnimation(a);
            }
        }

    }

    /**
     * To animate view slide out from bottom to top
     *
     * @param view : View to animate
     */
    public static void slide_up(Context ctx, View view, View mView) {
        // Mirrors slide_down with the slide_up resource. The caller hides both views right after
        // starting it.
        Animation a = AnimationUtils.loadAnimation(ctx, R.anim.slide_up);
        if (a != null) {
            a.reset();
            if (view != null) {
                mView.clearAnimation();
                mView.startAnimation(a);
                view.clearAnimation();
                view.startAnimation(a);
            }
        }
    }

    protected String ajustaData(String vencimento) {
        String mDtVencimento;

        // Both the literal text "null" and an empty string become the placeholder that montaLayout
        // checks before counting days.
        if (vencimento.equals("null") || vencimento.isEmpty()) {
            mDtVencimento = "--/--/----";
        } else {
            // Splits on '-' and reverses the three parts, so a year-month-day string becomes
            // day/month/year. Fewer than three parts throws an ArrayIndexOutOfBoundsException.
            String dtVencimento[] = vencimento.split("-");
            mDtVencimento = dtVencimento[2] + "/" + dtVencimento[1] + "/" + dtVencimento[0];
        }
        return mDtVencimento;
    }
}
