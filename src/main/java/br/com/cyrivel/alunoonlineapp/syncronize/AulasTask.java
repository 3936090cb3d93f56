/*
 * An AsyncTask that asks the server which classes for the current academy and student were
 * cancelled, reactivated or changed, which workouts changed and how many feed posts exist, then
 * shows a notification for each item not yet announced. Shared preferences, reached through the
 * Sincroniza owner, hold one key per announced item so later runs skip it, and the last post
 * count. doInBackground enqueues the OkHttp call and then waits on the second execute argument
 * until a callback sets respondeu and notifies it. After that wait it starts the student sync with
 * the first argument, and onPostExecute schedules the next run by alarm.
 */
package br.com.cyrivel.alunoonlineapp.syncronize;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Looper;
import android.util.Log;

import androidx.core.app.NotificationCompat;
import androidx.core.app.NotificationManagerCompat;
import androidx.core.app.TaskStackBuilder;

import br.com.cyrivel.alunoonlineapp.MyApplication;
import br.com.cyrivel.alunoonlineapp.MyReceiver;
import br.com.cyrivel.alunoonlineapp.NotificationUtil;
import br.com.cyrivel.alunoonlineapp.R;
import br.com.cyrivel.alunoonlineapp.activitys.AgendaCheckinActivity;
import br.com.cyrivel.alunoonlineapp.activitys.MainActivity;
import br.com.cyrivel.alunoonlineapp.activitys.WodActivity;

import java.io.IOException;
import java.util.Calendar;
import java.util.Objects;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.HttpUrl;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Expects two lock objects as execute arguments and yields tudo_ok, the HTTP success flag, as its
 * result.
 */
class AulasTask extends AsyncTask<Object, Void, Boolean>{

    /**
     * Owner of the shared state used throughout: context, activity, progress dialog, preferences
     * and their editor, academy and student codes, the falhou flag and the helper methods.
     */
    final Sincroniza sincroniza;

    private final String TAG = "AULAS";

    /**
     * Built once from the app's server prefix and already carries pCanceladas=S, so the parameters
     * added in doInBackground follow it with "&".
     */
    public final String URL_AULCANC;
    /**
     * Stays null when onFailure runs before any response, so doInBackground can return null; a 2xx
     * reply sets it true even if parsing then throws.
     */
    Boolean tudo_ok;
    // Set with the lock held before each notify of it; the wait runs until it is true.
    boolean respondeu;
    /**
     * Replaced by esperas[0] in doInBackground; a null there skips the student sync.
     */
    Object esp_lib_login = new Object();

    AulasTask(Sincroniza sincroniza){
        this.sincroniza = sincroniza;
        URL_AULCANC = this.sincroniza.app.getIP() + "icross_aulas.php" + "?pCanceladas=S";
    }

    @Override
    protected void onPreExecute() {
        try {
            super.onPreExecute();

            // The progress dialog is created only when the owning activity is MainActivity.
            if (sincroniza.mActivity instanceof MainActivity) {

                sincroniza.mProgress = new ProgressDialog(sincroniza.mContext);
                sincroniza.mProgress.setTitle("Verificando aulas canceladas");
                sincroniza.mProgress.setMessage("Por favor, aguarde...");
                // show() is posted to the UI thread through the activity.
                sincroniza.mActivity.runOnUiThread(() -> sincroniza.mProgress.show());
            }

        } catch (Exception e) {
            // Setup errors are only logged, so the background work still runs.
            MyApplication.myPrintLog(TAG, "AulasTask", "onPreExecute", e.getMessage(), true, sincroniza.mContext);
        }// Fim: onPreExecute
    }

    @Override
    protected Boolean doInBackground(Object... esperas) {

        // Index 0 is passed on to the student sync and index 1 is the lock the worker waits on
        // below; fewer than two arguments throws here.
        esp_lib_login = esperas[0];
        Object esp_lib_aluno = esperas[1];

        OkHttpClient client;
        try {
            // The same app timeout is used for both values. If creation fails, false is returned
            // before any request is sent, and onPostExecute still schedules the next alarm.
            client = sincroniza.createMyClient(sincroniza.app.getTimeout(), sincroniza.app.getTimeout());
        } catch (Exception e) {
            MyApplication.myPrintLog(TAG, "AulasTask", "doInBackground > createMyClient", e.getMessage(), true, sincroniza.mContext);
            return false;
        }

        // Montando URL de acesso ao Servidor:
        HttpUrl.Builder urlBuilder = Objects.requireNonNull(HttpUrl.parse(URL_AULCANC)).newBuilder();
        // | Trecho de Código inserido para Envio de Parâmetros junto com a URL do Servidor:
        urlBuilder.addQueryParameter("id_academia", sincroniza.mIdAcademia);
        // addQueryParameter encodes both values, so codes with special characters reach the server
        // escaped.
        urlBuilder.addQueryParameter("codAluno", sincroniza.mCodAluno);
        // | Transformando a URL com os parâmetros em uma string:
        String urlEdt = urlBuilder.build().toString();

        Request request = new Request.Builder()
                .url(urlEdt)
                .build();
        Log.d(TAG, "URL => " + urlEdt);

        // enqueue returns at once and the callbacks run on an OkHttp thread, which is why the
        // worker must block on esp_lib_aluno further down.
        client.newCall(request).enqueue(new Callback() {

            @Override
            public void onFailure(Call call, IOException e) {
                MyApplication.myPrintLog(TAG, "AulasTask", "onFailure", e.getMessage(), true, sincroniza.mContext);
                // Sets respondeu under the lock before notifying, so the waiting worker is
                // released even though no body was handled.
                synchronized (esp_lib_aluno) {
                    respondeu = true;
                    esp_lib_aluno.notify();
                }
                sincroniza.falhou = true;
            }// Fim onFailure
            @Override
            public void onResponse(Call call, Response response) {
                try{
                    // A callback thread that OkHttp reuses keeps the Looper it prepared before.
                    if (Looper.myLooper() == null) Looper.prepare();

                     // Recorded before the body is read; this is the value doInBackground finally
                     // returns.
                     tudo_ok = response.isSuccessful();

                    if (tudo_ok){
                        if(response.body() == null){
                            MyApplication.myPrintLog(TAG, "AulasTask", "onResponse", "response.body() == null", true, sincroniza.mContext);
                            return;
                        }
                        // string() reads the whole body and closes it, so the response needs no
                        // separate close on this path.
                        final String myResponse = response.body().string();
                        JSONObject json;

                            json = new JSONObject(myResponse);
                            // The server sends "0" instead of an array when nothing is cancelled;
                            // that case goes to the else branch that clears the stored keys. Any
                            // other non-array value fails the cast and lands in the catch below.
                            if (!json.isNull("canceladas") && !json.getString("canceladas").equals("0")) {
                                JSONArray aulas;
                                aulas = (JSONArray) json.get("canceladas");
                                for (int x = 0; x < aulas.length(); x++) {
                                    JSONObject a = aulas.getJSONObject(x);

                                    Intent intent = new Intent(sincroniza.mContext, AgendaCheckinActivity.class);

                                    // "R" marks a reactivated class. Because of short-circuiting,
                                    // jaNotificou runs only when the flag matches, and that first
                                    // call also stores the "reativada" key, so the next run skips
                                    // the class.
                                    if (!a.isNull("CANCELADA") && a.optString("CANCELADA").equals("R") && !jaNotificou(a, 2)) {

                                        Log.d(TAG, "Reativada :: " + a.optString("CODAULA"));

                                        // Drops the opposite "cancelada" key so that a later
                                        // cancellation is announced again. Example with CODAULA
                                        // 42: a cancel stores cancelada42, a reactivation stores
                                        // reativada42 and removes cancelada42, and a second cancel
                                        // then finds no cancelada42 and notifies.
                                        for (String chave : sincroniza.sharedPrefs.getAll().keySet()) {
                                            if (chave.equals("cancelada" + a.optString("CODAULA"))) {
                                                sincroniza.editor.remove(chave);
                                                sincroniza.editor.commit();
                                            }
                                        }

                                        String mensagem = String.format("'%s' agendado(a) para:\n \n%s às %s hrs\n \n     *** ESTÁ ATIVA NOVAMENTE ***\n",
                                                a.optString("TITULO"),
                                                sincroniza.ehHoje(a.optString("DIA_AULA")),
                                                sincroniza.ajustaHora(a.optString("HORA_INICIAL")));

                                        // The notification id is CODAULA as an int; a non-numeric
                                        // code throws NumberFormatException, which the outer catch
                                        // reports as a failure.
                                        NotificationUtil.createBig(sincroniza.mContext, intent, "Treino/Aula ativo(a) novamente!", mensagem, Integer.parseInt(a.optString("CODAULA")));

                                    } else if (!a.isNull("CANCELADA") && a.optString("CANCELADA").equals("S") && !jaNotificou(a, 0)) {

                                        Log.d(TAG, "Cancelada :: " + a.optString("CODAULA"));

                                        // Mirror of the reactivation case: removes "reativada" +
                                        // CODAULA so a later reactivation is announced again.
                                        for (String chave : sincroniza.sharedPrefs.getAll().keySet()) {
                                            if (chave.equals("reativada" + a.optString("CODAULA"))) {
                                                sincroniza.editor.remove(chave);
                                                sincroniza.editor.commit();
                                            }
                                        }

                                        String mensagem = String.format("'%s' agendado(a) para:\n \n%s às %s hrs\n \n     *** FOI CANCELADA! ***\n",
                                                a.optString("TITULO"),
                                                sincroniza.ehHoje(a.optString("DIA_AULA")),
                                                sincroniza.ajustaHora(a.optString("HORA_INICIAL")));

                                        NotificationUtil.createBig(sincroniza.mContext, intent, "Treino/Aula Cancelado(a)!", mensagem, Integer.parseInt(a.optString("CODAULA")));
                                    }

                                }// Fim: for
                            } else {
                                // With no cancellations listed, every key containing "cancelada"
                                // or "reativada" is removed, so a class that reappears later is
                                // notified afresh.
                                for (String chave : sincroniza.sharedPrefs.getAll().keySet()) {
                                    if (chave.contains("cancelada") || chave.contains("reativada")) {
                                        sincroniza.editor.remove(chave);
                                        sincroniza.editor.commit();
                                    }
                                }
                            }
                            // ============================================== ALTERADAS ============================================= //
                            Log.d(TAG, "        *** AULAS ALTERADAS ***");

                            if (!json.isNull("alteradas") && !json.getString("alteradas").equals("0")) {
                                JSONArray aulas;
                                aulas = (JSONArray) json.get("alteradas");
                                for (int x = 0; x < aulas.length(); x++) {
                                    JSONObject a = aulas.getJSONObject(x);

                                    Log.d(TAG, "Alterada :: " + a.optString("CODAULA"));

                                    Intent intent = new Intent(sincroniza.mContext, AgendaCheckinActivity.class);

                                    // FOI_ALTERADO holds the change text; an empty value means no
                                    // change and no notification.
                                    if (!a.isNull("FOI_ALTERADO") && !a.optString("FOI_ALTERADO").equals("")) {
                                        // Type 1 compares the stored text with the new one, so
                                        // each new wording of a change for the same class is
                                        // announced once.
                                        if (!jaNotificou(a, 1)){
                                            String titulo = String.format("Alterações na aula '%s'!", a.optString("TITULO"));

                                            String info = String.format("%s \n \nEm caso de dúvida, procure sua academia.", a.optString("FOI_ALTERADO"));

                                            // Multiplying by 100 keeps this id apart from the
                                            // cancel or reactivation id of the same class, for
                                            // example 42 becomes 4200.
                                            NotificationUtil.createBig(sincroniza.mContext, intent, titulo, info, Integer.parseInt(a.optString("CODAULA")) * 100);
                                        }// Fim: if (!jaNotificou()
                                    }
                                }// Fim: for
                            } else {
                                // "alterada" does not occur in the "treino_alterado" keys, so
                                // workout records survive this cleanup.
                                for (String chave : sincroniza.sharedPrefs.getAll().keySet()) {
                                    if (chave.contains("alterada")) {
                                        sincroniza.editor.remove(chave);
                                        sincroniza.editor.commit();
                                    }
                                }
                            }

                            // ============================================= TREINO = ============================================= //
                            Log.d(TAG, "        *** TREINO ALTERADO ***");

                            // Same "0" or array convention as above, keyed by CODWOD and opening
                            // WodActivity instead.
                            if (!json.isNull("treino_alterado") && !json.getString("treino_alterado").equals("0")) {
                                JSONArray jTreinosAlterados;
                                jTreinosAlterados = (JSONArray) json.get("treino_alterado");
                                for (int x = 0; x < jTreinosAlterados.length(); x++) {
                                    JSONObject a = jTreinosAlterados.getJSONObject(x);

                                    Intent intent = new Intent(sincroniza.mContext, WodActivity.class);

                                    if (!a.isNull("FOI_ALTERADO") && !a.optString("FOI_ALTERADO").equals("")) {
                                        // Se o campo data de atualizacao no SERVER for diferente ao meu:
                                        if (!jaNotificou(a, 3)){
                                            String titulo = "Seu Treino iCross foi alterado!";
                                            String info = "Clique e confira as mudanças.";

                                            // The notification id is CODWOD as an int, with the
                                            // same NumberFormatException risk as CODAULA.
                                            NotificationUtil.createBig(sincroniza.mContext, intent, titulo, info, Integer.parseInt(a.optString("CODWOD")));
                                        }
                                    }
                                }// Fim: for
                            } else {
                                for (String chave : sincroniza.sharedPrefs.getAll().keySet()) {
                                    // Clears every stored workout-change text once the server
                                    // lists none.
                                    if (chave.contains("treino_alterado")) {
                                        sincroniza.editor.remove(chave);
                                        sincroniza.editor.commit();
                                    }
                                }
                            }
                            // ============================================= POSTS FEED ============================================= //
                            Log.d(TAG, "        *** NOVOS POSTS ***");

                            // On the first run the count is only stored, so no notification
                            // appears. The worker is released here already, before the final
                            // notify; that second notify finds respondeu already true.
                            if (!sincroniza.sharedPrefs.contains("qtd_posts")) {
                                sincroniza.editor.putString("qtd_posts", json.getString("qtd_posts"));
                                sincroniza.editor.commit();
                                synchronized (esp_lib_aluno) {
                                    respondeu = true;
                                    esp_lib_aluno.notify();
                                }
                            } else if (!Objects.requireNonNull(sincroniza.sharedPrefs.getString("qtd_posts", "0")).equals(json.getString("qtd_posts"))) {

                                // Example: server 12, stored 9 gives 3, so the plural text is
                                // used. If the server count drops (5 against 9), one post is
                                // announced and the server's count is stored for the next run.
                                int numeroPosts = Integer.parseInt(json.getString("qtd_posts")) - Integer.parseInt(Objects.requireNonNull(sincroniza.sharedPrefs.getString("qtd_posts", "0")));
                                // A drop in the server count still announces one post, and both
                                // branches store the server's count as the new baseline.
                                if(numeroPosts < 0){
                                    numeroPosts = 1;
                                    sincroniza.editor.putString("qtd_posts", json.getString("qtd_posts"));
                                    sincroniza.editor.commit();
                                }else{
                                    sincroniza.editor.putString("qtd_posts", json.getString("qtd_posts"));
                                    sincroniza.editor.commit();

                                }

                                Intent resultIntent = new Intent(sincroniza.mContext, MainActivity.class);
                                // Request code 100000 matches the notification id, so each new
                                // feed notice replaces the previous one and its PendingIntent is
                                // updated.
                                PendingIntent resultPendingIntent = getPendingIntent(sincroniza.mContext, resultIntent, 100000);

                                String strTexto = "Novas postagens disponíveis.";
                                // Exactly one new post gets the singular text; any other count,
                                // including a reset to 1, uses the plural.
                                if (numeroPosts == 1)
                                    strTexto = "Nova postagem disponível.";

                                // From API 26 a channel is required. Creating the
                                // "my_channel_feed" channel again on each run is allowed, and
                                // setNumber feeds the launcher badge count.
                                if (Build.VERSION.SDK_INT >= 26) {
                                    // CRIANDO UM CANAL DE NOTIFICACAO E A NOTIFICACAO:
                                    NotificationChannel channel = new NotificationChannel("my_channel_feed", "Feed de Notícias", NotificationManager.IMPORTANCE_DEFAULT);
                                    channel.setDescription("Feed de Notícias");
                                    channel.setShowBadge(true);

                                    NotificationManager manager = (NotificationManager) sincroniza.mContext.getSystemService(Context.NOTIFICATION_SERVICE);
                                    if (manager != null)
                                        manager.createNotificationChannel(channel);

                                    Notification notification = new NotificationCompat.Builder(sincroniza.mContext, "my_channel_feed")
                                            .setContentTitle("Feed de notícias")
                                            .setSmallIcon(R.drawable.ico_imobile_hd_small)
                                            .setNumber(numeroPosts)
                                            .setBadgeIconType(NotificationCompat.BADGE_ICON_LARGE)
                                            .setContentText(strTexto)
                                            .setContentIntent(resultPendingIntent)
                                            .setAutoCancel(true)
                                            .build();

                                    if (manager != null) {
                                        manager.notify(100000, notification);
                                    }
                                } else {
                                    // Below API 26 the channel id is ignored, and DEFAULT_ALL
                                    // requests the default sound, vibration and lights.
                                    Notification notification = new NotificationCompat.Builder(sincroniza.mContext, "my_channel_feed")
                                            .setContentTitle("Feed de notícias")
                                            .setSmallIcon(R.drawable.ico_imobile_hd_small)
                                            .setContentText(strTexto)
                                            .setDefaults(Notification.DEFAULT_ALL)
                                            .setAutoCancel(true)
                                            .setContentIntent(resultPendingIntent)
                                            .build();

                                    NotificationManagerCompat manager = NotificationManagerCompat.from(sincroniza.mContext);
                                    manager.notify(100000, notification);
                                }
                            }
                         } else {
                            // Logs the HTTP status, closes the unread response and flags the sync
                            // as failed; tudo_ok is already false here.
                            MyApplication.myPrintLog(TAG, "AulasTask", "tudo_ok", String.valueOf(response.code()), true, sincroniza.mContext);
                            response.close();
                            sincroniza.falhou = true;
                        }

                    // Normal release of the waiting worker after all sections are processed.
                    synchronized (esp_lib_aluno) {
                        respondeu = true;
                        esp_lib_aluno.notify();
                    }

                    // Quit first, so the loop runs what is already due and the callback thread
                    // goes back to OkHttp's pool. It sits after the notify so the worker is
                    // released before it.
                    Looper.myLooper().quitSafely();
                    Looper.loop();

                } catch (Exception e) {
                    // Any parsing, cast or number error ends here: it releases the worker the same
                    // way and marks the sync as failed.
                    MyApplication.myPrintLog(TAG, "AulasTask", "onResponse > Exception", e.getMessage(), true, sincroniza.mContext);
                    synchronized (esp_lib_aluno) {
                        respondeu = true;
                        esp_lib_aluno.notify();
                    }
                    sincroniza.falhou = true;
                }
            }

        });// Fim: client.newCall

        // Aguarda a resposta do servidor antes de seguir para o ALUNO:
        synchronized (esp_lib_aluno) {
            try {
                Log.d(TAG, "Esperando response AULAS CANCELADAS/ALTERADAS ... ");

                // The worker resumes once a callback has answered, even when it answered before
                // this wait began.
                while (!respondeu) esp_lib_aluno.wait();

                // sincronizaAluno is called while this thread still holds the esp_lib_aluno lock.
                if(esp_lib_login != null) {
                    Log.d(TAG, "\n*** Terminei de verificar AULAS CANCELADAS/ALTERADAS. Chamando ALUNO.");
                    sincroniza.sincronizaAluno(esp_lib_login);
                }

            } catch (InterruptedException e) {
                // On interruption the student sync is skipped and whatever tudo_ok holds is
                // returned.
                MyApplication.myPrintLog(TAG, "AulasTask", "InterruptedException", e.getMessage(), true, sincroniza.mContext);
            }
        }// Fim: synchronized aluno

        // May be true, false or null depending on which callback ran; onPostExecute does not read
        // it.
        return tudo_ok;
   }// Fim: doInBackground

   @Override
    protected void onPostExecute(Boolean aBoolean) {
        super.onPostExecute(aBoolean);

       // The next check is set for now plus 15 minutes with seconds zeroed, for example 10:03:47
       // becomes 10:18:00; milliseconds are left as they were.
       Calendar calendario = Calendar.getInstance();
       calendario.setTimeInMillis(System.currentTimeMillis());

       calendario.add(Calendar.MINUTE, 15);
       calendario.set(Calendar.SECOND, 0);

       // PROXIMA CHAMADA VIA ALARM:
       Intent intent = new Intent(sincroniza.mContext, MyReceiver.class);
       intent.setAction("RECEIVER_ALTERACAO_AULA");

       // Request code 102 identifies this alarm; the receiver gets the RECEIVER_ALTERACAO_AULA
       // action when it fires.
       sincroniza.setAlarm(sincroniza.mContext, intent, 102, calendario.getTimeInMillis(), "[Sincroniza] CANCELAMENTO/ALTERACAO AULA");
   }

    // **************************************** FUNCOES | EVENTOS **************************************** //

    /**
     * RETORNA BOOLEAN SE (controla a verificacao para avisar o aluno)
     * Ja notificou cancelamento da aula.
     * Verifica no preferences se a aula especificada ja foi cancelada ou alterada, se o aluno ja sabe disso.
     * @param jAula JSONObject com os dados da aula em questao.
     * @param tipo 0 = foi cancelada, 2 = foi reativada, 1 = foi alterada, 3 = treino alterado.
     * @return true se o aluno já sabe disso.
     */
    private boolean jaNotificou(JSONObject jAula, int tipo) {
        // Checking also records: every call that returns false has already written the new key or
        // text, so a caller must notify right after calling. Any tipo other than 0, 1 or 2 takes
        // the workout path at the end.
        boolean jaNotif = false;

        if (tipo == 0 || tipo == 2) {

            String txtCodAula = "cancelada";
            if (tipo == 2)
                txtCodAula = "reativada";

            // For cancel and reactivation only the key's presence matters; the stored value is an
            // empty string.
            if (sincroniza.sharedPrefs.contains(txtCodAula + jAula.optString("CODAULA"))) {
                jaNotif = true;
            } else {
                sincroniza.editor.putString(txtCodAula + jAula.optString("CODAULA"), "");
                sincroniza.editor.commit();
            }

            Log.d(TAG, "[jaNotificou] jaNotif: " + jaNotif);

            return jaNotif;

        } else if (tipo == 1) {

            String detAlteracao = "";

            // Lowercased here and compared after stripping CR and LF, so "Sala 2\r\nProf" equals a
            // stored "sala 2prof".
            String detAlteradaBanco = jAula.optString("FOI_ALTERADO").toLowerCase();

            if (sincroniza.sharedPrefs.contains("alterada" + jAula.optString("CODAULA"))) {

                detAlteracao = Objects.requireNonNull(sincroniza.sharedPrefs.getString("alterada" + jAula.optString("CODAULA"), "")).toLowerCase();
                jaNotif = detAlteracao.replaceAll("\r", "").replaceAll("\n", "").equals(detAlteradaBanco.replaceAll("\r", "").replaceAll("\n", ""));
                Log.d(TAG, "[jaNotificou] ehAhMesmaAlteracao: " + jaNotif);
            }// Fim: if
            if (!jaNotif) {
                // Stores the text with its original case, since the comparison lowercases both
                // sides anyway.
                sincroniza.editor.putString("alterada" + jAula.optString("CODAULA"), jAula.optString("FOI_ALTERADO"));
                sincroniza.editor.commit();
            }

            return jaNotif;

        }// Fim: tipo == 1

        // except tipo == 3: (notifica treino alterado)
        jaNotif = sincroniza.sharedPrefs.getString("treino_alterado" + jAula.optString("CODWOD"), "").equals(jAula.optString("FOI_ALTERADO"));

        // Tipo 3 keeps one key "treino_alterado<CODWOD>" per workout. Its comparison is exact and
        // case-sensitive.
        if (!jaNotif) {
            sincroniza.editor.putString("treino_alterado" + jAula.optString("CODWOD"), jAula.optString("FOI_ALTERADO"));
            sincroniza.editor.commit();
        }

        Log.d(TAG, "[jaNotificou] jaNotif: " + jaNotif);
        return jaNotif;
    }// Fim: jaNotificou()

    /**
     * Builds a PendingIntent whose back stack contains the parent activities declared for the
     * target. The intent must name a component, which the explicit-class intents used here do.
     */
    private static PendingIntent getPendingIntent(Context mContext, Intent resultIntent, int idNotification) {

        TaskStackBuilder stackBuilder = TaskStackBuilder.create(mContext);

        // Add the intent, which inflates the back stack
        stackBuilder.addParentStack(Objects.requireNonNull(resultIntent.getComponent()));
        // The target activity is added last so it opens on top of its parents.
        stackBuilder.addNextIntent(resultIntent);

        // Get the PendingIntent containing the entire back stack
        return stackBuilder.getPendingIntent(idNotification, PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);
    }// Fim: getPendingIntent

}// Fim: AulasTask
