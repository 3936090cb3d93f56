/*
 * Drives the login screen. It validates a gym id, e-mail and password, posts them to a login
 * endpoint and, on success, stores the returned student data in shared preferences. It then runs a
 * full sync, schedules two daily receiver alarms and opens MainActivity. A second path asks a
 * recovery endpoint to e-mail the password, and a long press on the logo stores a host address
 * from which both endpoint URLs are rebuilt. Both network paths run in AsyncTasks whose
 * doInBackground enqueues an OkHttp call and then blocks on a lock object until the callback sets
 * a respondeu flag and notifies.
 */
package br.com.cyrivel.alunoonlineapp.activitys;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Looper;
import android.os.SystemClock;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.AutoCompleteTextView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import androidx.constraintlayout.widget.ConstraintLayout;

import br.com.cyrivel.alunoonlineapp.MyApplication;
import br.com.cyrivel.alunoonlineapp.MyReceiver;
import br.com.cyrivel.alunoonlineapp.R;
import br.com.cyrivel.alunoonlineapp.syncronize.Sincroniza;

import com.google.android.material.snackbar.Snackbar;
import com.google.zxing.integration.android.IntentIntegrator;
import com.google.zxing.integration.android.IntentResult;

import java.io.IOException;
import java.util.Calendar;
import java.util.Objects;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.FormBody;
import okhttp3.HttpUrl;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

import org.json.JSONArray;
import org.json.JSONObject;

public class LoginActivity extends BaseActivity2 {
    private final String TAG = "LoginActivity";
    private final MyApplication app = MyApplication.getInstance();
    /**
     * Built once from app.getIP() when the activity is constructed. eaPositiveButton reassigns it
     * and the recovery URL after the host dialog is confirmed, so later attempts use the new value
     * while a task already running keeps the URL it was given.
     */
    private String URL = this.app.getIP() + "login.php";
    private String URL_RECSENHA = this.app.getIP() + "recsenha.php";
    /**
     * Non-null while a login is in flight, and attemptLogin returns early in that case.
     * onPostExecute or onCancelled set it back to null so another attempt can start.
     */
    private UserLoginTask mAuthTask = null;
    private ConstraintLayout mLayout;
    private AutoCompleteTextView mEmailView;
    private EditText mIdAcademiaView, mPasswordView;
    /**
     * Lock passed to every UserLoginTask as its only parameter; the task waits on it and the
     * OkHttp callback notifies it. The same object is reused across login attempts, whereas
     * password recovery gets a fresh one per call.
     */
    Object objLiberaLogin = new Object();
    Button mBtnRecSenha;
    ProgressBar mProgress;
    AlertDialog dialogIp;
    private EditText edtIp;
    /**
     * Opened once in onCreate together with the editor and shared by the form prefill, the host
     * dialog and the login task.
     */
    SharedPreferences sp;
    SharedPreferences.Editor editor;
    /**
     * Captured when the recovery button is pressed and read later by recuperarSenha, so a retry
     * from the failure Snackbar resends the values of that press, not the current field contents.
     */
    String id_academia, email;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_login);

        try {
            // Everything below runs in one try, so an exception in any step is logged and the
            // remaining setup is skipped, leaving the later listeners unset.
            this.sp = getContext().getSharedPreferences(MyApplication.nome_sharedPreferences, Context.MODE_PRIVATE);
            this.editor = this.sp.edit();

            TextView ttvVersao = findViewById(R.id.login_ttv_versao);
            ttvVersao.setText(String.format("v%s %s", "2.1.01", 33));

            this.mIdAcademiaView = findViewById(R.id.login_edt_idAcademia);
            this.mEmailView = findViewById(R.id.login_act_email);
            this.mPasswordView = findViewById(R.id.login_edt_password);
            Button btnQrCode = findViewById(R.id.login_btn_qrCode);
            Button mEmailSignInButton = findViewById(R.id.login_btn_login);
            this.mBtnRecSenha = findViewById(R.id.login_btn_recSenha);
            this.mProgress = findViewById(R.id.login_pgb_recSenha);

            // Prefills the gym id that the login task stores after a successful login, only when
            // the key exists and is not empty.
            if (this.sp.contains("IdAcademia") && !Objects.requireNonNull(this.sp.getString("IdAcademia", "")).isEmpty())
                this.mIdAcademiaView.setText(this.sp.getString("IdAcademia", ""));

            btnQrCode.setOnClickListener(v -> {
                // Starts a ZXing scan limited to QR codes on camera 0, with beep and barcode image
                // turned off; the scanned text comes back through onActivityResult and replaces
                // the gym id.
                IntentIntegrator integrator = new IntentIntegrator(this);
                integrator.setDesiredBarcodeFormats(IntentIntegrator.QR_CODE);
                integrator.setPrompt("Scan");
                integrator.setCameraId(0);
                integrator.setBeepEnabled(false);
                integrator.setBarcodeImageEnabled(false);
                integrator.initiateScan();
            });

            // With a stored e-mail the focus jumps to the password, which is then the only field
            // left to fill.
            if (this.sp.contains("EmailAluno") && !Objects.requireNonNull(this.sp.getString("EmailAluno", "")).isEmpty()) {
                this.mEmailView.setText(this.sp.getString("EmailAluno", ""));
                this.mPasswordView.requestFocus();
            }

            this.mEmailView.setOnEditorActionListener((textView, id, keyEvent) -> {
                if (id == EditorInfo.IME_ACTION_NEXT) {
                    mPasswordView.requestFocus();
                    return true;
                }
                return false;
            });

            this.mPasswordView.setOnEditorActionListener((textView, id, keyEvent) -> {
                // Both the custom R.id.login action and the standard Go action submit the form
                // with the URL current at that moment.
                if (id == R.id.login || id == EditorInfo.IME_ACTION_GO) {
                    attemptLogin(URL);
                    return true;
                }
                return false;
            });

            mEmailSignInButton.setOnClickListener(view -> attemptLogin(URL));

            mBtnRecSenha.setOnClickListener(view -> {
                this.id_academia = this.mIdAcademiaView.getText().toString();
                this.email = this.mEmailView.getText().toString();

                // validaCampos returns true when a field failed, so recovery proceeds only on
                // false. Status 0 skips the password checks because recovery needs only the gym id
                // and e-mail.
                if (!validaCampos(this.id_academia, this.email, "", 0)) {
                    // The network check comes before the confirmation dialog, so an offline device
                    // gets a Toast and never sees the question.
                    if (!this.app.isNetworkAvailable(this))
                        Toast.makeText(this, getResources().getString(R.string.error_conexao_internet), Toast.LENGTH_LONG).show();
                    else {
                        AlertDialog.Builder builder = new AlertDialog.Builder(this);
                        builder.setTitle("Confirmação");
                        builder.setMessage("Realmente deseja tentar recuperar sua senha?");
                        // Only SIM starts recovery; NÃO has a null listener and just closes the
                        // dialog.
                        builder.setPositiveButton("SIM", (dialog, which) -> recuperarSenha());
                        builder.setNegativeButton("NÃO", null);
                        builder.show();
                    }
                }
            });

            ImageView imageView = findViewById(R.id.imageView2);
            // A long press on the logo opens the host address dialog built by eaLongClickImgLogo.
            imageView.setOnLongClickListener(eaLongClickImgLogo());
        } catch (Exception e) {
            MyApplication.myPrintLog("LoginActivity", getClass().getSimpleName(), "onCreate", e.getMessage(), true, this);
        }
    }

    private void recuperarSenha() {
        // Each call passes a new Object as the task's lock, so a retry never shares a lock with an
        // earlier recovery task.
        new RecuperarSenhaTask(this.id_academia, this.email, this.URL_RECSENHA).execute(new Object());
    }

    /**
     * Returns true when the input must be rejected. Checks stop at the first failing field among
     * gym id, e-mail presence and e-mail format, so only one error shows and that field takes
     * focus. With status 1 the password is checked only if those passed: "abc" has length 3, fails
     * isPasswordValid and gets the invalid-password error, while an empty password gets the
     * required-field error. If an exception is caught, the value reached so far is returned.
     */
    private Boolean validaCampos(String id_academia, String email, String senha, int status) {
        Boolean cancelar = false;

        try {
            if (TextUtils.isEmpty(id_academia)) {
                this.mIdAcademiaView.setError(getString(R.string.error_field_required));
                this.mIdAcademiaView.requestFocus();

                cancelar = true;
            } else if (TextUtils.isEmpty(email)) {
                this.mEmailView.setError(getString(R.string.error_field_required));
                this.mEmailView.requestFocus();

                cancelar = true;
            } else if (!isEmailValid(email)) {
                this.mEmailView.setError(getString(R.string.error_invalid_email));
                this.mEmailView.requestFocus();

                cancelar = true;
            }

            if (status == 1 && !cancelar) {
                if (!TextUtils.isEmpty(senha) && !isPasswordValid(senha)) {
                    this.mPasswordView.setError(getString(R.string.error_invalid_password));
                    this.mPasswordView.requestFocus();

                    cancelar = true;
                } else if (TextUtils.isEmpty(senha)) {
                    this.mPasswordView.setError(getString(R.string.error_field_required));
                    this.mPasswordView.requestFocus();

                    cancelar = true;
                }
            }
        } catch (Exception e) {
            MyApplication.myPrintLog("LoginActivity", getClass().getSimpleName(), "validaCampos", e.getMessage(), true, this);
        }

        return cancelar;
    }

    private void attemptLogin(String url) {
        try {
            // Ignores the call while a login task exists, which stops a double tap or a Snackbar
            // retry from starting a second request.
            if (this.mAuthTask != null)
                return;

            // Clears the errors of a previous try so only messages from this validation remain.
            this.mIdAcademiaView.setError(null);
            this.mEmailView.setError(null);
            this.mPasswordView.setError(null);

            // The gym id is lowercased here, and the task sends and later stores this lowercased
            // form, while the e-mail and password go as typed.
            String id_academia = this.mIdAcademiaView.getText().toString().toLowerCase();
            String email = this.mEmailView.getText().toString();
            String senha = this.mPasswordView.getText().toString();

            if (!validaCampos(id_academia, email, senha, 1)) {
                if (!this.app.isNetworkAvailable(this))
                    Toast.makeText(this, getResources().getString(R.string.error_conexao_internet), Toast.LENGTH_LONG).show();
                else {
                    // Hides the keyboard before the progress dialog appears; the password field
                    // only serves as the source of the window token.
                    hideKeyboard(getContext(), this.mPasswordView);

                    // Assigned before execute so the guard above already sees it while the task
                    // runs.
                    this.mAuthTask = new UserLoginTask(id_academia, email, senha, url);
                    this.mAuthTask.execute(this.objLiberaLogin);
                }
            }
        } catch (Exception e) {
            MyApplication.myPrintLog("LoginActivity", getClass().getSimpleName(), "attemptLogin", e.getMessage(), true, this);
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // parseActivityResult returns null for results that are not from the scanner, and those go
        // to the superclass. A scanner result with null contents, as after a cancelled scan,
        // leaves the field unchanged.
        IntentResult result = IntentIntegrator.parseActivityResult(requestCode, resultCode, data);

        if (result != null) {
            if (result.getContents() != null) {
                this.mIdAcademiaView.setText(result.getContents());
                this.mEmailView.requestFocus();
            }
        } else
            super.onActivityResult(requestCode, resultCode, data);
    }

    private static void hideKeyboard(Context context, View view) {
        ((InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE)).hideSoftInputFromWindow(view.getWindowToken(), 0);
    }

    /**
     * Accepts any text containing '@', so "a@" passes and "user.example" gets the invalid e-mail
     * error.
     */
    private boolean isEmailValid(String email) {
        return email.contains("@");
    }

    /**
     * Requires at least four characters; the content itself is not checked.
     */
    private boolean isPasswordValid(String password) {
        return password.length() > 3;
    }

    /**
     * With true the recovery button becomes INVISIBLE, keeping its space so the layout does not
     * shift, and the spinner shows. With false the button returns and the spinner is removed with
     * GONE.
     */
    public void exibeEsconde_Progress(boolean status) {
        this.mBtnRecSenha.setVisibility(status ? View.INVISIBLE : View.VISIBLE);
        this.mProgress.setVisibility(status ? View.VISIBLE : View.GONE);
    }

    /**
     * Called by RecuperarSenhaTask when its request fails, after the caller has set respondeu. It
     * first notifies the lock so the waiting doInBackground can return, then offers a Snackbar
     * whose SIM action calls recuperarSenha again with the stored gym id and e-mail.
     */
    public void falha(Object obj_libera) {
        synchronized (obj_libera) {
            obj_libera.notify();
        }

        this.mLayout = findViewById(R.id.login_lnl_principal);

        Snackbar.make(this.mLayout, "Não foi possível recuperar a senha. Deseja tentar novamente?", Snackbar.LENGTH_LONG)
                .setAction("SIM", v -> recuperarSenha()).show();
    }

    /**
     * The positive button gets its listener only after show(), because getButton returns null
     * before the dialog is shown. Replacing the button's own listener also bypasses the automatic
     * dismiss, so the dialog closes only when eaPositiveButton dismisses it. setCancelable(false)
     * keeps back presses and outside taps from closing it.
     */
    private View.OnLongClickListener eaLongClickImgLogo() {
        return v -> {
            LayoutInflater factory = LayoutInflater.from(this);
            final View view = factory.inflate(R.layout.dialog_ip, null);

            this.dialogIp = new AlertDialog.Builder(this).setCancelable(false)
                    .setPositiveButton("CONFIRMAR", null)
                    .setNegativeButton("CANCELAR", null)
                    .setView(view).show();

            this.dialogIp.getButton(DialogInterface.BUTTON_NEGATIVE)
                    .setTextColor(getResources().getColor(android.R.color.holo_red_light));
            Button btnDialogPositivo = this.dialogIp.getButton(DialogInterface.BUTTON_POSITIVE);
            btnDialogPositivo.setOnClickListener(eaPositiveButton());
            this.edtIp = view.findViewById(R.id.dlgIP_edt_ip);

            // Shows the stored address for editing; without one the field starts empty.
            if (this.sp.contains("ip_address"))
                this.edtIp.setText(this.sp.getString("ip_address", ""));

            this.edtIp.setOnEditorActionListener((textView, id, keyEvent) -> {
                if (id == EditorInfo.IME_ACTION_GO) {
                    // Pressing Go on the keyboard runs the same confirm logic as tapping
                    // CONFIRMAR.
                    btnDialogPositivo.performClick();
                    return true;
                }
                return false;
            });

            // Returning false reports the long click as not consumed.
            return false;
        };
    }

    private View.OnClickListener eaPositiveButton() {
        return view -> {
            // An empty field resets to the default: the stored address is removed, and the URLs
            // are rebuilt only when one existed, since nothing was removed otherwise. A non-empty
            // field is saved as typed and the URLs are rebuilt. commit writes synchronously, so
            // the preference is stored before app.getIP() is called again.
            if (Objects.requireNonNull(this.edtIp.getText()).toString().equals("")) {
                if (this.sp.contains("ip_address")) {
                    this.editor.remove("ip_address");
                    this.editor.commit();
                    this.URL = this.app.getIP() + "login.php";
                    this.URL_RECSENHA = this.app.getIP() + "recsenha.php";
                }

                this.dialogIp.dismiss();
            } else {
                this.editor.putString("ip_address", this.edtIp.getText().toString());
                this.editor.commit();
                this.URL = this.app.getIP() + "login.php";
                this.URL_RECSENHA = this.app.getIP() + "recsenha.php";
                this.dialogIp.dismiss();
            }
        };
    }

    /**
     * Returns the activity itself, for places inside lambdas and inner classes that need a
     * Context.
     */
    private Context getContext() {
        return this;
    }

    /**
     * Performs one login attempt. onPreExecute shows a progress dialog, doInBackground blocks
     * until the HTTP callback reports, and onPostExecute either leaves the user on the form or
     * starts the sync and, once it finishes, the move to MainActivity. The same dialog stays up
     * through the sync and is dismissed on the failure paths or just before MainActivity starts.
     */
    public class UserLoginTask extends AsyncTask<Object, Void, Boolean> {
        private final String mIdAcademia;
        private final String mEmail;
        private final String mPassword;
        private final String mUrl;
        ProgressDialog pd;
        /**
         * Written by the OkHttp callback before it sets respondeu and read after the wait; it
         * becomes the task's result.
         */
        Boolean tudo_ok;
        // Set with obj_libera held before each notify; the wait runs until it is true.
        boolean respondeu;

        UserLoginTask(String idAcademia, String email, String senha, String url) {
            this.mIdAcademia = idAcademia;
            this.mEmail = email;
            this.mPassword = senha;
            this.mUrl = url;
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();

            this.pd = new ProgressDialog(getContext());
            this.pd.setTitle("Conferindo dados!");
            this.pd.setMessage("Por favor, aguarde...");
            this.pd.show();
        }

        @Override
        protected Boolean doInBackground(Object... params) {
            try {
                // The lock supplied by attemptLogin; waiting and notifying must both synchronize
                // on this same object.
                final Object obj_libera = params[0];
                OkHttpClient client;

                try {
                    // Both timeouts passed to createMyClient come from app.getTimeout(); if
                    // building the client throws, the task returns false without sending anything.
                    client = createMyClient(app.getTimeout(), app.getTimeout());
                } catch (Exception e) {
                    MyApplication.myPrintLog("LoginActivity", getClass().getSimpleName(), "createMyClient", e.getMessage(), true, LoginActivity.this);
                    return false;
                }

                // HttpUrl.parse returns null for text that is not a well-formed http or https URL,
                // for example one with no scheme. requireNonNull then throws, and the outer catch
                // shows the Snackbar asking to check the host URL.
                HttpUrl httpUrl = Objects.requireNonNull(HttpUrl.parse(this.mUrl));

                // The credentials travel as form fields in the POST body.
                RequestBody formBody = new FormBody.Builder()
                        .add("id_academia", mIdAcademia)
                        .add("login", mEmail)
                        .add("senha", mPassword)
                        .build();

                Request request = new Request.Builder().url(httpUrl).post(formBody).build();
                // Os dados de acesso vão no corpo do POST; registra apenas o endereço
                Log.d(TAG, "URL => " + this.mUrl);

                // enqueue runs the call on an OkHttp thread and returns at once, so the code below
                // reaches the wait while the request is still in progress.
                client.newCall(request).enqueue(new Callback() {
                    @Override
                    public void onFailure(Call call, IOException ex) {
                        MyApplication.myPrintLog("LoginActivity", getClass().getSimpleName(), "onFailure", ex.getMessage(), true, LoginActivity.this);
                        // Covers connection errors and timeouts. The result is set to false before
                        // the flag, so the waiting thread reads it after waking.
                        tudo_ok = false;

                        // UI work is posted to the main thread because this callback runs on an
                        // OkHttp thread; the SIM action retries with the URL current when tapped.
                        runOnUiThread(() -> {
                            pd.dismiss();

                            mLayout = findViewById(R.id.login_lnl_principal);

                            Snackbar.make(mLayout, "Não foi possível fazer o login. Deseja tentar novamente?", Snackbar.LENGTH_LONG)
                                    .setAction("SIM", v -> attemptLogin(URL)).show();
                        });

                        // Because the flag is set before notify, a callback that finishes before
                        // the wait begins is not lost: the while loop sees true and skips waiting.
                        synchronized (obj_libera) {
                            respondeu = true;
                            obj_libera.notify();
                        }
                    }

                    @Override
                    public void onResponse(Call call, final Response response) {
                        try {
                            // Gives the OkHttp thread a Looper if it has none, paired with
                            // quitSafely and loop below.
                            if (Looper.myLooper() == null) Looper.prepare();

                            // An HTTP error status such as 500 skips the JSON and shows "Falha ao
                            // tentar logar! [500]".
                            tudo_ok = response.isSuccessful();

                            if (tudo_ok) {
                                if (response.body() == null) {
                                    MyApplication.myPrintLog("LoginActivity", getClass().getSimpleName(), "onResponse", "response.body() == null", true, LoginActivity.this);
                                    return;
                                }

                                String stringJson = response.body().string();
                                JSONObject json = new JSONObject(stringJson);

                                // "result" holds either the text "0" for unknown or wrong data, or
                                // an array whose first object is the student. Android's getString
                                // turns an array into its JSON text, so the comparison is false
                                // and the else branch casts the value to JSONArray.
                                if (json.getString("result").equals("0")) {
                                    // With wrong data the result becomes false, so onPostExecute
                                    // does nothing beyond clearing the guard and the user stays on
                                    // the form.
                                    tudo_ok = false;

                                    runOnUiThread(() -> {
                                        pd.dismiss();

                                        // Dados incorretos ou inexistentes (ERRO)
                                        Toast.makeText(getContext(), "Dados incorretos ou inexistentes!\n\nPor favor, confira e tente novamente.", Toast.LENGTH_LONG).show();
                                    });
                                } else {
                                    JSONArray jArrayResposta = (JSONArray) json.get("result");
                                    JSONObject dados = jArrayResposta.getJSONObject(0);

                                    // onCreate prefills from these keys on the next start, and
                                    // onPostExecute reads them for the sync. commit writes
                                    // synchronously, so they are stored before the notify below
                                    // lets doInBackground return. EmailAluno takes the e-mail
                                    // returned by the server, not the typed one.
                                    editor.putBoolean("primeiroAcesso", false);
                                    editor.putString("IdAcademia", mIdAcademia);
                                    editor.putString("CodAluno", dados.optString("codigo"));
                                    editor.putString("NomeAluno", dados.optString("nome"));
                                    editor.putString("EmailAluno", dados.optString("email"));
                                    editor.commit();
                                }
                            } else {
                                MyApplication.myPrintLog("LoginActivity", getClass().getSimpleName(), "onResponse", "tudo_ok", true, LoginActivity.this);

                                runOnUiThread(() -> {
                                    pd.dismiss();

                                    mLayout = findViewById(R.id.login_lnl_principal);

                                    Snackbar.make(mLayout, "Falha ao tentar logar! [" + response.code() + "]", Snackbar.LENGTH_LONG)
                                            .setAction("SIM", v -> attemptLogin(URL)).show();
                                });
                            }

                            synchronized (obj_libera) {
                                respondeu = true;
                                obj_libera.notify();
                            }

                            // quitSafely before loop makes loop handle only messages already due
                            // and then return, so the callback thread is not held by the Looper
                            // prepared above.
                            Looper.myLooper().quitSafely();
                            Looper.loop();
                        } catch (Exception e) {
                            // Any parse error, such as a body that is not JSON or an empty array,
                            // ends the attempt as a failure. The waiting thread is released before
                            // the Toast is posted.
                            MyApplication.myPrintLog("LoginActivity", getClass().getSimpleName(), "onResponse > Exception", e.getMessage(), true, LoginActivity.this);
                            tudo_ok = false;

                            synchronized (obj_libera) {
                                respondeu = true;
                                obj_libera.notify();
                            }

                            runOnUiThread(() -> {
                                pd.dismiss();
                                Toast.makeText(LoginActivity.this, "Não foi possível logar!\n\nPor favor, confira os dados e tente novamente.", Toast.LENGTH_LONG).show();
                            });
                        }
                    }
                });

                //LOCKED POR CAUSA DA RESPOSTA DA THREAD SECUNDÁRIA!!!
                synchronized (obj_libera) {
                    try {
                        // The while loop rechecks respondeu after every wake-up, and wait releases
                        // the lock so the callback can enter its own synchronized block.
                        Log.d(TAG, "Esperando o response do Login ...");
                        while (!respondeu) obj_libera.wait();

                        // Only on success does the title switch to the sync stage, since the same
                        // dialog stays up while Sincroniza runs.
                        if (tudo_ok)
                            runOnUiThread(() -> this.pd.setTitle("Sincronizando!"));

                        SystemClock.sleep(250);
                    } catch (InterruptedException e) {
                        MyApplication.myPrintLog("LoginActivity", getClass().getSimpleName(), "InterruptedException", e.getMessage(), true, LoginActivity.this);
                    }
                }

                return tudo_ok;
            } catch (Exception e) {
                // Reached mainly when the URL cannot be parsed or the request cannot be built; the
                // Snackbar asks the user to check the host address and can retry.
                MyApplication.myPrintLog("LoginActivity", getClass().getSimpleName(), "Exception", e.getMessage(), true, LoginActivity.this);

                runOnUiThread(() -> {
                    pd.dismiss();

                    mLayout = findViewById(R.id.login_lnl_principal);

                    Snackbar.make(mLayout, "Confira a 'URL do host' digitada! Deseja tentar novamente?", Snackbar.LENGTH_LONG)
                            .setAction("SIM", v -> attemptLogin(URL)).show();
                });

                return false;
            }
        }

        @Override
        protected void onPostExecute(final Boolean success) {
            // Clears the guard first, so a failed attempt can be retried at once; on failure the
            // callback has already shown its message.
            mAuthTask = null;
            Log.d(TAG, "Terminei no Login. Res.: " + success);
            // A fresh lock handed to sincronizaGeral; the thread below waits on it until
            // sincroniza.liberou is true.
            Object obj_libera = new Object();

            if (success) {
                // Reads back the values the callback committed, so the sync uses the lowercased
                // gym id and the code the server returned.
                String id_academia = sp.getString("IdAcademia", "");
                String cod_aluno = sp.getString("CodAluno", "");

                Sincroniza sincroniza = new Sincroniza(LoginActivity.this, LoginActivity.this, id_academia, cod_aluno);
                sincroniza.sincronizaGeral(obj_libera);

                // Waits for the sync on a thread of its own, so the UI thread stays free meanwhile.
                new Thread(() -> {
                    //LOCKED POR CAUSA DA RESPOSTA DA THREAD SECUNDÁRIA!!!
                    synchronized (obj_libera) {
                        try {
                            Log.d(TAG, "Esperando sincronizar da tela de login  ...");
                            while (!sincroniza.liberou) obj_libera.wait();
                        } catch (InterruptedException e) {
                            MyApplication.myPrintLog("LoginActivity", getClass().getSimpleName(), "onPostExecute > InterruptedException", e.getMessage(), true, LoginActivity.this);
                        }
                    }

                    // Atribui um alarme para o dia seguinte, às 09:00 horas
                    Calendar calendarioReceiver = Calendar.getInstance();
                    calendarioReceiver.setTimeInMillis(System.currentTimeMillis());
                    // Adding one to DAY_OF_WEEK moves the date forward one day, and the time is
                    // then set to 09:00:00. A login at 15:00 on a Monday schedules the sync for
                    // Tuesday at 09:00.
                    calendarioReceiver.add(Calendar.DAY_OF_WEEK, 1);
                    calendarioReceiver.set(Calendar.HOUR_OF_DAY, 9);
                    calendarioReceiver.set(Calendar.MINUTE, 0);
                    calendarioReceiver.set(Calendar.SECOND, 0);

                    Intent sinchronizacao = new Intent(LoginActivity.this, MyReceiver.class);
                    sinchronizacao.setAction("RECEIVER_SINCRONIZAR");
                    // Request codes 100 and 101 keep the two alarms apart; both target MyReceiver
                    // and differ by action.
                    setAlarm(LoginActivity.this, sinchronizacao, 100, calendarioReceiver.getTimeInMillis(), "[login] SINCRONIZAÇÃO");

                    calendarioReceiver.setTimeInMillis(System.currentTimeMillis());
                    calendarioReceiver.set(Calendar.HOUR_OF_DAY, 10);
                    calendarioReceiver.set(Calendar.MINUTE, 0);
                    calendarioReceiver.set(Calendar.SECOND, 0);

                    long start = System.currentTimeMillis();
                    long end = calendarioReceiver.getTimeInMillis();
                    long dayMilis = 1000 * 60 * 60 * 24;
                    // The finance alarm is today at 10:00 unless that time has passed. At 11:30,
                    // end is 10:00 today, start > end, and next = end + 86,400,000 ms, tomorrow at
                    // 10:00; at 08:00 it stays today at 10:00. The int product fits, being below
                    // 2^31.
                    long next = start > end ? end + dayMilis : end;

                    Intent financeiro = new Intent(LoginActivity.this, MyReceiver.class);
                    financeiro.setAction("RECEIVER_FINANCEIRO");
                    setAlarm(LoginActivity.this, financeiro, 101, next, "[login] FINANCEIRO");

                    // Dismiss do 'pd'
                    runOnUiThread(() -> this.pd.dismiss());

                    Intent it = new Intent(LoginActivity.this, MainActivity.class);
                    startActivity(it);
                    // finish removes the login screen from the back stack, so Back from
                    // MainActivity does not return here.
                    finish();
                }).start();
            }
        }

        @Override
        protected void onCancelled() {
            // Clears the guard when the task is cancelled, since onPostExecute does not run then.
            mAuthTask = null;
        }
    }

    /**
     * Asks the recovery endpoint to e-mail the password for a gym id and address. It uses the same
     * wait-and-notify pattern as UserLoginTask, but its lock comes from recuperarSenha and
     * failures go through falha, which notifies and offers a retry. The spinner replaces the
     * recovery button from onPreExecute until onPostExecute.
     */
    private class RecuperarSenhaTask extends AsyncTask<Object, Void, Boolean> {
        private final String mEmail;
        private final String mId_academia;
        private final String mUrlRecSenha;
        /**
         * Starts false and turns true only when the server reports a match; it is the task's
         * result.
         */
        Boolean achou = false;
        // Set before falha and inside the lock before the notify below; the wait runs until it is true.
        boolean respondeu;

        RecuperarSenhaTask(String mId_academia, String mEmail, String mUrlRecSenha) {
            this.mEmail = mEmail;
            this.mId_academia = mId_academia;
            this.mUrlRecSenha = mUrlRecSenha;
        }

        @Override
        protected void onPreExecute() {
            exibeEsconde_Progress(true);
        }

        @Override
        protected Boolean doInBackground(Object... params) {
            final Object obj_lib_recSenha = params[0];
            OkHttpClient client;

            try {
                try {
                    client = createMyClient(app.getTimeout(), app.getTimeout());
                } catch (Exception e) {
                    MyApplication.myPrintLog("LoginActivity", getClass().getSimpleName(), "doInBackground > createMyClient", e.getMessage(), true, LoginActivity.this);
                    return false;
                }

                // Recovery is a GET: the gym id and e-mail go as URL-encoded query parameters,
                // neither trimmed nor lowercased.
                HttpUrl.Builder httpBuilder = Objects.requireNonNull(HttpUrl.parse(this.mUrlRecSenha)).newBuilder();

                httpBuilder.addQueryParameter("id_academia", this.mId_academia);
                httpBuilder.addQueryParameter("email", this.mEmail);

                String url = httpBuilder.build().toString();

                Request request = new Request.Builder().url(url).build();
                Log.d(TAG, "URL => " + url);

                client.newCall(request).enqueue(new Callback() {
                    @Override
                    public void onFailure(Call call, IOException ex) {
                        MyApplication.myPrintLog("LoginActivity", getClass().getSimpleName(), "onFailure", ex.getMessage(), true, LoginActivity.this);

                        // The flag is set before falha, so the loop exits once falha notifies.
                        respondeu = true;
                        falha(obj_lib_recSenha);
                    }

                    @Override
                    public void onResponse(Call call, final Response response) {
                        try {
                            if (Looper.myLooper() == null) Looper.prepare();

                            if (response.body() == null) {
                                MyApplication.myPrintLog("LoginActivity", getClass().getSimpleName(), "onResponse", "response.body() == null", true, LoginActivity.this);
                                return;
                            }

                            String stringJson = response.body().string();
                            JSONObject json = new JSONObject(stringJson);

                            // "0" means no match: a Toast is posted and achou stays false, so
                            // onPostExecute only hides the spinner.
                            if (json.getString("result").equals("0"))    // Não encontrou
                                runOnUiThread(() -> Toast.makeText(getContext(), "Não foi possível enviar o e-mail!\n\nPor favor, confira os dados e tente novamente.", Toast.LENGTH_LONG).show());
                            else
                                achou = true;

                            synchronized (obj_lib_recSenha) {
                                respondeu = true;
                                obj_lib_recSenha.notify();
                            }

                            // As in the login task, loop returns after handling already-due
                            // messages because quitSafely was called first.
                            Looper.myLooper().quitSafely();
                            Looper.loop();
                        } catch (Exception ex_loop) {
                            MyApplication.myPrintLog("LoginActivity", getClass().getSimpleName(), "onResponse > Exception", ex_loop.getMessage(), true, LoginActivity.this);

                            // Parse errors, such as a body that is not JSON, take the same path as
                            // a network failure, including the retry Snackbar.
                            respondeu = true;
                            falha(obj_lib_recSenha);
                        }
                    }
                });
            } catch (Exception e) {
                MyApplication.myPrintLog("LoginActivity", getClass().getSimpleName(), "doInBackground > Exception", e.getMessage(), true, LoginActivity.this);

                // Reached when the URL cannot be parsed or the call cannot be built; falha
                // notifies before the wait below starts, and the set flag keeps the loop from
                // waiting.
                respondeu = true;
                falha(obj_lib_recSenha);
            }

            //LOCKED POR CAUSA DA RESPOSTA DA THREAD SECUNDÁRIA!!!
            synchronized (obj_lib_recSenha) {
                // If the callback already ran, respondeu is true and no wait happens. Otherwise
                // wait releases the lock until falha or the response block notifies.
                try {
                    while (!respondeu) obj_lib_recSenha.wait();
                } catch (InterruptedException e) {
                    MyApplication.myPrintLog("LoginActivity", getClass().getSimpleName(), "InterruptedException", e.getMessage(), true, LoginActivity.this);
                }
            }

            return achou;
        }

        @Override
        protected void onPostExecute(final Boolean achou) {
            // The success Toast appears only when the server found the record, while the spinner
            // is hidden in every case.
            if (achou)
                runOnUiThread(() -> Toast.makeText(LoginActivity.this, "Senha recuperada com sucesso!\n\nUm e-mail foi enviado para o endereço digitado acima.", Toast.LENGTH_LONG).show());

            exibeEsconde_Progress(false);
        }
    }
}
