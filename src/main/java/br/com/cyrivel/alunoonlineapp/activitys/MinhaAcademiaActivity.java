/*
 * Shows the gym's profile (logo, address, phone, opening hours, presentation, email, social links
 * and site) from the record returned by MinhaAcademiaDAO. Optional contact rows become visible
 * only when they have text, through exibir. The public view handlers take the text shown on screen
 * and open the dialer, an email chooser or the site. The logo comes from a file path kept in
 * shared preferences.
 */
package br.com.cyrivel.alunoonlineapp.activitys;

import android.Manifest;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.core.app.ActivityCompat;

import br.com.cyrivel.alunoonlineapp.DAO.MinhaAcademiaDAO;
import br.com.cyrivel.alunoonlineapp.MyApplication;
import br.com.cyrivel.alunoonlineapp.R;
import br.com.cyrivel.alunoonlineapp.model.MinhaAcademia;

import java.io.File;
import java.util.Objects;

public class MinhaAcademiaActivity extends BaseActivity2 {

    SharedPreferences sp;
    MinhaAcademia mnhAcd;
    /**
     * Set only when the record has a non-empty address; otherwise it stays empty.
     */
    String enderecoParaBusca = "";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_minha_academia);

        sp = getSharedPreferences(MyApplication.nome_sharedPreferences, Context.MODE_PRIVATE);

        ImageView img_logo = findViewById(R.id.acd_img_logo);

        // The logo is loaded from the "FotoLOGO" path only when that preference is non-empty and
        // the file exists. Otherwise the bundled default image is used.
        if (sp.contains("FotoLOGO") && !Objects.requireNonNull(sp.getString("FotoLOGO", "")).isEmpty()) {

            if (new File(Objects.requireNonNull(sp.getString("FotoLOGO", ""))).exists()) {
                img_logo.setImageURI(Uri.parse(sp.getString("FotoLOGO", "")));

            } else {
                img_logo.setImageResource(R.drawable.acd);
            }

        } else {
            img_logo.setImageResource(R.drawable.acd);
        }

        TextView ttv_endereco = findViewById(R.id.acd_ttv_inputEndereco);

        TextView ttv_telefone = findViewById(R.id.acd_ttv_inputTelefone);

        TextView ttv_apresentacao = findViewById(R.id.acd_ttv_inputApresentacao);

        TextView ttv_horario = findViewById(R.id.acd_ttv_inputHorario);

        TextView ttv_facebook = findViewById(R.id.acd_ttv_inputFacebook);

        TextView ttv_twitter = findViewById(R.id.acd_ttv_inputTwitter);

        TextView ttv_email = findViewById(R.id.acd_ttv_inputEmail);
        TextView ttv_site = findViewById(R.id.acd_ttv_inputSite);

        /** Instancia da DAO MinhaAcademiaDAO **/
        MinhaAcademiaDAO minhaAcademiaDAO = new MinhaAcademiaDAO(this);
        mnhAcd = new MinhaAcademia();
        // The new instance is replaced at once by the DAO result. A null result leaves every field
        // as the layout defines it.
        mnhAcd = minhaAcademiaDAO.pegaDadosAcademiaDB();

        if (mnhAcd != null) {

            if (mnhAcd.getEndereco() != null && !mnhAcd.getEndereco().equals("")) {
                enderecoParaBusca = mnhAcd.getEndereco();
                // The complement is added on a new line only when non-empty, e.g. "Rua A, 10" and
                // "Sala 2" give "Rua A, 10\nComp.: Sala 2". getComplemento must not return null
                // here.
                ttv_endereco.setText(mnhAcd.getEndereco() +
                        (!mnhAcd.getComplemento().isEmpty() ? "\nComp.: " + mnhAcd.getComplemento() : ""));
            }

            exibir(ttv_telefone, mnhAcd.getTelefone());
            // Hours and presentation are set directly, without hiding their rows when empty.
            ttv_horario.setText(mnhAcd.getHorario_funcionamento());
            ttv_apresentacao.setText(mnhAcd.getApresentacao());

            /* EMAIL */
            exibir(ttv_email, mnhAcd.getEmail());

            /* FACEBOOK */
            exibir(ttv_facebook, mnhAcd.getFacebook());

            /* TWITTER */
            exibir(ttv_twitter, mnhAcd.getTwitter());

            /* SITE */
            exibir(ttv_site, mnhAcd.getSite());
        }


    }

    public void vaiParaTelefone(View view) {

        // Without CALL_PHONE, permission is requested (request code 123) and the call is not made;
        // the user must tap again after granting.
        if (ActivityCompat.checkSelfPermission(this, Manifest.permission.CALL_PHONE) != PackageManager.PERMISSION_GRANTED) {

            ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.CALL_PHONE}, 123);

            return;
        }

        TextView ttv_telefone = findViewById(R.id.acd_ttv_inputTelefone);
        Intent intentCall = new Intent(Intent.ACTION_VIEW);
        intentCall.setData(Uri.parse("tel:" + ttv_telefone.getText()));
        startActivity(intentCall);
    }

    /**
     * Expects the TextView's parent to be a ConstraintLayout whose child at index 1 is an
     * ImageView. Null or empty text leaves the row as the layout defines it.
     */
    private void exibir(TextView textView, String text) {

        ConstraintLayout constraintLayout = (ConstraintLayout) textView.getParent();

        if (text != null && !text.equals("")) {
            constraintLayout.setVisibility(View.VISIBLE);
            textView.setText(text);
            colocaAnimacao(((ImageView) constraintLayout.getChildAt(1)));

        }
    }

    public void vaiParaSite(View view) {
        // Delegates to the inherited vaiParaSite2.
        vaiParaSite2(view);
    }

    public void vaiParaEmail(View view) {

        // Without a network, a toast is shown and no email intent is started.
        if (!app.isNetworkAvailable(this)) {
            Toast.makeText(this, getResources().getString(R.string.error_conexao_internet), Toast.LENGTH_LONG).show();
            return;
        }

        TextView ttv_email = findViewById(R.id.acd_ttv_inputEmail);
        // ACTION_SENDTO with a mailto: URI for the displayed address, prefilled subject and body,
        // offered through a chooser.
        Intent i = new Intent(Intent.ACTION_SENDTO);
        i.putExtra(Intent.EXTRA_SUBJECT, "Adicione o assunto");
        i.putExtra(Intent.EXTRA_TEXT, "Adicione seu texto ...");
        i.setData(Uri.parse("mailto:" + ttv_email.getText()));
        startActivity(Intent.createChooser(i, "Envio de e-mail"));

    }
}
