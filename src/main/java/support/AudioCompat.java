package support;

import android.media.AudioDeviceInfo;
import android.media.AudioManager;

public final class AudioCompat {

    private AudioCompat() {
    }

    /** API 31+: routes communication audio to the device; returns whether it was accepted. */
    public static boolean setCommunicationDevice(AudioManager audioManager, AudioDeviceInfo device) {
        return audioManager.setCommunicationDevice(device);
    }
}
