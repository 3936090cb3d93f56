/*
 * An Application subclass that keeps a static handle to itself and supplies the server and media
 * base URLs from the "ip_address" preference, along with a fixed timeout and a network check. Its
 * static logging helpers build a "[class] > function >> message" line. When asked and given a
 * context, they stamp that line with the time and add it to a log file in the external documents
 * folder, named from the IdAcademia preference. The file is started over once it is more than
 * seven days old, and its creation time is kept in preferences. Failures inside gravaLog are
 * reported again with a null context, so those reports do not write to the file.
 */
package br.com.cyrivel.alunoonlineapp;

import android.app.Application;
import android.content.Context;
import android.content.SharedPreferences;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Environment;
import android.util.Log;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.multidex.MultiDex;

import java.io.BufferedWriter;
import java.io.File;
import java.io.FileOutputStream;
import java.io.OutputStream;
import java.io.OutputStreamWriter;
import java.io.Serializable;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;
import java.util.Objects;

import org.joda.time.DateTimeZone;
import org.joda.time.LocalDateTime;

public class MyApplication extends Application implements Serializable
{
    public static final String MYAPPTAG = "APPLICATION";
    private static MyApplication instance;
    
    public int[] codigosAvls;
    
    public static final int CODIGO_COMPARTILHAR_LOG = 50;
    
    @Override
    public void onCreate()
    {
        super.onCreate();
        
        myPrintLog(MYAPPTAG, "MyApplication", "onCreate", null, false, this);
        
        // instance is set only here, so getInstance returns null until onCreate has run.
        instance = this;
    }
    
    public String getIP()
    {
        try
        {
	        //Aqui pega URL do PHP no banco
	        SharedPreferences sharedPreferences = getSharedPreferences(nome_sharedPreferences, MODE_PRIVATE);
	        if(sharedPreferences.contains("ip_address"))
	        {
	            if(Objects.requireNonNull(sharedPreferences.getString("ip_address", "")).contains("fitapp"))
	            {
	               return "https://"+sharedPreferences.getString("ip_address", "www.fitapp.example/php/");
	            }
	        	else if(!Objects.requireNonNull(sharedPreferences.getString("ip_address", "")).startsWith("http://"))
	        	{
	        		return "http://" + sharedPreferences.getString("ip_address", "www.fitapp.example/php/");
	        	}
	        	else
	        	{
	        		return sharedPreferences.getString("ip_address", "www.fitapp.example/php/");
	        	}
	        }
            // Only reached when no "ip_address" is stored.
            return "https://www.fitapp.example/php/";

        }
        catch(Exception e)
        {
            Log.d("minha","[MyApplication] > getIP > T/C :: "+e.getMessage());
            // Any exception while reading the preference falls back to the same default as an
            // unset value.
            return "https://www.fitapp.example/php/";
        }
    }

    public String getUrlMidiasServidor()
    {
        //Aqui pega URL do Servidor de Midias (IMAGENS, VÍDEOS, SONS)
        SharedPreferences sharedPreferences = getSharedPreferences(nome_sharedPreferences,MODE_PRIVATE);
        // The partner media URL is used only when an ip_address is stored and it does not contain
        // "fitapp"; an unset or fitapp value gives the default below.
        if(sharedPreferences.contains("ip_address"))
        {
            //Verifica qual é a URL inputada pelo usuário e muda para o respectivo IP de acesso que é configurado.
            if(!sharedPreferences.contains("ip_address") ||
                        !Objects.requireNonNull(sharedPreferences.getString("ip_address", ""))
                            .contains("fitapp"))
            {
                return "http://midia.partner.example/";
            }
        }
        return "http://midia.fitapp.example/"; //Padrão
    }

    public int getTimeout()
    {
        return 20000;
    }
    
    public static MyApplication getInstance()
    {
        return instance;
    }
    
    public static String nome_sharedPreferences = MyApplication.nome_sharedPreferences;
    
    private static String pegaDataAtualLog()
    {
        try
        {
            // The bracketed stamp ends with a space so the log text can follow it directly; the
            // fallback below has neither brackets nor the space.
            SimpleDateFormat formatoDataAtual = new SimpleDateFormat("dd/MM/yyyy HH:mm:ss.SSS",
                    Locale.getDefault());
            
            Date dataAtualAGORA = new Date();

            return "["+formatoDataAtual.format(dataAtualAGORA)+"] ";
        }
        catch(Exception e)
        {
            MyApplication.myPrintLog(MyApplication.MYAPPTAG, "MyApplication",
                    "pegaDataAtualLog > T/C", e.getMessage(), true, null);
        }
        return "--/--/----";
    }
    
    private static void gravaLog(String linhaLog, Context contexto)
    {
        if(contexto == null) return;
        
        OutputStreamWriter osw = null;
        OutputStream outputStream = null;
        BufferedWriter bw = null;
        try
        {
            SharedPreferences myPreferences = contexto.getSharedPreferences(nome_sharedPreferences,
                                                                            MODE_PRIVATE);
            String nomeArquivoLog = pegaNomeArquivoLog(myPreferences, contexto);
            // pegaNomeArquivoLog returns an empty name only when it failed, and then nothing is
            // written.
            if(nomeArquivoLog.isEmpty()) return;

            File fileLOG = new File(contexto.getExternalFilesDir(Environment.DIRECTORY_DOCUMENTS), nomeArquivoLog);

            boolean fileLOGcriarNOVO = true;
            if(!myPreferences.contains("dataCriacaoArqLog"))
            {
                fileLOGcriarNOVO = true;
            }
            else
            {
                // The stored creation time is the epoch milliseconds written further down in this
                // method, read here as a local date-time in the default zone.
                LocalDateTime dateTime0 = new LocalDateTime(myPreferences.getLong("dataCriacaoArqLog", 0));
                LocalDateTime dateTime1 = new LocalDateTime(DateTimeZone.getDefault());

                // isAfter makes this strictly more than seven days; a file created at noon on day
                // 1 is replaced by the first line logged after noon on day 8.
                if(dateTime1.isAfter(dateTime0.plusDays(7))) //Se a data atual for 7 dias depois da criação do arquivo
                {
                    fileLOGcriarNOVO = true;
                }
                else
                {
                    fileLOGcriarNOVO = false;
                }
            }

            // A missing or expired file is deleted if present and recreated holding only this
            // line, and its creation time is reset to now; otherwise the line is appended.
            if(!fileLOG.exists() || fileLOGcriarNOVO)
            {
                if(fileLOG.delete())
                {
                    Log.d(MYAPPTAG,"["+contexto.getClass().getSimpleName()+"] > ARQUIVO DE LOG DELETADO! :: "+fileLOG.getName());
                }

                long dataAgora = new Date().getTime();
                SharedPreferences.Editor editPreferences = myPreferences.edit();
                editPreferences.putLong("dataCriacaoArqLog", dataAgora);
                editPreferences.commit();

                outputStream = contexto.getContentResolver().openOutputStream(Uri.fromFile(fileLOG));
                // A fresh file is written in Cp1252, as are the appends below.
                osw = new OutputStreamWriter(outputStream, "Cp1252");

                osw.write(linhaLog);
                osw.close();
                // osw is cleared after closing so the catch below does not flush or close it a
                // second time.
                osw = null;

                if(outputStream != null)
                {
                    outputStream.close();
                }
            }
            else
            {
                // The true argument opens FileOutputStream in append mode, keeping the earlier
                // lines.
                bw = new BufferedWriter(new OutputStreamWriter(new FileOutputStream(fileLOG, true), "Cp1252"));
                bw.append(linhaLog);
                bw.close();
            }
        }
        catch(Exception e)
        {
            // A null context keeps these calls from writing to the file, so a failed write cannot
            // lead back into gravaLog.
            myPrintLog(MyApplication.MYAPPTAG, contexto.getClass().getSimpleName(),
                       "#1 gravaLog > T/C", e.getMessage(), true, null);
            // Whichever writers are still open are flushed and closed here; a failure in this
            // cleanup is logged the same way and otherwise ignored.
            try
            {
                if(bw != null)
                {
                    bw.flush();
                    bw.close();
                }
                if(osw != null)
                {
                    osw.flush();
                    osw.close();
                }
                if(outputStream != null)
                {
                    outputStream.flush();
                    outputStream.close();
                }
            }
            catch(Exception ign)
            {
                myPrintLog(MyApplication.MYAPPTAG, contexto.getClass().getSimpleName(),
                        "#2 gravaLog > T/C", ign.getMessage(), true, null);
            }
        }
    }
    
    public static void myPrintLog(String TAG, String CLASS_NAME, String FUNCTION, @Nullable String MESSAGE,
                                boolean gravaArqLOG, @Nullable Context context)
    {
        try
        {
            // The " >> MESSAGE" part is left out when MESSAGE is null, so ("Main", "onCreate",
            // null) gives "[Main] > onCreate".
            String linhaLog = "[" + CLASS_NAME + "] > " +
                              FUNCTION +
                              (MESSAGE != null ?  " >> " + MESSAGE : "");
            
            // Only with gravaArqLOG true and a non-null context is the line timestamped, ended
            // with ";\n" and written to the log file.
            if(gravaArqLOG && context != null)
            {
                linhaLog = pegaDataAtualLog()+linhaLog+";\n";
                gravaLog(linhaLog, context);
            }
        }
        catch(Exception e)
        {
            // The retry passes false and null, so it does not write to the file.
            myPrintLog(MYAPPTAG, "MyApplication", "myPrintLog", e.getMessage(), false, null);
        }
    }
    
    public static String pegaNomeArquivoLog(SharedPreferences sharedPreferences, Context contexto)
    {
        try
        {
            // "12" stored under IdAcademia gives "log_12.txt"; an unset value gives "log_.txt".
            return "log_"+sharedPreferences.getString("IdAcademia", "")+".txt";
        }
        catch(Exception e)
        {
            myPrintLog(MYAPPTAG,"MyApplication","pegaNomeArquivoLog", e.getMessage(), true, contexto);
        }
        return "";
    }

    @Override
    protected void attachBaseContext(Context base)
    {
        super.attachBaseContext(base);
        // MultiDex.install runs right after super.attachBaseContext and before onCreate, so
        // classes in the secondary dex files can be loaded from then on.
        MultiDex.install(this);
    }

    public boolean isNetworkAvailable(@NonNull Context context)
    {
        try
        {
            ConnectivityManager conManager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);

            if(conManager != null)
            {
                NetworkInfo netInfo = conManager.getActiveNetworkInfo();
                if(netInfo != null)
                {
                    // True only when an active network exists and reports CONNECTED; connecting or
                    // other states give false.
                    return netInfo.getState() == NetworkInfo.State.CONNECTED;
                }
                else
                {
                    // A missing active network or connectivity service is logged to the file and
                    // falls through to false.
                    MyApplication.myPrintLog(MyApplication.MYAPPTAG,context.getClass().getSimpleName(),
                            "isNetworkAvailable", "info == null", true, context);
                }
            }
            else
            {
                MyApplication.myPrintLog(MyApplication.MYAPPTAG, context.getClass().getSimpleName(),
                                            "isNetworkAvailable", "connectivity == null", true, context);
            }
        }
        catch(SecurityException e)
        {
            // A SecurityException, such as the one thrown when the app lacks the network state
            // permission, is logged and also gives false.
            MyApplication.myPrintLog(MyApplication.MYAPPTAG, context.getClass().getSimpleName(),
                                        "isNetworkAvailable", e.getMessage(), true, context);
        }
        return false;
    }
}
