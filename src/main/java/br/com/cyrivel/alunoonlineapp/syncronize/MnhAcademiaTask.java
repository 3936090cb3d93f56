/*
 * Downloads the gym's configuration, stores it as one local record and fetches the gym logo, as
 * one step of a chained sync. doInBackground enqueues an OkHttp request and blocks on objects[1]
 * until the callback sets respondeu and notifies that lock. On every successful reply the callback
 * empties the config table. When data is present, it maps fixed positions of the academia array
 * onto one MinhaAcademia with id "1". Once woken, the task passes the login lock from objects[0]
 * to sincroniza.sincronizaTreino. Request, HTTP and parse failures set sincroniza.falhou but still
 * wake the wait, so that hand-off still happens.
 */
package br.com.cyrivel.alunoonlineapp.syncronize;

import android.os.AsyncTask;
import android.os.Looper;
import android.util.Log;

import br.com.cyrivel.alunoonlineapp.DAO.MinhaAcademiaDAO;
import br.com.cyrivel.alunoonlineapp.DownloadImagens;
import br.com.cyrivel.alunoonlineapp.MyApplication;
import br.com.cyrivel.alunoonlineapp.activitys.MainActivity;
import br.com.cyrivel.alunoonlineapp.model.MinhaAcademia;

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

public class MnhAcademiaTask extends AsyncTask<Object, Void, Boolean> {
    private final String TAG = "ACADEMIA";
    /**
     * Built once by appending "minhaacademia.php" directly to the base from sinc.app.getIP().
     */
    public final String URL_MNHACD;
    final Sincroniza sincroniza;
    /**
     * Set from response.isSuccessful() in the callback and returned by doInBackground. It stays
     * null when onFailure runs instead.
     */
    Boolean tudo_ok;
    // Set with the lock held before each notify of it; the wait runs until it is true.
    boolean respondeu;
    /**
     * Holds this initial object only until doInBackground replaces it with objects[0], the lock
     * later passed to sincronizaTreino.
     */
    Object esp_lib_login = new Object();

    MnhAcademiaTask(Sincroniza sinc) {
        this.sincroniza = sinc;
        URL_MNHACD = sinc.app.getIP() + "minhaacademia.php";
    }

    /**
     * Runs on the UI thread. The title changes only for a MainActivity host, and errors are logged
     * rather than stopping the task.
     */
    protected void onPreExecute() {
        try {
            super.onPreExecute();
            if (sincroniza.mActivity instanceof MainActivity) {
                sincroniza.mActivity.runOnUiThread(
                        () -> sincroniza.mProgress.setTitle("Sincronizando - Dados da Academia")
                );
            }
        }
        catch (Exception e) {
            MyApplication.myPrintLog(TAG,"MnhAcademiaTask","onPreExecute",e.getMessage(),
                    true,sincroniza.mContext);
        }
    }

    /**
     * Needs objects[0] as the login lock and objects[1] as the lock this task waits on. Returns
     * false if the client cannot be built, and otherwise tudo_ok as left by the callback.
     */
    protected Boolean doInBackground(Object... objects) {

        Object esp_lib_treino;
        esp_lib_login = objects[0];
        esp_lib_treino = objects[1];

        final OkHttpClient client;
        try {
            client = sincroniza.createMyClient(sincroniza.app.getTimeout(), sincroniza.app.getTimeout());
        }
        catch (Exception e) {
            MyApplication.myPrintLog(TAG,"MnhAcademiaTask","doInBackground > createMyClient",
                    e.getMessage(), true,sincroniza.mContext);
            return false;
        }

        // A malformed endpoint makes HttpUrl.parse return null, and requireNonNull then throws an
        // exception that this method does not catch.
        HttpUrl.Builder urlBuilder = Objects.requireNonNull(HttpUrl.parse(URL_MNHACD)).newBuilder();
        urlBuilder.addQueryParameter("id_academia", sincroniza.mIdAcademia);
        // Sends the fixed number 33 as versao_and together with the gym id. Unlike the other sync
        // steps, no student code is sent.
        urlBuilder.addQueryParameter("versao_and", String.valueOf(33));
        String url = urlBuilder.build().toString();

        Request request = new Request.Builder()
                .url(url)
                .build();

        //                                                  >>>>>MINHA ACADEMIA<<<<<
        Call call_chama_minha_academia = client.newCall(request);
        // enqueue returns at once, and the callback runs on an OkHttp dispatcher thread, which is
        // why the wait below is needed.
        call_chama_minha_academia.enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                MyApplication.myPrintLog(TAG,"MnhAcademiaTask","onFailure",
                        e.getMessage(),true,sincroniza.mContext);
                // Wakes the waiter on a network failure too, so the treino step still runs, with
                // falhou set.
                synchronized (esp_lib_treino) {
                    respondeu = true;
                    esp_lib_treino.notify();
                }
                sincroniza.falhou = true;
            }

            @Override
            public void onResponse(Call call, Response response) {
                try {
                    // Looper.prepare throws if the thread already has a Looper, and OkHttp may
                    // reuse threads, so it is called only when none exists.
                    if (Looper.myLooper() == null) Looper.prepare();
                    tudo_ok = response.isSuccessful();

                    if (tudo_ok) {
                        if (response.body() != null) {
                            // string() reads the whole body and closes it.
                            String myResponse = response.body().string();
                            JSONObject myResponseJson = new JSONObject(myResponse);
                            MinhaAcademiaDAO dao_academia = new MinhaAcademiaDAO(sincroniza.mContext);

                            // Emptied before the academia check, so a reply of "0", or a parse
                            // error below, leaves no configuration stored.
                            dao_academia.apagaTodosRegistros("config");

                            // getString turns an array value into its text, so only a literal 0
                            // means there is no data. A missing key throws and goes to the catch.
                            if (!myResponseJson.getString("academia").equals("0")) {//Ha dados para a Minha Academia?
                                // Extrai dados da Minha Academia.
                                //                                              INICIO > MINHA ACADEMIA
                                JSONArray arrayMnhAcd = (JSONArray) myResponseJson.get("academia");

                                // Position 0 of the array is never read, and positions 1 to 34 are
                                // all required. A shorter array makes getString or getInt throw
                                // JSONException, which leaves the config table empty and sets
                                // falhou.
                                MinhaAcademia configAcademia = new MinhaAcademia();
                                // The record always gets id "1", so after each sync the table
                                // holds at most one configuration.
                                configAcademia.setId("1");
                                configAcademia.setTelefone(arrayMnhAcd.getString(1));
                                configAcademia.setApresentacao(arrayMnhAcd.getString(2));
                                configAcademia.setFacebook(arrayMnhAcd.getString(3));
                                configAcademia.setEmail(arrayMnhAcd.getString(4));
                                configAcademia.setTwitter(arrayMnhAcd.getString(5));
                                configAcademia.setHorario_funcionamento(arrayMnhAcd.getString(6));
                                configAcademia.setEndereco(arrayMnhAcd.getString(7));
                                configAcademia.setSite(arrayMnhAcd.getString(8));
                                configAcademia.setFantasia(arrayMnhAcd.getString(9));
                                configAcademia.setComplemento(arrayMnhAcd.getString(10));
                                configAcademia.setNome_domingo(arrayMnhAcd.getString(11));
                                configAcademia.setNome_segunda(arrayMnhAcd.getString(12));
                                configAcademia.setNome_terca(arrayMnhAcd.getString(13));
                                configAcademia.setNome_quarta(arrayMnhAcd.getString(14));
                                configAcademia.setNome_quinta(arrayMnhAcd.getString(15));
                                configAcademia.setNome_sexta(arrayMnhAcd.getString(16));
                                configAcademia.setNome_sabado(arrayMnhAcd.getString(17));
                                configAcademia.setExibir_alerta_exame_medico(arrayMnhAcd.getString(18));
                                configAcademia.setDias_antes_venc_exame_medico(arrayMnhAcd.getString(19));
                                configAcademia.setRepetir_alerta_exame_medico(arrayMnhAcd.getString(20));
                                configAcademia.setDias_apos_exame_medico(arrayMnhAcd.getString(21));
                                configAcademia.setExibir_apos_venc_exame_medico(arrayMnhAcd.getString(22));
                                configAcademia.setExibir_alerta_avl_fisica(arrayMnhAcd.getString(23));
                                configAcademia.setDias_antes_venc_avl_fisica(arrayMnhAcd.getString(24));
                                configAcademia.setRepetir_alerta_avl_fisica(arrayMnhAcd.getString(25));
                                configAcademia.setDias_apos_venc_avl_fisica(arrayMnhAcd.getString(26));
                                configAcademia.setExibir_apos_venc_avl_fisica(arrayMnhAcd.getString(27));
                                configAcademia.setExibir_alerta_aniversario(arrayMnhAcd.getString(28));
                                configAcademia.setMensagem_aniversario(arrayMnhAcd.getString(29));
                                configAcademia.setExibe_apenas_ultimo_pagto(arrayMnhAcd.getString(30));
                                configAcademia.setTempo_fazer_checkin(arrayMnhAcd.getString(31));
                                configAcademia.setTempo_desfazer_checkin(arrayMnhAcd.getString(32));
                                configAcademia.setComentar_aula(arrayMnhAcd.getString(33));
                                // Only this last field is read as an int. getInt also accepts a
                                // numeric string, and throws if the value cannot be converted.
                                configAcademia.setExibe_treino(arrayMnhAcd.getInt(34));

                                // The record is inserted before the logo is fetched, so it is kept
                                // if that step throws. The logo file name is the gym id read as an
                                // unsigned hexadecimal number, so id "1F" gives LOGO_31.png. An id
                                // with non-hex characters, or more than 16 hex digits, throws
                                // NumberFormatException, which the catch logs before setting
                                // falhou and waking the waiter.
                                dao_academia.insere(configAcademia);

                                /*
                                 * Faz o download do Logomarca da Academia
                                 */
                                DownloadImagens.downloadBitmap(client,
                                        "LOGO_"+Long.parseUnsignedLong(sincroniza.mIdAcademia.toLowerCase(),16)+".png",
                                        800, 600, sincroniza.mContext);
                            }
                        }
                        else {
                            MyApplication.myPrintLog(TAG,"MnhAcademiaTask","onResponse",
                                    "response.body() == null",true,sincroniza.mContext);
                            return;
                        }
                    }
                    else {
                        MyApplication.myPrintLog(TAG,"MnhAcademiaTask","tudo_ok",
                                String.valueOf(response.code()),true,sincroniza.mContext);
                        // Closes the unread body on a non-2xx status; in the success branch,
                        // string() has already closed it.
                        response.close();

                        sincroniza.falhou = true;
                    }

                    // This notify wakes the single waiter below. It comes before Looper.loop(),
                    // which returns only once the quit loop has run what is already due.
                    synchronized (esp_lib_treino) {
                        respondeu = true;
                        esp_lib_treino.notify();
                    }
                    Looper.myLooper().quitSafely();
                    Looper.loop();
                } catch (Exception e) {
                    MyApplication.myPrintLog(TAG,"MnhAcademiaTask","onResponse > Exception",
                            e.getMessage(),true,sincroniza.mContext);
                    synchronized (esp_lib_treino) {
                        respondeu = true;
                        esp_lib_treino.notify();
                    }
                    sincroniza.falhou = true;
                }
            }
        });

        /*
         * Espera o Response da Minha Academia.
         * */
        synchronized (esp_lib_treino) {
            // The wait loop rechecks respondeu, so a callback that finished before this block was
            // entered is not missed, and a spurious wakeup does not end the wait early.
            try {
                Log.d(TAG, "Esperando response MINHA ACADEMIA ... ");
                while (!respondeu) esp_lib_treino.wait();

                Log.d(TAG, "\n*** Terminei de sincronizar MINHA ACADEMIA. Chamando TREINO.");
                // Runs while this task still holds the lock it waited on, and only after the
                // callback has signalled. An interrupt skips the hand-off.
                sincroniza.sincronizaTreino(esp_lib_login);
            } catch (InterruptedException e) {
                MyApplication.myPrintLog(TAG,"MnhAcademiaTask","InterruptedException",
                        e.getMessage(),true,sincroniza.mContext);
            }
        }
        //                                                  FIM >>>>> MINHA ACADEMIA
        return tudo_ok;
    }
}
