/*
 * Shows the student's finance screen, with a layout chosen by the status read through AlunoDAO.
 * "INATIVO" hides the tabs and shows a not-active image. Any other status fills a ViewPager with
 * FinanceiroAdapter's pages and binds the tabs to it. The options menu comes from menu_financeiro.
 */
package br.com.cyrivel.alunoonlineapp.activitys;

import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.ImageView;

import androidx.appcompat.widget.Toolbar;
import androidx.viewpager.widget.ViewPager;

import br.com.cyrivel.alunoonlineapp.DAO.AlunoDAO;
import br.com.cyrivel.alunoonlineapp.R;
import br.com.cyrivel.alunoonlineapp.adapter.FinanceiroAdapter;

import com.google.android.material.tabs.TabLayout;

import java.util.Objects;

public class FinanceiroActivity extends BaseActivity2 {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_financeiro);
        Toolbar toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        // Shows the Up arrow on the toolbar set just above.
        Objects.requireNonNull(getSupportActionBar()).setDisplayHomeAsUpEnabled(true);

        AlunoDAO dao = new AlunoDAO(this);

        String status = dao.pegaStatus();

        // An exact, case-sensitive match; any other status gets the tabs.
        if (status.equals("INATIVO")){

            TabLayout tabLayout = findViewById(R.id.tabs);
            tabLayout.setVisibility(View.GONE);
            ImageView imagem = findViewById(R.id.fin_img_principal);
            imagem.setImageResource(R.drawable.nao_ativo);

        } else {
            FinanceiroAdapter adapter = new FinanceiroAdapter(getSupportFragmentManager());

            ViewPager viewPager = findViewById(R.id.container);

            // Keeps one page on each side of the current one alive.
            viewPager.setOffscreenPageLimit(1);
            viewPager.setAdapter(adapter);

            TabLayout tabLayout = findViewById(R.id.tabs);
            // Tabs are created from the adapter's pages and follow swipes.
            tabLayout.setupWithViewPager(viewPager);
        }
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.menu_financeiro, menu);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Handle action bar item clicks here. The action bar will
        // automatically handle clicks on the Home/Up button, so long
        // as you specify a parent activity in AndroidManifest.xml.
        int id = item.getItemId();

        //noinspection SimplifiableIfStatement
        if (id == R.id.action_settings) {
            // Consumes the settings click without doing anything.
            return true;
        }

        return super.onOptionsItemSelected(item);
    }
}
