/*
 * Fetches a named image from the server, scales it to a requested size and stores it as a JPEG in
 * the app's external pictures folder. For photo names with a known prefix, it also records the
 * saved path in shared preferences. downloadBitmap builds the URL from the application's server
 * address, runs the request and passes the scaled bitmap and that URL to saveBitmap, which takes
 * the file name back out of the URL. apagaArquivos separately empties a directory of its files.
 * Errors are logged through MyApplication.myPrintLog rather than thrown.
 */
package br.com.cyrivel.alunoonlineapp;

import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Environment;
import android.util.Log;

import androidx.annotation.NonNull;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;

import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

public class DownloadImagens
{
    private static final String TAG = "DOWNLOAD_IMAGENS";
    private static final MyApplication app = MyApplication.getInstance();

    public static void downloadBitmap(@NonNull OkHttpClient client,
                                      @NonNull String imgNome, int larguraRedimensionar,
                                      int alturaRedimensionar, @NonNull Context contexto)
    {
        String url = app.getIP()+"server/imagens/"+imgNome;

        InputStream is = null;
        Bitmap myBitmap = null;

        try
        {
            Request request = new Request.Builder()
                    .url(url)
                    .build();
            // execute() is synchronous: it blocks the calling thread until the response arrives.
            Response response = client.newCall(request).execute();

            if(response.body() == null) return;

            if(response.isSuccessful())
            {
                is = response.body().byteStream();

                // If the bytes cannot be decoded, decodeStream returns null and createScaledBitmap
                // then throws, which ends in the catch below without saving anything.
                myBitmap = BitmapFactory.decodeStream(is);
                // The bitmap is stretched to exactly the given width and height without keeping
                // its aspect ratio; true turns on filtering.
                myBitmap = Bitmap.createScaledBitmap(myBitmap, larguraRedimensionar,
                                                        alturaRedimensionar, true);
                // The full URL is passed on instead of imgNome, because saveBitmap cuts the file
                // name back out of it.
                saveBitmap(myBitmap, url, contexto);

                is.close();
            }
            response.close();
        }
        catch (Exception e)
        {
            MyApplication.myPrintLog(TAG, "DownloadImagens", "downloadBitmap", e.getMessage(),
                                        true, contexto);

            if(is != null)
            {
                try
                {
                    is.close();
                }
                catch (IOException e1)
                {
                    //Do nothing...
                }
            }
        }
    }

    private static void saveBitmap(@NonNull Bitmap bitmap, @NonNull String url,
                                    @NonNull Context contexto)
    {
        SharedPreferences sharedPreferences = contexto.getSharedPreferences(
                                                MyApplication.nome_sharedPreferences, Context.MODE_PRIVATE);
        try
        {
            String extStorageDirectory = String.valueOf(contexto.getExternalFilesDir(
                                                        Environment.DIRECTORY_PICTURES));

            // String.valueOf turns a null directory into the text "null", so this skips saving
            // when external storage is not available.
            if(!extStorageDirectory.equals("null"))
            {
                String[] vUrl = url.split("/"); //Nome completo da imagem.{servidor}/server/imagens/{imagem}
                String nomeFOTO = vUrl[6];
                Log.d("minha","* ** Nome Foto: "+nomeFOTO);

                File file = new File(extStorageDirectory+"/"+nomeFOTO);

                SharedPreferences.Editor editPreferences = sharedPreferences.edit();

                // Only names starting with aluno_, HOME_ or LOGO_ get their path stored, each
                // under its own key; other images are still written to disk below.
                if(nomeFOTO.startsWith("aluno_"))
                {
                    editPreferences.putString("FotoAlunoBANCO", extStorageDirectory+"/"+nomeFOTO);
                }
                else if(nomeFOTO.startsWith("HOME_"))
                {
                    editPreferences.putString("FotoHOME", extStorageDirectory+"/"+nomeFOTO);
                }
                else if(nomeFOTO.startsWith("LOGO_"))
                {
                    editPreferences.putString("FotoLOGO", extStorageDirectory+"/"+nomeFOTO);
                }
                editPreferences.commit(); //Salva alterações nas minhasPreferências

                // FileOutputStream truncates an existing file of the same name, so a new download
                // replaces the old image.
                FileOutputStream fOut = new FileOutputStream(file);
                bitmap.compress(Bitmap.CompressFormat.JPEG, 100, fOut);
                fOut.close();
            }
        }
        catch (Exception e)
        {
            MyApplication.myPrintLog(TAG, "DownloadImagens", "saveBitmap", e.getMessage(),
                    true, contexto);
        }
    }

    public static void apagaArquivos(@NonNull String path)
    {
        File diretorio = new File(path);
        // Nothing happens when the path is missing, is not a directory or cannot be read.
        if(diretorio.isDirectory() && diretorio.canRead())
        {
            File[] files = diretorio.listFiles();
            if(files != null && files.length > 0)
            {
                for(File arquivo : files)
                {
                    // Only direct children are removed; a subdirectory that still holds files
                    // cannot be deleted and is left in place, and only successful deletions are
                    // logged.
                    if(arquivo.delete())
                    {
                        Log.d(TAG,"apagaArquivos :: "+arquivo.getName());
                    }
                }
            }
        }
    }
}
