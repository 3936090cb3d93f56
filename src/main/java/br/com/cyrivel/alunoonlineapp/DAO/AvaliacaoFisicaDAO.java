/*
 * Persists physical assessment records in the "avlfisica" table and reads them back in three
 * shapes: the id of the highest-numbered assessment, one full record by id, and display labels for
 * a selection list. insere goes through pegaDadosAvlFisica, whose column names must match the ones
 * the readers ask for. Each public method logs failures through MyApplication with the stored
 * context and returns a default value instead of throwing.
 */
package br.com.cyrivel.alunoonlineapp.DAO;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import br.com.cyrivel.alunoonlineapp.MyApplication;
import br.com.cyrivel.alunoonlineapp.model.AvaliacaoFisica;

import java.util.ArrayList;
import java.util.List;

public class AvaliacaoFisicaDAO extends PrincipalDAO {

    private static final String TAG = "AVLFIS_DAO";

    final Context context;

    public AvaliacaoFisicaDAO(Context context) {
        super(context);
        this.context = context;
    }

    /**
     * Only id and data_avaliacao are stored as returned; every other field passes through the
     * parent's pegaString first.
     */
    private ContentValues pegaDadosAvlFisica(AvaliacaoFisica avaliacaoFisica){
        ContentValues dados = new ContentValues();

        dados.put("id", avaliacaoFisica.getId());
        dados.put("avaliador", pegaString(avaliacaoFisica.getAvaliador()));
        dados.put("data_avaliacao", avaliacaoFisica.getData_avaliacao());
        dados.put("num_avaliacao", pegaString(avaliacaoFisica.getNum_avaliacao()));
        dados.put("massa_corporal", pegaString(avaliacaoFisica.getMassa_corporal()));
        dados.put("estatura", pegaString(avaliacaoFisica.getEstatura()));
        dados.put("imc", pegaString(avaliacaoFisica.getImc()));
        dados.put("data_validade", pegaString(avaliacaoFisica.getData_validade()));
        dados.put("idade", pegaString(avaliacaoFisica.getIdade()));

        return dados;
    }

    /**
     * Failures are logged and not rethrown. A row that SQLiteDatabase.insert rejects returns -1
     * without throwing, and that value is not reported.
     */
    public void insere(AvaliacaoFisica avaliacaoFisica){
        try {
            ContentValues dados = pegaDadosAvlFisica(avaliacaoFisica);

            SQLiteDatabase db = getWritableDatabase();
            db.insert("avlfisica", null, dados);
        } catch (Exception e) {
            MyApplication.myPrintLog(TAG, "AvaliacaoFisicaDAO", "insere", e.getMessage(), true, context);
        }
    }

    /**
     * Returns 0 when the table is empty, when the id can't be parsed, or when the query fails, so
     * callers can't tell these cases from a record whose id is 0.
     */
    public int pegaIDUltAvl(){
        int id = 0;

        try {
            SQLiteDatabase db = getReadableDatabase();
            // Ordering follows SQLite's comparison of the stored num_avaliacao values. Because of
            // LIMIT 1, the loop below runs at most once.
            Cursor resultados = db.rawQuery("SELECT * FROM avlfisica ORDER BY num_avaliacao DESC LIMIT 1", null);

            while (resultados.moveToNext()) {
                // The id is read as text and then parsed, so a null or non-numeric id throws
                // NumberFormatException, which is caught and leaves 0.
                id = Integer.parseInt(resultados.getString(resultados.getColumnIndexOrThrow("id")));

            }
            resultados.close();
        } catch (Exception e) {
            MyApplication.myPrintLog(TAG, "AvaliacaoFisicaDAO", "pegaIDUltAvl", e.getMessage(), true, context);
        }
        return id;
    }

    /**
     * idAvl is bound as a query argument rather than joined into the SQL. With no matching row,
     * the result is a fresh AvaliacaoFisica holding its defaults.
     */
    public AvaliacaoFisica pegaDadosDB(String idAvl){
        AvaliacaoFisica avaliacaoFisica = new AvaliacaoFisica();

        try {
            SQLiteDatabase db = getReadableDatabase();

                String[] id = new String[1];
                id[0] = idAvl;
                Cursor resultados = db.rawQuery("SELECT * FROM avlfisica WHERE id = ?", id);
                while (resultados.moveToNext()) {
                    avaliacaoFisica.setId(resultados.getString(resultados.getColumnIndexOrThrow("id")));
                    avaliacaoFisica.setAvaliador(resultados.getString(resultados.getColumnIndexOrThrow("avaliador")));
                    avaliacaoFisica.setData_avaliacao(resultados.getString(resultados.getColumnIndexOrThrow("data_avaliacao")));
                    avaliacaoFisica.setNum_avaliacao(resultados.getString(resultados.getColumnIndexOrThrow("num_avaliacao")));
                    avaliacaoFisica.setMassa_corporal(resultados.getString(resultados.getColumnIndexOrThrow("massa_corporal")));
                    avaliacaoFisica.setEstatura(resultados.getString(resultados.getColumnIndexOrThrow("estatura")));
                    avaliacaoFisica.setImc(resultados.getString(resultados.getColumnIndexOrThrow("imc")));
                    avaliacaoFisica.setData_validade(resultados.getString(resultados.getColumnIndexOrThrow("data_validade")));
                    avaliacaoFisica.setIdade(resultados.getString(resultados.getColumnIndexOrThrow("idade")));

                }
                resultados.close();
        } catch (Exception e) {
            MyApplication.myPrintLog(TAG, "AvaliacaoFisicaDAO", "pegaDadosDB", e.getMessage(), true, context);
        }
        return avaliacaoFisica;
    }

    /**
     * Builds one label per record, highest id first, in the form: id, a space, num_avaliacao
     * followed by the ordinal sign, " - ", then the date after ajustaData. For example, id 7 with
     * num_avaliacao 3 yields "7 3ª - " followed by the adjusted date. If a row fails, the labels
     * already built are still returned.
     */
    public List<String> populaSpinner(){
        List<String> opcoes = new ArrayList<>();

        try {
            SQLiteDatabase db = getReadableDatabase();
            Cursor resultados = db.rawQuery("SELECT * FROM avlfisica ORDER BY id DESC", null);

            while (resultados.moveToNext()) {
                String texto = "";
                texto = texto + resultados.getString(resultados.getColumnIndexOrThrow("id"));
                texto = texto + " "
                        + resultados.getString(resultados.getColumnIndexOrThrow("num_avaliacao"))
                        + "ª" ;
                texto = texto + " - " + ajustaData(resultados.getString(resultados.getColumnIndexOrThrow("data_avaliacao")));

                opcoes.add(texto);
            }
            resultados.close();
        } catch (Exception e){
            MyApplication.myPrintLog(TAG, "AvaliacaoFisicaDAO", "populaSpinner", e.getMessage(), true, context);
        }
        return opcoes;
    }

}
