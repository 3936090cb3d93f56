/*
 * Downloads the student's financial entries, rewrites the local financeiro table and records when
 * the sync ran; this is the step that releases the login waiter. doInBackground sets the
 * data_completa timestamp, enqueues an OkHttp request and blocks on the login lock passed as
 * objects[0] until sincroniza.liberou is true. The callback sets that shared flag and calls
 * notifyAll, so this wait and any other thread waiting on the same lock wake together. On a
 * successful body it also dismisses the progress dialog and writes sync and data_hora to the
 * shared editor. onPostExecute then passes data_completa to sincroniza.executaPosSincronizacao.
 */
package br.com.cyrivel.alunoonlineapp.syncronize;

import android.os.AsyncTask;
import android.os.Looper;
import android.util.Log;

import br.com.cyrivel.alunoonlineapp.DAO.FinanceiroDAO;
import br.com.cyrivel.alunoonlineapp.MyApplication;
import br.com.cyrivel.alunoonlineapp.activitys.MainActivity;
import br.com.cyrivel.alunoonlineapp.model.Financeiro;

import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;
import java.util.Objects;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.HttpUrl;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

import org.json.JSONArray;
import org.json.JSONObject;

public class FinanceiroTask extends AsyncTask<Object, Void, Boolean> {
    private final String TAG = "FINANCEIRO";
    public final String URL_FIN;
    /**
     * Sync timestamp in day/month/year hour:minute form, using the device locale. It is set at the
     * start of doInBackground and reused by the preferences, onPostExecute and onCancelled.
     */
    String data_completa;
    /**
     * Starts false and is set back to false in the callback's catch, so a reply that was 2xx but
     * then failed to parse still returns false.
     */
    Boolean tudo_ok = false;
    final Sincroniza sincroniza;

    FinanceiroTask(Sincroniza sinc) {
        this.sincroniza = sinc;
        // Endpoint is the base from sinc.app.getIP() with "financeiro.php" appended directly.
        URL_FIN = sinc.app.getIP() + "financeiro.php";
    }

    @Override
    protected void onPreExecute() {
        try {
            super.onPreExecute();
            if(sincroniza.mActivity instanceof MainActivity) {
                sincroniza.mActivity.runOnUiThread(
                        () -> sincroniza.mProgress.setTitle("Sincronizando - Financeiro")
                );
            }
        }
        catch (Exception e) {
            MyApplication.myPrintLog(TAG,"FinanceiroTask","onPreExecute",e.getMessage(),
                    true,sincroniza.mContext);
        }
    }

    /**
     * Only objects[0] is read, and it must be the lock that the login side also waits on. If the
     * client cannot be built, this returns false right away, but data_completa has already been
     * set for onPostExecute.
     */
    protected Boolean doInBackground(Object... objects) {

        final Object esp_lib_login = objects[0];
        // The timestamp is taken before the request is sent, so data_completa marks when this step
        // started, not when the reply arrived.
        SimpleDateFormat sdf = new SimpleDateFormat("dd/MM/yyyy HH:mm", Locale.getDefault());
        Date now = new Date();
        Calendar cal = Calendar.getInstance();
        cal.setTime(now);
        data_completa = sdf.format(cal.getTime());

        final OkHttpClient client;
        try {
            client = sincroniza.createMyClient(sincroniza.app.getTimeout(), sincroniza.app.getTimeout());
        }
        catch (Exception e) {
            MyApplication.myPrintLog(TAG,"FinanceiroTask","doInBackground > createMyClient",
                    e.getMessage(), true,sincroniza.mContext);
            return false;
        }

        // A malformed endpoint makes HttpUrl.parse return null and requireNonNull throw, which is
        // not caught here.
        HttpUrl.Builder urlBuilder = Objects.requireNonNull(HttpUrl.parse(URL_FIN)).newBuilder();
        urlBuilder.addQueryParameter("id_academia", sincroniza.mIdAcademia);
        urlBuilder.addQueryParameter("codAluno", sincroniza.mCodAluno);

        String url = urlBuilder.build().toString();

        Request request = new Request.Builder()
                .url(url)
                .build();

        //                                                  >>>>>FINANCEIRO<<<<<
        Call call_chama_financeiro = client.newCall(request);
        // The callback runs on an OkHttp thread. Each path below that notifies first sets
        // sincroniza.liberou under the same lock, and that flag is what the wait loop checks.
        call_chama_financeiro.enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                MyApplication.myPrintLog(TAG,"FinanceiroTask","onFailure",
                        e.getMessage(),true,sincroniza.mContext);
                // notifyAll is used instead of notify because both the login waiter and this
                // task's own wait use this lock.
                synchronized (esp_lib_login) {
                    sincroniza.liberou = true;
                    esp_lib_login.notifyAll();
                }
                sincroniza.falhou = true;
            }

            @Override
            public void onResponse(Call call, Response response) {
                try {
                    if (Looper.myLooper() == null) Looper.prepare();
                    // Stored in the field so doInBackground can return it after the wait.
                    tudo_ok = response.isSuccessful();

                    if (tudo_ok) {
                        if (response.body() != null) {
                            String myResponse = response.body().string();
                            JSONObject myResponseJson = new JSONObject(myResponse);
                            FinanceiroDAO dao_fin = new FinanceiroDAO(sincroniza.mContext);

                            // Emptied before the contas check, so a reply of "0" leaves no entries
                            // stored locally.
                            dao_fin.apagaTodosRegistros("financeiro");

                            if (!myResponseJson.getString("contas").equals("0")) { //Ha financeiros?
                                // Extrai dados do Financeiro
                                JSONArray arrayFinanceiro = (JSONArray) myResponseJson.get("contas");
                                for (int iFin = 0; iFin < arrayFinanceiro.length(); iFin++) {
                                    JSONObject jsonObjectFinanceiro = arrayFinanceiro.getJSONObject(iFin);
                                    Financeiro fin = new Financeiro();
                                    // Codes come from array position and start at 1, so a reply
                                    // with three entries stores codes 1, 2 and 3.
                                    fin.setCodigo(iFin + 1);
                                    fin.setVencimento(jsonObjectFinanceiro.optString("vencimento"));
                                    // optDouble returns NaN when a value is missing or not
                                    // numeric, and that NaN is stored as it is.
                                    fin.setValor(jsonObjectFinanceiro.optDouble("valor"));
                                    fin.setData_pagamento(jsonObjectFinanceiro.optString("data_pagamento"));
                                    fin.setValor_pago(jsonObjectFinanceiro.optDouble("valor_pago"));
                                    // The type is upper-cased with the default locale before it is
                                    // stored.
                                    fin.setTipo(jsonObjectFinanceiro.optString("tipo").toUpperCase());

                                    dao_fin.insere(fin);
                                }
                            }
                            // The dialog is dismissed on the UI thread, and only for a
                            // MainActivity host. A non-2xx reply leaves it open for the code that
                            // runs afterwards.
                            if (sincroniza.mActivity instanceof MainActivity) {
                                sincroniza.mActivity.runOnUiThread(
                                        () -> sincroniza.mProgress.dismiss()
                                );
                            }
                            // The sync flag and timestamp are written only for a successful reply
                            // with a body. apply() saves them in the background without blocking
                            // this thread.
                            sincroniza.editor.putBoolean("sync", true);
                            sincroniza.editor.putString("data_hora", data_completa);
                            sincroniza.editor.apply();
                        }
                        else {
                            MyApplication.myPrintLog(TAG,"FinanceiroTask","onResponse",
                                    "response.body() == null",true,sincroniza.mContext);
                            return;
                        }
                    }
                    else {
                        MyApplication.myPrintLog(TAG,"FinanceiroTask","tudo_ok",
                                String.valueOf(response.code()),true,sincroniza.mContext);
                        response.close();

                        sincroniza.falhou = true;
                    }
                    // Wakes this task's wait and the login waiter together. It comes before
                    // Looper.loop(), which returns only once the quit loop has run what is due.
                    synchronized (esp_lib_login) {
                        sincroniza.liberou = true;
                        esp_lib_login.notifyAll();
                        Log.d(TAG, "Liberei para o onPostExecute e para o login.");
                    }
                    Looper.myLooper().quitSafely();
                    Looper.loop();
                } catch (Exception e) {
                    MyApplication.myPrintLog(TAG,"FinanceiroTask","onResponse > Exception",
                            e.getMessage(),true,sincroniza.mContext);
                    // Overwrites the earlier isSuccessful() value so that a parse or storage error
                    // is reported as false.
                    tudo_ok = false;
                    synchronized (esp_lib_login) {
                        sincroniza.liberou = true;
                        esp_lib_login.notifyAll();
                    }
                    sincroniza.falhou = true;
                }
            }
        });
        /*
         * Espera o Response do Financeiro.
         * */
        synchronized (esp_lib_login) {
            // The loop rechecks the shared liberou flag, so a reply that arrived before this block
            // was entered is not missed.
            try {
                Log.d(TAG, "Esperando response FINANCEIRO ...");
                while (!sincroniza.liberou) esp_lib_login.wait();

            } catch (InterruptedException e) {
                MyApplication.myPrintLog(TAG,"FinanceiroTask","InterruptedException",
                        e.getMessage(),true,sincroniza.mContext);
            }
        }
        //                                              FIM >>>>>FINANCEIRO<<<<<
        return tudo_ok;
    }

    @Override
    protected void onPostExecute(Boolean result) {
        Log.d(TAG, "*** Terminei de Sincronizar o " + TAG + ". Res.: " + result);
        // Runs on the UI thread whatever the result, including false from a failed client build.
        sincroniza.executaPosSincronizacao(data_completa);
    }

    @Override
    protected void onCancelled() {
        // Runs only when the task is cancelled, in which case onPostExecute is not called. The
        // failure handler gets the same timestamp.
        if(sincroniza.mActivity instanceof MainActivity) {
            sincroniza.mActivity.runOnUiThread(
                    () -> sincroniza.falha(sincroniza.mProgress, data_completa)
            );
        }
    }
}
