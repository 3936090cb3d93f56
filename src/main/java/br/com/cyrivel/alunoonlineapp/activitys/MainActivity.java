/*
 * Entry screen that either sends the user to login or shows the feed with a navigation drawer.
 * onCreate checks the "primeiroAcesso" flag first; when it is true or missing, it opens
 * LoginActivity and finishes before any layout is set. Otherwise it wires the toolbar toggle,
 * fills the drawer header from shared preferences and adds HomeFragment on first creation.
 * onNavigationItemSelected opens one screen per menu id, starts a sync, or logs off and returns to
 * login, then always closes the drawer.
 */
package br.com.cyrivel.alunoonlineapp.activitys;

import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.MenuItem;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.appcompat.app.ActionBarDrawerToggle;
import androidx.appcompat.widget.Toolbar;
import androidx.core.view.GravityCompat;
import androidx.drawerlayout.widget.DrawerLayout;

import com.google.android.material.navigation.NavigationView;

import br.com.cyrivel.alunoonlineapp.MyApplication;
import br.com.cyrivel.alunoonlineapp.R;
import br.com.cyrivel.alunoonlineapp.fragments.HomeFragment;
import br.com.cyrivel.alunoonlineapp.syncronize.Sincroniza;

/**
 * Tela inicial (launcher). Sem login feito (primeiroAcesso true ou ausente), abre o login.
 * Com login: o feed (HomeFragment) e o menu lateral, que abre as telas, sincroniza e faz logoff.
 */
public class MainActivity extends BaseActivity2 implements NavigationView.OnNavigationItemSelectedListener {

    private SharedPreferences sp;
    private DrawerLayout drawer;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        sp = getSharedPreferences(MyApplication.nome_sharedPreferences, MODE_PRIVATE);
        // Returning right after finish skips all view setup, so nothing below runs for a user who
        // has not logged in.
        if (sp.getBoolean("primeiroAcesso", true)) {
            startActivity(new Intent(this, LoginActivity.class));
            finish();
            return;
        }

        setContentView(R.layout.activity_main);

        Toolbar toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);

        drawer = findViewById(R.id.drawer_layout);
        ActionBarDrawerToggle toggle = new ActionBarDrawerToggle(this, drawer, toolbar, R.string.navigation_drawer_open, R.string.navigation_drawer_close);
        drawer.addDrawerListener(toggle);
        // syncState draws the toggle icon to match the drawer's current open or closed state.
        // Because the toggle is also registered as a listener, the icon follows later slides too.
        toggle.syncState();

        NavigationView navigationView = findViewById(R.id.nav_view);
        navigationView.setNavigationItemSelectedListener(this);

        // Cabeçalho do menu: foto, nome e e-mail do aluno.
        View header = navigationView.getHeaderView(0);
        // Name and e-mail default to empty text when they are not stored, so a missing key shows a
        // blank line instead of failing.
        carregaFotoAluno(header.findViewById(R.id.header_img_fotoAluno), sp);
        ((TextView) header.findViewById(R.id.header_ttv_nomeAluno)).setText(sp.getString("NomeAluno", ""));
        ((TextView) header.findViewById(R.id.header_ttv_emailAluno)).setText(sp.getString("EmailAluno", ""));

        // Recriada (recreate() após a sincronização), o FragmentManager já devolve o feed.
        if (savedInstanceState == null) {
            // On a recreated activity the restored fragment is already in the container, so adding
            // it again would stack a second HomeFragment.
            getSupportFragmentManager().beginTransaction().add(R.id.fragment_container, new HomeFragment()).commit();
        }
    }

    @Override
    public boolean onNavigationItemSelected(@NonNull MenuItem item) {
        int id = item.getItemId();

        if (id == R.id.nav_agenda) {
            startActivity(new Intent(this, AgendaCheckinActivity.class));
        } else if (id == R.id.nav_treino) {
            startActivity(new Intent(this, TreinoActivity.class));
        } else if (id == R.id.nav_avaliacao) {
            startActivity(new Intent(this, AvaliacaoFisicaActivity.class));
        } else if (id == R.id.nav_financeiro) {
            startActivity(new Intent(this, FinanceiroActivity.class));
        } else if (id == R.id.nav_academia) {
            startActivity(new Intent(this, MinhaAcademiaActivity.class));
        } else if (id == R.id.nav_perfil) {
            startActivity(new Intent(this, PerfilActivity.class));
        } else if (id == R.id.nav_timers) {
            startActivity(new Intent(this, TimersActivity.class));
        } else if (id == R.id.nav_configuracoes) {
            startActivity(new Intent(this, ConfiguracoesActivity.class));
        } else if (id == R.id.nav_sobre) {
            startActivity(new Intent(this, SobreActivity.class));
        } else if (id == R.id.nav_sincronizar) {
            // As tarefas mostram o progresso nesta tela e terminam em executaPosSincronizacao.
            new Sincroniza(this, this, sp.getString("IdAcademia", ""), sp.getString("CodAluno", "")).sincronizaGeral(new Object());
        } else if (id == R.id.nav_sair) {
            // Logoff runs before LoginActivity starts, and finish removes this screen so Back does
            // not return to the feed.
            executaLogoff(this);
            startActivity(new Intent(this, LoginActivity.class));
            finish();
        }

        // Reached for every item, including unknown ids, so the drawer always closes. Returning
        // true shows the item as selected.
        drawer.closeDrawer(GravityCompat.START);
        return true;
    }
}
