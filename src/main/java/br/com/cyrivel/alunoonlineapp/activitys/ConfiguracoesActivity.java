/*
 * Edits three groups of shared-preference settings and offers the log file for sharing. onCreate
 * loads each stored value into its control before attaching that control's listener, so showing
 * the saved value does not write it back. Every later change is written at once with commit.
 * habilitaLembretes keeps the two reminder checkboxes enabled only while the main switch is on.
 * compartilhaLog sends the log through a FileProvider URI in a share chooser.
 */
package br.com.cyrivel.alunoonlineapp.activitys;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.text.Editable;
import android.text.TextWatcher;
import android.widget.Toast;

import androidx.core.content.FileProvider;

import br.com.cyrivel.alunoonlineapp.MyApplication;
import br.com.cyrivel.alunoonlineapp.databinding.ActivityConfiguracoesBinding;

import java.io.File;

/**
 * Configurações do aluno: lembretes das aulas (lidos pela agenda ao fazer o check-in), dias de
 * antecedência do alerta de contas (lido pelo alarme financeiro das 10:00) e o envio do arquivo
 * de log.
 */
public class ConfiguracoesActivity extends BaseActivity2 {

    private static final String TAG = "CONFIGURACOES";

    private SharedPreferences sp;
    private ActivityConfiguracoesBinding binding;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        binding = ActivityConfiguracoesBinding.inflate(getLayoutInflater());
        setContentView(binding.getRoot());

        sp = getSharedPreferences(MyApplication.nome_sharedPreferences, Context.MODE_PRIVATE);

        // Mesmos padrões (true) que a AgendaCheckinActivity usa ao ler os lembretes.
        binding.confSwtProximasAulas.setChecked(sp.getBoolean("lembrar_prx_aulas", true));
        binding.confCk1hora.setChecked(sp.getBoolean("lembrar_aula_1hora", true));
        binding.confCk30minutos.setChecked(sp.getBoolean("lembrar_aula_30min", true));
        // Sets the enabled state for the loaded switch value. The change listener is attached only
        // afterwards, so it would not run for this first state.
        habilitaLembretes(binding.confSwtProximasAulas.isChecked());

        binding.confSwtProximasAulas.setOnCheckedChangeListener((v, marcado) -> {
            // commit writes synchronously, so the value is stored before the checkboxes are
            // enabled or disabled.
            sp.edit().putBoolean("lembrar_prx_aulas", marcado).commit();
            habilitaLembretes(marcado);
        });
        binding.confCk1hora.setOnCheckedChangeListener((v, marcado) -> sp.edit().putBoolean("lembrar_aula_1hora", marcado).commit());
        binding.confCk30minutos.setOnCheckedChangeListener((v, marcado) -> sp.edit().putBoolean("lembrar_aula_30min", marcado).commit());

        // O MyReceiver lê "carencia_prxContas" como int, padrão 5.
        binding.confEdtDias.setText(String.valueOf(sp.getInt("carencia_prxContas", 5)));
        binding.confEdtDias.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {}

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {}

            @Override
            public void afterTextChanged(Editable s) {
                // Campo vazio ou inválido não altera o valor salvo.
                try {
                    // Runs on every edit, so typing "12" stores 1 and then 12. Clearing the field
                    // throws, which keeps the last stored number.
                    sp.edit().putInt("carencia_prxContas", Integer.parseInt(s.toString().trim())).commit();
                } catch (NumberFormatException ignorada) {
                }
            }
        });

        binding.configBtnCmpLog.setOnClickListener(v -> compartilhaLog());
    }

    /**
     * Os lembretes de 1 hora e 30 minutos só valem com o lembrete de próximas aulas ligado.
     */
    private void habilitaLembretes(boolean habilita) {
        binding.confCk1hora.setEnabled(habilita);
        binding.confCk30minutos.setEnabled(habilita);
    }

    /**
     * Compartilha o arquivo de log da academia (Documents/log_<IdAcademia>.txt) pelo FileProvider.
     */
    private void compartilhaLog() {
        try {
            // The file name comes from MyApplication.pegaNomeArquivoLog, using the same
            // preferences, inside the app's external Documents folder.
            File arquivoLog = new File(getExternalFilesDir(Environment.DIRECTORY_DOCUMENTS), MyApplication.pegaNomeArquivoLog(sp, this));

            if (!arquivoLog.exists()) {
                Toast.makeText(this, "Arquivo de log não encontrado.", Toast.LENGTH_LONG).show();
                return;
            }

            // The authority must match a FileProvider the app declares. getUriForFile throws
            // IllegalArgumentException otherwise, or when the file lies outside that provider's
            // configured paths, and that exception lands in the catch below.
            Uri uri = FileProvider.getUriForFile(this, "br.com.cyrivel.alunoonlineapp.fileProvider", arquivoLog);

            Intent intent = new Intent(Intent.ACTION_SEND);
            intent.setType("text/plain");
            intent.putExtra(Intent.EXTRA_STREAM, uri);
            intent.putExtra(Intent.EXTRA_SUBJECT, arquivoLog.getName());
            // Lets the receiving app read the content URI without any access to this app's
            // storage.
            intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);

            startActivityForResult(Intent.createChooser(intent, "Compartilhar log"), MyApplication.CODIGO_COMPARTILHAR_LOG);
        } catch (Exception e) {
            MyApplication.myPrintLog(TAG, getClass().getSimpleName(), "compartilhaLog", e.getMessage(), true, this);
        }
    }
}
