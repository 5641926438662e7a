package sco;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.media.AudioManager;

import java.util.HashSet;

/**
 * State of one Bluetooth SCO audio route (see PlatformHelper.routeAudio / releaseAudioRoute), and
 * the receiver of SCO audio state changes: when SCO audio connects, the route is active and a
 * waiting listener runs once; when it disconnects, the route is no longer active.
 */
public final class ScoRouter extends BroadcastReceiver {

    public final Context context;
    public final AudioManager audioManager;
    public final IntentFilter filter = new IntentFilter(AudioManager.ACTION_SCO_AUDIO_STATE_UPDATED);
    /** Input devices seen (AudioDeviceInfo), kept current by deviceCallback. */
    public final HashSet inputDevices = new HashSet();
    public boolean receiverRegistered;
    public boolean routingActive;
    public relay.Relay listener;
    public app.bridge.DeviceCallback deviceCallback;

    public ScoRouter(Context context) {
        this.context = context;
        this.audioManager = (AudioManager) context.getSystemService(Context.AUDIO_SERVICE);
    }

    @Override
    public void onReceive(Context receiverContext, Intent intent) {
        if (intent == null || !AudioManager.ACTION_SCO_AUDIO_STATE_UPDATED.equals(intent.getAction())) {
            return;
        }
        int state = intent.getIntExtra(AudioManager.EXTRA_SCO_AUDIO_STATE, AudioManager.SCO_AUDIO_STATE_ERROR);
        if (state == AudioManager.SCO_AUDIO_STATE_CONNECTED) {
            // A route made active by routeAudio itself (API 31+) has already run the listener.
            relay.Relay waiting = routingActive ? null : listener;
            routingActive = true;
            listener = null;
            if (waiting != null) {
                waiting.invoke();
            }
        } else if (state == AudioManager.SCO_AUDIO_STATE_DISCONNECTED) {
            routingActive = false;
        }
    }
}
