/*
 * Runs an FFmpeg command array through the native loader on a worker thread, while a modal
 * horizontal progress dialog on the UI thread shows progress read from the run's log file.
 * executeCommands shows the dialog and starts two threads: one runs the command and then posts a
 * finish message, the other polls the log every 300 ms until the dialog closes. The Handler is
 * bound to the thread that builds this object. It dismisses the dialog on both finish and cancel
 * messages, and on cancel it also sets the cancel flag and asks the native run to exit. After the
 * run, a UI-thread task turns the log's status into a toast or a completion callback to the
 * listener.
 */
package com.mp3.musicconverter;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Handler;
import android.os.Message;
import android.os.PowerManager;
import android.util.Log;
import android.widget.Toast;

import com.mp3.audioconverter.R;
import com.netcompss.ffmpeg4android.CommandValidationException;
import com.netcompss.ffmpeg4android.GeneralUtils;
import com.netcompss.ffmpeg4android.ProgressCalculator;
import com.netcompss.loader.LoadJNI;
import com.lannonia.engin.onImageRenderingNotify;

import java.io.File;

import net.video.trimmer.util.PMSharedPrefUtil;

public class ModelClass {

    /**
     * Native runner for the current job, created anew for each run on the worker thread; the
     * Handler reads it on cancel to stop the run.
     */
    private LoadJNI vk;
    private ProgressDialog progressBar;
    private onImageRenderingNotify mImageRenderingNotify = null;
    private Activity mActivity = null;
    private String workFolder = null;
    private String demoVideoFolder = null;
    private String vkLogPath = null;
    /**
     * Message codes for handler: both dismiss the dialog, and only STOP_TRANSCODING_MSG also
     * cancels the native run.
     */
    private final int STOP_TRANSCODING_MSG = -1;
    private final int FINISHED_TRANSCODING_MSG = 0;
    /**
     * Set on the worker thread when the loader rejects the command, so the validation-failure
     * status is used instead of the log's return code.
     */
    private boolean commandValidationFailedFlag = false;
    private String mDestinationFilePath = "";
    /**
     * Set by the Handler when Cancel is pressed and read by the result task on the UI thread, so a
     * cancelled run shows a Cancel toast instead of the log toast or a completion callback.
     */
    private boolean cancel = false;


    public ModelClass(Activity activity,
                      onImageRenderingNotify aListener) {
        mActivity = activity;
        mImageRenderingNotify = aListener;
        cancel = false;
        Log.i("ffmpeg4android", "onCreate ffmpeg4android ProgressBarExample");

        // The output folder comes from the saved "folder" setting or
        // PMSharedPrefUtil.DEFAULT_PATH, with a separator appended so file names can be joined on
        // directly; the same folder serves as the work folder that holds vk.log.
        demoVideoFolder = PMSharedPrefUtil.getSetting(activity, "folder",
                PMSharedPrefUtil.DEFAULT_PATH) + File.separator;
        Log.i("ffmpeg4android", mActivity.getString(R.string.app_name)
                + " version: "
                + GeneralUtils.getVersionName(mActivity.getApplicationContext()));
        workFolder = demoVideoFolder;
        vkLogPath = workFolder + "vk.log";
        // The license is copied into the work folder before the folder is created, and the license
        // check's return code is only logged, not acted on.
        GeneralUtils.copyLicenseFromAssetsToSDIfNeeded(mActivity, workFolder);
        GeneralUtils.createFolder(demoVideoFolder);
        int rc = GeneralUtils.isLicenseValid(mActivity.getApplicationContext(),
                workFolder);
        Log.i("ffmpeg4android", "License check RC: " + rc);
    }


    public String getFolderToSave() {
        return demoVideoFolder;
    }

    /**
     * Returns at once; the run goes on in background threads and reports back through the listener
     * on the UI thread.
     */
    public void executeCommands(String[] aCommands) {

        Log.i("ffmpeg4android", "run clicked.");
        runTranscoding(aCommands);

    }

    private void notifyOnComplete() {
        if (mImageRenderingNotify != null)
            mImageRenderingNotify.OnComplete(mDestinationFilePath);
    }

    private void runTranscodingUsingLoader(String[] aCommands) {
        Log.i("ffmpeg4android", "runTranscodingUsingLoader started...");
        PowerManager pm = (PowerManager) mActivity.getSystemService(Context.POWER_SERVICE);
        // A partial wake lock keeps the CPU running during a long transcode even if the screen
        // turns off; the finally block releases it whether the run succeeds, fails or is stopped.
        PowerManager.WakeLock wl = pm.newWakeLock(PowerManager.PARTIAL_WAKE_LOCK, "VK_LOCK");
        Log.d("ffmpeg4android", "Acquire wake lock");
        wl.acquire();

        vk = new LoadJNI();
        try {
            // Blocks until the native run finishes or is stopped through fExit; the status and
            // progress are afterwards read from vkLogPath.
            vk.run(aCommands, workFolder, mActivity.getApplicationContext());
            Log.i("ffmpeg4android", "vk.run finished.");
            GeneralUtils.copyFileToFolder(vkLogPath, demoVideoFolder);

        } catch (CommandValidationException e) {
            Log.e("ffmpeg4android", "vk run exeption.", e);
            commandValidationFailedFlag = true;
        } catch (Throwable e) {
            Log.e("ffmpeg4android", "vk run exeption.", e);
        } finally {
            if (wl.isHeld()) {
                wl.release();
                Log.i("ffmpeg4android", "Wake lock released");
            } else {
                Log.i("ffmpeg4android", "Wake lock is already released, doing nothing");
            }
        }

        String status = "";
        if (commandValidationFailedFlag) {
            status = "Command Vaidation Failed";
        } else {
            status = GeneralUtils.getReturnCodeFromLog(vkLogPath);
        }

        // Copied to a final local so the anonymous Runnable can capture it.
        final String finalStatus = status;
        // Toasts and the listener callback need the UI thread, so the result is posted there, and
        // it is posted before the worker sends FINISHED_TRANSCODING_MSG.
        mActivity.runOnUiThread(new Runnable() {
            public void run() {
                // Unless the user cancelled, every status but "Transcoding Status: Finished OK",
                // including the validation-failure text, shows the log-path toast. Only a finished
                // transcode goes on to completion.
                if (!cancel && !finalStatus.equals("Transcoding Status: Finished OK")) {
                    Toast.makeText(mActivity,
                            "Check: " + vkLogPath + " for more information.",
                            Toast.LENGTH_LONG).show();
                } else {
                    if (cancel) {
                        Toast.makeText(mActivity, "Cancel", Toast.LENGTH_LONG).show();
                    } else
                        notifyOnComplete();
                }
            }
        });

    }

    private void runTranscoding(final String[] aCommands) {
        progressBar = new ProgressDialog(mActivity);
        progressBar.setProgressStyle(ProgressDialog.STYLE_HORIZONTAL);
        progressBar.setTitle(
                "Rendering Data...");
        progressBar.setMessage(
                "Press the cancel button to end the operation");
        progressBar.setMax(100);
        progressBar.setProgress(0);
        progressBar.setCancelable(
                false);
        // The dialog is not cancelable by back or outside taps, so in this code only this button
        // and the handler's dismissal close it.
        progressBar.setButton(
                DialogInterface.BUTTON_NEGATIVE, "Cancel",
                new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // Routed through the Handler so that dismissal, setting cancel and calling
                        // fExit all happen on the Handler's thread.
                        handler.sendEmptyMessage(STOP_TRANSCODING_MSG);
                    }
                });
        progressBar.show();

        // Worker thread running the transcoding
        new Thread(

        ) {
            public void run() {
                Log.d("ffmpeg4android", "Worker started");
                try {
                    runTranscodingUsingLoader(aCommands);
                    // Sent only after the loader call returns, so the dialog stays up for the
                    // whole run; its dismissal also ends the progress loop.
                    handler.sendEmptyMessage(FINISHED_TRANSCODING_MSG);

                } catch (Exception e) {
                    Log.e("threadmessage", e.getMessage());
                }

            }
        }.

                start();

        // Thread for ProgressBar updating
        new Thread(

        ) {
            // Progress is polled from the log every 300 ms. A reading of 0 means nothing parsed
            // yet and is skipped, and readings above 100 are also skipped. A reading of exactly
            // 100 resets the calculator and ends the loop, as does the dialog closing on finish
            // or cancel.
            ProgressCalculator pc = new ProgressCalculator(vkLogPath);

            public void run() {
                Log.d("ffmpeg4android", "Progress update started");
                try {
                    // isShowing is the loop guard: once either message dismisses the dialog, this
                    // thread exits after at most one more 300 ms sleep.
                    while (progressBar.isShowing()) {
                        sleep(300);
                        int currentProgress = pc.calcProgress();
                        if ((currentProgress == 0) || (currentProgress >= 100)) {
                            if (currentProgress == 100) {
                                Log.i("ffmpeg4android", "==== progress is 100, exiting Progress update thread");
                                pc.initCalcParamsForNextInter();
                                break;
                            } else
                                continue;
                        }
                        progressBar.setProgress(currentProgress);
                    }

                } catch (Exception e) {
                    Log.e("threadmessage", e.getMessage());
                }

            }
        }.

                start();
    }

    // Handler for the Progress ProgressBar
    private Handler handler = new Handler() {
        // The null check covers a message arriving before runTranscoding built the dialog. On
        // cancel, cancel is set before fExit, so the result task, posted only after vk.run
        // returns, already sees it.
        public void handleMessage(Message msg) {
            Log.i("ffmpeg4android", "Handler got message");
            if (progressBar != null) {
                progressBar.dismiss();
                if (msg.what == STOP_TRANSCODING_MSG) {
                    cancel = true;
                    Log.i("ffmpeg4android", "Got cancel message, calling fexit");
                    vk.fExit(mActivity.getApplicationContext());
                }
            }
        }
    };

}
