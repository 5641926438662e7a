package app.bridge;

import android.media.AudioDeviceCallback;
import android.media.AudioDeviceInfo;

/**
 * Audio device callback whose kind picks its role. Kind 2 keeps a sco.ScoRouter's input device set
 * current: source devices that are added join it (telephony 18, remote submix 25 and echo
 * reference 28 are skipped, as when the set is first filled), removed ones leave it.
 */
public final class DeviceCallback extends AudioDeviceCallback {

    private final int kind;
    private final Object owner;

    public DeviceCallback(int kind, Object owner) {
        this.kind = kind;
        this.owner = owner;
    }

    @Override
    public void onAudioDevicesAdded(AudioDeviceInfo[] addedDevices) {
        if (kind != 2 || addedDevices == null) {
            return;
        }
        sco.ScoRouter router = (sco.ScoRouter) owner;
        for (AudioDeviceInfo info : addedDevices) {
            int type = info.getType();
            if (info.isSource() && type != AudioDeviceInfo.TYPE_TELEPHONY && type != AudioDeviceInfo.TYPE_REMOTE_SUBMIX && type != AudioDeviceInfo.TYPE_ECHO_REFERENCE) {
                router.inputDevices.add(info);
            }
        }
    }

    @Override
    public void onAudioDevicesRemoved(AudioDeviceInfo[] removedDevices) {
        if (kind != 2 || removedDevices == null) {
            return;
        }
        sco.ScoRouter router = (sco.ScoRouter) owner;
        for (AudioDeviceInfo info : removedDevices) {
            router.inputDevices.remove(info);
        }
    }
}
