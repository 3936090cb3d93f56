/*
 * Shows the gym workout prescribed for a day picked on a horizontal calendar that spans today and
 * the next six days. onCreate reads the student's status. A blocked status only shows an image,
 * and no data is fetched. Otherwise buscaTreinos posts to the server on a worker thread, stores
 * the section-title header in cabecalhoWod and the workouts in wodArrayList, then selects a date
 * on the calendar. Its listener calls preencheCampos, which finds the workout for that day and
 * fills either a continuous-text layout or a collapsible-sections layout. falha resets the screen
 * to the "not prescribed" state, and the options menu downloads the selected day's workout as a
 * PDF.
 */
package br.com.cyrivel.alunoonlineapp.activitys;

import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.os.Bundle;
import android.util.Log;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.constraintlayout.widget.ConstraintLayout;

import br.com.cyrivel.alunoonlineapp.DAO.AlunoDAO;
import br.com.cyrivel.alunoonlineapp.DAO.MinhaAcademiaDAO;
import br.com.cyrivel.alunoonlineapp.MyApplication;
import br.com.cyrivel.alunoonlineapp.PDFTools;
import br.com.cyrivel.alunoonlineapp.R;
import br.com.cyrivel.alunoonlineapp.model.CabecalhoWod;
import br.com.cyrivel.alunoonlineapp.model.Wod;

import devs.mulham.horizontalcalendar.HorizontalCalendar;
import devs.mulham.horizontalcalendar.utils.HorizontalCalendarListener;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Objects;

import okhttp3.FormBody;
import okhttp3.HttpUrl;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

import org.json.JSONArray;
import org.json.JSONObject;

public class WodActivity extends BaseActivity2{
    private final String TAG = "WodActivity";
    SharedPreferences sp;
    MyApplication app = MyApplication.getInstance();
    /**
     * Built once, when the activity object is constructed, from the server address held by the
     * application. The form fields are added later in buscaTreinos.
     */
    final String URL_BUSCA_TREINO = app.getIP() + "icross_aulas.php?pTreino=S";
    /**
     * Passed as the third argument to PDFTools.showPDFUrl when the workout PDF is opened.
     */
    String caminhoPDF = this.app.getIP() + "pdf/grf/examples/pdfs_imobile/";
    private ImageView mImg;
    private ConstraintLayout pb;
    private HorizontalCalendar horizontalCalendar;
    private TextView mTxtPrescricao;
    /**
     * Stays null until buscaTreinos gets a non-"0" result. preencheCampos matches its entries by
     * DIA_TREINO.
     */
    private ArrayList<Wod> wodArrayList;
    /**
     * Stays null when the server sends "0" for the header. preencheCampos then falls back to the
     * continuous layout A.
     */
    private CabecalhoWod cabecalhoWod;
    /**
     * -1 means no workout matches the selected date. preencheCampos sets it, falha resets it, and
     * the download menu refuses to act while it is -1.
     */
    private int indexWod = -1;
    private ScrollView layoutA, layoutB;
    /**
     * Assigned in onCreate. onCreateOptionsMenu reads it again to decide whether to show the menu.
     */
    private String stt;

    //IMG
    private ImageView mImgWar, mImgMob, mImgAgi, mImgWod;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_wod);
        // requireNonNull makes a theme without an action bar fail here instead of later.
        Objects.requireNonNull(getSupportActionBar()).setDisplayHomeAsUpEnabled(true);
        // Must run before the status check, because the blocked branch writes into mImg.
        instaciaComponentes();
        stt = new AlunoDAO(this).pegaStatus();
        // TRANCADO shows nao_acesso and INATIVO shows nao_ativo. Neither branch calls
        // buscaTreinos, so the calendar never gets data.
        if (stt.equals("TRANCADO") || stt.equals("INATIVO")) {
            mImg.setImageResource(stt.equals("TRANCADO") ? R.drawable.nao_acesso : R.drawable.nao_ativo);
        } else {
            buscaTreinos();
        }
    }

    private void instaciaComponentes() {
        // The preferences hold IdAcademia, which is sent both in the workout request and in the
        // PDF URL.
        sp = getSharedPreferences(MyApplication.nome_sharedPreferences, MODE_PRIVATE);
        mImg = findViewById(R.id.wod_img_principal);
        pb = findViewById(R.id.aguarde);
        layoutA = findViewById(R.id.wod_scr_layoutA);
        layoutB = findViewById(R.id.wod_scr_layoutB);
        mTxtPrescricao = findViewById(R.id.wod_txt_prescricao);

        // Both layouts and the progress overlay start hidden. preencheCampos later reveals exactly
        // one layout, and falha hides both.
        layoutA.setVisibility(View.GONE);
        layoutB.setVisibility(View.GONE);
        pb.setVisibility(View.GONE);

        // The end of the calendar range is six days ahead. Opened on the 10th, the range runs from
        // the 10th to the 16th, seven selectable days.
        Calendar auxCalendar = Calendar.getInstance();
        auxCalendar.add(Calendar.DATE, 6);

        horizontalCalendar = new HorizontalCalendar.Builder(WodActivity.this, R.id.calendarView)
                .range(Calendar.getInstance(), auxCalendar)
                .datesNumberOnScreen(5)
                .configure()
                .formatTopText("MMM")
                .formatMiddleText("dd")
                .formatBottomText("EEE")
                .showTopText(true)
                .showBottomText(true)
                .textColor(Color.LTGRAY, Color.WHITE)
                .end()
                .build();

        // Selecting a date is the only path that reaches preencheCampos.
        horizontalCalendar.setCalendarListener(executaAcaoHorizontalCalendar());
    }

    private void buscaTreinos() {
        // Shown on the calling thread before the worker starts. It is hidden again by falha or by
        // the last step of a successful load.
        pb.setVisibility(View.VISIBLE);

        // OkHttp's execute() blocks, so the whole request and JSON parsing run off the main
        // thread. Every view change goes through runOnUiThread.
        new Thread(() -> {
            OkHttpClient client;

            try {
                // Both arguments come from app.getTimeout().
                client = createMyClient(app.getTimeout(), app.getTimeout());
            }catch (Exception e){
                // The nested try exists because logging itself may throw. Either way the screen is
                // reset with an error toast and the worker stops.
                try {
                    MyApplication.myPrintLog(TAG,getClass().getSimpleName(),"createMyClient",e.getMessage(), true, WodActivity.this);
                    falha(true);
                    return;
                } catch (Exception e1) {
                    MyApplication.myPrintLog(TAG,getClass().getSimpleName(),"buscaTreinos > Exception",e1.getMessage(), true, WodActivity.this);
                    falha(true);
                    return;
                }
            }

            try{
                // id_academia falls back to an empty string when the preference is missing. versao
                // is a fixed value.
                FormBody formBody = new FormBody.Builder()
                        .add("id_academia",Objects.requireNonNull(sp.getString("IdAcademia","")))
                        .add("versao",String.valueOf(33))
                        .build();

                Request request = new Request.Builder()
                        .url(URL_BUSCA_TREINO)
                        .post(formBody)
                        .build();

                Log.d(TAG, "URL => "+URL_BUSCA_TREINO);

                Response response = client.newCall(request).execute();
                if (response.isSuccessful()) {
                    String respStr;
                    // The body is read once into respStr. An absent body counts as a server error.
                    if (response.body() != null) {
                        respStr = response.body().string();
                    } else {
                        MyApplication.myPrintLog(TAG,getClass().getSimpleName(),"onResponse","response.body() == null", true, WodActivity.this);
                        falha(true);
                        return;
                    }


                    JSONObject json = new JSONObject(respStr);

                    JSONObject jsonAux;
                    // The server sends the string "0" when there is no header. Otherwise it sends
                    // an array, and only its first object is used for the section titles and the
                    // layout code.
                    if(!json.getString("cabecalho").equals("0")) {
                        try {
                            JSONArray jsonResult = (JSONArray) json.get("cabecalho");
                            jsonAux = jsonResult.getJSONObject(0);

                            cabecalhoWod = new CabecalhoWod();

                            cabecalhoWod.setWar(jsonAux.getString("WARMING"));
                            cabecalhoWod.setMob(jsonAux.getString("MOBILITY"));
                            cabecalhoWod.setAgi(jsonAux.getString("AGILITY"));
                            cabecalhoWod.setWod(jsonAux.getString("WOD"));
                            cabecalhoWod.setLay(jsonAux.getString("LAYOUT"));
                        } catch (Exception e) {
                            MyApplication.myPrintLog(TAG, getClass().getSimpleName(), "cabecalho > Exception", e.getMessage(), true, WodActivity.this);
                        }
                    }

                    // A "0" result means no workouts at all. It falls through to falha(false),
                    // which shows the not-prescribed image without a toast.
                    if(!json.getString("result").equals("0")) {
                        JSONArray jsonResult = (JSONArray) json.get("result");
                        wodArrayList = new ArrayList<>();

                        // The bound is the academy's exibe_treino setting from the local database,
                        // evaluated on every pass, not the array length. With a bound of 7 and 3
                        // entries, indexes 3 to 6 throw, are logged one by one, and the list keeps
                        // 3 workouts.
                        for (int i = 0; i <  new MinhaAcademiaDAO(this).pegaDadosAcademiaDB().getExibe_treino(); i++) {
                            try {
                                jsonAux = jsonResult.getJSONObject(i);

                                Wod wod = new Wod();
                                // Wire names differ from the setters: WDD fills the wod section
                                // and PROFESSOR fills quem. DIA_TREINO is the date that
                                // preencheCampos compares against.
                                wod.setWar(jsonAux.getString("WAR"));
                                wod.setMob(jsonAux.getString("MOB"));
                                wod.setAgi(jsonAux.getString("AGI"));
                                wod.setWod(jsonAux.getString("WDD"));
                                wod.setDia(jsonAux.getString("DIA"));
                                wod.setHora(jsonAux.getString("HORA"));
                                wod.setQuem(jsonAux.getString("PROFESSOR"));
                                wod.setDia_treino(jsonAux.getString("DIA_TREINO"));
                                wodArrayList.add(wod);
                            } catch (Exception e) {
                                MyApplication.myPrintLog(TAG, getClass().getSimpleName(), "result > Exception", e.getMessage(), true, WodActivity.this);
                            }
                        }

                        // An optional "dia" extra picks the initially selected day. Without it,
                        // the calendar goes to today.
                        if (getIntent().getSerializableExtra("dia") != null) {
                            try {
                                Calendar calendar = (Calendar) getIntent().getSerializableExtra("dia");
                                if (calendar != null) {
                                    Log.d(TAG, "Calendar: " + calendar.getTime());
                                } else {
                                    // A null cast result ends the worker here, before the step
                                    // below that hides the progress overlay.
                                    return;
                                }
                                // Only year, month and day are copied onto the current time, so
                                // the time of day from the extra is dropped.
                                Calendar diaEscolhido = Calendar.getInstance();
                                diaEscolhido.set(Calendar.YEAR, calendar.get(Calendar.YEAR));
                                diaEscolhido.set(Calendar.MONTH, calendar.get(Calendar.MONTH));
                                diaEscolhido.set(Calendar.DAY_OF_MONTH, calendar.get(Calendar.DAY_OF_MONTH));
                                // Selecting with immediate=true makes the calendar report the date
                                // to the listener registered in instaciaComponentes, which then
                                // fills the screen.
                                runOnUiThread(()-> horizontalCalendar.selectDate(diaEscolhido, true));
                            } catch (Exception e) {
                                MyApplication.myPrintLog(TAG,getClass().getSimpleName(),"dia > Exception", e.getMessage(), true, WodActivity.this);
                                // If the extra cannot be read, the calendar falls back to today so
                                // a workout can still be shown.
                                runOnUiThread(()-> horizontalCalendar.goToday(true));
                            }
                        } else {
                            runOnUiThread(()-> horizontalCalendar.goToday(true));
                        }

                        // Runs after the selection has been posted, so the overlay disappears once
                        // the data is in place.
                        runOnUiThread(()->{
                            if(pb != null) pb.setVisibility(View.GONE);
                        });
                    } else {
                        falha(false);
                    }
                } else {
                    // A non-2xx response is closed here because its body is never read.
                    response.close();
                    falha(true);
                }
            } catch (Exception e) {
                MyApplication.myPrintLog(TAG,getClass().getSimpleName(),"buscaTreinos > Exception", e.getMessage(), true, WodActivity.this);
                falha(true);
            }
        }).start();
    }

    /**
     * mes is 1-based (the listener adds 1). DIA_TREINO must split on "-" into year, month and day.
     * A month part "03" parses to 3 and matches mes = 3. A value that does not split into three
     * numbers throws out of this method.
     */
    private void preencheCampos(int ano, int mes, int dia){
        boolean achou = false;
        if(wodArrayList != null && wodArrayList.size() > 0) {
            for (Wod wod : wodArrayList) {
                String arrDataTreino[] = wod.getDia_treino().split("-");
                int anoTreino = Integer.parseInt(arrDataTreino[0]);
                int mesTreino = Integer.parseInt(arrDataTreino[1]);
                int diaTreino = Integer.parseInt(arrDataTreino[2]);

                if(anoTreino == ano && mesTreino == mes && diaTreino == dia) {
                    achou = true;
                    // Records the matched position. The prescription line below and the PDF
                    // download depend on it.
                    indexWod = wodArrayList.indexOf(wod);
                    // Clears any not-prescribed or status image that falha or onCreate may have
                    // left.
                    mImg.setImageDrawable(null);
                    // Layout "A" puts every section into one running text, and so does a missing
                    // header, which has no titles. Any other value shows each section in its own
                    // collapsible block with a title.
                    if (cabecalhoWod != null && !"A".equals(cabecalhoWod.getLay())) {
                        runOnUiThread(()->{
                            // Only one of the two layouts is visible at a time. The other becomes
                            // INVISIBLE here.
                            layoutA.setVisibility(View.INVISIBLE);
                            layoutB.setVisibility(View.VISIBLE);

                            ((TextView) findViewById(R.id.wod_lbl_warming)).setText(cabecalhoWod.getWar());
                            TextView txtWar = findViewById(R.id.wod_txt_warming);
                            mImgWar = findViewById(R.id.wod_img_warming);
                            // A JSON null read with getString arrives as the text "null". Such a
                            // section is collapsed with a down arrow and gets no toggle listener,
                            // so it cannot be opened.
                            if (!wod.getWar().trim().equals("null")) {
                                txtWar.setText(wod.getWar().trim());
                                // Tapping the arrow expands or collapses this section's text.
                                mImgWar.setOnClickListener(getOnClickDoSomething(txtWar,mImgWar));
                            } else {
                                escondeText(txtWar,mImgWar);
                            }

                            ((TextView) findViewById(R.id.wod_lbl_mobility)).setText(cabecalhoWod.getMob());
                            TextView txtMob = findViewById(R.id.wod_txt_mobility);
                            mImgMob = findViewById(R.id.wod_img_mobility);
                            if (!wod.getMob().trim().equals("null")) {
                                txtMob.setText(wod.getMob().trim());
                                mImgMob.setOnClickListener(getOnClickDoSomething(txtMob,mImgMob));
                            } else {
                                escondeText(txtMob,mImgMob);
                            }

                            ((TextView) findViewById(R.id.wod_lbl_agility)).setText(cabecalhoWod.getAgi());
                            TextView txtAgi = findViewById(R.id.wod_txt_agility);
                            mImgAgi = findViewById(R.id.wod_img_agility);
                            if (!wod.getAgi().trim().equals("null")) {
                                txtAgi.setText(wod.getAgi().trim());
                                mImgAgi.setOnClickListener(getOnClickDoSomething(txtAgi,mImgAgi));
                            } else {
                                escondeText(txtAgi,mImgAgi);
                            }

                            ((TextView) findViewById(R.id.wod_lbl_wod)).setText(cabecalhoWod.getWod());
                            TextView txtWod = findViewById(R.id.wod_txt_wod);
                            mImgWod = findViewById(R.id.wod_img_wod);
                            if (!wod.getWod().trim().equals("null")) {
                                txtWod.setText(wod.getWod().trim());
                                mImgWod.setOnClickListener(getOnClickDoSomething(txtWod,mImgWod));
                            } else {
                                escondeText(txtWod,mImgWod);
                            }
                        });
                    } else {
                            runOnUiThread(()->{layoutA.setVisibility(View.VISIBLE);
                            layoutB.setVisibility(View.INVISIBLE);

                            String textoContinuo = "";
                            // Non-"null" sections are joined with line breaks, untrimmed, unlike
                            // layout B. The last section adds no trailing break.
                            textoContinuo += (wod.getWar().equals("null")) ? "" : wod.getWar() + "\n";
                            textoContinuo += (wod.getMob().equals("null")) ? "" : wod.getMob() + "\n";
                            textoContinuo += (wod.getAgi().equals("null")) ? "" : wod.getAgi() + "\n";
                            textoContinuo += (wod.getWod().equals("null")) ? "" : wod.getWod();

                            ((TextView) findViewById(R.id.wod_txt_continuo)).setText(textoContinuo);
                        });
                    }
                    // The first matching entry wins, and later entries for the same day are
                    // ignored.
                    break;
                } else {
                    // Resetting on each miss keeps indexWod at -1 unless a match breaks the loop.
                    indexWod = -1;
                }
            }

            // An unmatched date, or an empty or null list, resets the screen without a toast.
            if(!achou)
                falha(false);
        } else {
            falha(false);
        }
        // The prescription line uses the matched entry's DIA, HORA and PROFESSOR, formatted
        // through ajustaData and ajustaHora.
        if(indexWod != -1){
            runOnUiThread(()->{
                if(mTxtPrescricao.getVisibility() != View.VISIBLE){
                    mTxtPrescricao.setVisibility(View.VISIBLE);
                }
                mTxtPrescricao.setText(String.format("Prescrição feita dia %s às %s por %s", ajustaData(wodArrayList.get(indexWod).getDia()), ajustaHora(wodArrayList.get(indexWod).getHora()), wodArrayList.get(indexWod).getQuem()));
            });

        }
    }

    /**
     * mostraErro is true for network or server failures and false for "no workout", so only real
     * errors show a toast. Resetting indexWod also blocks the PDF download.
     */
    private void falha(boolean mostraErro){
        indexWod = -1;
        runOnUiThread(()->{
            if(pb != null) pb.setVisibility(View.GONE);
            if(mTxtPrescricao.getVisibility() == View.VISIBLE){
                mTxtPrescricao.setVisibility(View.GONE);
            }
            // Replaces whatever image was there with the not-prescribed drawable, while both
            // layouts are hidden below.
            mImg.setImageDrawable(getResources().getDrawable(R.drawable.nao_prescrito));
            layoutA.setVisibility(View.GONE);
            layoutB.setVisibility(View.GONE);
            if(mostraErro){
                Toast.makeText(this, getResources().getString(R.string.nao_resposta_servidor), Toast.LENGTH_LONG).show();
            }
        });
    }

    private HorizontalCalendarListener executaAcaoHorizontalCalendar(){
        return new HorizontalCalendarListener() {
            @Override
            public void onDateSelected(Calendar date, int position) {
                // Calendar months are 0-based, so 1 is added to match the month part of
                // DIA_TREINO.
                preencheCampos(date.get(Calendar.YEAR), date.get(Calendar.MONTH) + 1, date.get(Calendar.DAY_OF_MONTH));
            }
        };
    }

    /**
     * Leaves the section collapsed with the down arrow, the same state the toggle produces when
     * closing.
     */
    private void escondeText(TextView texto, ImageView seta){
        seta.setImageResource(R.drawable.downarrow_branco);
        texto.setVisibility(View.GONE);
    }

    View.OnClickListener getOnClickDoSomething(TextView texto, ImageView seta) {
        return v -> {
            // isShown() is also false when an ancestor is hidden, so a text inside a hidden layout
            // is treated as collapsed and opens on the next tap.
            if (texto.isShown()) {
                slide_up(getBaseContext(), texto);
                texto.setVisibility(View.GONE);
                seta.setImageResource(R.drawable.downarrow_branco);
            }
            else {
                slide_down(getBaseContext(), texto);
                texto.setVisibility(View.VISIBLE);
                seta.setImageResource(R.drawable.uparrow_branco);
            }
        };
    }

    /**
     * Reloads the animation on each call and clears any running one, so repeated taps restart the
     * slide instead of stacking animations.
     */
    public static void slide_down(Context ctx, View v){
        Animation a = AnimationUtils.loadAnimation(ctx, R.anim.slide_down);
        if(a != null){
            a.reset();
            if(v != null){
                v.clearAnimation();
                v.startAnimation(a);
            }
        }
    }
    /**
     * Mirror of slide_down using the slide_up animation. The caller hides the view right after
     * starting it.
     */
    public static void slide_up(Context ctx, View v){
        Animation a = AnimationUtils.loadAnimation(ctx, R.anim.slide_up);
        if(a != null){
            a.reset();
            if(v != null){
                v.clearAnimation();
                v.startAnimation(a);
            }
        }
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Blocked students get no menu, so the download cannot be reached.
        if (stt.equals("TRANCADO") || stt.equals("INATIVO")) {
            return false;
        } else {
            getMenuInflater().inflate(R.menu.menu_wod, menu);
            return true;
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // A download with no workout matched for the selected day only shows a message.
        if (item.getItemId() == R.id.menu_wod_baixarTreino && indexWod == -1) {
            Toast.makeText(this, "Não foi encontrado treino prescrito na data selecionada!", Toast.LENGTH_LONG).show();
        } else if (item.getItemId() == R.id.menu_wod_baixarTreino) {
            String idAcademia = sp.getString("IdAcademia", "");
            String stringUrl;
            HttpUrl.Builder urlBuilder = Objects.requireNonNull(HttpUrl.parse(this.app.getIP() + "pdf/gerapdf_wod.php")).newBuilder();

            urlBuilder.addQueryParameter("id_academia", idAcademia);
            Calendar aux = horizontalCalendar.getSelectedDate();
            String mes;
            String dia;
            // Month and day are zero-padded. Month 3 becomes "03" and day 12 stays "12", giving
            // the yyyy-MM-dd form of the dia parameter.
            if (String.valueOf(aux.get(Calendar.MONTH) + 1).length() == 1) {
                mes = "0" + (aux.get(Calendar.MONTH) + 1);
            } else {
                mes = String.valueOf(aux.get(Calendar.MONTH) + 1);
            }
            if (String.valueOf(aux.get(Calendar.DAY_OF_MONTH)).length() == 1) {
                dia = "0" + aux.get(Calendar.DAY_OF_MONTH);
            } else {
                dia = String.valueOf(aux.get(Calendar.DAY_OF_MONTH));
            }

            urlBuilder.addQueryParameter("dia", aux.get(Calendar.YEAR) + "-" + mes + "-" + dia);

            stringUrl = urlBuilder.build().toString();

            if (idAcademia != null) {
                try {
                    // The academy id is parsed as unsigned hexadecimal for PDFTools. An id that is
                    // not valid hex throws, is logged, and no PDF is opened.
                    long auxId = Long.parseUnsignedLong(idAcademia.toLowerCase(), 16);
                    // The name is the date without separators, for example the year followed by
                    // "03" and "05".
                    String auxNome = aux.get(Calendar.YEAR) + mes + dia;
                    new PDFTools(13, auxId, null, null, auxNome).showPDFUrl(this, stringUrl, this.caminhoPDF);
                } catch (Exception e) {
                    Log.d(TAG, String.valueOf(e.getMessage()));
                }
            }
        }

        // Every item, including the home-up arrow, is also passed to the superclass.
        return super.onOptionsItemSelected(item);
    }
}
