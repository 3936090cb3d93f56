/*
 * Feeds a ViewPager with one fragment per exercise media file, capped at three pages. getItem
 * picks the fragment class by position and passes it the file name from the JSON array, together
 * with the academy and exercise codes. getCount limits the pager to whichever is smaller, the
 * array length or the cap.
 */
package br.com.cyrivel.alunoonlineapp.adapter;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentStatePagerAdapter;

import br.com.cyrivel.alunoonlineapp.fragments.MidiaFragment1;
import br.com.cyrivel.alunoonlineapp.fragments.MidiaFragment2;
import br.com.cyrivel.alunoonlineapp.fragments.MidiaFragment3;

import org.json.JSONArray;

/**
 * Uma página por mídia do exercício, no máximo 3. Cada item do array é o nome do arquivo
 * ("15.mp4", "16.jpg"), do servidor ou do banco local.
 */
public class MidiasAdapter extends FragmentStatePagerAdapter {

    private static final int MAX_MIDIAS = 3;

    private final JSONArray midias;
    private final String idAcademia;
    private final String codigoExercicio;

    public MidiasAdapter(@NonNull FragmentManager fm, JSONArray midias, String idAcademia, String codigoExercicio) {
        super(fm);
        this.midias = midias;
        this.idAcademia = idAcademia;
        this.codigoExercicio = codigoExercicio;
    }

    @NonNull
    @Override
    public Fragment getItem(int position) {

        // optString gives an empty string instead of throwing when the entry is missing, though
        // getCount already keeps positions inside the array.
        String nomeArquivo = midias.optString(position);

        // A posição também diz qual fragment toca o vídeo primeiro (MidiasActivity.mPosition)
        if (position == 0) {
            return MidiaFragment1.newInstance(position, nomeArquivo, idAcademia, codigoExercicio);
        } else if (position == 1) {
            return MidiaFragment2.newInstance(position, nomeArquivo, idAcademia, codigoExercicio);
        } else {
            // Every position from 2 on maps here; with the cap of three, only position 2 reaches
            // it.
            return MidiaFragment3.newInstance(position, nomeArquivo, idAcademia, codigoExercicio);
        }
    }

    @Override
    public int getCount() {
        return Math.min(midias.length(), MAX_MIDIAS);
    }
}
