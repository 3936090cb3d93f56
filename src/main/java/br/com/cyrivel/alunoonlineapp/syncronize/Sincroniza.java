/*
 * Drives a chain of background sync tasks for one student of one gym and collects their outcome.
 * sincronizaGeral checks connectivity and either releases the caller waiting on the login lock or
 * starts the cancelled-classes task. Most sincronizaX methods start one task and pass it the same
 * login lock plus a fresh Object, which TreinoTask uses to wait for its own HTTP reply;
 * sincronizaFinanceiro passes only the login lock. Tasks write flags such as falhou back into this
 * object, and executaPosSincronizacao reads them to choose between logoff, a message and a
 * restart.
 */
package br.com.cyrivel.alunoonlineapp.syncronize;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.SharedPreferences;
import android.util.Log;
import android.widget.Toast;

import br.com.cyrivel.alunoonlineapp.MyApplication;
import br.com.cyrivel.alunoonlineapp.R;
import br.com.cyrivel.alunoonlineapp.activitys.BaseActivity2;
import br.com.cyrivel.alunoonlineapp.activitys.MainActivity;

public class Sincroniza extends BaseActivity2 {

    private final String TAG = "SINCRONIZACAO";

    /**
     * The gym id and student code are read by the tasks; TreinoTask sends them as the id_academia
     * and codAluno query parameters.
     */
    public final String mIdAcademia;
    public final Context mContext;
    public final Activity mActivity;
    public final String mCodAluno;

    /**
     * Opened once in the constructor in private mode; the single editor is reused by every write
     * here, and each batch of writes ends in apply(), which saves asynchronously.
     */
    public final SharedPreferences sharedPrefs;
    public final SharedPreferences.Editor editor;

    /**
     * Result flags read by executaPosSincronizacao, where only the first case that holds is
     * handled, in the order !ehAluno, snhAlterada, then stt_A or stt_DT.
     */
    public boolean snhAlterada;
    public boolean stt_A;
    public boolean stt_DT = false;

    /**
     * Starts as true, so a run that never clears it is treated as a valid student and never
     * reaches the logoff branch.
     */
    public boolean ehAluno = true;

    /**
     * Must be set before a run started from MainActivity: TreinoTask sets its title and falha
     * dismisses it, both only when mActivity is a MainActivity.
     */
    public ProgressDialog mProgress;

    /**
     * Set to true by a task when its request fails, returns a non-success status or throws;
     * nothing here resets it, so one failing step marks the whole run as failed.
     */
    public boolean falhou;

    /**
     * Set with the login lock held before it is notified; whoever waits on that lock waits until
     * this is true, so a notify that comes first is not lost.
     */
    public boolean liberou;

    /*
     * ###################################################
     * METODOS
     * ###################################################
     */
    public Sincroniza(Context mContext, Activity mActivity, String mIdAcademia, String mCodAluno) {
        this.mContext = mContext;
        this.mActivity = mActivity;
        this.mIdAcademia = mIdAcademia;
        this.mCodAluno = mCodAluno;

        sharedPrefs = mContext.getSharedPreferences(MyApplication.nome_sharedPreferences, MODE_PRIVATE);
        this.editor = sharedPrefs.edit();
    }

    // Sincronização Geral
    public void sincronizaGeral(final Object esp_lib_login) {
        // esp_lib_login may be null, in which case no one is woken; when given, it is released
        // here only on the no-network and exception paths, and otherwise the task chain carries it
        // on.
        try {
            if (!app.isNetworkAvailable(mContext)) {
                MyApplication.myPrintLog(TAG, "Sincroniza", "sincronizaGeral", "SEM INTERNET NO MOMENTO DA SINCRONIZACAO!", true, mContext);

                Toast.makeText(mContext, "Falha ao tentar sincronizar o iFitnessMobile.\n\n" + mContext.getResources().getString(R.string.error_conexao_internet), Toast.LENGTH_LONG).show();

                // No task is started on this path, so without this release a caller waiting for
                // liberou on the login lock would block forever.
                if (esp_lib_login != null)
                    synchronized (esp_lib_login) {
                        liberou = true;
                        esp_lib_login.notify();
                    }
            } else {
                Log.d(TAG, " ");
                MyApplication.myPrintLog(TAG, "Sincroniza", "SINCRONIZANDO ***************************************************", null, true, mContext);

                verificaAulasCanceladas(esp_lib_login);
            }
        } catch (Exception e) {
            MyApplication.myPrintLog(TAG, "Sincroniza", "sincronizaGeral", e.getMessage(), true, mContext);

            if (esp_lib_login != null)
                synchronized (esp_lib_login) {
                    liberou = true;
                    esp_lib_login.notify();
                }
        }
    }

    /**
     * Like the methods below, starts one AsyncTask and returns at once; the work and the following
     * step run later on the task's own threads.
     */
    public void verificaAulasCanceladas(Object esp_lib_login) {
        AulasTask task = new AulasTask(this);
        Log.d(TAG, " ");
        Log.d(TAG, "* Comecei a verificar AULAS CANCELADAS/ALTERADAS.");
        // The second argument is a new lock private to this task, so its wait for the HTTP reply
        // cannot be woken by another step's notify.
        task.execute(esp_lib_login, new Object());
    }

    public void sincronizaAluno(Object esp_lib_login) {
        AlunoTask task = new AlunoTask(this);
        Log.d(TAG, " ");
        Log.d(TAG, "* Comecei a sincronizar ALUNO.");
        task.execute(esp_lib_login, new Object());
    }

    public void sincronizaMnhAcademia(Object esp_lib_login) {
        MnhAcademiaTask task = new MnhAcademiaTask(this);
        Log.d(TAG, " ");
        Log.d(TAG, "* Comecei a sincronizar MINHA ACADEMIA.");
        task.execute(esp_lib_login, new Object());
    }

    public void sincronizaTreino(Object esp_lib_login) {
        TreinoTask task = new TreinoTask(this);
        Log.d(TAG, " ");
        Log.d(TAG, "* Comecei a sincronizar TREINO.");
        task.execute(esp_lib_login, new Object());
    }

    public void sincronizaAvlFisica(Object esp_lib_login) {
        AvlFisicaTask task = new AvlFisicaTask(this);
        Log.d(TAG, " ");
        Log.d(TAG, "* Comecei a sincronizar AVALIAÇÃO FÍSICA.");
        task.execute(esp_lib_login, new Object());
    }

    public void sincronizaFinanceiro(Object esp_lib_login) {
        FinanceiroTask task = new FinanceiroTask(this);
        Log.d(TAG, " ");
        Log.d(TAG, "* Comecei a sincronizar o FINANCEIRO.");
        // Only the login lock is passed here, so FinanceiroTask receives a single parameter.
        task.execute(esp_lib_login);
    }

    /**
     * DTH_ATUALIZA_BD is used only as the timestamp that falha stores when the run failed.
     */
    public void executaPosSincronizacao(String DTH_ATUALIZA_BD) {
        try {
            // Funções que devem ser executadas após a sincronizacao do Aluno
            Log.d(TAG, " ");
            MyApplication.myPrintLog(TAG, "Sincroniza", "*************************************************** FIM SINCRONIZACAO", null, true, mContext);

            if (falhou) {
                falha(mProgress, DTH_ATUALIZA_BD);
            }

            // Everything below runs only for MainActivity; from any other activity the flags are
            // ignored after the failure handling.
            if (mActivity instanceof MainActivity) {

                if (!ehAluno) {
                    ((MainActivity) mActivity).executaLogoff(mContext);

                    Toast.makeText(mContext, "Seus dados não foram encontrados ...\n\nEm caso de dúvidas, procure a administração da sua academia.", Toast.LENGTH_LONG).show();
                } else if (snhAlterada) {

                    // Saves primeiroAcesso as true before the restart below; the toast tells the
                    // user a logoff follows.
                    editor.putBoolean("primeiroAcesso", true);
                    editor.apply();

                    Toast.makeText(mContext, "Verificamos que sua SENHA foi alterada!\n\nO aplicativo realizará um logoff para que possa usar a nova senha.", Toast.LENGTH_LONG).show();

                } else if (stt_A || stt_DT) {

                    Toast.makeText(mContext, "Verificamos que seu STATUS foi alterado!\n\nO aplicativo foi reiniciado.", Toast.LENGTH_LONG).show();
                }

                // Reached on every branch, including after executaLogoff, so the screen is rebuilt
                // even when no message was shown.
                mActivity.recreate();
            }
        } catch (Exception e) {
            MyApplication.myPrintLog(TAG, "Sincroniza", "executaPosSincronizacao", e.getMessage(), true, mContext);
        }
    }

    /**
     * Stores sync as false and the given date as data_hora. The mProgress parameter shadows the
     * field and must be non-null when mActivity is a MainActivity, since its dismiss is posted to
     * the UI thread.
     */
    public void falha(ProgressDialog mProgress, String data) {
        try {

            editor.putBoolean("sync", false);
            editor.putString("data_hora", data);
            editor.apply();

            if (mActivity instanceof MainActivity) {
                mActivity.runOnUiThread(mProgress::dismiss);
            }
        } catch (Exception e) {
            MyApplication.myPrintLog(TAG, "Sincroniza", "falha", e.getMessage(), true, mContext);
        }
    }
}
