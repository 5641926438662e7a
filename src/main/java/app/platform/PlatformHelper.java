/*
 * Wraps several unrelated platform helpers in one class: each constructor sets kind and fills the
 * two untyped slots primary and secondary, and each method then casts those slots to the types its
 * matching constructor stored. Some constructors wire message channels to handlers that call back
 * into this object. Other instances hold state such as a log directory, a snapshot with a key map,
 * an AES-CMAC key and provider, a keyed registry of type entries, a Bluetooth SCO router, or a map
 * of constructor entries. Calling a method on an instance built by a different constructor fails
 * with a ClassCastException or NullPointerException, so the constructor choice fixes which methods
 * are usable.
 */
package app.platform;

import app.bridge.SdkLogger;
import app.bridge.TransportRequest;
import app.bridge2.ConstructorEntry;
import app.bridge2.ConstructorKey;

import android.app.KeyguardManager;
import android.content.Context;
import android.content.pm.PackageManager;
import android.media.AudioDeviceInfo;
import android.media.AudioManager;
import android.os.Build;
import android.preference.PreferenceManager;
import android.util.Log;

import com.alipay.tscenter.biz.rpc.deviceFp.BugTrackMessageService;
import com.xiaomi.push.a0_2;

import convert.Spec;

import java.io.File;
import java.lang.reflect.Constructor;
import java.nio.ByteBuffer;
import java.security.GeneralSecurityException;
import java.security.InvalidAlgorithmParameterException;
import java.security.Provider;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.Collections;
import java.util.Date;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Objects;
import java.util.Set;
import java.util.concurrent.atomic.AtomicBoolean;
import java.util.concurrent.locks.ReentrantLock;

import javax.crypto.Mac;
import javax.crypto.spec.SecretKeySpec;

import org.json.JSONObject;

import dispatch.SwitchHandler;

import holder.ContextHolder;

import channel.BinaryCallCodec;

/**
 * The interface methods depend on what the constructor put in primary and secondary, not on the
 * interface, so one instance serves only the interfaces its kind was built for.
 */
public final class PlatformHelper implements keys.PseudoRandom, channel.BinaryHandler, storage.HelperFactory, feature.Capability, oaid.OaidProvider, core.Pipe {
    public static registry.Registry registry;
    /**
     * Records which constructor built the instance; toString branches on it, where only kind 0
     * gives the parameter listing and every other kind falls back to Object.toString.
     */
    public int kind;
    /**
     * Holds whatever the constructor stores first, such as a channel, a File directory, a map, a
     * key spec, a context or a preferences editor; its runtime type varies with kind.
     */
    public Object primary;
    /**
     * Holds the constructor's second value, such as a provider, a snapshot, an executor, a
     * keyguard manager, a router or a flag; several constructors leave it null.
     */
    public Object secondary;

    /**
     * Kind 8 uses the platform-views channel with the binary codec, kind 10 the text-input channel
     * with the JSON codec, and any other kind the localization channel; primary keeps the channel
     * so it stays reachable after the constructor returns.
     */
    public PlatformHelper(messaging.Messenger messenger, int kind) {
        this.kind = kind;
        switch (kind) {
            case 8: {
                relay.Relay handler = new relay.Relay(this);
                channel.CallChannel platformViewsChannel = new channel.CallChannel(messenger, "flutter/platform_views_2", BinaryCallCodec.INSTANCE, null);
                this.primary = platformViewsChannel;
                platformViewsChannel.setHandler(handler);
                return;
            }
            case 10: {
                SwitchHandler handler = new SwitchHandler(8, this);
                channel.CallChannel textInputChannel = new channel.CallChannel(messenger, "flutter/textinput", channel.JsonCallCodec.INSTANCE, null);
                this.primary = textInputChannel;
                textInputChannel.setHandler(handler);
                return;
            }
            default: {
                SwitchHandler handler = new SwitchHandler(4, this);
                channel.CallChannel localizationChannel = new channel.CallChannel(messenger, "flutter/localization", channel.JsonCallCodec.INSTANCE, null);
                this.primary = localizationChannel;
                localizationChannel.setHandler(handler);
                return;
            }
        }
    }

    /**
     * Needs primary to be a File directory. File names sort as text, so names in yyyyMMdd form
     * come out in date order and the last is the newest. Example: files a, b, c where c is today's
     * log gives latest = b and size = 2; a successful upload deletes a and b, while a failure
     * lowers size to 1 and deletes only a, so b remains for a later call.
     */
    public static void uploadLogs(PlatformHelper helper) {
        try {
            // Locking on the helper keeps two calls from reading and deleting in the same
            // directory at once.
            synchronized (helper) {
                File logDir = (File) helper.primary;
                if (logDir != null) {
                    // A missing, non-directory or empty directory returns without touching
                    // anything.
                    if (logDir.exists() && ((File) helper.primary).isDirectory() && ((File) helper.primary).list().length != 0) {
                        ArrayList names = new ArrayList();
                        for (String name : ((File) helper.primary).list()) {
                            names.add(name);
                        }
                        Collections.sort(names);
                        String latest = (String) names.get(names.size() - 1);
                        // size counts how many names, from the start of the sorted list, the loop
                        // below deletes.
                        int size = names.size();
                        Date now = Calendar.getInstance().getTime();
                        // When the newest file is today's, it is left out of both the upload and
                        // the deletion; if it is the only file, nothing happens.
                        if (latest.equals(new SimpleDateFormat("yyyyMMdd").format(now) + ".log")) {
                            if (names.size() < 2) {
                                return;
                            }
                            latest = (String) names.get(names.size() - 2);
                            size--;
                        }
                        // Only this single file's contents are uploaded, as the error field of the
                        // JSON payload.
                        String content = common.Files.read(((File) helper.primary).getAbsolutePath(), latest);
                        JSONObject json = new JSONObject();
                        String payload;
                        try {
                            json.put("type", "id");
                            json.put("error", content);
                            payload = json.toString();
                        } catch (Exception e) {
                            // A payload that cannot be built becomes empty, which skips the upload
                            // and counts as a failure.
                            payload = "";
                        }
                        // A client with no service behind it also counts as a failed upload.
                        rpc.RpcClient client = tracking.TrackManager.client;
                        boolean uploaded;
                        if (!text.Strings.isEmpty(payload)) {
                            BugTrackMessageService service = (BugTrackMessageService) client.service;
                            if (service != null) {
                                String response;
                                try {
                                    // Any throwable from the remote call, including an Error, is
                                    // treated as an empty response.
                                    response = service.logCollect(text.Strings.encode(payload));
                                } catch (Throwable e) {
                                    response = null;
                                }
                                if (!text.Strings.isEmpty(response)) {
                                    // A response that is not JSON, or whose success field is
                                    // missing or not a Boolean, throws; the outer catch passes
                                    // that out of the method before any file is deleted.
                                    uploaded = (Boolean) new JSONObject(response).get("success");
                                } else {
                                    uploaded = false;
                                }
                            } else {
                                uploaded = false;
                            }
                        } else {
                            uploaded = false;
                        }
                        // On a failed upload the log that was sent is kept as well.
                        if (!uploaded) {
                            size--;
                        }
                        // Deletes the oldest size entries; later names, such as today's log or a
                        // log whose upload failed, stay on disk.
                        for (int i = 0; i < size; i++) {
                            new File((File) helper.primary, (String) names.get(i)).delete();
                        }
                    }
                }
            }
        } catch (Throwable thrown) {
            // Passes checked and unchecked throwables to the caller unchanged rather than wrapping
            // them.
            throw rethrow(thrown);
        }
    }

    /**
     * Needs primary to map keys to key lists and secondary to hold the current snapshot. The map
     * is walked in its iteration order: an entry with a null key compares the new and current
     * snapshots restricted to its key list, and a difference throws before secondary changes. The
     * first entry with a non-null key is reported and the method returns without storing the
     * snapshot. Only when every entry passes, or the map is empty, does the new snapshot replace
     * secondary.
     */
    public static void updateSnapshot(PlatformHelper helper, state.Snapshot snapshot) {
        // Iterates a copy so a change to the map during the loop cannot break the iteration.
        for (Iterator iterator = new HashMap<>((HashMap) helper.primary).entrySet().iterator(); iterator.hasNext();) {
            Map.Entry entry = (Map.Entry) iterator.next();
            if (entry.getKey() == null) {
                List keys = (List) entry.getValue();
                if (!filterKeys(snapshot, keys).equals(filterKeys((state.Snapshot) helper.secondary, keys))) {
                    throw new NullPointerException();
                }
                continue;
            }
            SdkLogger.reportUnexpected();
            return;
        }
        helper.secondary = snapshot;
    }

    /**
     * Produces the map sent for a text-editing state: the text plus selection and composing
     * bounds, each pair stored by putPair under the given key names.
     */
    public static HashMap buildEditingState(int selectionBase, int selectionExtent, int composingBase, int composingExtent, String text) {
        HashMap state = new HashMap<>();
        state.put("text", text);
        util.Helpers.putPair(selectionBase, state, "selectionBase", selectionExtent, "selectionExtent");
        util.Helpers.putPair(composingBase, state, "composingBase", composingExtent, "composingExtent");
        return state;
    }

    /**
     * Builds a new snapshot holding only the given keys and leaves the input untouched. Example:
     * values {a=1, b=2} with keys [a, c] gives {a=1}; a listed key that the snapshot lacks is
     * simply absent.
     */
    public static state.Snapshot filterKeys(state.Snapshot snapshot, List keys) {
        Map values = snapshot.values;
        HashMap filtered = new HashMap<>(values);
        HashSet wanted = new HashSet<>(keys);
        // Walks the original key set while removing from the copy, so no
        // ConcurrentModificationException arises.
        for (String key : (Set<String>) values.keySet()) {
            if (!wanted.contains(key)) {
                filtered.remove(key);
            }
        }
        return new state.Snapshot(filtered);
    }

    /**
     * Computes an AES-CMAC tag with the key in primary and the provider in secondary, creating a
     * fresh Mac per call so no state is shared. The full tag is 16 bytes, so 16 returns it whole,
     * 10 returns its first 10 bytes, and anything above 16 is rejected before any crypto work.
     */
    @Override
    public byte[] compute(int outputLength, byte[] input) {
        try {
            if (outputLength > 16) {
                throw new InvalidAlgorithmParameterException("outputLength must not be larger than 16");
            }
            Mac mac = Mac.getInstance("AESCMAC", (Provider) this.secondary);
            mac.init((SecretKeySpec) this.primary);
            byte[] tag = mac.doFinal(input);
            if (outputLength == tag.length) {
                return tag;
            }
            return Arrays.copyOf(tag, outputLength);
        } catch (Throwable thrown) {
            throw rethrow(thrown);
        }
    }

    /**
     * Builds a new options value from secondary on every call and pairs it with the application
     * context held in primary.
     */
    @Override
    public storage.Helper create() {
        return new storage.ContextHelper((Context) this.primary, ((config.Options) this.secondary).build());
    }

    /**
     * Needs the kind 0 constructor; each value becomes one "name=value" string, and a null value
     * prints as "null".
     */
    public final void addParam(Object value, String name) {
        ((ArrayList) this.primary).add(name + "=" + value);
    }

    @Override
    public core.InputEnd input() {
        // Valid only for kind 23, whose constructor stores the read side in primary.
        return (socket.SocketInput) this.primary;
    }

    /**
     * Needs the kind 14 constructor. The channel's codec decodes the message and the handler
     * answers through a wrapper around reply. A RuntimeException from decoding or handling is
     * logged under the channel's name and the reply receives null, so the sender still gets an
     * answer.
     */
    @Override
    public void onMessage(ByteBuffer message, replies.ReplySink reply) {
        channel.MessageChannel messageChannel = (channel.MessageChannel) this.secondary;
        try {
            ((channel.MessageHandler) this.primary).handle(messageChannel.codec.decode(message), new adapt.KindedPair(this, reply, 13, false));
        } catch (RuntimeException e) {
            Log.e("BasicMessageChannel#" + messageChannel.name, "Failed to handle message", e);
            reply.send(null);
        }
    }

    @Override
    public core.OutputEnd output() {
        return (socket.SocketOutput) this.secondary;
    }

    /**
     * Needs the kind 21 constructor. Calls the manager's no-argument isSupported by reflection; a
     * missing context, a missing manager, an absent method, any invocation failure or a null
     * result (through requireNonNull into the catch) all give false.
     */
    @Override
    public boolean isSupported() {
        KeyguardManager manager = (KeyguardManager) this.secondary;
        if ((Context) this.primary == null) {
            return false;
        }
        if (manager == null) {
            return false;
        }
        try {
            Object supported = manager.getClass().getDeclaredMethod("isSupported", (Class<?>[]) null).invoke(manager, (Object[]) null);
            Objects.requireNonNull(supported);
            return (Boolean) supported;
        } catch (Exception e) {
            return false;
        }
    }

    /**
     * A null context produces no callback at all. A missing manager calls onFailure. A null result
     * or any reflection failure lands in the catch, which calls onFailure too.
     */
    @Override
    public void obtainOaid(TransportRequest request) {
        KeyguardManager manager = (KeyguardManager) this.secondary;
        if ((Context) this.primary != null) {
            if (manager == null) {
                new oaid.OaidException("KeyguardManager not found");
                request.onFailure();
                return;
            }
            try {
                Object oaidValue = manager.getClass().getDeclaredMethod("obtainOaid", (Class<?>[]) null).invoke(manager, (Object[]) null);
                if (oaidValue == null) {
                    throw new oaid.OaidException("OAID obtain failed");
                }
                // Only a non-null result reaches onSuccess, and it is passed as its toString
                // value.
                request.onSuccess(oaidValue.toString());
            } catch (Exception e) {
                request.onFailure();
            }
        }
    }

    /**
     * Needs the kind 16 constructor. Lookup runs under the flag's lock on every call while the
     * flag is false. A ClassNotFoundException sets the flag for good, so this and all later calls
     * return null without trying again. Any other lookup error is wrapped in a RuntimeException,
     * and a failure while constructing becomes an IllegalStateException.
     */
    public media.Extractor createExtractor(Object... args) {
        AtomicBoolean unavailable = (AtomicBoolean) this.secondary;
        Constructor constructor = null;
        synchronized (unavailable) {
            if (!((AtomicBoolean) this.secondary).get()) {
                try {
                    constructor = ((ext.ExtensionLoader) this.primary).getConstructor();
                } catch (ClassNotFoundException e) {
                    ((AtomicBoolean) this.secondary).set(true);
                } catch (Exception e) {
                    throw new RuntimeException("Error instantiating extension", e);
                }
            }
        }
        if (constructor == null) {
            return null;
        }
        try {
            return (media.Extractor) constructor.newInstance(args);
        } catch (Exception e) {
            throw new IllegalStateException("Unexpected error creating extractor", e);
        }
    }

    /**
     * Needs the kind 13 constructor. primary keeps keys in first-seen order and secondary maps
     * each key to its list. The list returned is the stored one, so callers add entries to it
     * directly; repeated keys share one list.
     */
    public synchronized List entriesFor(String key) {
        if (!((ArrayList) this.primary).contains(key)) {
            ((ArrayList) this.primary).add(key);
        }
        List list = (List) ((HashMap) this.secondary).get(key);
        if (list == null) {
            list = new ArrayList();
            ((HashMap) this.secondary).put(key, list);
        }
        return list;
    }

    /**
     * Visits keys in first-seen order and keeps each entry's target type when the entry's source
     * type is the query source type or a supertype of it, and its target type is the query target
     * type or a subtype of it. Example: an entry Object to String with query (Integer,
     * CharSequence) adds String. Duplicates are dropped, so the result keeps order of first match.
     */
    public synchronized ArrayList findTargetTypes(Class sourceType, Class targetType) {
        ArrayList found = new ArrayList();
        ArrayList keys = (ArrayList) this.primary;
        int size = keys.size();
        for (int i = 0; i < size; i++) {
            List<binding.TypeEntry> entries = (List) ((HashMap) this.secondary).get(keys.get(i));
            if (entries != null) {
                for (binding.TypeEntry entry : entries) {
                    if (entry.sourceType.isAssignableFrom(sourceType) && targetType.isAssignableFrom(entry.targetType) && !found.contains(entry.targetType)) {
                        found.add(entry.targetType);
                    }
                }
            }
        }
        return found;
    }

    /**
     * Without Bluetooth, or with a preferred device that is not Bluetooth SCO, onReady runs at
     * once, and the latter first releases any existing route. When a router already exists in
     * secondary, onReady runs without setting anything up again. Otherwise a new router is built,
     * its receiver and device callback are registered, and the input devices decide when the
     * callback runs.
     */
    public void routeAudio(audio.AudioConfig audioConfig, func.Action onReady) {
        if (!audioConfig.useBluetooth) {
            onReady.invoke();
            return;
        }
        AudioDeviceInfo preferred = audioConfig.preferredDevice;
        if (preferred != null && preferred.getType() != AudioDeviceInfo.TYPE_BLUETOOTH_SCO) {
            releaseAudioRoute();
            onReady.invoke();
            return;
        }
        if ((sco.ScoRouter) this.secondary == null) {
            sco.ScoRouter router = new sco.ScoRouter((Context) this.primary);
            this.secondary = router;
            // The relay, not onReady, becomes the router's listener, and callback is read from the
            // relay's delegate.
            relay.Relay readyRelay = new relay.Relay(onReady);
            func.Action callback = (func.Action) readyRelay.delegate;
            router.context.registerReceiver(router, router.filter);
            router.receiverRegistered = true;
            router.listener = readyRelay;
            app.bridge.DeviceCallback deviceCallback = router.deviceCallback = new app.bridge.DeviceCallback(2, router);
            AudioManager audioManager = router.audioManager;
            audioManager.registerAudioDeviceCallback(deviceCallback, null);
            AudioDeviceInfo[] devices = audioManager.getDevices(AudioManager.GET_DEVICES_INPUTS);
            List deviceList = Arrays.asList(devices);
            ArrayList inputs = new ArrayList();
            for (Object device : deviceList) {
                AudioDeviceInfo info = (AudioDeviceInfo) device;
                // Only real input sources are kept; telephony, remote submix and echo reference
                // devices are left out.
                if (info.isSource() && info.getType() != AudioDeviceInfo.TYPE_TELEPHONY && info.getType() != AudioDeviceInfo.TYPE_REMOTE_SUBMIX && info.getType() != AudioDeviceInfo.TYPE_ECHO_REFERENCE) {
                    inputs.add(device);
                }
            }
            HashSet inputDevices = router.inputDevices;
            inputDevices.addAll(inputs);
            // No input devices, or no Bluetooth SCO one, means there is nothing to route, and the
            // relay's callback runs at once.
            if (!inputDevices.isEmpty()) {
                Iterator iterator = inputDevices.iterator();
                while (true) {
                    if (!iterator.hasNext()) {
                        callback.invoke();
                        return;
                    }
                    if (((AudioDeviceInfo) iterator.next()).getType() == AudioDeviceInfo.TYPE_BLUETOOTH_SCO) {
                        break;
                    }
                }
                // With SCO available off-call, API 31 and later pick the first SCO communication
                // device and mark routing active; the callback runs even when no such device is
                // listed.
                if (audioManager.isBluetoothScoAvailableOffCall()) {
                    if (audioManager.isBluetoothScoAvailableOffCall()) {
                        if (Build.VERSION.SDK_INT >= 31) {
                            for (AudioDeviceInfo info : audioManager.getAvailableCommunicationDevices()) {
                                if (info.getType() == AudioDeviceInfo.TYPE_BLUETOOTH_SCO) {
                                    support.AudioCompat.setCommunicationDevice(audioManager, info);
                                    router.routingActive = true;
                                    callback.invoke();
                                    return;
                                }
                            }
                            router.routingActive = true;
                            callback.invoke();
                            return;
                        }
                        // Below API 31 SCO is started only when it is not already on, and the
                        // method returns here without running the callback.
                        if (!audioManager.isBluetoothScoOn()) {
                            audioManager.startBluetoothSco();
                        }
                    }
                    return;
                }
            }
            callback.invoke();
            return;
        }
        onReady.invoke();
    }

    /**
     * Needs the kind 22 constructor. A result code of 0 posts the typeface to the callback; any
     * other code posts a failure task carrying that code. Both go through the executor, never
     * running inline.
     */
    public void deliverResult(fonts.FontResult result) {
        exec.MainExecutor executor = (exec.MainExecutor) this.secondary;
        relay.Relay callback = (relay.Relay) this.primary;
        int resultCode = result.resultCode;
        if (resultCode == 0) {
            executor.execute(new launcher.CallbackRunnable(callback, result.typeface, 4, false));
            return;
        }
        executor.execute(new tasks.FailureTask(callback, resultCode));
    }

    /**
     * Needs the kind 3 constructor. Entries are keyed by key type and primitive type. Registering
     * an entry equal in both directions to the stored one does nothing; a non-equal one passes
     * through a0_2.n and returns, leaving the stored entry in the map. A null entry goes to
     * reportNull.
     */
    public void registerConstructor(ConstructorEntry entry) throws GeneralSecurityException {
        HashMap constructors = (HashMap) this.primary;
        if (entry != null) {
            ConstructorKey key = new ConstructorKey(entry.keyType, entry.primitiveType);
            if (constructors.containsKey(key)) {
                ConstructorEntry existing = (ConstructorEntry) constructors.get(key);
                if (existing.equals(entry) && entry.equals(existing)) {
                    return;
                }
                a0_2.n(key,
                        "Attempt to register non-equal PrimitiveConstructor object for already existing object of type: ");
                return;
            }
            constructors.put(key, entry);
            return;
        }
        SdkLogger.reportNull("primitive constructor must be non-null");
    }

    /**
     * Undoes routeAudio's setup: the communication device is cleared on API 31 and later, and
     * older versions stop SCO only when it is on. The receiver is unregistered only when the flag
     * shows it registered. Clearing secondary makes the next routeAudio build a new router; with
     * no router, only that clearing happens.
     */
    public void releaseAudioRoute() {
        sco.ScoRouter router = (sco.ScoRouter) this.secondary;
        if (router != null) {
            AudioManager audioManager = router.audioManager;
            if (Build.VERSION.SDK_INT >= 31) {
                audioManager.clearCommunicationDevice();
            } else if (audioManager.isBluetoothScoOn()) {
                audioManager.stopBluetoothSco();
            }
            app.bridge.DeviceCallback deviceCallback = router.deviceCallback;
            if (deviceCallback != null) {
                audioManager.unregisterAudioDeviceCallback(deviceCallback);
                router.deviceCallback = null;
            }
            router.listener = null;
            router.routingActive = false;
            if (router.receiverRegistered) {
                router.context.unregisterReceiver(router);
                router.receiverRegistered = false;
            }
        }
        this.secondary = null;
    }

    @Override
    public String toString() {
        switch (this.kind) {
            case 0: {
                // Kind 0 renders the owner's simple class name and the params in order, so an
                // owner Foo with "x=1" and "y=null" gives "Foo{x=1, y=null}". The 100 is only the
                // starting capacity.
                StringBuilder builder = new StringBuilder(100);
                builder.append(this.secondary.getClass().getSimpleName());
                builder.append('{');
                ArrayList params = (ArrayList) this.primary;
                int size = params.size();
                for (int i = 0; i < size; i++) {
                    builder.append((String) params.get(i));
                    if (i < size - 1) {
                        builder.append(", ");
                    }
                }
                return builder.append('}').toString();
            }
            default:
                return super.toString();
        }
    }

    /**
     * Kind 0 helper for addParam and toString; the owner only supplies the class name.
     */
    public PlatformHelper(Object owner) {
        this.kind = 0;
        this.secondary = owner;
        this.primary = new ArrayList();
    }

    /**
     * Kind 15 stores the application context with default options, kind 21 stores the context with
     * the keyguard manager (which getSystemService may return as null), and any other kind only
     * requires a non-null context.
     */
    public PlatformHelper(Context context, int kind) {
        this.kind = kind;
        switch (kind) {
            case 15:
                this.primary = context.getApplicationContext();
                this.secondary = new config.Options(1);
                return;
            case 21:
                this.primary = context;
                this.secondary = (KeyguardManager) context.getSystemService(Context.KEYGUARD_SERVICE);
                return;
            default:
                Objects.requireNonNull(context);
                this.primary = context;
                return;
        }
    }

    /**
     * Setting the relay's delegate to a handler bound to this routes the relay's calls back into
     * this helper.
     */
    public PlatformHelper(events.EventSource eventSource, relay.Relay eventRelay) {
        this.kind = 19;
        this.primary = eventSource;
        this.secondary = eventRelay;
        eventRelay.delegate = new SwitchHandler(7, this);
    }

    /**
     * secondary holds a kind 6 helper, a lock paired with an insertion-ordered map.
     */
    public PlatformHelper(keys.KeySource keySource) {
        this.kind = 12;
        PlatformHelper cache = new PlatformHelper(6);
        this.primary = keySource;
        this.secondary = cache;
    }

    /**
     * Kind 6 pairs a lock with an insertion-ordered map, kind 13 sets up the lists that entriesFor
     * and findTargetTypes need, kind 20 starts updateSnapshot from the empty snapshot, and any
     * other kind gets two hash maps.
     */
    public PlatformHelper(int kind) {
        this.kind = kind;
        switch (kind) {
            case 6:
                this.primary = new ReentrantLock();
                this.secondary = new LinkedHashMap();
                return;
            case 13:
                this.primary = new ArrayList();
                this.secondary = new HashMap();
                return;
            case 20:
                this.primary = new HashMap();
                this.secondary = state.Snapshot.EMPTY;
                return;
            default:
                this.primary = new HashMap();
                this.secondary = new HashMap();
                return;
        }
    }

    /**
     * Kind 22 helper for deliverResult.
     */
    public PlatformHelper(relay.Relay callback, exec.MainExecutor executor) {
        this.kind = 22;
        this.primary = callback;
        this.secondary = executor;
    }

    /**
     * Both maps are shallow copies, so registerConstructor adds to this helper's map and not to
     * the registry state's maps.
     */
    public PlatformHelper(app.bridge2.PrimitiveRegistryState constructorRegistry) {
        this.kind = 3;
        this.primary = new HashMap(constructorRegistry.constructors);
        this.secondary = new HashMap(constructorRegistry.wrappers);
    }

    /**
     * Leaves both slots null.
     */
    public PlatformHelper(int kind, boolean flag) {
        this.kind = kind;
    }

    /**
     * The key spec and provider are set only after the compatibility check passes; otherwise
     * construction throws.
     */
    public PlatformHelper(byte[] key, Provider provider) {
        this.kind = 18;
        if (!util.Helpers.isFipsCompatible(1)) {
            a0_2.d("Cannot use AES-CMAC in FIPS-mode, as BoringCrypto module is not available");
            throw null;
        }
        this.primary = new SecretKeySpec(key, "AES");
        this.secondary = provider;
    }

    /**
     * Only the package manager is kept; the process-text channel stays reachable through its
     * handler registration.
     */
    public PlatformHelper(messaging.Messenger messenger, PackageManager packageManager) {
        this.kind = 9;
        SwitchHandler handler = new SwitchHandler(3, this);
        this.primary = packageManager;
        new channel.CallChannel(messenger, "flutter/processtext", BinaryCallCodec.INSTANCE, null).setHandler(handler);
    }

    /**
     * Like kind 15 from the context constructor, but with caller-supplied options.
     */
    public PlatformHelper(Context context, config.Options options) {
        this.kind = 15;
        this.primary = context.getApplicationContext();
        this.secondary = options;
    }

    /**
     * keysetName is required. With no prefFileName the default preferences are used. primary holds
     * an editor, not the preferences.
     */
    public PlatformHelper(Context context, String keysetName, String prefFileName) {
        this.kind = 2;
        if (keysetName == null) {
            throw new IllegalArgumentException("keysetName cannot be null");
        }
        this.secondary = keysetName;
        Context applicationContext = context.getApplicationContext();
        if (prefFileName == null) {
            this.primary = PreferenceManager.getDefaultSharedPreferences(applicationContext).edit();
        } else {
            this.primary = applicationContext.getSharedPreferences(prefFileName, Context.MODE_PRIVATE).edit();
        }
    }

    /**
     * The read and write sides come from the same connection endpoint, so input and output talk
     * over one connection.
     */
    public PlatformHelper(ContextHolder contextHolder) {
        this.kind = 23;
        this.primary = new socket.SocketInput(contextHolder, ((conn.Connection) contextHolder.connection).endpoint().readSide());
        this.secondary = new socket.SocketOutput(contextHolder, ((conn.Connection) contextHolder.connection).endpoint().writeSide(), -1L);
    }

    /**
     * Kind 14 helper for onMessage: the channel supplies the codec and name, and the handler
     * receives decoded messages.
     */
    public PlatformHelper(channel.MessageChannel messageChannel, channel.MessageHandler handler) {
        this.kind = 14;
        this.secondary = messageChannel;
        this.primary = handler;
    }

    /**
     * Stores only the session; primary stays null.
     */
    public PlatformHelper(session.Session session) {
        this.kind = 5;
        this.secondary = session;
    }

    /**
     * Stores the converted spec and keeps the caller's array in secondary.
     */
    public PlatformHelper(Spec spec, int[] values) {
        this.kind = 11;
        this.primary = convert.Converters.convert(spec);
        this.secondary = values;
    }

    /**
     * The flag starts false so the first createExtractor call tries the lookup.
     */
    public PlatformHelper(ext.ExtensionLoader loader) {
        this.kind = 16;
        this.primary = loader;
        this.secondary = new AtomicBoolean(false);
    }

    // Rethrows any throwable without declaring it.
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
        // The cast to T is erased, so the original throwable leaves unchanged; the
        // RuntimeException return type only lets callers write throw rethrow(...) so flow analysis
        // sees the method end.
        throw (T) thrown;
    }
}
