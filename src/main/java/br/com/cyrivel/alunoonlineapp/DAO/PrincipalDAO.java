/*
 * Opens the app's SQLite database through SQLiteOpenHelper and serves as the base class for the
 * DAOs, which call its protected constructor, get a database from the inherited
 * getReadableDatabase or getWritableDatabase, and reuse its text helpers. onCreate builds the
 * current schema of seven tables in one pass. onUpgrade brings an older database forward by
 * falling through a chain of per-build steps, and each step is skipped when jaAtualizou finds its
 * marker column already present. ajustaData and pegaString handle values whose missing state
 * arrives as the literal text "null".
 */
package br.com.cyrivel.alunoonlineapp.DAO;

import android.annotation.SuppressLint;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.util.Log;

public class PrincipalDAO extends SQLiteOpenHelper {

    /**
     * Log tag used by onUpgrade; TreinoDAO declares its own TAG, which hides this one inside that
     * class.
     */
    static String TAG = "PRINC_DAO";

    protected PrincipalDAO(Context context) {
        // A file with no schema runs onCreate, and a file stored with a lower version runs
        // onUpgrade with newVersion 33. Raising this number needs a matching case label in
        // onUpgrade, because the switch's default applies nothing.
        super(context, "db_ifitnessmobile", null, 33);

    }

    /**
     * Runs only for a database with no schema yet and creates every table with all the columns the
     * upgrade steps add, so a new install never goes through onUpgrade. Keep these columns in step
     * with the ALTER statements below, or a fresh database and an upgraded one will differ.
     */
    @Override
    public void onCreate(SQLiteDatabase db) {

        // Payment records: due date and amount are required, while payment date and amount paid
        // stay NULL until paid.
        String ddl_financeiro = "CREATE TABLE financeiro "+
                                "( "+
                                "codigo INTEGER PRIMARY KEY UNIQUE NOT NULL, "+
                                "vencimento DATE NOT NULL, "+
                                "valor DOUBLE NOT NULL, "+
                                "data_pagamento DATE, "+
                                "valor_pago DOUBLE, "+
                                "tipo VARCHAR (150)"+
                                ");";

        // Settings table; flags are CHAR (1) and day counts are kept as text in VARCHAR (3). The
        // columns from exibir_alerta_exame_medico onward are the ones that builds 14 to 21 append
        // on upgrade.
        String ddl_config =
                "CREATE TABLE config (" +
                    "id INTEGER PRIMARY KEY UNIQUE NOT NULL, "+
                    "fantasia VARCHAR (150), "+
                    "endereco VARCHAR (255), "+
                    "complemento VARCHAR (100), "+
                    "email VARCHAR (150), "+
                    "telefone VARCHAR (45), "+
                    "facebook VARCHAR (150), "+
                    "twitter VARCHAR (150), "+
                    "site VARCHAR (150), "+
                    "apresentacao VARCHAR (255), "+
                    "horario_funcionamento VARCHAR (150), "+
                    "nome_domingo VARCHAR (20), "+
                    "nome_segunda VARCHAR (20), "+
                    "nome_terca VARCHAR (20), "+
                    "nome_quarta VARCHAR (20), "+
                    "nome_quinta VARCHAR (20), "+
                    "nome_sexta VARCHAR (20), "+
                    "nome_sabado VARCHAR (20), "+
                    "exibir_alerta_exame_medico CHAR (1), "+
                    "dias_antes_venc_exame_medico VARCHAR (3), "+
                    "repetir_alerta_exame_medico CHAR (1), "+
                    "dias_apos_exame_medico VARCHAR (3), "+
                    "exibir_apos_venc_exame_medico CHAR (1), "+
                    "exibir_alerta_avl_fisica CHAR (1), "+
                    "dias_antes_venc_avl_fisica VARCHAR (3), "+
                    "repetir_alerta_avl_fisica CHAR (1), "+
                    "dias_apos_venc_avl_fisica VARCHAR (3), "+
                    "exibir_apos_venc_avl_fisica CHAR (1), "+
                    "exibir_alerta_aniversario CHAR (1), "+
                    "mensagem_aniversario VARCHAR (200), "+
                    "exibe_apenas_ultimo_pagto CHAR (1) DEFAULT 'N', "+
                    "tempo_fazer_checkin VARCHAR (2), "+
                    "tempo_desfazer_checkin VARCHAR (2), "+
                    "comentar_aula CHAR (1) DEFAULT 'S', "+
                    "exibe_treino INTEGER DEFAULT 1)";

        // Student data; oque_pode_ver and cont_mens_atrasadas come last because builds 17 and 20
        // append them to older databases.
        String ddl_aluno =
                "CREATE TABLE aluno (" +
                    "id INTEGER PRIMARY KEY UNIQUE NOT NULL, "+
                    "nome VARCHAR (150) NOT NULL, "+
                    "data_matricula DATE, "+
                    "senha VARCHAR (10) NOT NULL, "+
                    "ativo CHAR (1), "+
                    "data_nascimento DATE, "+
                    "data_trancamento DATE, "+
                    "liberado_ate DATE, "+
                    "caminho_foto VARCHAR (60), "+
                    "dependente VARCHAR (4), "+
                    "titular VARCHAR (150), "+
                    "fim_contrato DATE, "+
                    "ultimo_acesso VARCHAR (20), "+
                    "modalidades VARCHAR (255), "+
                    "val_exame_medico DATE, "+
                    "assiduidade VARCHAR (30), "+
                    "pagto_recorrente VARCHAR (3), "+
                    "desconto VARCHAR (3), "+
                    "convenio VARCHAR (60), "+
                    "periodicidade INTEGER, "+
                    "professor VARCHAR (150), "+
                    "atendente VARCHAR (150), "+
                    "avaliador VARCHAR (150), " +
                    "oque_pode_ver CHAR (1), "+
                    "cont_mens_atrasadas CHAR (1))";

        // One training plan header with one CHAR (1) flag per weekday, read and written by
        // TreinoDAO.
        String ddl_treino =
                "CREATE TABLE treino (" +
                    "codigotreino INTEGER PRIMARY KEY UNIQUE NOT NULL, "+
                    "data DATE, " +
                    "avaliador VARCHAR (150), "+
                    "validade DATE, "+
                    "objetivo VARCHAR (255), "+
                    "obs VARCHAR (255), "+
                    "val_treino DATE, "+
                    "seg CHAR (1), "+
                    "ter CHAR (1), "+
                    "qua CHAR (1), "+
                    "qui CHAR (1), "+
                    "sex CHAR (1), "+
                    "sab CHAR (1), "+
                    "dom CHAR (1));";

        // Has no primary key, so inserting the same exercise twice stores two rows; TreinoDAO
        // filters on diasemana and sorts on ordem.
        String ddl_treinoexercicio =
                "CREATE TABLE treinoexercicio (" +
                        "codigo VARCHAR (10) NOT NULL, "+
                        "exercicio VARCHAR (150) NOT NULL, "+
                        "diasemana INTEGER, " +
                        "ordem INTEGER, "+
                        "serie VARCHAR (7) NOT NULL, "+
                        "repeticao VARCHAR (2), "+
                        "carga VARCHAR (3), "+
                        "intervalo VARCHAR (30), "+
                        "obs VARCHAR (200), " +
                        "midias VARCHAR (1));";

        String ddl_avlfisica =
                "CREATE TABLE avlfisica (" +
                    "id INTEGER PRIMARY KEY UNIQUE NOT NULL, "+
                    "avaliador VARCHAR (150), "+
                    "data_avaliacao DATE, "+
                    "num_avaliacao VARCHAR (2), "+
                    "massa_corporal VARCHAR (10), "+
                    "estatura VARCHAR (5), "+
                    "imc VARCHAR (30), "+
                    "data_validade DATE, "+
                    "idade VARCHAR (3));";

        // The codigo column of this table is the marker the build-23 upgrade step checks for.
        String ddl_midia =
                "CREATE TABLE midia (" +
                    "codigo INTEGER PRIMARY KEY UNIQUE NOT NULL, "+
                    "codigo_exercicio INTEGER NOT NULL, " +
                    "extensao VARCHAR(3) DEFAULT NULL, " +
                    "ultima_alteracao DATETIME DEFAULT NULL);";

        // No table references another, so the order of these statements does not matter; any
        // statement that throws stops the rest.
        db.execSQL(ddl_financeiro);
        db.execSQL(ddl_config);
        db.execSQL(ddl_aluno);
        db.execSQL(ddl_treino);
        db.execSQL(ddl_treinoexercicio);
        db.execSQL(ddl_avlfisica);
        db.execSQL(ddl_midia);
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {

        // Only a version increase applies steps; an equal or lower newVersion leaves the schema as
        // it is.
        if (newVersion > oldVersion) {

            // All steps share one transaction. If a step throws, the catch only logs it and skips
            // setTransactionSuccessful, so endTransaction rolls back every step of this call and
            // the exception is not rethrown.
            db.beginTransaction();

            try {

                Log.d(TAG," ");
                Log.d(TAG, "=================================== Começando a transação no banco.");

                // Cada versão aplica a sua alteração e segue aplicando as das versões anteriores.
                switch (newVersion) {

                    // The switch tests newVersion, not oldVersion, so for 33 control enters here
                    // and falls through every later case, since no break comes before default. The
                    // guards make reruns harmless. Example upgrade from stored version 20: midia
                    // is missing, so build 23 runs; config lacks exibe_treino, so build 21 runs;
                    // aluno already has cont_mens_atrasadas, so builds 20 and below are skipped.
                    case 33:
                    case 23:

                        if (!jaAtualizou(db, "midia", "codigo")) {
                            Log.d(TAG, "** Passando pelo build 23 ...");
                            db.execSQL("ALTER TABLE treinoexercicio ADD COLUMN codigo VARCHAR (10);");
                            db.execSQL("ALTER TABLE treinoexercicio ADD COLUMN midias VARCHAR(1) DEFAULT 'N';");
                            db.execSQL("CREATE TABLE midia (codigo INTEGER PRIMARY KEY UNIQUE NOT NULL, codigo_exercicio INTEGER NOT NULL, extensao VARCHAR(3) DEFAULT NULL, ultima_alteracao DATETIME DEFAULT NULL)");
                        }
                        else{
                            Log.d(TAG, "** Já atualizei a 23 antes ...");
                        }

                    case 21:
                    case 22:

                        // exibe_treino is the marker for build 21.
                        if (!jaAtualizou(db, "config", "exibe_treino")) {
                            Log.d(TAG, "** Passando pelo build 21 ...");
                            db.execSQL("ALTER TABLE config ADD COLUMN exibe_treino INTEGER DEFAULT 1;");
                        }
                        else{
                            Log.d(TAG, "** Já atualizei a 21 antes ...");
                        }

                    case 20:

                        // cont_mens_atrasadas is the marker for build 20.
                        if (!jaAtualizou(db, "aluno", "cont_mens_atrasadas")) {
                            Log.d(TAG, "** Passando pelo build 20 ...");
                            db.execSQL("ALTER TABLE aluno ADD COLUMN cont_mens_atrasadas CHAR (1) DEFAULT '0';");
                        }
                        else{
                            Log.d(TAG, "** Já atualizei a 20 antes ...");
                        }

                    case 17:
                    case 18:
                    case 19:

                        // Only tempo_fazer_checkin is checked, but it stands for all four columns
                        // this step adds to config and aluno.
                        if (!jaAtualizou(db, "config", "tempo_fazer_checkin")) {
                            Log.d(TAG, "** Passando pelo build 17 ...");

                            db.execSQL("ALTER TABLE config ADD COLUMN tempo_fazer_checkin VARCHAR (2);");
                            db.execSQL("ALTER TABLE config ADD COLUMN tempo_desfazer_checkin VARCHAR (2);");
                            db.execSQL("ALTER TABLE config ADD COLUMN comentar_aula CHAR (1) DEFAULT 'S';");

                            db.execSQL("ALTER TABLE aluno ADD COLUMN oque_pode_ver CHAR (1) DEFAULT 'T';");
                        }
                        else{
                            Log.d(TAG, "** Já atualizei a 17 antes ...");
                        }

                    case 16:

                        // exibe_apenas_ultimo_pagto is the marker for build 16.
                        if (!jaAtualizou(db, "config", "exibe_apenas_ultimo_pagto")) {
                            Log.d(TAG, "** Passando pelo build 16 ...");
                            db.execSQL("ALTER TABLE config ADD COLUMN exibe_apenas_ultimo_pagto CHAR (1) DEFAULT 'N';");
                        }
                        else{
                            Log.d(TAG, "** Já atualizei a 16 antes ...");
                        }

                    case 14:
                    case 15:

                        // exibir_alerta_exame_medico alone marks all twelve alert columns added in
                        // this step.
                        if (!jaAtualizou(db, "config", "exibir_alerta_exame_medico")) {
                            Log.d(TAG, "** Passando pelo build 14 ...");
                            db.execSQL("ALTER TABLE config ADD COLUMN exibir_alerta_exame_medico CHAR (1);");
                            db.execSQL("ALTER TABLE config ADD COLUMN dias_antes_venc_exame_medico VARCHAR (3);");
                            db.execSQL("ALTER TABLE config ADD COLUMN repetir_alerta_exame_medico CHAR (1);");
                            db.execSQL("ALTER TABLE config ADD COLUMN dias_apos_exame_medico VARCHAR (3);");
                            db.execSQL("ALTER TABLE config ADD COLUMN exibir_apos_venc_exame_medico CHAR (1);");
                            db.execSQL("ALTER TABLE config ADD COLUMN exibir_alerta_avl_fisica CHAR (1);");
                            db.execSQL("ALTER TABLE config ADD COLUMN dias_antes_venc_avl_fisica VARCHAR (3);");
                            db.execSQL("ALTER TABLE config ADD COLUMN repetir_alerta_avl_fisica CHAR (1);");
                            db.execSQL("ALTER TABLE config ADD COLUMN dias_apos_venc_avl_fisica VARCHAR (3);");
                            db.execSQL("ALTER TABLE config ADD COLUMN exibir_apos_venc_avl_fisica CHAR (1);");
                            db.execSQL("ALTER TABLE config ADD COLUMN exibir_alerta_aniversario CHAR (1);");
                            db.execSQL("ALTER TABLE config ADD COLUMN mensagem_aniversario VARCHAR (200);");
                        }
                        else{
                            Log.d(TAG, "** Já atualizei a 14 antes ...");
                        }

                    // Reached by fall-through after the build-14 step, or directly for a
                    // newVersion with no case label; in that case nothing is applied, yet the
                    // transaction still commits.
                    default:
                        break;
                }

                Log.d(TAG, "===================================================== Transação OK!");
                // Reached only if every applied step ran without throwing.
                db.setTransactionSuccessful();
            }
            catch (Exception e) {

                Log.d(TAG, "Erro no onUpgrade: " + e.getMessage());

            } finally {

                db.endTransaction();
            }
        }
    }

    // Verifica se um campo existe em uma tabela
    @SuppressLint("Range")
    private boolean jaAtualizou(SQLiteDatabase db, String tabela, String campo) {

        boolean existe = false;

        // The table name is joined into the SQL text; callers pass only fixed table names.
        String sql = "PRAGMA table_info(" + tabela + ")";

        // try-with-resources closes the cursor even if reading throws. An empty result, as for a
        // missing table, leaves existe false.
        try (Cursor c = db.rawQuery(sql, null)) {

            // table_info returns one row per column and keeps the column's name under "name".
            int nameColumnIndex = c.getColumnIndex("name");

            while (c.moveToNext()) {

                String columnName = c.getString(nameColumnIndex);

                // Exact, case-sensitive match; the loop stops at the first hit.
                if (columnName.equals(campo)) {
                    existe = true;
                    break;
                }
            }
        }

        return existe;
    }

    /**
     * A null where clause deletes every row of the named table; the table itself remains.
     */
    public void apagaTodosRegistros(String tabela){

        SQLiteDatabase db = getReadableDatabase();

        db.delete(tabela,null,null);

    }

    /**
     * Turns year-month-day text into day/month/year by reversing the three dash-separated pieces,
     * so "A-B-C" becomes "C/B/A". "null", an empty string or "0000-00-00" give the placeholder
     * "--/--/----". A null argument throws NullPointerException, and text with fewer than two
     * dashes throws ArrayIndexOutOfBoundsException.
     */
    protected String ajustaData(String data){

        String dataBr;

        // Ajustando a data.
        if (data.equals("null") || data.isEmpty() || data.equals("0000-00-00")){
            dataBr = "--/--/----";
        }
        else{
            String[] partes = data.split("-");
            dataBr = partes[2]+"/"+partes[1]+"/"+partes[0];
        }

        return  dataBr;

    }

    /**
     * Maps the literal text "null" to an empty string and returns anything else unchanged,
     * including an empty string; a null argument throws NullPointerException because equals is
     * called on it.
     */
    public String pegaString(String valor){

        String retorno = valor;

        if (valor.equals("null")){
            retorno = "";
        }

        return  retorno;
    }

}
