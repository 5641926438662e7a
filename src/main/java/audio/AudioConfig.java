package audio;

import android.media.AudioDeviceInfo;

/**
 * How audio should be routed: whether Bluetooth may be used, and the device the user prefers (null
 * for none).
 */
public final class AudioConfig {

    public final boolean useBluetooth;
    public final AudioDeviceInfo preferredDevice;

    public AudioConfig(boolean useBluetooth, AudioDeviceInfo preferredDevice) {
        this.useBluetooth = useBluetooth;
        this.preferredDevice = preferredDevice;
    }
}
