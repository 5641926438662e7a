/*
 * Hosts many unrelated roles in one type, chosen by the kind field: keyset validation and
 * serialization, AES parameter building, program-stream timestamp search, playlist parser
 * wrapping, analytics message routing, a biometric storage callback, RTSP track setup, transport
 * backend lookup, touch event matching, event message encoding, a platform method channel and flow
 * collection. Each constructor fills target and payload with the state its role needs. Each method
 * casts those two fields to the types it expects, so a method called on an instance built for
 * another role fails with a ClassCastException or a null cast. Some roles keep mutable state
 * across calls, such as the reused byte streams, the lazily cached backend map and the pending
 * request code.
 */
package app.bridge2

import android.content.ComponentName
import android.content.Context
import android.content.pm.PackageManager
import android.content.pm.ServiceInfo
import android.graphics.Bitmap
import android.graphics.ImageDecoder
import android.graphics.drawable.AnimatedImageDrawable
import android.graphics.drawable.Drawable
import android.hardware.biometrics.BiometricPrompt
import android.net.Uri
import android.os.BaseBundle
import android.os.Build
import android.os.Handler
import android.os.HandlerThread
import android.os.Looper
import android.os.Message
import android.provider.Settings
import android.util.Log
import android.util.LongSparseArray
import android.view.MotionEvent
import android.view.View
import android.view.inputmethod.InputMethodManager
import app.aead.AesKeyParams
import app.aead.Variant
import app.identifier.ProductInfo
import app.bridge.TaskRunnable
import app.bridge.TransportRequest
import app.bridge.ViewSupport
import app.cache.LockPool
import app.cache.WriteLock
import app.channel.EventSink
import channel.MethodCall
import channel.MethodHandler
import app.collect.CollectChecks
import app.collect.FrozenLists
import app.collect.ListCapacity
import app.config.ParsingFlags
import app.coroutines.JobChecks
import app.errors.KeysetBugException
import app.events.Listener
import app.events.ListenerSet
import app.events.Removable
import app.events.Subscription
import app.flow.Collector
import app.flow.Source
import app.flow.internal.FlowAbort
import app.flow.internal.GuardedCollector
import app.flow.ops.PredicateCollector
import app.gms.ApiOptions
import app.gms.ClientApiKey
import app.hls.MediaPlaylistInfo
import app.hls.MultivariantInfo
import app.hls.ParserFactory
import app.image.BitmapRecycler
import app.image.BufferedStream
import app.image.DecodeCallbacks
import app.image.DecodeOptions
import app.image.DecoderListener
import app.image.DrawableResource
import app.image.PassthroughStream
import app.input.TouchPacket
import app.keys.KeyHandle
import app.keyset.EntryStatus
import app.keyset.KeysetEntry
import app.keyset.KeysetInfoPrinter
import app.keyset.proto.EncryptedKeysetMessage
import app.keyset.proto.KeyDataMessage
import app.keyset.proto.KeyEntry
import app.keyset.proto.KeyStatus
import app.keyset.proto.KeysetMessage
import app.keyset.proto.MaterialType
import app.keyset.proto.PrefixType
import app.manifest.FilterableManifest
import app.media.DecoderCounters
import app.media.DescribeResponse
import app.media.MalformedDataException
import app.media.extract.ExtractorSource
import app.media.extract.SampleOutput
import app.media.extract.SearchResult
import app.media.extract.SeekPoints
import app.media.extract.TimestampSearcher
import app.media.extract.TrackSink
import app.media.metadata.EventMessage
import app.media.ps.PsUtil
import app.media.source.QueueOutput
import app.media.util.ByteReader
import app.media.util.MediaUtil
import app.media.util.ParsableBuffer
import app.media.util.TimeAdjuster
import app.rtsp.MediaDescription
import app.rtsp.PeriodRunnable
import app.rtsp.PeriodTimeline
import app.rtsp.RtspPeriod
import app.rtsp.RtspSession
import app.rtsp.RtspTimeRange
import app.rtsp.RtspTrack
import app.rtsp.TrackLoader
import app.storage.AuthCallback
import channel.MethodResult
import app.storage.SecureStorage
import app.tasks.WrapperTask
import app.text.HandwritingChannel
import app.upstream.ResponseParser
import app.upstream.SourceInputStream
import app.util.MathUtil
import app.video.VideoErrorEvent
import app.video.VideoEvent
import app.webbridge.ResultSink
import app.webview.ResultCallback
import cn.thinkingdata.analytics.ThinkingAnalyticsSDK
import cn.thinkingdata.core.router.provider.callback.ISensitivePropertiesCallBack
import com.google.android.datatransport.cct.CctBackendFactory
import com.google.android.datatransport.runtime.backends.TransportBackendDiscovery
import com.google.crypto.tink.shaded.protobuf.h1_2
import java.io.ByteArrayOutputStream
import java.io.DataOutputStream
import java.io.IOException
import java.lang.reflect.InvocationTargetException
import java.security.GeneralSecurityException
import java.security.InvalidAlgorithmParameterException
import java.util.ArrayDeque
import java.util.Collections
import java.util.HashSet
import java.util.Objects
import java.util.PriorityQueue
import java.util.concurrent.atomic.AtomicBoolean
import kotlin.coroutines.coroutineContext
import org.json.JSONException
import org.json.JSONObject

/**
 * Each interface method assumes the instance came from the constructor whose kind sets target and
 * payload to the types that method casts to.
 */
class PluginHandler : MathUtil,
    ISensitivePropertiesCallBack,
    TimestampSearcher,
    ParserFactory,
    MethodHandler,
    AuthCallback,
    ResponseParser,
    TrackSink,
    DecodeCallbacks,
    Removable,
    Source {

    // Selects which of the bundled behaviours this instance serves.
    @JvmField
    val kind: Int

    /**
     * Role-dependent state: for example the keyset entry list for kind 17, the key size set by
     * setKeySize, a pending request code for cancelCall, a Context, the lock map for kind 14, or a
     * wrapped delegate for kind 16.
     */
    @JvmField
    var target: Any? = null

    /**
     * Second role-dependent slot: for example the ParsableBuffer of the timestamp searcher, a
     * Handler, a cached backend map, a pending ResultCallback or an RtspSession.
     */
    @JvmField
    var payload: Any? = null

    /**
     * Sets only kind and leaves target and payload null, so a role such as AES parameter building
     * starts with neither key size nor variant set.
     */
    constructor(kind: Int, flag: Boolean) {
        this.kind = kind
    }

    /**
     * Stores both references as given; the playlist wrappers use this form with kind 16 to pair a
     * delegate parser with a key list.
     */
    constructor(target: Any?, payload: Any?, kind: Int, flag: Boolean) {
        this.kind = kind
        this.target = target
        this.payload = payload
    }

    /**
     * Variants 12, 14 and 21 get paired containers; any other variant gets an empty ArrayList in
     * payload, which flushMessages later drains.
     */
    constructor(variant: Int) {
        kind = variant
        when (variant) {
            12 -> {
                // The DataOutputStream writes into this buffer, so resetting the buffer in
                // encodeMessage also discards whatever the data stream wrote before.
                val stream = ByteArrayOutputStream(512)
                target = stream
                payload = DataOutputStream(stream)
            }

            14 -> {
                // Map from key to WriteLock plus a pool of up to 10 spare locks; unlock reads
                // both.
                target = HashMap<Any?, Any?>()
                payload = LockPool(15)
            }

            21 -> {
                // Sparse array of events by id plus a min-heap of their ids; takeEvent keeps the
                // two in step.
                target = LongSparseArray<Any?>()
                payload = PriorityQueue<Any?>()
            }

            else -> payload = ArrayList<Any?>()
        }
    }

    /**
     * Builds the kind-17 keyset holder. When the validation flag is on, it rejects duplicate IDs
     * and keysets with no entry flagged primary; for IDs [1, 2, 1] the third entry throws. The
     * check looks at the primary flag only, not at status.
     */
    constructor(entries: List<*>, extras: Map<*, *>) {
        kind = 17
        target = entries
        payload = extras
        if ((ParsingFlags.validateKeysets.state as AtomicBoolean).get()) {
            // verify key set integrity
            val seenIds = HashSet<Int>()
            var hasPrimary = false
            for (value in entries as List<KeysetEntry>) {
                val id = value.id
                if (seenIds.contains(id)) {
                    throw GeneralSecurityException(
                        "KeyID " + id + " is duplicated in the keyset, and Tink is configured " +
                                "to reject such keysets with the flag validateKeysetsOnParsing."
                    )
                }
                seenIds.add(id)
                if (value.primary) {
                    hasPrimary = true
                }
            }
            // Reached only after every entry is checked, so a duplicate ID is reported before a
            // missing primary.
            if (!hasPrimary) {
                throw GeneralSecurityException(
                    "Primary key id not found in keyset, and Tink is configured to reject" +
                            " such keysets with the flag validateKeysetsOnParsing."
                )
            }
        }
    }

    /**
     * Timestamp searcher: target converts raw SCR values, and payload is a buffer reused for each
     * search window.
     */
    constructor(adjuster: TimeAdjuster) {
        kind = 6
        target = adjuster
        payload = ParsableBuffer()
    }

    /**
     * RTSP role: payload is the session, and postCounters casts target to a Handler.
     */
    constructor(session: RtspSession) {
        kind = 18
        payload = session
        target = MediaUtil.newHandler(null)
    }

    /**
     * Kind 9 gets a main-looper Handler that postOnce uses to return method-channel results; other
     * kinds leave payload null, and getBackend fills that slot lazily with its backend map.
     */
    constructor(context: Context, taskId: Int) {
        kind = taskId
        when (taskId) {
            9 -> {
                target = context
                payload = Handler(Looper.getMainLooper())
            }

            else -> {
                payload = null
                target = context
            }
        }
    }

    /**
     * Only the API key and a fixed name string are kept; options is not stored.
     */
    constructor(apiKey: ClientApiKey, options: ApiOptions) {
        kind = 24
        payload = "ClientTelemetry.API"
        target = apiKey
    }

    /**
     * Kind 5 starts a worker thread and builds target on its looper.
     */
    constructor(messages: cn.thinkingdata.analytics.data.e_2) {
        kind = 5
        payload = messages
        val handlerThread = HandlerThread("thinkingData.sdk.saveMessageWorker", 1)
        // The thread is started first because HandlerThread.getLooper returns null for a thread
        // that has not started.
        handlerThread.start()
        target = cn.thinkingdata.analytics.data.b_2(this, handlerThread.looper)
    }

    /**
     * Takes payload before target, the reverse of the four-argument form; create uses it with kind
     * 0.
     */
    constructor(variant: Int, payload: Any?, target: Any?) {
        kind = variant
        this.payload = payload
        this.target = target
    }

    /**
     * Kind 2 keeps the parsed JSON root in target and one ProductInfo per object in the optional
     * products array in payload. A missing array gives an empty list, and elements that are not
     * objects are skipped, so [{...}, 5, {...}] yields two products. Malformed JSON throws
     * JSONException from the JSONObject constructor.
     */
    @Throws(JSONException::class)
    constructor(json: String) {
        kind = 2
        val root = JSONObject(json)
        target = root
        val products = root.optJSONArray("products")
        val list = mutableListOf<Any?>()
        if (products != null) {
            for (i in 0 until products.length()) {
                val product = products.optJSONObject(i)
                if (product != null) {
                    list.add(ProductInfo(product))
                }
            }
        }
        payload = list
    }

    /**
     * Kind 15 keeps the view and the input method manager.
     */
    constructor(view: View, inputMethodManager: InputMethodManager, channel: HandwritingChannel) {
        kind = 15
        // The handwriting call is made only on API 33 and above.
        if (Build.VERSION.SDK_INT >= 33) {
            ViewSupport.disableHandwriting(view)
        }
        payload = view
        target = inputMethodManager
        // Registered last, so payload and target are already set before the channel can call back
        // into this handler.
        channel.handler = this
    }

    /**
     * Scans in list order and skips null entries. The first entry flagged primary decides the
     * result: if it is not ENABLED this throws at once instead of looking further, and with no
     * primary-flagged entry it throws as well.
     */
    fun findPrimary(): KeysetEntry? {
        for (value in target as List<KeysetEntry?>) {
            if (value != null && value.primary) {
                if (value.status == EntryStatus.ENABLED) return value
                throw IllegalStateException("Keyset has primary which isn't enabled")
            }
        }
        throw IllegalStateException("Keyset has no valid primary")
    }

    /**
     * Serializes each entry through encodeEntry in list order, so message entry i matches list
     * entry i, which getPrimitive relies on. If several entries are flagged primary, the last
     * one's ID wins, since each one overwrites the primary ID. Security errors from serialization
     * come out as KeysetBugException.
     */
    fun buildKeyset(): KeysetMessage {
        try {
            val builder = KeysetMessage.newBuilder()
            for (value in target as List<KeysetEntry>) {
                val id = value.id
                val entry = encodeEntry(value.getKey(), value.protoStatus, id)
                // In a protobuf-lite builder, copyOnWrite must precede each direct mutation of the
                // builder's instance so that a message already built from it stays unchanged.
                builder.copyOnWrite()
                KeysetMessage.addEntry(builder.instance as KeysetMessage, entry)
                if (value.primary) {
                    builder.copyOnWrite()
                    KeysetMessage.setPrimaryId(builder.instance as KeysetMessage, id)
                }
            }
            return builder.build() as KeysetMessage
        } catch (e: GeneralSecurityException) {
            throw KeysetBugException(e)
        }
    }

    /**
     * Rebuilds the keyset message and validates its ENABLED entries. It then requires every list
     * entry, enabled or not, to have parsed and to have a usable status, and finally asks the
     * registered wrapper for primitiveClass to wrap this handler. Example: ENABLED key 5 as
     * primary plus DISABLED key 6 gives numKeys 1 and a primary found, so validation passes.
     */
    @Throws(GeneralSecurityException::class)
    fun getPrimitive(primitiveClass: Class<*>): Any? {
        val entries = target as List<*>
        val keyset = buildKeyset()
        val primaryId = keyset.getPrimaryId()
        var primaryFound = false
        var numKeys = 0
        var onlyPublicKeys = true
        for (entry in keyset.getEntryList()) {
            // DISABLED and DESTROYED entries are neither counted nor checked in this loop.
            if (entry.getStatus() != KeyStatus.ENABLED) continue
            if (!entry.hasKeyData()) {
                throw GeneralSecurityException(String.format("key %d has no key data", entry.getKeyId()))
            }
            if (entry.getPrefixType() == PrefixType.UNKNOWN_PREFIX) {
                throw GeneralSecurityException(String.format("key %d has unknown prefix", entry.getKeyId()))
            }
            if (entry.getStatus() == KeyStatus.UNKNOWN_STATUS) {
                throw GeneralSecurityException(String.format("key %d has unknown status", entry.getKeyId()))
            }
            // Counting primaries by ID match catches keysets in which two enabled entries share
            // the primary ID.
            if (entry.getKeyId() == primaryId) {
                if (primaryFound) {
                    throw GeneralSecurityException("keyset contains multiple primary keys")
                }
                primaryFound = true
            }
            // One enabled entry whose material is not ASYMMETRIC_PUBLIC makes a primary mandatory.
            if (entry.getKeyData().getMaterialType() != MaterialType.ASYMMETRIC_PUBLIC) {
                onlyPublicKeys = false
            }
            numKeys++
        }
        if (numKeys == 0) {
            throw GeneralSecurityException("keyset must contain at least one ENABLED key")
        }
        // A missing primary is tolerated only when every enabled key is public key material.
        if (!primaryFound) {
            if (!onlyPublicKeys) {
                throw GeneralSecurityException("keyset doesn't contain a valid primary key")
            }
        }
        // The message entry at the same index supplies the type URL for the error, which relies on
        // buildKeyset keeping list order.
        for (index in entries.indices) {
            val entry = entries[index] as KeysetEntry
            if (entry.parseFailed || !isUsableStatus(entry.protoStatus))
                throw GeneralSecurityException(
                    "Key parsing of key with index $index and type_url " +
                            keyset.getEntry(index).getKeyData().getTypeUrl() + " failed, unable to get primitive"
                )
        }
        // The wrapper comes from a snapshot of the global registry state; without a wrapper
        // registered for primitiveClass this throws.
        val state = PrimitiveRegistry.global.stateRef.get()
        val wrappers = state.wrappers
        return if (wrappers.containsKey(primitiveClass)) {
            val wrapper = wrappers[primitiveClass] as PrimitiveWrapper
            wrapper.wrap(this, WrapperTask(11, state, wrapper))
        } else {
            throw GeneralSecurityException("No wrapper found for $primitiveClass")
        }
    }

    /**
     * Checks the bounds first, then the status, then the parse result. For a keyset of size 3,
     * index 3 throws IndexOutOfBoundsException, and a DISABLED entry that failed to parse still
     * returns it.
     */
    fun entryAt(index: Int): KeysetEntry? {
        val entries = target as List<*>
        if (index >= 0 && index < entries.size) {
            val entry = entries[index] as KeysetEntry
            if (isUsableStatus(entry.protoStatus)) {
                if (!entry.parseFailed) {
                    return entries[index] as KeysetEntry
                }
                throw IllegalStateException("Keyset-Entry at position $index didn't parse correctly")
            }
            throw IllegalStateException("Keyset-Entry at position $index has wrong status")
        }
        throw IndexOutOfBoundsException("Invalid index $index for keyset of size ${entries.size}")
    }

    /**
     * Lowers the hold count for key under this object's monitor. When the count reaches zero, the
     * entry is removed from the map. The lock itself is released only after the monitor is left.
     */
    fun unlock(key: String) {
        val keyUsageCounter: WriteLock
        synchronized(this) {
            val lockMap = target as MutableMap<*, *>
            val found = lockMap[key]
            // A key with no map entry fails here with a NullPointerException carrying that
            // message.
            Objects.requireNonNull(found, "Argument must not be null")
            keyUsageCounter = found as WriteLock
            val holders = keyUsageCounter.holders
            if (holders < 1) {
                throw IllegalStateException(
                    ("Cannot release a lock that is not held, safeKey: " + key)
                            + (", interestedThreads: " + keyUsageCounter.holders)
                )
            }
            // With 2 holders the count drops to 1 and the map entry stays; with 1 it drops to 0
            // and the entry is removed below.
            keyUsageCounter.holders = holders - 1
            if (keyUsageCounter.holders == 0) {
                val removedLock = (target as MutableMap<*, *>).remove(key) as WriteLock
                // Guards the rule that the map holds exactly the lock whose count just reached
                // zero.
                if (removedLock != keyUsageCounter) {
                    throw IllegalStateException(
                        ("Removed the wrong lock, expected to remove: " + keyUsageCounter) +
                                ", but actually removed: " + removedLock + ", safeKey: " + key
                    )
                }
                val lockPool = payload as LockPool
                // The pool's deque is guarded by its own monitor, nested inside this object's
                // monitor.
                synchronized(lockPool.items as ArrayDeque<*>) {
                    // Spare locks are kept only while fewer than 10 are pooled; further removed
                    // locks are not kept.
                    if ((lockPool.items as ArrayDeque<WriteLock>).size < 10) {
                        lockPool.items.offer(removedLock)
                    }
                }
            }
        }
        keyUsageCounter.lock.unlock()
    }

    override fun toString(): String {
        return when (kind) {
            // Kind 17 rebuilds the keyset message on every call, so printing can throw
            // KeysetBugException.
            17 -> KeysetInfoPrinter.describe(buildKeyset()).toString()
            else -> super.toString()
        }
    }

    @Throws(InvalidAlgorithmParameterException::class)
    fun setKeySize(size: Int) {
        // 16 and 32 are accepted; any other size, such as 24, throws and leaves the previous value
        // in target.
        if (size == 16 || size == 32) {
            target = size
            return
        }
        throw InvalidAlgorithmParameterException(
            String.format(
                "Invalid key size %d; only 16-byte and 32-byte AES keys are supported",
                size
            )
        )
    }

    /**
     * Both the key size and the variant must be set. Otherwise a GeneralSecurityException is thrown.
     */
    fun buildParameters(): AesKeyParams? {
        // The key size is read from target and the variant from payload. The size is checked
        // first, so with neither set the error reports the key size.
        val keySize = target as Int?
        if (keySize != null) {
            if (payload as Variant? != null) {
                return AesKeyParams(keySize, payload as Variant)
            }
            throw GeneralSecurityException("Variant is not set")
        } else {
            throw GeneralSecurityException("Key size is not set")
        }
    }

    @Throws(IOException::class)
    override fun findSeekPosition(input: ExtractorSource, targetTimestamp: Long): SearchResult {
        val position = input.getPosition()
        // The window shrinks near the end of input, so 5000 remaining bytes give a 5000-byte
        // window.
        val length = minOf(20000L, input.getLength() - position).toInt()
        val buffer = payload as ParsableBuffer
        buffer.reset(length)
        input.peekFully(buffer.data, 0, length)
        var lastPackEnd = -1
        var lastScrPosition = -1
        var lastTimestamp = MediaUtil.TIME_UNSET
        // peekInt needs 4 bytes, so fewer than 4 trailing bytes end the scan.
        while (buffer.bytesLeft() >= 4) {
            if (ByteReader.peekInt(buffer.position, buffer.data) != 442) {
                // Any other value advances by a single byte, which resynchronizes on a misaligned
                // start code.
                buffer.skipBytes(1)
                continue
            }
            buffer.skipBytes(4)
            val scr = PsUtil.readScr(buffer)
            if (scr != MediaUtil.TIME_UNSET) {
                val timestamp = (target as TimeAdjuster).adjust(scr)
                if (timestamp > targetTimestamp) {
                    if (lastTimestamp == MediaUtil.TIME_UNSET) {
                        // No earlier timestamp in this window, so the target lies before it and
                        // the caller is given the timestamp to search with.
                        return SearchResult(-1, timestamp, position)
                    }
                    return SearchResult(
                        0,
                        MediaUtil.TIME_UNSET,
                        position + lastScrPosition
                    )
                }
                // Records the buffer position after readScr returns; both type-0 results point
                // there.
                lastScrPosition = buffer.position
                // Example with target 500000: a timestamp of 300000 gives 400000, not above the
                // target, so scanning continues; a later 450000 gives 550000 and returns type 0 at
                // that SCR's offset.
                if (timestamp + 100000L > targetTimestamp) {
                    return SearchResult(
                        0,
                        MediaUtil.TIME_UNSET,
                        position + lastScrPosition
                    )
                }
                lastTimestamp = timestamp
            }
            // The saved limit lets any truncated header jump to the end of the window, which ends
            // the outer loop.
            val limit = buffer.limit
            if (buffer.bytesLeft() >= 10) {
                buffer.skipBytes(9)
                // Only the low 3 bits count as stuffing length, so a byte of 250 gives 2.
                val stuffingLength = buffer.readUnsignedByte() and 7
                if (buffer.bytesLeft() >= stuffingLength) {
                    buffer.skipBytes(stuffingLength)
                    if (buffer.bytesLeft() >= 4) {
                        // An optional unit with start code 443 is skipped using its 2-byte length;
                        // a length longer than the remaining data jumps to the end.
                        if (ByteReader.peekInt(buffer.position, buffer.data) == 443) {
                            buffer.skipBytes(4)
                            val headerLength = buffer.readUnsignedShort()
                            if (buffer.bytesLeft() < headerLength) {
                                buffer.setPosition(limit)
                            } else {
                                buffer.skipBytes(headerLength)
                            }
                        }
                        // Skips each following unit whose top 24 bits equal 1, using its 2-byte
                        // length. The loop stops at 442, which the outer loop handles next, at
                        // 441, or at anything that is not a start code.
                        while (buffer.bytesLeft() >= 4) {
                            val startCode = ByteReader.peekInt(buffer.position, buffer.data)
                            if (startCode != 442) {
                                if (startCode == 441 || startCode ushr 8 != 1) {
                                    break
                                }
                                buffer.skipBytes(4)
                                if (buffer.bytesLeft() < 2) {
                                    buffer.setPosition(limit)
                                    break
                                }
                                val packetLength = buffer.readUnsignedShort()
                                // Clamped to the limit, so a length of 3000 with 1000 bytes left
                                // moves only to the end.
                                val newPosition = minOf(buffer.limit, buffer.position + packetLength)
                                buffer.setPosition(newPosition)
                            } else {
                                break
                            }
                        }
                    } else {
                        buffer.setPosition(limit)
                    }
                } else {
                    buffer.setPosition(limit)
                }
            } else {
                buffer.setPosition(limit)
            }
            // End of the last fully walked unit; it becomes the offset of the type -2 result.
            lastPackEnd = buffer.position
        }
        return if (lastTimestamp != MediaUtil.TIME_UNSET) {
            SearchResult(
                -2,
                lastTimestamp,
                position + lastPackEnd
            )
        } else {
            SearchResult.NO_TIMESTAMP
        }
    }

    override fun selectTrack(id: Int, type: Int): SampleOutput {
        // Every track id and type gets the same output held in target.
        return target as QueueOutput
    }

    /**
     * Seek maps are ignored in this role.
     */
    override fun onSeekMap(seekPoints: SeekPoints) {}

    override fun createPlaylistParser(multivariant: MultivariantInfo, previous: MediaPlaylistInfo): ResponseParser {
        // Wraps the delegate's parser in a kind-16 handler with the same key list, so loadContent
        // filtering applies to every parser it hands out.
        return PluginHandler((target as ParserFactory).createPlaylistParser(multivariant, previous), payload as List<*>?, 16, false)
    }

    @Throws(IOException::class)
    override fun loadContent(uri: Uri, stream: SourceInputStream): Any? {
        val manifest = (target as ResponseParser).loadContent(uri, stream) as FilterableManifest
        // A null or empty key list returns the manifest unchanged; otherwise the manifest is
        // copied with those keys.
        val keys = payload as List<*>?
        return if (keys != null && !keys.isEmpty()) {
            manifest.copy(keys) as FilterableManifest
        } else manifest
    }

    override fun createPlaylistParser(): ResponseParser {
        // Same wrapping as the two-argument form, for the parser created without arguments.
        return PluginHandler((target as ParserFactory).createPlaylistParser(), payload as List<*>?, 16, false)
    }

    override fun fail(e: Exception) {
        (target as AuthCallback).fail(e)
    }

    override fun removeListener(listener: Subscription) {
        (payload as ListenerSet).listeners.remove(target as Listener)
    }

    override fun onSuccess(response: JSONObject?) {
        val event = target as cn.thinkingdata.analytics.data.a_2
        val thinkingAnalyticsSDK = payload as ThinkingAnalyticsSDK
        // Without a message store nothing is routed.
        if (thinkingAnalyticsSDK.mMessages == null) {
            return
        }
        // By De Morgan the first branch runs when the config is debug-only, or is debug, or the
        // event's b field equals 2. It sends a what=5 message through messages.a unless event.i is
        // set.
        if (!(!thinkingAnalyticsSDK.mConfig.isDebugOnly()
                    && !thinkingAnalyticsSDK.mConfig.isDebug()
                    && event.b != 2)
        ) {
            val messages = thinkingAnalyticsSDK.mMessages
            if (event.i) {
                return
            }
            val worker = messages.a
            val message = Message.obtain()
            message.what = 5
            message.obj = event
            if (!event.i) {
                worker.b.sendMessage(message)
            }
            return
        }
        // Otherwise a what=0 message goes to the target of mMessages.b; a null target drops the
        // message.
        val saver = thinkingAnalyticsSDK.mMessages.b
        val message = Message.obtain()
        message.what = 0
        message.obj = event
        val handler = saver.target as cn.thinkingdata.analytics.data.b_2?
        if (handler != null) {
            handler.sendMessage(message)
        }
    }

    /**
     * Builds the storage cipher from the cipher in the authenticated CryptoObject. If that fails,
     * the error is logged, only fail is reported, and onSuccess is not called.
     */
    override fun onSuccess(result: Any?) {
        val authResult = result as BiometricPrompt.AuthenticationResult
        val callback = target as AuthCallback
        try {
            val storage = payload as SecureStorage
            storage.storageCipher = storage.cipherFactory.createCipher(storage.context, authResult.cryptoObject.cipher)
            Log.d("FlutterSecureStorage", "Biometric authentication succeeded")
        } catch (e: Exception) {
            Log.e("FlutterSecureStorage", "Failed to initialize storage cipher after authentication", e)
            callback.fail(e)
            return
        }
        callback.onSuccess(null)
    }

    /**
     * Cancels only when the pending code matches. The callback receives the cancel message first
     * and target is cleared after, so a later invokeCallback or cancelCall for that code does
     * nothing. With target 7, cancelCall(3) returns false.
     */
    fun cancelCall(requestCode: Int): Boolean {
        val pending = target as Int?
        if (pending == null || pending != requestCode) {
            return false
        }
        invokeCallback(requestCode, "Call was cancelled")
        target = null
        return true
    }

    fun invokeCallback(requestCode: Int, message: String?) {
        val pending = target as Int?
        if (pending != null && pending == requestCode) {
            val fn = payload as ResultCallback?
            payload = null
            fn?.invoke(message)
        }
    }

    /**
     * Reads the optional range attribute; a malformed one reports an SDP error and stops before
     * any track is created. Media whose encoding does not map to 0..16 are dropped. The rest
     * become tracks, each with a loader that starts at once and is numbered by its position among
     * kept tracks.
     */
    fun setupTracks(response: DescribeResponse) {
        val session = payload as RtspSession
        var range = RtspTimeRange.DEFAULT
        val value = response.description.attributes.get("range")
        if (value != null) {
            try {
                range = RtspTimeRange.parse(value)
            } catch (e: MalformedDataException) {
                session.listener.onFailure("SDP format error.", e)
                return
            }
        }
        val uri = session.uri
        CollectChecks.checkNonnegative(4, "initialCapacity")
        // A growable array with initial capacity 4; expandedCapacity decides when it is copied
        // larger.
        var trackArray: Array<Any?> = arrayOfNulls(4)
        var arraySize = 0
        var i = 0
        while (i < response.description.media.count) {
            val media = response.description.media.get(i) as MediaDescription
            val encoding = media.rtpMap.encoding
            var mediaFormat = -1
            when (android.support.v4.media.session.b_2.s(encoding)) {
                "AMR" -> mediaFormat = 0
                "AMR-WB" -> mediaFormat = 1
                "PCMU" -> mediaFormat = 2
                "PCMA" -> mediaFormat = 3
                "MP4A-LATM" -> mediaFormat = 4
                "MPEG4-GENERIC" -> mediaFormat = 5
                "L8" -> mediaFormat = 6
                "L16" -> mediaFormat = 7
                "AC3" -> mediaFormat = 8
                "H263-1998" -> mediaFormat = 9
                "H263-2000" -> mediaFormat = 10
                "VP8" -> mediaFormat = 11
                "VP9" -> mediaFormat = 12
                "OPUS" -> mediaFormat = 13
                "H264" -> mediaFormat = 14
                "H265" -> mediaFormat = 15
                "MP4V-ES" -> mediaFormat = 16
            }
            // -1 marks an encoding outside the table, and such media are skipped.
            if (mediaFormat in 0..16) {
                val track = RtspTrack(response.headers, media, uri)
                val nextSize = arraySize + 1
                val capacity = ListCapacity.expandedCapacity(trackArray.size, nextSize)
                if (capacity > trackArray.size) {
                    trackArray = trackArray.copyOf(capacity)
                }
                trackArray[arraySize] = track
                arraySize = nextSize
            }
            i++
        }
        val tracks = FrozenLists.fromArray(arraySize, trackArray)
        // With every media dropped, the session fails with no loaders started.
        if (tracks.isEmpty()) {
            session.listener.onFailure("No playable track.", null)
            return
        }
        val endTime = range.end
        val period = session.listener.period
        for (index in 0 until tracks.count) {
            val track = tracks.get(index) as RtspTrack
            val trackLoader = TrackLoader(period, track, index, period.transport)
            period.loaders.add(trackLoader)
            trackLoader.loader.startLoading(trackLoader.info.loadable, period.loaderCallback, 0)
        }
        val timelineState = period.timeline.state as PeriodTimeline
        // Duration is end minus start converted by msToUs, so a range of 0 to 30000 gives
        // 30000000.
        timelineState.durationUs = MediaUtil.msToUs(endTime - range.start)
        // A session whose end is unset is marked live and not seekable.
        timelineState.seekable = endTime != MediaUtil.TIME_UNSET
        timelineState.live = endTime == MediaUtil.TIME_UNSET
        // Clearing placeholder and then calling refresh publishes the new duration, seekable and
        // live values.
        timelineState.placeholder = false
        timelineState.refresh()
        session.hasTimeline = true
    }

    fun getBackend(name: String): CctBackendFactory? {
        // Backend names load lazily on the first call. The result is cached in payload even when
        // empty, so a missing service or missing metadata is not looked up again.
        if (payload as Map<*, *>? == null) {
            val context = target as Context
            var bundle: BaseBundle?
            try {
                val packageManager = context.packageManager
                if (packageManager == null) {
                    Log.w("BackendRegistry", "Context has no PackageManager.")
                    bundle = null
                } else {
                    // Without GET_META_DATA metaData would be null and no backend would be found.
                    val serviceInfo: ServiceInfo? = packageManager.getServiceInfo(
                        ComponentName(context, TransportBackendDiscovery::class.java), PackageManager.GET_META_DATA
                    )
                    if (serviceInfo != null) {
                        bundle = serviceInfo.metaData
                    } else {
                        Log.w("BackendRegistry", "TransportBackendDiscovery has no service info.")
                        bundle = null
                    }
                }
            } catch (e: PackageManager.NameNotFoundException) {
                Log.w("BackendRegistry", "Application info not found.")
                bundle = null
            }
            val backends: Map<*, *>
            if (bundle == null) {
                Log.w("BackendRegistry", "Could not retrieve metadata, returning empty list of transport backends.")
                backends = Collections.EMPTY_MAP
            } else {
                val found = HashMap<String, String>()
                for (key in bundle.keySet()) {
                    val entry = bundle.get(key)
                    // A key such as "backend:p.Q" with value "a, b" maps both a and b to p.Q;
                    // substring(8) removes the 8-character prefix.
                    if (entry is String && key.startsWith("backend:")) {
                        for (part in entry.split(",")) {
                            // Trimming drops every character at or below space, and empty parts
                            // between commas are skipped.
                            val backendName = part.trim { it <= ' ' }
                            if (!backendName.isEmpty()) {
                                found[backendName] = key.substring(8)
                            }
                        }
                    }
                }
                backends = found
            }
            payload = backends
        }
        // An unknown name returns null without trying to load a class.
        val className = (payload as Map<*, *>)[name] as String? ?: return null
        try {
            // The class must subclass CctBackendFactory and have a no-argument constructor; each
            // failure below is logged and ends in null.
            return Class.forName(className).asSubclass(CctBackendFactory::class.java)
                .getDeclaredConstructor().newInstance()
        } catch (e: ClassNotFoundException) {
            Log.w("BackendRegistry", "Class " + className + " is not found.", e)
        } catch (e: IllegalAccessException) {
            Log.w("BackendRegistry", "Could not instantiate " + className + ".", e)
        } catch (e: InstantiationException) {
            Log.w("BackendRegistry", "Could not instantiate " + className + ".", e)
        } catch (e: NoSuchMethodException) {
            Log.w("BackendRegistry", "Could not instantiate " + className, e)
        } catch (e: InvocationTargetException) {
            Log.w("BackendRegistry", "Could not instantiate " + className, e)
        }
        return null
    }

    fun flushMessages() {
        val pending = payload as ArrayList<*>
        // With no sink holder the queue is kept, so events wait for a later flush.
        if (target as cn.thinkingdata.analytics.tasks.b_2? == null) return
        for (event in pending) {
            val sinkHolder = target as cn.thinkingdata.analytics.tasks.b_2
            // Error events go out as errors with code VideoError and their message; every other
            // event is sent as a success value.
            if (event is VideoErrorEvent) {
                (sinkHolder.b as EventSink).error("VideoError", event.message, null)
                continue
            }
            (sinkHolder.b as EventSink).success(event as VideoEvent)
        }
        // Cleared only after the whole queue is sent.
        pending.clear()
    }

    fun takeEvent(packet: TouchPacket): MotionEvent? {
        // Discards stored events whose ids are below the requested one, both from the heap and
        // from the array, then removes and returns the requested event. With ids [3, 5, 8] and a
        // request for 5, event 3 is dropped, 5 is returned, and [8] remains. An id that is not
        // stored returns null.
        val eventId = packet.motionEventId
        val events = target as LongSparseArray<MotionEvent>
        val pendingIds = payload as PriorityQueue<Long>
        while (true) {
            if (pendingIds.isEmpty() || pendingIds.peek() >= eventId) {
                break
            }
            events.remove(pendingIds.poll())
        }
        // The requested id is taken off the heap only when it is at the head, which keeps the heap
        // and the array in step.
        if (!pendingIds.isEmpty() && pendingIds.peek() == eventId) {
            pendingIds.poll()
        }
        val event = events.get(eventId)
        events.remove(eventId)
        return event
    }

    fun resumePlayback() {
        val session = payload as RtspSession
        // Only state 2 may resume; any other state throws.
        if (session.state != 2) {
            throw IllegalStateException()
        }
        session.state = 1
        session.pausePending = false
        val pendingSeek = session.pendingSeekUs
        // A pending seek restarts playback from that point converted by usToMs, so 2500000 gives
        // 2500.
        if (pendingSeek != MediaUtil.TIME_UNSET) {
            session.startPlayback(MediaUtil.usToMs(pendingSeek))
        }
    }

    fun sendResult(status: String, code: JSONObject?, success: Boolean) {
        // In org.json, putting a null value removes the key, so a null code or a null payload
        // string leaves that field out.
        try {
            (target as ResultSink).send(
                JSONObject()
                    .put("success", success)
                    .put("random", payload as String?)
                    .put("code", code)
                    .put("status", status)
            )
        } catch (e: JSONException) {
        }
    }

    fun postCounters(counters: DecoderCounters) {
        // Entering and leaving the counters' monitor makes updates made under that monitor visible
        // to this thread before the counters are posted.
        synchronized(counters) {}
        val handler = target as Handler?
        if (handler != null) {
            // With no handler nothing is posted.
            handler.post(TaskRunnable(1, this, counters))
        }
    }

    fun encodeMessage(message: EventMessage): ByteArray? {
        // Reuses the paired streams from the kind-12 constructor. The layout is scheme, a 0 byte,
        // value, a 0 byte, 8-byte duration, 8-byte id, then the message data. writeBytes keeps
        // only the low byte of each char. Scheme "ab" with an empty value gives 20 bytes plus the
        // data.
        val dataStream = payload as DataOutputStream
        val byteStream = target as ByteArrayOutputStream
        // Reset first so output from the previous message is not included.
        byteStream.reset()
        try {
            dataStream.writeBytes(message.schemeIdUri)
            dataStream.writeByte(0)
            dataStream.writeBytes(message.value)
            dataStream.writeByte(0)
            dataStream.writeLong(message.durationMs)
            dataStream.writeLong(message.id)
            dataStream.write(message.messageData)
            dataStream.flush()
            return byteStream.toByteArray()
        } catch (e: IOException) {
            throw RuntimeException(e)
        }
    }

    override fun endTracks() {
        val period = payload as RtspPeriod
        // Completion is posted to the period's handler rather than run on the calling thread.
        period.handler.post(PeriodRunnable(period, 0))
    }

    override fun deliverBitmap(bitmap: Bitmap?, pool: BitmapRecycler) {
        // If the stream recorded an exception, the bitmap goes back to the pool before the
        // exception is rethrown, so it is neither delivered nor lost.
        val exception = (payload as PassthroughStream).exception
        if (exception != null) {
            if (bitmap != null) {
                pool.put(bitmap)
            }
            throw exception
        }
    }

    override fun resetBuffer() {
        val stream = target as BufferedStream
        // The mark limit is widened to the buffer's full size under the stream's own monitor.
        synchronized(stream) { stream.markLimit = stream.buffer.size }
    }

    override fun onSeekFinished() {
        val buffer = payload as ParsableBuffer
        val bytes = MediaUtil.EMPTY_BYTES
        // Points the reused buffer at the shared empty array, dropping the data of the last
        // window.
        buffer.reset(bytes.size, bytes)
    }

    override fun onMethodCall(call: MethodCall, result: MethodResult) {
        // Answers three methods and reports notImplemented for a null or unknown method.
        val context = target as Context
        val method = call.method
        if (method != null) {
            when (method) {
                "getDeviceModel" -> {
                    var model: String? = null
                    val rawModel = Build.MODEL
                    if (rawModel != null) {
                        val trimmed = rawModel.trim()
                        // A blank or missing model gives null rather than an empty string.
                        if (trimmed.length > 0) {
                            model = trimmed
                        }
                    }
                    result.success(model)
                    return
                }

                "getAndroidId" -> {
                    // Any exception while reading the setting gives null, and a blank value gives
                    // null too.
                    val androidId = runCatching {
                        Settings.Secure.getString(context.contentResolver, "android_id")
                    }.getOrNull()
                    val value = if (androidId != null && !androidId.isBlank()) androidId else null
                    result.success(value)
                    return
                }

                "getOaid" -> {
                    // The done flag is shared with the request, so postOnce lets only one reply
                    // through, whether the request answers or this fallback runs.
                    val done = AtomicBoolean(false)
                    val outcome = runCatching {
                        h1_2.j(context, TransportRequest(done, this, result, 21))
                    }
                    // If the call throws, the result is answered with null.
                    if (outcome.exceptionOrNull() != null) {
                        postOnce(done, this, result, null)
                    }
                    return
                }
            }
        }
        result.notImplemented()
    }

    override suspend fun collect(collector: Collector) {
        when (kind) {
            // Kind 28 first runs the block in target against a guarded collector, which is
            // released even if the block throws, and then continues with the payload source. The
            // block's items therefore come before the source's.
            28 -> {
                val guarded = GuardedCollector(collector, coroutineContext)
                try {
                    (target as suspend (GuardedCollector) -> Unit).invoke(guarded)
                } finally {
                    guarded.release()
                }
                (payload as Source).collect(collector)
            }

            else -> {
                // Other kinds filter the upstream handler in target through the predicate in
                // payload.
                val predicateCollector = PredicateCollector(payload as suspend (Any?, Any?) -> Any?, collector)
                try {
                    (target as PluginHandler).collect(predicateCollector)
                } catch (abort: FlowAbort) {
                    // Only an abort raised by this collector ends collection quietly, after a
                    // cancellation check; aborts from other collectors propagate.
                    if (abort.owner !== predicateCollector) {
                        throw abort
                    }
                    JobChecks.ensureActive(coroutineContext)
                }
            }
        }
    }

    companion object {
        @JvmField
        var instance: PluginHandler? = null

        @JvmStatic
        fun isUsableStatus(status: KeyStatus): Boolean {
            // Only ENABLED, DISABLED and DESTROYED count as usable. Any other status is rejected.
            return status == KeyStatus.ENABLED || status == KeyStatus.DISABLED || status == KeyStatus.DESTROYED
        }

        @JvmStatic
        fun postOnce(done: AtomicBoolean, handler: PluginHandler, result: MethodResult, value: String?) {
            // compareAndSet lets only the first caller post the result; later calls do nothing.
            if (done.compareAndSet(false, true)) {
                (handler.payload as Handler).post(TaskRunnable(14, result, value))
            }
        }

        @JvmStatic
        @Throws(GeneralSecurityException::class)
        fun toPrimitive(entry: KeyEntry): KeyHandle {
            // Keys whose object id has no registered parser are kept as a LegacyKey instead of
            // failing.
            val key = parseKeyEntry(entry)
            val registry = SerializationRegistry.global
            val state = registry.stateRef.get()
            val index = ParserIndex(SerializedKey::class.java, key.objectId)
            return if (!state.parsers.containsKey(index))
                LegacyKey(key)
            else registry.parseKey(key)
        }

        @JvmStatic
        @Throws(GeneralSecurityException::class)
        fun parseKeyEntry(entry: KeyEntry): SerializedKey {
            // RAW prefix keys get no ID requirement; every other prefix uses the entry's key ID.
            return SerializedKey.create(
                entry.getKeyData().getTypeUrl(),
                entry.getKeyData().getValue(),
                entry.getKeyData().getMaterialType(),
                entry.getPrefixType(),
                if (entry.getPrefixType() == PrefixType.RAW)
                    null
                else entry.getKeyId()
            )
        }

        @JvmStatic
        fun create(keyset: EncryptedKeysetMessage): PluginHandler {
            // The message is stored in payload and its info in target.
            return PluginHandler(0, keyset, KeysetInfos.infoFor(keyset.getPayload()))
        }

        @JvmStatic
        @Throws(GeneralSecurityException::class)
        fun encodeEntry(key: KeyHandle, status: KeyStatus, keyId: Int): KeyEntry? {
            // A key with an ID requirement must be stored under that ID: a key requiring 42
            // written as 43 throws.
            val serialized = SerializationRegistry.global.serializeKey(key)
            val idRequirement = key.getIdRequirement()
            if (idRequirement != null && idRequirement != keyId) {
                throw GeneralSecurityException("Wrong ID set for key with ID requirement")
            }
            val entryBuilder = KeyEntry.newBuilder()
            val dataBuilder = KeyDataMessage.newBuilder()
            dataBuilder.copyOnWrite()
            KeyDataMessage.setTypeUrl(dataBuilder.instance as KeyDataMessage, serialized.typeUrl)
            dataBuilder.copyOnWrite()
            KeyDataMessage.setValue(dataBuilder.instance as KeyDataMessage, serialized.value)
            dataBuilder.copyOnWrite()
            KeyDataMessage.setMaterialType(dataBuilder.instance as KeyDataMessage, serialized.materialType)
            entryBuilder.copyOnWrite()
            KeyEntry.setKeyData(entryBuilder.instance as KeyEntry, dataBuilder.build() as KeyDataMessage)
            entryBuilder.copyOnWrite()
            KeyEntry.setStatus(entryBuilder.instance as KeyEntry, status)
            entryBuilder.copyOnWrite()
            KeyEntry.setKeyId(entryBuilder.instance as KeyEntry, keyId)
            entryBuilder.copyOnWrite()
            KeyEntry.setPrefixType(entryBuilder.instance as KeyEntry, serialized.prefixType)
            return entryBuilder.build() as KeyEntry
        }

        @JvmStatic
        @Throws(IOException::class)
        fun decodeAnimated(source: ImageDecoder.Source, width: Int, height: Int, options: DecodeOptions): DrawableResource? {
            // The listener receives the requested width, height and options.
            val drawable: Drawable = ImageDecoder.decodeDrawable(
                source,
                DecoderListener(width, height, options)
            )
            // Any result that is not animated is rejected with an IOException.
            if (drawable is AnimatedImageDrawable) {
                return DrawableResource(2, drawable)
            }
            throw IOException("Received unexpected drawable type for animated image, failing: $drawable")
        }

        @JvmStatic
        @Throws(GeneralSecurityException::class)
        fun parseKeyset(keyset: KeysetMessage): PluginHandler? {
            // A keyset with no entries is rejected at once.
            if (keyset.getEntryCount() <= 0) {
                throw GeneralSecurityException("empty keyset")
            }
            val list = ArrayList<KeysetEntry>(keyset.getEntryCount())
            for (entry in keyset.getEntryList()) {
                val id = entry.getKeyId()
                var hasFailedParsingPrimitive: Boolean
                var key: KeyHandle
                // With validation off, a key that fails to parse is kept as a LegacyKey and marked
                // failed; getPrimitive and entryAt reject it later.
                try {
                    key = toPrimitive(entry)
                    hasFailedParsingPrimitive = false
                } catch (ex: GeneralSecurityException) {
                    if ((ParsingFlags.validateKeysets.state as AtomicBoolean).get()) {
                        throw ex
                    }
                    key = LegacyKey(parseKeyEntry(entry))
                    hasFailedParsingPrimitive = true
                }
                // Status is checked here only when validation is on; otherwise unusable statuses
                // are caught later by getPrimitive and entryAt.
                if ((ParsingFlags.validateKeysets.state as AtomicBoolean).get() && !isUsableStatus(entry.getStatus())) {
                    throw GeneralSecurityException(
                        "Parsing of a single key failed (wrong status) " +
                                "and Tink is configured via " +
                                "validateKeysetsOnParsing to reject such keysets."
                    )
                }
                // Every entry whose ID equals the primary ID is flagged primary, so duplicates of
                // that ID are all marked.
                val isPrimary = id == keyset.getPrimaryId()
                list.add(
                    KeysetEntry(
                        key,
                        entry.getStatus(),
                        id,
                        isPrimary,
                        hasFailedParsingPrimitive
                    )
                )
            }
            // The kind-17 constructor reruns the duplicate and primary checks when the validation
            // flag is set.
            return PluginHandler(Collections.unmodifiableList(list), HashMap<Any?, Any?>())
        }
    }
}
