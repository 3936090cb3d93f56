/*
 * Finds the before and after photos of one assessment by scanning the app's external Pictures
 * folder, then loads each match into its ImageView by file path. A photo that is not found leaves
 * its view as it is in the layout.
 */
package br.com.cyrivel.alunoonlineapp.activitys;

import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.widget.ImageView;

import br.com.cyrivel.alunoonlineapp.MyApplication;
import br.com.cyrivel.alunoonlineapp.R;

import java.io.File;

/**
 * Mostra as fotos de antes e depois da avaliação "codAvl", baixadas na sincronização
 * (antes_..._<codAvl>.jpg e depois_..._<codAvl>.jpg na pasta de imagens do app).
 */
public class FotosActivity extends BaseActivity2 {

    private static final String TAG = "FotosActivity";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_fotos);

        String codAvl = getIntent().getStringExtra("codAvl");

        ImageView imgAntes = findViewById(R.id.fts_img_antes);
        ImageView imgDepois = findViewById(R.id.fts_img_depois);

        try {
            // Mesma pasta e mesma regra de nome que o AvlFisicaFragment_Comparativos usa
            File dir = new File(String.valueOf(getExternalFilesDir(Environment.DIRECTORY_PICTURES)));
            // listFiles returns null when the folder is missing or cannot be read, so that case is
            // logged and the screen stays without images.
            File[] arquivos = dir.listFiles();
            if (arquivos == null) {
                MyApplication.myPrintLog(TAG, getClass().getSimpleName(), "onCreate", "Nao foi possivel ler: " + dir.getPath(), true, this);
                return;
            }

            for (File f : arquivos) {
                // "_<codAvl>." evita que a avaliação 42 pegue a foto da 142
                if (!f.getName().contains("_" + codAvl + "."))
                    continue;

                // Only the prefix decides which view gets the file. If several files match the
                // same prefix, the last one listed is shown.
                if (f.getName().startsWith("antes_"))
                    imgAntes.setImageURI(Uri.parse(f.getPath()));
                else if (f.getName().startsWith("depois_"))
                    imgDepois.setImageURI(Uri.parse(f.getPath()));
            }
        } catch (Exception e) {
            MyApplication.myPrintLog(TAG, getClass().getSimpleName(), "onCreate", e.getMessage(), true, this);
        }
    }
}
