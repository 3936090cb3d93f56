/*
 * Renders each Comentario as a list row: getView inflates a fresh row, fills in the commenter's
 * name, a reformatted date and time and the comment text, then starts loading the commenter's
 * photo. The photo URL joins the server address from MyApplication, the academy id read from the
 * given SharedPreferences and the comment's student code. downloadImagens fetches it with OkHttp
 * off the main thread and hands the decoded Bitmap back through mActivity.runOnUiThread, so
 * mActivity must still be alive when responses arrive.
 */
package br.com.cyrivel.alunoonlineapp.adapter;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;

import br.com.cyrivel.alunoonlineapp.MyApplication;
import br.com.cyrivel.alunoonlineapp.R;
import br.com.cyrivel.alunoonlineapp.model.Comentario;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Objects;
import java.util.concurrent.TimeUnit;

import okhttp3.Cache;
import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

public class ComentariosPostAdapter extends ArrayAdapter<Comentario> {

    private final MyApplication app;

    private final Context mContext;
    private final Activity mActivity;
    private final ArrayList<Comentario> mComentarios;
    private final SharedPreferences sp;
    private final static String TAG = "COMENTARIOS_ADAPTER";

    /**
     * The -1 layout id is passed to ArrayAdapter because getView inflates its own layout, and rows
     * come from mComentarios rather than from ArrayAdapter's own storage.
     */
    public ComentariosPostAdapter(Context context, Activity activity, ArrayList<Comentario> comentarios, SharedPreferences sp) {
        super(context, -1);
        this.app = MyApplication.getInstance();
        this.mContext = context;
        this.mComentarios = comentarios;
        this.mActivity = activity;
        this.sp = sp;
    }

    public View getView(int position, View convertView, ViewGroup parent) {

        LayoutInflater inflater = (LayoutInflater) mContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View view = inflater.inflate(R.layout.inflate_post_comentarios, parent, false);

        Animation animation_anim_fade_in = AnimationUtils.loadAnimation(mContext, android.R.anim.fade_in);
        animation_anim_fade_in.setDuration(250);

        ImageView img_AlunoAnexo = view.findViewById(R.id.infcoment_img_quemComentou);
        img_AlunoAnexo.setAnimation(animation_anim_fade_in);

        // The academy id is stored as hexadecimal text; it is lower-cased and read as an unsigned
        // base-16 long, so "1a" becomes 26 and the file name becomes aluno_26_<cod_aluno>.jpg.
        // Text that is not hex makes parseUnsignedLong throw NumberFormatException, which getView
        // does not catch.
        String idAcademia = Objects.requireNonNull(sp.getString("IdAcademia", "")).toLowerCase();
        long Cod_Academia = Long.parseUnsignedLong(idAcademia, 16);

        String NomeImagem = "aluno_" + Cod_Academia + "_" + mComentarios.get(position).getCod_aluno()+".jpg";
        String url = app.getIP() + "server/imagens/" + NomeImagem;

        // The download is asynchronous, so the row is returned before its picture arrives and the
        // ImageView is filled in later.
        downloadImagens(url, 128, 128, img_AlunoAnexo);

        //Nome do aluno que comentou
        TextView txt_nomeAluno = view.findViewById(R.id.infcoment_ttv_aluno);
        txt_nomeAluno.setText(mComentarios.get(position).getNome_aluno());

        //Data que o aluno comentou
        TextView txt_dataComent = view.findViewById(R.id.infcoment_ttv_dataPostagem);
        String date = String.format("%s %s",
                ajustaData(mComentarios.get(position).getDia_comentario()),
                ajustaHora(mComentarios.get(position).getHora_comentario()));
        txt_dataComent.setText(date);

        //CONTEUDO DO COMENTARIO
        TextView txt_conteudoComentario = view.findViewById(R.id.infcoment_ttv_comentario);
        txt_conteudoComentario.setText(mComentarios.get(position).getComentario());

        // Only this exact moderator text is recoloured; any other comment keeps the layout's text
        // colour.
        if(txt_conteudoComentario.getText().equals("Comentário apagado pelo moderador"))
            txt_conteudoComentario.setTextColor(mContext.getResources().getColor(R.color.sincronizao_falha));

        return view;
    }

    @Override
    public int getCount() { return mComentarios.size(); }

    /**
     * Splits a year-month-day string on hyphens and reverses the three parts, so "yyyy-mm-dd"
     * yields "dd/mm/yyyy". The text "null", an empty string and "0000-00-00" return "--/--/----";
     * a real null or fewer than three parts throws, is logged, and also returns the placeholder.
     */
    private String ajustaData(String dia_comentario){

        String result = "--/--/----";

        try{
            if(dia_comentario.equals("null")) return result;
            if(dia_comentario.isEmpty()) return result;
            if(dia_comentario.equals("0000-00-00")) return result;

            String[] data = dia_comentario.split("-");

            result = String.format("%s/%s/%s", data[2], data[1], data[0]);

        } catch (Exception e){
            MyApplication.myPrintLog(TAG, "ComentariosPostAdapter",
                    "ajustaData", e.getMessage(), true, mContext);
        }

        return result;
    }

    /**
     * Keeps only the hours and minutes of a colon-separated time, so "14:30:00" becomes "14:30".
     * The text "null" or an empty string returns "xx:xx"; a real null or a value with no colon
     * throws, is logged, and also returns "xx:xx".
     */
    private String ajustaHora(String hora_comentario){

        String result = "xx:xx";

        try{
            if(hora_comentario.equals("null")) return result;
            if(hora_comentario.isEmpty()) return result;

            String[] hora = hora_comentario.split(":");

            result = String.format("%s:%s", hora[0], hora[1]);

        } catch (Exception e){
            MyApplication.myPrintLog(TAG, "ComentariosPostAdapter",
                    "ajustaHora", e.getMessage(), true, mContext);
        }

        return result;
    }

    private void downloadImagens(String url, int width, int height, ImageView img_AlunoAnexo){

        // Each call creates its own thread, disk cache and OkHttpClient; the cache sits in the app
        // cache directory under http-cache with a 10*1024*1024 byte (10 MiB) limit, and all three
        // timeouts use app.getTimeout() milliseconds.
        new Thread(() -> {

            File httpCacheDirectory = new File(mContext.getCacheDir(), "http-cache");
            Cache cache = new Cache(httpCacheDirectory, 10*1024*1024);

            OkHttpClient client = new OkHttpClient().newBuilder()
                    .connectTimeout(app.getTimeout(), TimeUnit.MILLISECONDS)
                    .readTimeout(app.getTimeout(), TimeUnit.MILLISECONDS)
                    .writeTimeout(app.getTimeout(), TimeUnit.MILLISECONDS)
                    .addNetworkInterceptor(new CacheInterceptor())
                    .cache(cache)
                    .build();

            Request request = new Request.Builder().url(url).build();

            client.newCall(request).enqueue(new Callback() {
                @Override
                public void onFailure(@NonNull Call call, @NonNull IOException e) {
                    MyApplication.myPrintLog(TAG, "ComentariosPostAdapter",
                            "downloadImagens > onFailure", e.getMessage(), true, mContext);
                }

                @Override
                public void onResponse(@NonNull Call call, @NonNull Response response) throws IOException {

                    if (response.isSuccessful()) {

                        if (response.body() == null) return;

                        Bitmap bmp = BitmapFactory.decodeStream(response.body().byteStream());
                        // decodeStream reads the whole body before the response is closed, and the
                        // bitmap is then applied on the UI thread because views may only be
                        // changed there.
                        response.close();

                        mActivity.runOnUiThread(() -> {
                            if(img_AlunoAnexo.getVisibility() == View.GONE)
                                img_AlunoAnexo.setVisibility(View.VISIBLE);

                            img_AlunoAnexo.setImageBitmap(bmp);
                        });
                    } else {
                        // A non-success response leaves the row's ImageView unchanged and is only
                        // written to Logcat.
                        Log.d(TAG, "[ComentariosPostAdapter] onResponse: " + response.networkResponse() + ", " + response.headers());
                        response.close();
                    }
                }
            });
        }).start();
    }
}
