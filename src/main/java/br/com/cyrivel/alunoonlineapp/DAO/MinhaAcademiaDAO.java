/*
 * Stores the gym's settings in the config table and reads them back. The model's contact details,
 * weekday names, alert options for medical exams, physical assessments and birthdays, check-in
 * times and display flags become ContentValues for insertion, and each column written is read back
 * into a fresh model. The reader folds all rows into one object, so the table is in effect treated
 * as holding a single settings record. Errors in either direction are logged rather than thrown,
 * so callers get either no insert or a partly filled model.
 */
package br.com.cyrivel.alunoonlineapp.DAO;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import br.com.cyrivel.alunoonlineapp.MyApplication;
import br.com.cyrivel.alunoonlineapp.model.MinhaAcademia;

public class MinhaAcademiaDAO extends PrincipalDAO {

    private static final String TAG = "MNHACD_DAO";
    /**
     * Kept after being passed to PrincipalDAO only so that the error-log calls can receive it.
     */
    final Context context;

    public MinhaAcademiaDAO(Context context) {
        super(context);
        this.context = context;
    }

    /**
     * Builds the config row from the model: id and exibe_treino are put unchanged, and every other
     * value first passes through the inherited pegaString.
     */
    private ContentValues pegaDadosDaAcademia(MinhaAcademia academia) {
        ContentValues dados = new ContentValues();
        // These column names must match the ones read in pegaDadosAcademiaDB, because that method
        // looks up each one with getColumnIndexOrThrow and a missing name aborts the rest of the
        // read.
        dados.put("id", academia.getId());
        dados.put("fantasia", pegaString(academia.getFantasia()));
        dados.put("endereco", pegaString(academia.getEndereco()));
        dados.put("complemento", pegaString(academia.getComplemento()));
        dados.put("email", pegaString(academia.getEmail()));
        dados.put("telefone", pegaString(academia.getTelefone()));
        dados.put("facebook", pegaString(academia.getFacebook()));
        dados.put("twitter", pegaString(academia.getTwitter()));        
        dados.put("site", pegaString(academia.getSite()));
        dados.put("apresentacao", pegaString(academia.getApresentacao()));
        dados.put("horario_funcionamento", pegaString(academia.getHorario_funcionamento()));
        dados.put("nome_domingo", pegaString(academia.getNome_domingo()));
        dados.put("nome_segunda", pegaString(academia.getNome_segunda()));
        dados.put("nome_terca", pegaString(academia.getNome_terca()));
        dados.put("nome_quarta", pegaString(academia.getNome_quarta()));
        dados.put("nome_quinta", pegaString(academia.getNome_quinta()));
        dados.put("nome_sexta", pegaString(academia.getNome_sexta()));
        dados.put("nome_sabado", pegaString(academia.getNome_sabado()));
        dados.put("exibir_alerta_exame_medico", pegaString(academia.getExibir_alerta_exame_medico()));
        // Day counts such as this one are written through pegaString and read back with getString,
        // so they return to the model as text, not numbers.
        dados.put("dias_antes_venc_exame_medico", pegaString(academia.getDias_antes_venc_exame_medico()));
        dados.put("repetir_alerta_exame_medico", pegaString(academia.getRepetir_alerta_exame_medico()));
        dados.put("dias_apos_exame_medico", pegaString(academia.getDias_apos_exame_medico()));
        dados.put("exibir_apos_venc_exame_medico", pegaString(academia.getExibir_apos_venc_exame_medico()));
        dados.put("exibir_alerta_avl_fisica", pegaString(academia.getExibir_alerta_avl_fisica()));
        dados.put("dias_antes_venc_avl_fisica", pegaString(academia.getDias_antes_venc_avl_fisica()));
        dados.put("repetir_alerta_avl_fisica", pegaString(academia.getRepetir_alerta_avl_fisica()));
        dados.put("dias_apos_venc_avl_fisica", pegaString(academia.getDias_apos_venc_avl_fisica()));
        dados.put("exibir_apos_venc_avl_fisica", pegaString(academia.getExibir_apos_venc_avl_fisica()));
        dados.put("exibir_alerta_aniversario", pegaString(academia.getExibir_alerta_aniversario()));
        dados.put("mensagem_aniversario", pegaString(academia.getMensagem_aniversario()));
        dados.put("exibe_apenas_ultimo_pagto", pegaString(academia.getExibe_apenas_ultimo_pagto()));
        dados.put("tempo_fazer_checkin", pegaString(academia.getTempo_fazer_checkin()));
        dados.put("tempo_desfazer_checkin", pegaString(academia.getTempo_desfazer_checkin()));
        dados.put("comentar_aula", pegaString(academia.getComentar_aula()));
        // exibe_treino is the only setting read back with getInt; every other column, id included,
        // comes back through getString.
        dados.put("exibe_treino", academia.getExibe_treino());
        return dados;
    }

    /**
     * Appends a row without checking for an existing one. SQLiteDatabase.insert reports a failed
     * insert by returning -1 instead of throwing, and that value isn't used here, so the catch
     * sees only exceptions from building the values or opening the database.
     */
    public void insere(MinhaAcademia academia) {
        try {
            ContentValues dados = pegaDadosDaAcademia(academia);

            SQLiteDatabase banco = getWritableDatabase();

            banco.insert("config", null, dados);
        } catch (Exception e) {
            MyApplication.myPrintLog(TAG, "MinhaAcademiaDAO", "insere", e.getMessage(), true, this.context);
        }
    }

    /**
     * Always returns a model, never null: with an empty table it is a blank new MinhaAcademia, and
     * after a failure it holds whatever fields were set before the error.
     */
    public MinhaAcademia pegaDadosAcademiaDB() {
        MinhaAcademia academia = new MinhaAcademia();
        try {
            String sql = "SELECT * FROM config";
            SQLiteDatabase banco = getReadableDatabase();
            Cursor cursor = banco.rawQuery(sql, null);

            // Each row overwrites the same object, so with more than one row the last one read
            // wins; the query has no ORDER BY, so which row comes last is left to SQLite.
            while (cursor.moveToNext()) {
                // getColumnIndexOrThrow throws if a column is missing from config, which ends the
                // read through the catch and leaves the remaining fields unset.
                academia.setId(cursor.getString(cursor.getColumnIndexOrThrow("id")));
                academia.setFantasia(cursor.getString(cursor.getColumnIndexOrThrow("fantasia")));
                academia.setEndereco(cursor.getString(cursor.getColumnIndexOrThrow("endereco")));
                academia.setEmail(cursor.getString(cursor.getColumnIndexOrThrow("email")));
                academia.setTelefone(cursor.getString(cursor.getColumnIndexOrThrow("telefone")));
                academia.setFacebook(cursor.getString(cursor.getColumnIndexOrThrow("facebook")));
                academia.setTwitter(cursor.getString(cursor.getColumnIndexOrThrow("twitter")));
                academia.setSite(cursor.getString(cursor.getColumnIndexOrThrow("site")));
                academia.setApresentacao(cursor.getString(cursor.getColumnIndexOrThrow("apresentacao")));
                academia.setHorario_funcionamento(cursor.getString(cursor.getColumnIndexOrThrow("horario_funcionamento")));
                academia.setComplemento(cursor.getString(cursor.getColumnIndexOrThrow("complemento")));

                academia.setNome_domingo(cursor.getString(cursor.getColumnIndexOrThrow("nome_domingo")));
                academia.setNome_segunda(cursor.getString(cursor.getColumnIndexOrThrow("nome_segunda")));
                academia.setNome_terca(cursor.getString(cursor.getColumnIndexOrThrow("nome_terca")));
                academia.setNome_quarta(cursor.getString(cursor.getColumnIndexOrThrow("nome_quarta")));
                academia.setNome_quinta(cursor.getString(cursor.getColumnIndexOrThrow("nome_quinta")));
                academia.setNome_sexta(cursor.getString(cursor.getColumnIndexOrThrow("nome_sexta")));
                academia.setNome_sabado(cursor.getString(cursor.getColumnIndexOrThrow("nome_sabado")));
                academia.setExibir_alerta_exame_medico(cursor.getString(cursor.getColumnIndexOrThrow("exibir_alerta_exame_medico")));
                academia.setDias_antes_venc_exame_medico(cursor.getString(cursor.getColumnIndexOrThrow("dias_antes_venc_exame_medico")));
                academia.setRepetir_alerta_exame_medico(cursor.getString(cursor.getColumnIndexOrThrow("repetir_alerta_exame_medico")));
                academia.setDias_apos_exame_medico(cursor.getString(cursor.getColumnIndexOrThrow("dias_apos_exame_medico")));
                academia.setExibir_apos_venc_exame_medico(cursor.getString(cursor.getColumnIndexOrThrow("exibir_apos_venc_exame_medico")));
                academia.setExibir_alerta_avl_fisica(cursor.getString(cursor.getColumnIndexOrThrow("exibir_alerta_avl_fisica")));
                academia.setDias_antes_venc_avl_fisica(cursor.getString(cursor.getColumnIndexOrThrow("dias_antes_venc_avl_fisica")));
                academia.setRepetir_alerta_avl_fisica(cursor.getString(cursor.getColumnIndexOrThrow("repetir_alerta_avl_fisica")));
                academia.setDias_apos_venc_avl_fisica(cursor.getString(cursor.getColumnIndexOrThrow("dias_apos_venc_avl_fisica")));
                academia.setExibir_apos_venc_avl_fisica(cursor.getString(cursor.getColumnIndexOrThrow("exibir_apos_venc_avl_fisica")));
                academia.setExibir_alerta_aniversario(cursor.getString(cursor.getColumnIndexOrThrow("exibir_alerta_aniversario")));
                academia.setMensagem_aniversario(cursor.getString(cursor.getColumnIndexOrThrow("mensagem_aniversario")));
                academia.setExibe_apenas_ultimo_pagto(cursor.getString(cursor.getColumnIndexOrThrow("exibe_apenas_ultimo_pagto")));
                academia.setTempo_fazer_checkin(cursor.getString(cursor.getColumnIndexOrThrow("tempo_fazer_checkin")));
                academia.setTempo_desfazer_checkin(cursor.getString(cursor.getColumnIndexOrThrow("tempo_desfazer_checkin")));
                academia.setComentar_aula(cursor.getString(cursor.getColumnIndexOrThrow("comentar_aula")));
                // Read as an int to match the integer value that pegaDadosDaAcademia puts for this
                // column.
                academia.setExibe_treino(cursor.getInt(cursor.getColumnIndexOrThrow("exibe_treino")));
            }

            cursor.close();

        } catch (Exception e) {
            MyApplication.myPrintLog(TAG, "pegaDadosAcademiaDB", "insere", e.getMessage(), true, this.context);
        }
        return academia;
    }
}
