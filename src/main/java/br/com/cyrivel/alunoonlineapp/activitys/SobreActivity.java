/*
 * Shows the about screen, animating its three link images and filling in the version text.
 */
package br.com.cyrivel.alunoonlineapp.activitys;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import br.com.cyrivel.alunoonlineapp.R;

public class SobreActivity extends BaseActivity2 {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_sobre);

        ImageView imv = findViewById(R.id.sobre_img_politica);
        colocaAnimacao(imv);

        imv = findViewById(R.id.sobre_img_site);
        colocaAnimacao(imv);

        imv = findViewById(R.id.sobre_img_facebook);
        colocaAnimacao(imv);


        //preenche com a versão da aplicação
        TextView tv;
        tv = findViewById(R.id.sobre_ttv_versao);

        // Built from fixed literals, giving "v2.1.01 33"; it is not read from the package, so
        // changing the shown version means editing these values.
        String versao = String.format("v%s %s", "2.1.01", 33);

        tv.setText(versao);

    }

    /**
     * Public and taking a View so the layout can use it as a click handler; it only delegates to
     * the inherited vaiParaSite2.
     */
    public void vaiParaSite(View v) {
        vaiParaSite2(v);
    }
}
