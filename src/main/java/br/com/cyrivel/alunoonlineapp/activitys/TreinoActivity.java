/*
 * Shows the student's prescribed workout. It first checks the student's status and the stored
 * workout. If either rules the workout out, it hides the header and exercise sections and shows a
 * blocking image. Otherwise it fills the header and builds one tab for each weekday that is
 * flagged and has exercises, then opens the first tab on or after today. The field stt carries the
 * outcome of onCreate to onCreateOptionsMenu, which offers the PDF menu only for a usable workout.
 * onOptionsItemSelected then requests a PDF either for the selected tab's day or for all days,
 * using day code 8.
 */
package br.com.cyrivel.alunoonlineapp.activitys;

import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.viewpager.widget.ViewPager;

import br.com.cyrivel.alunoonlineapp.DAO.AlunoDAO;
import br.com.cyrivel.alunoonlineapp.DAO.MinhaAcademiaDAO;
import br.com.cyrivel.alunoonlineapp.DAO.TreinoDAO;
import br.com.cyrivel.alunoonlineapp.MyApplication;
import br.com.cyrivel.alunoonlineapp.PDFTools;
import br.com.cyrivel.alunoonlineapp.R;
import br.com.cyrivel.alunoonlineapp.adapter.TreinoAdapter;
import br.com.cyrivel.alunoonlineapp.model.MinhaAcademia;
import br.com.cyrivel.alunoonlineapp.model.Treino;

import com.google.android.material.tabs.TabLayout;

import java.util.ArrayList;
import java.util.List;
import java.util.Objects;

import okhttp3.HttpUrl;

import org.joda.time.DateTime;
import org.joda.time.LocalDate;

public class TreinoActivity extends BaseActivity2 {
    /**
     * Holds the status from AlunoDAO, overwritten with "NAO_PRESCRITO" when there is no workout or
     * no usable day; onCreateOptionsMenu reads it to decide whether to show the menu.
     */
    String stt;
    TabLayout tabLayout;
    SharedPreferences sp;
    LinearLayout mLytCabecalho,mLytExercicios;
    /**
     * Parallel lists, so entry i of diasTreino and entry i of textosDias describe the same tab;
     * each add to diasTreino is followed by a pegaTexto call that adds the matching label.
     */
    List<String> diasTreino;
    List<String> textosDias;

    @Override
    protected void onCreate(Bundle savedInstanceState){
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_treino);
        sp = getSharedPreferences(MyApplication.nome_sharedPreferences, MODE_PRIVATE);
        ImageView mWaitImg = findViewById(R.id.trn_img_principal);
        AlunoDAO alunoDAO = new AlunoDAO(this);
        stt = alunoDAO.pegaStatus();
        // Locked or inactive students see only an image, nao_acesso for TRANCADO and nao_ativo for
        // INATIVO; returning here skips workout loading, so tabLayout stays unset.
        if(stt.equals("TRANCADO") || stt.equals("INATIVO")){
            mLytCabecalho = findViewById(R.id.trn_lnl_cabecalho);
            mLytCabecalho.setVisibility(View.GONE);
            mLytExercicios = findViewById(R.id.trn_lnl_exercicios);
            mLytExercicios.setVisibility(View.GONE);
            mWaitImg.setImageResource(stt.equals("TRANCADO") ? R.drawable.nao_acesso : R.drawable.nao_ativo);
            return;
        }
        TreinoDAO treinoDAO = new TreinoDAO(this);
        Treino treino = new Treino();
        // pegaTreinoDB fills the passed object in place, and a null workout code means no workout
        // is stored.
        treinoDAO.pegaTreinoDB(treino);
        if( treino.getCodigotreino() == null){
            stt = "NAO_PRESCRITO";
            mLytCabecalho = findViewById(R.id.trn_lnl_cabecalho);
            mLytCabecalho.setVisibility(View.GONE);
            mLytExercicios = findViewById(R.id.trn_lnl_exercicios);
            mLytExercicios.setVisibility(View.GONE);
            mWaitImg.setImageResource(R.drawable.nao_prescrito);
            return;
        }
        tabLayout = findViewById(R.id.trn_tabs);
        preencheCabecalho(treino,tabLayout);
        MinhaAcademiaDAO minhaAcademiaDAO = new MinhaAcademiaDAO(this);
        MinhaAcademia minhaAcademia = minhaAcademiaDAO.pegaDadosAcademiaDB();
        diasTreino = new ArrayList<>();
        textosDias = new ArrayList<>();
        // A day gets a tab only when its flag is "S" and TreinoDAO has exercises for its number,
        // with Sunday as 1 through Saturday as 7; Monday also accepts exercises stored under "0".
        // The order of these checks, Sunday to Saturday, is the tab order.
        if(treino.getDom().equals("S") && treinoDAO.temExercicio("1")) {
            diasTreino.add("DOM");
            pegaTexto("DOM",minhaAcademia);
        }
        if(treino.getSeg().equals("S") && (treinoDAO.temExercicio("2") || treinoDAO.temExercicio("0"))){
            diasTreino.add("SEG");
            pegaTexto("SEG",minhaAcademia);
        }
        if(treino.getTer().equals("S") && treinoDAO.temExercicio("3")){
            diasTreino.add("TER");
            pegaTexto("TER",minhaAcademia);
        }
        if(treino.getQua().equals("S") && treinoDAO.temExercicio("4")){
            diasTreino.add("QUA");
            pegaTexto("QUA",minhaAcademia);
        }
        if(treino.getQui().equals("S") && treinoDAO.temExercicio("5")){
            diasTreino.add("QUI");
            pegaTexto("QUI",minhaAcademia);
        }
        if(treino.getSex().equals("S") && treinoDAO.temExercicio("6")){
            diasTreino.add("SEX");
            pegaTexto("SEX",minhaAcademia);
        }
        if(treino.getSab().equals("S") && treinoDAO.temExercicio("7")){
            diasTreino.add("S\u00c1B");
            pegaTexto("S\u00c1B",minhaAcademia);
        }
        // With no qualifying day, stt hides the menu, but the header stays visible and no adapter
        // is attached.
        if(diasTreino.size() <= 0){
            stt = "NAO_PRESCRITO";
            return;
        }
        // The adapter receives only the page count; which day each page shows is not passed here.
        TreinoAdapter mTreinoadapter = new TreinoAdapter(getSupportFragmentManager(), diasTreino.size());
        ViewPager mExerciciosViewPager = findViewById(R.id.trn_container);
        // Keeps one page on each side of the current one alive while swiping.
        mExerciciosViewPager.setOffscreenPageLimit(1);
        mExerciciosViewPager.setAdapter(mTreinoadapter);
        tabLayout.setupWithViewPager(mExerciciosViewPager);
        boolean flagProximoTreino = false;
        int proximoTreino = 0;
        // Labels each tab, tags it with its weekday number for the PDF request, and picks the
        // first tab whose number is not before today. Example: tabs SEG(2), QUA(4), SEX(6) on a
        // Thursday give today 5, so SEX at position 2 is chosen. On a Saturday with no SÁB tab
        // nothing matches and position 0 stays selected.
        for(int i = 0;i < diasTreino.size(); i++){
            Objects.requireNonNull(tabLayout.getTabAt(i)).setText(textosDias.get(i));
            Objects.requireNonNull(tabLayout.getTabAt(i)).setTag(pegaIndex(diasTreino.get(i)));
            if(!flagProximoTreino && pegaIndex(diasTreino.get(i)) >= pegaDiaAtual()){
                flagProximoTreino = true;
                proximoTreino = i;
            }
        }
        mExerciciosViewPager.setCurrentItem(proximoTreino);
    }

    /**
     * Adds the tab label for a day code: the academy's custom name for that day, or the
     * three-letter code when the name is null or still the default full Portuguese name. An
     * unknown code adds nothing.
     */
    private void pegaTexto(String s,MinhaAcademia minhaAcademia) {
        switch (s){
            case "DOM":
                textosDias.add(minhaAcademia.getNome_domingo() == null || minhaAcademia.getNome_domingo().equals("Domingo") ? s: minhaAcademia.getNome_domingo());
                break;
            case "SEG":
                textosDias.add(minhaAcademia.getNome_segunda() == null || minhaAcademia.getNome_segunda().equals("Segunda") ? s : minhaAcademia.getNome_segunda());
                break;
            case "TER":
                textosDias.add(minhaAcademia.getNome_terca() == null || minhaAcademia.getNome_terca().equals("Ter\u00e7a") ? s: minhaAcademia.getNome_terca());
                break;
            case "QUA":
                textosDias.add(minhaAcademia.getNome_quarta() == null || minhaAcademia.getNome_quarta().equals("Quarta") ? s : minhaAcademia.getNome_quarta());
                break;
            case "QUI":
                textosDias.add(minhaAcademia.getNome_quinta() == null || minhaAcademia.getNome_quinta().equals("Quinta") ? s: minhaAcademia.getNome_quinta());
                break;
            case "SEX":
                textosDias.add(minhaAcademia.getNome_sexta() == null || minhaAcademia.getNome_sexta().equals("Sexta") ? s : minhaAcademia.getNome_sexta());
                break;
            case "S\u00c1B":
                textosDias.add(minhaAcademia.getNome_sabado() == null || minhaAcademia.getNome_sabado().equals("S\u00e1bado") ? s: minhaAcademia.getNome_sabado());
                break;
            default:
                break;
        }
    }

    /**
     * Fills the header with the trainer, start and end dates, re-evaluation date, goals and notes.
     * It colors the header and tabs by whether the re-evaluation date has passed.
     */
    private void preencheCabecalho(Treino treino,TabLayout tabLayout) {
        ((TextView) findViewById(R.id.trn_ttv_inputProfessor)).setText(treino.getAvaliador());
        ((TextView) findViewById(R.id.trn_ttv_inputInicio)).setText(ajustaData(treino.getData()));
        ((TextView) findViewById(R.id.trn_ttv_inputTermino)).setText(ajustaData(treino.getVal_treino()));
        TextView textoReavaliacao = findViewById(R.id.trn_ttv_inputReavaliacao);
        textoReavaliacao.setText(ajustaData(treino.getValidade()));
        // Both the text "null" and an empty string mean there is no re-evaluation date, so the
        // default colors are kept.
        if(!treino.getValidade().equals("null") && !treino.getValidade().equals("")){
            try{
                LocalDate reavaliacao = new LocalDate(treino.getValidade());
                mLytCabecalho = findViewById(R.id.trn_lnl_cabecalho);
                // Comparison is against today's local date, so a date equal to today is not before
                // and still counts as current.
                if(reavaliacao.isBefore(new LocalDate())){
                    mLytCabecalho.setBackgroundColor(ContextCompat.getColor(this,R.color.sincronizao_falha));
                    textoReavaliacao.setTextColor(ContextCompat.getColor(this,R.color.sincronizao_falha));
                    tabLayout.setTabTextColors(ContextCompat.getColor(this,android.R.color.white),ContextCompat.getColor(this,R.color.sincronizao_falha));
                    tabLayout.setSelectedTabIndicatorColor(ContextCompat.getColor(this,R.color.sincronizao_falha));
                }
                else{
                    // A date today or in the future uses the success colors, with black for the
                    // selected tab text and the indicator.
                    mLytCabecalho.setBackgroundColor(ContextCompat.getColor(this,R.color.sincronizao_sucesso));
                    textoReavaliacao.setTextColor(ContextCompat.getColor(this,R.color.sincronizao_sucesso));
                    tabLayout.setTabTextColors(ContextCompat.getColor(this,android.R.color.white),ContextCompat.getColor(this,android.R.color.black));
                    tabLayout.setSelectedTabIndicatorColor(ContextCompat.getColor(this,android.R.color.black));
                }
            }catch (Exception ignored){ }
        }
        ((TextView) findViewById(R.id.trn_ttv_inputObjetivos)).setText(treino.getObjetivo());
        ((TextView) findViewById(R.id.trn_ttv_inputObservacoes)).setText(treino.getObs());
    }

    /**
     * Maps a day code to the Sunday=1 … Saturday=7 numbering used by temExercicio and by the
     * dia_semana URL parameter; anything else gives 0.
     */
    private Integer pegaIndex(String s) {
        switch (s){
            case "DOM":
                return 1;
            case "SEG":
                return 2;
            case "TER":
                return 3;
            case "QUA":
                return 4;
            case "QUI":
                return 5;
            case "SEX":
                return 6;
            case "S\u00c1B":
                return 7;
            default:
                return 0;
        }
    }

    /**
     * Converts the Joda ISO weekday, where Monday is 1 and Sunday is 7, to the Sunday=1 scheme.
     * For example, Monday 1 becomes 2 and Sunday 7 becomes 1.
     */
    private int pegaDiaAtual() {
        switch (new DateTime().getDayOfWeek()){
            case 1:
                return 2;
            case 2:
                return 3;
            case 3:
                return 4;
            case 4:
                return 5;
            case 5:
                return 6;
            case 6:
                return 7;
            case 7:
                return 1;
            default:
                return 0;
        }
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu){
        // The menu is inflated only when stt is not one of the blocking states; returning false
        // shows no menu.
        if(!stt.equals("TRANCADO") && !stt.equals("INATIVO") && !stt.equals("NAO_PRESCRITO")) {
            getMenuInflater().inflate(R.menu.menu_treino, menu);
            return true;
        }
        return false;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // The academy ID and student code come from the app's shared preferences, and each
        // defaults to an empty string.
        String mParametroIdAcademia = sp.getString("IdAcademia", "");
        if(mParametroIdAcademia == null){
            return false;
        }
        String mParametroCodAluno = sp.getString("CodAluno", "");
        // Both the PDF generator URL and the base address for stored PDFs are built on the server
        // base returned by MyApplication.getIP().
        String urlTreino = MyApplication.getInstance().getIP() + "pdf/gerapdf_treino.php";
        String UrlEnderecoDeBase = MyApplication.getInstance().getIP() + "pdf/grf/examples/pdfs_imobile/";
        int itemId = item.getItemId();
        if (itemId == R.id.menu_treino_baixarDia) {
            int position = tabLayout.getSelectedTabPosition();
            // The tag set in onCreate holds the pegaIndex number as an Integer, unboxed here into
            // the day sent as dia_semana.
            int mNumDia = (int) Objects.requireNonNull(Objects.requireNonNull(tabLayout.getTabAt(position)).getTag());
            HttpUrl.Builder mBuilder = Objects.requireNonNull(HttpUrl.parse(urlTreino)).newBuilder();
            mBuilder.addQueryParameter("id_academia", mParametroIdAcademia);
            mBuilder.addQueryParameter("codAluno", mParametroCodAluno);
            mBuilder.addQueryParameter("dia_semana", String.valueOf(mNumDia));
            String UrlComParametros = mBuilder.build().toString();
            // PDFTools gets the day, the academy ID read as an unsigned hexadecimal long (for
            // example "1A" becomes 26), and the student code. A non-hex or empty ID makes
            // parseUnsignedLong throw NumberFormatException.
            PDFTools mPDFTools = new PDFTools(mNumDia, Long.parseUnsignedLong(mParametroIdAcademia.toLowerCase(), 16), mParametroCodAluno, null, null);
            mPDFTools.showPDFUrl(this, UrlComParametros, UrlEnderecoDeBase);
        } else if (itemId == R.id.menu_treino_baixarTodos) {
            HttpUrl.Builder mBuilder = Objects.requireNonNull(HttpUrl.parse(urlTreino)).newBuilder();
            mBuilder.addQueryParameter("id_academia", mParametroIdAcademia);
            mBuilder.addQueryParameter("codAluno", mParametroCodAluno);
            // Day code 8, outside the 1–7 weekday range, requests the workout for every day in one
            // PDF.
            mBuilder.addQueryParameter("dia_semana", "8");
            String UrlComParametros = mBuilder.build().toString();
            PDFTools mPDFTools = new PDFTools(8, Long.parseUnsignedLong(mParametroIdAcademia.toLowerCase(), 16), mParametroCodAluno, null, null);
            mPDFTools.showPDFUrl(this, UrlComParametros, UrlEnderecoDeBase);
        }
        // Both handled and unhandled items still fall through to the superclass, whose result is
        // returned.
        return super.onOptionsItemSelected(item);
    }
}
