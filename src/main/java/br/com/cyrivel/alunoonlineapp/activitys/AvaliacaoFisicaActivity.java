/*
 * Shows a student's physical assessments. onCreate reads the student's status from AlunoDAO; a
 * locked or inactive student, or one with no assessment, gets the header and downloads sections
 * hidden and an explanatory image instead. Otherwise the spinner is filled from AvaliacaoFisicaDAO
 * entries, whose leading codes are kept in app.codigosAvls at the same index as the labels in
 * descricoes, and the latest assessment is loaded first. Each selection goes through
 * carregaAvaliacao, which fills the header via preencheCabecalho and attaches a new
 * AvaliacaoAdapter to the ViewPager that backs the tabs.
 */
package br.com.cyrivel.alunoonlineapp.activitys;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.viewpager.widget.ViewPager;

import br.com.cyrivel.alunoonlineapp.DAO.AlunoDAO;
import br.com.cyrivel.alunoonlineapp.DAO.AvaliacaoFisicaDAO;
import br.com.cyrivel.alunoonlineapp.MyApplication;
import br.com.cyrivel.alunoonlineapp.R;
import br.com.cyrivel.alunoonlineapp.adapter.AvaliacaoAdapter;
import br.com.cyrivel.alunoonlineapp.model.AvaliacaoFisica;

import com.google.android.material.tabs.TabLayout;

import java.text.DecimalFormat;
import java.util.List;

import org.joda.time.LocalDate;

public class AvaliacaoFisicaActivity extends BaseActivity2 {

    /**
     * Spinner labels, index-aligned with app.codigosAvls so a spinner position maps straight to an
     * assessment code.
     */
    public String[] descricoes;

    LinearLayout mLytCabecalho, mLytDownloads;
    ImageView mImg;
    TabLayout tabLayout;
    Spinner mSpinner;
    /**
     * Hides the base class's field of the same name; both are set from
     * MyApplication.getInstance().
     */
    MyApplication app = MyApplication.getInstance();

    SharedPreferences sp;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_avaliacao_fisica);
        sp = getSharedPreferences(MyApplication.nome_sharedPreferences, Context.MODE_PRIVATE);

        //Verifica o status atual do aluno.
        String status = new AlunoDAO(this).pegaStatus();

        mImg = findViewById(R.id.avlFis_img_principal);

        //Aluno trancado ou inativo não tem acesso à avaliação.
        if (status.equals("TRANCADO") || status.equals("INATIVO")) {
            // pegaStatus must not return null, since equals is called on it directly.
            esconde();
            if (status.equals("TRANCADO")) {
                mImg.setImageResource(R.drawable.nao_acesso);
            } else {
                mImg.setImageResource(R.drawable.nao_ativo);
            }
        } else {

            AvaliacaoFisicaDAO avlfisDAO = new AvaliacaoFisicaDAO(this);
            // A result of 0 is taken to mean the student has no assessment at all.
            int codigo = avlfisDAO.pegaIDUltAvl();

            if (codigo == 0) {
                esconde();
                mImg.setImageResource(R.drawable.nao_realizada);
            } else {
                // Clears any placeholder image so the assessment content is not covered.
                mImg.setImageDrawable(null);
                //Spinner

                List<String> lstSpinner = avlfisDAO.populaSpinner();
                // Both arrays are sized from the DAO list before the loop below fills them, so
                // index i refers to the same entry in the list, the codes and the labels.
                app.codigosAvls = new int[lstSpinner.size()];
                descricoes = new String[lstSpinner.size()];

                mSpinner = findViewById(R.id.spinner);
                mSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
                    @Override
                    public void onItemSelected(AdapterView<?> adapterView, View view, int i, long id) {
                        // Depends on the loop below having filled app.codigosAvls for every
                        // spinner position.
                        int codigoAvl = app.codigosAvls[mSpinner.getSelectedItemPosition()];
                        carregaAvaliacao(codigoAvl, avlfisDAO, mImg);
                    }

                    @Override
                    public void onNothingSelected(AdapterView<?> adapterView) {

                    }
                });


                for (int i = 0; i < lstSpinner.size(); i++) {
                    // Each entry is split on single spaces: token 0 must parse as an int (the
                    // code) and tokens 1 to 3 form the label, so "12 a b c" gives code 12 and
                    // label "a b c". Fewer than four tokens throws an index error, a non-numeric
                    // first token throws NumberFormatException, and any token past the fourth is
                    // dropped.
                    String[] parteIndividual = lstSpinner.get(i).split(" ");
                    app.codigosAvls[i] = Integer.parseInt(parteIndividual[0]);
                    descricoes[i] = parteIndividual[1].trim() + " " + parteIndividual[2].trim() + " " + parteIndividual[3].trim();
                }
                // The closed spinner uses the app's spinner_item layout, while the open list uses
                // the platform's dropdown item.
                ArrayAdapter<String> spinnerAdapter = new ArrayAdapter<>(this, R.layout.spinner_item, descricoes);
                spinnerAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
                mSpinner.setAdapter(spinnerAdapter);

                //Carrega a última avaliação (padrão de exibição).
                carregaAvaliacao(codigo, avlfisDAO, mImg);
            }

        }
    }


    /**
     * Looks up the header and downloads layouts, stores them in the fields and removes them from
     * the layout with GONE.
     */
    public void esconde() {
        mLytCabecalho = findViewById(R.id.avlFis_lnl_cabecalho);
        mLytCabecalho.setVisibility(View.GONE);
        mLytDownloads = findViewById(R.id.avlFis_lnl_downloads);
        mLytDownloads.setVisibility(View.GONE);
    }


    /**
     * Loads the record whose code is passed as a string, fills the header, then gives the pager a
     * new adapter on every call. The adapter receives no code, so the pages do not get the
     * selected assessment from this call.
     */
    public void carregaAvaliacao(int codigo, AvaliacaoFisicaDAO avlfisDAO, ImageView img) {

        AvaliacaoFisica aFisica = avlfisDAO.pegaDadosDB(String.valueOf(codigo));

        img.setImageDrawable(null);

        //Cabeçalho
        tabLayout = findViewById(R.id.avlFis_tabs);
        preencheCabecalho(aFisica, tabLayout);

        //Viewpager
        AvaliacaoAdapter adapter = new AvaliacaoAdapter(getSupportFragmentManager());
        ViewPager viewPager = findViewById(R.id.avlFis_container);
        viewPager.setAdapter(adapter);

        // Called after setAdapter so the tabs are built from the adapter's pages.
        tabLayout.setupWithViewPager(viewPager);

    }


    private void preencheCabecalho(AvaliacaoFisica aFisica, TabLayout tabLayout) {

        // One 1.5 s fade-in shared by every header field, so they all fade in together.
        Animation anim = AnimationUtils.loadAnimation(getBaseContext(), android.R.anim.fade_in);
        anim.setDuration(1500);

        //Professor
        TextView ttv_Professor = findViewById(R.id.avlFis_ttv_inputProfessor);
        ttv_Professor.setText(aFisica.getAvaliador());
        ttv_Professor.startAnimation(anim);
        //Data
        TextView ttv_data = findViewById(R.id.avlFis_ttv_inputData);
        ttv_data.setText(ajustaData(aFisica.getData_avaliacao()));
        ttv_data.startAnimation(anim);

        //Número.
        TextView ttv_numero = findViewById(R.id.avlFis_ttv_inputNumAvl);
        ttv_numero.setText(aFisica.getNum_avaliacao());
        ttv_numero.startAnimation(anim);

        //Validade.
        TextView ttv_validade = findViewById(R.id.avlFis_ttv_inputValidade);
        ttv_validade.setText(ajustaData(aFisica.getData_validade()));
        ttv_validade.startAnimation(anim);
        // The coloring only runs for a validity that is neither the text "null" nor empty. A parse
        // error falls into the empty catch and leaves the current colors. isBefore is strict, so
        // an assessment that expires today still counts as valid.
        if (!aFisica.getData_validade().equals("null") && !aFisica.getData_validade().isEmpty()) {
            try {
                LocalDate data_validade = new LocalDate(aFisica.getData_validade());
                LocalDate hoje = new LocalDate();
                mLytCabecalho = findViewById(R.id.avlFis_lnl_cabecalho);
                if (data_validade.isBefore(hoje)) {
                    mLytCabecalho.setBackgroundColor(getResources().getColor(R.color.sincronizao_falha));
                    ttv_validade.setTextColor(getResources().getColor(R.color.sincronizao_falha));
                    // Expired: unselected tabs are white, and the selected tab text and indicator
                    // use the failure color.
                    tabLayout.setTabTextColors(ContextCompat.getColor(this, android.R.color.white), getResources().getColor(R.color.sincronizao_falha));
                    tabLayout.setSelectedTabIndicatorColor(ContextCompat.getColor(this, R.color.sincronizao_falha));
                } else {
                    mLytCabecalho.setBackgroundColor(getResources().getColor(R.color.sincronizao_sucesso));
                    ttv_validade.setTextColor(getResources().getColor(R.color.sincronizao_sucesso));
                    // Still valid: unselected tabs are white, and the selected tab text and
                    // indicator are black.
                    tabLayout.setTabTextColors(getResources().getColor(android.R.color.white), getResources().getColor(android.R.color.black));
                    tabLayout.setSelectedTabIndicatorColor(getResources().getColor(android.R.color.black));
                }
            } catch (Exception e) {
            }
        }

        //Idade
        TextView ttv_idade = findViewById(R.id.avlFis_ttv_inputIdade);
        ttv_idade.setText(String.format("%s anos", aFisica.getIdade()));
        ttv_idade.startAnimation(anim);

        //Estatura
        TextView ttv_estatura = findViewById(R.id.avlFis_ttv_inputEstatura);
        DecimalFormat df = new DecimalFormat("#.00");
        // The exact text "0" shows as empty. Otherwise the value is parsed with a dot decimal and
        // formatted as "#.00" in the default locale, so "0.5" becomes ".50 m" (no leading zero)
        // and "1.7" becomes "1.70 m" or "1,70 m".
        ttv_estatura.setText(aFisica.getEstatura().equals("0") ? "" : df.format(Float.parseFloat(aFisica.getEstatura())) + " m");
        ttv_estatura.startAnimation(anim);

        //Massa Corporal
        TextView ttv_massa = findViewById(R.id.avlFis_ttv_inputMassa);
        ttv_massa.setText(aFisica.getMassa_corporal().equals("0") ? "" : df.format(Float.parseFloat(aFisica.getMassa_corporal())) + " Kg");
        ttv_massa.startAnimation(anim);

        //IMC
        TextView ttv_imc = findViewById(R.id.avlFis_ttv_inputIMC);
        // Must run before coloreIMC, because the color is chosen from the abbreviated text now
        // shown in the view.
        ttv_imc.setText(AbreviaTexto(aFisica.getImc()));
        ttv_imc.startAnimation(anim);
        coloreIMC(ttv_imc);

    }

    /**
     * Applies at most one replacement, and only when the full phrase is present: "Obesidade
     * Mórbida" becomes "Obes. Mórb.". Text that contains "Mórbida" without that phrase comes back
     * unchanged.
     */
    private String AbreviaTexto(String textoIMC) {
        if (textoIMC.contains("Mórbida")) {
            return textoIMC.replace("Obesidade Mórbida", "Obes. Mórb.");
        } else if (textoIMC.contains("Crônica")) {
            return textoIMC.replace("Desnutrição Crônica", "Desn. Crôn.");
        }
        return textoIMC;
    }

    /**
     * The order of checks matters: "Normal" wins first, then "Obes" or "Desn" give red, and only
     * after those does "eso" give orange. Text matching nothing keeps its current color.
     */
    private void coloreIMC(TextView textView) {
        String theText = textView.getText().toString();
        if (theText.contains("Normal")) {
            textView.setTextColor(ContextCompat.getColor(this, android.R.color.black));
        } else if (theText.contains("Obes") || theText.contains("Desn")) {
            textView.setTextColor(ContextCompat.getColor(this, android.R.color.holo_red_light));
        } else if (theText.contains("eso")) {
            textView.setTextColor(ContextCompat.getColor(this, android.R.color.holo_orange_light));
        } else if (theText.contains("Não")) {
            textView.setTextColor(ContextCompat.getColor(this, android.R.color.darker_gray));
        }
    }


}
