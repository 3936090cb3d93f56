/*
 * Feeds a three-page ViewPager: page 0 is FinanceiroFragmentVencidas, page 1
 * FinanceiroFragmentRealizados and page 2 FinanceiroPrxContasFragment, each built by newInstance
 * with its page index and labelled by getPageTitle.
 */
package br.com.cyrivel.alunoonlineapp.adapter;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentStatePagerAdapter;

import br.com.cyrivel.alunoonlineapp.fragments.FinanceiroFragmentRealizados;
import br.com.cyrivel.alunoonlineapp.fragments.FinanceiroFragmentVencidas;
import br.com.cyrivel.alunoonlineapp.fragments.FinanceiroPrxContasFragment;

public class FinanceiroAdapter extends FragmentStatePagerAdapter {

    public FinanceiroAdapter(@NonNull FragmentManager fm) { super(fm); }

    @Override
    public Fragment getItem(int position) {

        Fragment fragment;

        // Any position other than 0 or 1 falls through to FinanceiroPrxContasFragment; with
        // getCount at 3, only position 2 reaches that branch when the pager calls it.
        if(position == 0) {
            fragment = FinanceiroFragmentVencidas.newInstance(position);
        } else
            if (position == 1){
                fragment = FinanceiroFragmentRealizados.newInstance(position);
            } else{
                fragment = FinanceiroPrxContasFragment.newInstance(position);
            }
        return fragment;
    }

    @Override
    public int getCount() {
        return 3;
    }

    @Override
    public CharSequence getPageTitle(int position) {
        switch (position) {
            case 0:
                return "Vencido";
            case 1:
                return "Realizado";
            case 2:
                return "A vencer";
            default:
                // Positions outside 0 to 2 get no title.
                return null;
        }
    }
}
