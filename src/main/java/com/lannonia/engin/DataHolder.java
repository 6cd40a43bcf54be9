/*
 * Holds one shared set of movie playback values (duration, audio path, title and player frame
 * string) that callers read and write through the single instance returned by getInstance.
 */
package com.lannonia.engin;

public class DataHolder {
    private long mMovieDuration = 0;
    private String mAudioPath = "";
    private String mTitle = "";
    private String mPlayerFrame = "";

    public long getMovieDuration() {
        return mMovieDuration;
    }

    public void setMovieDuration(long mMovieDuration) {
        this.mMovieDuration = mMovieDuration;
    }

    public String getAudioPath() {
        return mAudioPath;
    }

    public void setAudioPath(String mAudioPath) {
        this.mAudioPath = mAudioPath;
    }


    public String getTitle() {
        return mTitle;
    }

    public void setTitle(String mTitle) {
        this.mTitle = mTitle;
    }

    private static DataHolder DATAHOLDER;

    /**
     * Creates the instance on the first call and returns that same object afterwards, so every
     * caller shares its fields.
     */
    public static DataHolder getInstance() {
        if (DATAHOLDER == null) {
            DATAHOLDER = new DataHolder();
        }
        return DATAHOLDER;
    }

    public String getPlayerFrame() {
        return mPlayerFrame;
    }

    public void setPlayerFrame(String PlayerFrameUrl) {
        this.mPlayerFrame = PlayerFrameUrl;
    }
}
