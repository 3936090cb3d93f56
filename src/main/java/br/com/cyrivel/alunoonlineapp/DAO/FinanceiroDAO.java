/*
 * Stores payment records in the "financeiro" table and lists them as overdue, paid or upcoming.
 * Unpaid rows are recognised by data_pagamento holding the text "null". Due dates are compared as
 * text against today's date formatted as "yyyy-MM-dd". For the paid and upcoming lists,
 * exibeApenasUltimo reads the config table on every call and, when its flag is set, cuts the
 * result to one row. Each public method logs failures through MyApplication with the stored
 * context and returns what it has instead of throwing.
 */
package br.com.cyrivel.alunoonlineapp.DAO;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import br.com.cyrivel.alunoonlineapp.MyApplication;
import br.com.cyrivel.alunoonlineapp.model.Financeiro;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Locale;

public class FinanceiroDAO extends PrincipalDAO {

    private static final String TAG = "FINAN_DAO";

    final Context context;

    public FinanceiroDAO(Context context) {
        super(context);
        this.context = context;
    }

    /**
     * Values are put as returned, with no pegaString step. data_pagamento must hold the text
     * "null" for an unpaid row, or the unpaid filters below won't match it.
     */
    private ContentValues pegaDadosDaConta(Financeiro financeiro) {
        ContentValues dados = new ContentValues();

        dados.put("codigo", financeiro.getCodigo());
        dados.put("vencimento", financeiro.getVencimento());
        dados.put("valor", financeiro.getValor());
        dados.put("data_pagamento", financeiro.getData_pagamento());
        dados.put("valor_pago", financeiro.getValor_pago());
        dados.put("tipo", financeiro.getTipo());

        return dados;
    }

    /**
     * filtro 0 lists overdue unpaid rows, oldest first. 1 lists paid rows, latest due date first.
     * 2 lists unpaid rows due today or later, soonest first. Any other value leaves the cursor
     * null, so moveToNext throws, the exception is logged, and an empty list comes back.
     */
    public List<Financeiro> pegaContasDB(int filtro){
        List<Financeiro> financeiros = new ArrayList<>();

            try {
                SQLiteDatabase db = getReadableDatabase();
                // Zero-padded year-month-day text sorts in date order. That is what lets the < and
                // >= comparisons on vencimento act as date comparisons, as long as vencimento is
                // stored in the same format.
                String dataHoje = new SimpleDateFormat("yyyy-MM-dd", Locale.getDefault()).format(new Date());

                Cursor resultados = null;

                if(filtro == 0){ // Vencidas
                    // The argument "null" is bound as a four-letter string, so this matches rows
                    // whose data_pagamento holds that text, not SQL NULL. Overdue means due
                    // strictly before today; a row due today falls under filtro 2 instead.
                    resultados = db.rawQuery("SELECT * FROM financeiro WHERE data_pagamento = ? AND vencimento < ? ORDER BY vencimento ASC",
                            new String[]{"null", dataHoje});
                } else if(filtro == 1){ // Pagas
                    // With the config flag set, only the paid row with the latest due date is
                    // returned.
                    if(exibeApenasUltimo()){
                        resultados = db.rawQuery("SELECT * FROM financeiro WHERE data_pagamento <> ? ORDER BY vencimento DESC LIMIT 1",
                                new String[]{"null"});
                    } else {
                        // The <> comparison leaves out rows whose data_pagamento is SQL NULL as
                        // well as those holding the text "null".
                        resultados = db.rawQuery("SELECT * FROM financeiro WHERE data_pagamento <> ? ORDER BY vencimento DESC",
                                new String[]{"null"});
                    }
                } else if(filtro == 2){ // Prx. Vencimento
                    if(exibeApenasUltimo()){
                        resultados = db.rawQuery("SELECT * FROM financeiro WHERE data_pagamento = ? AND vencimento >= ? ORDER BY vencimento ASC LIMIT 1",
                                new String[]{"null", dataHoje});
                    } else {
                        resultados = db.rawQuery("SELECT * FROM financeiro WHERE data_pagamento = ? AND vencimento >= ? ORDER BY vencimento ASC",
                                new String[]{"null", dataHoje});
                    }
                }

                // Builds one new Financeiro per row, keeping the order of the query.
                while (resultados.moveToNext()) {
                    Financeiro financeiro = new Financeiro();
                    financeiro.setCodigo(resultados.getInt(resultados.getColumnIndexOrThrow("codigo")));
                    financeiro.setVencimento(resultados.getString(resultados.getColumnIndexOrThrow("vencimento")));
                    financeiro.setValor(resultados.getDouble(resultados.getColumnIndexOrThrow("valor")));
                    financeiro.setData_pagamento(resultados.getString(resultados.getColumnIndexOrThrow("data_pagamento")));
                    financeiro.setValor_pago(resultados.getDouble(resultados.getColumnIndexOrThrow("valor_pago")));
                    financeiro.setTipo(resultados.getString(resultados.getColumnIndexOrThrow("tipo")));

                    financeiros.add(financeiro);
                }
                resultados.close();
            } catch (Exception e) {
                MyApplication.myPrintLog(TAG, "FinanceiroDAO", "pegaContasDB", e.getMessage(), true, context);
            }

        return financeiros;
    }

    /**
     * Failures are logged and not rethrown; the -1 that insert returns for a rejected row is not
     * checked.
     */
    public void insere(Financeiro financeiro){
        try {
            ContentValues dados = pegaDadosDaConta(financeiro);

            SQLiteDatabase db = getWritableDatabase();
            db.insert("financeiro", null, dados);
        } catch (Exception e) {
            MyApplication.myPrintLog(TAG, "FinanceiroDAO", "insere", e.getMessage(), true, context);
        }
    }

    /**
     * Returns the same rows as pegaContasDB with filtro 2, including the one-row cut from config.
     * ORDER BY with no direction sorts ascending, so the soonest due date comes first.
     */
    public List<Financeiro> pegaPrxsVencimentos(){
        List<Financeiro> financeiros = new ArrayList<>();

        try {
            String dataHoje = new SimpleDateFormat("yyyy-MM-dd", Locale.getDefault()).format(new Date());

            Cursor resultados = null;

            // Evaluated before either query runs, so this call opens its own cursor on config
            // first.
            if (exibeApenasUltimo()){
                resultados = getReadableDatabase().rawQuery("SELECT * FROM financeiro WHERE data_pagamento = ? AND vencimento >= ? ORDER BY vencimento LIMIT 1",
                        new String[] {"null", dataHoje});
            } else {
                resultados = getReadableDatabase().rawQuery("SELECT * FROM financeiro WHERE data_pagamento = ? AND vencimento >= ? ORDER BY vencimento",
                        new String[]{"null", dataHoje});
            }

                while (resultados.moveToNext()) {
                    Financeiro financeiro = new Financeiro();
                    financeiro.setCodigo(resultados.getInt(resultados.getColumnIndexOrThrow("codigo")));
                    financeiro.setVencimento(resultados.getString(resultados.getColumnIndexOrThrow("vencimento")));
                    financeiro.setValor(resultados.getDouble(resultados.getColumnIndexOrThrow("valor")));
                    financeiro.setData_pagamento(resultados.getString(resultados.getColumnIndexOrThrow("data_pagamento")));
                    financeiro.setValor_pago(resultados.getDouble(resultados.getColumnIndexOrThrow("valor_pago")));
                    financeiro.setTipo(resultados.getString(resultados.getColumnIndexOrThrow("tipo")));

                    financeiros.add(financeiro);
                }
                resultados.close();
            } catch (Exception e) {
                MyApplication.myPrintLog(TAG, "FinanceiroDAO", "pegaPrxsVencimentos", e.getMessage(), true, context);
            }

        return financeiros;
    }

    /**
     * True only when the first config row holds "S". Returns false when config has no row, when
     * the value is null, or when the query fails. Runs a fresh query on every call.
     */
    private boolean exibeApenasUltimo(){
        try {
            SQLiteDatabase db = getReadableDatabase();
            Cursor resultados = db.rawQuery("SELECT exibe_apenas_ultimo_pagto FROM config", null);

            if (resultados.moveToNext()) {
                boolean exibe = "S".equals(resultados.getString(resultados.getColumnIndexOrThrow("exibe_apenas_ultimo_pagto")));

                resultados.close();
                return exibe;
            }
            resultados.close();
        } catch (Exception e){
            MyApplication.myPrintLog(TAG, "FinanceiroDAO", "exibeApenasUltimo", e.getMessage(), true, context);
        }

        return false;
    }

}
