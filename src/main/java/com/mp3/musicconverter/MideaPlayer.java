/*
 * Plays one audio source at a time with MediaPlayer and keeps a seek bar, a play/pause image and
 * an optional frame animation in step with it. getInstance with arguments tears down the current
 * instance and builds a new one, whose constructor shows a progress dialog and prepares the source
 * asynchronously. When preparation finishes, playback starts, the seek bar is polled every 300 ms
 * through a Handler, and seek and play/pause handlers are attached. Cancelling the dialog, a
 * player error or the next getInstance call runs destroyObj, which releases the player and clears
 * the static instance.
 */
package com.mp3.musicconverter;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.drawable.AnimationDrawable;
import android.media.MediaPlayer;
import android.os.Handler;
import android.view.View;
import android.widget.ImageView;
import android.widget.SeekBar;

public class MideaPlayer {

    Context mContext=null;
    MediaPlayer mPlayer;
    AnimationDrawable mFrameAnimation;

    SeekBar mSeekBar;


    String mMusicUrl;
    ImageView  mPlayPause;
    /**
     * The current instance; creating a new one destroys the old first, so at most one player
     * exists through this field.
     */
    private static MideaPlayer mCustomMideaPlayer;


    ProgressDialog progressDialog;

    /**
     * new Handler() binds to the looper of the thread that creates the object, and mRunnable
     * updates the seek bar from it, so construction belongs on the UI thread.
     */
    Handler handler = new Handler();

    public static MideaPlayer getInstance(Context mContext, SeekBar mSeekBar, ImageView mImageView,String url,AnimationDrawable frameAnimation){

        if(mCustomMideaPlayer!=null){
            mCustomMideaPlayer.destroyObj();
        }
        mCustomMideaPlayer=new MideaPlayer(mContext,mSeekBar,mImageView,url,frameAnimation);
        return mCustomMideaPlayer;
    }


    /**
     * Returns null before the first creation and after destroyObj.
     */
    public static MideaPlayer getInstance(){
        return mCustomMideaPlayer;
    }

    public MediaPlayer getMedia(){
        return mPlayer;
    }

    /**
     * Acts only while playing; it stops polling and the animation and shows the play icon, but
     * never resumes, unlike playPause.
     */
    public void pause(){
        if(mPlayer!=null && mPlayer.isPlaying()){

            if(handler!=null)
                handler.removeCallbacks(mRunnable);

            if(mFrameAnimation!=null)
                mFrameAnimation.stop();
            mPlayer.pause();
            mPlayPause.setImageResource(android.R.drawable.ic_media_play);
        }
    }


    /**
     * mSeekBar and frameAnimation may be null, and every use of them is guarded. Playback starts
     * at once, and a setup failure is logged and cancels the dialog, which tears everything down.
     */
    private MideaPlayer(Context mContext, SeekBar mSeekBar, ImageView mImageView, String url,AnimationDrawable frameAnimation){

        if(mSeekBar!=null){
            this.mSeekBar=mSeekBar;
            this.mSeekBar.setProgress(0);
            this.mSeekBar.setSecondaryProgress(0);
            this.mSeekBar.setEnabled(false);
        }
        mFrameAnimation=frameAnimation;

        this.mContext=mContext;
        mPlayPause=mImageView;
        this.mMusicUrl=url;

        try {
            startPlayer(mContext);
        } catch (Exception e) {
            e.printStackTrace();
            progressDialog.cancel();
        }

    }


    /**
     * Releases the player, stops progress polling and the animation, resets the UI and clears the
     * static instance. Listeners are detached before release so no late callback reaches the
     * released player. The dialog is closed too. stop() throws in the error and preparing states,
     * where release() alone ends the player.
     */
    public void destroyObj(){
        if(mPlayer!=null){
            mPlayer.setOnPreparedListener(null);
            mPlayer.setOnBufferingUpdateListener(null);
            try {
                mPlayer.stop();
            } catch (IllegalStateException e) {
            }
            mPlayer.release();
            mPlayer=null;
        }
        if(progressDialog!=null)
            progressDialog.dismiss();
        if(handler!=null)
            handler.removeCallbacks(mRunnable);

        if(mFrameAnimation!=null)
        mFrameAnimation.stop();

        if(mSeekBar!=null){
            mSeekBar.setProgress(0);
            mSeekBar.setSecondaryProgress(0);

        }

        mPlayPause.setImageResource(android.R.drawable.ic_media_play);
        mCustomMideaPlayer=null;



    }

    private void startPlayer(Context mContext) throws Exception {

        progressDialog = new ProgressDialog(mContext);
        // Cancelling the dialog, for example with back, runs destroyObj and abandons the pending
        // preparation.
        progressDialog.setCancelable(true);
        progressDialog.setOnCancelListener(new DialogInterface.OnCancelListener() {
            @Override
            public void onCancel(DialogInterface dialog) {
                destroyObj();
            }
        });
        progressDialog.setMessage("Fetching data...");

        progressDialog.show();

        mPlayer = new MediaPlayer();
        // A bad source throws here; the exception reaches the constructor, which logs it and
        // cancels the dialog.
        mPlayer.setDataSource(mMusicUrl);

        mPlayer.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
            @Override
            public void onPrepared(MediaPlayer mp) {

                progressDialog.dismiss();
                onprepareMediaCompleted();
            }
        });

        // Completion resets the UI but keeps the player, so a later playPause call starts it again
        // from the beginning.
        mPlayer.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
            @Override
            public void onCompletion(MediaPlayer mp) {

                if(handler!=null)
                    handler.removeCallbacks(mRunnable);

                if(mFrameAnimation!=null)
                    mFrameAnimation.stop();

                if(mSeekBar!=null) {
                    mSeekBar.setProgress(0);
                    mSeekBar.setSecondaryProgress(0);
                }

                mPlayPause.setImageResource(android.R.drawable.ic_media_play);
            }
        });

        mPlayer.setOnErrorListener(new MediaPlayer.OnErrorListener() {
            @Override
            public boolean onError(MediaPlayer mp, int what, int extra) {
                // Any playback error tears down the player, dialog and UI state.
                destroyObj();

                return false;
            }
        });

        // Returns at once; onPrepared fires later and is the only path that starts playback.
        mPlayer.prepareAsync();



    }


    private void onprepareMediaCompleted(){

        // Playback starts before polling begins, so the first progress read sees a running player.
        mPlayer.start();
        if(mFrameAnimation!=null)
            mFrameAnimation.start();
        if(mSeekBar!=null)
            mSeekBar.setEnabled(true);

        mPlayPause.setImageResource(android.R.drawable.ic_media_pause);
        updateProgress();

        mPlayer.setOnBufferingUpdateListener(new MediaPlayer.OnBufferingUpdateListener() {
            @Override
            public void onBufferingUpdate(MediaPlayer mp, int percent) {

                // percent runs 0 to 100, matching the seek bar's default range, so it shows
                // directly as buffered progress.
                if(mSeekBar!=null)
                    mSeekBar.setSecondaryProgress(percent);
            }
        });


        if( mSeekBar!=null)
        mSeekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {

            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {

            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {

                if(mPlayer!=null) {
                    // The bar is read as a percentage of the duration: with a duration of 200000
                    // ms and progress 25, the seek goes to 50000 ms.
                    int playPositon = (mPlayer.getDuration() * seekBar.getProgress()) / 100;
                    mPlayer.seekTo(playPositon);
                }

            }
        });


        mPlayPause.setOnClickListener(new View.OnClickListener() {
                                          @Override
                                          public void onClick(View v) {
                                              playPause();
                                          }
                                      }
        );





    }






    /**
     * Sets progress to position as a percentage of duration, then reschedules itself, so the loop
     * runs until removeCallbacks stops it; 30000 ms of 120000 ms gives 25.
     */
    Runnable mRunnable=new Runnable() {
        @Override
        public void run() {
            if(mSeekBar!=null)
            mSeekBar.setProgress((mPlayer.getCurrentPosition() * 100) / mPlayer.getDuration());
            updateProgress();
        }
    };

    /**
     * Toggles playback; pausing stops polling first, and resuming restarts polling and the
     * animation before the player starts.
     */
    public void playPause(){
        if(mPlayer!=null) {

            if (mPlayer.isPlaying()) {
                if(handler!=null)
                handler.removeCallbacks(mRunnable);
                if(mFrameAnimation!=null)
                    mFrameAnimation.stop();
                mPlayer.pause();
                mPlayPause.setImageResource(android.R.drawable.ic_media_play);
            } else {
                if(mFrameAnimation!=null)
                    mFrameAnimation.start();

                updateProgress();
                mPlayPause.setImageResource(android.R.drawable.ic_media_pause);
                mPlayer.start();
            }
        }
    }

    /**
     * Posts a single delayed run; the repeating loop comes from mRunnable calling this again, so
     * each start path must call it once to avoid parallel chains.
     */
    private void updateProgress() {
        handler.postDelayed(mRunnable, 300);
    }
}
