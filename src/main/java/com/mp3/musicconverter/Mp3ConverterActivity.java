/*
 * Previews one audio file and converts it to another format with FFmpeg. onCreate takes the path
 * from the "vfname" extra or from the intent's content URI, and closes the screen when neither
 * gives one. Otherwise it sets up the player, the format picker and the convert button. Conversion
 * builds an FFmpeg command and hands it to ModelClass. ModelClass then calls back OnComplete,
 * which shows an interstitial if one is ready and then opens MusicList, or OnError, which shows a
 * dialog that closes the screen. A phone-state listener pauses the shared MideaPlayer when a call
 * rings or is answered, and onDestroy removes the listener and releases the player.
 */
package com.mp3.musicconverter;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.drawable.AnimationDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.telephony.PhoneStateListener;
import android.telephony.TelephonyManager;
import android.view.View;
import android.view.animation.AnimationUtils;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.SeekBar;
import android.widget.Toast;

import com.google.android.gms.ads.AdListener;
import com.mp3.audioconverter.R;
import com.lannonia.engin.onImageRenderingNotify;

import java.util.regex.Pattern;

import mehdi.sakout.fancybuttons.FancyButton;

import net.video.trimmer.util.Utils;

public class Mp3ConverterActivity extends ConvertBaseActivity implements onImageRenderingNotify {

    /**
     * Kept so onDestroy can unregister the listener; it stays null when onCreate finishes early
     * for lack of a path.
     */
    TelephonyManager telephonyManager;
    /**
     * Format chosen in the picker dialog; set back to the source extension each time the dialog
     * opens.
     */
    String strName;

    /**
     * Ringing and off-hook both pause playback if it is playing; idle does nothing, so playback is
     * not resumed after a call.
     */
    PhoneStateListener phoneStateListener = new PhoneStateListener() {
        @Override
        public void onCallStateChanged(int state, String incomingNumber) {
            switch (state) {
                case TelephonyManager.CALL_STATE_RINGING: {
                    if (MideaPlayer.getInstance() != null) {
                        if (MideaPlayer.getInstance().getMedia().isPlaying())
                            MideaPlayer.getInstance().pause();
                    }
                }
                break;

                case TelephonyManager.CALL_STATE_IDLE:
                    break;
                case TelephonyManager.CALL_STATE_OFFHOOK:
                    if (MideaPlayer.getInstance() != null) {
                        if (MideaPlayer.getInstance().getMedia().isPlaying())
                            MideaPlayer.getInstance().pause();
                    }
                    break;
            }
            super.onCallStateChanged(state, incomingNumber);
        }

    };

    @Override
    protected void onDestroy() {
        if (telephonyManager != null)
            telephonyManager.listen(phoneStateListener, PhoneStateListener.LISTEN_NONE);

        if (MideaPlayer.getInstance() != null) {
            MideaPlayer.getInstance().destroyObj();
        }
        super.onDestroy();
    }

    int videoDuration = 0;

    /**
     * Both buttons start disabled, and startVideoPlayer enables them once the player exists. The
     * format button's text starts as the source extension, and the convert click reads the target
     * format back from that text.
     */
    private void init(final String path) {
        actionBar.setTitle(Utils.getFileName(path));

        setFormat(Utils.getFileExt(path));

        findViewById(R.id.convert_type).setEnabled(false);
        findViewById(R.id.convert).setEnabled(false);
        startVideoPlayer(path);
        findViewById(R.id.convert_type).setOnClickListener(
                new View.OnClickListener() {

                    @Override
                    public void onClick(View view) {
                        // The list is always filtered against the source file's extension, not
                        // against the format currently chosen.
                        showFormats(Utils.getFileExt(path));
                        if (MideaPlayer.getInstance() != null)
                            MideaPlayer.getInstance().pause();
                    }
                });

        findViewById(R.id.convert).setOnClickListener(
                new View.OnClickListener() {

                    @Override
                    public void onClick(View view) {
                        if (MideaPlayer.getInstance() != null)
                            MideaPlayer.getInstance().getMedia().getDuration();
                        ModelClass converter = new ModelClass(
                                Mp3ConverterActivity.this, Mp3ConverterActivity.this);

                        String destFormat = ((FancyButton) findViewById(R.id.convert_type))
                                .getText().toString().trim();
                        // Only the dot and extension that end the name are removed. For example, a
                        // name "song.wav" with extension "wav" becomes "song", and with the format
                        // "mp3" the output is "<save folder>song.mp3".
                        String destPath = converter.getFolderToSave()
                                + Utils.getFileName(path).replaceAll(Pattern.quote("." + Utils.getFileExt(path)) + "$", "")
                                + "." + destFormat;
                        // -y overwrites an existing output file, and the audio is resampled to
                        // 44100 Hz with two channels at 256 kbit/s. -f forces the container named
                        // on the format button, and that name also forms the output extension.
                        String[] strCommands = {"ffmpeg", "-y", "-i", path, "-ar",
                                "44100", "-ac", "2", "-ab", "256k", "-f", destFormat, destPath};
                        // Returns at once, and the result comes back through OnComplete on the UI
                        // thread; playback is paused so the preview stops while the progress
                        // dialog shows.
                        converter.executeCommands(strCommands);
                        if (MideaPlayer.getInstance() != null)
                            MideaPlayer.getInstance().pause();
                    }
                });
        findViewById(R.id.info).startAnimation(
                AnimationUtils.loadAnimation(this,
                        R.anim.shaake_anim));
        findViewById(R.id.info).setOnClickListener(
                new View.OnClickListener() {

                    @Override
                    public void onClick(View view) {
                        // The ad is shown only when already loaded. Its close listener does
                        // nothing and replaces any listener set earlier by OnComplete.
                        if (interstitial.isLoaded()) {
                            interstitial.show();
                            interstitial.setAdListener(new AdListener() {
                                @Override
                                public void onAdClosed() {

                                }
                            });
                        } else {
                            Toast.makeText(getApplicationContext(), "Not Available", Toast.LENGTH_SHORT).show();
                        }
                    }
                });
    }

    private AnimationDrawable mFrameAnimation;
    private ImageView imgEquilizer;

    private String getRealPathFromURI(Uri contentUri) {
        Cursor cursor = getContentResolver().query(contentUri, null, null, null, null);
        if (cursor == null) {
            return contentUri.getPath();
        } else {
            // The cursor's first row is read through the _data column. When the resolver returns
            // no cursor, the URI's own path is used instead; without a row or that column, none.
            boolean found = cursor.moveToFirst();
            int index = cursor.getColumnIndex(MediaStore.Images.ImageColumns.DATA);
            String assetFullName = found && index >= 0 ? cursor.getString(index) : null;
            cursor.close();
            return assetFullName;
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Called before any findViewById below, which look up views of this layout.
        init(R.layout.video_converter_layout);
        imgEquilizer = (ImageView) findViewById(R.id.imageView_equilizer);
        imgEquilizer.setBackgroundResource(R.drawable.simple_animation);
        // The equalizer animation must be fetched before init(path), because startVideoPlayer
        // hands it to the player.
        mFrameAnimation = (AnimationDrawable) imgEquilizer.getBackground();
        Intent intent = getIntent();
        String path = intent.getStringExtra("vfname");
        // The extra takes precedence; the intent's URI is resolved only when the extra is missing
        // or empty.
        if ((path == null || path.length() == 0) && getIntent().getData() != null)
            path = getRealPathFromURI(getIntent().getData());
        // getRealPathFromURI may return null, which also ends here and finishes the screen before
        // any phone listener is registered.
        if (path == null || path.length() == 0) {
            finish();
        } else {
            init(path);
            telephonyManager = (TelephonyManager) getSystemService(Context.TELEPHONY_SERVICE);
            if (telephonyManager != null)
                telephonyManager.listen(phoneStateListener, PhoneStateListener.LISTEN_CALL_STATE);
        }

    }

    private void setFormat(final String fileExt) {
        ((FancyButton) findViewById(R.id.convert_type)).setText(fileExt);
    }

    /**
     * Only one player instance is kept: the old one is destroyed before a new one is created for
     * this path with the seek bar, play button and animation.
     */
    private void startVideoPlayer(final String path) {

        if (MideaPlayer.getInstance() != null) {
            MideaPlayer.getInstance().destroyObj();
        }
        MideaPlayer.getInstance(this,
                (SeekBar) findViewById(R.id.seekbar_player),
                (ImageView) findViewById(R.id.imgeview_play), path,
                mFrameAnimation);
        findViewById(R.id.convert_type).setEnabled(true);
        findViewById(R.id.convert).setEnabled(true);
    }

    private void showFormats(String ext) {
        strName = ext;
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setIcon(R.drawable.icon_small);
        builder.setTitle("Select :-");
        final ArrayAdapter<String> arrayAdapter = new ArrayAdapter<String>(
                this, android.R.layout.select_dialog_singlechoice);
        // This is a plain substring match, so with extension "mp3" every entry containing "mp3" is
        // left out, and the source format is never offered.
        for (String str : getResources().getStringArray(R.array.format_list))
            if (!str.contains(ext))
                arrayAdapter.add(str);
        // strName holds the source extension when the dialog opens, so Reset restores it unless an
        // item was picked in this same dialog.
        builder.setPositiveButton("Reset", new DialogInterface.OnClickListener() {

            @Override
            public void onClick(DialogInterface dialog,
                                int which) {
                setFormat(strName);
                dialog.dismiss();
            }
        });
        builder.setAdapter(arrayAdapter,
                new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog,
                                        int which) {
                        strName = arrayAdapter.getItem(which);
                        setFormat(strName);
                    }
                });
        builder.show();
    }

    @Override
    public void OnStart() {

    }

    @Override
    public void OnError(String message) {

        Error();
    }

    @Override
    public void OnComplete(String savePath) {
        if (interstitial.isLoaded()) {
            interstitial.show();
            interstitial.setAdListener(new AdListener() {
                @Override
                public void onAdClosed() {
                    createFullScreenAd();
                    Intent intent = new Intent(Mp3ConverterActivity.this, MusicList.class);
                    startActivity(intent);
                }
            });
        } else {
            Intent intent = new Intent(Mp3ConverterActivity.this, MusicList.class);
            startActivity(intent);
        }
    }

    private void Error() {
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setTitle("Error");
        builder.setMessage("Error : Sorry, File format is not supported for this file or device");
        builder.setNeutralButton("Ok", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
                finish();
            }
        });
        builder.create().show();
    }
}
