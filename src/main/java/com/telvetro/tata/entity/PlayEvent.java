/*
 * Mutable holder for one playback's state: an id, total and elapsed time as ints, and separate
 * play and pause flags. Nothing here keeps progressTime within totalTime or stops both flags from
 * being true at once, because callers set each field on its own.
 */
package com.telvetro.tata.entity;

public class PlayEvent {

    private String rid;
    private int totalTime;
    private int progressTime;
    private boolean play;
    private boolean pause;

    public String getRid() {
        return rid;
    }

    public void setRid(String rid) {
        this.rid = rid;
    }

    public int getTotalTime() {
        return totalTime;
    }

    public void setTotalTime(int totalTime) {
        this.totalTime = totalTime;
    }

    public int getProgressTime() {
        return progressTime;
    }

    public void setProgressTime(int progressTime) {
        this.progressTime = progressTime;
    }

    public boolean isPlay() {
        return play;
    }

    public void setPlay(boolean play) {
        this.play = play;
    }

    public boolean isPause() {
        return pause;
    }

    public void setPause(boolean pause) {
        this.pause = pause;
    }
}
