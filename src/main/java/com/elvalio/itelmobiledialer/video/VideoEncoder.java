/*
 * Feeds raw preview frames into a video/avc MediaCodec encoder. The codec is created in the field
 * initializer, and the constructor configures and starts it. encode then runs once per frame, and
 * stopEncoding comes before release.
 */
package com.elvalio.itelmobiledialer.video;

import android.media.MediaCodec;
import android.media.MediaCodecInfo;

import static android.media.MediaFormat.*;

public class VideoEncoder {
    private final MediaCodec codec = MediaCodec.createEncoderByType("video/avc");

    VideoEncoder(int width, int height) throws Exception {
        var format = createVideoFormat("video/avc", width, height);
        // A semi-planar YUV420 frame takes width×height×3/2 bytes; at 640×480 that is 460800.
        format.setInteger(KEY_COLOR_FORMAT, MediaCodecInfo.CodecCapabilities.COLOR_FormatYUV420SemiPlanar);
        format.setInteger(KEY_BIT_RATE, 500000);
        format.setInteger(KEY_FRAME_RATE, 15);
        format.setInteger(KEY_I_FRAME_INTERVAL, 1);
        codec.configure(format, null, null, MediaCodec.CONFIGURE_FLAG_ENCODE);
        codec.start();
    }

    public void encode(byte[] frame) {
        // Waits up to 10 ms; if no input buffer frees up, the frame is dropped.
        int index = codec.dequeueInputBuffer(10000);
        if (index >= 0) {
            codec.getInputBuffer(index).put(frame);
            // MediaCodec expects presentation times in microseconds, hence dividing nanoTime by
            // 1000.
            codec.queueInputBuffer(index, 0, frame.length, System.nanoTime() / 1000, 0);
        }
        // Drains ready output without blocking and hands each buffer back, so output slots never
        // fill up and stall input.
        while ((index = codec.dequeueOutputBuffer(new MediaCodec.BufferInfo(), 0)) >= 0) {
            codec.releaseOutputBuffer(index, false);
        }
    }

    public void stopEncoding() {
        codec.stop();
    }

    public void release() {
        codec.release();
    }
}
