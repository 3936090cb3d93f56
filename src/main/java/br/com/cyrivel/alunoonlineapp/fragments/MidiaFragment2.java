/*
 * Shows the second media item of an exercise inside a MidiasActivity page, either as a still image
 * or as a looping video. onCreate reads the nomeArquivo, idAcademia and codigoExercicio arguments
 * that newInstance packs. onCreateView resolves them to a local path with pegaUrl, then chooses
 * image or video by whether the file name contains ".mp4". For video, the prepared callback keeps
 * the MediaPlayer in a field so onSaveInstanceState can store the playback position under "seek",
 * and the next onCreateView restores it. Playback starts only while the host activity's shared
 * jaEstaRodandoVideo flag is false and its mPosition is 1.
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

import br.com.cyrivel.alunoonlineapp.R;
import br.com.cyrivel.alunoonlineapp.activitys.MidiasActivity;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;

public class MidiaFragment2 extends BaseFragment {

    /**
     * Read once in onCreate from the fragment arguments. With no argument Bundle each is an empty
     * string; with a Bundle but a missing key it is null.
     */
    private String nomeArquivo;
    private String idAcademia;
    private String codigoExercicio;

    private ProgressBar progress;

    /**
     * Set only when the VideoView reports it is prepared. It stays null for images and before
     * preparation, which onSaveInstanceState checks.
     */
    public MediaPlayer mediaPlayer;
    public MediaController mediaController;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        nomeArquivo        = (getArguments() != null ? getArguments().getString("arg_nome_arquivo")     : "");
        idAcademia         = (getArguments() != null ? getArguments().getString("arg_id_academia")      : "");
        codigoExercicio    = (getArguments() != null ? getArguments().getString("arg_codigo_exercicio") : "");
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_midias2, container, false);
        VideoView mVideoView2;
        ImageView imgView2;

        if (getContext() != null) {
            try {

                progress = view.findViewById(R.id.m2_progress);

                // The last argument is true only when this view is being rebuilt from a saved
                // state.
                String fileLocal = pegaUrl(getContext(),idAcademia,nomeArquivo,codigoExercicio, savedInstanceState != null );

                // With no usable path the fragment hides the spinner and shows
                // MIDIA_NAO_ENCONTRADA with each "#" replaced by "2". It then passes nomeArquivo
                // to chamaExcluiMidiaBanco and returns the layout with neither image nor video
                // shown.
                if (fileLocal == null || fileLocal.isEmpty()) {
                    progress.setVisibility(View.GONE);

                    Toast.makeText(getContext(), MIDIA_NAO_ENCONTRADA.replace("#","2"),Toast.LENGTH_SHORT).show();

                    chamaExcluiMidiaBanco(nomeArquivo);

                    return view;
                }

                // Any name without ".mp4" is treated as an image, so "foto.jpg" goes to Glide
                // while "treino.mp4" goes to the VideoView.
                if (!nomeArquivo.contains(".mp4")) {
                    /***************************************************
                     *    Bloco para exibição das imagens  
                     ***************************************************/
                        progress.setVisibility(View.GONE);
                        // Exibindo imagem usando Glide
                        imgView2 = view.findViewById(R.id.m2_img);
                        imgView2.setVisibility(View.VISIBLE);
                        // Both Glide caches are turned off, so the file at fileLocal is read again
                        // on every load instead of being served from a cached copy.
                        Glide.with(requireContext()).load(fileLocal)
                                .diskCacheStrategy(DiskCacheStrategy.NONE)
                                .skipMemoryCache(true)
                                .into(imgView2);

                }else {
                    /***************************************************
                     *    Bloco para reprodução do vídeo
                     ***************************************************/
                    try {
                        mediaController = new MediaController(container.getContext());

                        mVideoView2 = view.findViewById(R.id.m2_video);
                        // The height is fitted to the current orientation before the view is made
                        // visible and given its path.
                        ajustaAlturaVideoView(getResources().getConfiguration().orientation,mVideoView2,R.id.m2_video,R.id.m2_constraint);

                        mVideoView2.setVisibility(View.VISIBLE);

                        mVideoView2.setVideoPath(fileLocal);

                        mediaController.setVisibility(View.VISIBLE);
                        // The controller is anchored to the VideoView before it is attached, so
                        // its playback controls are placed relative to the video.
                        mediaController.setAnchorView(mVideoView2);
                        mVideoView2.setMediaController(mediaController);

                        // Runs later, once the file is ready; the spinner stays visible until
                        // then.
                        mVideoView2.setOnPreparedListener(mediaPlayer -> {

                            progress.setVisibility(View.GONE);

                            this.mediaPlayer = mediaPlayer;

                            mediaPlayer.setLooping(true);

                            // Restores the position saved by onSaveInstanceState. If the video was
                            // paused when state was saved, no "seek" key exists, getInt returns 0
                            // and playback starts from the beginning.
                            if (savedInstanceState != null) {
                                try {
                                    mediaPlayer.seekTo(savedInstanceState.getInt("seek"));
                                } catch (Exception ignored) { }
                            }

                            try {

                                // The activity flag is shared by every media page, so only a video
                                // prepared while the activity's mPosition is 1 and no video has
                                // claimed the flag starts. Setting the flag before start keeps
                                // another page's video from also starting. A host that is not a
                                // MidiasActivity makes the cast throw, and the catch only logs it.
                                if (!((MidiasActivity) getContext()).jaEstaRodandoVideo && ((MidiasActivity) getContext()).mPosition == 1) {
                                    Log.d(TAG, "[MidiaFragment2] jaEstaRodandoVideo => TRUE...");
                                    ((MidiasActivity)getContext()).jaEstaRodandoVideo = true;
                                    mediaPlayer.start();
                                }else{
                                    Log.d(TAG,"[MidiaFragment2] jaEstaRodandoVideo!");
                                }
                            }catch (Exception ex) {
                                Log.d(TAG,"[MidiaFragment2] > jaEstaRodandoVideo > T/C :: " + ex.getMessage());
                            }

                        });

                        mVideoView2.setOnCompletionListener(mediaPlayer -> Log.d(TAG,"Video foi exibido por completo!"));

                    } catch (Exception ex) {
                        // A failure anywhere in video setup only hides the spinner and leaves the
                        // plain layout.
                        Log.d(TAG, "[MidiaFragment2] > onCreateView > T/C :: " + ex.getMessage());
                        if (progress!=null)
                            progress.setVisibility(View.GONE);
                    }

                }

            } catch (Exception ex) {
                Log.d(TAG, "onCreateView > T/C :: " + ex.getMessage());
                if (progress!=null)
                    progress.setVisibility(View.GONE);
            }
        }else{
            Log.d(TAG, "onCreateView :: getContext() != null");
        }

        return view;
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        try {
            // The position, in milliseconds, is stored only while the video is playing.
            if(mediaPlayer != null && mediaPlayer.isPlaying())
                outState.putInt("seek", mediaPlayer.getCurrentPosition());
        } catch (Exception ex) {
            Log.d(TAG, "[MidiaFragment2] > onSaveInstanceState > T/C :: " + ex.getMessage());
        }
    }

    /**
     * Packs the arguments that onCreate reads back; the key strings must match the ones used
     * there.
     */
    public static MidiaFragment2 newInstance(int num, String nomeArquivo, String idAcademia, String codigoExercicio) {
        MidiaFragment2 f = new MidiaFragment2();

        // Supply num input as an argument.
        Bundle args = new Bundle();
        args.putInt("num", num);
        args.putString("arg_nome_arquivo", nomeArquivo);
        args.putString("arg_id_academia", idAcademia);
        args.putString("arg_codigo_exercicio", codigoExercicio);
        f.setArguments(args);

        return f;
    }
}
