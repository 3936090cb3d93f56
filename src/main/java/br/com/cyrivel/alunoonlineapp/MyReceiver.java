/*
 * Runs the app's daily background work from alarms that it schedules for itself. On boot, when the
 * "primeiroAcesso" flag is false or unset, it arms three alarms: a sync at 9:00, an alert check at
 * 10:00 and a class-change check 15 minutes later. The sync and alert branches each re-arm their
 * own alarm for the next day when they fire, because setExactAndAllowWhileIdle fires only once.
 * The alert branch loads student and gym data through the DAOs, then on a worker thread raises
 * notifications for upcoming bills, medical exam and physical assessment expiry, and birthdays.
 * Every alarm goes through setAlarm, and request codes 100, 101 and 102 keep one PendingIntent per
 * action.
 */
package br.com.cyrivel.alunoonlineapp;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.os.Build;
import android.os.Looper;
import android.provider.Settings;
import android.text.format.DateUtils;
import android.util.Log;

import br.com.cyrivel.alunoonlineapp.DAO.AlunoDAO;
import br.com.cyrivel.alunoonlineapp.DAO.AvaliacaoFisicaDAO;
import br.com.cyrivel.alunoonlineapp.DAO.FinanceiroDAO;
import br.com.cyrivel.alunoonlineapp.DAO.MinhaAcademiaDAO;
import br.com.cyrivel.alunoonlineapp.activitys.AgendaCheckinActivity;
import br.com.cyrivel.alunoonlineapp.activitys.FinanceiroPrxContasActivity;
import br.com.cyrivel.alunoonlineapp.activitys.NotificacoesAniversarioActivity;
import br.com.cyrivel.alunoonlineapp.activitys.NotificacoesAvlFisicaActivity;
import br.com.cyrivel.alunoonlineapp.activitys.NotificacoesExameActivity;
import br.com.cyrivel.alunoonlineapp.model.Aluno;
import br.com.cyrivel.alunoonlineapp.model.AvaliacaoFisica;
import br.com.cyrivel.alunoonlineapp.model.Financeiro;
import br.com.cyrivel.alunoonlineapp.model.MinhaAcademia;
import br.com.cyrivel.alunoonlineapp.syncronize.Sincroniza;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;
import java.util.Objects;

import org.joda.time.Days;
import org.joda.time.LocalDate;
import org.joda.time.format.DateTimeFormat;
import org.joda.time.format.DateTimeFormatter;

public class MyReceiver extends BroadcastReceiver {

    /**
     * These actions are set on explicit intents aimed at this class and are matched with equals in
     * onReceive, so any intent carrying the same string runs the same branch.
     */
    public final static String ACTION_SYNC = "RECEIVER_SINCRONIZAR";
    public final static String ACTION_FINC = "RECEIVER_FINANCEIRO";
    public final static String ACTION_AULA = "RECEIVER_AULA";
    public final static String ACTION_ALTERACAO_AULA = "RECEIVER_ALTERACAO_AULA";
    private static final String TAG = "RECEIVER";

    @Override
    public void onReceive(Context context, Intent intent) {

        Calendar calendar;
        String titulo;
        String conteudo;

        Intent alarmIntent;

        SharedPreferences sp;
        SharedPreferences.Editor edit;
        // The same preferences file holds the first-access flag, the stored academy and student
        // ids (empty strings when absent), the bill grace days and the last shown exam and
        // assessment dates.
        sp = context.getSharedPreferences(MyApplication.nome_sharedPreferences, Context.MODE_PRIVATE);

        // The boot branch is the only one that checks for a null action, and it runs only when the
        // action is BOOT_COMPLETED and "primeiroAcesso" is false or missing.
        if (intent.getAction() != null && (intent.getAction().equals(Intent.ACTION_BOOT_COMPLETED)) && !sp.getBoolean("primeiroAcesso", false)) {

            // CRIANDO ALARME PARA SINCRONIZACAO
            calendar = Calendar.getInstance();
            calendar.setTimeInMillis(System.currentTimeMillis());
            // Unlike the 10:00 alarm below, this time is not moved to tomorrow when 9:00 has
            // passed, so after a reboot at 14:00 the trigger lies in the past and the sync alarm
            // is due at once. Milliseconds are not cleared and keep the current fraction.
            calendar.set(Calendar.HOUR_OF_DAY, 9);
            calendar.set(Calendar.MINUTE, 0);
            calendar.set(Calendar.SECOND, 0);

            alarmIntent = new Intent(context, MyReceiver.class);
            alarmIntent.setAction(ACTION_SYNC);
            setAlarm(context, alarmIntent, 100, calendar.getTimeInMillis(), "[myReceiver REINICIOU CELULAR] SINCRONIZAÇÃO");

            // CRIANDO ALARME PARA EXIBIÇÃO DE 'PRÓXIMAS CONTAS', 'EXAME MÉDICO', 'AVALIAÇÃO FÍSICA' E 'ALERTA DE ANIVERSÁRIO'
            calendar.setTimeInMillis(System.currentTimeMillis());
            calendar.set(Calendar.HOUR_OF_DAY, 10);
            calendar.set(Calendar.MINUTE, 0);
            calendar.set(Calendar.SECOND, 0);
            // A reboot at 14:00 finds 10:00 already past, so one day (86,400,000 ms) is added and
            // the first alert runs tomorrow at 10:00. A reboot at 08:00 keeps today at 10:00.
            long finc_tempo = (System.currentTimeMillis() > calendar.getTimeInMillis()) ? (calendar.getTimeInMillis() + DateUtils.DAY_IN_MILLIS) : calendar.getTimeInMillis();

            alarmIntent = new Intent(context, MyReceiver.class);
            alarmIntent.setAction(ACTION_FINC);
            setAlarm(context, alarmIntent, 101, finc_tempo, "[myReceiver REINICIOU CELULAR] FINANCEIRO");

            // CRIANDO ALARME PARA VERIFICAÇÃO DE ALTERAÇAO AULA, CANCELADAS.
            calendar = Calendar.getInstance();
            calendar.setTimeInMillis(System.currentTimeMillis());
            // This is now plus 15 minutes with seconds zeroed. The ACTION_ALTERACAO_AULA branch
            // below sets no new alarm, so the boot schedule arms this check once.
            calendar.add(Calendar.MINUTE, 15);
            calendar.set(Calendar.SECOND, 0);

            alarmIntent = new Intent(context, MyReceiver.class);
            alarmIntent.setAction(ACTION_ALTERACAO_AULA);
            setAlarm(context, alarmIntent, 102, calendar.getTimeInMillis(), "[myReceiver REINICIOU CELULAR] CANCELAMENTO/ALTERACAO AULA");

        } else if (Objects.equals(intent.getAction(), ACTION_SYNC)) {

            // CRIANDO ALARME PARA SINCRONIZAÇÃO (INSERIR EXECUÇÃO DIARIA)
            calendar = Calendar.getInstance();
            // The alarm for tomorrow at 9:00 is armed before the sync runs, so an exception from
            // Sincroniza cannot break the daily chain. The same request code 100 replaces the
            // pending one.
            calendar.setTimeInMillis(System.currentTimeMillis());
            calendar.add(Calendar.DATE, 1);
            calendar.set(Calendar.HOUR_OF_DAY, 9);
            calendar.set(Calendar.MINUTE, 0);
            calendar.set(Calendar.SECOND, 0);

            alarmIntent = new Intent(context, MyReceiver.class);
            alarmIntent.setAction(ACTION_SYNC);
            setAlarm(context, alarmIntent, 100, calendar.getTimeInMillis(), "[myReceiver] SINCRONIZAÇÃO");

            Log.d(TAG, "                Passando para fazer a SINCRONIZAÇÃO AUTOMATICA DO DIA!");
            // The sync uses the academy and student ids saved in preferences, which are empty
            // strings if they were never stored.
            new Sincroniza(context, null, sp.getString("IdAcademia", ""), sp.getString("CodAluno", "")).sincronizaGeral(new Object());

        } else if (intent.getAction().equals(ACTION_FINC)) {

            // OBTENDO O HORÁRIO DE ALARME (INSERIR EXECUÇÃO DIARIA)
            calendar = Calendar.getInstance();
            calendar.setTimeInMillis(System.currentTimeMillis());
            calendar.add(Calendar.DATE, 1);
            calendar.set(Calendar.HOUR_OF_DAY, 10);
            calendar.set(Calendar.MINUTE, 0);
            calendar.set(Calendar.SECOND, 0);
            // The alarm is re-armed for tomorrow at 10:00 under request code 101 before any alert
            // work, keeping one pending alert alarm.
            long finc_tempo = calendar.getTimeInMillis();

            // CRIANDO ALARME PARA VERIFICAÇÃO DE FINANCEIRO (prox vencimentos)
            alarmIntent = new Intent(context, MyReceiver.class);
            alarmIntent.setAction(ACTION_FINC);
            setAlarm(context, alarmIntent, 101, finc_tempo, "[myReceiver] FINANCEIRO");

            // Every stored date is parsed as yyyy-MM-dd. A value in any other form makes
            // parseLocalDate throw, and the try block of that section catches it.
            DateTimeFormatter formato = DateTimeFormat.forPattern("yyyy-MM-dd");
            // "Today" is fixed once, in the default time zone, before the thread starts, and all
            // four sections use it.
            LocalDate dataAgora = new LocalDate();

            // The exam and assessment sections share this one editor. commit writes synchronously,
            // which is acceptable because it runs on the worker thread.
            edit = sp.edit();

            AlunoDAO alunoDAO = new AlunoDAO(context);
            // Student and gym data are read on the receiver thread before the worker starts. If
            // either result is null, the sections that read it throw inside their own try blocks
            // and are logged, and the next section still runs.
            Aluno aluno = alunoDAO.pegaDadosDB();
            MinhaAcademiaDAO minhaAcademiaDAO = new MinhaAcademiaDAO(context);
            MinhaAcademia minhaAcademia = minhaAcademiaDAO.pegaDadosAcademiaDB();

            // onReceive returns while this thread keeps running. The bill, exam, assessment and
            // birthday sections run in that order, each in its own try so one failure does not
            // skip the rest.
            new Thread(() -> {

                // The thread gets a Looper so code called from here can create Handlers on it. It
                // is ended at the end of the birthday section.
                Looper.prepare();

                // ALERTA DE MINHAS CONTAS
                try {
                    Log.d(TAG, "*       Passando para realizar o alarme FINANCEIRO diário ...");
                    // The grace period, in days before a due date, defaults to 5 when it was never
                    // saved.
                    int finc_carencia_prxContas = sp.getInt("carencia_prxContas", 5);
                    FinanceiroDAO financeiroDAO = new FinanceiroDAO(context);
                    List<Financeiro> contas = financeiroDAO.pegaPrxsVencimentos();
                    ArrayList<Financeiro> proximasContas = new ArrayList<>();

                    if (contas != null && contas.size() > 0) {
                        for (Financeiro conta : contas) {
                            LocalDate vencimento = formato.parseLocalDate(conta.getVencimento());
                            // The test keeps due minus grace ≤ today ≤ due. With grace 5, a bill
                            // due on day D is alerted from D−5 through D inclusive, and one due
                            // yesterday is dropped.
                            if (dataAgora.isAfter(vencimento.minusDays(finc_carencia_prxContas + 1)) && dataAgora.isBefore(vencimento.plusDays(1))) {
                                proximasContas.add(conta);
                            }
                        }
                        if (proximasContas.size() > 0) {
                            Intent notIntent = new Intent(context, FinanceiroPrxContasActivity.class);
                            // The whole filtered list is handed to the accounts screen under
                            // "pContas", and the notification shows only its size.
                            notIntent.putExtra("pContas", proximasContas);
                            // Each alert kind passes its own constant as the last argument: 10 for
                            // bills, 20 for exam, 30 for assessment and 40 for birthday.
                            NotificationUtil.createHeadsUpNotification(context,
                                    notIntent,
                                    "Alerta Financeiro",
                                    String.format("Você possui %s conta(s) a vencer nos próximos dias.", proximasContas.size()), 10);
                            Log.d(TAG, "Alerta de contas criado com sucesso!");
                        } else {
                            Log.d(TAG, "Existem contas, mas não no prazo de carência para alerta!");
                        }
                    } else {
                        Log.d(TAG, "Não existem contas para esse aluno!");
                    }
                } catch (Exception e) {
                    MyApplication.myPrintLog(TAG, getClass().getSimpleName(), "FINANCEIRO", e.getMessage(), true, context);
                }

                // ALERTA DE EXAME MEDICO
                try {
                    LocalDate val_exame_medico;
                    LocalDate ult_exame_medico_salva;

                    Log.d(TAG, "* Iniciando alarme de EXAME MÉDICO ...");
                    // The alert needs the gym flag set to "S", a validity date that is neither
                    // empty nor the literal text "null", and both day-count settings present.
                    if (minhaAcademia.getExibir_alerta_exame_medico() != null
                            && minhaAcademia.getExibir_alerta_exame_medico().equals("S") && !aluno.getVal_exame_medico().isEmpty() && !aluno.getVal_exame_medico().equals("null")
                            && minhaAcademia.getDias_antes_venc_exame_medico() != null && !minhaAcademia.getDias_antes_venc_exame_medico().isEmpty()
                            && minhaAcademia.getDias_apos_exame_medico() != null && !minhaAcademia.getDias_apos_exame_medico().isEmpty()) {

                        // DATA DE VALIDADE DO EXAME MEDICO
                        val_exame_medico = formato.parseLocalDate(aluno.getVal_exame_medico());
                        // ÚLTIMA DATA SALVA DE EXAME MEDICO
                        ult_exame_medico_salva = formato.parseLocalDate(sp.getString("ultimo_exame_medico", "1899-01-01"));

                        LocalDate data_ate_mostrar_exame_medico = val_exame_medico;
                        if (minhaAcademia.getExibir_apos_venc_exame_medico().equals("S")) {
                            // The window reaches past the validity date only when the after-expiry
                            // flag is "S".
                            data_ate_mostrar_exame_medico = val_exame_medico.plusDays(Integer.parseInt(minhaAcademia.getDias_apos_exame_medico()));
                        }
                        // With validity V, 7 days before and 3 days after, and the flag set to
                        // "S", alerts run from V−7 through V+3. Without the flag they run from V−7
                        // through V. Day counts that are not numbers throw and skip the section.
                        if (dataAgora.isAfter(val_exame_medico.minusDays(Integer.parseInt(minhaAcademia.getDias_antes_venc_exame_medico()) + 1)) && dataAgora.isBefore(data_ate_mostrar_exame_medico.plusDays(1))) {
                            // "D" alerts on every day inside the window. "U" alerts once per
                            // validity date, because the date saved below then matches and later
                            // days skip until the validity changes. Any other value shows nothing.
                            if (minhaAcademia.getRepetir_alerta_exame_medico().equals("D")
                                    || (minhaAcademia.getRepetir_alerta_exame_medico().equals("U") && !val_exame_medico.isEqual(ult_exame_medico_salva))) {

                                // The date is saved before the message and notification are built,
                                // so a later exception still counts the "U" alert as shown.
                                edit.putString("ultimo_exame_medico", String.valueOf(val_exame_medico)); // salva a data que foi mostrada
                                edit.commit();

                                // The result is positive for a future date and negative for a past
                                // one. Validity 3 days ahead gives 3, "vence em 3 dias", and 2
                                // days ago gives −2, "venceu a 2 dias".
                                int dias = diferencaDias(val_exame_medico.toString());
                                String mensagem;
                                if (dias == 0) {
                                    mensagem = "Seu exame médico vence hoje.";
                                } else {
                                    if (dias > 0) {
                                        if (dias == 1) {
                                            mensagem = "Seu exame médico vence amanhã.";
                                        } else {
                                            mensagem = String.format("Seu exame médico vence em %s dias.", dias);
                                        }
                                    } else {
                                        if (dias == -1) {
                                            mensagem = "Seu exame médico venceu ontem.";
                                        } else {
                                            mensagem = String.format("Seu exame médico venceu a %s dias.", Math.abs(dias));
                                        }
                                    }
                                }
                                // The title and message go to the activity as extras as well as
                                // into the notification.
                                Intent notIntent = new Intent(context, NotificacoesExameActivity.class);
                                notIntent.putExtra("titulo", "Vencimento do Exame Médico");
                                notIntent.putExtra("conteudo", mensagem);
                                NotificationUtil.createHeadsUpNotification(context,
                                        notIntent,
                                        "Vencimento do Exame Médico",
                                        mensagem,
                                        20);
                            }
                        }
                    }
                } catch (Exception e) {
                    MyApplication.myPrintLog(TAG, getClass().getSimpleName(), "EXAME MÉDICO", e.getMessage(), true, context);
                }

                // ALERTA DE AVALIACAO FISICA
                try {
                    Log.d(TAG, "* Iniciando alarme de AVALIAÇAO FÍSICA ...");

                    AvaliacaoFisicaDAO avaliacaoFisicaDAO = new AvaliacaoFisicaDAO(context);
                    // A value of zero or below skips the whole assessment section.
                    int cod_avlfisica = avaliacaoFisicaDAO.pegaIDUltAvl();

                    if (cod_avlfisica > 0) {

                        AvaliacaoFisica avl = avaliacaoFisicaDAO.pegaDadosDB(String.valueOf(cod_avlfisica));
                        LocalDate data_validade;

                        LocalDate ult_avlfisica_salva;
                        if (minhaAcademia.getExibir_alerta_avl_fisica() != null && minhaAcademia.getExibir_alerta_avl_fisica().equals("S")
                                && !avl.getData_validade().isEmpty() && !avl.getData_validade().equals("null")
                                && minhaAcademia.getDias_antes_venc_avl_fisica() != null && !minhaAcademia.getDias_antes_venc_avl_fisica().isEmpty()
                                && minhaAcademia.getDias_apos_venc_avl_fisica() != null && !minhaAcademia.getDias_apos_venc_avl_fisica().isEmpty()) {

                            data_validade = formato.parseLocalDate(avl.getData_validade());

                            // LAST SAVE DATA FOR VAL_AVL_FISICA
                            ult_avlfisica_salva = formato.parseLocalDate(sp.getString("ultimo_avlfisica_salva", "1899-01-01"));

                            // HOW LONG THE APP WILL EXIBIR THE ALERTA OF AVL FISICA
                            LocalDate data_ate_mostrar_avl_fisica = data_validade;
                            if (minhaAcademia.getExibir_apos_venc_avl_fisica().equals("S")) {
                                data_ate_mostrar_avl_fisica = data_validade.plusDays(Integer.parseInt(minhaAcademia.getDias_apos_venc_avl_fisica()));
                            }

                            // This is the same window rule as the exam: from validity minus the
                            // days-before setting through the extended end date, both inclusive.
                            if (dataAgora.isAfter(data_validade.minusDays(Integer.parseInt(minhaAcademia.getDias_antes_venc_avl_fisica()) + 1)) && dataAgora.isBefore(data_ate_mostrar_avl_fisica.plusDays(1))) {

                                // This is the same "D"/"U" rule as the exam, using the last
                                // assessment date saved in "ultimo_avlfisica_salva".
                                if (minhaAcademia.getRepetir_alerta_avl_fisica().equals("D")
                                        || (minhaAcademia.getRepetir_alerta_avl_fisica().equals("U") && !data_validade.isEqual(ult_avlfisica_salva))) {

                                    edit.putString("ultimo_avlfisica_salva", String.valueOf(data_validade)); // salva a data que foi mostrada
                                    edit.commit();

                                    int dias = diferencaDias(data_validade.toString());
                                    String mensagem;
                                    if (dias == 0) {
                                        mensagem = "Sua avaliação física vence hoje.";
                                    } else {
                                        if (dias > 0) {
                                            if (dias == 1) {
                                                mensagem = "Sua avaliação física vence amanhã.";
                                            } else {
                                                mensagem = String.format("Sua avaliação física vence em %s dias.", dias);
                                            }
                                        } else {
                                            if (dias == -1) {
                                                mensagem = "Sua avaliação física venceu ontem.";
                                            } else {
                                                mensagem = String.format("Sua avaliação física venceu a %s dias.", Math.abs(dias));
                                            }
                                        }
                                    }
                                    Intent notIntent = new Intent(context, NotificacoesAvlFisicaActivity.class);
                                    notIntent.putExtra("titulo", "Vencimento da Avaliação Física");
                                    notIntent.putExtra("conteudo", mensagem);
                                    NotificationUtil.createHeadsUpNotification(context,
                                            notIntent,
                                            "Vencimento da Avaliação Física",
                                            mensagem,
                                            30);
                                }
                            }
                        }
                    }
                } catch (Exception e) {
                    MyApplication.myPrintLog(TAG, getClass().getSimpleName(), "AVALIAÇAO FÍSICA", e.getMessage(), true, context);
                }

                // ALERTA DE ANIVERSARIO
                try {
                    Log.d(TAG, "* Iniciando alarme de ANIVERSÁRIO ...");

                    // The birthday alert needs the gym flag "S", a birth date that is neither
                    // empty nor "null", and a non-empty gym message.
                    if (minhaAcademia.getExibir_alerta_aniversario() != null
                            && minhaAcademia.getExibir_alerta_aniversario().equals("S") && !aluno.getData_nascimento().isEmpty() && !aluno.getData_nascimento().equals("null")
                            && minhaAcademia.getMensagem_aniversario() != null && !minhaAcademia.getMensagem_aniversario().isEmpty()) {

                        LocalDate data_nasc = formato.parseLocalDate(aluno.getData_nascimento());

                        // SE DIA E MES DE HOJE SAO IGUAIS A DATA DE NASCIMENTO, É ANIVERSARIO
                        if (data_nasc.getDayOfMonth() == dataAgora.getDayOfMonth() && data_nasc.getMonthOfYear() == dataAgora.getMonthOfYear()) {
                            Intent notIntent = new Intent(context, NotificacoesAniversarioActivity.class);
                            notIntent.putExtra("titulo", "Feliz Aniversário!");
                            // The gym's message reaches the user only through the activity, and
                            // the notification itself shows a fixed prompt.
                            notIntent.putExtra("conteudo", minhaAcademia.getMensagem_aniversario());
                            NotificationUtil.createHeadsUpNotification(context,
                                    notIntent,
                                    "Feliz Aniversário!",
                                    "Clique aqui para ler a mensagem ...",
                                    40);
                        } else {
                            Log.d(TAG, "Aniversário não eh hoje.");
                        }
                    }
                    // quitSafely is called before loop, so loop handles only messages already due
                    // and then returns, which lets the thread end. Both calls sit in the birthday
                    // try, so an exception above them skips them.
                    Looper.myLooper().quitSafely();
                    Looper.loop();
                } catch (Exception e) {
                    MyApplication.myPrintLog(TAG, getClass().getSimpleName(), "ANIVERSÁRIO", e.getMessage(), true, context);
                }
            }).start();

        } else if (intent.getAction().equals(ACTION_AULA)) {

            // The reminder reads three extras: "tempo" as an int, plus "titulo" and "cod_aula" as
            // strings.
            try {
                // NOTIFICA QUE A AULA COMEÇA EM 1 HORA, 30 MINUTOS OU POUCOS MINUTOS.
                Log.d(TAG, "Executando o alarme ==> " + intent.getIntExtra("tempo", 0) + " :: " + intent.getStringExtra("titulo") + " :: " + intent.getStringExtra("cod_aula"));

                titulo = "Lembrete de aula";
                // A "tempo" of 1 gives the one-hour title, 30 gives the thirty-minute title, and
                // any other value keeps the generic one.
                if (intent.getIntExtra("tempo", 0) > 0) {
                    if (intent.getIntExtra("tempo", 0) == 1) {
                        titulo = "Falta 1 hora";
                    } else if (intent.getIntExtra("tempo", 0) == 30) {
                        titulo = "Faltam 30 minutos";
                    }
                }

                conteudo = "Faltam poucos minutos para sua próxima aula!";
                // With tempo 30 and titulo "Yoga", the text is "A aula 'Yoga' começará em breve."
                // With tempo 0 or no titulo, the generic text is kept.
                if (intent.getStringExtra("titulo") != null && intent.getIntExtra("tempo", 0) > 0) {
                    conteudo = "A aula '" + intent.getStringExtra("titulo") + "' começará em breve.";
                }

                // A missing "cod_aula" throws from requireNonNull and a non-numeric one from
                // parseInt. Either is caught below, and no notification is shown.
                NotificationUtil.createHeadsUpNotification(context,
                        new Intent(context, AgendaCheckinActivity.class),
                        titulo,
                        conteudo,
                        Integer.parseInt(Objects.requireNonNull(intent.getStringExtra("cod_aula"))));
            } catch (Exception e) {
                MyApplication.myPrintLog(TAG, getClass().getSimpleName(), "ACTION_AULA", e.getMessage(), true, context);
            }

        } else if (intent.getAction().equals(ACTION_ALTERACAO_AULA)) {

            Log.d(TAG, "                Passando para verificar: " +
                    "\nAlteração nas aulas," +
                    "\nAulas Canceladas," +
                    "\nAlteração no Treino iCross," +
                    "\nNovos Posts");

            // VERIFICA AS AULAS CANCELADAS OU ALTERADAS
            new Sincroniza(context, null, sp.getString("IdAcademia", ""), sp.getString("CodAluno", "")).verificaAulasCanceladas(null);
        }
    }

    /**
     * Returns whole days from today to the given yyyy-MM-dd date, both in the default zone. It is
     * called with LocalDate.toString(), which produces that same form.
     */
    private int diferencaDias(String data) {

        LocalDate dataAlvo = new LocalDate(data);
        LocalDate hoje = new LocalDate();
        Days d = Days.daysBetween(hoje, dataAlvo);

        return d.getDays();
    }

    /**
     * The request code together with the intent's action identifies the PendingIntent.
     * FLAG_UPDATE_CURRENT reuses a matching one, so scheduling the same action again replaces its
     * previous alarm instead of adding one. FLAG_IMMUTABLE is required when targeting Android 12
     * and later.
     */
    private void setAlarm(Context context, Intent alarmIntent, int idAlarme, long tempo, String logText) {

        try {
            PendingIntent pendingIntent = PendingIntent.getBroadcast(
                    context,
                    idAlarme,
                    alarmIntent,
                    PendingIntent.FLAG_UPDATE_CURRENT |
                            PendingIntent.FLAG_IMMUTABLE
            );

            AlarmManager alarmManager = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);

            if (alarmManager != null) {
                // The "ativado" log is written before the permission check, so it also appears
                // when no alarm ends up being set.
                MyApplication.myPrintLog(TAG, getClass().getSimpleName(), "Alarme " + logText + " ativado!", null, true, context);
                // On Android 12 and later without exact-alarm permission, the settings screen
                // opens and this alarm is not set at all. The daily chain then stops until a later
                // call succeeds.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S && !alarmManager.canScheduleExactAlarms()) {
                    // A receiver's context is no activity, so the screen needs a new task.
                    context.startActivity(new Intent(Settings.ACTION_REQUEST_SCHEDULE_EXACT_ALARM, Uri.parse("package:" + context.getPackageName()))
                            .addFlags(Intent.FLAG_ACTIVITY_NEW_TASK));
                } else {
                    // RTC_WAKEUP uses wall-clock time and wakes the device, and the alarm fires
                    // once. A trigger time in the past is delivered right away.
                    alarmManager.setExactAndAllowWhileIdle(AlarmManager.RTC_WAKEUP, tempo, pendingIntent);
                }
            }

        } catch (Exception e) {
            // Any exception here is only logged, so the caller's branch carries on without a
            // scheduled alarm.
            MyApplication.myPrintLog(TAG, getClass().getSimpleName(), "setAlarm", e.getMessage(), true, context);
        }
    }
}
