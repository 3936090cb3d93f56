/*
 * Shows a post's comments in a ListView: the list comes in an intent extra, an empty list takes
 * its place when the extra is missing, and the list goes with the app's shared preferences to
 * ComentariosPostAdapter, which draws each row.
 */
package br.com.cyrivel.alunoonlineapp.activitys;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.widget.ListView;

import br.com.cyrivel.alunoonlineapp.MyApplication;
import br.com.cyrivel.alunoonlineapp.R;
import br.com.cyrivel.alunoonlineapp.adapter.ComentariosPostAdapter;
import br.com.cyrivel.alunoonlineapp.model.Comentario;

import java.util.ArrayList;

/**
 * Lista os comentários de uma postagem do feed, recebidos do HomeAdapter no extra
 * EXTRA_COMENTARIOS.
 */
public class ComentariosPostActivity extends BaseActivity2 {

    public static final String EXTRA_COMENTARIOS = "extra_comentarios";

    @SuppressWarnings("unchecked")
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_comentarios_post);

        // The cast is unchecked because the extra comes back as Serializable. A missing extra
        // gives null, and the check below replaces it so the adapter never receives null.
        ArrayList<Comentario> comentarios = (ArrayList<Comentario>) getIntent().getSerializableExtra(EXTRA_COMENTARIOS);
        if (comentarios == null) {
            comentarios = new ArrayList<>();
        }

        SharedPreferences sp = getSharedPreferences(MyApplication.nome_sharedPreferences, Context.MODE_PRIVATE);

        ListView lstComentarios = findViewById(R.id.coment_lst_comentarios);
        lstComentarios.setAdapter(new ComentariosPostAdapter(this, this, comentarios, sp));
    }
}
