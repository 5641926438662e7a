/*
 * Tests PluginHandler acting as a keyset handle: parsing keyset messages into entries, printing
 * and rebuilding them, getting a primitive through the global registries, refusing malformed
 * keysets, building AES parameters, and finishing a biometric-authenticated storage setup. The
 * key, ks and no helpers build protobuf keysets and assert an exception whose message contains a
 * fragment. Several tests replace state in PrimitiveRegistry, SerializationRegistry or
 * ParsingFlags, all global. Because of that, the validation flag is reset in a finally block.
 */
package app.bridge2;

import static org.junit.Assert.*;

import android.hardware.biometrics.BiometricPrompt;
import app.aead.Variant;
import app.config.ParsingFlags;
import app.keyset.proto.*;
import app.platform.PlatformHelper;
import app.storage.AuthCallback;
import app.storage.SecureStorage;
import app.tasks.WrapperTask;
import java.security.GeneralSecurityException;
import java.security.InvalidAlgorithmParameterException;
import java.util.*;
import java.util.concurrent.atomic.AtomicBoolean;
import javax.crypto.Cipher;
import org.junit.Test;
import org.junit.function.ThrowingRunnable;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class KeysetHandleTest {
    static final KeyStatus ON = KeyStatus.ENABLED;
    static final PrefixType TINK = PrefixType.TINK;

    /**
     * Builds a symmetric key entry whose key value is the single byte of its id, so rebuilt
     * keysets can be checked by value.
     */
    static KeyEntry key(int id, String url, KeyStatus st, PrefixType p) {
        KeyDataMessage d = new KeyDataMessage();
        KeyDataMessage.setTypeUrl(d, url);
        KeyDataMessage.setValue(d, new byte[] {(byte) id});
        KeyDataMessage.setMaterialType(d, MaterialType.SYMMETRIC);
        KeyEntry e = new KeyEntry();
        KeyEntry.setKeyData(e, d);
        KeyEntry.setStatus(e, st);
        KeyEntry.setKeyId(e, id);
        KeyEntry.setPrefixType(e, p);
        return e;
    }

    static KeysetMessage ks(int primary, KeyEntry... es) {
        KeysetMessage k = new KeysetMessage();
        KeysetMessage.setPrimaryId(k, primary);
        for (KeyEntry e : es) KeysetMessage.addEntry(k, e);
        return k;
    }

    /**
     * Uses contains rather than equals, so only the distinctive part of each error message has to
     * match.
     */
    static void no(Class<? extends Throwable> c, String msg, ThrowingRunnable r) {
        String m = assertThrows(c, r).getMessage();
        assertTrue(m, m.contains(msg));
    }

    @Test
    public void parsedKeysetRebuildsPrintsAndGivesThePrimitiveThroughTheWrapper() throws Exception {
        KeysetMessage k = ks(7, key(7, "t/a", ON, TINK), key(9, "t/b", KeyStatus.DISABLED, PrefixType.RAW));
        PluginHandler h = PluginHandler.parseKeyset(k);
        // The second key has no registered parser for type t/b, so it is kept as a LegacyKey.
        assertTrue(h.entryAt(1).key instanceof LegacyKey);
        assertEquals(7, h.findPrimary().id);
        assertEquals(KeysetInfos.infoFor(k).toString(), h.toString());
        assertTrue(h.toString().contains("key_id: 9\n  output_prefix_type: RAW"));
        // Rebuilding restores the original key material: entry 1 (id 9) still carries the byte 9.
        assertArrayEquals(new byte[] {9}, h.buildKeyset().getEntry(1).getKeyData().getValue());

        // Starts from a copy of the current global registry state, then adds a LegacyKey to String
        // constructor (its type URL) and a wrapper for CharSequence.
        PlatformHelper b = new PlatformHelper(PrimitiveRegistry.global.stateRef.get());
        b.registerConstructor(new ConstructorEntry(LegacyKey.class, String.class, x -> ((LegacyKey) x).serialization.typeUrl));
        ((Map) b.secondary).put(CharSequence.class, new PrimitiveWrapper() {
            // The wrapper only converts the primary key, so the expected primitive is the
            // primary's type URL, t/a.
            public Object wrap(PluginHandler s, WrapperTask f) throws GeneralSecurityException {
                return f.create(s.findPrimary());
            }

            public Class<?> getInputPrimitiveClass() {
                return String.class;
            }
        });
        PrimitiveRegistry.global.stateRef.set(new PrimitiveRegistryState(b));
        assertEquals("t/a", h.getPrimitive(CharSequence.class));

        EncryptedKeysetMessage m = new EncryptedKeysetMessage();
        // An encrypted keyset message is kept as the handle's payload without being parsed.
        assertSame(m, PluginHandler.create(m).payload);
    }

    @Test
    public void badKeysetsAreRefused() throws Exception {
        // Registers a parser for type bad that always throws. Parsing still succeeds lazily, and
        // the failure shows up on first use.
        SerializationRegistry.global.stateRef.set(new SerializationRegistryState(Collections.singletonMap(
                new ParserIndex(SerializedKey.class, "bad"), s -> { throw new GeneralSecurityException("bad"); }), Map.of()));
        PluginHandler failed = PluginHandler.parseKeyset(ks(1, key(1, "bad", ON, TINK)));
        // The parse failure is reported differently by entry: entryAt gives IllegalStateException,
        // getPrimitive a GeneralSecurityException that names the type URL.
        no(IllegalStateException.class, "didn't parse", () -> failed.entryAt(0));
        no(GeneralSecurityException.class, "type_url bad failed", () -> failed.getPrimitive(CharSequence.class));
        no(IllegalStateException.class, "wrong status", () -> PluginHandler.parseKeyset(ks(1, key(1, "t", KeyStatus.UNKNOWN_STATUS, TINK))).entryAt(0));
        no(IndexOutOfBoundsException.class, "Invalid index 3 for keyset of size 1", () -> failed.entryAt(3));
        no(GeneralSecurityException.class, "unknown prefix", () -> PluginHandler.parseKeyset(ks(1, key(1, "t", ON, PrefixType.UNKNOWN_PREFIX))).getPrimitive(CharSequence.class));
        no(GeneralSecurityException.class, "at least one ENABLED", () -> PluginHandler.parseKeyset(ks(1, key(1, "t", KeyStatus.DISABLED, TINK))).getPrimitive(CharSequence.class));
        // Two enabled keys share the primary id 1, which is only rejected when a primitive is
        // requested.
        PluginHandler twice = PluginHandler.parseKeyset(ks(1, key(1, "t", ON, TINK), key(1, "u", ON, TINK)));
        no(GeneralSecurityException.class, "multiple primary", () -> twice.getPrimitive(CharSequence.class));
        no(GeneralSecurityException.class, "No wrapper found for interface java.lang.Runnable", () -> PluginHandler.parseKeyset(ks(1, key(1, "t", ON, TINK))).getPrimitive(Runnable.class));
        // Encoding an entry under an id other than the key's own id 1 is rejected.
        no(GeneralSecurityException.class, "Wrong ID", () -> PluginHandler.encodeEntry(twice.entryAt(0).key, ON, 2));

        // Turning on keyset validation moves the duplicate id, missing primary and parse failure
        // checks into parseKeyset itself.
        AtomicBoolean validate = (AtomicBoolean) ParsingFlags.validateKeysets.state;
        validate.set(true);
        try {
            no(GeneralSecurityException.class, "KeyID 1 is duplicated", () -> PluginHandler.parseKeyset(ks(1, key(1, "t", ON, TINK), key(1, "u", ON, TINK))));
            no(GeneralSecurityException.class, "Primary key id not found", () -> PluginHandler.parseKeyset(ks(2, key(1, "t", ON, TINK))));
            no(GeneralSecurityException.class, "bad", () -> PluginHandler.parseKeyset(ks(1, key(1, "bad", ON, TINK))));
        } finally {
            // The flag is global, so it must be restored even if an assertion fails, or later
            // tests would parse with validation on.
            validate.set(false);
        }
    }

    @Test
    public void aesParametersNeedAValidKeySizeAndAVariant() throws Exception {
        PluginHandler h = new PluginHandler(0, null, null);
        // buildParameters needs both a key size and a variant, and reports the first one missing.
        no(GeneralSecurityException.class, "Key size is not set", h::buildParameters);
        h.setKeySize(32);
        // A size of 24 is refused with InvalidAlgorithmParameterException, and the earlier size of
        // 32 stays in force.
        no(InvalidAlgorithmParameterException.class, "Invalid key size 24", () -> h.setKeySize(24));
        no(GeneralSecurityException.class, "Variant is not set", h::buildParameters);
        // The variant is read from payload.
        h.payload = Variant.TINK;
        assertEquals(32, h.buildParameters().keySize);
        // The size can be changed after a successful build, and the next build uses 16.
        h.setKeySize(16);
        assertEquals(Variant.TINK, h.buildParameters().variant);
        assertEquals(16, h.buildParameters().keySize);
    }

    @Test
    public void biometricSuccessSetsTheStorageCipherOrReportsTheFactoryFailure() throws Exception {
        Cipher cipher = Cipher.getInstance("AES/GCM/NoPadding");
        SecureStorage.StorageCipher made = new SecureStorage.StorageCipher() {};
        List<Object> got = new ArrayList<>();
        AuthCallback cb = new AuthCallback() {
            public void onSuccess(Object r) {
                got.add("ok");
            }

            public void fail(Exception e) {
                got.add(e);
            }
        };
        // The cipher wrapped in the authentication result is what the storage factory receives.
        BiometricPrompt.AuthenticationResult r = new BiometricPrompt.AuthenticationResult(new BiometricPrompt.CryptoObject(cipher), 1);
        // The factory returns the prepared cipher only when given that exact Cipher instance, so
        // the assertion below proves the handler passed it through.
        SecureStorage s = new SecureStorage(RuntimeEnvironment.getApplication(), (c, x) -> x == cipher ? made : null);
        new PluginHandler(0, s, cb).onSuccess(r);
        assertSame(made, s.storageCipher);
        assertEquals(List.of("ok"), got);

        Exception boom = new Exception("boom");
        got.clear();
        // When the factory throws, the callback's fail receives that exception and onSuccess is
        // not called.
        new PluginHandler(0, new SecureStorage(null, (c, x) -> { throw boom; }), cb).onSuccess(r);
        assertEquals(List.of(boom), got);
    }
}
