/*
 * Plays a live stream pulled from a URL on this surface through an NELivePlayer. setPullUrl resets
 * or creates the player, registers this view for its callbacks, points it at the URL and this
 * view's holder, and starts asynchronous preparation; playback begins only when start is called.
 * Player callbacks go on to listeners the caller sets. Surface callbacks pause playback when the
 * surface goes away, then reattach and restart a prepared player once a new surface exists.
 * Boolean flags keep start, pause and destroy from repeating player calls.
 */
package com.solvano.live.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.SurfaceHolder;

import com.netease.neliveplayer.NELivePlayer;
import com.netease.neliveplayer.NEMediaPlayer;

import java.io.IOException;

public class LivePullView extends LiveSurfaceView implements NELivePlayer.OnPreparedListener,
        NELivePlayer.OnErrorListener,NELivePlayer.OnInfoListener, NELivePlayer.OnCompletionListener,SurfaceHolder.Callback{
    private String pullUrl;
    private NELivePlayer neLivePlayer;

    private boolean isPrepareing;
    private boolean isPrepared;
    private boolean isStarted;
    private boolean isDestroyed;

    private NELivePlayer.OnInfoListener mOnInfoListener;
    private NELivePlayer.OnErrorListener mOnErrorListener;
    private NELivePlayer.OnCompletionListener mOnCompletionListener;
    private NELivePlayer.OnPreparedListener mOnPreparedListener;

    public LivePullView(Context context, AttributeSet attrs) {
        super(context, attrs);
        // Registering for surface events is what lets surfaceDestroyed and surfaceCreated pause
        // and resume playback.
        getHolder().addCallback(this);
    }

    public void setPullUrl(String pullUrl) {
        this.pullUrl = pullUrl;
        //中途切换地址，直接初始化参数
        initPlayer();
    }

    private void initPlayer() {
        // All flags are cleared first, so a new URL starts from an unprepared, stopped state and a
        // player released by destroy can be rebuilt.
        isPrepared = false;
        isPrepareing = false;
        isStarted = false;
        isDestroyed = false;

        if (pullUrl != null) {
            try {
                // An existing player is reset and reused rather than replaced.
                if (neLivePlayer != null) {
                    neLivePlayer.reset();
                } else {
                    neLivePlayer = new NEMediaPlayer();
                }

                neLivePlayer.setLogLevel(0);
                neLivePlayer.setBufferStrategy(0);
                /**
                 * 不静音
                 */
                neLivePlayer.setMute(false);
                neLivePlayer.setHardwareDecoder(false);
                //播放时保持屏幕常亮
                neLivePlayer.setScreenOnWhilePlaying(true);
                /**
                 * 设置监听
                 */
                neLivePlayer.setOnInfoListener(this);
                neLivePlayer.setOnErrorListener(this);
                neLivePlayer.setOnCompletionListener(this);
                neLivePlayer.setOnPreparedListener(this);
                /**
                 * 设置播放路径
                 */
                neLivePlayer.setDataSource(pullUrl);
                /**
                 * 设置要显示的View
                 */
                neLivePlayer.setDisplay(getHolder());
                /**
                 * 异步加载，准备完毕回调后再手动打开mediaplayer.start()才会播放
                 */
                neLivePlayer.prepareAsync(getContext());
                // Set only once prepareAsync returns without throwing.
                isPrepareing = true;

            } catch (IOException | IllegalArgumentException e) {
                // A failed setup is only logged; the flags stay false and the player object is
                // kept.
                e.printStackTrace();
            }
        }
    }

    public void pause() {
        //播放器存在时才能操作，否则空指针（播放器对象为空）
        if (neLivePlayer != null) {
            // isStarted makes repeated pauses a no-op and lets the next start reach the player
            // again.
            if (isStarted) {
                neLivePlayer.pause();
                isStarted = false;
            }
        }
    }

    public void start() {
        if (neLivePlayer != null) {
            // Guarded only by isStarted, which pause and initPlayer clear.
            if (!isStarted) {
                neLivePlayer.start();
                isStarted = true;
            }
        }
    }

    public void destroy() {
        if (neLivePlayer != null) {
            if (!isDestroyed) {
                neLivePlayer.release();
                // Dropping the reference makes later pause, start and surfaceCreated calls no-ops
                // and makes the next setPullUrl build a new player.
                neLivePlayer = null;
                isDestroyed = true;
            }
        }
    }


    public void setOnInfoListener(NELivePlayer.OnInfoListener mOnInfoListener) {
        this.mOnInfoListener = mOnInfoListener;
    }

    public void setOnErrorListener(NELivePlayer.OnErrorListener mOnErrorListener) {
        this.mOnErrorListener = mOnErrorListener;
    }

    public void setOnCompletionListener(NELivePlayer.OnCompletionListener mOnCompletionListener) {
        this.mOnCompletionListener = mOnCompletionListener;
    }

    public void setOnPreparedListener(NELivePlayer.OnPreparedListener mOnPreparedListener) {
        this.mOnPreparedListener = mOnPreparedListener;
    }

    /**
     * 转发播放器信息回调
     */
    @Override
    public boolean onInfo(NELivePlayer mp, int what, int extra) {
        if (mOnInfoListener != null)
            mOnInfoListener.onInfo(mp, what, extra);
        // Reports the info as handled whether or not a listener is set.
        return true;
    }

    @Override
    public boolean onError(NELivePlayer mp, int what, int extra) {
        if (mOnErrorListener != null)
            mOnErrorListener.onError(mp, what, extra);
        return false;
    }

    @Override
    public void onCompletion(NELivePlayer mp) {
        if (mOnCompletionListener != null)
            mOnCompletionListener.onCompletion(mp);
    }


    /**
     * 播放器准备完成的回调
     */
    @Override
    public void onPrepared(NELivePlayer mp) {
        // Recorded before forwarding; surfaceCreated uses it to decide whether a new surface may
        // restart playback.
        isPrepared = true;
        if (mOnPreparedListener != null)
            mOnPreparedListener.onPrepared(mp);
    }

    @Override
    public void surfaceCreated(SurfaceHolder holder) {
        //surface重新创建后恢复播放
        if (isPrepared && neLivePlayer != null) {
            neLivePlayer.setDisplay(getHolder());
            //重新打开播放
            start();
        }
    }

    @Override
    public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {

    }

    @Override
    public void surfaceDestroyed(SurfaceHolder holder) {
        // Pausing here is what clears isStarted, so the start in surfaceCreated is not skipped.
        pause();
    }
}
