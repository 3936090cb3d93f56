/*
 * Supplies one TreinoFragment per training day to a pager, each known only by its position. The
 * page count is fixed when the adapter is built, so a different number of days needs a new
 * adapter.
 */
package br.com.cyrivel.alunoonlineapp.adapter;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentStatePagerAdapter;

import br.com.cyrivel.alunoonlineapp.fragments.TreinoFragment;

/**
 * Uma aba por dia de treino. O TreinoActivity conta os dias (só entra o dia marcado "S" que tem
 * exercícios) e depois dá o texto e o dia (tag) de cada aba, por isso aqui não há getPageTitle.
 */
public class TreinoAdapter extends FragmentStatePagerAdapter {

    private final int qtdDias;

    public TreinoAdapter(@NonNull FragmentManager fm, int qtdDias) {
        super(fm);
        this.qtdDias = qtdDias;
    }

    @NonNull
    @Override
    public Fragment getItem(int position) {
        // O fragment acha o dia pela tag da aba desta posição
        return TreinoFragment.newInstance(position);
    }

    @Override
    public int getCount() {
        return qtdDias;
    }
}
