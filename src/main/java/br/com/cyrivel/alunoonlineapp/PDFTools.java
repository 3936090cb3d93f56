/*
 * Downloads a generated workout, physical-assessment or WOD PDF and opens it in an installed PDF
 * viewer, or, when no viewer exists, offers to open it through the Google Drive web viewer.
 * showPDFUrl is the entry point. With network, downloadAndOpenPDF asks the server for the file
 * name through GetFileInfo, builds the download address from pathPDF, the titulos entry chosen by
 * nomeArq and the constructor ids, saves the body in the app's external Downloads folder and hands
 * it to openPDF. Without network it opens the copy saved under the title name, if there is one.
 * Network calls run on a separate thread, which blocks there on the AsyncTask's result.
 */
package br.com.cyrivel.alunoonlineapp;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Environment;
import android.util.Log;
import android.widget.Toast;

import androidx.core.content.FileProvider;

import br.com.cyrivel.alunoonlineapp.activitys.BaseActivity2;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.MalformedURLException;
import java.net.SocketTimeoutException;
import java.net.URL;
import java.security.KeyManagementException;
import java.security.NoSuchAlgorithmException;
import java.util.concurrent.ExecutionException;

import javax.net.ssl.HttpsURLConnection;
import javax.net.ssl.SSLContext;
import javax.net.ssl.SSLSocketFactory;

import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

/**
 * Relies on app, createMyClient and runOnUiThread, none of which are declared in this class.
 */
public class PDFTools extends BaseActivity2 {

    private static final String PDF_MIME_TYPE = "application/pdf";
    private static final String GOOGLE_DRIVE_PDF_READER_PREFIX = "https://drive.google.com/viewer?url=";
    private final String TAG = "PDF";

    /**
     * Indexed by nomeArq; each entry is the base of the download address and the fallback local
     * file name. An index outside 0..13 throws ArrayIndexOutOfBoundsException wherever it is used.
     */
    private final String[] titulos = new String[]{"Treino_Segunda", "Treino_Domingo", "Treino_Segunda", "Treino_Terca",
            "Treino_Quarta", "Treino_Quinta", "Treino_Sexta", "Treino_Sabado", "Treino_TodosOsDias",
            "AvlFis_Resultado", "AvlFis_Anamnese", "AvlFis_ComparativoTodos", "AvlFis_ComparativoItem", "WOD"};

    /**
     * These ids pick which server file is fetched; the order in which they are checked is
     * described where the download address is built.
     */
    private final int nomeArq;
    private final String codAvl;
    private final String codAln;
    private final Long idAcd;
    private final String dia;

    public PDFTools(int nomeArq, long idAcd, String codAln, String codAvl, String dia) {
        super();
        this.nomeArq = nomeArq;
        this.idAcd = idAcd;
        this.codAln = codAln;
        this.codAvl = codAvl;
        this.dia = dia;
    }

    /**
     * With a viewer, the PDF is downloaded or the offline copy is opened. Without a viewer but
     * with network, the user is asked about Google Drive. Without either, only a toast is shown.
     * Any exception is logged and not rethrown.
     */
    public void showPDFUrl(final Context ct, String urlString, String pathPDF) {

        try {
            if (isPDFSupported(ct)) {
                //prepara PDF e faz o download
                downloadAndOpenPDF(ct, urlString, pathPDF);
            } else {
                if (!app.isNetworkAvailable(ct)) {
                    Toast.makeText(ct, "Sem conexão com a internet e ainda não foi feito o download deste PDF ...\n\nPor favor, verifique as conexões e tente novamente.", Toast.LENGTH_LONG).show();
                } else {
                    //pergunta ao usuário se deseja abrir o PDF pelo Google Drive
                    askToOpenPDFThroughGoogleDrive(ct, urlString, pathPDF);
                }
            }
        } catch (Exception e) {
            MyApplication.myPrintLog("PDF", getClass().getSimpleName(), "showPDFUrl", e.getMessage(), true, ct);
        }

    }

    /**
     * Only intent resolution is checked, so test.pdf need not exist; the answer is whether any
     * activity handles ACTION_VIEW for the PDF MIME type.
     */
    private static boolean isPDFSupported(Context ct) {

        Intent intent = new Intent(Intent.ACTION_VIEW);
        intent.setDataAndType(Uri.fromFile(new File(ct.getExternalFilesDir(Environment.DIRECTORY_DOWNLOADS), "test.pdf")), PDF_MIME_TYPE);
        return ct.getPackageManager().queryIntentActivities(intent, PackageManager.MATCH_DEFAULT_ONLY).size() > 0;
    }

    /**
     * The file name sits in a one-element array so the anonymous Runnable can assign it, because
     * locals captured by an inner class must be effectively final.
     */
    private void downloadAndOpenPDF(final Context ct, final String pdfUrlString, String pathPDF) {

        //criando File para o nosso PDF
        final String[] fileName = {""};

        // Offline, the server cannot be asked for a name, so the file is looked up under the title
        // name, for example WOD.pdf for nomeArq 13.
        if (!app.isNetworkAvailable(ct)) {
            //modo offline: abre o PDF já baixado, se existir
            fileName[0] = titulos[nomeArq] + ".pdf";
            File file = new File(ct.getExternalFilesDir(Environment.DIRECTORY_DOWNLOADS), fileName[0]);

            Log.d(TAG, "File Path:" + file);
            if (file.exists()) {
                Uri pdfFileUri = Uri.fromFile(file);
                openPDF(ct, pdfFileUri, file);
            } else {
                Toast.makeText(ct, "Sem conexão com a internet e ainda não foi feito o download deste PDF ...\n\nPor favor, verifique as conexões e tente novamente.", Toast.LENGTH_LONG).show();
            }
        } else {
            // A new thread is needed because both GetFileInfo's get() and OkHttp's execute() block
            // until the network answers.
            new Thread(new Runnable() {
                public void run() {
                    //recupera o nome correto do PDF
                    try {
                        // get() waits for doInBackground's result. An interrupt or an exception
                        // thrown inside the task ends this thread with only a log line.
                        fileName[0] = new GetFileInfo(ct).execute(pdfUrlString).get();
                    } catch (InterruptedException | ExecutionException e) {
                        Log.d(TAG, "Erro downloadAndOpenPDF - new GetFileInfo(): " + e.getMessage());
                        return;
                    }
                    // "erro" is the value doInBackground returns on its caught failures. The toast
                    // must be posted to the UI thread because this code runs on the worker.
                    if (fileName[0].equals("erro")) {
                        runOnUiThread(() ->
                                Toast.makeText(ct, "Falha no processo!\n\nNão foi possível gerar o PDF.\nPor favor, tente novamente em alguns instantes.", Toast.LENGTH_LONG).show()
                        );
                        return;
                    }

                    //deleta o PDF anterior (caso exista)
                    File pdfFile = new File(ct.getExternalFilesDir(Environment.DIRECTORY_DOWNLOADS), fileName[0]);
                    Log.d(TAG, "Será salvo em: " + pdfFile);
                    // Any older file with the same name is removed before the new download is
                    // written.
                    if (pdfFile.exists()) {
                        if (pdfFile.delete()) {
                            Log.d(TAG, pdfFile.getName());
                        }
                    }


                    // The address depends on which ids are set, checked in this order: a non-empty
                    // codAvl gives title_idAcd_codAln_codAvl.pdf, else a non-empty codAln gives
                    // title_idAcd_codAln.pdf, else a non-null dia gives title_idAcd_dia.pdf, each
                    // after pathPDF. For example nomeArq 13, idAcd 7, codAln "42" and an empty
                    // codAvl give pathPDF + "WOD_7_42.pdf". If none applies, the address stays
                    // empty and Request.Builder.url throws, which the catch below logs.
                    String urlPDF = "";
                    if (codAvl != null && !codAvl.equals("")) {
                        urlPDF = pathPDF + titulos[nomeArq] + "_" + idAcd + "_" + codAln + "_" + codAvl + ".pdf";
                    } else if (codAln != null && !codAln.equals("")) {
                        urlPDF = pathPDF + titulos[nomeArq] + "_" + idAcd + "_" + codAln + ".pdf";
                    } else if (dia != null) {
                        urlPDF = pathPDF + titulos[nomeArq] + "_" + idAcd + "_" + dia + ".pdf";
                    }

                    InputStream input = null;
                    try {
                        // The application's timeout is used for both arguments.
                        OkHttpClient okHttpClient = createMyClient(MyApplication.getInstance().getTimeout(), MyApplication.getInstance().getTimeout());

                        Request request = new Request.Builder()
                                .url(urlPDF)
                                .build();
                        Log.d(TAG, "Comecei a baixar o PDF ...");
                        Response response = okHttpClient.newCall(request).execute();
                        Log.d(TAG, "Terminei de baixar o PDF!");
                        // A response without a body ends the thread without any message to the
                        // user.
                        if (response.body() == null) {
                            return;
                        }
                        // Only a 2xx response is written and opened; any other status just closes
                        // the response.
                        if (response.isSuccessful()) {
                            input = response.body().byteStream();
                            copyInputStreamToFile(input, pdfFile);
                            Uri pdfFileUri = Uri.fromFile(pdfFile);
                            openPDF(ct, pdfFileUri, pdfFile);

                            //fecha a stream de entrada
                            input.close();
                        }
                        response.close();
                    } catch (Exception e) {
                        MyApplication.myPrintLog("PDF", PDFTools.this.getClass().getSimpleName(), "downloadAndOpenPDF", e.getMessage(), true, ct);
                        if (input != null) {
                            try {
                                input.close();
                            } catch (IOException e1) {
                                MyApplication.myPrintLog("PDF", PDFTools.this.getClass().getSimpleName(), "downloadAndOpenPDF > IOException", e1.getMessage(), true, ct);
                            }
                        }
                    }
                }
            }).start();
        }
    }

    /**
     * Copies in 8 KB chunks until read returns -1. Opening with append false overwrites any
     * existing content. Try-with-resources closes the output even when a read or write throws, and
     * that exception then reaches the caller. The input stream is left for the caller to close.
     */
    private void copyInputStreamToFile(final InputStream in, final File file) throws Exception {
        Log.d(TAG, "[PDFTools] > copyInputStreamToFile");

        try (OutputStream out = new FileOutputStream(file, false)) {
            // Transfer bytes from in to out
            byte[] buf = new byte[8192];
            int len;
            while ((len = in.read(buf)) != -1) {
                out.write(buf, 0, len);
            }
        }

        Log.d(TAG, "    PDF " + file.getName() + " SALVA EM DISCO COM SUCESSO!");
    }

    /**
     * Choosing NÃO only dismisses the dialog. Choosing SIM builds the same address as
     * downloadAndOpenPDF and opens it through the Drive viewer instead of downloading it.
     */
    private void askToOpenPDFThroughGoogleDrive(final Context ct, final String pdfUrlString, String pathPDF) {
        new AlertDialog.Builder(ct).setTitle("Confirmação").setMessage("Não foi encontrado nenhum app para exibir o PDF ...\nDeseja abrir no Google Drive?")
                .setNegativeButton("NÃO", null)
                .setPositiveButton("SIM", new DialogInterface.OnClickListener() {

                    public void onClick(DialogInterface dialog, int which) {
                        // The network call and the blocking get() below stay off the UI thread, as in
                        // downloadAndOpenPDF.
                        new Thread(() -> {
                            //recupera o nome correto do PDF
                            String fileName = "";
                            try {
                                Log.d(TAG, "antes");
                                // Here the file name is only logged; a failure is logged too, and
                                // the flow goes on with an empty name.
                                fileName = new GetFileInfo(ct).execute(pdfUrlString).get();
                            } catch (Exception e) {
                                MyApplication.myPrintLog("PDF", PDFTools.this.getClass().getSimpleName(), "askToOpenPDFThroughGoogleDrive > GetFileInfo", e.getMessage(), true, ct);
                            }
                            Log.d(TAG, fileName);

                            String urlPDF = "";
                            if (codAvl != null && !codAvl.equals("")) {
                                urlPDF = pathPDF + titulos[nomeArq] + "_" + idAcd + "_" + codAln + "_" + codAvl + ".pdf";
                            } else if (codAln != null && !codAln.equals("")) {
                                urlPDF = pathPDF + titulos[nomeArq] + "_" + idAcd + "_" + codAln + ".pdf";
                            } else if (dia != null) {
                                urlPDF = pathPDF + titulos[nomeArq] + "_" + idAcd + "_" + dia + ".pdf";
                            }

                            openPDFThroughGoogleDrive(ct, urlPDF);
                        }).start();
                    }
                }).show();
    }

    /**
     * Appends the PDF address to the viewer prefix and asks for a text/html handler, normally a
     * browser. Any failure, such as no matching activity, is logged.
     */
    private void openPDFThroughGoogleDrive(final Context ct, final String pdfUrlString) {
        try {
            Log.d(TAG, "Tentando abrir PDF pelo google drive ...");
            Intent googleDriveIntent = new Intent(Intent.ACTION_VIEW);
            googleDriveIntent.setDataAndType(Uri.parse(GOOGLE_DRIVE_PDF_READER_PREFIX + pdfUrlString), "text/html");
            ct.startActivity(googleDriveIntent);
        } catch (Exception e) {
            MyApplication.myPrintLog("PDF", getClass().getSimpleName(), "openPDFThroughGoogleDrive", e.getMessage(), true, ct);
        }
    }

    private void openPDF(final Context ct, final Uri pdfFileUri, File file) {

        try {
            Intent objIntent = new Intent(Intent.ACTION_VIEW);
            objIntent.setDataAndType(FileProvider.getUriForFile(ct, "br.com.cyrivel.alunoonlineapp.fileProvider", file), PDF_MIME_TYPE);
            objIntent.setFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);

            Log.d(TAG, "Renderizando PDF na tela ...");
            ct.startActivity(objIntent);
        } catch (Exception e) {
            MyApplication.myPrintLog("PDF", getClass().getSimpleName(), "openPDF", e.getMessage(), true, ct);

        }
    }

    /**
     * Resolves the server's file name for a PDF address by connecting over HTTPS and reading the
     * Content-Disposition header. It returns "erro" on each caught failure, which callers test
     * for.
     */
    private class GetFileInfo extends AsyncTask<String, Integer, String> {

        Context mContext;

        private GetFileInfo(Context context) {
            mContext = context;
        }

        protected void onPreExecute() {
            super.onPreExecute();
        }

        /**
         * urls[0] must be an https URL. Anything else fails the cast below, and the caller's get()
         * then throws ExecutionException.
         */
        protected String doInBackground(String... urls) {
            String filename;
            try {
                URL url = new URL(urls[0]);

                //abre a conexão
                HttpsURLConnection conexao;
                conexao = (HttpsURLConnection) url.openConnection();

                Log.d(TAG, "Criando PDF ...");
                //obtendo o nome original do arquivo
                SSLContext sc = SSLContext.getInstance("SSL");
                // Passing nulls to init uses the default key managers, trust managers and random
                // source.
                sc.init(null, null, null);

                SSLSocketFactory sslFactory = sc.getSocketFactory();
                conexao.setSSLSocketFactory(sslFactory);

                // The connect wait is capped at 5 s and reads at 15 s. A timeout raises
                // SocketTimeoutException and the task returns "erro".
                conexao.setConnectTimeout(5000);
                conexao.setReadTimeout(15000);
                conexao.connect();
                conexao.setInstanceFollowRedirects(false);

                // Takes the text after "filename=" and strips double quotes. For example,
                // attachment; filename="WOD.pdf" gives WOD.pdf. With no header, or one without a
                // file name, the title name is used.
                filename = conexao.getHeaderField("Content-Disposition") != null && conexao.getHeaderField("Content-Disposition").contains("filename=") ?
                        conexao.getHeaderField( "Content-Disposition" ).split( "filename=" )[1].replace("filename=", "").replace((char) (34) + "", "").trim() :
                        titulos[nomeArq] + ".pdf";
                conexao.disconnect();
                // Only the last path part is kept, so a header name such as "dir/x.pdf" becomes
                // "x.pdf" and is written directly in Downloads. An empty name, "." or ".." falls
                // back to the title name.
                filename = new File(filename).getName();
                if (filename.isEmpty() || filename.equals(".") || filename.equals("..")) {
                    filename = titulos[nomeArq] + ".pdf";
                }
                Log.d(TAG, "Terminei de criar o PDF ...");
            } catch (SocketTimeoutException e) {
                Log.d(TAG, "Erro SocketTimeoutException - doInBackground: " + e.getMessage());
                return "erro";
            } catch (MalformedURLException e) {
                Log.d(TAG, "Erro MalformedURLException - doInBackground: " + e.getMessage());
                return "erro";
            } catch (IOException e) {
                Log.d(TAG, "Erro IOException - doInBackground: " + e.getMessage());
                return "erro";
            } catch (NoSuchAlgorithmException e) {
                Log.d(TAG, "Erro NoSuchAlgorithmException - doInBackground: " + e.getMessage());
                return "erro";
            } catch (KeyManagementException e) {
                Log.d(TAG, "Erro KeyManagementException - doInBackground: " + e.getMessage());
                return "erro";
            }

            return filename;
        }

        @Override
        protected void onPostExecute(String result) {
            super.onPostExecute(result);
        }
    }

    /**
     * Deletes each title-named PDF in Downloads. A file saved under a server-given name that
     * differs from every title is left in place. Exceptions are logged.
     */
    public void deletaPDFS(Context ct) {
        try {
            for (String titulo : titulos) {
                String fileName = titulo + ".pdf";
                File file = new File(ct.getExternalFilesDir(Environment.DIRECTORY_DOWNLOADS), fileName);
                if (file.exists()) {
                    if (file.delete()) {
                        Log.d(TAG, file.getName());
                    }

                }
            }
        } catch (Exception e) {
            MyApplication.myPrintLog("PDF", getClass().getSimpleName(), "deletaPDFS", e.getMessage(), true, ct);
        }
    }

}
