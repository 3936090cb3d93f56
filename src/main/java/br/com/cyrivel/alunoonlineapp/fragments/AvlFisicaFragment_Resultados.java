/*
 * Fragment with three cards, each opening a server-generated PDF for the assessment selected in
 * the host activity's spinner. Two of the buttons share one report script and differ only in the
 * imp_postural flag; the third calls the anamnese script. Each click maps the spinner position to
 * a code through app.codigosAvls and builds the request URL with the gym id and student code read
 * from shared preferences. It then passes the URL to PDFTools along with the gym id parsed as hex.
 * Preferences are opened in onAttach, so they are ready when onCreateView reads them.
 */
package br.com.cyrivel.alunoonlineapp.fragments;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.Spinner;

import androidx.annotation.NonNull;
import androidx.cardview.widget.CardView;

import br.com.cyrivel.alunoonlineapp.MyApplication;
import br.com.cyrivel.alunoonlineapp.PDFTools;
import br.com.cyrivel.alunoonlineapp.R;

import java.util.Objects;

import okhttp3.HttpUrl;

public class AvlFisicaFragment_Resultados extends BaseFragment {
    int mPosition;

    MyApplication app = MyApplication.getInstance();
    SharedPreferences sharedPrefs;
    /**
     * Built once from the server address at construction and passed unchanged as the third
     * argument of every showPDFUrl call.
     */
    String caminhoPDF = app.getIP() + "pdf/grf/examples/pdfs_imobile/";
    String idAcademia, codAluno;


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Falls back to 0 when no arguments were supplied, where the comparison fragment falls
        // back to 1.
        mPosition = getArguments() != null ? getArguments().getInt("num") : 0;
    }

    @Override
    public void onAttach(@NonNull Context context) {
        super.onAttach(context);
        sharedPrefs = context.getSharedPreferences(MyApplication.nome_sharedPreferences, Activity.MODE_PRIVATE);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = inflater
                .inflate(R.layout.fragment_avl_fisica_resultados, container, false);

        idAcademia = sharedPrefs.getString("IdAcademia", "");
        codAluno = sharedPrefs.getString("CodAluno", "");

        CardView resultadoPost = rootView.findViewById(R.id.avlFisR_crd_resultadoPost);
        ajustaTamanho(resultadoPost);

        CardView resultado = rootView.findViewById(R.id.avlFisR_crd_resultado);
        ajustaTamanho(resultado);

        CardView anamnese = rootView.findViewById(R.id.avlFisR_crd_anamnese);
        ajustaTamanho(anamnese);

        // Acha o Spinner na atividade hospedeira
        View hostView = (View) container.getParent().getParent();

        // Botoes...
        final Spinner spinner = (Spinner) hostView.findViewById(R.id.spinner);
        // The host spinner, found two parents above container, is read when the button is tapped
        // rather than when the view is built, so each report follows the current selection.
        final ImageButton btn_resultado_com_alvos = (ImageButton) rootView.findViewById(R.id.avlFisR_btn_resultadoPost);
        btn_resultado_com_alvos.setOnClickListener(v -> {
            int posSpinner = spinner.getSelectedItemPosition();
            // Position n selects codigosAvls[n], so the spinner and that array must list
            // assessments in the same order.
            int codAvl = app.codigosAvls[posSpinner];

            // idAcademia and codAluno were captured when the view was created, so a tap uses the
            // preference values from that moment.
            HttpUrl url1 = Objects.requireNonNull(HttpUrl.parse(app.getIP() + "pdf/grf/examples/_gerapdf_resultado.php")).newBuilder()
                    .addQueryParameter("id_academia", idAcademia)
                    .addQueryParameter("codAluno", codAluno)
                    .addQueryParameter("avl", String.valueOf(codAvl))
                    .addQueryParameter("imp_postural", "S")
                    .build();
            String pdfUrl = url1.toString();

            try {
                // Parses the gym id as unsigned hex, so "ff" gives 255. Invalid text throws, the
                // catch logs it, and no PDF opens.
                long id = Long.parseUnsignedLong(idAcademia.toLowerCase(), 16);
                // Unlike the comparison reports, the assessment code goes to PDFTools as its
                // fourth argument as well as in the URL.
                PDFTools tools = new PDFTools(9, id, codAluno, String.valueOf(codAvl), null);
                tools.showPDFUrl(getActivity(), pdfUrl, caminhoPDF);
            } catch (Exception e) {
                Log.d("minha", Objects.requireNonNull(e.getMessage()));
            }
        });


        final ImageButton btn_resultado = (ImageButton) rootView.findViewById(R.id.avlFisR_btn_resultado);
        btn_resultado.setOnClickListener(v -> {
            int posSpinner = spinner.getSelectedItemPosition();
            int codAvl = app.codigosAvls[posSpinner];

            HttpUrl url1 = Objects.requireNonNull(HttpUrl.parse(app.getIP() + "pdf/grf/examples/_gerapdf_resultado.php")).newBuilder()
                    .addQueryParameter("id_academia", idAcademia)
                    .addQueryParameter("codAluno", codAluno)
                    .addQueryParameter("avl", String.valueOf(codAvl))
                    .addQueryParameter("imp_postural", "N")
                    .build();
            String pdfUrl = url1.toString();

            try {
                long id = Long.parseUnsignedLong(idAcademia.toLowerCase(), 16);
                PDFTools tools = new PDFTools(9, id, codAluno, String.valueOf(codAvl), null);
                tools.showPDFUrl(getActivity(), pdfUrl, caminhoPDF);
            } catch (Exception e) {
                Log.d("minha", Objects.requireNonNull(e.getMessage()));
            }
        });


        final ImageButton btn_anamnese = (ImageButton) rootView.findViewById(R.id.avlFisR_btn_anamnese);
        btn_anamnese.setOnClickListener(v -> {
            int posSpinner = spinner.getSelectedItemPosition();
            int codAvl = app.codigosAvls[posSpinner];

            // The anamnese report comes from a script under pdf/ rather than pdf/grf/examples/ and
            // carries no imp_postural flag.
            HttpUrl url1 = Objects.requireNonNull(HttpUrl.parse(app.getIP() + "pdf/gerapdf_anamnese.php")).newBuilder()
                    .addQueryParameter("id_academia", idAcademia)
                    .addQueryParameter("codAluno", codAluno)
                    .addQueryParameter("avl", String.valueOf(codAvl))
                    .build();
            String pdfUrl = url1.toString();

            try {
                long id = Long.parseUnsignedLong(idAcademia.toLowerCase(), 16);
                PDFTools tools = new PDFTools(10, id, codAluno, String.valueOf(codAvl), null);
                tools.showPDFUrl(getActivity(), pdfUrl, caminhoPDF);
            } catch (Exception e) {
                Log.d("minha", Objects.requireNonNull(e.getMessage()));
            }
        });

        return rootView;
    }


    public static AvlFisicaFragment_Resultados newInstance(int num) {
        // Stores num under "num" for onCreate to read back, including after the system recreates
        // the fragment.
        AvlFisicaFragment_Resultados f = new AvlFisicaFragment_Resultados();

        // Supply num input as an argument.
        Bundle args = new Bundle();
        args.putInt("num", num);
        f.setArguments(args);

        return f;
    }

}
