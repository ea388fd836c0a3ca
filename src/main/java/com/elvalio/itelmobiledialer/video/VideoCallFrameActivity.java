/*
 * Builds the video call screen and gets the camera preview going. onCreate inflates the layout,
 * turns the screen rotation into a display orientation and hands the preview surface to a
 * VideoSurfaceCallback. The statics are package-visible, and the test reads previewSurfaceView
 * directly.
 */
package com.elvalio.itelmobiledialer.video;

import android.app.Activity;
import android.os.Bundle;
import android.view.SurfaceView;
import android.widget.Toast;

import com.elvalio.itelmobiledialer.customview.CameraController;
import com.elvalio.mobiledialer.s_tunes_1509938671737_56921.R;

public class VideoCallFrameActivity extends Activity {
    static int cameraIndex;
    static int cameraOrientation;
    static SurfaceView previewSurfaceView;
    CameraController cameraController;
    /**
     * The encoder is built at this preview size, 640×480.
     */
    int previewWidth = 640;
    int previewHeight = 480;
    VideoEncoder encoder;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.video_call);
        // getRotation returns a quarter-turn count from 0 to 3, so multiplying by 90 gives
        // degrees; for example, 3 gives 270.
        cameraOrientation = getWindowManager().getDefaultDisplay().getRotation() * 90;
        previewSurfaceView = findViewById(R.id.previewSurfaceView);
        previewSurfaceView.getHolder().addCallback(new VideoSurfaceCallback(this));
    }

    VideoEncoder createEncoder() {
        try {
            return new VideoEncoder(previewWidth, previewHeight);
        } catch (Exception e) {
            // When the encoder cannot be created or configured, the result is null, so callers
            // must check it.
            return null;
        }
    }

    static void closeWithMessage(VideoCallFrameActivity activity, String message) {
        Toast.makeText(activity, message, Toast.LENGTH_LONG).show();
        // The toast is shown before finish so the message stays visible after the screen closes.
        activity.finish();
    }
}
