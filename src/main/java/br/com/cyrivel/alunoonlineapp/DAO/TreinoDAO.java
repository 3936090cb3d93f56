/*
 * Stores and reads one training plan and its exercises in the treino and treinoexercicio tables of
 * the database opened by PrincipalDAO. Insert methods map model objects to ContentValues and pass
 * text through pegaString. Read methods fill models from cursors: pegaExerciciosDB filters by
 * diasemana, and temExercicio counts a day's rows. Each public method catches exceptions and
 * reports them through MyApplication.myPrintLog with the stored context, so a failure shows as an
 * unchanged object, an empty list or false rather than an exception.
 */
package br.com.cyrivel.alunoonlineapp.DAO;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import br.com.cyrivel.alunoonlineapp.MyApplication;
import br.com.cyrivel.alunoonlineapp.model.ExerciciosTreino;
import br.com.cyrivel.alunoonlineapp.model.Treino;

import java.util.ArrayList;
import java.util.List;

public class TreinoDAO extends PrincipalDAO {

    private static final String TAG = "TREINO_DAO";
    /**
     * Kept only to pass to MyApplication.myPrintLog.
     */
    final Context context;

    public TreinoDAO(Context context) {

        super(context);
        this.context = context;
    }

    /**
     * codigotreino and the date fields are put unchanged, while text fields go through pegaString,
     * so "null" is stored as "". A null getter result throws there, and insereTreino's handler
     * logs it.
     */
    private ContentValues pegaDadosTreino(Treino treino){

            ContentValues dados = new ContentValues();

            dados.put("codigotreino",treino.getCodigotreino());
            dados.put("data",treino.getData());
            dados.put("avaliador",pegaString(treino.getAvaliador()));
            dados.put("validade",treino.getValidade());
            dados.put("objetivo",pegaString(treino.getObjetivo()));
            dados.put("obs",pegaString(treino.getObs()));
            dados.put("val_treino",treino.getVal_treino());
            dados.put("seg", pegaString(treino.getSeg()));
            dados.put("ter", pegaString(treino.getTer()));
            dados.put("qua",pegaString(treino.getQua()));
            dados.put("qui",pegaString(treino.getQui()));
            dados.put("sex",pegaString(treino.getSex()));
            dados.put("sab",pegaString(treino.getSab()));
            dados.put("dom",pegaString(treino.getDom()));

            return dados;
    }

    /**
     * Only ordem skips pegaString; a null value in any other field throws inside pegaString and is
     * logged by insereExercicios.
     */
    private ContentValues pegaDadosExercicios(ExerciciosTreino treino){

        ContentValues dados = new ContentValues();

        dados.put("codigo",pegaString(treino.getCodigo())); // campo novo na versão 23
        dados.put("diasemana",pegaString(treino.getDiasemana()));
        dados.put("ordem",treino.getOrdem());
        dados.put("exercicio",pegaString(treino.getExercicio()));
        dados.put("serie",pegaString(treino.getSerie()));
        dados.put("repeticao",pegaString(treino.getRepeticao()));
        dados.put("carga",pegaString(treino.getCarga()));
        dados.put("intervalo",pegaString(treino.getIntervalo()));
        dados.put("obs",pegaString(treino.getObs()));
        dados.put("midias",pegaString(treino.getMidias())); // campo novo na versão 23

        return dados;
    }

    public void insereTreino(Treino dados){

        try{

            ContentValues dadosTreino = pegaDadosTreino(dados);

            SQLiteDatabase db = getWritableDatabase();

            // insert returns -1 instead of throwing when a constraint fails, such as a duplicate
            // codigotreino, so that case reaches no log.
            db.insert("treino",null,dadosTreino);
        }
        catch (Exception e){
            MyApplication.myPrintLog(TAG,"TreinoDAO","insereTreino",e.getMessage(),true, context);
        }

    }

    public void insereExercicios(ExerciciosTreino dados){

        try{

            SQLiteDatabase db = getWritableDatabase();

            ContentValues dadosExercicio = pegaDadosExercicios(dados);

            // treinoexercicio has no key, so repeated calls with the same data store duplicate
            // rows.
            db.insert("treinoexercicio",null,dadosExercicio);
        }
        catch (Exception e){
            MyApplication.myPrintLog(TAG,"TreinoDAO","insereExercicios",e.getMessage(),true, context);
        }


    }

    /**
     * Fills the caller's object instead of returning one. Each row overwrites the previous values,
     * so with several rows the last one wins, and with no rows the object stays unchanged.
     */
    public void pegaTreinoDB(Treino treino) {

        try {

            SQLiteDatabase db = getReadableDatabase();
            String SQL = "SELECT * FROM treino";
            Cursor c = db.rawQuery(SQL, null);

            while (c.moveToNext()) {
                treino.setCodigotreino(c.getString(c.getColumnIndexOrThrow("codigotreino")));
                treino.setData(c.getString(c.getColumnIndexOrThrow("data")));
                treino.setAvaliador(c.getString(c.getColumnIndexOrThrow("avaliador")));
                treino.setValidade(c.getString(c.getColumnIndexOrThrow("validade")));
                treino.setObjetivo(c.getString(c.getColumnIndexOrThrow("objetivo")));
                treino.setObs(c.getString(c.getColumnIndexOrThrow("obs")));
                treino.setVal_treino(c.getString(c.getColumnIndexOrThrow("val_treino")));
                treino.setSeg(c.getString(c.getColumnIndexOrThrow("seg")));
                treino.setTer(c.getString(c.getColumnIndexOrThrow("ter")));
                treino.setQua(c.getString(c.getColumnIndexOrThrow("qua")));
                treino.setQui(c.getString(c.getColumnIndexOrThrow("qui")));
                treino.setSex(c.getString(c.getColumnIndexOrThrow("sex")));
                treino.setSab(c.getString(c.getColumnIndexOrThrow("sab")));
                treino.setDom(c.getString(c.getColumnIndexOrThrow("dom")));
            }
            c.close();
        }
        catch (Exception e){
            MyApplication.myPrintLog(TAG,"TreinoDAO","pegaTreinoDB",e.getMessage(),true, context);
        }

    }

    public List<ExerciciosTreino> pegaExerciciosDB(String dia) {

        List<ExerciciosTreino> lista = new ArrayList<>();

        try {

            String SQL;

            // Para o dia "2" traz também os exercícios com diasemana = 0.
            String [] argumentos;

            // Day "2" also returns rows with diasemana 0: dia "2" gives the arguments {"2","0"}
            // and two placeholders.
            if (dia.equals("2")){
                argumentos = new String[]{dia,"0"};
                SQL = "diasemana = ? or diasemana = ?";
            }
            else{
                argumentos = new String[]{dia};
                SQL = "diasemana = ?";
            }

            // Only fixed fragments are joined into the SQL; the day values are bound as
            // parameters.
            SQL = "SELECT * FROM treinoexercicio WHERE "+SQL+" ORDER BY ordem ASC";

            SQLiteDatabase db = getReadableDatabase();
            Cursor c = db.rawQuery(SQL, argumentos);

            while (c.moveToNext()) {

                ExerciciosTreino treino = new ExerciciosTreino();

                treino.setCodigo(c.getString(c.getColumnIndexOrThrow("codigo"))); // campo novo na versão 23
                treino.setDiasemana(c.getString(c.getColumnIndexOrThrow("diasemana")));
                treino.setOrdem(c.getInt(c.getColumnIndexOrThrow("ordem")));
                treino.setExercicio(c.getString(c.getColumnIndexOrThrow("exercicio")));
                treino.setSerie(c.getString(c.getColumnIndexOrThrow("serie")));
                treino.setRepeticao(c.getString(c.getColumnIndexOrThrow("repeticao")));
                treino.setCarga(c.getString(c.getColumnIndexOrThrow("carga")));
                treino.setIntervalo(c.getString(c.getColumnIndexOrThrow("intervalo")));
                treino.setObs(c.getString(c.getColumnIndexOrThrow("obs")));
                treino.setMidias(c.getString(c.getColumnIndexOrThrow("midias"))); // campo novo na versão 23

                lista.add(treino);

            }

            c.close();
        }
        catch (Exception e){
            MyApplication.myPrintLog(TAG,"TreinoDAO","pegaExerciciosDB",e.getMessage(),true, context);
        }

        // On an error, returns the rows added before it; the list may be empty but is never null.
        return lista;

    }

    public boolean temExercicio(String dia){

        boolean retorno = false;

        try {

            SQLiteDatabase db = getReadableDatabase();

            // COUNT always yields exactly one row, even with no match, so the single moveToNext
            // and the read of QTD succeed. Unlike pegaExerciciosDB, day "2" here counts only rows
            // whose diasemana is 2.
            String SQL = "SELECT COUNT(diasemana) as QTD FROM treinoexercicio WHERE diasemana = ?";

            String [] argumentos = new String[]{dia};

            Cursor c = db.rawQuery(SQL,argumentos);

            c.moveToNext();

            int total = c.getInt(c.getColumnIndexOrThrow("QTD"));

            c.close();

            if (total > 0) {
                retorno = true;
            }

        }
        catch (Exception e){
            MyApplication.myPrintLog(TAG,"TreinoDAO","temExercicio",e.getMessage(),true, context);
        }

        // Also false when the query throws.
        return retorno;
    }
}
