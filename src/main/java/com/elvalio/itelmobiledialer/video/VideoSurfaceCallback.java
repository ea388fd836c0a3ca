/*
 * Drives the camera and encoder of a video call screen from its preview surface's callbacks. When
 * the surface appears, it opens a camera if none is open and sizes its preview. It then asks the
 * activity for an encoder, attaches it and the surface to the camera, and starts preview. Any
 * failure finishes the activity. When the surface goes away, it stops the camera and stops and
 * releases the encoder, all kept in fields of the activity.
 */
package com.elvalio.itelmobiledialer.video;

import android.util.Log;
import android.view.SurfaceHolder;
import android.view.View;
import android.widget.Toast;

import com.elvalio.itelmobiledialer.customview.CameraController;
import com.elvalio.mobiledialer.s_tunes_1509938671737_56921.R;

final class VideoSurfaceCallback implements SurfaceHolder.Callback {
    final VideoCallFrameActivity activity;

    VideoSurfaceCallback(VideoCallFrameActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void surfaceCreated(SurfaceHolder holder) {
        Log.i("encodingCallback", "surfaceCreated");
        // A controller is reused only when it exists and its camera is still open; otherwise a new
        // one replaces it.
        if(this.activity.cameraController == null || (!CameraController.isCameraOpen())) {
            this.activity.cameraController = new CameraController(this.activity.getApplicationContext());
            // Use camera 1 when it exists; otherwise fall back to camera 0 and hide the switch button
            if(CameraController.hasCamera(1)) {
                VideoCallFrameActivity.cameraIndex = 1;
            }
            else {
                VideoCallFrameActivity.cameraIndex = 0;
                this.activity.findViewById(R.id.cameraSwitchButton).setVisibility(View.GONE);
            }
            // On failure the activity finishes before any encoder is created.
            if(!this.activity.cameraController.openCamera(VideoCallFrameActivity.cameraIndex, VideoCallFrameActivity.cameraOrientation)) {
                Log.e("Camera", "Failed to open camera");
                this.activity.finish();
                return;
            }

            if(!this.activity.cameraController.setPreviewSize(this.activity.previewWidth, this.activity.previewHeight)) {
                Log.e("Camera", "Failed to access camera");
                this.activity.finish();
                return;
            }
        }
        // A new encoder is created on every surface creation, even when the existing camera was
        // reused.
        this.activity.encoder = this.activity.createEncoder();

        if(this.activity.encoder == null) {
            Log.e("VideoCallFrameActivity", "Encoder is null! Exiting...");
            Toast.makeText(this.activity.getApplicationContext(), "Video not available! Encoder is null.", Toast.LENGTH_LONG).show();
            this.activity.finish();
            return;
        }

        Log.d("VideoCallFrameActivity", "encodingCallback surfaceCreated");
        try {
            // The encoder is set before the display and preview start, and any exception in these
            // steps finishes the activity.
            this.activity.cameraController.setEncoder(this.activity.encoder);
            this.activity.cameraController.setPreviewDisplay(holder);
            this.activity.cameraController.startPreview();
        }
        catch(Exception e) {
            e.printStackTrace();
            this.activity.finish();
        }
    }

    @Override
    public final void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {
        Log.d("VideoCallFrameActivity", "encodingCallback surfaceChanged");
        // Runs on every format or size change and keeps the preview surface drawn on top.
        VideoCallFrameActivity.previewSurfaceView.setZOrderOnTop(true);
    }

    @Override
    public final void surfaceDestroyed(SurfaceHolder holder) {
        Log.w("VideoCallFrameActivity", "encodingCallback surfaceDestroyed");
        try {
            // The null checks cover a surfaceCreated that returned before creating the controller
            // or encoder.
            if(this.activity.cameraController != null) {
                this.activity.cameraController.stopCamera();
            }
            if(this.activity.encoder != null) {
                this.activity.encoder.stopEncoding();
                this.activity.encoder.release();
            }
        }
        catch(Exception e) {
            e.printStackTrace();
            // A failure while stopping closes the activity through its helper with an empty
            // message.
            VideoCallFrameActivity.closeWithMessage(this.activity, "");
        }
    }
}
