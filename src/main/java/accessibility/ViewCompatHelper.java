/*
 * Static one-line wrappers over platform calls: hiding a surface in a transaction, bottom-only
 * insets, TLS session tickets, executor-based service binding, GPU-sampled ImageReaders and codec
 * performance points. Each method passes its arguments straight to the platform and keeps no state
 * between calls.
 */
package accessibility;

import android.content.Context;
import android.content.Intent;
import android.graphics.ImageFormat;
import android.graphics.Insets;
import android.hardware.HardwareBuffer;
import android.media.ImageReader;
import android.media.MediaCodecInfo;
import android.net.ssl.SSLSockets;
import android.view.SurfaceControl;

import com.hihonor.push.sdk.n0_2;
import com.hihonor.push.sdk.s0_2;

import javax.net.ssl.SSLSocket;

public abstract class ViewCompatHelper {
    public static void noOp() {
    }

    public static void hideSurface(SurfaceControl.Transaction transaction, SurfaceControl control) {
        // Only records the change in the transaction; nothing becomes hidden until the caller
        // applies it.
        transaction.setVisibility(control, false);
    }

    public static void noOpUnused() {
    }

    public static Insets bottomInsets(int bottom) {
        // Insets.of takes left, top, right and bottom, so bottomInsets(48) gives (0, 0, 0, 48).
        return Insets.of(0, 0, 0, bottom);
    }

    public static void enableSessionTickets(SSLSocket socket) {
        // Turns session tickets on for this socket only.
        SSLSockets.setUseSessionTickets(socket, true);
    }

    public static boolean bindServiceCompat(Context context, Intent intent, s0_2 executor, n0_2 connection) {
        // BIND_AUTO_CREATE starts the service if it is not running.
        return context.bindService(intent, Context.BIND_AUTO_CREATE, executor, connection);
    }

    public static ImageReader newLimitedImageReader(int width, int height) {
        // This reader holds at most 4 images, newImageReader holds 7.
        return ImageReader.newInstance(width, height, ImageFormat.PRIVATE, 4, HardwareBuffer.USAGE_GPU_SAMPLED_IMAGE);
    }

    public static ImageReader newImageReader(int width, int height) {
        // PRIVATE-format images can be sampled by the GPU but not read as CPU pixels.
        return ImageReader.newInstance(width, height, ImageFormat.PRIVATE, 7, HardwareBuffer.USAGE_GPU_SAMPLED_IMAGE);
    }

    public static MediaCodecInfo.VideoCapabilities.PerformancePoint defaultPerformancePoint() {
        // A 1280x720 stream at 60 frames per second.
        return new MediaCodecInfo.VideoCapabilities.PerformancePoint(1280, 720, 60);
    }

    public static MediaCodecInfo.VideoCapabilities.PerformancePoint performancePoint(int width, int height, int frameRate) {
        return new MediaCodecInfo.VideoCapabilities.PerformancePoint(width, height, frameRate);
    }
}
