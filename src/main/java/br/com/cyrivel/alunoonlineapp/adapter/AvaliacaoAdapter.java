/*
 * Feeds a two-page ViewPager: page 0 is AvlFisicaFragment_Resultados and page 1
 * AvlFisicaFragment_Comparativos, each built by its newInstance factory with its page index, while
 * getPageTitle returns the matching tab labels.
 */
package br.com.cyrivel.alunoonlineapp.adapter;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentStatePagerAdapter;

import br.com.cyrivel.alunoonlineapp.fragments.AvlFisicaFragment_Comparativos;
import br.com.cyrivel.alunoonlineapp.fragments.AvlFisicaFragment_Resultados;

public class AvaliacaoAdapter extends FragmentStatePagerAdapter {

    public AvaliacaoAdapter(@NonNull FragmentManager fm) { super(fm); }

    @Override
    public Fragment getItem(int position) {

        Fragment fragment = null;

        // Because getCount is 2, the pager only asks for positions 0 and 1, so the final branch
        // returns a blank Fragment only when a caller passes some other index.
        if(position == 0) {
            fragment = AvlFisicaFragment_Resultados.newInstance(position);
        } else if (position == 1){
            fragment = AvlFisicaFragment_Comparativos.newInstance(position);
        } else {
            return new Fragment();
        }

        return fragment;
    }

    @Override
    public int getCount() {
        return 2;
    }

    @Override
    public CharSequence getPageTitle(int position) {
        switch (position) {
            case 0:
                return "Resultados";
            case 1:
                return "Comparativos";
            default:
                return null;
        }
    }
}
