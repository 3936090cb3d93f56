/*
 * Downloads the student's training plan and its exercises and replaces the local rows in the
 * treino and treinoexercicio tables, as one link in the sync chain driven by Sincroniza.
 * doInBackground builds a GET request with the gym id and student code and enqueues it on OkHttp.
 * It then blocks on the second-parameter lock until a callback sets respondeu, and the callbacks
 * record any failure in sincroniza.falhou. Once woken, it starts the physical assessment step and
 * passes the login lock on unchanged.
 */
package br.com.cyrivel.alunoonlineapp.syncronize;

import android.os.AsyncTask;
import android.os.Looper;
import android.util.Log;

import br.com.cyrivel.alunoonlineapp.DAO.TreinoDAO;
import br.com.cyrivel.alunoonlineapp.MyApplication;
import br.com.cyrivel.alunoonlineapp.activitys.MainActivity;
import br.com.cyrivel.alunoonlineapp.model.ExerciciosTreino;
import br.com.cyrivel.alunoonlineapp.model.Treino;

import java.io.IOException;
import java.util.Objects;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.HttpUrl;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

import org.json.JSONArray;
import org.json.JSONObject;

public class TreinoTask extends AsyncTask<Object, Void, Boolean> {

    /**
     * Shared run state: the task reads the ids, the HTTP client factory and mProgress from it, and
     * writes falhou back.
     */
    final Sincroniza sincroniza;

    private final String TAG = "TREINO";

    /**
     * Built once from the server base returned by sincroniza.app.getIP() plus the script name;
     * HttpUrl.parse below returns null for a malformed result, which requireNonNull turns into an
     * exception.
     */
    public final String URL_TREINO;

    /**
     * Replaced by the first execute parameter in doInBackground; the initial Object is never
     * waited on or notified.
     */
    Object esp_lib_login = new Object();

    /**
     * Written by onResponse on OkHttp's callback thread and read by doInBackground only after the
     * wait, so the lock hand-off orders the write before the read.
     */
    Boolean tudo_ok;

    // Set with the lock held before each notify of it; the wait runs until it is true.
    boolean respondeu;

    TreinoTask(Sincroniza sincroniza) {
        this.sincroniza = sincroniza;

        URL_TREINO = sincroniza.app.getIP() + "treino_2100.php";
    }

    /**
     * Runs on the thread that called execute, before doInBackground; the title change is posted to
     * the UI thread and needs sincroniza.mProgress to be set.
     */
    @Override
    protected void onPreExecute() {
        try {
            super.onPreExecute();

            if (sincroniza.mActivity instanceof MainActivity) {
                sincroniza.mActivity.runOnUiThread(() -> sincroniza.mProgress.setTitle("Sincronizando - Treino"));
            }
        } catch (Exception e) {
            MyApplication.myPrintLog(TAG, "TreinoTask", "onPreExecute", e.getMessage(), true, sincroniza.mContext);
        }
    }

    @Override
    protected Boolean doInBackground(Object... esp_par) {

        // Parameter 0 is the login lock, which is handed on untouched to the next step; parameter
        // 1 is this task's own reply lock, created fresh by Sincroniza.sincronizaTreino.
        esp_lib_login = esp_par[0];

        final Object esp_lib_avlFisica = esp_par[1];

        OkHttpClient client;
        try {
            // The same timeout value is passed for both arguments. If the client cannot be built,
            // the task returns false at once, sends no request and starts no further step.
            client = sincroniza.createMyClient(sincroniza.app.getTimeout(), sincroniza.app.getTimeout());
        } catch (Exception e) {
            MyApplication.myPrintLog(TAG, "TreinoTask", "doInBackground > createMyClient", e.getMessage(), true, sincroniza.mContext);
            return Boolean.FALSE;
        }

        // The builder URL-encodes the query values, giving a URL of the form
        // treino_2100.php?id_academia=<id>&codAluno=<code>.
        HttpUrl.Builder httpBuider = Objects.requireNonNull(HttpUrl.parse(URL_TREINO)).newBuilder();
        httpBuider.addQueryParameter("id_academia", sincroniza.mIdAcademia);
        httpBuider.addQueryParameter("codAluno", sincroniza.mCodAluno);

        String url = httpBuider.build().toString();

        Request request = new Request.Builder()
                .url(url)
                .addHeader("Accept", "application/json; charset=UTF-8")
                .build();

        Log.d(TAG, "URL: " + url);

        // enqueue returns immediately and runs the callback on an OkHttp thread, which is why this
        // thread must wait on the reply lock below.
        client.newCall(request).enqueue(new Callback() {
            @Override
            public void onResponse(Call call, Response response) {
                try {
                    // Para nao ter o erro [Can't create handler inside thread that has not called Looper.prepare()]
                    if (Looper.myLooper() == null) Looper.prepare();

                    tudo_ok = response.isSuccessful();

                    if (tudo_ok) {

                        if (response.body() == null) {
                            MyApplication.myPrintLog(TAG, "TreinoTask", "onResponse", "response.body() == null", true, sincroniza.mContext);
                            return;
                        }

                        // Pega o todos os blocos.
                        String[] blocoJSON = response.body().string().split(";");

                        // The body is split on ';' into blocks: block 0 holds the treino key and
                        // block 1 the exercicios key. A body with too few blocks throws, and the
                        // catch treats that as a failed step.
                        JSONObject json_geral = new JSONObject(blocoJSON[0]);

                        JSONObject json_exe;
                        JSONArray lista_exe;

                        TreinoDAO treinoDAO = new TreinoDAO(sincroniza.mContext);
                        // Both tables are cleared before the plan is checked, so a reply whose
                        // treino is "0" leaves the student with no stored plan or exercises.
                        treinoDAO.apagaTodosRegistros("treino");
                        treinoDAO.apagaTodosRegistros("treinoexercicio");

                        // The server sends the string "0" when there is no plan; otherwise treino
                        // is an array, whose getString form is never exactly "0".
                        if (!json_geral.getString("treino").equals("0")) {

                            // Only the first plan in the array is stored; any further entries are
                            // ignored.
                            json_exe = ((JSONArray) (json_geral.get("treino"))).getJSONObject(0);

                            Treino mTreino = new Treino();

                            // optString gives an empty string for a missing key, so absent fields
                            // are stored as empty instead of raising an error.
                            mTreino.setCodigotreino(json_exe.optString("codigotreino"));
                            mTreino.setData(json_exe.optString("data"));
                            mTreino.setAvaliador(json_exe.optString("avaliador"));
                            mTreino.setValidade(json_exe.optString("validade"));
                            mTreino.setObjetivo(json_exe.optString("objetivo"));
                            mTreino.setObs(json_exe.optString("obs"));
                            mTreino.setVal_treino(json_exe.optString("val_treino"));
                            mTreino.setSeg(json_exe.optString("seg"));
                            mTreino.setTer(json_exe.optString("ter"));
                            mTreino.setQua(json_exe.optString("qua"));
                            mTreino.setQui(json_exe.optString("qui"));
                            mTreino.setSex(json_exe.optString("sex"));
                            mTreino.setSab(json_exe.optString("sab"));
                            mTreino.setDom(json_exe.optString("dom"));

                            treinoDAO.insereTreino(mTreino);

                            // Exercises are read only when a plan exists, and they come from the
                            // second block.
                            json_geral = new JSONObject(blocoJSON[1]);

                            if (!json_geral.getString("exercicios").equals("0")) {

                                lista_exe = (JSONArray) json_geral.get("exercicios");

                                for (int i = 0; i < lista_exe.length(); i++) {
                                    json_exe = lista_exe.getJSONObject(i);

                                    ExerciciosTreino mExerciciosTreino = new ExerciciosTreino();

                                    mExerciciosTreino.setCodigo(json_exe.optString("codigo"));
                                    mExerciciosTreino.setDiasemana(json_exe.optString("diasemana"));
                                    // ordem is the only numeric field; optInt gives 0 when it is
                                    // missing or not a number.
                                    mExerciciosTreino.setOrdem(json_exe.optInt("ordem"));
                                    mExerciciosTreino.setExercicio(json_exe.optString("exercicio"));
                                    mExerciciosTreino.setSerie(json_exe.optString("serie"));
                                    mExerciciosTreino.setRepeticao(json_exe.optString("repeticao"));
                                    mExerciciosTreino.setCarga(json_exe.optString("carga"));
                                    mExerciciosTreino.setIntervalo(json_exe.optString("intervalo"));
                                    mExerciciosTreino.setObs(json_exe.optString("obs"));
                                    mExerciciosTreino.setMidias(json_exe.optString("midias"));

                                    treinoDAO.insereExercicios(mExerciciosTreino);
                                }
                            }
                        }
                    } else {
                        // A non-success status is logged by its code, the response is closed to
                        // free the connection, and the run is marked failed; the tables are not
                        // touched on this path.
                        MyApplication.myPrintLog(TAG, "TreinoTask", "tudo_ok", String.valueOf(response.code()), true, sincroniza.mContext);
                        response.close();
                        sincroniza.falhou = true;
                    }

                    // The notify comes after the tables are written, so the next step starts only
                    // once this step's rows are in place.
                    synchronized (esp_lib_avlFisica) {
                        respondeu = true;
                        esp_lib_avlFisica.notify();
                    }

                    // Para nao ter o erro [Can't create handler inside thread that has not called Looper.prepare()]
                    Looper.myLooper().quitSafely();
                    // Because quitSafely was called first, loop only runs messages already due on
                    // this thread's queue and then returns, so the callback thread is not held.
                    Looper.loop();

                } catch (Exception e) {
                    MyApplication.myPrintLog(TAG, "TreinoTask", "onResponse > Exception", e.getMessage(), true, sincroniza.mContext);

                    // The catch also notifies, so a JSON or database error cannot leave
                    // doInBackground waiting.
                    synchronized (esp_lib_avlFisica) {
                        respondeu = true;
                        esp_lib_avlFisica.notify();
                    }

                    sincroniza.falhou = true;
                }
            }

            @Override
            public void onFailure(Call call, IOException e) {
                // A network-level failure, including a timeout from the client settings, ends the
                // step the same way: the waiter is woken and the run is marked failed.
                MyApplication.myPrintLog(TAG, "TreinoTask", "onFailure", e.getMessage(), true, sincroniza.mContext);

                synchronized (esp_lib_avlFisica) {
                    respondeu = true;
                    esp_lib_avlFisica.notify();
                }

                sincroniza.falhou = true;
            }
        });

        // The loop guards against spurious wakeups, and the check and the wait happen under the
        // same lock the callbacks use to set respondeu.
        synchronized (esp_lib_avlFisica) {
            try {
                Log.d(TAG, "Esperando response TREINO ... ");
                while (!respondeu) esp_lib_avlFisica.wait();

                Log.d(TAG, "\n*** Terminei de sincronizar TREINO. Chamando AVL FÍSICA.");

                // Called while the reply lock is still held, but it only starts the next AsyncTask
                // and returns. The next step runs whether this one succeeded or failed.
                sincroniza.sincronizaAvlFisica(esp_lib_login);
            } catch (InterruptedException e) {
                // If the wait is interrupted, the interruption is logged and the chain stops here
                // without starting the physical assessment sync.
                MyApplication.myPrintLog(TAG, "TreinoTask", "InterruptedException", e.getMessage(), true, sincroniza.mContext);
            }
        }

        return tudo_ok;
    }
}
