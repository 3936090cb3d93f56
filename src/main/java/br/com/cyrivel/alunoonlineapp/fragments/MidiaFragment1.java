/*
 * Shows one exercise media file, either an image or a looping video, in a fragment built by
 * newInstance from arguments that onCreate reads back. onCreateView resolves the file's URL with
 * pegaUrl; when there is no URL it shows a toast and passes the file name to
 * chamaExcluiMidiaBanco. A name containing ".mp4" is played in a VideoView, and any other name is
 * loaded as an image with Glide. Before recreation, onSaveInstanceState stores the playback
 * position under "seek", and the prepared listener seeks back to it. A video starts playing only
 * when the hosting MidiasActivity reports that none is running and that its position is 0.
 */
package br.com.cyrivel.alunoonlineapp.fragments;

import android.media.MediaPlayer;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.MediaController;
import android.widget.ProgressBar;
import android.widget.Toast;
import android.widget.VideoView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import br.com.cyrivel.alunoonlineapp.R;
import br.com.cyrivel.alunoonlineapp.activitys.MidiasActivity;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;

public class MidiaFragment1 extends BaseFragment {

    /**
     * Attached to the VideoView as its playback controls, anchored to that view.
     */
    public MediaController mediaController;
    /**
     * Set only when the video is prepared, so it stays null for images and before preparation;
     * onSaveInstanceState checks for that.
     */
    public MediaPlayer mediaPlayer;
    private ProgressBar progress;

    /**
     * Empty-string defaults apply when the fragment has no arguments; a key that is missing from
     * existing arguments gives null.
     */
    private String idAcademia = "";
    private String nomeArquivo = "";
    private String codigoExercicio = "";

    public MidiaFragment1() {
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getArguments() != null) {
            nomeArquivo = getArguments().getString("arg_nome_arquivo");
            idAcademia = getArguments().getString("arg_id_academia");
            codigoExercicio = getArguments().getString("arg_codigo_exercicio");
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View mView = inflater.inflate(R.layout.fragment_midias1, container, false);
        if (getContext() != null) {
            try {
                progress = mView.findViewById(R.id.m1_progress);

                // The last argument tells pegaUrl whether the fragment is being recreated from
                // saved state.
                String url = pegaUrl(getContext(), idAcademia, nomeArquivo, codigoExercicio, savedInstanceState != null);

                if (url == null || url.isEmpty()) {
                    progress.setVisibility(View.GONE);
                    // Each "#" in the message template is replaced with "1".
                    Toast.makeText(getContext(), MIDIA_NAO_ENCONTRADA.replace("#", "1"), Toast.LENGTH_SHORT).show();
                    chamaExcluiMidiaBanco(nomeArquivo);
                } else if (!nomeArquivo.contains(".mp4")) {
                    progress.setVisibility(View.GONE);
                    ImageView imgMidia = mView.findViewById(R.id.m1_img);
                    imgMidia.setVisibility(View.VISIBLE);
                    // Both the disk cache and the memory cache are skipped, so every display loads
                    // the URL again.
                    Glide.with(imgMidia.getContext())
                        .load(url)
                        .diskCacheStrategy(DiskCacheStrategy.NONE)
                        .skipMemoryCache(true)
                        .into(imgMidia);
                } else {
                    try {
                        // Failures while setting up the video are caught by this inner try, which
                        // hides the progress bar and leaves the view returned as it is.
                        mediaController = new MediaController(container.getContext());
                        VideoView videoMidia = mView.findViewById(R.id.m1_video);
                        ajustaAlturaVideoView(getResources().getConfiguration().orientation, videoMidia, R.id.m1_video, R.id.m1_constraint);
                        videoMidia.setVisibility(View.VISIBLE);
                        videoMidia.setVideoPath(url);
                        mediaController.setVisibility(View.VISIBLE);
                        mediaController.setAnchorView(videoMidia);
                        videoMidia.setMediaController(mediaController);

                        // Runs once the video can play: it hides the progress bar, keeps the
                        // player for onSaveInstanceState and makes playback loop.
                        videoMidia.setOnPreparedListener((mediaPlayer -> {
                            progress.setVisibility(View.GONE);
                            this.mediaPlayer = mediaPlayer;
                            this.mediaPlayer.setLooping(true);

                            if (savedInstanceState != null) {
                                try {
                                    // The position is stored only while the video is playing, so a
                                    // paused video has no "seek" entry; Bundle.getInt then returns
                                    // 0 and playback restarts from the beginning.
                                    mediaPlayer.seekTo(savedInstanceState.getInt("seek"));
                                } catch (Exception ignored) {
                                }
                            }

                            try {
                                // The activity's flag lets only one fragment start playback, and
                                // only when the activity's mPosition is 0; a host that is not a
                                // MidiasActivity throws ClassCastException, which is caught and
                                // logged.
                                if (!((MidiasActivity) getContext()).jaEstaRodandoVideo && ((MidiasActivity) getContext()).mPosition == 0) {
                                    Log.d(TAG, "[MidiaFragment1] jaEstaRodandoVideo => TRUE...");
                                    ((MidiasActivity) getContext()).jaEstaRodandoVideo = true;
                                    this.mediaPlayer.start();
                                } else {
                                    Log.d(TAG, "[MidiaFragment1] jaEstaRodandoVideo!");
                                }
                            } catch (Exception e) {
                                Log.d(TAG, "[MidiaFragment1] > jaEstaRodandoVideo > T/C :: " + e.getMessage());
                            }
                        }));
                    } catch (Exception e) {
                        Log.d(TAG, "[MidiaFragment1] > onCreateView > T/C :: " + e.getMessage());
                        if (progress != null) {
                            progress.setVisibility(View.GONE);
                        }
                    }
                }
            } catch (Exception e) {
                Log.d(TAG, "onCreateView > onCreateView > T/C :: " + e.getMessage());
                // The outer catch covers failures outside the video setup, such as in pegaUrl or
                // the image branch, and hides the progress bar when it has been found.
                if (progress != null) {
                    progress.setVisibility(View.GONE);
                }
            }
        } else {
            Log.d(TAG, "onCreateView :: getContext() != null");
        }
        return mView;
    }

    @Override
    public void onSaveInstanceState(@NonNull Bundle outState) {
        super.onSaveInstanceState(outState);
        try {
            // Busca a posição atual do player qunado o aplicativo e rotacionado para
            // retornar o video do exato ponto, e não ficar repetindo do mesmo inicion toda vez
            if (mediaPlayer != null && mediaPlayer.isPlaying()) {
                outState.putInt("seek", mediaPlayer.getCurrentPosition());
            }
        } catch (Exception e) {
            Log.d(TAG, "[MidiaFragment1] > onSaveInstanceState ***AINDA NAO ENTENDI ESSA FALHA*** > T/C :: " + e.getMessage());
        }
    }

    /**
     * Packs the file name, gym id and exercise code under the keys that onCreate reads, along with
     * num.
     */
    public static MidiaFragment1 newInstance(int num, String nomeArquivo, String idAcademia, String codigoExercicio) {
        Bundle args = new Bundle();
        args.putInt("num", num);
        args.putString("arg_nome_arquivo", nomeArquivo);
        args.putString("arg_id_academia", idAcademia);
        args.putString("arg_codigo_exercicio", codigoExercicio);
        MidiaFragment1 f = new MidiaFragment1();
        f.setArguments(args);
        return f;
    }
}
