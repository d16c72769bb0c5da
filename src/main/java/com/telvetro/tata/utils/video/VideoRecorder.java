/*
 * Drives the camera preview and a MediaRecorder for one SurfaceView. The surface callbacks start
 * the preview when the surface exists and stop everything when it goes away. startRecord unlocks
 * the open camera and hands it to a new recorder; stopRecord and releaseRecorder give it back by
 * locking it again. A null camera means no camera is open and a null mediaRecorder means no
 * recording, and every method checks these before acting.
 */
package com.telvetro.tata.utils.video;

import android.app.Activity;
import android.hardware.Camera;
import android.media.CamcorderProfile;
import android.media.MediaRecorder;
import android.view.SurfaceHolder;
import android.view.SurfaceView;

import java.io.File;

/**
 * 在 SurfaceView 上预览摄像头并录制 mp4 视频，文件放在应用的外部文件目录下
 */
public class VideoRecorder implements SurfaceHolder.Callback {

    private Activity activity;
    private SurfaceHolder surfaceHolder;
    private Camera camera;
    private MediaRecorder mediaRecorder;
    private int cameraId = Camera.CameraInfo.CAMERA_FACING_BACK;
    /**
     * Defaults to the construction time in milliseconds; without setFileName, every recording from
     * this instance writes to the same path.
     */
    private String fileName = String.valueOf(System.currentTimeMillis());
    private String videoLocalPath;

    public VideoRecorder(Activity activity, SurfaceView surfaceView, int width, int height) {
        // 预览区域的大小由布局决定，录制使用 480P 的配置
        this.activity = activity;
        surfaceHolder = surfaceView.getHolder();
        surfaceHolder.addCallback(this);
    }

    public void setFileName(String fileName) {
        this.fileName = fileName;
    }

    public String getVideoLocalPath() {
        return videoLocalPath;
    }

    public void startPreview() {
        // If the camera is already open, the running preview is left as it is.
        if (camera != null)
            return;
        try {
            camera = Camera.open(cameraId);
            // Turns the preview 90 degrees for a portrait screen; startRecord sets an orientation
            // hint to go with it.
            camera.setDisplayOrientation(90);
            camera.setPreviewDisplay(surfaceHolder);
            camera.startPreview();
        } catch (Exception e) {
            e.printStackTrace();
            // On failure the camera is released, so camera is null again and a later call can
            // retry.
            releaseCamera();
        }
    }

    public void stopPreview() {
        // Recording stops first because the recorder is using the unlocked camera.
        stopRecord();
        releaseCamera();
    }

    /**
     * 在前后摄像头之间切换，只有一个摄像头时不变
     */
    public void changeCamera() {
        if (Camera.getNumberOfCameras() < 2)
            return;
        // Closes and reopens with the other id, so a recording in progress is stopped.
        stopPreview();
        cameraId = cameraId == Camera.CameraInfo.CAMERA_FACING_BACK ? Camera.CameraInfo.CAMERA_FACING_FRONT
                : Camera.CameraInfo.CAMERA_FACING_BACK;
        startPreview();
    }

    public void startRecord() {
        startPreview();
        // Also returns when a recording is already running or the camera failed to open.
        if (camera == null || mediaRecorder != null)
            return;
        File dir = new File(activity.getExternalFilesDir(null), "video");
        dir.mkdirs();
        videoLocalPath = new File(dir, fileName + ".mp4").getAbsolutePath();

        // Unlocking lets MediaRecorder use the camera; releaseRecorder locks it again afterwards.
        camera.unlock();
        mediaRecorder = new MediaRecorder();
        mediaRecorder.setCamera(camera);
        // The sources must be set before setProfile, which also sets the output format and
        // encoders.
        mediaRecorder.setAudioSource(MediaRecorder.AudioSource.CAMCORDER);
        mediaRecorder.setVideoSource(MediaRecorder.VideoSource.CAMERA);
        mediaRecorder.setProfile(CamcorderProfile.get(cameraId, CamcorderProfile.QUALITY_480P));
        // 270 for the front camera and 90 for the back, stored in the file to go with the
        // 90-degree portrait preview.
        mediaRecorder.setOrientationHint(cameraId == Camera.CameraInfo.CAMERA_FACING_FRONT ? 270 : 90);
        mediaRecorder.setOutputFile(videoLocalPath);
        mediaRecorder.setPreviewDisplay(surfaceHolder.getSurface());
        try {
            mediaRecorder.prepare();
            mediaRecorder.start();
        } catch (Exception e) {
            e.printStackTrace();
            // On failure the recorder is dropped and the camera relocked; videoLocalPath still
            // names the file that was meant to be written.
            releaseRecorder();
        }
    }

    public void stopRecord() {
        if (mediaRecorder == null)
            return;
        try {
            mediaRecorder.stop();
        } catch (RuntimeException e) {
            // 录制时间过短时没有数据，stop 会抛出异常
            e.printStackTrace();
        }
        releaseRecorder();
    }

    private void releaseRecorder() {
        mediaRecorder.release();
        mediaRecorder = null;
        // Relocking gives the camera back to this object, so the preview can go on or be released.
        if (camera != null)
            camera.lock();
    }

    private void releaseCamera() {
        if (camera == null)
            return;
        camera.stopPreview();
        camera.release();
        camera = null;
    }

    @Override
    public void surfaceCreated(SurfaceHolder holder) {
        startPreview();
    }

    @Override
    public void surfaceChanged(SurfaceHolder holder, int format, int w, int h) {
    }

    @Override
    public void surfaceDestroyed(SurfaceHolder holder) {
        stopPreview();
    }
}
