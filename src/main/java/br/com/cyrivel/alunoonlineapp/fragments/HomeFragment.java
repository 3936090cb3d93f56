/*
 * Shows a gym's post feed in a RecyclerView, together with a label for the last sync, which is
 * read from shared preferences. Posts are fetched page by page through the inner PostTask, which
 * sends the id of the last post already loaded as min_cod. The fetch starts when the view is
 * created, again on swipe-to-refresh, and again when the list is scrolled to the bottom. PostTask
 * blocks its background thread until the OkHttp callback signals on esp_lib, then appends the
 * parsed posts on the UI thread. The visibility of the aguarde overlay tells the swipe and scroll
 * handlers whether a fetch is already running.
 */
package br.com.cyrivel.alunoonlineapp.fragments;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Looper;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import br.com.cyrivel.alunoonlineapp.MyApplication;
import br.com.cyrivel.alunoonlineapp.PreCachingLayoutManager;
import br.com.cyrivel.alunoonlineapp.R;
import br.com.cyrivel.alunoonlineapp.adapter.HomeAdapter;
import br.com.cyrivel.alunoonlineapp.model.Comentario;
import br.com.cyrivel.alunoonlineapp.model.Curtida;
import br.com.cyrivel.alunoonlineapp.model.Post;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Objects;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.HttpUrl;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

import org.joda.time.LocalDateTime;
import org.joda.time.format.DateTimeFormat;
import org.joda.time.format.DateTimeFormatter;
import org.json.JSONArray;
import org.json.JSONObject;

public class HomeFragment extends BaseFragment {

    ImageView fotoHOME;
    /**
     * Loading overlay; while it is VISIBLE, the swipe and scroll handlers start no new PostTask.
     */
    private ConstraintLayout aguarde;

    SharedPreferences sp;
    Context context;
    /**
     * Holds the same list instance the adapter displays, so every clear or addAll here must be
     * followed by a notify call on mAdapter; its size also decides paging and min_cod.
     */
    public ArrayList<Post> arrayListGeralPosts;
    private SwipeRefreshLayout mySwipeRefreshLayout;
    public RecyclerView.Adapter mAdapter;
    /**
     * Built once, when the fragment object is constructed (after BaseFragment's constructor), from
     * app.getIP() followed by the script name.
     */
    private final String URL_POST = app.getIP() + "icross_post.php";

    @Override
    public void onAttach(@NonNull Context context) {
        super.onAttach(context);
        // Kept because onCreateView opens the preferences through it.
        this.context = context;
    }

    @SuppressLint("SetTextI18n")
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View mView = inflater.inflate(R.layout.fragment_home, container, false);

        // sp has to be set here, because onViewCreated reads IdAcademia and CodAluno from it right
        // after.
        sp = context.getSharedPreferences(MyApplication.nome_sharedPreferences, Context.MODE_PRIVATE);
        if (sp.contains("sync")) {
            TextView ttvSincronizacao = mView.findViewById(R.id.home_ttv_sincronizacao);
            // The age check comes first: a timestamp older than one day gets the warning colour
            // whatever the sync flag says; otherwise green or red follows the stored boolean.
            if (maisDeUmDia(sp.getString("data_hora", ""))) {
                ttvSincronizacao.setBackgroundResource(R.color.financeiro_proximas);
                ttvSincronizacao.setTextColor(ContextCompat.getColor(requireContext(), android.R.color.black));
            } else if (sp.contains("sync")) {
                if (sp.getBoolean("sync", true)) {
                    ttvSincronizacao.setBackgroundResource(R.color.sincronizao_sucesso);
                    ttvSincronizacao.setTextColor(ContextCompat.getColor(requireContext(), android.R.color.white));
                } else {
                    ttvSincronizacao.setBackgroundResource(R.color.sincronizao_falha);
                    ttvSincronizacao.setTextColor(ContextCompat.getColor(requireContext(), android.R.color.white));
                }
            }
            // A value in "dd/MM/yyyy HH:mm" form splits at its single space, giving the date as
            // element 0 and the time as element 1 of the label.
            String[] dadosData = Objects.requireNonNull(sp.getString("data_hora", "")).split(" ");
            ttvSincronizacao.setText(String.format("Última sincronização dia %s às %s", dadosData[0], dadosData[1]));
        }

        fotoHOME = mView.findViewById(R.id.home_img_principal);
        aguarde = mView.findViewById(R.id.aguarde);

        mySwipeRefreshLayout = mView.findViewById(R.id.swipeContainer);
        mySwipeRefreshLayout.setOnRefreshListener(executaAcaoSwipe());

        return mView;
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        RecyclerView mRecyclerView = view.findViewById(R.id.home_rcv_posts);

        // Up to 20 off-screen rows are kept bound, and the pool for view type 0 holds none, so
        // rows past the cache are created again instead of being rebound.
        mRecyclerView.setItemViewCacheSize(20);
        mRecyclerView.getRecycledViewPool().setMaxRecycledViews(0, 0);

        RecyclerView.LayoutManager llm = new PreCachingLayoutManager(getContext());
        mRecyclerView.setLayoutManager(llm);

        arrayListGeralPosts = new ArrayList<>();
        // The adapter receives the gym id and the student code from preferences, with "" when they
        // are missing.
        mAdapter = new HomeAdapter(arrayListGeralPosts, getContext(), getActivity(), sp.getString("IdAcademia", ""), sp.getString("CodAluno", ""));
        mRecyclerView.setAdapter(mAdapter);


        mRecyclerView.addOnScrollListener(executaAcaoFinalDoScroll());

        // First page; with the list still empty, PostTask sends min_cod=0.
        if (!app.isNetworkAvailable(requireContext())) {
            Toast.makeText(getContext(), getResources().getString(R.string.icross_error_conexao_internet), Toast.LENGTH_LONG).show();
        } else {
            PostTask task = new PostTask(sp.getString("IdAcademia", ""), URL_POST);
            Log.d(TAG, "* Comecei a buscar as POSTAGENS.");
            task.execute();
        }
    }

    /**
     * Returns true when the stored time lies strictly before the moment exactly 24 hours ago; for
     * example, 09:59 on the previous day compared at 10:00 today gives true.
     */
    private boolean maisDeUmDia(String datahora) {
        DateTimeFormatter formatter = DateTimeFormat.forPattern("dd/MM/yyyy HH:mm");
        LocalDateTime ontem = new LocalDateTime().minusDays(1);
        return formatter.parseLocalDateTime(datahora).isBefore(ontem);
    }

    /**
     * Stops the swipe spinner only when it is running; the swipe handler and onPostExecute both
     * end a refresh through this.
     */
    private void myUpdateOperation() {
        if (mySwipeRefreshLayout.isRefreshing()) {
            mySwipeRefreshLayout.setRefreshing(false);
        }
    }

    private SwipeRefreshLayout.OnRefreshListener executaAcaoSwipe() {
        return () -> {
            // A visible overlay means a PostTask is in flight, so the gesture only stops the
            // spinner and does not start a second fetch.
            if (aguarde.getVisibility() == View.VISIBLE) {
                myUpdateOperation();
            } else if (!app.isNetworkAvailable(requireContext())) {
                Toast.makeText(getContext(), getResources().getString(R.string.icross_error_conexao_internet), Toast.LENGTH_SHORT).show();
                myUpdateOperation();
            } else {
                // The item count is read before the list is cleared, so the removed range covers
                // every old row; the emptied list then makes the new task send min_cod=0 and
                // reload from the top.
                mAdapter.notifyItemRangeRemoved(0, mAdapter.getItemCount());
                arrayListGeralPosts.clear();
                PostTask task = new PostTask(sp.getString("IdAcademia", ""), URL_POST);
                Log.d(TAG, "* Comecei a buscar as POSTAGENS.");
                task.execute();
            }
        };
    }

    private RecyclerView.OnScrollListener executaAcaoFinalDoScroll() {
        return new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(@NonNull RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
                if (aguarde.getVisibility() == View.VISIBLE) {
                    return;
                }
                // Runs only when the list cannot scroll further down and has come to rest.
                if (!recyclerView.canScrollVertically(1) && newState == RecyclerView.SCROLL_STATE_IDLE) {
                    if (!app.isNetworkAvailable(requireContext()) && arrayListGeralPosts.size() > 0) {
                        Toast.makeText(requireContext(), getResources().getString(R.string.icross_error_conexao_internet), Toast.LENGTH_SHORT).show();
                    } else if (arrayListGeralPosts.size() > 0 && arrayListGeralPosts.size() % 10 == 0) {
                        PostTask task = new PostTask(sp.getString("IdAcademia", ""), URL_POST);
                        Log.d(TAG, "* Comecei a buscar as POSTAGENS.");
                        task.execute();
                    }
                }
            }
        };
    }

    /**
     * Turns OkHttp's asynchronous callback into a blocking step inside doInBackground: the
     * callback sets respondeu and notifies esp_lib, and doInBackground waits for that. The result
     * is arrayListPostTemp, which stays null when the server sends no posts, the status is not
     * successful or the call fails.
     */
    @SuppressLint("StaticFieldLeak")
    public class PostTask extends AsyncTask<Object, Void, ArrayList<Post>> {
        private final String mId_academia;
        private final String mUrl;

        Boolean tudo_ok;
        /**
         * Monitor shared by the OkHttp callback thread and the AsyncTask thread; respondeu is
         * guarded by it.
         */
        final Object esp_lib = new Object();
        boolean respondeu;
        ArrayList<Post> arrayListPostTemp;
        ArrayList<Curtida> curtidaArrayList;
        ArrayList<Comentario> comentarioArrayList;
        JSONObject oRespPost;
        JSONObject objDoArrayPost;
        JSONObject objDoArrayCurtida = null;
        JSONObject objDoArrayComentario;

        private PostTask(String Id_academia, String url) {
            this.mId_academia = Id_academia;
            this.mUrl = url;
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            if (getActivity() != null) {
                // During a swipe the spinner already shows progress, so the overlay appears only
                // for fetches started in other ways.
                if (!mySwipeRefreshLayout.isRefreshing()) {
                    getActivity().runOnUiThread(() -> aguarde.setVisibility(View.VISIBLE));
                }
            }
        }

        @Override
        protected ArrayList<Post> doInBackground(Object... objects) {

            OkHttpClient client;
            try {
                client = createMyClient(app.getTimeout(), app.getTimeout());
            } catch (Exception e) {
                MyApplication.myPrintLog(TAG, "HomeFragment", "createMyClient", e.getMessage(), true, getContext());
                // An empty list makes onPostExecute insert nothing and simply hide the overlay.
                return new ArrayList<>();
            }

            HttpUrl.Builder urlBuilder = Objects.requireNonNull(HttpUrl.parse(mUrl)).newBuilder();
            urlBuilder.addQueryParameter("id_academia", mId_academia);
            // With posts loaded, the last one's id is sent, for example min_cod=57 when the last
            // post has CODPOST "57"; this list is read here on the background thread.
            urlBuilder.addQueryParameter("min_cod", (arrayListGeralPosts.size() == 0) ? "0" : arrayListGeralPosts.get(arrayListGeralPosts.size() - 1).getId());
            String urlCompleta = urlBuilder.build().toString();
            Request request = new Request.Builder().url(urlCompleta).build();
            Log.d(TAG, "URL => " + urlCompleta);
            // The request runs on an OkHttp thread; this thread goes on to the wait below.
            client.newCall(request).enqueue(new Callback() {
                @Override
                public void onFailure(@NonNull Call call, @NonNull IOException e) {
                    MyApplication.myPrintLog(TAG, "HomeFragment", "onFailure", e.getMessage(), true, getContext());
                    synchronized (esp_lib) {
                        respondeu = true;
                        esp_lib.notify();
                    }
                }

                @Override
                public void onResponse(@NonNull Call call, @NonNull Response response) {
                    try {
                        // Looper.prepare gives the OkHttp thread a looper, or keeps the one it got
                        // on an earlier call. The looper is quit before loop(), which then handles
                        // what is already due and returns.
                        if (Looper.myLooper() == null) Looper.prepare();
                        tudo_ok = response.isSuccessful();
                        if (tudo_ok) {
                            if (response.body() == null) {
                                MyApplication.myPrintLog(TAG, "HomeFragment", "onResponse", "response.body() == null", true, getContext());
                                if (getActivity() == null) {
                                    return;
                                }
                                getActivity().runOnUiThread(() -> fotoHOME.setVisibility(View.VISIBLE));
                                return;
                            }
                            String result = response.body().string();
                            oRespPost = new JSONObject(result);

                            // The server sends the string "0" when there are no posts; any other
                            // value is cast to JSONArray, and a value that is not an array throws
                            // into the catch below.
                            if (!oRespPost.getString("result").equals("0")) {

                                if (getActivity() != null) {
                                    Log.d(TAG, "[!oRespPost.getString(result).equals(0)] :: getActivity() != null");
                                    getActivity().runOnUiThread(() -> fotoHOME.setVisibility(View.INVISIBLE));
                                }

                                JSONArray arrayPost = (JSONArray) oRespPost.get("result");

                                arrayListPostTemp = new ArrayList<>();

                                Log.d(TAG, String.valueOf(arrayPost.length()));

                                for (int m = 0; m < arrayPost.length(); m++) {
                                    // optString gives "" for a key that is missing, so absent
                                    // fields become empty strings.
                                    objDoArrayPost = arrayPost.getJSONObject(m);

                                    Post p = new Post();
                                    p.setId(objDoArrayPost.optString("CODPOST"));
                                    p.setCod_professor(objDoArrayPost.optString("CODPROFESSOR"));
                                    p.setNome_professor(objDoArrayPost.optString("NOME_PROFESSOR"));
                                    p.setDia_postado(objDoArrayPost.optString("DIA_POSTADO"));
                                    p.setHora_postado(objDoArrayPost.optString("HORA_POSTADO"));
                                    p.setTexto_post(objDoArrayPost.optString("TEXTO_POST"));
                                    p.setImg_extensao(objDoArrayPost.optString("IMG_EXTENSAO"));

                                    // Likes and comments are set only when their key is present
                                    // and not JSON null; otherwise the Post keeps its own
                                    // defaults.
                                    if (!objDoArrayPost.isNull("curtidas")) {
                                        JSONArray arrayCurtida = (JSONArray) objDoArrayPost.get("curtidas");

                                        curtidaArrayList = new ArrayList<>();
                                        for (int j = 0; j < arrayCurtida.length(); j++) {
                                            objDoArrayCurtida = arrayCurtida.getJSONObject(j);

                                            Curtida c = new Curtida();
                                            c.setQuem_curtiu(objDoArrayCurtida.optString("CODALUNO"));
                                            curtidaArrayList.add(c);
                                        }
                                        p.setCurtidas(curtidaArrayList);
                                    }

                                    if (!objDoArrayPost.isNull("comentarios")) {
                                        JSONArray arrayComentario = (JSONArray) objDoArrayPost.get("comentarios");
                                        comentarioArrayList = new ArrayList<>();
                                        for (int j = 0; j < arrayComentario.length(); j++) {
                                            objDoArrayComentario = arrayComentario.getJSONObject(j);

                                            Comentario co = new Comentario();
                                            co.setCod_aluno(objDoArrayComentario.optString("CODALUNO"));
                                            co.setNome_aluno(objDoArrayComentario.optString("NOME_ALUNO"));
                                            co.setDia_comentario(objDoArrayComentario.optString("DIA_COMENTARIO"));
                                            co.setHora_comentario(objDoArrayComentario.optString("HORA_COMENTARIO"));
                                            co.setComentario(objDoArrayComentario.optString("COMENTARIO"));
                                            comentarioArrayList.add(co);
                                        }
                                        p.setComentarios(comentarioArrayList);
                                    }
                                    arrayListPostTemp.add(p);
                                }
                            } else {
                                Log.d(TAG, "Sem posts");
                                if (getActivity() != null) {
                                    getActivity().runOnUiThread(() -> {
                                        aguarde.setVisibility(View.GONE);
                                        // The empty-feed image appears only when nothing has been
                                        // loaded at all, so reaching the end of paging leaves the
                                        // existing list shown.
                                        if (arrayListGeralPosts.size() == 0) {
                                            fotoHOME.setVisibility(View.VISIBLE);
                                        }
                                    });
                                }
                            }
                        } else {
                            Log.d(TAG, String.valueOf(response.code()));
                            // The body is never read on this path, so the response is closed here.
                            response.close();
                        }
                        // arrayListPostTemp is written before this monitor is released, so the
                        // waiting thread sees the finished list once wait returns.
                        synchronized (esp_lib) {
                            respondeu = true;
                            esp_lib.notify();
                        }
                        Looper.myLooper().quitSafely();
                        Looper.loop();
                    } catch (Exception e) {
                        MyApplication.myPrintLog(TAG, "HomeFragment", "Exception", e.getMessage(), true, getContext());
                        // Posts parsed before the exception stay in arrayListPostTemp and are
                        // returned once the waiter is released.
                        synchronized (esp_lib) {
                            respondeu = true;
                            esp_lib.notify();
                        }
                    }
                }
            });

            synchronized (esp_lib) {
                try {
                    Log.d(TAG, "Esperando response POSTS ... ");
                    while (!respondeu) esp_lib.wait();
                    Log.d(TAG, "*** Terminei de pegar as POSTAGENS.");
                } catch (InterruptedException e) {
                    MyApplication.myPrintLog(TAG, "HomeFragment", "InterruptedException", e.getMessage(), true, getContext());
                    // Re-entering the same monitor is allowed, because Java monitors are
                    // reentrant.
                    synchronized (esp_lib) {
                        respondeu = true;
                        esp_lib.notify();
                    }
                }
            }
            // Returns null when no list was built.
            return arrayListPostTemp;
        }

        @Override
        protected void onPostExecute(final ArrayList<Post> result) {
            super.onPostExecute(result);
            // onPostExecute already runs on the UI thread, so both steps here run right after it;
            // they end the spinner and the overlay whatever the result.
            if (getActivity() != null) {
                getActivity().runOnUiThread(() -> {
                    myUpdateOperation();
                    aguarde.setVisibility(View.GONE);
                });
            }
            if (result != null) {
                Log.d(TAG, result.size() + " POSTS que vieram!");
                if (arrayListGeralPosts == null)
                    return;
                // The new page is appended at the end; with 10 posts shown and 10 received, rows
                // 10 to 19 are inserted.
                int posicaoInicial = arrayListGeralPosts.size();
                arrayListGeralPosts.addAll(posicaoInicial, result);
                mAdapter.notifyItemRangeInserted(posicaoInicial, result.size());
            }
        }
    }
}
