/*
 * Keeps the local MIDIA table of each exercise's media files (code, exercise code, extension,
 * last-change time) in step with the files held in the app's external Movies folder. insere adds a
 * row, or updates the time and extension when the code is already stored. pegaMidias and
 * pegaUltimaAlteracao read rows back. validaMidias compares an exercise's local row count with a
 * given list and, when they differ, hands every local file name to excluiMidias, which deletes
 * each file and then its row. Each data method catches the exceptions its queries raise and logs
 * them, so a failure shows up only as an empty result or no change.
 */
package br.com.cyrivel.alunoonlineapp.DAO;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.os.Environment;
import android.util.Log;

import br.com.cyrivel.alunoonlineapp.MyApplication;
import br.com.cyrivel.alunoonlineapp.model.Midia;

import java.io.File;

import org.json.JSONArray;
import org.json.JSONObject;

public class MidiaDAO extends PrincipalDAO {

    private static final String TAG = "MIDIA_DAO";
    /**
     * Table name used by the insert, delete and SELECT * statements; the other statements spell
     * MIDIA out in their SQL, so renaming the table means editing both.
     */
    private final String TABELA = "MIDIA";
    /**
     * Kept, besides being passed to PrincipalDAO, because excluiMidias needs it to find the media
     * folder and each error-log call takes it.
     */
    final Context context;

    public MidiaDAO(Context context) {
        super(context);
        this.context = context;
    }

    /**
     * Maps the four model fields onto the MIDIA column names; only the insert path of insere uses
     * it, while the update branch writes its own two columns.
     */
    private ContentValues pegaDados(Midia midia) {
        ContentValues dados = new ContentValues();
        dados.put("codigo", midia.getCodigo() );
        dados.put("codigo_exercicio", midia.getCodigo_exercicio() );
        dados.put("extensao", midia.getExtensao() );
        dados.put("ultima_alteracao", midia.getUltima_alteracao() );
        return dados;
    }

    /**
     * Upsert keyed on codigo: the existence check runs on the same handle that try-with-resources
     * closes when the method ends. A new code gets all four columns stored; an existing one has
     * only ultima_alteracao and extensao rewritten, so its codigo_exercicio stays as first stored.
     */
    public void insere(Midia midia) {
        try (SQLiteDatabase banco = getWritableDatabase()) {
            try {
                ContentValues dados = pegaDados(midia);

                // If the lookup itself fails, jaExiste reports false, so this falls through to
                // insertOrThrow, whose exception is then logged by the outer catch.
                boolean jaExiste = jaExiste(midia.getCodigo(), banco);

                if (!jaExiste) {
                    banco.insertOrThrow(TABELA, null, dados);

                    Log.d(TAG, "[MidiaDAO] > insere :: MÍDIA INSERIDA COM SUCESSO! " +
                                    midia.getCodigo_exercicio() + ": " + midia.getCodigo() + "." + midia.getExtensao() + " ["+ midia.getUltima_alteracao() +"]");
                }
                else {
                    // An empty date is stored as NULL rather than "", so pegaUltimaAlteracao later
                    // returns null for this row instead of the empty string.
                    try {
                        // Data vazia grava NULL
                        String dataHora = midia.getUltima_alteracao().isEmpty() ? null
                                : midia.getUltima_alteracao();
                        String sql = "UPDATE MIDIA SET ULTIMA_ALTERACAO = ?, EXTENSAO = ? WHERE CODIGO = ?";
                        banco.execSQL(sql, new Object[]{dataHora, midia.getExtensao(), midia.getCodigo()});

                        Log.d(TAG, "[MidiaDAO] > SQL :: "+ sql);
                    } catch (Exception e) {
                        Log.d(TAG, "[MidiaDAO] > insere > jaExiste > T/C :: " + e.getMessage());
                    }
                }
            }
            catch (Exception e) {
                MyApplication.myPrintLog(TAG,"MidiaDAO", "insere", e.getMessage(), true, this.context);
            }
        }
    }

    /**
     * Takes the caller's open database instead of opening its own, so insere checks and writes
     * through one handle; a query failure yields false rather than an exception.
     */
    private boolean jaExiste(String codigo_midia, SQLiteDatabase banco) {
        Cursor cursor = null;
        boolean existe;
        try {
            String sql = "SELECT CODIGO FROM MIDIA WHERE CODIGO = ?";
            String[] parametros = new String[]{codigo_midia};
            cursor = banco.rawQuery(sql, parametros);
            existe = cursor.getCount() > 0;

            cursor.close();
        } catch (Exception e) {
            MyApplication.myPrintLog(TAG, "MidiaDAO", "jaExiste", e.getMessage(), true, this.context);
            return false;
        } finally {
            if (cursor != null && !cursor.isClosed())
                cursor.close();
        }
        return existe;
    }

    /**
     * Returns "" both when no row has this code and when the query fails, so the two cases can't
     * be told apart; a row whose date column is NULL yields null.
     */
    public String pegaUltimaAlteracao(String codigo_midia) {
        String ultimaAlteracao = "";
        try (SQLiteDatabase banco = getReadableDatabase()) {
            try {
                String sql = "SELECT ultima_alteracao FROM MIDIA WHERE codigo = ?";
                String[] args = new String[]{codigo_midia};

                Cursor cursor = banco.rawQuery(sql, args);

                if (!cursor.moveToFirst()) {
                    cursor.close();
                    MyApplication.myPrintLog(TAG, "MidiaDAO", "pegaUltimaAlteracao", "NADA!!!", true, this.context);
                    return "";
                }

                ultimaAlteracao = cursor.getString(cursor.getColumnIndexOrThrow("ultima_alteracao"));
                cursor.close();

                MyApplication.myPrintLog(TAG, "MidiaDAO", "pegaUltimaAlteracao", "["+ ultimaAlteracao +"]", true, this.context);

            } catch (Exception e) {
                MyApplication.myPrintLog(TAG, "MidiaDAO", "pegaUltimaAlteracao", e.getMessage(), true, this.context);
                return "";
            }
        }
        return ultimaAlteracao;
    }

    /**
     * Builds {"midias": [...]} with one "codigo.extensao" name per row of the exercise, sorted by
     * codigo; for example, rows (10, mp4) and (12, gif) give {"midias":["10.mp4","12.gif"]}.
     * Returns null when the exercise has no rows or the query fails, never an empty array.
     */
    public JSONObject pegaMidias(String codigoExercicio) {
        JSONObject result;

        try (SQLiteDatabase banco = getReadableDatabase()) {
            try {
                String sql = "SELECT * FROM "+ TABELA +" WHERE CODIGO_EXERCICIO = ? ORDER BY CODIGO";

                String[] parametros = new String[]{codigoExercicio};

                Cursor cursor = banco.rawQuery(sql, parametros);

                if (cursor.getCount() <= 0) {
                    cursor.close();
                    return null;
                }

                result = new JSONObject();
                JSONArray midias = new JSONArray();

                while (cursor.moveToNext()) {
                    String codigoMidia = cursor.getString(cursor.getColumnIndexOrThrow("codigo"));
                    String extensao = cursor.getString(cursor.getColumnIndexOrThrow("extensao"));

                    String nomeMidia = codigoMidia +"."+ extensao;
                    midias.put(nomeMidia);
                    // Putting the same array again on each pass leaves a single "midias" key that
                    // holds the growing list.
                    result.put("midias", midias);
                }
                cursor.close();

            } catch (Exception e) {
                MyApplication.myPrintLog(TAG, "MidiaDAO", "pegaMidias", e.getMessage(), true, this.context);
                return null;
            }
        }

        return result;
    }

    /**
     * Only the counts are compared, not the names in midias. With 3 local rows and a 2-entry list,
     * all 3 local files and rows are passed on for deletion; with 0 local rows or equal counts,
     * nothing changes.
     */
    public void validaMidias (String codigoExercicio, JSONArray midias) {
        Log.d(TAG, "[MidiaDAO] > validaMidias");

        try (SQLiteDatabase banco = getReadableDatabase()) {
            try {
                String sql = "SELECT CODIGO, EXTENSAO FROM MIDIA WHERE CODIGO_EXERCICIO = ? ORDER BY ULTIMA_ALTERACAO";
                String[] parametros = {codigoExercicio};

                Cursor cursor = banco.rawQuery(sql, parametros);

                if (cursor.getCount() > 0 && cursor.getCount() != midias.length()) {
                    String[] nomeMidiasNoDB = new String[cursor.getCount()];

                    while (cursor.moveToNext()) {
                        String codigo = cursor.getString(cursor.getColumnIndexOrThrow("codigo"));
                        String extensao = cursor.getString(cursor.getColumnIndexOrThrow("extensao"));

                        // getPosition runs from 0 to count-1 as moveToNext advances, so it indexes
                        // the array sized from getCount directly.
                        nomeMidiasNoDB[cursor.getPosition()] = codigo +"."+ extensao;
                    }
                    // Passing null as the exercise code selects the by-name branch of
                    // excluiMidias, which deletes each file and then the row whose codigo is the
                    // name's text before its first dot.
                    excluiMidias(null, nomeMidiasNoDB);
                }
                cursor.close();
            }
            catch (Exception e) {
                MyApplication.myPrintLog(TAG, "MidiaDAO", "validaMidias", e.getMessage(), true, this.context);
            }
        }
    }

    /**
     * Works in two modes: with an exercise code it removes that exercise's files, otherwise it
     * removes the named files. In both modes a row is deleted only after its file existed and was
     * deleted, so a row whose file is already gone stays in the table.
     */
    public void excluiMidias(String codigoExercicio, String[] nomeMidias) {
        Log.d(TAG, "[MidiaDAO] > excluiMidias...");

        try {
            SQLiteDatabase banco = getWritableDatabase();
            File forlder = new File(String.valueOf(this.context.getExternalFilesDir(Environment.DIRECTORY_MOVIES)));

            if (codigoExercicio != null) {
                String codigoMidia;
                String extMidia;
                String nomeMidia;

                //--->> 1) Pegar matrizMidia referente a esse exercicio <<---//
                String sql = "SELECT CODIGO, EXTENSAO FROM "+ TABELA +" WHERE CODIGO_EXERCICIO = ?";
                String[] argumentos = new String[]{codigoExercicio};
                Cursor cursor = banco.rawQuery(sql, argumentos);

                while (cursor.moveToNext()) {
                    //--->> 2) Montar o caminho da midia no aparelho <<---//
                    codigoMidia = cursor.getString(cursor.getColumnIndexOrThrow("codigo"));
                    extMidia = cursor.getString(cursor.getColumnIndexOrThrow("extensao"));
                    nomeMidia = codigoMidia +"."+ extMidia;

                    //--->> 3) Excluir e atualizar o DB se detectado exclusao <<---//
                    File midiaApagar = new File(forlder, nomeMidia);
                    if (midiaApagar.exists() && midiaApagar.delete()) {
                        MyApplication.myPrintLog(TAG,"MidiaDAO", "excluiMidias > codigoExercicio > " + midiaApagar.getName(), null, true, this.context);

                        // Deletes every row of the exercise, not only the one matching this file,
                        // so later successful file deletions in the loop remove no further rows.
                        int linhas = banco.delete(TABELA, "CODIGO_EXERCICIO = ?", argumentos);
                        
                        if (linhas > 0) Log.d(TAG, "    CodigoExercicio: "+ codigoExercicio);
                    }
                }
                cursor.close();
            }
            else {
                //--->> 1) Excluir se detectada a exclusao <<---//
                if (nomeMidias != null && nomeMidias.length > 0) {
                    for (String nomeMidia : nomeMidias) {
                        File midiaApagar = new File(forlder, nomeMidia);
                        if (midiaApagar.exists() && midiaApagar.delete()) {
                            MyApplication.myPrintLog(TAG,"MidiaDAO", "excluiMidias > nomeMidias > " + midiaApagar.getName(), null, true, this.context);

                            // Keeps the text before the first dot as the code, e.g. "15.mp4" gives
                            // "15". The '@' swap is needed because split takes a regex, in which a
                            // bare "." matches any character.
                            String codigoMidia = nomeMidia.replace(".", "@").split("@")[0];
                            String[] argumentos = {codigoMidia};
                            int linhas = banco.delete(TABELA, "CODIGO = ?", argumentos);
                            
                            if (linhas > 0) Log.d(TAG, "    CodigoMidias: "+ codigoMidia);
                        }
                    }
                }
            }

        } catch (Exception e) {
            MyApplication.myPrintLog(TAG,"MidiaDAO", "excluiMidias", e.getMessage(), true, this.context);
        }
    }

    /**
     * Sets MIDIAS to 'N' on the TREINOEXERCICIO row whose CODIGO equals the given exercise code; a
     * failure is only logged.
     */
    public void atualizaMidiasDoTreinoExercicio(String codigoExercicio) {
        Log.d(TAG, "[MidiaDAO] > atualizaMidiasDoTreinoExercicio :: "+ codigoExercicio);

        try {
            SQLiteDatabase banco = getWritableDatabase();

            String sql = "UPDATE TREINOEXERCICIO SET MIDIAS = 'N' WHERE CODIGO = ?";
            banco.execSQL(sql, new Object[]{codigoExercicio});

            Log.d(TAG, "[MidiaDAO] > SQL :: "+ sql);
        } catch (Exception e) {
            MyApplication.myPrintLog(TAG,"MidiaDAO", "atualizaMidiasDoTreinoExercicio", e.getMessage(), true, this.context);
        }
    }
}
