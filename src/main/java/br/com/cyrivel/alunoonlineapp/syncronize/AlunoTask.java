/*
 * Downloads the student's record and progress photos from the server, replaces the locally stored
 * student with it, and then starts the next sync step. doInBackground builds the HTTP request and
 * enqueues it, and OkHttp then runs onResponse or onFailure on its own thread. onResponse parses
 * two ';'-separated JSON blocks, writes the database, shared preferences and flags on the shared
 * Sincroniza object, and downloads images. The background thread waits on the second parameter,
 * used as a monitor, until a callback sets respondeu and notifies. Unless it is interrupted, it
 * then calls sincronizaMnhAcademia with the first parameter and returns tudo_ok.
 */
package br.com.cyrivel.alunoonlineapp.syncronize;

import android.os.AsyncTask;
import android.os.Environment;
import android.os.Looper;
import android.util.Log;

import br.com.cyrivel.alunoonlineapp.DAO.AlunoDAO;
import br.com.cyrivel.alunoonlineapp.DownloadImagens;
import br.com.cyrivel.alunoonlineapp.MyApplication;
import br.com.cyrivel.alunoonlineapp.activitys.MainActivity;
import br.com.cyrivel.alunoonlineapp.model.Aluno;

import java.io.File;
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

public class AlunoTask extends AsyncTask<Object, Void, Boolean> {

    private final String TAG = "ALUNO";

    /**
     * Shared sync coordinator: this task reads its context, ids, preferences and progress dialog
     * from it, and writes its falhou, ehAluno, stt_A, snhAlterada and stt_DT fields for later
     * steps to read.
     */
    final Sincroniza sincroniza;
    private final String URL_ALUNO;
    /**
     * Written on the OkHttp callback thread and read at the end of doInBackground; the write
     * happens before the synchronized notify and the read after the synchronized wait, so the
     * monitor makes the value visible.
     */
    private Boolean tudo_ok;
    // Set with the lock held before each notify of it; the wait runs until it is true.
    boolean respondeu;

    AlunoTask(Sincroniza sincronizaObj) {
        sincroniza = sincronizaObj;
        // The endpoint is fixed when the task is built, so a later change to the app's IP does not
        // affect a task that already exists.
        URL_ALUNO = sincroniza.app.getIP() + "aluno.php";
    }

    @Override
    protected void onPreExecute() {
        try {
            super.onPreExecute();
            if (sincroniza.mActivity instanceof MainActivity) {
                // Only a MainActivity host gets a progress title; for other hosts this step does
                // nothing.
                sincroniza.mActivity.runOnUiThread(() -> sincroniza.mProgress.setTitle("Sincronizando - Aluno"));
            }
        } catch (Exception e) {
            MyApplication.myPrintLog(TAG, "AlunoTask", "onPreExecute", e.getMessage(), true, sincroniza.mContext);
        }
    }

    @Override
    protected Boolean doInBackground(Object... params) {
        // The first parameter is never read here; it is only passed on to sincronizaMnhAcademia
        // once this step is done.
        Object esp_lib_login = params[0];
        // Used as the lock that joins this thread and the callback thread, so every notify below
        // and the wait must use this same object.
        final Object esp_lib_mnhAcademia = params[1];

        OkHttpClient okHttpClient;
        try {
            // The same app timeout is passed for both arguments; if building the client fails, the
            // method returns false before any request is sent and before the next sync step is
            // called.
            okHttpClient = sincroniza.createMyClient(sincroniza.app.getTimeout(), sincroniza.app.getTimeout());
        } catch (Exception e) {
            MyApplication.myPrintLog(TAG, "AlunoTask", "doInBackground > createMyClient", e.getMessage(), true, sincroniza.mContext);
            return false;
        }

        /*************** Send request to the server ***************/
        HttpUrl.Builder url = Objects.requireNonNull(HttpUrl.parse(URL_ALUNO)).newBuilder();
        // HttpUrl encodes each value, and versao_and is always sent as the fixed value 33.
        url.addQueryParameter("id_academia", sincroniza.mIdAcademia);
        url.addQueryParameter("codAluno", sincroniza.mCodAluno);
        url.addQueryParameter("versao_and", String.valueOf(33));
        String URL_request = url.build().toString();
        Request request = new Request.Builder().url(URL_request).build();

        // enqueue returns at once and the callback runs on an OkHttp thread, so control goes
        // straight on to the wait below.
        okHttpClient.newCall(request).enqueue(new Callback() {
            @Override
            public void onResponse(Call call, Response response) {
                try {
                    // Gives the callback thread a Looper (a reused thread keeps its own); loop()
                    // below runs only after the waiter has been notified, and returns once quit.
                    if (Looper.myLooper() == null) Looper.prepare();
                    tudo_ok = response.isSuccessful();
                    if (tudo_ok) {
                        if (response.body() != null) {

                            // Reads the whole body into one string, which consumes and closes the
                            // body.
                            String respStr = response.body().string();

                            // Block 0 must hold the student and block 1 the photos; a reply with
                            // fewer than two blocks makes blocoJSON[1] throw, which ends in the
                            // catch below with falhou set.
                            String[] blocoJSON = respStr.split(";");

                            /******************* ALUNO *******************/
                            JSONObject json = new JSONObject(blocoJSON[0]);

                            AlunoDAO alunoDAO = new AlunoDAO(sincroniza.mContext);
                            // The old record is read before deletion so the comparisons further
                            // down still have it.
                            Aluno alunoAntigo = alunoDAO.pegaDadosDB();

                            // All student rows are cleared and only one is inserted, with id
                            // always 1, so the table keeps at most one student.
                            alunoDAO.apagaTodosRegistros("aluno");

                            // The text "0" in the aluno field means there is no student; anything
                            // else is cast to a JSONArray and only its first entry is used.
                            if (!json.getString("aluno").equals("0")) {
                                JSONArray aluno = (JSONArray) (json.get("aluno"));
                                JSONObject objD = aluno.getJSONObject(0);
                                Aluno alunoNovo = new Aluno();

                                alunoNovo.setId(1);
                                alunoNovo.setNome(objD.optString("nome"));
                                sincroniza.editor.putString("NomeAluno",alunoNovo.getNome());
                                // commit writes the name to preferences at once, before the rest
                                // of the record is built.
                                sincroniza.editor.commit();
                                alunoNovo.setAtivo(objD.optString("ativo"));
                                alunoNovo.setData_nascimento(objD.optString("data_nascimento"));
                                alunoNovo.setData_matricula(objD.optString("data_matricula"));
                                alunoNovo.setSenha(objD.optString("senha"));
                                alunoNovo.setData_trancamento(alunoDAO.pegaString(objD.optString("data_trancamento")));
                                alunoNovo.setLiberado_ate(objD.optString("liberado_ate"));
                                alunoNovo.setCaminho_foto(objD.optString("foto"));
                                alunoNovo.setDependente(objD.optString("dependente"));
                                alunoNovo.setTitular(objD.optString("titular"));

                                alunoNovo.setFim_contrato(objD.optString("fim_contrato"));
                                alunoNovo.setUltimo_acesso(objD.optString("ultimo_acesso"));
                                alunoNovo.setModalidades(objD.optString("modalidades"));
                                alunoNovo.setVal_exame_medico(objD.optString("vnc_exame_medico"));
                                alunoNovo.setAssiduidade(objD.optString("assiduidade"));
                                alunoNovo.setPagto_recorrente(objD.optString("pagto_recorrente"));
                                alunoNovo.setPeriodicidade(objD.optString("periodicidade"));
                                alunoNovo.setDesconto(objD.optString("desconto"));
                                alunoNovo.setConvenio(objD.optString("convenio"));
                                alunoNovo.setProfessor(objD.optString("professor"));
                                alunoNovo.setAtendente(objD.optString("atendente"));
                                alunoNovo.setAvaliador(objD.optString("avaliador"));
                                alunoNovo.setOQue_pode_ver(objD.optString("oque_pode_ver"));
                                // optInt yields 0 when the key is missing, while each optString
                                // above yields an empty string.
                                alunoNovo.setCont_mens_atrasadas(objD.optInt("cont_mens_atrasadas"));

                                alunoDAO.insere(alunoNovo);

                                // Verificando se a Status mudou:
                                if (sincroniza.mActivity instanceof MainActivity) {
                                    // Each flag is true when the value changed between the old and
                                    // new record, e.g. ativo going from "S" to "N" sets stt_A.
                                    sincroniza.stt_A = !alunoNovo.getAtivo().equals(alunoAntigo.getAtivo());
                                    sincroniza.snhAlterada = !alunoNovo.getSenha().equals(alunoAntigo.getSenha());
                                    sincroniza.stt_DT = !alunoNovo.getData_trancamento().equals(alunoAntigo.getData_trancamento());

                                    sincroniza.mActivity.runOnUiThread(() -> sincroniza.mProgress.setTitle("Sincronizando - Baixando Fotos"));
                                }

                                // No photo on the server, shown as an empty value or the literal
                                // text "null", removes any locally kept profile photo.
                                if (alunoNovo.getCaminho_foto().equals("") || alunoNovo.getCaminho_foto().equals("null")) {
                                    String path = sincroniza.mContext.getExternalFilesDir(Environment.DIRECTORY_PICTURES) + "";
                                    // The academy id is parsed as unsigned hexadecimal, so an id
                                    // of "1a" with student code 7 gives aluno_26_7.jpg.
                                    String fileName = "aluno_" + Long.parseUnsignedLong(sincroniza.mIdAcademia.toLowerCase(), 16) + "_" + sincroniza.mCodAluno + ".jpg";
                                    File file = new File(path + "/" + fileName);

                                    // Verifica se existe no SharedPreferences uma foto salva.
                                    // Se existir, apaga a foto do SharedPreferences e apaga o arquivo.
                                    if (sincroniza.sharedPrefs.getString("FotoAlunoBANCO", "") != null
                                            && !Objects.requireNonNull(sincroniza.sharedPrefs.getString("FotoAlunoBANCO", "")).isEmpty()) {
                                        sincroniza.editor.remove("FotoAlunoBANCO");
                                        sincroniza.editor.apply();
                                        if (file.exists()) {
                                            if (file.delete()) {
                                                Log.d(TAG, file.getName());
                                            }
                                        }
                                    }
                                } else {
                                    // Faz DOWNLOAD PROFILE IMAGE
                                    DownloadImagens.downloadBitmap(okHttpClient, alunoNovo.getCaminho_foto(), 200, 200, sincroniza.mContext);
                                }
                            } else {
                                // When there is no student, ehAluno is cleared but the photos
                                // block is still parsed.
                                sincroniza.ehAluno = false;
                            }

                            /******************* FOTOS *******************/
                            json = new JSONObject(blocoJSON[1]);
                            // The same "0" marker means no photos; each entry starts two
                            // downloads, before and after, with sizes 600 and 800.
                            if (!json.getString("fotos").equals("0")) {
                                JSONArray fotos = (JSONArray) (json.get("fotos"));
                                for (int i = 0; i < fotos.length(); i++) {
                                    JSONObject obj = fotos.getJSONObject(i);
                                    // Faz DOWNLOAD da imagem ANTES
                                    DownloadImagens.downloadBitmap(okHttpClient, obj.optString("foto_antes"), 600, 800, sincroniza.mContext);
                                    // Faz DOWNLOAD da imagem DEPOIS
                                    DownloadImagens.downloadBitmap(okHttpClient, obj.optString("foto_depois"), 600, 800, sincroniza.mContext);
                                }
                            }
                        } else {
                            MyApplication.myPrintLog(TAG, "AlunoTask", "onResponse", "response.body() == null", true, sincroniza.mContext);
                            return;
                        }
                    } else {
                        // A non-success status is logged, the response is closed and falhou is
                        // set, and the waiter is still woken below.
                        MyApplication.myPrintLog(TAG, "AlunoTask", "tudo_ok", String.valueOf(response.code()), true, sincroniza.mContext);
                        response.close();
                        sincroniza.falhou = true;
                    }

                    // It's Done! Wake up the thread waiting for ALUNO.
                    synchronized (esp_lib_mnhAcademia) {
                        respondeu = true;
                        esp_lib_mnhAcademia.notify();
                    }
                    Looper.myLooper().quitSafely();
                    Looper.loop();
                } catch (Exception e) {
                    // Any parse, database or download error lands here; the waiter is woken so it
                    // does not stay blocked, and falhou marks the step as failed.
                    MyApplication.myPrintLog(TAG, "AlunoTask", "onResponse > Exception", e.getMessage(), true, sincroniza.mContext);
                    synchronized (esp_lib_mnhAcademia) {
                        respondeu = true;
                        esp_lib_mnhAcademia.notify();
                    }
                    sincroniza.falhou = true;
                }
            }

            @Override
            public void onFailure(Call call, IOException e) {
                // Network failures, timeouts included, wake the waiter in the same way and mark
                // the step as failed.
                MyApplication.myPrintLog(TAG, this.getClass().getCanonicalName(), "onFailure", e.getMessage(), true, sincroniza.mContext);
                synchronized (esp_lib_mnhAcademia) {
                    respondeu = true;
                    esp_lib_mnhAcademia.notify();
                }
                sincroniza.falhou = true;
            }
        });

        // The thread waits for the ALUNO response before going on
        synchronized (esp_lib_mnhAcademia) {
            try {
                // respondeu is set under this lock, so a reply that arrives before this thread
                // reaches wait is not lost, and the loop also absorbs spurious wakeups.
                Log.d(TAG, "Esperando response " + TAG + " ... ");
                while (!respondeu) esp_lib_mnhAcademia.wait();
                Log.d(TAG, "\n*** Terminei de sincronizar " + TAG + ". Chamando MINHA ACADEMIA.");

                // Chama a Sincronizacao de MINHA ACADEMIA
                sincroniza.sincronizaMnhAcademia(esp_lib_login);
            } catch (InterruptedException e) {
                // If interrupted, the next step is skipped and whatever tudo_ok holds is returned.
                MyApplication.myPrintLog(TAG, "AlunoTask", "InterruptedException", e.getMessage(), true, sincroniza.mContext);
            }
        }

        return tudo_ok;
    } // doInBackground
} // AlunoTask
