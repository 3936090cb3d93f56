/*
 * Binds feed posts into RecyclerView rows. onCreateViewHolder inflates the post layout and caches
 * its views in PostViewHolder. onBindViewHolder formats the date and time through ajustaData and
 * ajustaHora, builds the post image URL from the academy id and post id, and loads it with Glide.
 * It also shows the like and comment counts and wires the comment count to open
 * ComentariosPostActivity with that post's comments.
 */
package br.com.cyrivel.alunoonlineapp.adapter;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import br.com.cyrivel.alunoonlineapp.MyApplication;
import br.com.cyrivel.alunoonlineapp.R;
import br.com.cyrivel.alunoonlineapp.activitys.ComentariosPostActivity;
import br.com.cyrivel.alunoonlineapp.model.Post;

import com.bumptech.glide.Glide;

import java.util.ArrayList;

/**
 * Adapter do feed (HomeFragment): cada linha é uma postagem com professor, data e hora, texto,
 * imagem, curtidas e comentários.
 */
public class HomeAdapter extends RecyclerView.Adapter<HomeAdapter.PostViewHolder> {

    private final static String TAG = "HOME_ADAPTER";

    /**
     * Used only for getIP when building image URLs.
     */
    private final MyApplication app;
    private final ArrayList<Post> mPosts;
    private final Context mContext;
    private final Activity mActivity;
    private final String mIdAcademia;

    /**
     * A lista é a mesma do HomeFragment, que acrescenta as páginas e avisa o adapter.
     * codAluno vem do HomeFragment; o feed só mostra as contagens, não quem curtiu.
     */
    public HomeAdapter(ArrayList<Post> posts, Context context, Activity activity, String idAcademia, String codAluno) {
        this.app = MyApplication.getInstance();
        this.mPosts = posts;
        this.mContext = context;
        this.mActivity = activity;
        this.mIdAcademia = idAcademia;
    }

    public static class PostViewHolder extends RecyclerView.ViewHolder {
        final TextView txtProfessor;
        final TextView txtData;
        final TextView txtTexto;
        final ImageView imgPost;
        final TextView txtCurtidas;
        final TextView txtComentarios;

        PostViewHolder(View view) {
            super(view);
            txtProfessor = view.findViewById(R.id.infpost_ttv_professor);
            txtData = view.findViewById(R.id.infpost_ttv_dataPostagem);
            txtTexto = view.findViewById(R.id.infpost_ttv_texto);
            imgPost = view.findViewById(R.id.infpost_img_post);
            txtCurtidas = view.findViewById(R.id.infpost_ttv_curtidas);
            txtComentarios = view.findViewById(R.id.infpost_ttv_comentarios);
        }
    }

    @NonNull
    @Override
    public PostViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(mContext).inflate(R.layout.inflate_post, parent, false);
        return new PostViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull PostViewHolder holder, int position) {
        Post post = mPosts.get(position);

        holder.txtProfessor.setText(post.getNome_professor());
        holder.txtData.setText(String.format("%s às %s", ajustaData(post.getDia_postado()), ajustaHora(post.getHora_postado())));
        holder.txtTexto.setText(post.getTexto_post());

        // Imagem da postagem: server/imagens/post_<idAcademia em decimal>_<CODPOST>.<IMG_EXTENSAO>.
        // Sem extensão a postagem não tem imagem.
        String extensao = post.getImg_extensao();
        // The literal text "null" counts as missing, like null and empty, so such posts get no
        // image.
        if (extensao == null || extensao.isEmpty() || extensao.equals("null")) {
            holder.imgPost.setVisibility(View.GONE);
        } else {
            try {
                // The academy id is read as hexadecimal and written in decimal, so id "1a" with
                // post 7 and extension jpg gives ...server/imagens/post_26_7.jpg. A non-hex id
                // throws NumberFormatException and the image is hidden.
                long codAcademia = Long.parseUnsignedLong(mIdAcademia.toLowerCase(), 16);
                String url = app.getIP() + "server/imagens/post_" + codAcademia + "_" + post.getId() + "." + extensao;
                // Visibility is set on every bind because holders are recycled; a row reused from
                // a post without an image would otherwise stay hidden.
                holder.imgPost.setVisibility(View.VISIBLE);
                Glide.with(mContext).load(url).into(holder.imgPost);
            } catch (Exception e) {
                holder.imgPost.setVisibility(View.GONE);
                MyApplication.myPrintLog(TAG, "HomeAdapter", "onBindViewHolder > imagem", e.getMessage(), true, mContext);
            }
        }

        // Null lists count as zero. The counts are captured here for the click listener below.
        int qtdCurtidas = post.getCurtidas() == null ? 0 : post.getCurtidas().size();
        int qtdComentarios = post.getComentarios() == null ? 0 : post.getComentarios().size();
        holder.txtCurtidas.setText(String.format("%s curtida(s)", qtdCurtidas));
        holder.txtComentarios.setText(String.format("%s comentário(s)", qtdComentarios));

        // Abre a tela de comentários com os comentários desta postagem.
        holder.txtComentarios.setOnClickListener(v -> {
            // The listener is replaced on every bind, so a recycled row opens the comments of the
            // post it shows now and not those of an earlier one. With zero comments the click does
            // nothing.
            if (qtdComentarios == 0) {
                return;
            }
            Intent intent = new Intent(mActivity, ComentariosPostActivity.class);
            intent.putExtra(ComentariosPostActivity.EXTRA_COMENTARIOS, post.getComentarios());
            mActivity.startActivity(intent);
        });
    }

    @Override
    public int getItemCount() {
        return mPosts.size();
    }

    private String ajustaData(String dia_postado) {

        String result = "--/--/----";

        try {
            // Returns the placeholder for the text "null", for empty text or for the zero date. A
            // null argument throws inside the try, is logged, and also returns the placeholder.
            if (dia_postado.equals("null")) return result;
            if (dia_postado.isEmpty()) return result;
            if (dia_postado.equals("0000-00-00")) return result;

            String[] data = dia_postado.split("-");

            // Reorders a yyyy-MM-dd value to dd/MM/yyyy. Text with fewer than three dash-separated
            // parts throws ArrayIndexOutOfBoundsException, which is caught below, and the
            // placeholder is kept.
            result = String.format("%s/%s/%s", data[2], data[1], data[0]);

        } catch (Exception e) {
            MyApplication.myPrintLog(TAG, "HomeAdapter", "ajustaData", e.getMessage(), true, mContext);
        }

        return result;
    }

    private String ajustaHora(String hora_postado) {

        String result = "xx:xx";

        try {
            if (hora_postado.equals("null")) return result;
            if (hora_postado.isEmpty()) return result;

            String[] hora = hora_postado.split(":");

            // Keeps only hours and minutes, so "14:30:00" becomes "14:30". A value without a colon
            // throws and leaves "xx:xx".
            result = String.format("%s:%s", hora[0], hora[1]);

        } catch (Exception e) {
            MyApplication.myPrintLog(TAG, "HomeAdapter", "ajustaHora", e.getMessage(), true, mContext);
        }

        return result;
    }
}
