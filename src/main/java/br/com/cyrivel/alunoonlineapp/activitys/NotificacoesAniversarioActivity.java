/*
 * Displays a notification's title and body, taken from the intent extras "titulo" and "conteudo",
 * using the exam notification layout.
 */
package br.com.cyrivel.alunoonlineapp.activitys;

import android.app.KeyguardManager;
import android.content.Context;
import android.os.Bundle;
import android.util.Log;
import android.widget.TextView;

import br.com.cyrivel.alunoonlineapp.R;

public class NotificacoesAniversarioActivity extends BaseActivity2 {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_notificacoes_exame);

        KeyguardManager myKM = (KeyguardManager) getSystemService(Context.KEYGUARD_SERVICE);
        // While the keyguard restricts input, the screen asks to close. onCreate keeps running, so
        // the texts are still set before the activity finishes.
        if (myKM.inKeyguardRestrictedInputMode()) {
            Log.d("minha", " Fechando NotificacoesAniversarioActivity...");

            this.finish();
        }


        TextView txtTitulo = findViewById(R.id.txtTitulo);
        TextView txtMensagem = findViewById(R.id.txtMensagem);

        txtTitulo.setText(getIntent().getStringExtra("titulo"));
        txtMensagem.setText(getIntent().getStringExtra("conteudo"));

    }
}
