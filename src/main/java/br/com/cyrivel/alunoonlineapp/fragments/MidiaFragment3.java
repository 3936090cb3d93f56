/*
 * Shows the third media item of an exercise in a MidiasActivity page, as an image or as a looping
 * video. newInstance stores the nomeArquivo, idAcademia and codigoExercicio strings in the
 * arguments, and onCreate copies them into fields. onCreateView turns them into a local path with
 * pegaUrl and picks Glide or a VideoView depending on whether the name contains ".mp4". When the
 * video is prepared, the MediaPlayer is kept so onSaveInstanceState can save the current position
 * as "seek", and that position is applied again when the view is rebuilt. The video starts only if
 * the activity's mPosition is 2 and its jaEstaRodandoVideo flag has not yet been set.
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

public class MidiaFragment3 extends BaseFragment {

    /**
     * Filled in onCreate. They are empty strings when there are no arguments, and null when a key
     * is absent.
     */
    private String nomeArquivo;
    private String idAcademia;
    private String codigoExercicio;
    
    private ProgressBar progress;

    /**
     * Assigned in the prepared callback only; null for images or before the video is ready.
     */
    public MediaPlayer mediaPlayer;
    public MediaController mediaController;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        nomeArquivo      = (getArguments() != null ? getArguments().getString("arg_nome_arquivo")     : "");
        idAcademia       = (getArguments() != null ? getArguments().getString("arg_id_academia")      : "");
        codigoExercicio  = (getArguments() != null ? getArguments().getString("arg_codigo_exercicio") : "");
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_midias3, container, false);
        VideoView mVideoView3;
        ImageView imgView3;

        if (getContext() != null) {
            try {

                progress = view.findViewById(R.id.m3_progress);

                // The final flag tells pegaUrl whether the fragment is being restored from a saved
                // state.
                String fileLocal = pegaUrl(getContext(),idAcademia,nomeArquivo,codigoExercicio,savedInstanceState != null);

                // A null or empty path hides the spinner and shows MIDIA_NAO_ENCONTRADA with "#"
                // turned into "3". It then calls chamaExcluiMidiaBanco with the file name and
                // returns without showing any media.
                if (fileLocal == null || fileLocal.isEmpty()) {
                    progress.setVisibility(View.GONE);

                    Toast.makeText(getContext(), MIDIA_NAO_ENCONTRADA.replace("#","3"),Toast.LENGTH_SHORT).show();

                    chamaExcluiMidiaBanco(nomeArquivo);

                    return view;
                }

                // A name such as "aula.png" lacks ".mp4" and is shown as an image; "aula.mp4"
                // takes the video branch.
                if (!nomeArquivo.contains(".mp4")) {
                    /***************************************************
                     *    Bloco para exibição das imagens  
                     ***************************************************/
                    progress.setVisibility(View.GONE);
                    // Exibindo imagem usando Glide
                    imgView3 = view.findViewById(R.id.m3_img);
                    imgView3.setVisibility(View.VISIBLE);
                    // Caching is skipped in memory and on disk, so the image is always decoded
                    // again from fileLocal.
                    Glide.with(requireContext()).load(fileLocal)
                            .diskCacheStrategy(DiskCacheStrategy.NONE)
                            .skipMemoryCache(true)
                            .into(imgView3);

                }else {
                    /***************************************************
                     *    Bloco para reprodução do vídeo
                     ***************************************************/
                    try {
                        mediaController = new MediaController(container.getContext());

                        mVideoView3 = view.findViewById(R.id.m3_video);
                        // Sizes the video view for the current orientation before showing it.
                        ajustaAlturaVideoView(getResources().getConfiguration().orientation,mVideoView3,R.id.m3_video, R.id.m3_constraint);

                        mVideoView3.setVisibility(View.VISIBLE);

                        mVideoView3.setVideoPath(fileLocal);

                        mediaController.setVisibility(View.VISIBLE);
                        // Anchoring before attaching lets the controller place its buttons over
                        // this VideoView.
                        mediaController.setAnchorView(mVideoView3);
                        mVideoView3.setMediaController(mediaController);

                        // Called once preparation finishes; until then the spinner remains on
                        // screen.
                        mVideoView3.setOnPreparedListener(mediaPlayer -> {

                            progress.setVisibility(View.GONE);

                            this.mediaPlayer = mediaPlayer;

                            mediaPlayer.setLooping(true);

                            // A "seek" value exists only if the video was playing at save time;
                            // otherwise getInt yields 0, so playback restarts at the start.
                            if (savedInstanceState != null) {
                                try {
                                    mediaPlayer.seekTo(savedInstanceState.getInt("seek"));
                                }catch (Exception ignored) { }
                            }

                            try {

                                // The flag lives in the activity and is shared by all pages, so
                                // only the first video prepared while page 2 is current starts
                                // playing. Marking it true before start stops another page's video
                                // from starting too. Cast failures are caught and only logged.
                                if (!((MidiasActivity) getContext()).jaEstaRodandoVideo && ((MidiasActivity) getContext()).mPosition == 2) {
                                    Log.d(TAG, "[MidiaFragment3] jaEstaRodandoVideo => TRUE...");
                                    ((MidiasActivity)getContext()).jaEstaRodandoVideo = true;
                                    mediaPlayer.start();
                                }else{
                                    Log.d(TAG,"[MidiaFragment3] jaEstaRodandoVideo!");
                                }
                            }catch (Exception ex) {
                                Log.d(TAG,"[MidiaFragment3] > jaEstaRodandoVideo > T/C :: " + ex.getMessage());
                            }

                        });

                    } catch (Exception ex) {
                        // Errors during video setup just remove the spinner.
                        Log.d(TAG, "[MidiaFragment3] > onCreateView > T/C :: " + ex.getMessage());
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
            // Saves the current position in milliseconds only while playing, so a paused video is
            // restored at 0.
            if(mediaPlayer != null && mediaPlayer.isPlaying())
                outState.putInt("seek", mediaPlayer.getCurrentPosition());
        }catch (Exception ex) {
            Log.d(TAG, "[MidiaFragment3] > onSaveInstanceState > T/C :: " + ex.getLocalizedMessage());
        }
    }

    /**
     * The keys written here are the ones onCreate reads; renaming one on either side leaves that
     * field null.
     */
    public static MidiaFragment3 newInstance(int num, String nomeArquivo, String idAcademia, String codigoExercicio) {
        MidiaFragment3 f = new MidiaFragment3();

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
