/*
 * Shared base for the app's fragments: it gives them the application instance, an OkHttp client
 * factory and the exercise media routines. pegaUrl turns a media file into a local path. It checks
 * the Movies folder and, through estaNoBanco, the MIDIA table; otherwise it downloads the file
 * with baixaMidia, which also records it with MidiaDAO. chamaExcluiMidiaBanco removes a file that
 * could not be shown. ajustaAlturaVideoView sizes a video view to 16:9, and ajustaTamanho makes a
 * card a square based on the screen size.
 */
package br.com.cyrivel.alunoonlineapp.fragments;

import android.content.Context;
import android.content.res.Configuration;
import android.os.Environment;
import android.os.Looper;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.ViewGroup;
import android.widget.VideoView;

import androidx.cardview.widget.CardView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.ConstraintSet;
import androidx.fragment.app.Fragment;

import br.com.cyrivel.alunoonlineapp.DAO.MidiaDAO;
import br.com.cyrivel.alunoonlineapp.MyApplication;
import br.com.cyrivel.alunoonlineapp.model.Midia;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.concurrent.FutureTask;
import java.util.concurrent.TimeUnit;

import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

import org.joda.time.LocalDateTime;
import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Base de todos os fragments do app: acesso ao MyApplication, cliente HTTP e as rotinas das
 * mídias dos exercícios.
 */
public abstract class BaseFragment extends Fragment {

    /**
     * Fetched when each fragment is constructed. pegaUrl and baixaMidia read the server URL, the
     * timeout and the network state from it.
     */
    public MyApplication app = MyApplication.getInstance();
    protected static final String TAG = "BASE_FRAGMENT";

    /** O "#" é trocado pelo número da página da mídia. */
    public static final String MIDIA_NAO_ENCONTRADA = "Mídia # não encontrada!\n\nPor favor, considere a sincronização dos dados...";

    /**
     * Mesmo cliente da BaseActivity2: tempos em milissegundos, a escrita usa o tempo de leitura.
     */
    public OkHttpClient createMyClient(int tempo_maximo_conexao, int tempo_maximo_leitura) throws Exception {
        // Each call builds a separate client. For example, createMyClient(10000, 30000) waits 10 s
        // to connect and 30 s for each read or write.
        OkHttpClient.Builder builder = new OkHttpClient()
                .newBuilder()
                .connectTimeout(tempo_maximo_conexao, TimeUnit.MILLISECONDS)
                .readTimeout(tempo_maximo_leitura, TimeUnit.MILLISECONDS)
                .writeTimeout(tempo_maximo_leitura, TimeUnit.MILLISECONDS);

        return builder.build();
    }

    /**
     * Devolve o caminho local da mídia (pasta Movies do app). Se ela já está gravada (linha na
     * tabela MIDIA e arquivo no aparelho) devolve direto; senão baixa do servidor de mídias,
     * grava o arquivo e registra com MidiaDAO.insere.
     * Ao restaurar o fragment (restaurando = true) usa só o que está no aparelho, como a
     * MidiasActivity, que ao ser recriada lê só o banco local.
     * @return o caminho do arquivo, ou null quando a mídia não pôde ser obtida.
     */
    public String pegaUrl(Context context, String idAcademia, String nomeArquivo, String codigoExercicio, boolean restaurando) {
        try {
            File arquivo = new File(context.getExternalFilesDir(Environment.DIRECTORY_MOVIES), nomeArquivo);

            // Both conditions are needed: a file left on disk without its MIDIA row, or a row
            // whose file was deleted, is downloaded again instead of being used.
            if (arquivo.exists() && estaNoBanco(context, nomeArquivo, codigoExercicio)) {
                Log.d(TAG, "[BaseFragment] > pegaUrl :: mídia local " + arquivo.getAbsolutePath());
                return arquivo.getAbsolutePath();
            }

            // When restoring, or when offline, a file not yet on the device gives null, which the
            // caller must handle.
            if (restaurando || !app.isNetworkAvailable(context)) {
                return null;
            }

            // Os fragments chamam no onCreateView e usam o caminho na hora: na thread da tela o
            // download roda em outra thread e esta espera o resultado.
            if (Looper.myLooper() == Looper.getMainLooper()) {
                // get blocks this thread until the download finishes or throws. An exception from
                // baixaMidia arrives wrapped in ExecutionException, is caught below, and makes
                // pegaUrl return null.
                FutureTask<String> tarefa = new FutureTask<>(() -> baixaMidia(context, arquivo, idAcademia, nomeArquivo, codigoExercicio));
                new Thread(tarefa).start();
                return tarefa.get();
            }
            // Off the main thread, the download runs directly on the caller's thread.
            return baixaMidia(context, arquivo, idAcademia, nomeArquivo, codigoExercicio);

        } catch (Exception e) {
            MyApplication.myPrintLog(TAG, this.getClass().getSimpleName(), "pegaUrl", e.getMessage(), true, context);
            return null;
        }
    }

    /**
     * True quando MidiaDAO.pegaMidias lista este arquivo ("codigo.extensao") para o exercício.
     */
    private boolean estaNoBanco(Context context, String nomeArquivo, String codigoExercicio) throws Exception {
        JSONObject midias = new MidiaDAO(context).pegaMidias(codigoExercicio);
        // No row for the exercise means the file is not registered, so pegaUrl downloads it again.
        if (midias == null) {
            return false;
        }

        JSONArray nomes = midias.getJSONArray("midias");
        for (int i = 0; i < nomes.length(); i++) {
            // The name comparison is exact and case-sensitive: "15.MP4" does not match "15.mp4".
            if (nomes.getString(i).equals(nomeArquivo)) {
                return true;
            }
        }
        return false;
    }

    /**
     * Baixa getUrlMidiasServidor() + idAcademia + "/" + nomeArquivo para o arquivo e registra a
     * mídia no banco. Um download que falha apaga o arquivo incompleto e devolve null.
     */
    private String baixaMidia(Context context, File arquivo, String idAcademia, String nomeArquivo, String codigoExercicio) throws Exception {
        String url = app.getUrlMidiasServidor() + idAcademia + "/" + nomeArquivo;
        Log.d(TAG, "[BaseFragment] > baixaMidia :: URL => " + url);

        OkHttpClient client = createMyClient(app.getTimeout(), app.getTimeout());
        Request request = new Request.Builder().url(url).build();

        try (Response response = client.newCall(request).execute()) {
            // A failed status returns null before any output stream is opened, so no file is
            // written and nothing is recorded in the database.
            if (!response.isSuccessful() || response.body() == null) {
                MyApplication.myPrintLog(TAG, this.getClass().getSimpleName(), "baixaMidia", "[" + response.code() + "] " + url, true, context);
                return null;
            }

            try (InputStream entrada = response.body().byteStream();
                 OutputStream saida = new FileOutputStream(arquivo)) {
                // Copies in 8 KB chunks. Both streams close on leaving the try, so the file is
                // complete before it is registered.
                byte[] buffer = new byte[8192];
                int lidos;
                while ((lidos = entrada.read(buffer)) != -1) {
                    saida.write(buffer, 0, lidos);
                }
            }
        } catch (Exception e) {
            // Removes a partial file so a later pegaUrl does not find it on disk, then rethrows
            // the exception to the caller.
            if (arquivo.exists() && !arquivo.delete()) {
                Log.d(TAG, "[BaseFragment] > baixaMidia :: não apagou " + arquivo.getName());
            }
            throw e;
        }

        // "15.mp4": o código é o que vem antes do primeiro ponto e a extensão o resto, assim
        // codigo + "." + extensao (MidiaDAO.pegaMidias / excluiMidias) volta a ser o nome.
        int ponto = nomeArquivo.indexOf('.');
        Midia midia = new Midia();
        // Splits at the first dot: "15.mp4" gives codigo 15 and extensao mp4, "a.b.mp4" gives a
        // and b.mp4, and a name without a dot stays whole with an empty extension.
        midia.setCodigo(ponto < 0 ? nomeArquivo : nomeArquivo.substring(0, ponto));
        midia.setExtensao(ponto < 0 ? "" : nomeArquivo.substring(ponto + 1));
        midia.setCodigo_exercicio(codigoExercicio);
        midia.setUltima_alteracao(new LocalDateTime().toString("yyyy-MM-dd HH:mm:ss"));
        new MidiaDAO(context).insere(midia);

        return arquivo.getAbsolutePath();
    }

    /**
     * Tira do aparelho a mídia que não pôde ser exibida: MidiaDAO.excluiMidias apaga o arquivo
     * e, se ele existia, a linha da tabela MIDIA.
     */
    public void chamaExcluiMidiaBanco(String nomeArquivo) {
        // getContext is null once the fragment is detached, and the call is then skipped instead
        // of failing.
        if (getContext() == null) {
            return;
        }
        new MidiaDAO(getContext()).excluiMidias(null, new String[]{nomeArquivo});
    }

    /**
     * Retrato: o vídeo ocupa a largura e a altura segue 16:9. Paisagem: ocupa a altura e a
     * largura segue 16:9. O vídeo fica centralizado no ConstraintLayout idConstraint.
     */
    public void ajustaAlturaVideoView(int orientacao, VideoView videoView, int idVideo, int idConstraint) {
        // Searches from the root view, so the constraint layout may sit outside the video's own
        // parent. If it is not found, the layout is left unchanged.
        ConstraintLayout constraintLayout = videoView.getRootView().findViewById(idConstraint);
        if (constraintLayout == null) {
            return;
        }

        ConstraintSet set = new ConstraintSet();
        set.clone(constraintLayout);
        set.connect(idVideo, ConstraintSet.TOP, ConstraintSet.PARENT_ID, ConstraintSet.TOP);
        set.connect(idVideo, ConstraintSet.BOTTOM, ConstraintSet.PARENT_ID, ConstraintSet.BOTTOM);
        set.connect(idVideo, ConstraintSet.START, ConstraintSet.PARENT_ID, ConstraintSet.START);
        set.connect(idVideo, ConstraintSet.END, ConstraintSet.PARENT_ID, ConstraintSet.END);
        // MATCH_CONSTRAINT in both directions lets the ratio below compute one dimension from the
        // other.
        set.constrainWidth(idVideo, ConstraintSet.MATCH_CONSTRAINT);
        set.constrainHeight(idVideo, ConstraintSet.MATCH_CONSTRAINT);

        if (orientacao == Configuration.ORIENTATION_LANDSCAPE) {
            // In ConstraintLayout's ratio syntax, "W,16:9" derives the width from the height and
            // "H,16:9" derives the height from the width. A portrait view 1080 pixels wide gets a
            // height of about 608 pixels.
            set.setDimensionRatio(idVideo, "W,16:9");
        } else {
            set.setDimensionRatio(idVideo, "H,16:9");
        }
        set.applyTo(constraintLayout);
    }

    /**
     * Deixa o card quadrado, com um terço do menor lado da tela.
     */
    public void ajustaTamanho(CardView card) {
        DisplayMetrics metrics = card.getResources().getDisplayMetrics();
        // Integer division: a 1080 x 2400 screen gives 1080 / 3 = 360 pixels per side in either
        // orientation, since the smaller side is used.
        int lado = Math.min(metrics.widthPixels, metrics.heightPixels) / 3;

        ViewGroup.LayoutParams params = card.getLayoutParams();
        // When the card has no layout params yet, plain ViewGroup params are created with the same
        // size.
        if (params == null) {
            params = new ViewGroup.LayoutParams(lado, lado);
        }
        params.width = lado;
        params.height = lado;
        card.setLayoutParams(params);
    }
}
