/*
 * Shows the media of one exercise in a swipeable pager with a row of dot indicators. The list
 * comes from the server when a network is available, otherwise from the local database. onCreate
 * takes the exercise code from the intent, or from saved state on recreation. It posts that code
 * with the gym id on a background thread, then returns to the UI thread to hand the returned array
 * to MidiaDAO and build the adapter. Server, parse and client failures fall back to the local
 * copy. Both paths meet in criaPopulaAdapter, whose page listener redraws the dots and pauses or
 * starts the players of the first three fragments; unrecoverable failures end in falhou, which
 * shows a toast and closes the screen.
 */
package br.com.cyrivel.alunoonlineapp.activitys;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.LinearLayoutCompat;
import androidx.fragment.app.FragmentManager;
import androidx.viewpager.widget.ViewPager;

import br.com.cyrivel.alunoonlineapp.DAO.MidiaDAO;
import br.com.cyrivel.alunoonlineapp.MyApplication;
import br.com.cyrivel.alunoonlineapp.R;
import br.com.cyrivel.alunoonlineapp.adapter.MidiasAdapter;
import br.com.cyrivel.alunoonlineapp.fragments.MidiaFragment1;
import br.com.cyrivel.alunoonlineapp.fragments.MidiaFragment2;
import br.com.cyrivel.alunoonlineapp.fragments.MidiaFragment3;

import java.util.Objects;

import okhttp3.FormBody;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class MidiasActivity extends BaseActivity2 {

    private final String TAG = "MidiasActivity";
    private final MyApplication app = MyApplication.getInstance();

    /**
     * Assigned only in criaPopulaAdapter and read by corrigeDetalhesDoVideo; it stays null until
     * the adapter is built.
     */
    private FragmentManager fragmentManager;

    /* Carrega os dados da intent */
    private String mCodigoExercicio = "0";
    /**
     * Gym id read from shared preferences key "IdAcademia", or from saved state. It is sent as
     * form field id_academia and passed to the adapter, and is empty when the preference is
     * absent.
     */
    private String mIdAcademia = "";

    /* Adapter que gerencia as midias para serem exibidas */
    public MidiasAdapter mMidiasPagerAdapter;

    /* Components */
    ViewPager mViewPager;
    private LinearLayoutCompat linearLayoutCompat;
    private ProgressBar progress;

    /**
     * Index of the page on screen. It is saved in onSaveInstanceState so a recreated screen
     * reopens the same page, and it serves as the "old" page when another page is selected.
     */
    public int mPosition = 0;
    public Boolean jaEstaRodandoVideo = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_midias);

        /** Instancia componentes **/
        instanciaComponentes();

        // On recreation the network request is skipped, and media are read only from the local
        // database using the code, gym id and page that onSaveInstanceState stored.
        if (savedInstanceState != null) {

            exibeNomeNaTela();

            mIdAcademia = savedInstanceState.getString(STATE_ID_ACADEMIA_KEY);
            mPosition = savedInstanceState.getInt(STATE_POSITION_KEY);
            mCodigoExercicio = savedInstanceState.getString(STATE_CODIGO_EXERCICIO_KEY);

            // Without an exercise code nothing can be loaded, so the screen reports failure and
            // closes.
            if (mCodigoExercicio == null) {
                MyApplication.myPrintLog(TAG, getClass().getSimpleName(), "onCreate > savedInstanceState",
                        "codigoExercicio == null", true, this);
                falhou(null);
                return;
            }

            pegaMidiasNoBancoLocal(mCodigoExercicio);
            return;
        }

        // Fresh start: the gym id comes from the app's private preferences, defaulting to an empty
        // string.
        SharedPreferences sharedPreferences = getSharedPreferences(MyApplication.nome_sharedPreferences, Context.MODE_PRIVATE);
        mIdAcademia = sharedPreferences.getString("IdAcademia", ""); //Seta IdAcademia

        final String codigoExercicio = getIntent().getStringExtra("extra_codigo_exercicio");

        mCodigoExercicio = codigoExercicio;
        if (mCodigoExercicio == null) {
            MyApplication.myPrintLog(TAG, getClass().getSimpleName(), "onCreate", "codigoExercicio == null", true, this);
            falhou(null);
            return;
        }

        exibeNomeNaTela();

        // Offline goes straight to the local database, and the progress bar is never shown on that
        // path.
        if (!app.isNetworkAvailable(this)) {

            pegaMidiasNoBancoLocal(codigoExercicio);
            return;
        }

        if (progress != null) {
            progress.setVisibility(View.VISIBLE);
        }

        // execute() blocks, so the request runs on a worker thread. Every view change from here on
        // is posted back with runOnUiThread.
        new Thread(() -> {

            try {

                String url = app.getIP() + "midias_exercicio.php"; // Setando a URL

                Log.d(TAG, " ");
                Log.d(TAG, "[" + TAG + "] > URL: " + url);

                OkHttpClient okHttpClient;
                // If the client cannot be built, no request is made and the local copy is shown
                // instead.
                try {
                    okHttpClient = createMyClient(app.getTimeout(), app.getTimeout());
                } catch (Exception e) {
                    MyApplication.myPrintLog(TAG, getClass().getSimpleName(), "createMyClient", e.getMessage(), true, this);

                    runOnUiThread(() -> pegaMidiasNoBancoLocal(codigoExercicio));
                    return;
                }

                FormBody formBody = new FormBody.Builder()
                        .add("id_academia", mIdAcademia)
                        .add("codigo", codigoExercicio)
                        .build();

                // Executa a requisição no servidor
                Request request = new Request.Builder()
                        .url(url)
                        .post(formBody)
                        .build();
                Response response = okHttpClient.newCall(request).execute();

                // A non-2xx status closes the response and falls back to the local database.
                if (response.isSuccessful()) {

                    try {
                        // A missing body makes requireNonNull throw, which the catch below turns
                        // into the local fallback.
                        final String resposta = Objects.requireNonNull(response.body()).string();
                        if (resposta != null) {

                            // Parsing, DAO writes and adapter creation run on the UI thread
                            // because criaPopulaAdapter touches views.
                            runOnUiThread(() -> {
                                Log.d(TAG, "[" + TAG + "] > RESPOSTA: " + resposta);

                                /* TRATA A RESPOSTA E MONTA OS DADOS */
                                try {
                                    JSONObject jsonObj = new JSONObject(resposta);

                                    // The server sends the integer 0 instead of an array when
                                    // there is no media. For {"midias":0} the else branch runs,
                                    // and for {"midias":[...]} the value is cast to JSONArray. A
                                    // missing "midias" key makes get throw JSONException, which
                                    // leads to the local fallback.
                                    if (!(jsonObj.get("midias").equals(0))) {

                                        JSONArray array_midias = (JSONArray) jsonObj.get("midias");

                                        // The fresh array is given to MidiaDAO for this exercise
                                        // before the pager is built from the same array.
                                        new MidiaDAO(MidiasActivity.this).validaMidias(codigoExercicio, array_midias);

                                        criaPopulaAdapter(array_midias);

                                    } else {

                                        // When the server reports no media, the exercise's local
                                        // media are removed and its record updated through the
                                        // DAO. The screen then closes with the default message.
                                        new MidiaDAO(MidiasActivity.this).excluiMidias(codigoExercicio, null);
                                        new MidiaDAO(MidiasActivity.this).atualizaMidiasDoTreinoExercicio(codigoExercicio);

                                        falhou(null);
                                    }

                                } catch (JSONException e) {
                                    // Malformed JSON is logged and the local copy is shown
                                    // instead.
                                    MyApplication.myPrintLog(TAG, getClass().getSimpleName(), "JSONException", e.getMessage(), true, this);

                                    pegaMidiasNoBancoLocal(codigoExercicio);
                                }
                            });

                        }
                    } catch (Exception e) {
                        MyApplication.myPrintLog(TAG, getClass().getSimpleName(), "response.isSuccessful() > Exception", e.getMessage(), true, this);

                        runOnUiThread(() -> pegaMidiasNoBancoLocal(codigoExercicio));
                    }

                } else {
                    Log.d(TAG, "onCreate > response.isSuccessful() :: " + response.code());
                    response.close();

                    runOnUiThread(() -> pegaMidiasNoBancoLocal(codigoExercicio));
                }

            } catch (Exception e) {
                // Any other error, such as an I/O failure in execute, closes the screen with the
                // exception's message. falhou posts its work to the UI thread, so it can be called
                // from this worker thread.
                MyApplication.myPrintLog(TAG, getClass().getSimpleName(), "Thread > Exception", e.getMessage(), true, this);
                falhou(e);
            }

        }).start();

    }

    /**
     * Instancia componentes da activity
     */
    private void instanciaComponentes() {

        // Exceptions are only logged, so a missing view leaves its field null. progress is
        // null-checked at each later use.
        try {

            /* Instancia o viewPager */
            mViewPager = findViewById(R.id.midias_container);

            /** Instancia o layout que conterá os dot's **/
            linearLayoutCompat = findViewById(R.id.midias_dots);
            linearLayoutCompat.setBackgroundColor(getResources().getColor(android.R.color.black));

            /* ProgressBar */
            progress = findViewById(R.id.midias_progress);

        } catch (Exception e) {
            Log.d(TAG, "[" + TAG + "] > instanciaComponentes > T/C :: " + e.getMessage());
        }

    }

    /**
     * Exibe nome do exercício na tela
     */
    private void exibeNomeNaTela() {
        // The name is re-read from the intent on every call, including after recreation.
        try {

            String nomeExercicio = getIntent().getStringExtra("extra_nome");

            if (nomeExercicio != null) {

                // If the layout has no name TextView, the name is appended to the screen title
                // instead, e.g. "<title> :: Supino".
                TextView nomeExercicio_ttv = findViewById(R.id.midias_ttv_exercicio);
                if (nomeExercicio_ttv != null) {

                    nomeExercicio_ttv.setText(nomeExercicio);

                } else {
                    setTitle(getResources().getString(R.string.title_activity_midias) + " :: " + nomeExercicio);
                }

            }

        } catch (Exception e) {

            MyApplication.myPrintLog(TAG, getClass().getSimpleName(), "exibeNomeNaTela", e.getMessage(), true, this);
        }
    }

    /**
     * Pega mídias do banco local
     */
    private void pegaMidiasNoBancoLocal(String codigoExercicio) {
        // Used both offline and as the fallback for every recoverable server error.
        Log.d(TAG, "[MidiasActicity] > pegaMidiasDoBancoLocal");

        try {

            //PEGA os dados do sql-lite
            JSONObject jsonObj = new MidiaDAO(this).pegaMidias(codigoExercicio);

            // A null result from the DAO means no stored media for this code, which ends in the
            // default failure message.
            if (jsonObj == null) {
                falhou(null);
                return;
            }

            // If "midias" is absent or not an array, the exception is caught below and passed to
            // falhou, so its message shows in the toast.
            JSONArray array_midias = (JSONArray) jsonObj.get("midias");

            criaPopulaAdapter(array_midias);

        } catch (Exception e) {
            MyApplication.myPrintLog(TAG, getClass().getSimpleName(), "pegaMidiasNoBancoLocal", e.getMessage(), true, this);
            falhou(e);
        }
    }

    /**
     * Cria o adapter e popula o ViewPager com as mídias
     *
     * @param array_midias mídias a serem exibidas
     */
    private void criaPopulaAdapter(JSONArray array_midias) {
        Log.d(TAG, "[MidiasActicity] > criaPopulaAdapter");

        try {
            // Both the server path and the local path end here with the same array shape.
            fragmentManager = getSupportFragmentManager();
            mMidiasPagerAdapter = new MidiasAdapter(fragmentManager, array_midias, mIdAcademia, mCodigoExercicio);

            // Keeps up to two pages on each side of the current one attached, so with three media
            // every fragment stays alive while paging.
            mViewPager.setOffscreenPageLimit(2);
            mViewPager.setCurrentItem(mPosition);
            mViewPager.setAdapter(mMidiasPagerAdapter);

            // onPageSelected must call corrigeDetalhesDoVideo before updating mPosition, because
            // mPosition still holds the previous page at that moment.
            mViewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
                @Override
                public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

                }

                @Override
                public void onPageSelected(int position) {

                    corrigeDetalhesDoVideo(mPosition, position);

                    addDots(array_midias.length(), position);

                    mPosition = position;
                }

                @Override
                public void onPageScrollStateChanged(int state) {

                }
            });

            // Draws the first dot row for the restored or initial page, before any swipe fires the
            // listener.
            addDots(array_midias.length(), mPosition);

            if (progress != null) {
                progress.setVisibility(View.GONE);
            }

        } catch (Exception e) {
            MyApplication.myPrintLog(TAG, getClass().getSimpleName(), "criaPopulaAdapter", e.getMessage(), true, this);

            if (progress != null) {
                progress.setVisibility(View.GONE);
            }
        }
    }

    /**
     * Programa a remoção dos dots e sua adição na cor correta
     *
     * @param midiasLength tamanho do array de midias
     * @param position     posicionamento do adapter
     */
    private void addDots(int midiasLength, int position) {

        // Rebuilds the whole row on each call. The do-while draws at least one dot even when
        // midiasLength is 0. Example: length 3 and position 1 give gray, white, gray.
        runOnUiThread(() -> {
            linearLayoutCompat.removeAllViews();

            int i = 0;
            do {
                TextView dot = new TextView(MidiasActivity.this);

                dot.setText(R.string.dotted);
                dot.setTextSize((float) 32.0);

                if (position == i) {
                    dot.setTextColor(getResources().getColor(android.R.color.white));
                } else {
                    dot.setTextColor(getResources().getColor(android.R.color.darker_gray));
                }

                linearLayoutCompat.addView(dot);
            } while (++i < midiasLength);
        });

    }

    /**
     * Seta a tela para exibir o resultado falho
     */
    private void falhou(Exception e) {

        // Runs on the UI thread so it can be called from the worker thread. A null exception shows
        // the message suggesting a data sync; otherwise the exception text is shown. finish() then
        // closes the screen.
        runOnUiThread(() -> {
            if (progress != null) {
                progress.setVisibility(View.GONE);
            }

            String msg = "Falha ao carregar mídias!\n\n" +
                    "Por favor, considere a sincronização dos dados...";

            if (e != null) {
                msg = "Falha ao carregar mídias!\n\n" +
                        "Falha: " + e.getMessage();
            }

            Toast.makeText(getBaseContext(), msg, Toast.LENGTH_LONG).show();
            finish();
        });
    }


    /**
     * Bundle keys shared by onSaveInstanceState and the recreation branch of onCreate.
     */
    final static String STATE_ID_ACADEMIA_KEY = "state_id_academia";
    final static String STATE_POSITION_KEY = "state_position";
    final static String STATE_CODIGO_EXERCICIO_KEY = "state_codigo_exercicio";

    @Override
    protected void onSaveInstanceState(@NonNull Bundle outState) {
        super.onSaveInstanceState(outState);

        // These three values are everything the recreation branch needs to reload from the local
        // database at the same page.
        outState.putString(STATE_ID_ACADEMIA_KEY, mIdAcademia);
        outState.putInt(STATE_POSITION_KEY, mPosition);
        outState.putString(STATE_CODIGO_EXERCICIO_KEY, mCodigoExercicio);
    }

    /**
     * Pausa o vídeo da página anterior e inicia o da página atual
     */
    private void corrigeDetalhesDoVideo(int oldPosition, int currentPosition) {

        // Page index maps to fragment class by position (0→MidiaFragment1, 1→MidiaFragment2,
        // 2→MidiaFragment3), and each fragment is looked up in getFragments() at that same index.
        // Indexes above 2 match no case and do nothing. Any exception, such as a failed cast or an
        // index out of range, is ignored so paging continues.
        try {

            // Leaving a page hides its media controller if showing and pauses its player if
            // playing.
            switch (oldPosition) {
                case 0:
                    MidiaFragment1 fragment1 = (MidiaFragment1) fragmentManager.getFragments().get(oldPosition);
                    if (fragment1.mediaController != null) {
                        if (fragment1.mediaController.isShowing()) {
                            fragment1.mediaController.hide();
                        }
                    }

                    if (fragment1.mediaPlayer != null) {
                        if (fragment1.mediaPlayer.isPlaying()) {
                            fragment1.mediaPlayer.pause();
                        }
                    }
                    break;
                case 1:
                    MidiaFragment2 fragment2 = (MidiaFragment2) fragmentManager.getFragments().get(oldPosition);
                    if (fragment2.mediaController != null) {
                        if (fragment2.mediaController.isShowing()) {
                            fragment2.mediaController.hide();
                        }
                    }
                    if (fragment2.mediaPlayer != null) {
                        if (fragment2.mediaPlayer.isPlaying()) {
                            fragment2.mediaPlayer.pause();
                        }
                    }
                    break;
                case 2:
                    MidiaFragment3 fragment3 = (MidiaFragment3) fragmentManager.getFragments().get(oldPosition);
                    if (fragment3.mediaController != null) {
                        if (fragment3.mediaController.isShowing()) {
                            fragment3.mediaController.hide();
                        }
                    }
                    if (fragment3.mediaPlayer != null) {
                        if (fragment3.mediaPlayer.isPlaying()) {
                            fragment3.mediaPlayer.pause();
                        }
                    }
                    break;
            }

            // Entering a page starts its player whenever one exists, without checking its state
            // first.
            switch (currentPosition) {
                case 0:
                    MidiaFragment1 fragment1 = (MidiaFragment1) fragmentManager.getFragments().get(currentPosition);
                    if (fragment1.mediaPlayer != null) {
                        fragment1.mediaPlayer.start();
                    }
                    break;
                case 1:
                    MidiaFragment2 fragment2 = (MidiaFragment2) fragmentManager.getFragments().get(currentPosition);
                    if (fragment2.mediaPlayer != null) {
                        fragment2.mediaPlayer.start();
                    }
                    break;
                case 2:
                    MidiaFragment3 fragment3 = (MidiaFragment3) fragmentManager.getFragments().get(currentPosition);
                    if (fragment3.mediaPlayer != null) {
                        fragment3.mediaPlayer.start();
                    }
                    break;
            }

        } catch (Exception ignored) {

        }
    }

}
