/*
 * Holds one static Camera that every instance shares, so isCameraOpen sees a camera opened through
 * any controller. openCamera must succeed first, since every other instance method dereferences
 * that field. The expected order is open, preview size, encoder, preview display, startPreview,
 * then stopCamera, which releases the device and clears the field.
 */
package com.elvalio.itelmobiledialer.customview;

import android.content.Context;
import android.hardware.Camera;
import android.view.SurfaceHolder;

import com.elvalio.itelmobiledialer.video.VideoEncoder;

public class CameraController {
    private static Camera camera;

    public CameraController(Context context) {
    }

    public static boolean isCameraOpen() {
        return camera != null;
    }

    public static boolean hasCamera(int index) {
        // Indices are zero-based, so with two cameras index 1 is accepted and 2 is rejected.
        return index < Camera.getNumberOfCameras();
    }

    public boolean openCamera(int index, int orientation) {
        try {
            camera = Camera.open(index);
            camera.setDisplayOrientation(orientation);
            return true;
        } catch (RuntimeException e) {
            return false;
        }
    }

    public boolean setPreviewSize(int width, int height) {
        try {
            var parameters = camera.getParameters();
            parameters.setPreviewSize(width, height);
            camera.setParameters(parameters);
            return true;
        } catch (RuntimeException e) {
            return false;
        }
    }

    public void setEncoder(VideoEncoder encoder) {
        // Every preview frame's raw bytes go straight to encode; the lambda's camera parameter
        // hides the static field.
        camera.setPreviewCallback((data, camera) -> encoder.encode(data));
    }

    public void setPreviewDisplay(SurfaceHolder holder) throws Exception {
        camera.setPreviewDisplay(holder);
    }

    public void startPreview() {
        camera.startPreview();
    }

    public void stopCamera() {
        camera.release();
        // Clearing the field makes isCameraOpen return false after release.
        camera = null;
    }
}
