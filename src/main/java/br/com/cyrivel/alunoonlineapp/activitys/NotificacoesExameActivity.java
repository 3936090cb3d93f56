/*
 * Displays an exam notification, putting the intent extras "titulo" and "conteudo" into the title
 * and message TextViews.
 */
package br.com.cyrivel.alunoonlineapp.activitys;

import android.app.KeyguardManager;
import android.content.Context;
import android.os.Bundle;
import android.util.Log;
import android.widget.TextView;

import br.com.cyrivel.alunoonlineapp.R;

public class NotificacoesExameActivity extends BaseActivity2 {

    @Override
    protected void onCreate(final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_notificacoes_exame);

        KeyguardManager myKM = (KeyguardManager) getSystemService(Context.KEYGUARD_SERVICE);
        // If the keyguard is restricting input, finish() is called. Execution continues, and the
        // texts are set before the activity closes.
        if (myKM.inKeyguardRestrictedInputMode()) {
            Log.d("minha", " Fechando NotificacoesExameActivity...");

            this.finish();
        }


        TextView txtTitulo = findViewById(R.id.txtTitulo);
        TextView txtMensagem = findViewById(R.id.txtMensagem);

        txtTitulo.setText(getIntent().getStringExtra("titulo"));
        txtMensagem.setText(getIntent().getStringExtra("conteudo"));

    }
}
