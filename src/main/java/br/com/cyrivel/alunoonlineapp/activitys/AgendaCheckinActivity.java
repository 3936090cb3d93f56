/*
 * Shows a student's classes for one day chosen on a horizontal calendar, and lets the student
 * check in, undo a check-in, confirm attendance and rate a class. Picking a date starts an
 * AgendaTask, which posts the academy id, student code and day to the server. Its OkHttp callback
 * filters the returned classes by what the student may see and builds one card per class with
 * montaLayout, whose time rules come from verificaDia, podeFazerCheckin and podeDesfazerCheckin.
 * Card buttons run executaAcaoDeManterAula on a worker thread; on success it reselects the same
 * date to reload the list and schedules or cancels reminder alarms. State shared across these
 * steps is the preferences (IdAcademia, CodAluno, reminder switches), the academy settings in
 * mnhAcd, and agendaAtual, which marks the one load whose answer may be shown.
 */
package br.com.cyrivel.alunoonlineapp.activitys;

import android.annotation.SuppressLint;
import android.app.AlarmManager;
import android.app.AlertDialog;
import android.app.PendingIntent;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.graphics.PorterDuff;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Looper;
import android.text.Html;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RatingBar;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.cardview.widget.CardView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.core.content.ContextCompat;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import br.com.cyrivel.alunoonlineapp.DAO.AlunoDAO;
import br.com.cyrivel.alunoonlineapp.DAO.MinhaAcademiaDAO;
import br.com.cyrivel.alunoonlineapp.MyApplication;
import br.com.cyrivel.alunoonlineapp.MyReceiver;
import br.com.cyrivel.alunoonlineapp.R;
import br.com.cyrivel.alunoonlineapp.model.Aluno;
import br.com.cyrivel.alunoonlineapp.model.MinhaAcademia;

import com.google.android.material.appbar.AppBarLayout;

import devs.mulham.horizontalcalendar.HorizontalCalendar;
import devs.mulham.horizontalcalendar.utils.HorizontalCalendarListener;

import java.io.IOException;
import java.util.Calendar;
import java.util.Locale;
import java.util.Objects;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.FormBody;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

import org.joda.time.LocalDate;
import org.joda.time.LocalDateTime;
import org.joda.time.format.DateTimeFormat;
import org.joda.time.format.DateTimeFormatter;
import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Network results arrive on background threads, so view changes made from them go through
 * runOnUiThread. Class cards, however, are inflated and configured on the calling thread, and only
 * their addView is posted to the UI thread.
 */
public class AgendaCheckinActivity extends BaseActivity2 {

    private final String TAG = "AGENDA";
    /**
     * The application singleton is read when the instance is built, before onCreate runs. The two
     * URL fields below are built from it at that same moment.
     */
    private final MyApplication app = MyApplication.getInstance();

    private HorizontalCalendar horizontalCalendar;
    private LinearLayout mLayoutAulas;
    private TextView mQtdAulas;
    private ImageView mImgNaoPresc;
    private SwipeRefreshLayout mySwipeRefreshLayout;
    private ConstraintLayout aguarde;

    /**
     * Both endpoints are joined to app.getIP() once, at construction. URL_MANTEM_AULA later gets
     * the action appended as a query string, for example "?fazerCheckIn=S", in
     * executaAcaoDeManterAula.
     */
    final String URL_BUSCA_AULAS = app.getIP() + "icross_aulas.php";
    final String URL_MANTEM_AULA = app.getIP() + "server/icrossAlunoAula_server.php";

    /**
     * Holds IdAcademia, CodAluno and the reminder switches. It is assigned in onCreate only for
     * students who are neither locked nor inactive.
     */
    SharedPreferences sp;
    /**
     * Academy settings, read once in onCreate. Their check-in and undo windows drive the card
     * rules, and their comment flag decides whether the rating dialog follows a confirmation.
     */
    private MinhaAcademia mnhAcd = null;
    // The day's load started last; the answers of earlier ones are dropped.
    private volatile AgendaTask agendaAtual;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_agenda_checkin);

        try {

            // requireNonNull makes a missing action bar throw into the catch at the end of this
            // method. That catch logs the error, and the rest of the setup never runs.
            Objects.requireNonNull(getSupportActionBar()).setDisplayHomeAsUpEnabled(true);

            ImageView mImgPrincipal = findViewById(R.id.agn_img_principal);
            mImgNaoPresc = findViewById(R.id.agn_img_nao_prescrito);
            ScrollView mSclAulas;

            MinhaAcademiaDAO minhaAcademiaDAO = new MinhaAcademiaDAO(this);
            // Loaded before any class is fetched, because podeFazerCheckin and podeDesfazerCheckin
            // read it for every card.
            mnhAcd = minhaAcademiaDAO.pegaDadosAcademiaDB();

            aguarde = findViewById(R.id.aguarde);
            mySwipeRefreshLayout = findViewById(R.id.swipeContainer);
            // Pulling the list down is handled by executaAcaoSwipe, which either stops the spinner
            // or reselects the current date.
            mySwipeRefreshLayout.setOnRefreshListener(executaAcaoSwipe());

            mSclAulas = findViewById(R.id.agn_scl_aulas);

            // Pegando status do aluno ...
            AlunoDAO alunDao = new AlunoDAO(AgendaCheckinActivity.this);
            final String status = alunDao.pegaStatus();

            // A locked ("TRANCADO") or inactive ("INATIVO") student sees only an image. The app
            // bar, class count and class list are hidden, and the method returns before the
            // preferences, list layout and calendar are set up, so no class load starts for them.
            if (status.equals("TRANCADO") || status.equals("INATIVO")) {

                AppBarLayout appBar = findViewById(R.id.appBarLayout);
                appBar.setVisibility(View.GONE);

                // Jogando fora QTDAulas ...
                TextView mQtdAula = findViewById(R.id.agn_txt_qtdAulas);
                mQtdAula.setVisibility(View.GONE);

                // Jogando fora s aulas ...
                mSclAulas.setVisibility(View.GONE);

                // A locked student gets the no-access image. The only other status reaching this
                // line is inactive, which gets the not-active image.
                if (status.equals("TRANCADO"))
                    mImgPrincipal.setImageResource(R.drawable.nao_acesso);
                else
                    mImgPrincipal.setImageResource(R.drawable.nao_ativo);

                return;
            }

            mLayoutAulas = findViewById(R.id.agn_lnl_inflateAulas);

            // Pegando aulas ...
            sp = getSharedPreferences(MyApplication.nome_sharedPreferences, MODE_PRIVATE);

            mQtdAulas = findViewById(R.id.agn_txt_qtdAulas);

            /* starts before 1 month from now */
            Calendar startDate = Calendar.getInstance();
            // The selectable range runs from one month before today to six days after it, with
            // five dates shown at a time. Classes more than six days ahead cannot be picked.
            startDate.add(Calendar.MONTH, -1);

            /* ends 6 days from now */
            Calendar endDate = Calendar.getInstance();
            endDate.add(Calendar.DAY_OF_MONTH, 6);

            horizontalCalendar = new HorizontalCalendar.Builder(this, R.id.calendarView)
                    .range(startDate, endDate)
                    .datesNumberOnScreen(5)
                    .configure()
                    .formatTopText("MMM")
                    .formatMiddleText("dd")
                    .formatBottomText("EEE")
                    .showTopText(true)
                    .showBottomText(true)
                    .textColor(Color.LTGRAY, getResources().getColor(android.R.color.white))
                    .end()
                    .build();

            // The listener is attached before goToday, so it is in place when the calendar moves
            // to today.
            horizontalCalendar.setCalendarListener(executaAcaoHorizontalCalendar());
            horizontalCalendar.goToday(true);

        } catch (Exception e) {
            // Any setup error is only logged. The screen stays in whatever state it had reached.
            MyApplication.myPrintLog(TAG, getClass().getSimpleName(), "onCreate", e.getMessage(), true, this);
        }
    }

    @Override
    public boolean onPrepareOptionsMenu(Menu menu) {
        return super.onPrepareOptionsMenu(menu);
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // The inflated menu holds the "today" and "help" items handled in onOptionsItemSelected.
        getMenuInflater().inflate(R.menu.menu_agenda_checkin, menu);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {

        int id = item.getItemId();

        try {

            // Builds the selected day as year-month-day without zero padding. Calendar.MONTH is
            // zero-based, so a month index of 2 becomes "3"; verificaDia then parses this text.
            Calendar diaSelecionado = horizontalCalendar.getSelectedDate();
            String dia = String.format("%s-%s-%s",
                    diaSelecionado.get(Calendar.YEAR),
                    diaSelecionado.get(Calendar.MONTH) + 1,
                    diaSelecionado.get(Calendar.DAY_OF_MONTH));

            if (id == R.id.menu_agn_hoje) {
                // The calendar moves only when another day is selected. When today is already
                // selected, this item does nothing.
                if (!verificaDia(dia).equals("hoje"))
                    horizontalCalendar.goToday(true);

            } else if (id == R.id.menu_agn_ajuda) {

                LayoutInflater inflater = LayoutInflater.from(this);
                // The help layout is inflated without a parent because it becomes the dialog's
                // content view. The help text is HTML from the string resources.
                @SuppressLint("InflateParams") View view = inflater.inflate(R.layout.dialog_ajuda, null);
                TextView ttvAjuda = view.findViewById(R.id.Agenda_ttv_ajuda);
                ttvAjuda.setText(Html.fromHtml(getResources().getString(R.string.texto_ajuda)));

                AlertDialog.Builder builder = new AlertDialog.Builder(this);
                builder.setCancelable(true)
                        .setView(view) // set the view
                        .setNeutralButton("OK", null)
                ;
                AlertDialog alertDialog = builder.create();
                alertDialog.show();
            }

        } catch (Exception e) {
            MyApplication.myPrintLog(TAG, getClass().getSimpleName(), "onOptionsItemSelected", e.getMessage(), true, this);
        }

        // Returns the superclass result for every item, including the two handled above, so the
        // home/up button still reaches BaseActivity2.
        return super.onOptionsItemSelected(item);
    }

    /**
     * Three cases. If the wait panel is visible, a load is already running, so only the swipe
     * spinner is stopped and that load fills the list. With no network, the spinner stops, the
     * list and count are cleared and a connection error is shown. Otherwise the current date is
     * reselected to start a fresh load.
     */
    private SwipeRefreshLayout.OnRefreshListener executaAcaoSwipe() {
        return () -> {

            if (aguarde.getVisibility() == View.VISIBLE)
                myUpdateOperation();

            else if (!app.isNetworkAvailable(this)) {
                myUpdateOperation();

                // Aula / treino / QtdAulas
                mQtdAulas.setVisibility(View.GONE);

                // Aula / treino / LayoutAulas
                mLayoutAulas.removeAllViews();

                // Exibindo mensagem de erro ao user ...
                Toast.makeText(this, getResources().getString(R.string.icross_error_conexao_internet), Toast.LENGTH_SHORT).show();

            } else {
                // Dispara o metodo que pega as aulas ...
                horizontalCalendar.selectDate(horizontalCalendar.getSelectedDate(), true);
            }
        };
    }

    /**
     * Each selected date either clears the list with a no-connection message or starts an
     * AgendaTask for that date. IdAcademia and CodAluno are read from preferences at that moment,
     * with "" when missing.
     */
    private HorizontalCalendarListener executaAcaoHorizontalCalendar() {
        return new HorizontalCalendarListener() {

            @Override
            public void onDateSelected(Calendar date, int position) {

                if (!app.isNetworkAvailable(AgendaCheckinActivity.this)) {

                    // Aulas / treinos / QtdAulas
                    mQtdAulas.setVisibility(View.GONE);

                    // Aulas / treinos / LayoutAulas
                    mLayoutAulas.removeAllViews();

                    // Atualiza swipeFresh
                    myUpdateOperation();

                    // Exibindo mensagem de erro ao user ...
                    Toast.makeText(AgendaCheckinActivity.this, getResources().getString(R.string.icross_error_conexao_internet), Toast.LENGTH_SHORT).show();

                } else {
                    // Verifica aulas do user
                    AgendaTask agendaTask = new AgendaTask(sp.getString("IdAcademia", ""), sp.getString("CodAluno", ""), URL_BUSCA_AULAS, date);
                    // agendaAtual is written here on the UI thread before execute. When the
                    // callback of an older task reads this volatile field on the OkHttp thread, it
                    // sees it has been replaced and drops its answer.
                    agendaAtual = agendaTask;
                    agendaTask.execute();
                }
            }
        };
    }

    /**
     * onPreExecute clears the screen, and doInBackground only builds and enqueues the request
     * before returning true. All result handling happens in the OkHttp callback; onPostExecute is
     * not overridden, so its result is unused.
     */
    public class AgendaTask extends AsyncTask<Object, Void, Boolean> {

        private final String mId_academia, mCodAluno, mUrl;
        private final Calendar date;

        private AgendaTask(String idAcademia, String codAluno, String url, Calendar date) {
            this.mId_academia = idAcademia;
            this.mCodAluno = codAluno;
            this.mUrl = url;
            this.date = date;
        }

        @Override
        protected void onPreExecute() {

            // Clears the count, cards and centre image. The wait panel is shown only when the
            // swipe spinner is not already running, so only one progress indicator is visible.
            runOnUiThread(() -> {

                // Remove todas as aulas da lista ...
                mQtdAulas.setVisibility(View.GONE);

                // Remove todas as aulas para ser inseridas novamente ...
                mLayoutAulas.removeAllViews();

                // Removendo imagem da central ...
                mImgNaoPresc.setImageResource(0);

                // Exibindo o "aguarde"
               if (!mySwipeRefreshLayout.isRefreshing())
                   aguarde.setVisibility(View.VISIBLE);
            });
        }

        @SuppressLint("SimpleDateFormat")
        @Override
        protected Boolean doInBackground(Object... objs) {

            OkHttpClient client;
            try {
                // The same app timeout is passed as both arguments. If building the client throws,
                // the error is logged and no request is sent.
                client = createMyClient(app.getTimeout(), app.getTimeout());
            } catch (Exception e) {
                MyApplication.myPrintLog(TAG, getClass().getSimpleName(), "createMyClient", e.getMessage(), true, AgendaCheckinActivity.this);
                return false;
            }

            // Same unpadded year-month-day text as in onOptionsItemSelected, built from the task's
            // own date rather than the current selection.
            String dia = date.get(Calendar.YEAR) + "-" +
                    (date.get(Calendar.MONTH) + 1) + "-" +
                    date.get(Calendar.DAY_OF_MONTH);

            // The student code goes only with today or a past day. mandaCodAluno returns "" for a
            // future or unparsable day, so the server gets an empty codAluno then.
            RequestBody formBody = new FormBody.Builder()
                    .add("id_academia", mId_academia)
                    .add("codAluno", mandaCodAluno(dia, mCodAluno))
                    .add("dia", dia)
                    .build();

            Request request = new Request.Builder().url(mUrl).post(formBody).build();

            Log.d(TAG, "URL => " + mUrl);

            // enqueue returns at once. The callbacks below run on an OkHttp thread, so every view
            // change inside them is posted with runOnUiThread.
            client.newCall(request).enqueue(new Callback() {
                @Override
                public void onFailure(Call call, final IOException e) {

                    // A network failure or timeout clears the list and count, hides the wait panel
                    // and shows the no-response toast.
                    MyApplication.myPrintLog(TAG, getClass().getSimpleName(), "onFailure", e.getMessage(), true, AgendaCheckinActivity.this);

                    runOnUiThread(() ->{
                        // Solicitação de atualizar página acabou
                        myUpdateOperation();

                        // Removendo s aulas anteriores ...
                        mLayoutAulas.removeAllViews();

                        // Remover o aguarde da tela (se visivel) ...
                        if (aguarde.getVisibility() == View.VISIBLE)
                            aguarde.setVisibility(View.GONE);

                        // Removendo QtdAulas ...
                        mQtdAulas.setVisibility(View.GONE);

                        // Exibindo mensagem de erro ao usuario ...
                        Toast.makeText(AgendaCheckinActivity.this, getResources().getString(R.string.nao_resposta_servidor), Toast.LENGTH_LONG).show();
                    });

                }

                @Override
                public void onResponse(Call call, final Response response) {

                    // Another day (or the same one again) was chosen meanwhile: its load shows it.
                    if (agendaAtual != AgendaTask.this) {
                        // The body is never read here, so closing the response releases its
                        // connection.
                        response.close();
                        return;
                    }

                    // Gives this callback thread a Looper before the body is handled.
                    Looper.prepare();

                    try {

                        // A missing body is shown like a day with no classes: the no-classes image
                        // appears, not an error message.
                        if (response.body() == null) {

                            MyApplication.myPrintLog(TAG, getClass().getSimpleName(), "onResponse", "response.body() == null", true, AgendaCheckinActivity.this);

                            runOnUiThread(() ->{

                                // Solicitação de atualizar página acabou
                                myUpdateOperation();

                                // Removendo s aulas anteriores ...
                                mLayoutAulas.removeAllViews();

                                // Remover o aguarde da tela ...
                                aguarde.setVisibility(View.GONE);

                                // Removendo QtdAulas ...
                                mQtdAulas.setVisibility(View.GONE);

                                // Exibindo imagem de sem aulas ...
                                mImgNaoPresc.setImageResource(R.drawable.icross_nao_aulas);
                            });

                            return;
                        }

                        // string() reads the whole body. If the text is not a JSON object,
                        // JSONObject throws, and the catch at the end clears the list.
                        final String s = response.body().string();

                        // Transforma a resposta da requisição em um JSON
                        JSONObject responseJSO = new JSONObject(s);

                        // Verifica o código de retorno (sucesso ou não)
                        String code = responseJSO.getString("result");
                        // "result" holds either the string "0", meaning no classes, or an array of
                        // classes. getString turns an array into its JSON text, which starts with
                        // "[" and so never equals "0"; arrays therefore reach the else branch.
                        if (code.equals("0")) {

                            runOnUiThread(() -> {
                                // Solicitação de atualizar página acabou
                                myUpdateOperation();

                                // Removendo s aulas anteriores ...
                                mLayoutAulas.removeAllViews();

                                if (aguarde.getVisibility() == View.VISIBLE)
                                    aguarde.setVisibility(View.GONE);

                                // Removendo qtdAulas ...
                                mQtdAulas.setVisibility(View.GONE);

                                // Atualizando imagem da central ...
                                mImgNaoPresc.setImageResource(R.drawable.icross_nao_aulas);
                            });

                        } else {

                            // Pegando as Aulas ...
                            JSONArray rspJSO_aulas = (JSONArray) responseJSO.get("result");

                            runOnUiThread(() ->{

                                // Removendo imagem da central ...
                                mImgNaoPresc.setImageDrawable(null);

                                // The count is made visible before any card is built. Its text is
                                // set after the loop.
                                if (mQtdAulas.getVisibility() ==  View.GONE)
                                    mQtdAulas.setVisibility(View.VISIBLE);
                            });

                            /// Pegando "o que um aluno pode acessar"
                            AlunoDAO alunoDAO = new AlunoDAO(AgendaCheckinActivity.this);
                            // The student's visibility rule is read from the local database on
                            // every response.
                            Aluno aluno = alunoDAO.pegaDadosDB();

                            // Criando contador para dps exibir aulas do user
                            int qtdAulasAlunoVe = 0;

                            // The filter works as follows. "T" shows every class, "A" shows those
                            // whose EHTREINO is not "S", and "I" shows only those with EHTREINO
                            // "S". A null rule or any other value shows nothing. Example: with "A"
                            // and three classes of which one has EHTREINO "S", two cards are built
                            // and the count is 2.
                            for (int j = 0; j < rspJSO_aulas.length(); j++) {

                                JSONObject rspJSO_aula = rspJSO_aulas.getJSONObject(j);

                                // Valida pelo que aluno pode ver ...
                                if (aluno.getOQue_pode_ver() != null) {

                                    if (aluno.getOQue_pode_ver().equals("T") ||
                                            (aluno.getOQue_pode_ver().equals("A") && !rspJSO_aula.optString("EHTREINO").equals("S")) ||
                                            (aluno.getOQue_pode_ver().equals("I") && rspJSO_aula.optString("EHTREINO").equals("S"))) {

                                        // montaLayout builds the card on this thread and posts
                                        // only the addView, so cards appear in the order of the
                                        // response.
                                        montaLayout(rspJSO_aula);
                                        qtdAulasAlunoVe++;
                                    }
                                }
                            }

                            try {
                                // Effectively final copy of the counter, so the lambda below can
                                // capture it.
                                int finalQtdAulasAlunoVe = qtdAulasAlunoVe;
                                runOnUiThread(() -> {

                                    // The label depends on the selected date at the moment the
                                    // posted runnable runs. A day before today counts classes the
                                    // student took part in; today or later counts classes
                                    // available.
                                    long date = horizontalCalendar.getSelectedDate().getTimeInMillis();
                                    LocalDate myDate = new LocalDate(date);

                                    if (myDate.isBefore(new LocalDate()))
                                        mQtdAulas.setText(String.format(Locale.getDefault(), "Aulas / Treinos que participou: %d", finalQtdAulasAlunoVe));
                                    else
                                        mQtdAulas.setText(String.format(Locale.getDefault(), "Aulas / Treinos disponíveis no dia: %d", finalQtdAulasAlunoVe));
                                });
                            } catch (Exception e)
                            {
                                MyApplication.myPrintLog(TAG, getClass().getSimpleName(), "onResponse > getSelectedDate", e.getMessage(), true, AgendaCheckinActivity.this);
                            }

                            // Posted after every card's addView, so the spinner and wait panel
                            // disappear only once the cards are queued.
                            runOnUiThread(() ->{
                                // Solicitação de atualizar página acabou
                                myUpdateOperation();

                                if (aguarde.getVisibility() == View.VISIBLE)
                                    aguarde.setVisibility(View.GONE);
                            });
                        }


                    } catch (Exception e) {

                        // Covers JSON parse and cast errors and anything else thrown while
                        // building cards. The list and count are cleared and the wait panel is
                        // hidden.
                        MyApplication.myPrintLog(TAG, getClass().getSimpleName(), "onResponse > Exception", e.getMessage(), true, AgendaCheckinActivity.this);

                        runOnUiThread(() ->{

                            // Solicitação de atualizar página acabou
                            myUpdateOperation();

                            // Removendo s aulas anteriores ...
                            mLayoutAulas.removeAllViews();

                            // Remover o aguarde da tela (se visivel) ...
                            if (aguarde.getVisibility() == View.VISIBLE)
                                aguarde.setVisibility(View.GONE);

                            // Removendo QtdAulas ...
                            mQtdAulas.setVisibility(View.GONE);
                        });
                    }
                }
            });

            return true;
        }
    }

    /**
     * DEFININDO AÇÃO DOS BUTTONS NO CARDVIEW
     */
    private View.OnClickListener executaAcaoDoBotaoCheckin(final ProgressBar progressBar, final CardView cardView, final JSONObject rspJSO_aula) {
        // The button's current text, set by montaLayout, picks the action: check-in, undo, or
        // confirm after a yes/no dialog. Before the request, the button is hidden and the card's
        // progress bar is shown; executaAcaoDeManterAula restores them when it finishes.
        return (final View view) -> {

            // Verifica se tem conexão com a internet
            if (!app.isNetworkAvailable(AgendaCheckinActivity.this)) {
                Toast.makeText(AgendaCheckinActivity.this, getResources().getString(R.string.icross_error_conexao_internet), Toast.LENGTH_LONG).show();
                return;
            }

            Button myButtonCheck = (Button) view;

            if (myButtonCheck.getText().equals(getResources().getString(R.string.fazer_checkin))) {

                // Desativando botão fazer checkin e ativando progressBar ...
                view.setVisibility(View.INVISIBLE);
                progressBar.setVisibility(View.VISIBLE);

                // The card tag holds the CODAULA int set in montaLayout. toString gives its
                // decimal text, for example 7 becomes "7", which is later parsed back for the
                // alarm request codes.
                String codAula = cardView.getTag().toString();
                // Only check-in passes the day, start time and title. They are used to schedule
                // reminders once the server accepts the check-in.
                executaAcaoDeManterAula("fazerCheckIn=S", codAula, null, null, null, rspJSO_aula.optString("DIA_AULA"), rspJSO_aula.optString("HORA_INICIAL"), rspJSO_aula.optString("TITULO"), view, progressBar);

            } else if (myButtonCheck.getText().equals(getResources().getString(R.string.desfazer_checkin))) {

                // Desativando botão desfazer checkin e ativando progressBar ...
                view.setVisibility(View.INVISIBLE);
                progressBar.setVisibility(View.VISIBLE);

                String codAula = cardView.getTag().toString();
                executaAcaoDeManterAula("desfazerCheckIn=S", codAula, null, null, null, null, null, null, view, progressBar);

            } else if (myButtonCheck.getText().equals(getResources().getString(R.string.confirmar_presenca))) {

                // Deseja confirmar realmente ?
                android.app.AlertDialog.Builder builder = new android.app.AlertDialog.Builder(AgendaCheckinActivity.this);
                builder.setTitle("Confirmação");
                builder.setMessage("Deseja realmente confirmar presença nesta aula?");

                // Add the buttons
                builder.setPositiveButton("SIM", (dialog, which) -> {

                    // Desativando botão confirmar presença e ativando progressBar ...
                    view.setVisibility(View.INVISIBLE);
                    progressBar.setVisibility(View.VISIBLE);

                    String codAula = cardView.getTag().toString();
                    executaAcaoDeManterAula("confirmarPresenca=S", codAula, null, null, null, null, null, null, view, progressBar);
                });

                // "NÃO" just closes the dialog. Because the dialog is not cancelable, the user
                // must tap one of the two buttons.
                builder.setNegativeButton("NÃO", null);

                builder.setCancelable(false);

                // Create the AlertDialog
                AlertDialog dialog = builder.create();
                dialog.show();
            }
        };
    }

    /**
     * NÚCLEO - INFLATANDO LAYOUT DE ACORDO COM A AULA ...
     */

    @SuppressLint({"UseCompatLoadingForDrawables", "SetTextI18n"})
    private void montaLayout(final JSONObject rspJSO_aula) {

        // Builds one class card from a class JSON object. It decides colour and offered button
        // from the class day (past, today, future), cancellation, vacancies, the student's
        // check-in and confirmation state, and the academy time windows. It runs on the thread
        // that calls it (the OkHttp callback when called from onResponse), and only the final
        // addView is posted to the UI thread. An unparsable DIA_AULA returns before the add, so
        // that class gets no card; any exception is logged and also leaves the card out.
        try {

            // Animação
            Animation animationIN = AnimationUtils.makeInAnimation(AgendaCheckinActivity.this, true);

            // Inflated with attachToRoot false, so the card joins the list only at the end, after
            // every rule below has run.
            ConstraintLayout mcCnsAulas = (ConstraintLayout) LayoutInflater.from(this).inflate(R.layout.inflate_aulas, mLayoutAulas, false);
            mcCnsAulas.setAnimation(animationIN);

            // Pegando objetos
            ImageView imgVagas = mcCnsAulas.findViewById(R.id.infaula_img_vagas);
            ImageView imgStatus = mcCnsAulas.findViewById(R.id.infaula_img_status);
            CardView cardView = mcCnsAulas.findViewById(R.id.infaula_crd_aula);

            // optInt gives 0 when CODAULA is missing. The click listener reads this tag back as
            // the class code.
            cardView.setTag(rspJSO_aula.optInt("CODAULA"));

            // Verificando se aula tem vaga ...
            boolean temVaga = false;
            // For a JSON null, optString returns the text "null". Here that means no limit, so the
            // class always has room. Otherwise temVaga compares occupancy with the limit.
            if (rspJSO_aula.optString("LIMITE_ALUNOS").equals("null"))
                temVaga = true;
            else {
                int qtdAlunos = rspJSO_aula.optInt("QTD_ALUNOS");
                int limiteAlunos = rspJSO_aula.optInt("LIMITE_ALUNOS");
                temVaga = temVaga(qtdAlunos, limiteAlunos);
            }

            // Inflando títul da aula
            TextView txtTitulo = mcCnsAulas.findViewById(R.id.infaula_txt_titulo);
            String titulo = rspJSO_aula.optString("TITULO");
            txtTitulo.setText(titulo);

            // A full class gets its title in the failure colour.
            if (!temVaga) // Deixar aula com títul em vermelho ...
                txtTitulo.setTextColor(getResources().getColor(R.color.sincronizao_falha));

            // Inflando hora da aula ...
            TextView horaAula = mcCnsAulas.findViewById(R.id.infaula_txt_hora);
            // Start and end times go through ajustaHora before display. Elsewhere the same result
            // is split on ":" into hour and minute.
            String horaInicial = ajustaHora(rspJSO_aula.optString("HORA_INICIAL"));
            String horaFinal = ajustaHora(rspJSO_aula.optString("HORA_FINAL"));
            horaAula.setText(String.format("%s - %s", horaInicial, horaFinal));

            // Inflando local da aula ...
            TextView localAula = mcCnsAulas.findViewById(R.id.infaula_txt_local);
            String local = rspJSO_aula.optString("LOCAL");
            // JSON null fields are shown as empty text instead of "null".
            local = local.equals("null") ? "" : local;
            localAula.setText(local);

            String professor = rspJSO_aula.optString("PROFESSOR");
            professor = professor.equals("null") ? "" : professor;

            TextView txtProfessor = mcCnsAulas.findViewById(R.id.infaula_txt_professor);
            txtProfessor.setText(professor);

            // Inflando vagas da aula
            TextView txtVagas = mcCnsAulas.findViewById(R.id.infaula_txt_vagas);
            String sQtdAlunos = rspJSO_aula.optString("QTD_ALUNOS");

            String sLimiteAlunos = rspJSO_aula.optString("LIMITE_ALUNOS");
            // With no limit the label reads, for example, "12 / ---"; with a limit of 20 it reads
            // "12 / 20".
            sLimiteAlunos = sLimiteAlunos.equals("null") ? "---" : sLimiteAlunos;

            txtVagas.setText(String.format("%s / %s", sQtdAlunos, sLimiteAlunos));

            if (!temVaga) {
                txtVagas.setTextColor(getResources().getColor(R.color.sincronizao_falha));
                TextView txtAuxVagas = mcCnsAulas.findViewById(R.id.infaula_txt_auxvaga);
                txtAuxVagas.setTextColor(getResources().getColor(R.color.sincronizao_falha));
                imgVagas.setColorFilter(ContextCompat.getColor(getBaseContext(), R.color.sincronizao_falha));
            }

            // Buscando botão FAZER WOD
            Button bttnFzrWOD = mcCnsAulas.findViewById(R.id.infaula_btn_wod);
            // The WOD button appears only for training entries (EHTREINO "S") whose day is not
            // past. An unparsable day also qualifies, because verificaDia then returns "", which
            // is not "passado".
            if (rspJSO_aula.optString("EHTREINO").equals("S") && !verificaDia(rspJSO_aula.optString("DIA_AULA")).equals("passado")) {
                bttnFzrWOD.setVisibility(View.VISIBLE);
                bttnFzrWOD.setOnClickListener((final View viewWOD) -> {

                    if (!app.isNetworkAvailable(getBaseContext()))
                        chamaAlertIcross(AgendaCheckinActivity.this);
                    else {

                        Intent intent = new Intent(AgendaCheckinActivity.this, WodActivity.class);
                        // The selected Calendar is Serializable and goes to WodActivity as the
                        // "dia" extra.
                        intent.putExtra("dia", horizontalCalendar.getSelectedDate());
                        startActivity(intent);
                    }
                });
            } else {
                bttnFzrWOD.setVisibility(View.GONE);
            }

            // Pegando texto aula cancelada
            TextView textCancelado = mcCnsAulas.findViewById(R.id.infaula_txt_cancelada);
            textCancelado.setVisibility(View.GONE);

            // Pegando progressBar
            ProgressBar progressBar = mcCnsAulas.findViewById(R.id.infaula_pgb_acao);
            // The spinner is tinted white so it shows on coloured cards.
            progressBar.getIndeterminateDrawable().setColorFilter(getResources().getColor(android.R.color.white), PorterDuff.Mode.SRC_IN);

            // Status aula
            boolean fezCheckin = false;

            // Buscando botão FAZER CHECKIN
            Button bttnFzrCheckIn = mcCnsAulas.findViewById(R.id.infaula_btn_checkin);

            JSONArray rspJSO_infAula = null;

            // With an INFS_AULA participant list, fezCheckin looks for the student's code in it.
            // Without the list, a non-null CONF_PRESENCA alone counts as checked in, and
            // rspJSO_infAula stays null, which several rules below test.
            if (!rspJSO_aula.isNull("INFS_AULA")) {

                rspJSO_infAula = (JSONArray) rspJSO_aula.get("INFS_AULA");
                fezCheckin = fezCheckin(rspJSO_infAula);

            } else if (!rspJSO_aula.isNull("CONF_PRESENCA")) {
                // Sem INFS_AULA, mas com CONF_PRESENCA: considera que fez check-in ...
                fezCheckin = true;
            }

            // Status aula
            boolean cancelado = false;

            // Only the exact text "S" marks the class as cancelled.
            if (!rspJSO_aula.isNull("CANCELADA")) {
                if (rspJSO_aula.optString("CANCELADA").equals("S"))
                    cancelado = true;
            }

            // verificaDia yields "passado", "hoje", "futuro", or "" when the date can't be parsed.
            switch (verificaDia(rspJSO_aula.optString("DIA_AULA"))) {

                // A past card is coloured only when the student checked in, because alteraCorTexto
                // changes nothing when all three flags are false. CONF_PRESENCA "S" shows the
                // confirmed icon, and a cancelled class shows the cancelled label. Every other
                // past class offers the confirm-presence button.
                case "passado":
                    // Alterando a cor do card de acordo com a frequência
                    alteraCorTexto(mcCnsAulas, R.drawable.ic_checkin, cancelado, false, fezCheckin);

                    if (rspJSO_aula.optString("CONF_PRESENCA").equals("S")) {
                        imgStatus.setImageResource(R.drawable.ic_conf_presenca);
                        bttnFzrCheckIn.setVisibility(View.GONE);
                        progressBar.setVisibility(View.GONE);

                    } else if (cancelado) {
                        bttnFzrCheckIn.setVisibility(View.GONE);
                        progressBar.setVisibility(View.GONE);
                        textCancelado.setVisibility(View.VISIBLE);

                    } else {
                        bttnFzrCheckIn.setText(R.string.confirmar_presenca);
                        bttnFzrCheckIn.setBackgroundColor(getResources().getColor(R.color.sincronizao_sucesso));
                    }

                    break;

                case "hoje":
                    // Definindo horarios da aula
                    long horaAtual = Calendar.getInstance().getTimeInMillis();
                    String[] partesHora = ajustaHora(rspJSO_aula.optString("HORA_INICIAL")).split(":");
                    Calendar horaIni = Calendar.getInstance();
                    horaIni.set(Calendar.HOUR_OF_DAY, Integer.parseInt(partesHora[0]));
                    horaIni.set(Calendar.MINUTE, Integer.parseInt(partesHora[1]));
                    long horaAulaIni = horaIni.getTimeInMillis();

                    partesHora = ajustaHora(rspJSO_aula.optString("HORA_FINAL")).split(":");
                    Calendar horaFim = Calendar.getInstance();
                    horaFim.set(Calendar.HOUR_OF_DAY, Integer.parseInt(partesHora[0]));
                    horaFim.set(Calendar.MINUTE, Integer.parseInt(partesHora[1]));
                    long horaAulaFim = horaFim.getTimeInMillis();

                    // Verifica se a aula ja terminou ou se esta em andamento
                    boolean hojePassou = horaAtual > horaAulaFim;
                    boolean hojePodeAulaIni = horaAtual >= horaAulaIni;
                    boolean hojePodeAulaFim = horaAtual <= horaAulaFim;

                    // A aula esta em andamento ??
                    boolean aulaHojeRdyConfPresenca = hojePodeAulaIni && hojePodeAulaFim;

                    // REGRAS DE NEGÓCIO
                    if (cancelado || (aulaHojeRdyConfPresenca && fezCheckin && !podeDesfazerCheckin(rspJSO_aula)) ||
                            (!hojePassou && (!podeFazerCheckin(rspJSO_aula) || !podeDesfazerCheckin(rspJSO_aula))) || (rspJSO_infAula != null && !fezCheckin && !temVaga)) {

                        if (fezCheckin)
                            alteraCorTexto(mcCnsAulas, R.drawable.ic_checkin, cancelado, aulaHojeRdyConfPresenca, true);
                        else
                            alteraCorTexto(mcCnsAulas, 0, cancelado, aulaHojeRdyConfPresenca, false);

                        bttnFzrWOD.setVisibility(View.GONE);
                        bttnFzrCheckIn.setVisibility(View.GONE);
                        progressBar.setVisibility(View.GONE);

                        if (cancelado)
                            textCancelado.setVisibility(View.VISIBLE);

                        break;

                    } else if ((rspJSO_infAula != null && fezCheckin && !hojePassou) || (aulaHojeRdyConfPresenca && fezCheckin && podeDesfazerCheckin(rspJSO_aula))) { // Já fez checkin e ainda pode desfazer

                        alteraCorTexto(mcCnsAulas, R.drawable.ic_checkin, false, aulaHojeRdyConfPresenca, true);
                        bttnFzrCheckIn.setText(getResources().getString(R.string.desfazer_checkin));
                        bttnFzrCheckIn.setBackgroundColor(getResources().getColor(R.color.sincronizao_falha));

                    } else if ((rspJSO_infAula != null && fezCheckin && !confirmouPresenca(rspJSO_infAula)) || (hojePassou && rspJSO_aula.optString("CONF_PRESENCA") != null && rspJSO_aula.optString("CONF_PRESENCA").equals("N"))) {

                        alteraCorTexto(mcCnsAulas, R.drawable.ic_checkin, false, false, true);
                        bttnFzrCheckIn.setText(getResources().getString(R.string.confirmar_presenca));
                        bttnFzrCheckIn.setBackgroundColor(getResources().getColor(R.color.sincronizao_sucesso));

                    } else if ((rspJSO_infAula != null && fezCheckin && confirmouPresenca(rspJSO_infAula)) || (hojePassou && rspJSO_aula.optString("CONF_PRESENCA") != null && rspJSO_aula.optString("CONF_PRESENCA").equals("S"))) {

                        alteraCorTexto(mcCnsAulas, R.drawable.ic_conf_presenca, false, false, true);
                        bttnFzrWOD.setVisibility(View.GONE);
                        bttnFzrCheckIn.setVisibility(View.GONE);
                        progressBar.setVisibility(View.GONE);

                    } else { // Ainda não fez checkin

                        imgStatus.setImageDrawable(null);
                        bttnFzrCheckIn.setText(getResources().getString(R.string.fazer_checkin));
                    }

                    break;

                // A future class has no buttons when it is cancelled, its check-in window hasn't
                // opened, its undo window has closed, or it is full without a check-in. Example:
                // with tempo_fazer_checkin "2" and an 08:00 class tomorrow, before 06:00 tomorrow
                // podeFazerCheckin is false.
                case "futuro":

                    // REGRAS DE NEGÓCIO
                    if (cancelado || !podeFazerCheckin(rspJSO_aula) || !podeDesfazerCheckin(rspJSO_aula) || (rspJSO_infAula != null && !fezCheckin && !temVaga)) {

                        if (cancelado) {
                            alteraCorTexto(mcCnsAulas, R.drawable.ic_checkin, true, false, false);
                            textCancelado.setVisibility(View.VISIBLE);
                        }

                        // Without a check-in the status icon is cleared; otherwise the icon from
                        // the layout stays.
                        if (!fezCheckin) // Não fez checkin nesta aula ...
                            imgStatus.setImageDrawable(null);

                        bttnFzrCheckIn.setVisibility(View.GONE);
                        progressBar.setVisibility(View.GONE);

                    } else {

                        // A check-in found in the participant list gives the undo button; anything
                        // else gives the check-in button.
                        if (rspJSO_infAula != null && fezCheckin) { // Já fez checkin
                            alteraCorTexto(mcCnsAulas, R.drawable.ic_checkin, false, false, true);
                            bttnFzrCheckIn.setText(getResources().getString(R.string.desfazer_checkin));
                            bttnFzrCheckIn.setBackgroundColor(getResources().getColor(R.color.sincronizao_falha));

                        } else { // Ainda não fez checkin

                            imgStatus.setImageDrawable(null);
                            bttnFzrCheckIn.setText(getResources().getString(R.string.fazer_checkin));
                        }
                    }

                    break;

                default:
                    // Dia da aula inválido: não exibe a aula
                    return;
            }

            /*
             * DEFININDO AÇÃO DOS BUTTONS DOS CARDVIEW
             */
            bttnFzrCheckIn.setOnClickListener(executaAcaoDoBotaoCheckin(progressBar, cardView, rspJSO_aula));

            // The card is fully configured here, before it is attached to the list on the UI
            // thread.
            runOnUiThread(() -> mLayoutAulas.addView(mcCnsAulas));

        } catch (Exception e) {
            MyApplication.myPrintLog(TAG, getClass().getSimpleName(), "montaLayout", e.getMessage(), true, this);
        }
    }

    /**
     * MÉTODO QUE TESTA SE É POSSIVEL EXECUTAR O CHECKIN ...
     */
    private boolean podeFazerCheckin(JSONObject rspJsoAula) {

        // Check-in opens tempo_fazer_checkin hours before the class start built from DIA_AULA and
        // HORA_INICIAL. With "2", the offset is 2*60*60*1000 = 7,200,000 ms, so for a 19:00 start
        // it opens at 17:00. There is no upper bound, so it stays open after the start.
        boolean podeFazer = false;

        try {

            // Pegando a hora atual ...
            long horaAtual = Calendar.getInstance().getTimeInMillis();

            // Pegando a hora da aula de acordo com o seu dia ...
            String[] partesHora = ajustaHora(rspJsoAula.optString("HORA_INICIAL")).split(":");

            String[] partesData = rspJsoAula.optString("DIA_AULA").split("-");

            Calendar horaIni = Calendar.getInstance();
            horaIni.set(Calendar.DATE, Integer.parseInt(partesData[2]));
            horaIni.set(Calendar.MONTH, Integer.parseInt(partesData[1]) - 1); // Número do mês, janeiro começa com número 0
            horaIni.set(Calendar.YEAR, Integer.parseInt(partesData[0]));
            horaIni.set(Calendar.HOUR_OF_DAY, Integer.parseInt(partesHora[0]));
            horaIni.set(Calendar.MINUTE, Integer.parseInt(partesHora[1]));
            long horaAula = horaIni.getTimeInMillis();

            // Pegando parâmetros da academia ...
            if (mnhAcd.getTempo_fazer_checkin() != null) {
                // A null setting leaves podeFazer false. A setting, date or hour that won't parse
                // throws into the catch, which also returns false.
                if (horaAtual >= horaAula - (Long.parseLong(mnhAcd.getTempo_fazer_checkin()) * 60 * 60 * 1000))
                    podeFazer = true;
            }

            return podeFazer;

        } catch (Exception e) {
            MyApplication.myPrintLog(TAG, getClass().getSimpleName(), "podeFazerCheckin", e.getMessage(), true, this);
            return false;
        }
    }

    /**
     * MÉTODO QUE TESTA SE É POSSIVEL EXECUTAR DESFAZER CHECKIN ...
     */
    private boolean podeDesfazerCheckin(JSONObject rspJsoAula) {

        // Undo is allowed until tempo_desfazer_checkin minutes after the class start. This value
        // is in minutes, unlike the check-in window, which is in hours.
        boolean podeDesfazer = false;

        try {

            // Pegando a hora atual ...
            long horaAtual = Calendar.getInstance().getTimeInMillis();

            // Pegando a hora da aula de acordo com o seu dia ...
            String[] partesHora = ajustaHora(rspJsoAula.optString("HORA_INICIAL")).split(":");

            String[] partesData = rspJsoAula.optString("DIA_AULA").split("-");

            Calendar horaIni = Calendar.getInstance();
            horaIni.set(Calendar.DATE, Integer.parseInt(partesData[2]));
            horaIni.set(Calendar.MONTH, Integer.parseInt(partesData[1]) - 1); // Número do mês, janeiro começa com número 0
            horaIni.set(Calendar.YEAR, Integer.parseInt(partesData[0]));
            horaIni.set(Calendar.HOUR_OF_DAY, Integer.parseInt(partesHora[0]));
            horaIni.set(Calendar.MINUTE, Integer.parseInt(partesHora[1]));
            long horaAula = horaIni.getTimeInMillis();

            // Pegando parâmetros da academia ...
            if (mnhAcd.getTempo_desfazer_checkin() != null && !mnhAcd.getTempo_desfazer_checkin().equals("null") && !mnhAcd.getTempo_desfazer_checkin().isEmpty()) {

                // With "15", the offset is 15*60*1000 = 900,000 ms, so for a 19:00 start undo is
                // allowed strictly before 19:15. A null, "null" or empty setting gives false.
                if (horaAtual < horaAula + (Long.parseLong(mnhAcd.getTempo_desfazer_checkin()) * 60 * 1000))
                    podeDesfazer = true;

            }

            return podeDesfazer;

        } catch (Exception e) {
            MyApplication.myPrintLog(TAG, getClass().getSimpleName(), "podeDesfazerCheckin", e.getMessage(), true, this);
            return false;
        }
    }

    /**
     * MÉTODO PARA ALTERAR A COR DOS CARDVIEWS
     */
    private void alteraCorTexto(ConstraintLayout mcCnsAulas, int res, boolean aulaCancelada, boolean aulaAndamento, boolean checkinFeito) {

        try {

            // Background colour priority: cancelled gets the failure colour, otherwise in progress
            // gets light orange, otherwise checked in gets the primary colour. With all three
            // flags false, nothing on the card changes.
            CardView cardView = mcCnsAulas.findViewById(R.id.infaula_crd_aula);

            if (cardView != null) {

                // Alterando cor do CARDVIEW
                if (aulaCancelada)
                    cardView.setCardBackgroundColor(getResources().getColor(R.color.sincronizao_falha));

                else if (aulaAndamento)
                    cardView.setCardBackgroundColor(getResources().getColor(android.R.color.holo_orange_light));

                else if (checkinFeito)
                    cardView.setCardBackgroundColor(getResources().getColor(R.color.colorPrimary));
            }

            // When any flag is set, the views tagged "10" to "20" inside the elements container
            // turn white. Tag "14" is the status image, which also gets res; a res of 0 clears it.
            if (aulaCancelada || aulaAndamento || checkinFeito) {

                int branco = getResources().getColor(android.R.color.white);

                View v_elementos = mcCnsAulas.findViewById(R.id.infaula_cst_elementos);
                // Covers tags 10 to 20 inclusive, eleven in all. Tags with no matching view are
                // skipped.
                for (int i = 10; i < 21; i++) {

                    if (i == 14) { // CHECKIN

                        ImageView imgCheckin = v_elementos.findViewWithTag(String.valueOf(i));
                        if (imgCheckin != null) {
                            imgCheckin.setColorFilter(branco);
                            imgCheckin.setImageResource(res);
                        }

                    } else {
                        View view = v_elementos.findViewWithTag(String.valueOf(i));
                        if (view != null) {
                            // Se é um TextView ...
                            if (view instanceof TextView) {
                                TextView txtView = (TextView) view;
                                txtView.setTextColor(branco);
                            } else if (view instanceof ImageView) { // Se é uma imagem
                                ImageView imgView = (ImageView) view;
                                imgView.setColorFilter(branco);
                            }
                        }
                    }
                }
            }

        } catch (Exception e) {
            MyApplication.myPrintLog(TAG, getClass().getSimpleName(), "alteraCorTexto", e.getMessage(), true, this);
        }
    }

    /**
     * MÉTODO PARA VERIFICAR SE O USER JÁ FEZ CHECKIN (chamada vinda do montaLayout)
     */
    private boolean fezCheckin(JSONArray rspJSO_infAula) {

        // Scans the participant list for the stored CodAluno, with "0" when none is stored, and
        // stops at the first match. An empty list gives false.
        boolean fezCheckin = false;

        try {

            for (int i = 0; i < rspJSO_infAula.length(); i++) {

                JSONObject rspJSO_infAluno = rspJSO_infAula.getJSONObject(i);
                fezCheckin = rspJSO_infAluno.optString("CODALUNO").equals(sp.getString("CodAluno", "0"));

                if (fezCheckin) {
                    break;
                }
            }

            return fezCheckin;

        } catch (Exception e) {
            MyApplication.myPrintLog(TAG, getClass().getSimpleName(), "fezCheckin", e.getMessage(), true, this);
            return false;
        }
    }

    /**
     * MÉTODO PARA VERIFICAR SE O USER JÁ CONFIRMOU PRESENÇA (chamada vinda do montaLayout)
     */
    private boolean confirmouPresenca(JSONArray rspJSO_infAula) {

        // Only the student's own entry can set the flag, and other entries never reset it.
        // Example: the student's entry with CONF_PRESENCA "N" leaves false and the scan goes on.
        boolean conf_presenca = false;

        try {

            for (int i = 0; i < rspJSO_infAula.length(); i++) {

                JSONObject rspJSO_infAluno = rspJSO_infAula.getJSONObject(i);

                if (rspJSO_infAluno.optString("CODALUNO").equals(sp.getString("CodAluno", "0")))
                    conf_presenca = rspJSO_infAluno.optString("CONF_PRESENCA").equals("S");

                if (conf_presenca)
                    break;
            }

            return conf_presenca;

        } catch (Exception e) {
            MyApplication.myPrintLog(TAG, getClass().getSimpleName(), "confirmouPresenca", e.getMessage(), true, this);
            return false;
        }
    }

    /**
     * MANTENDO AULA => CHECKIN / CONFIRMAÇÃO DE PRESENÇA / COMENTANDO AULA
     */
    private void executaAcaoDeManterAula(final String acao, final String codAula, final String nota, final String comentario, final String anonimo, final String diaAula, final String horaInicial, final String titulo, final View view, final ProgressBar progressBar)
    {
        // Runs one server action on a new thread with a blocking call. acao becomes the query
        // string: fazerCheckIn, desfazerCheckIn, confirmarPresenca or comentarAula, each with
        // "=S". view and progressBar are the card's button and spinner to restore afterwards;
        // comment calls pass null for both.
        new Thread(() -> {

            OkHttpClient client;
            try {
                client = createMyClient(app.getTimeout(), app.getTimeout());

            } catch (Exception e) {
                MyApplication.myPrintLog(TAG, getClass().getSimpleName(), "createMyClient", e.getMessage(), true, AgendaCheckinActivity.this);
                return;
            }

            try {

                FormBody.Builder formBuilder = new FormBody.Builder()
                        .add("id_academia", Objects.requireNonNull(sp.getString("IdAcademia", "")))
                        .add("codaula", codAula)
                        .add("codaluno", Objects.requireNonNull(sp.getString("CodAluno", "")))
                        .add("vemDoMobile", "S");

                // The rating fields are sent only when nota is not empty. chamaComentaAula always
                // passes rating text such as "4.0", so comment requests carry all three fields.
                if (nota != null && !nota.isEmpty())
                    formBuilder.add("nota", nota)
                            .add("comentario", comentario)
                            .add("anonimo", anonimo);

                RequestBody formBody = formBuilder.build();

                Request request = new Request.Builder().url(URL_MANTEM_AULA + "?" + acao).post(formBody).build();
                Response response = client.newCall(request).execute();

                // A missing body restores the button and shows a generic try-again message.
                if (response.body() == null){

                    runOnUiThread(() -> {
                        if (view != null)
                            view.setVisibility(View.VISIBLE);

                        if (progressBar != null)
                            progressBar.setVisibility(View.GONE);

                        Toast.makeText(getBaseContext(), "Não foi possível realizar esta ação no momento.\n\nTente novamente em alguns instantes.", Toast.LENGTH_LONG).show();
                    });

                    return;
                }

                final String s = response.body().string();

                // On success, every action except commenting reselects the date. That starts a new
                // AgendaTask, which rebuilds all cards, including the one whose button was hidden.
                if (response.isSuccessful()) {

                    if (!acao.equals("comentarAula=S"))
                        runOnUiThread(() -> horizontalCalendar.selectDate(horizontalCalendar.getSelectedDate(), true));

                    // After a confirmation, an academy with comentar_aula "S" gets the rating
                    // dialog on this thread. That path skips the button restore and server-text
                    // toast of the else branch.
                    if (acao.equals("confirmarPresenca=S")
                            && mnhAcd.getComentar_aula() != null
                            && mnhAcd.getComentar_aula().equals("S")) {

                        // Comentando aula
                        chamaComentaAula(codAula);

                    } else {

                        runOnUiThread(() -> {
                            if (view != null)
                                view.setVisibility(View.VISIBLE);

                            if (progressBar != null)
                                progressBar.setVisibility(View.GONE);

                            // Shows the server's body text as it arrived.
                            Toast.makeText(getBaseContext(), s, Toast.LENGTH_LONG).show();
                        });


                        // Ativando notificação
                        if (acao.equals("fazerCheckIn=S") && (!horaInicial.isEmpty()) && sp.getBoolean("lembrar_prx_aulas", true)) {

                            Log.d(TAG, " ");
                            Log.d(TAG, "                   ATIVANDO NOTIFICAÇÕES DA AULA ");
                            String[] partesHora = ajustaHora(horaInicial).split(":");

                            String[] partesData = diaAula.split("-");

                            Calendar dataIni = Calendar.getInstance();
                            dataIni.set(Calendar.DATE, Integer.parseInt(partesData[2]));
                            // Janeiro em Calendar é mês de número 0
                            dataIni.set(Calendar.MONTH, Integer.parseInt(partesData[1]) - 1);
                            dataIni.set(Calendar.YEAR, Integer.parseInt(partesData[0]));
                            // The first alarm is one hour before the start. Calendar is lenient,
                            // so for a 00:30 class the hour of -1 becomes 23:30 on the day before.
                            // Seconds and milliseconds are kept from now.
                            dataIni.set(Calendar.HOUR_OF_DAY, Integer.parseInt(partesHora[0]) - 1);
                            dataIni.set(Calendar.MINUTE, Integer.parseInt(partesHora[1]));
                            long horaAtual = Calendar.getInstance().getTimeInMillis();

                            // Each reminder is scheduled only if its moment hasn't passed and its
                            // own switch is on. Request codes are codAula*100 for the one-hour
                            // reminder and codAula*1000 for the 30-minute one; class 7 gives 700
                            // and 7000.
                            if (horaAtual <= dataIni.getTimeInMillis()) {

                                if (sp.getBoolean("lembrar_aula_1hora", true))
                                {
                                    Log.d(TAG, "*Ativando notificação aula '" + codAula + "' de 1 hora: " + new LocalDateTime(dataIni.getTimeInMillis()));

                                    ativaNotificacaoDaAula(dataIni.getTimeInMillis(), Integer.parseInt(codAula) * 100, titulo, 1, codAula);
                                }else
                                    Log.d(TAG, "Não ativou alerta de 1 hora ...");

                            }else
                                Log.d(TAG, "Não ativou alerta de 1 hora ...");

                            // Moves the same Calendar from one hour before the start to 30 minutes
                            // before it.
                            dataIni.add(Calendar.MINUTE, 30);
                            if (horaAtual <= dataIni.getTimeInMillis()) {

                                if (sp.getBoolean("lembrar_aula_30min", true)) {

                                    Log.d(TAG, "*Ativando notificação aula '" + codAula + "' de 30 min: " + new LocalDateTime(dataIni.getTimeInMillis()));

                                    ativaNotificacaoDaAula(dataIni.getTimeInMillis(), Integer.parseInt(codAula) * 1000, titulo, 30, codAula);

                                } else
                                    Log.d(TAG, "Não ativou alerta de 30 min ...");
                            }else
                                Log.d(TAG, "Não ativou alerta de 30 min ...");

                            Log.d(TAG, " ");
                            Log.d(TAG, "*************************************************");

                        } else if (acao.equals("desfazerCheckIn=S")) {

                            Log.d(TAG, " ");
                            Log.d(TAG, "                          DESATIVANDO NOTIFICAÇÃO");

                            // Rebuilds PendingIntents with the receiver, action and request codes
                            // used in ativaNotificacaoDaAula. Extras don't count when
                            // PendingIntents are matched, so these match the scheduled alarms.
                            Intent notifyIntent = new Intent(this, MyReceiver.class);
                            notifyIntent.setAction("RECEIVER_AULA");

                            PendingIntent pending1hora = PendingIntent.getBroadcast(this, Integer.parseInt(codAula) * 100, notifyIntent, PendingIntent.FLAG_IMMUTABLE | PendingIntent.FLAG_UPDATE_CURRENT);
                            PendingIntent pending30min = PendingIntent.getBroadcast(this, Integer.parseInt(codAula) * 1000, notifyIntent, PendingIntent.FLAG_IMMUTABLE | PendingIntent.FLAG_UPDATE_CURRENT);

                            AlarmManager alarmManager = (AlarmManager) this.getBaseContext().getSystemService(ALARM_SERVICE);

                            if (alarmManager != null) {
                                Log.d(TAG, "*Desativando notificações aula '" + codAula + "'");
                                alarmManager.cancel(pending1hora);
                                alarmManager.cancel(pending30min);
                            }

                            Log.d(TAG, " ");
                            Log.d(TAG, "*************************************************");

                        } else
                            Log.d(TAG, "Estou comentando a aula OU as notificações não estão ativas ...");
                    }

                } else {

                    // For these four codes, the server's body is shown to the user. Codes 426 and
                    // 428 also reload the day; 429 and 431 leave the list as it is.
                    if (response.code() == 426 || response.code() == 428 || response.code() == 429 || response.code() == 431) {

                        // Exibindo a mensagem do servidor ...
                        runOnUiThread(() -> {
                            if (view != null)
                                view.setVisibility(View.VISIBLE);

                            if (progressBar != null)
                                progressBar.setVisibility(View.GONE);

                            Toast.makeText(getBaseContext(), s, Toast.LENGTH_LONG).show();
                        });

                        if (response.code() != 429 && response.code() != 431)
                            // Dispara o metodo que pega as aulas ...
                            runOnUiThread(() -> horizontalCalendar.selectDate(horizontalCalendar.getSelectedDate(), true));

                    } else {

                        // Registrando a resposta de erro do servidor
                        Log.d(TAG, s);

                        runOnUiThread(() -> {
                            if (view != null)
                                view.setVisibility(View.VISIBLE);

                            if (progressBar != null)
                                progressBar.setVisibility(View.GONE);

                            Toast.makeText(getBaseContext(), "Não foi possível realizar esta ação no momento.\n\nTente novamente em alguns instantes.", Toast.LENGTH_LONG).show();
                        });

                    }
                }

            } catch (Exception e) {

                // An exception restores the button and spinner without showing any message.
                MyApplication.myPrintLog(TAG, getClass().getSimpleName(), "executaAcaoDeManterAula", e.getMessage(), true, AgendaCheckinActivity.this);

                runOnUiThread(() -> {
                    if (view != null)
                        view.setVisibility(View.VISIBLE);

                    if (progressBar != null)
                        progressBar.setVisibility(View.GONE);
                });
            }

        }).start();
    }

    /** MÉTODO PARA ATIVAR NOTIFICAÇÃO DA AULA */
    private void ativaNotificacaoDaAula(long dataIni, int cod_notificacao, String titulo, int qual_tempo, String codAula) {

        // The intent carries the title, which reminder it is (1 for one hour, 30 for thirty
        // minutes) and the class code. Its action and the request code must match those rebuilt
        // when a check-in is undone. It is then handed to setAlarm with the time and request code.
        Intent notifyIntent = new Intent(this, MyReceiver.class);
        notifyIntent.setAction("RECEIVER_AULA");
        notifyIntent.putExtra("titulo", titulo);
        notifyIntent.putExtra("tempo", qual_tempo);
        notifyIntent.putExtra("cod_aula", codAula);

        setAlarm(this, notifyIntent, cod_notificacao, dataIni, "[agenda check-in] TREINO/AULA");
    }

    /**
     * Exibe o diálogo para comentar a aula
     */
    private void chamaComentaAula(final String codAula) {

        // This runs on the worker thread of executaAcaoDeManterAula. A Looper is prepared there so
        // the dialog can be built and shown from that thread; it is quit when the dialog closes.
        Looper.prepare();

        // Comentando aula
        LayoutInflater inflater = LayoutInflater.from(AgendaCheckinActivity.this);
        // Both buttons send comentarAula with the rating and anonymous flag; "NÃO OPINAR" sends an
        // empty comment. The null view and progress bar mean nothing needs restoring, and
        // comentarAula does not reload the list.
        @SuppressLint("InflateParams") View view_dialog = inflater.inflate(R.layout.dialog_comentar_aula, null);
        android.app.AlertDialog.Builder alertComentar = new android.app.AlertDialog.Builder(AgendaCheckinActivity.this);
        alertComentar.setView(view_dialog);
        alertComentar.setCancelable(false)
                .setPositiveButton("COMENTAR", (dialog, which) -> {

                    // Pegando nota
                    RatingBar ratingBar = view_dialog.findViewById(R.id.dlgcom_rtg_nota);
                    String nota = String.valueOf(ratingBar.getRating());

                    // Pegando comentario
                    EditText comentario = view_dialog.findViewById(R.id.dlgcom_txt_comentario);
                    String comentario_aula = comentario.getText().toString();

                    // Pegando anonimo
                    CheckBox ck_anonimo = view_dialog.findViewById(R.id.dlgcom_ck_anonimo);
                    String anonimo = ck_anonimo.isChecked() ? "S" : "N";

                    // Comenta aula
                    executaAcaoDeManterAula("comentarAula=S", codAula, nota, comentario_aula, anonimo,null, null, null, null, null);

                }).setNegativeButton("NÃO OPINAR", (dialog, which) -> {

                    // Pegando nota
                    RatingBar ratingBar = view_dialog.findViewById(R.id.dlgcom_rtg_nota);
                    String nota = String.valueOf(ratingBar.getRating());

                    // Pegando anonimo
                    CheckBox ck_anonimo = view_dialog.findViewById(R.id.dlgcom_ck_anonimo);
                    String anonimo = ck_anonimo.isChecked() ? "S" : "N";

                    // Comenta aula
                    executaAcaoDeManterAula("comentarAula=S", codAula, nota, "", anonimo,null, null, null, null, null);

                });

        // Quitting the Looper on dismiss ends Looper.loop below, so the worker thread of
        // executaAcaoDeManterAula can finish.
        alertComentar.setOnDismissListener(dialog -> Looper.myLooper().quitSafely());
        alertComentar.create().show();
        Looper.loop();
    }

    /**
     * INDICA SE O DIA INFORMADO É PASSADO, HOJE OU FUTURO ....
     */
    private String verificaDia(String data) {
        // Compares the parsed day with today's LocalDate in the device's default time zone. Text
        // that won't parse, such as an empty DIA_AULA, returns "", which callers treat as none of
        // the three.
        try {
            // Comparando a data informada com hoje ...
            DateTimeFormatter formatter = DateTimeFormat.forPattern("yyyy-MM-dd");
            LocalDate inputDate = formatter.parseLocalDate(data);
            LocalDate hoje = new LocalDate();

            if (inputDate.isBefore(hoje)) {
                return "passado";

            } else if (inputDate.isEqual(hoje)) {
                return "hoje";

            } else if (inputDate.isAfter(hoje)) {
                return "futuro";
            }

            return "";

        } catch (Exception e) {
            MyApplication.myPrintLog(TAG, getClass().getSimpleName(), "verificaDia", e.getMessage(), true, this);
            return "";
        }
    }

    private String mandaCodAluno(String data, String codAluno) {
        // Returns the code for today or a past day. A future day, or a date that won't parse,
        // gives "".
        try {
            // Preparando para mandar cod aluno ...
            DateTimeFormatter formatter = DateTimeFormat.forPattern("yyyy-MM-dd");
            LocalDate inputDate = formatter.parseLocalDate(data);
            LocalDate hoje = new LocalDate();

            if (inputDate.isBefore(hoje) || inputDate.isEqual(hoje))
                return codAluno;

            return "";

        } catch (Exception e) {
            MyApplication.myPrintLog(TAG, getClass().getSimpleName(), "mandaCodAluno", e.getMessage(), true, this);
            return "";
        }
    }

    /**
     * MÉTODO PARA FINALIZAR ATUALIZAÇÃO DA LISTA DE AULAS ...
     */
    private void myUpdateOperation() {
        // Only stops the swipe spinner. Callers hide the wait panel themselves.
        if (mySwipeRefreshLayout.isRefreshing()) {
            mySwipeRefreshLayout.setRefreshing(false);
        }
    }

    /**
     * MÉTODO PARA TESTAR SE AULA TEM VAGAS DISPONIVEIS
     *
     * @param qtdAlunos:    quantidade de alunos na aula
     * @param limiteAlunos: quantidade maxima de alunos
     * @return temVaga = se é possível fazer CheckIn ...
     */
    private boolean temVaga(int qtdAlunos, int limiteAlunos) {

        // Room means strictly fewer students than the limit: 19 of 20 gives true, 20 of 20 gives
        // false, and a limit of 0 gives false. A missing QTD_ALUNOS reaches here as 0 through
        // optInt.
        boolean temVaga = false;
        if (qtdAlunos < limiteAlunos) {
            temVaga = true;
        }

        return temVaga;
    }
}
