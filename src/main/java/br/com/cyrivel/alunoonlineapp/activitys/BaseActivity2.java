/*
 * Abstract base activity with helpers shared by its subclasses. It turns "yyyy-MM-dd" and
 * "hh:mm:ss" strings into display text, loads the student photo from SharedPreferences, runs a
 * looping avatar animation and opens sites from a layout. It also schedules exact alarms through
 * AlarmManager, and on logoff cancels them along with notifications, saved PDFs, pictures and user
 * preference keys. Most helpers catch exceptions and log them through MyApplication.myPrintLog,
 * returning a placeholder or doing nothing instead of throwing.
 */
package br.com.cyrivel.alunoonlineapp.activitys;

import android.app.AlarmManager;
import android.app.AlertDialog;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.os.Build;
import android.os.Environment;
import android.util.Log;
import android.view.View;
import android.view.animation.AccelerateDecelerateInterpolator;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.core.app.NotificationManagerCompat;

import br.com.cyrivel.alunoonlineapp.DownloadImagens;
import br.com.cyrivel.alunoonlineapp.MyApplication;
import br.com.cyrivel.alunoonlineapp.MyReceiver;
import br.com.cyrivel.alunoonlineapp.PDFTools;
import br.com.cyrivel.alunoonlineapp.R;

import java.util.Objects;
import java.util.concurrent.TimeUnit;

import okhttp3.OkHttpClient;

import org.joda.time.LocalDate;
import org.joda.time.format.DateTimeFormat;
import org.joda.time.format.DateTimeFormatter;

public abstract class BaseActivity2 extends AppCompatActivity {

    /**
     * Shared application singleton, used here for the network check.
     */
    public MyApplication app = MyApplication.getInstance();
    private static final String TAG = "BASE_ACTIVITY";

    /**
     * Carrega a foto do aluno a partir do caminho salvo em SharedPreferences.
     * Sem foto salva, mostra a imagem padrão.
     * @param mImg é o imageview onde a imagem vai ser "pendurada".
     * @param sp SharedPreferences onde está o caminho da foto.
     */
    public void carregaFotoAluno(ImageView mImg, SharedPreferences sp) {
        try {
            // The "" default covers both a missing key and an empty value, and either one shows
            // the default drawable. Any other stored string is used as a URI, and an exception
            // while loading it is only logged.
            if (Objects.equals(sp.getString("FotoAlunoBANCO", ""), ""))
                mImg.setImageResource(R.drawable.sem_foto);
            else {
                mImg.setImageURI(Uri.parse(sp.getString("FotoAlunoBANCO", "")));
            }
        }
        catch (Exception e) {
            MyApplication.myPrintLog(TAG,  this.getClass().getSimpleName(), "carregaFotoAluno", e.getMessage(), true, this);
        }
    }

    /**
     * Splits on '-' and reorders the parts, so "Y-M-D" becomes "D/M/Y". The text "null", an empty
     * string or the all-zero date keep the placeholder. Fewer than three parts, or a null
     * argument, throws inside the try, which is logged and returns the placeholder.
     */
    protected String ajustaData(String data) {
        String dataFormatada = "--/--/----";

        try {
            if (!data.equals("null") && !data.isEmpty() && !data.equals("0000-00-00")) {
                String[] dados = data.split("-");
                String ano = dados[0];
                String mes = dados[1];
                String dia = dados[2];
                dataFormatada = String.format("%s/%s/%s", dia, mes, ano);
            }
        }
        catch(Exception e) {
            MyApplication.myPrintLog(TAG,  this.getClass().getSimpleName(), "ajustaData", e.getMessage(), true, this);
        }

        return dataFormatada;
    }


    /**
     * Keeps only the first two colon-separated parts, so "hh:mm:ss" becomes "hh:mm". Text with no
     * colon throws an index error inside the try and returns "xx:xx".
     */
    public String ajustaHora(String hora) {
        String horaFormatada = "xx:xx";
        try {
            if (!hora.equals("null") && !hora.isEmpty()) {
                String[] dados = hora.split(":");
                String hh = dados[0];
                String mm = dados[1];
                horaFormatada = String.format("%s:%s", hh, mm);
            }
        }
        catch(Exception e) {
            MyApplication.myPrintLog(TAG,  this.getClass().getSimpleName(), "ajustaHora", e.getMessage(), true, this);
        }

        return horaFormatada;
    }

    /**
     * Chains three animations through their end listeners: ida_esq runs once, then ret_esq and
     * ret_dir start each other in turn, so the swing repeats with no end condition.
     */
    public void colocaAnimacao(ImageView img) {
        //#Avatar Animation
        final Animation animacao_ida_esq = AnimationUtils.loadAnimation(this, R.anim.gira_ida_esq);
        final Animation animacao_ret_esq = AnimationUtils.loadAnimation(this, R.anim.gira_ret_esq);
        final Animation animacao_ret_dir = AnimationUtils.loadAnimation(this, R.anim.gira_ret_dir);

        animacao_ida_esq.setInterpolator(new AccelerateDecelerateInterpolator());
        animacao_ida_esq.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animacao) {}
            @Override
            public void onAnimationRepeat(Animation animacao) {}
            @Override
            public void onAnimationEnd(Animation animacao) {
                img.startAnimation(animacao_ret_esq);
            }
        });

        animacao_ret_esq.setInterpolator(new AccelerateDecelerateInterpolator());
        animacao_ret_esq.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animacao) {}
            @Override
            public void onAnimationRepeat(Animation animacao) {}
            @Override
            public void onAnimationEnd(Animation animacao) {
                img.startAnimation(animacao_ret_dir);
            }
        });

        animacao_ret_dir.setInterpolator(new AccelerateDecelerateInterpolator());
        animacao_ret_dir.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animacao) {}
            @Override
            public void onAnimationRepeat(Animation animacao) {}
            @Override
            public void onAnimationEnd(Animation animacao) {
                img.startAnimation(animacao_ret_esq);
            }
        });


        img.startAnimation(animacao_ida_esq);
        //#Fim Avatar Animation
    }


    /**
     * Abre no navegador o site exibido no filho de índice 3 do layout pai da view clicada.
     */
    public void vaiParaSite2(View view) {
        //Verifica se existe conexão de Internet.
        if (!app.isNetworkAvailable(this)) {
            Toast.makeText(this, getResources().getString(R.string.error_conexao_internet), Toast.LENGTH_LONG).show();
        } else {
            // Expects the clicked view's parent to be a ConstraintLayout whose child 3 is a
            // TextView; anything else throws a ClassCastException, which is not caught here.
            ConstraintLayout mLyt = (ConstraintLayout) view.getParent();
            TextView mTitulo = (TextView) mLyt.getChildAt(3);
            String site = mTitulo.getText().toString();

            //Sem protocolo, assume http.
            if (!site.startsWith("http://") && !site.startsWith("https://"))
                site = "http://" + mTitulo.getText();

            Intent web = new Intent(Intent.ACTION_VIEW);
            web.setData(Uri.parse(site));
            startActivity(web);
        }
    }


    /**
     * Uses the given context for the dialog; the single OK button only dismisses it.
     */
    protected void chamaAlertIcross(Context context) {
        AlertDialog.Builder alertaIcross = new AlertDialog.Builder(context);
        alertaIcross.setTitle("Atenção");
        alertaIcross.setMessage(getResources().getString(R.string.icross_error_conexao_internet));
        alertaIcross.setNegativeButton("OK", null);
        alertaIcross.show();
    }


    /**
     * The PendingIntent is keyed by the request code, and FLAG_UPDATE_CURRENT reuses a matching
     * one with the new extras. tempo is wall-clock milliseconds, as RTC_WAKEUP requires. On
     * Android 12 and later without exact-alarm permission, the settings screen opens and nothing
     * is scheduled, so the caller must call again once permission is granted.
     */
    public void setAlarm(Context context, Intent intent, int code, long tempo, String alarme) {
        try {
            PendingIntent pi = PendingIntent.getBroadcast(context, code, intent, PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);
            AlarmManager mAlarmManager = (AlarmManager) context.getSystemService(ALARM_SERVICE);

            if (mAlarmManager != null) {
                MyApplication.myPrintLog(TAG, this.getClass().getSimpleName(), "Alarme " + alarme + " ativado!", null, true, context);
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S && !mAlarmManager.canScheduleExactAlarms()) {
                    Intent intentPermitirAlarmes = new Intent(android.provider.Settings.ACTION_REQUEST_SCHEDULE_EXACT_ALARM, Uri.parse("package:" +context.getPackageName()));
                    context.startActivity(intentPermitirAlarmes);
                }
                else {
                    mAlarmManager.setExactAndAllowWhileIdle(AlarmManager.RTC_WAKEUP, tempo, pi);
                }
            }
        } catch (Exception e) {
            MyApplication.myPrintLog(TAG,  this.getClass().getSimpleName(), "onPostExecute > InterruptedException", e.getMessage(), true, context);
        }
    }


    /**
     * Strictly parses "yyyy-MM-dd". Today's date returns "Hoje"; any other date goes through
     * LocalDate.toString, which is ISO order again, then ajustaData. A parse failure returns the
     * date placeholder.
     */
    public String ehHoje(String param) {
        try {
            DateTimeFormatter dtf = DateTimeFormat.forPattern("yyyy-MM-dd");
            LocalDate hoje = new LocalDate();
            LocalDate dataParam = dtf.parseLocalDate(param);
            // Verifica se a data passada como parâmetro é igual a data de hoje.
            if (dataParam.isEqual(hoje)) {
                return "Hoje";
            }
            else {
                return ajustaData(dataParam.toString());
            }
        }
        catch (Exception e) {
            MyApplication.myPrintLog(TAG,  this.getClass().getSimpleName(), "ehHoje", e.getMessage(), true, this);
            return "--/--/----";
        }
    }


    /**
     * Both values are in milliseconds, and the write timeout reuses the read limit.
     */
    public OkHttpClient createMyClient(int tempo_maximo_conexao, int tempo_maximo_leitura) throws Exception {
        OkHttpClient.Builder builder = new OkHttpClient()
                .newBuilder()
                .connectTimeout(tempo_maximo_conexao, TimeUnit.MILLISECONDS)
                .readTimeout(tempo_maximo_leitura, TimeUnit.MILLISECONDS)
                .writeTimeout(tempo_maximo_leitura, TimeUnit.MILLISECONDS);

        return builder.build();
    }


    /**
     * The steps share one try block, so an exception in an early step (the PDF deletion, an alarm)
     * skips every step after it, including the preference reset.
     */
    public void executaLogoff(Context ctxBase) {
        try {
            Log.d(TAG, " ");
            Log.d(TAG, "[BaseActivity2] > executaLogoff");

            // Elimina os PDFs salvos
            new PDFTools(0,0,null,null,null).deletaPDFS(ctxBase);

            Intent intent;
            PendingIntent sender;
            AlarmManager alarmManager;

            //#ALARME
            Log.d(TAG, "Cancelando o alarme de SINCRONIZAÇÃO.");
            //Cria a ação a ser realizada.
            intent = new Intent(ctxBase, MyReceiver.class).setAction("RECEIVER_SINCRONIZAR");
            // The intent (MyReceiver with this action) and request code 100 are the ones used when
            // scheduling, so the matching PendingIntent is found and the alarm cancelled. The same
            // applies to 101 and 102 below.
            sender = PendingIntent.getBroadcast(ctxBase, 100, intent, PendingIntent.FLAG_CANCEL_CURRENT | PendingIntent.FLAG_IMMUTABLE);
            //Cancela o alarme.
            sender.cancel();
            alarmManager = (AlarmManager) getSystemService(ALARM_SERVICE);
            if (alarmManager != null)
                alarmManager.cancel(sender);
            //Fim da interrupção do alarme.
            //#ALARME_FIM

            //*****************************************************************************************************************
            //#ALARME_FINANCEIRO
            Log.d(TAG, "Cancelando o alarme FINANCEIRO.");
            //Cria a ação a ser realizada.
            intent = new Intent(ctxBase, MyReceiver.class).setAction("RECEIVER_FINANCEIRO");
            sender = PendingIntent.getBroadcast(ctxBase, 101, intent, PendingIntent.FLAG_CANCEL_CURRENT | PendingIntent.FLAG_IMMUTABLE);
            //Cancela o alarme.
            sender.cancel();
            alarmManager = (AlarmManager) getSystemService(ALARM_SERVICE);
            if (alarmManager != null)
                alarmManager.cancel(sender);
            //Fim da interrupção do alarme FINANCEIRO.
            //#ALARME_FINANCEIRO_FIM

            //*****************************************************************************************************************
            //#ALARME_VERIFICA_ALTERACAO
            Log.d(TAG, "Cancelando o alarme verificação ALTERAÇÃO DA AULA.");
            //Cria a ação a ser realizada.
            intent = new Intent(ctxBase, MyReceiver.class).setAction("RECEIVER_ALTERACAO_AULA");
            sender = PendingIntent.getBroadcast(ctxBase, 102, intent, PendingIntent.FLAG_CANCEL_CURRENT | PendingIntent.FLAG_IMMUTABLE);
            //Cancela o alarme.
            sender.cancel();
            alarmManager = (AlarmManager) getSystemService(ALARM_SERVICE);
            if (alarmManager != null)
                alarmManager.cancel(sender);
            //Fim da interrupção do alarme de verificação de ALTERAÇÃO DA AULA
            //#ALARME_VERIFICA_ALTERACAO_FIM

            //Cancela todas as NOTIFICATIONS
            NotificationManagerCompat notificationManager = NotificationManagerCompat.from(ctxBase);
            notificationManager.cancelAll();

            //Apaga fotos do celular.
            DownloadImagens.apagaArquivos(String.valueOf(this.getExternalFilesDir(Environment.DIRECTORY_PICTURES)));

            //Limpa do SharedPreferences itens do usuário
            SharedPreferences sharedPref = ctxBase.getSharedPreferences(MyApplication.nome_sharedPreferences, Context.MODE_PRIVATE);
            SharedPreferences.Editor editor = sharedPref.edit();

            // Set back to true rather than removed, unlike the keys below.
            editor.putBoolean("primeiroAcesso", true);

            editor.remove("FotoAlunoBANCO");
            editor.remove("FotoHOME");
            editor.remove("FotoLOGO");
            editor.remove("qtd_posts");

            // commit writes synchronously, so the keys are cleared before logoff returns.
            editor.commit();
        }
        catch (Exception e){
            MyApplication.myPrintLog(TAG,  this.getClass().getSimpleName(), "executaLogoff", e.getMessage(), true, ctxBase);
        }
    }

    /**
     * Maps 1 to 12 to Portuguese month names; any other value, including 0, returns an empty
     * string.
     */
    public String pegaMes(int mes) {
        String strMes = "";
        switch (mes) {
            case 1:
                strMes = "Janeiro";
                break;
            case 2:
                strMes = "Fevereiro";
                break;
            case 3:
                strMes = "Março";
                break;
            case 4:
                strMes = "Abril";
                break;
            case 5:
                strMes = "Maio";
                break;
            case 6:
                strMes = "Junho";
                break;
            case 7:
                strMes = "Julho";
                break;
            case 8:
                strMes = "Agosto";
                break;
            case 9:
                strMes = "Setembro";
                break;
            case 10:
                strMes = "Outubro";
                break;
            case 11:
                strMes = "Novembro";
                break;
            case 12:
                strMes = "Dezembro";
                break;
        }

        return strMes;
    }
}
