/*
 * Fragment with three cards for comparing physical assessments. The table button opens a
 * server-built PDF for the assessment picked in the host's spinner. The chart button first asks
 * EscolheItemActivity for an item and opens that item's PDF when the result comes back. The photos
 * button opens FotosActivity only when local before/after pictures for that assessment exist. The
 * gym id and student code are read from shared preferences in onCreateView, after onAttach has
 * opened them, and feed every PDF request.
 */
package br.com.cyrivel.alunoonlineapp.fragments;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Environment;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.Spinner;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.cardview.widget.CardView;

import br.com.cyrivel.alunoonlineapp.MyApplication;
import br.com.cyrivel.alunoonlineapp.PDFTools;
import br.com.cyrivel.alunoonlineapp.R;
import br.com.cyrivel.alunoonlineapp.activitys.EscolheItemActivity;
import br.com.cyrivel.alunoonlineapp.activitys.FotosActivity;

import java.io.File;
import java.util.Objects;

import okhttp3.HttpUrl;

public class AvlFisicaFragment_Comparativos extends BaseFragment {
    /**
     * Set from the "num" argument in onCreate, or 1 when no arguments were supplied.
     */
    int mPosition;

    MyApplication app = MyApplication.getInstance();
    SharedPreferences sharedPrefs;
    /**
     * Built once from the server address when the fragment is constructed, then passed unchanged
     * as the third argument of every showPDFUrl call.
     */
    String caminhoPDF = app.getIP() + "pdf/grf/examples/pdfs_imobile/";
    String idAcademia, codAluno;
    View hostView;


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mPosition = getArguments() != null ? getArguments().getInt("num") : 1;
    }

    @Override
    public void onAttach(@NonNull Context context) {
        super.onAttach(context);
        // onAttach runs before onCreate and onCreateView, so sharedPrefs is ready when
        // onCreateView reads the ids from it.
        sharedPrefs = context.getSharedPreferences(MyApplication.nome_sharedPreferences, Activity.MODE_PRIVATE);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = inflater
                .inflate(R.layout.fragment_avl_fisica_comparativos, container, false);

        idAcademia = sharedPrefs.getString("IdAcademia", "");
        codAluno = sharedPrefs.getString("CodAluno", "");

        CardView tabela = rootView.findViewById(R.id.avlFisC_crd_tabela);
        ajustaTamanho(tabela);

        CardView grafico = rootView.findViewById(R.id.avlFisC_crd_grafico);
        ajustaTamanho(grafico);

        CardView fotos = rootView.findViewById(R.id.avlFisC_crd_fotos);
        ajustaTamanho(fotos);

        // Acha o Spinner na atividade hospedeira
        hostView = (View) container.getParent().getParent();

        // Botoes...
        final Spinner spinner = (Spinner) hostView.findViewById(R.id.spinner);
        // The spinner these listeners read lives in the host, two parents above container. It is
        // queried at click time, so each tap uses the current selection.
        final ImageButton btn_tabela = (ImageButton) rootView.findViewById(R.id.avlFisC_btn_tabela);
        btn_tabela.setOnClickListener(v -> {
            int posSpinner = spinner.getSelectedItemPosition();
            // The selected position indexes app.codigosAvls directly, so position 0 picks
            // codigosAvls[0]; the spinner and that array must list assessments in the same order.
            int codAvl = app.codigosAvls[posSpinner];

            // The builder encodes each query value; requireNonNull fails at once if the server
            // address plus path does not parse as an http or https URL.
            HttpUrl url1 = Objects.requireNonNull(HttpUrl.parse(app.getIP() + "pdf/gerapdf_comparativoTodos.php")).newBuilder()
                    .addQueryParameter("id_academia", idAcademia)
                    .addQueryParameter("codAluno", codAluno)
                    .addQueryParameter("codAvl", String.valueOf(codAvl))
                    .build();
            String pdfUrl = url1.toString();

            try {
                // The gym id is read as an unsigned hexadecimal number, so "1a" gives 26. Text
                // that isn't valid hex throws NumberFormatException, which the catch below logs,
                // and no PDF is shown.
                long id = Long.parseUnsignedLong(idAcademia.toLowerCase(), 16);
                PDFTools tools = new PDFTools(11, id, codAluno, null, null);
                tools.showPDFUrl(getActivity(), pdfUrl, caminhoPDF);
            } catch (Exception e) {
                Log.d("minha", Objects.requireNonNull(e.getMessage()));
            }
        });

        final ImageButton btn_grafico = (ImageButton) rootView.findViewById(R.id.avlFisC_btn_grafico);
        btn_grafico.setOnClickListener(v -> {
            Intent it = new Intent(getContext(), EscolheItemActivity.class);
            // Request code 100 is matched in onActivityResult, where the chosen item arrives as
            // the result code.
            startActivityForResult(it, 100);
        });

        final ImageButton btn_fotos = (ImageButton) rootView.findViewById(R.id.avlFisC_btn_fotos);
        btn_fotos.setOnClickListener(v -> {
            int posSpinner = spinner.getSelectedItemPosition();
            int codAvl = app.codigosAvls[posSpinner];

            // Verifica se existem fotos antes_/depois_ desta avaliacao
            File dir;
            try {
                // Resolve o caminho no armazenamento usado pelo app para salvar fotos
                dir = new File(String.valueOf(requireContext().getExternalFilesDir(Environment.DIRECTORY_PICTURES)));
                if (dir.isDirectory() && dir.canRead()) {
                    boolean isPhotos = false;
                    for (File f : dir.listFiles()) {
                        // A file counts only if it starts with antes_ or depois_ and holds the
                        // code between an underscore and a dot. For code 42, antes_1_42.jpg
                        // matches, but antes_1_142.jpg does not, because "_142." does not contain
                        // "_42.".
                        if ((f.getName().startsWith("antes_") || f.getName().startsWith("depois_")) &&
                                f.getName().contains("_" + codAvl + ".")) {
                            isPhotos = true;
                            // One match is enough, so the loop stops at the first.
                            break;
                        }
                    }

                    // Se nao tem fotos, mostra o aviso e aborta, senao, mostra a lista...
                    if (isPhotos) {
                        Intent it = new Intent(getActivity(), FotosActivity.class);
                        // The assessment code goes to FotosActivity as a String extra named
                        // codAvl.
                        it.putExtra("codAvl", String.valueOf(codAvl));
                        startActivity(it);
                    }
                    else
                        Toast.makeText(getContext(), "Não há fotos para sem exibidas!", Toast.LENGTH_SHORT).show();
                }
                else
                    Log.d("minha", "Nao tem permissão para ler em: " + dir.getPath());
            } catch (Exception e) {
                Log.d("minha", Objects.requireNonNull(e.getMessage()));
            }
        });

        return rootView;
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {  // its for activity results
        super.onActivityResult(requestCode, resultCode, data);

        // Only positive result codes are handled, and the item sent is the result code minus one,
        // so a result of 3 requests item 2. RESULT_CANCELED (0) and RESULT_OK (-1) open nothing.
        if (requestCode == 100 && resultCode > 0) {

            HttpUrl url = Objects.requireNonNull(HttpUrl.parse(app.getIP() + "pdf/grf/examples/_gerapdf_comparativoItem.php")).newBuilder()
                    .addQueryParameter("id_academia", idAcademia)
                    .addQueryParameter("codAluno", codAluno)
                    .addQueryParameter("item", String.valueOf(resultCode - 1))
                    .build();
            String pdfUrl = url.toString();

            try {
                long id = Long.parseUnsignedLong(idAcademia.toLowerCase(), 16);
                PDFTools tools = new PDFTools(12, id, codAluno, null, null);
                tools.showPDFUrl(getActivity(), pdfUrl, caminhoPDF);
            } catch (Exception e) {
                Log.d("minha", Objects.requireNonNull(e.getMessage()));
            }
        }
    }


    public static AvlFisicaFragment_Comparativos newInstance(int num) {
        // Stores num under the "num" key, which onCreate reads back into mPosition; arguments are
        // kept when the system recreates the fragment.
        AvlFisicaFragment_Comparativos f = new AvlFisicaFragment_Comparativos();

        // Supply num input as an argument.
        Bundle args = new Bundle();
        args.putInt("num", num);
        f.setArguments(args);

        return f;
    }

}
