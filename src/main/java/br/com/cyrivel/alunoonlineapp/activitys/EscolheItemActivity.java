/*
 * Offers a fixed list of assessment items and returns the chosen one through the result code
 * alone, with no result intent.
 */
package br.com.cyrivel.alunoonlineapp.activitys;

import android.os.Bundle;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import br.com.cyrivel.alunoonlineapp.R;

/**
 * Lista os itens da avaliação física para o gráfico comparativo. O item escolhido volta como
 * resultCode = posição + 1 (o AvlFisicaFragment_Comparativos manda item = resultCode - 1);
 * voltar sem escolher dá RESULT_CANCELED (0), que é ignorado.
 */
public class EscolheItemActivity extends BaseActivity2 {

    // Na ordem em que a avaliação chega do servidor (avaliacao.php)
    private static final String[] ITENS = {"Massa corporal", "Estatura", "IMC"};

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_escolhe_item);

        ListView lista = findViewById(R.id.avlFisC_list_itens);
        lista.setAdapter(new ArrayAdapter<>(this, android.R.layout.simple_list_item_1, ITENS));

        lista.setOnItemClickListener((parent, view, position, id) -> {
            // Adding 1 keeps the first item (position 0) from returning 0, which is
            // RESULT_CANCELED. "IMC", at position 2, returns 3.
            setResult(position + 1);
            finish();
        });
    }
}
