/*
 * Downloads the student's physical assessments from the server and replaces the local copies, as
 * one step of a chained sync. doInBackground enqueues an OkHttp request, then blocks its
 * background thread on the second lock it was given until the OkHttp callback sets respondeu and
 * notifies that lock. On a successful reply the callback empties the avlfisica table and inserts
 * one row per array entry. Once woken, the task passes the first lock, the login lock, to
 * sincroniza.sincronizaFinanceiro. Request, HTTP and parse failures set sincroniza.falhou but
 * still wake the wait, so that hand-off still happens.
 */
package br.com.cyrivel.alunoonlineapp.syncronize;

import android.os.AsyncTask;
import android.os.Looper;
import android.util.Log;

import br.com.cyrivel.alunoonlineapp.DAO.AvaliacaoFisicaDAO;
import br.com.cyrivel.alunoonlineapp.MyApplication;
import br.com.cyrivel.alunoonlineapp.activitys.MainActivity;
import br.com.cyrivel.alunoonlineapp.model.AvaliacaoFisica;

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

public class AvlFisicaTask extends AsyncTask<Object, Void, Boolean> {
    private final String TAG = "AVL_FISICA";
    /**
     * Built once from sinc.app.getIP() with "avaliacao.php" appended directly; no separator is
     * added here.
     */
    public final String URL_AVLFIS;
    final Sincroniza sincroniza;
    /**
     * Set from response.isSuccessful() inside the callback and returned by doInBackground. It
     * stays null when the callback never reaches that line, as on onFailure.
     */
    Boolean tudo_ok;
    // Set with the lock held before each notify of it; the wait runs until it is true.
    boolean respondeu;
    /**
     * Holds this initial object only until doInBackground replaces it with objects[0]; only the
     * replaced value is passed to sincronizaFinanceiro.
     */
    Object esp_lib_login = new Object();

    AvlFisicaTask(Sincroniza sinc) {
        this.sincroniza = sinc;
        URL_AVLFIS = sinc.app.getIP() + "avaliacao.php";
    }

    /**
     * Runs on the UI thread before doInBackground. The progress title changes only when the host
     * activity is a MainActivity, and any exception is logged instead of stopping the task.
     */
    protected void onPreExecute() {
        try {
            super.onPreExecute();
            if (sincroniza.mActivity instanceof MainActivity) {
                sincroniza.mActivity.runOnUiThread(
                        () -> sincroniza.mProgress.setTitle("Sincronizando - Avl. Física")
                );
            }
        }
        catch (Exception e) {
            MyApplication.myPrintLog(TAG,"AvlFisicaTask","onPreExecute",e.getMessage(),
                    true,sincroniza.mContext);
        }
    }

    /**
     * Expects objects[0] to be the login lock and objects[1] the lock this task waits on; fewer
     * than two arguments throw ArrayIndexOutOfBoundsException. Returns false if the HTTP client
     * cannot be built, and otherwise whatever tudo_ok holds after the callback has signalled.
     */
    protected Boolean doInBackground(Object... objects) {

        Object esp_lib_financeiro;
        esp_lib_login = objects[0];
        esp_lib_financeiro = objects[1];

        final OkHttpClient client;
        try {
            client = sincroniza.createMyClient(sincroniza.app.getTimeout(), sincroniza.app.getTimeout());
        }
        catch (Exception e) {
            MyApplication.myPrintLog(TAG,"AvlFisicaTask","doInBackground > createMyClient",
                    e.getMessage(), true,sincroniza.mContext);
            return false;
        }

        // HttpUrl.parse returns null for a malformed endpoint, and requireNonNull then throws an
        // exception that this method does not catch.
        HttpUrl.Builder urlBuilder = Objects.requireNonNull(HttpUrl.parse(URL_AVLFIS)).newBuilder();
        // The builder percent-encodes the values, giving the endpoint followed by
        // ?id_academia=…&codAluno=….
        urlBuilder.addQueryParameter("id_academia", sincroniza.mIdAcademia);
        urlBuilder.addQueryParameter("codAluno", sincroniza.mCodAluno);
        String url = urlBuilder.build().toString();

        Request requestAvlFisica = new Request.Builder()
                .url(url)
                .build();

        //                                                  >>>>> AVL FÍSICA <<<<<
        Call call_chama_avlfisica = client.newCall(requestAvlFisica);
        // enqueue returns at once and runs the callback on an OkHttp dispatcher thread, so this
        // thread has to wait below for the result.
        call_chama_avlfisica.enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                MyApplication.myPrintLog(TAG,"AvlFisicaTask","onFailure",
                        e.getMessage(),true,sincroniza.mContext);
                // Wakes the waiter even on a network failure, so the chain still moves on to the
                // financeiro step, with falhou set.
                synchronized (esp_lib_financeiro) {
                    respondeu = true;
                    esp_lib_financeiro.notify();
                }
                sincroniza.falhou = true;
            }

            @Override
            public void onResponse(Call call, Response response) {
                try {
                    // Looper.prepare throws if the thread already has a Looper, and OkHttp may
                    // reuse dispatcher threads, so it is called only when none exists.
                    if (Looper.myLooper() == null) Looper.prepare();
                    tudo_ok = response.isSuccessful();

                    if (tudo_ok) {
                        if (response.body() != null) {
                            // string() reads the whole body into memory and closes it.
                            String myResponse = response.body().string();
                            JSONObject myResponseJson = new JSONObject(myResponse);
                            AvaliacaoFisicaDAO dao_avf = new AvaliacaoFisicaDAO(sincroniza.mContext);

                            // The table is emptied before the data is checked. A reply whose
                            // avaliacao is "0" therefore leaves no assessments stored, and a parse
                            // error later on leaves the table empty or partly filled.
                            dao_avf.apagaTodosRegistros("avlfisica");

                            // getString also returns text for array values, so only a literal 0,
                            // as string or number, means there are no assessments. A missing key
                            // throws JSONException, which is handled by the catch.
                            if (!myResponseJson.getString("avaliacao").equals("0")) {//Ha avaliacoes?
                                // Extrai Minhas Avaliacoes
                                JSONArray arrayAvlFisica = (JSONArray) myResponseJson.get("avaliacao");

                                // Each array element becomes one row. optString returns an empty
                                // string for a missing field, so incomplete entries are still
                                // inserted.
                                for (int iAvl = 0; iAvl < arrayAvlFisica.length(); iAvl++) { //Pega cada uma das avaliacoes e armazena no BD do Celular
                                    JSONObject jsonObjectAvla_Fisica = arrayAvlFisica.getJSONObject(iAvl);
                                    AvaliacaoFisica avaFisica = new AvaliacaoFisica();
                                    avaFisica.setId(jsonObjectAvla_Fisica.optString("codigo"));
                                    avaFisica.setData_avaliacao(jsonObjectAvla_Fisica.optString("data_avaliacao"));
                                    avaFisica.setAvaliador(jsonObjectAvla_Fisica.optString("avaliador"));
                                    avaFisica.setNum_avaliacao(jsonObjectAvla_Fisica.optString("num_avaliacao"));
                                    avaFisica.setMassa_corporal(jsonObjectAvla_Fisica.optString("massa_corporal"));
                                    avaFisica.setEstatura(jsonObjectAvla_Fisica.optString("estatura"));
                                    avaFisica.setImc(jsonObjectAvla_Fisica.optString("imc"));
                                    avaFisica.setData_validade(jsonObjectAvla_Fisica.optString("data_validade"));
                                    avaFisica.setIdade(jsonObjectAvla_Fisica.optString("idade"));

                                    dao_avf.insere(avaFisica);
                                }
                            } //if avaliacoes
                        }
                        else {
                            MyApplication.myPrintLog(TAG,"AvlFisicaTask","onResponse",
                                    "response.body() == null",true,sincroniza.mContext);
                            return;
                        }
                    } else {
                        MyApplication.myPrintLog(TAG,"AvlFisicaTask","tudo_ok",
                                String.valueOf(response.code()),true,sincroniza.mContext);
                        // Closes the unread body on a non-2xx status; in the success branch,
                        // string() has already closed it.
                        response.close();

                        sincroniza.falhou = true;
                    }

                    // Notify before Looper.loop(), which returns only once the quit loop has run
                    // what is already due.
                    synchronized (esp_lib_financeiro) {
                        respondeu = true;
                        esp_lib_financeiro.notify();
                    }
                    Looper.myLooper().quitSafely();
                    Looper.loop();
                } catch (Exception e) {
                    MyApplication.myPrintLog(TAG,"AvlFisicaTask","onResponse > Exception",
                            e.getMessage(),true,sincroniza.mContext);
                    synchronized (esp_lib_financeiro) {
                        respondeu = true;
                        esp_lib_financeiro.notify();
                    }
                    sincroniza.falhou = true;
                }
            }
        });

        /*
         * Espera o Response da Avaliação Física.
         * */
        synchronized (esp_lib_financeiro) {
            // The loop rechecks respondeu, so a callback that finished before this block was
            // entered is not missed, and spurious wakeups do not end the wait early.
            try {
                Log.d(TAG, "Esperando response AVL FÍSICA ... ");
                while (!respondeu) esp_lib_financeiro.wait();

                Log.d(TAG, "\n*** Terminei de sincronizar AVL FÍSICA. Chamando FINANCEIRO.");
                // Runs while this task still holds the lock it waited on, and only after the
                // callback has signalled. An interrupt skips it.
                sincroniza.sincronizaFinanceiro(esp_lib_login);
            } catch (InterruptedException e) {
                MyApplication.myPrintLog(TAG,"AvlFisicaTask","InterruptedException",
                        e.getMessage(),true,sincroniza.mContext);
            }
        }
        //                                                  FIM >>>>> AVL FÍSICA
        return tudo_ok;
    }
}
