/*
 * Shows the stored student's profile and lets the student change the password. onCreate wires the
 * toolbar and two buttons: one toggles the password panel, the other validates the new password,
 * checks connectivity and posts it on a worker thread to grava_senha.php with the academy id and
 * student code read from SharedPreferences. A successful reply sets the primeiroAcesso flag, opens
 * LoginActivity and closes this screen, while failures only log and show a toast. The header
 * colour follows the status from AlunoDAO, preencheDados copies the locally stored Aluno record
 * into the text views, and onResume reloads the photo.
 */
package br.com.cyrivel.alunoonlineapp.activitys;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.widget.Toolbar;

import br.com.cyrivel.alunoonlineapp.DAO.AlunoDAO;
import br.com.cyrivel.alunoonlineapp.MyApplication;
import br.com.cyrivel.alunoonlineapp.R;
import br.com.cyrivel.alunoonlineapp.model.Aluno;

import com.google.android.material.appbar.CollapsingToolbarLayout;

import java.util.Objects;

import okhttp3.FormBody;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

import org.joda.time.DateTime;

public class PerfilActivity extends BaseActivity2 {
    private final String TAG = "PerfilActivity";
    LinearLayout myLayout;
    EditText mSenha;
    ImageButton btnTrcSenha, btnSlvSenha;
    ImageView foto;
    Aluno aluno;
    AlunoDAO alunoDAO;
    SharedPreferences sp;
    SharedPreferences.Editor editor;
    /**
     * app is read when the activity object is constructed, and it must stay declared above
     * URL_GRV_SENHA because field initializers run in textual order and the URL needs it.
     */
    MyApplication app = MyApplication.getInstance();
    /**
     * The endpoint is fixed at construction by prefixing the base returned by app.getIP(), so a
     * base changed later is not picked up by this instance.
     */
    final String URL_GRV_SENHA = app.getIP() + "server/grava_senha.php";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_perfil);

        // sp is used by the save handler, the toolbar title and onResume, so it must be assigned
        // before any of them runs.
        sp = getSharedPreferences(MyApplication.nome_sharedPreferences, Context.MODE_PRIVATE);

        Toolbar toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        // requireNonNull throws at once if getSupportActionBar returns null instead of failing
        // later on the up arrow.
        Objects.requireNonNull(getSupportActionBar()).setDisplayHomeAsUpEnabled(true);
        CollapsingToolbarLayout collapsingToolbar = findViewById(R.id.toolbar_layout);

        myLayout = findViewById(R.id.prf_lnl_trocaSenha);
        mSenha = findViewById(R.id.prf_edt_senha);

        btnTrcSenha = findViewById(R.id.prf_btn_trocaSenha);
        btnTrcSenha.setOnClickListener(view -> {
            // Each tap flips the panel between visible and gone, and the field is cleared and the
            // keyboard hidden on both transitions, so a reopened panel starts empty.
            myLayout.setVisibility(myLayout.getVisibility() == View.VISIBLE ? View.GONE : View.VISIBLE);

            mSenha.setText("");
            hideKeyboard(getBaseContext(), mSenha);
        });

        btnSlvSenha = findViewById(R.id.prf_btn_salva_Senha);
        btnSlvSenha.setOnClickListener(view -> {

            // Only length is checked: "abc" (3 characters) shows the error and keeps focus on the
            // field, while "abcd" or longer goes on to the network step.
            if (mSenha.getText().length() < 4) {
                mSenha.setError(getString(R.string.error_invalid_password));
                mSenha.requestFocus();
            } else {

                // The connectivity check runs on the UI thread before any thread is started, so
                // without a network nothing is sent and only the toast appears.
                if (!app.isNetworkAvailable(PerfilActivity.this)) {
                    Toast.makeText(PerfilActivity.this, getResources().getString(R.string.error_conexao_internet), Toast.LENGTH_LONG).show();
                    return;
                }

                // The request runs on a new thread because OkHttp's execute blocks until a reply
                // or a timeout; every view or toast change afterwards goes back through
                // runOnUiThread.
                new Thread(() -> {
                    try {
                        OkHttpClient client;
                        try {
                            client = createMyClient(app.getTimeout(), app.getTimeout());
                        } catch (Exception ex) {
                            // falha ao criar o cliente: apenas registra, sem avisar o usuário
                            MyApplication.myPrintLog(TAG, getClass().getSimpleName(), "createMyClient", ex.getMessage(), true, PerfilActivity.this);
                            return;
                        }
                        // Missing preference keys fall back to an empty string, so the form is
                        // still sent with empty id_academia or codAluno; the password is read from
                        // the field at this moment.
                        RequestBody formBody = new FormBody.Builder()
                                .add("id_academia", Objects.requireNonNull(sp.getString("IdAcademia", "")))
                                .add("codAluno", Objects.requireNonNull(sp.getString("CodAluno", "")))
                                .add("nova_senha", mSenha.getText().toString())
                                .build();

                        Request request = new Request.Builder()
                                .url(URL_GRV_SENHA)
                                .post(formBody)
                                .build();

                        // A connection error or timeout throws here and lands in the outer catch,
                        // which logs it and shows the retry toast.
                        Response response = client.newCall(request).execute();

                        // Closing releases the connection; isSuccessful only checks that the
                        // status code is 200 to 299, so it can still be read after the body is
                        // closed.
                        response.close();
                        if (response.isSuccessful()) {
                            runOnUiThread(() -> {
                                Toast.makeText(PerfilActivity.this, "Senha alterada com sucesso!\n\nFoi realizado um logoff para que você possa usar a sua nova senha.", Toast.LENGTH_LONG).show();
                                myLayout.setVisibility(View.GONE);
                                hideKeyboard(getBaseContext(), mSenha);
                                editor = sp.edit();//fica no SharedPreferences para quando fizer o logoff dizer que é primeiro acesso
                                editor.putBoolean("primeiroAcesso", true);
                                editor.commit();//libera a edição e salva alterações

                                // finish removes the profile from the back stack, so pressing back
                                // on the login screen does not return here.
                                startActivity(new Intent(PerfilActivity.this, LoginActivity.class));//volta para a tela de login
                                finish();
                            });
                        } else {
                            // A non-2xx reply leaves the panel open with the typed password, so
                            // the user can simply tap save again.
                            Log.d("minha", "Erro ao tentar ALTERAR SENHA - isSuccessful()");
                            runOnUiThread(() -> {
                                Toast.makeText(getBaseContext(), "Não foi possível enviar sua nova senha!\n\nPor favor, tente novamente em alguns instantes.", Toast.LENGTH_LONG).show();
                            });
                        }
                    } catch (Exception ex) {
                        // Catches any exception from building the form or request as well as from
                        // executing it.
                        MyApplication.myPrintLog(TAG, getClass().getSimpleName(), "Exception", ex.getMessage(),true, PerfilActivity.this );
                        runOnUiThread(() -> {
                            Toast.makeText(getBaseContext(), "Não foi possível enviar sua nova senha!\n\nPor favor, tente novamente em alguns instantes.", Toast.LENGTH_LONG).show();
                        });
                    }
                }).start();
            }
        });



        alunoDAO = new AlunoDAO(PerfilActivity.this);

        // Each listed status uses one drawable for both the header background and the
        // collapsed-toolbar scrim; any other status removes the background and leaves the scrim as
        // the layout set it.
        switch (alunoDAO.pegaStatus()) {
            case "ATIVO":
                collapsingToolbar.setBackgroundResource(R.drawable.stt_ativo2);
                collapsingToolbar.setContentScrimResource(R.drawable.stt_ativo2);
                break;
            case "INATIVO":
                collapsingToolbar.setBackgroundResource(R.drawable.stt_inativo2);
                collapsingToolbar.setContentScrimResource(R.drawable.stt_inativo2);
                break;
            case "TRANCADO":
                collapsingToolbar.setBackgroundResource(R.drawable.stt_trancado2);
                collapsingToolbar.setContentScrimResource(R.drawable.stt_trancado2);
                break;
            default:
                collapsingToolbar.setBackground(null);
        }

        foto = findViewById(R.id.prf_img_foto);

        // Falls back to "Meu Perfil" when no student name was saved.
        collapsingToolbar.setTitle(sp.getString("NomeAluno", "Meu Perfil"));

        // The profile comes from the local database through AlunoDAO; no network request is made
        // to show it.
        aluno = alunoDAO.pegaDadosDB();
        preencheDados(aluno);

    }

    /**
     * Copies one Aluno record into the profile text views. Dependente, titular and último acesso
     * treat null, empty and the literal text "null" alike, while the other fields are read without
     * such checks.
     */
    private void preencheDados(Aluno dados) {
        TextView tv;

        //data_matricula - Aluno desde
        tv = findViewById(R.id.prf_ttv_inputAlunoDesde);
        tv.setText(ajustaData(dados.getData_matricula()));

        tv = findViewById(R.id.prf_ttv_inputDependente);
        // "S" shows "Sim" and any other non-empty value shows "Não"; a skipped value keeps the
        // layout's text.
        if (dados.getDependente() != null && !dados.getDependente().isEmpty() && !dados.getDependente().equals("null")) {
            tv.setText(String.format("%s", dados.getDependente().equals("S") ? "Sim" : "Não"));
        }

        //se o campo titular veio preenchido, significa que é um dependente, então preenche com o valor e deixa visivel
        tv = findViewById(R.id.prf_ttv_inputNomeDependente);
        // The titular name view is made visible only here, so for a record without titular it
        // keeps its layout visibility.
        if (dados.getTitular() != null && !dados.getTitular().isEmpty() && !dados.getTitular().equals("null")) {
            tv.setVisibility(View.VISIBLE);
            tv.setText(String.format("%s", dados.getTitular()));
        }

        //fim_contrato - Fim Contrato
        tv = findViewById(R.id.prf_ttv_inputContrato);
        tv.setText(ajustaData(dados.getFim_contrato()));


        //liberado_ate - Liberado até
        tv = findViewById(R.id.prf_ttv_inputLiberadoAte);
        tv.setText(ajustaData(dados.getLiberado_ate()));

        //ultimo_acesso - Último acesso
        tv = findViewById(R.id.prf_ttv_inputUltAcesso);

        if (dados.getUltimo_acesso() != null && !dados.getUltimo_acesso().isEmpty() && !dados.getUltimo_acesso().equals("null")) {
            // The value is expected as a date and a time separated by a space: the first token
            // goes through ajustaData and the second is appended after "às"; any further tokens
            // are dropped.
            String[] ulAcesso = dados.getUltimo_acesso().split(" ");
            tv.setText(String.format("%s às %s", ajustaData(ulAcesso[0]), ulAcesso[1]));
        } else {
            // Null, empty or "null" values are handed to ajustaData unchanged, so its handling
            // decides what is shown.
            tv.setText(ajustaData(dados.getUltimo_acesso()));
        }

        //modalidades - Modalidade
        tv = findViewById(R.id.prf_ttv_inputModalidade);
        tv.setText(dados.getModalidades());

        //val_exame_medico - Validade do exame médico
        tv = findViewById(R.id.prf_ttv_inputVldExame);
        tv.setText(ajustaData(dados.getVal_exame_medico()));

        tv = findViewById(R.id.prf_ttv_labelAssiduidade);
        try {

            //coloca no titulo da tela, o mes e o ano atual
            DateTime dateTime = new DateTime();
            // getMonthOfYear gives 1 to 12, which pegaMes turns into the month text for the label.
            String mes = pegaMes(dateTime.getMonthOfYear());
            String ano = String.valueOf(dateTime.getYear());
            // Appends to the label's current text, so a label reading "Assiduidade" becomes
            // "Assiduidade (month/year)"; preencheDados runs once per onCreate, so the suffix is
            // not added twice.
            tv.setText(String.format("%s (%s/%s)", tv.getText(), mes, ano));

        } catch (Exception e) {
            // mantém o título sem mês e ano
        }

        //pagto_recorrente - Pagmento recorrente
        tv = findViewById(R.id.prf_ttv_inputPgtRecorrente);
        // Only the exact value "S" shows "Sim"; anything else, including "s", shows "Não".
        tv.setText(dados.getPagto_recorrente().equals("S") ? "Sim" : "Não");


        //periodicidade - Periodicidade
        tv = findViewById(R.id.prf_ttv_inputPeriodicidade);
        if (!dados.getPeriodicidade().equals("") && !dados.getPeriodicidade().equals("null")) {
            // The value is a period in days mapped to a label, e.g. "30" parses to 30 and shows
            // "Mensal".
            int valor = Integer.parseInt(dados.getPeriodicidade());
            tv.setText(pegaPeriodicidade(valor));
        }

        //desconto - Desconto
        tv = findViewById(R.id.prf_ttv_inputDesconto);
        tv.setText(String.format("%s", dados.getDesconto().equals("S") ? "Sim" : "Não"));

        //convenio - Convênio
        tv = findViewById(R.id.prf_ttv_inputConvenio);
        // Empty stays empty and any other text is shown as stored.
        tv.setText(String.format("%s", dados.getConvenio().equals("") ? "" : dados.getConvenio()));

        //professor - Professor
        tv = findViewById(R.id.prf_ttv_inputProfessor);
        tv.setText(dados.getProfessor());

        //atendente - Atendente
        tv = findViewById(R.id.prf_ttv_inputAtendente);
        tv.setText(dados.getAtendente());

        //avaliador - Avaliador
        tv = findViewById(R.id.prf_ttv_inputAvaliador);
        tv.setText(dados.getAvaliador());


    }

    @Override
    protected void onResume() {
        super.onResume();
        // The photo is reloaded on every resume, not just in onCreate, so a photo changed while
        // this screen was in the background appears on return; foto and sp are already set because
        // onCreate runs first.
        carregaFotoAluno(foto, sp);
    }

    /*
     * hideKeyboard
     * Method to hide keyboard
     */
    private static void hideKeyboard(Context context, View view) {
        // A null InputMethodManager is skipped silently; the keyboard is hidden for the window
        // that holds the given view.
        InputMethodManager in = (InputMethodManager) context.getSystemService(INPUT_METHOD_SERVICE);
        if (in != null) {
            in.hideSoftInputFromWindow(view.getWindowToken(), 0);
        }
    }

    /**
     * Maps a period length in days to its label; only the exact values listed match, so 45 or 365
     * return "Não especificado".
     */
    private String pegaPeriodicidade(int periodicidade) {
        switch (periodicidade) {
            case 1:
                return "Diária";
            case 7:
                return "Semanal";
            case 15:
                return "Quinzenal";
            case 30:
                return "Mensal";
            case 60:
                return "Bimestral";
            case 90:
                return "Trimestral";
            case 120:
                return "Quadrimestral";
            case 150:
                return "Quimestral";
            case 180:
                return "Semestral";
            case 210:
                return "7 em 7 meses";
            case 240:
                return "Octomestral";
            case 270:
                return "9 em 9 meses";
            case 300:
                return "10 em 10 meses";
            case 330:
                return "11 em 11 meses";
            case 360:
                return "Anual";
        }

        return "Não especificado";
    }

}
