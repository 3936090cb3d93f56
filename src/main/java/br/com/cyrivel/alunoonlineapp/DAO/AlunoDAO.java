/*
 * Stores and reads the student record kept in the local "aluno" table. pegaDadosDoAluno turns an
 * Aluno into column values for insere. pegaDadosDB rebuilds an Aluno from the table, and
 * pegaStatus derives a status label from that rebuilt object. Each public method logs failures
 * through MyApplication, using the context given to the constructor. The public methods catch
 * those failures in their own try blocks and return a default instead of throwing, except where a
 * step sits outside its try.
 */
package br.com.cyrivel.alunoonlineapp.DAO;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import br.com.cyrivel.alunoonlineapp.MyApplication;
import br.com.cyrivel.alunoonlineapp.model.Aluno;

public class AlunoDAO extends PrincipalDAO {

    /**
     * Tag passed first to each log call made by this class.
     */
    private static final String TAG = "ALUNO_DAO";

    /**
     * Kept so the log calls can receive it; the same context is also handed to the parent DAO.
     */
    final Context context;

    public AlunoDAO(Context context) {
        super(context);
        this.context = context;
    }

    /**
     * Maps each Aluno getter to the column of the same name. Most text fields go through the
     * parent's pegaString before being stored, while the rest are put as returned. These column
     * names must match the ones pegaDadosDB reads back.
     */
    private ContentValues pegaDadosDoAluno(Aluno aluno){
        ContentValues dados = new ContentValues();

        dados.put("id", aluno.getId());
        dados.put("nome", aluno.getNome());
        dados.put("ativo", aluno.getAtivo());
        dados.put("data_nascimento", aluno.getData_nascimento());
        dados.put("data_matricula", aluno.getData_matricula());
        dados.put("senha", aluno.getSenha());
        dados.put("data_trancamento", aluno.getData_trancamento());
        dados.put("liberado_ate", aluno.getLiberado_ate());
        dados.put("caminho_foto", pegaString(aluno.getCaminho_foto()));
        dados.put("dependente", pegaString(aluno.getDependente()));
        dados.put("titular", pegaString(aluno.getTitular()));
        dados.put("fim_contrato", aluno.getFim_contrato());
        dados.put("ultimo_acesso", aluno.getUltimo_acesso());
        dados.put("modalidades", pegaString(aluno.getModalidades()));
        dados.put("val_exame_medico", pegaString(aluno.getVal_exame_medico()));
        dados.put("assiduidade", pegaString(aluno.getAssiduidade()));
        dados.put("pagto_recorrente", pegaString(aluno.getPagto_recorrente()));
        dados.put("periodicidade", pegaString(aluno.getPeriodicidade()));
        dados.put("desconto", pegaString(aluno.getDesconto()));
        dados.put("convenio", pegaString(aluno.getConvenio()));
        dados.put("professor", pegaString(aluno.getProfessor()));
        dados.put("atendente", pegaString(aluno.getAtendente()));
        dados.put("avaliador", pegaString(aluno.getAvaliador()));
        dados.put("oque_pode_ver", pegaString(aluno.getOQue_pode_ver()));
        dados.put("cont_mens_atrasadas", aluno.getCont_mens_atrasadas());

        return dados;
    }

    /**
     * Failures while opening the database or building the values are logged and not rethrown, so
     * the caller gets no signal. SQLiteDatabase.insert reports a rejected row by returning -1
     * instead of throwing, and that value is not read here.
     */
    public void insere(Aluno aluno){
        try {
            ContentValues dados = pegaDadosDoAluno(aluno);

            SQLiteDatabase db = getWritableDatabase();
            db.insert("aluno", null, dados);
        } catch (Exception e) {
            MyApplication.myPrintLog(TAG, "AlunoDAO", "insere", e.getMessage(), true, context);
        }
    }

    /**
     * Returns a new Aluno filled from the "aluno" table. With an empty table, or when the query
     * fails, the object comes back holding only its defaults.
     */
    public Aluno pegaDadosDB(){
        Aluno aluno = new Aluno();

            // Opened outside the try, so a failure to open the database propagates to the caller
            // instead of being logged here.
            SQLiteDatabase db = getReadableDatabase();
            try {
                Cursor resultados = db.rawQuery("SELECT * FROM aluno", null);

                // Every row overwrites the fields of the same object, so when the table holds
                // several rows the last one read wins.
                while (resultados.moveToNext()) {
                    aluno.setNome(resultados.getString(resultados.getColumnIndexOrThrow("nome")));
                    aluno.setAtivo(resultados.getString(resultados.getColumnIndexOrThrow("ativo")));
                    aluno.setData_nascimento(resultados.getString(resultados.getColumnIndexOrThrow("data_nascimento")));
                    aluno.setData_matricula(resultados.getString(resultados.getColumnIndexOrThrow("data_matricula")));
                    aluno.setSenha(resultados.getString(resultados.getColumnIndexOrThrow("senha")));
                    aluno.setData_trancamento(resultados.getString(resultados.getColumnIndexOrThrow("data_trancamento")));
                    aluno.setLiberado_ate(resultados.getString(resultados.getColumnIndexOrThrow("liberado_ate")));
                    aluno.setCaminho_foto(resultados.getString(resultados.getColumnIndexOrThrow("caminho_foto")));
                    aluno.setDependente(resultados.getString(resultados.getColumnIndexOrThrow("dependente")));
                    aluno.setTitular(resultados.getString(resultados.getColumnIndexOrThrow("titular")));
                    aluno.setFim_contrato(resultados.getString(resultados.getColumnIndexOrThrow("fim_contrato")));
                    aluno.setUltimo_acesso(resultados.getString(resultados.getColumnIndexOrThrow("ultimo_acesso")));
                    aluno.setModalidades(resultados.getString(resultados.getColumnIndexOrThrow("modalidades")));
                    aluno.setVal_exame_medico(resultados.getString(resultados.getColumnIndexOrThrow("val_exame_medico")));
                    aluno.setAssiduidade(resultados.getString(resultados.getColumnIndexOrThrow("assiduidade")));
                    aluno.setPagto_recorrente(resultados.getString(resultados.getColumnIndexOrThrow("pagto_recorrente")));
                    aluno.setPeriodicidade(resultados.getString(resultados.getColumnIndexOrThrow("periodicidade")));
                    aluno.setDesconto(resultados.getString(resultados.getColumnIndexOrThrow("desconto")));
                    aluno.setConvenio(resultados.getString(resultados.getColumnIndexOrThrow("convenio")));
                    aluno.setProfessor(resultados.getString(resultados.getColumnIndexOrThrow("professor")));
                    aluno.setAtendente(resultados.getString(resultados.getColumnIndexOrThrow("atendente")));
                    aluno.setAvaliador(resultados.getString(resultados.getColumnIndexOrThrow("avaliador")));
                    aluno.setOQue_pode_ver(resultados.getString(resultados.getColumnIndexOrThrow("oque_pode_ver")));
                    // The only column read as an int; every other field is read as text.
                    aluno.setCont_mens_atrasadas(resultados.getInt(resultados.getColumnIndexOrThrow("cont_mens_atrasadas")));
                }
                resultados.close();
            } catch (Exception e) {
                MyApplication.myPrintLog(TAG, "AlunoDAO", "pegaDadosDB", e.getMessage(), true, context);
            }

        return aluno;
    }

    /**
     * A lock date takes precedence over the active flag. After that, "S" gives ATIVO and "N" gives
     * INATIVO, and any other flag, including null, leaves the empty string. For example, an empty
     * lock date with ativo "N" gives INATIVO, while any other lock date gives TRANCADO whatever
     * ativo holds.
     */
    public String pegaStatus(){
        String status = "";

        try {
            Aluno aluno = pegaDadosDB();
            if (aluno != null){
                // A lock date that is null, empty, or equal to the literal below counts as not
                // locked.
                if (aluno.getData_trancamento() != null && !aluno.getData_trancamento().isEmpty()
                        && !aluno.getData_trancamento().equals("1899-12-30")) {
                    status = "TRANCADO";
                } else if (aluno.getAtivo() != null && aluno.getAtivo().equals("S")) {
                    status = "ATIVO";
                } else if (aluno.getAtivo() != null && aluno.getAtivo().equals("N")) {
                    status = "INATIVO";
                }
            }
            return status;
        } catch (Exception e){
            MyApplication.myPrintLog(TAG, "AlunoDAO", "pegaStatus", e.getMessage(), true, context);
            return "";
        }
    }

}
