package br.com.cyrivel.alunoonlineapp.activitys;

import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;

import br.com.cyrivel.alunoonlineapp.MyApplication;
import br.com.cyrivel.alunoonlineapp.R;

/**
 * Tela inicial (launcher). Sem login feito (primeiroAcesso true ou ausente), abre o login.
 */
public class MainActivity extends BaseActivity2 {

    private SharedPreferences sp;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        sp = getSharedPreferences(MyApplication.nome_sharedPreferences, MODE_PRIVATE);
        if (sp.getBoolean("primeiroAcesso", true)) {
            startActivity(new Intent(this, LoginActivity.class));
            finish();
            return;
        }

        setContentView(R.layout.activity_main);
    }
}
