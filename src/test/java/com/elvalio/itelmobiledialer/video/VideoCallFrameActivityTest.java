/*
 * Tests the whole call path with two fake cameras and a fake AVC encoder that counts the frames it
 * processes. Starting the activity and creating its surface must open camera 1 and attach the
 * holder as the preview display. A preview frame must reach the encoder, and destroying the
 * surface must release the camera.
 */
package com.elvalio.itelmobiledialer.video;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.hardware.Camera;

import com.elvalio.itelmobiledialer.customview.CameraController;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.*;
import org.robolectric.shadows.*;
import org.robolectric.util.ReflectionHelpers;

@RunWith(RobolectricTestRunner.class)
public class VideoCallFrameActivityTest {
    @Test
    public void encodesPreviewOfCameraOne() {
        for (int i = 0; i < 2; i++) ShadowCamera.addCameraInfo(i, new Camera.CameraInfo());
        int[] frames = {0};
        // Input and output buffers are 6 bytes, so the 6-byte test frame fits.
        ShadowMediaCodec.addEncoder("video/avc", new ShadowMediaCodec.CodecConfig(6, 6, (in, out) -> frames[0]++));
        Robolectric.buildActivity(VideoCallFrameActivity.class).setup();
        var holder = shadowOf(VideoCallFrameActivity.previewSurfaceView).getFakeSurfaceHolder();
        // The activity's callback is the only one registered on the holder.
        var callback = holder.getCallbacks().iterator().next();
        callback.surfaceCreated(holder);
        // The camera field is private and static, so it is read by reflection.
        var camera = shadowOf((Camera) ReflectionHelpers.getStaticField(CameraController.class, "camera"));
        assertEquals(1, ShadowCamera.getLastOpenedCameraId());
        assertSame(holder, camera.getPreviewDisplay());
        camera.invokePreviewCallback(new byte[6]);
        assertEquals(1, frames[0]);
        callback.surfaceDestroyed(holder);
        assertTrue(camera.isReleased());
    }
}
