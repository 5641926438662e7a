/*
 * Exercises PlatformHelper in two roles under Robolectric: as a CMAC built from a key and a
 * security provider, and as a builder that registers constructors and opens keyset preferences
 * from an Android context. The CMAC test checks a known vector, truncation and an oversized tag.
 * It then sets the static fipsRestricted flag and clears it in finally, so later tests run with it
 * off. In the registry test, one PrimitiveRegistryState-backed helper serves both registration and
 * construction.
 */
package app.platform;

import static org.junit.Assert.*;

import android.content.Context;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;
import app.bridge2.*;
import java.security.GeneralSecurityException;
import java.security.InvalidAlgorithmParameterException;
import java.util.HexFormat;
import org.bouncycastle.jce.provider.BouncyCastleProvider;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class KeysCryptoTest {
    /**
     * Decodes a hex literal into bytes with java.util.HexFormat; the key, message and expected
     * tags are all written this way.
     */
    static byte[] hex(String s) {
        return HexFormat.of().parseHex(s);
    }

    @Test
    public void aesCmacMatchesRfc4493AndIsTruncatedOrRefused() {
        byte[] m = hex("6bc1bee22e409f96e93d7e117393172a");
        PlatformHelper cmac = new PlatformHelper(hex("2b7e151628aed2a6abf7158809cf4f3c"), new BouncyCastleProvider());
        assertArrayEquals(hex("070a16b46b4d4144f79bdd9dd04a287c"), cmac.compute(16, m));
        // An 8-byte request returns the first eight bytes of the full 16-byte tag, so truncation
        // keeps the prefix.
        assertArrayEquals(hex("070a16b46b4d4144"), cmac.compute(8, m));
        // A length of 17 exceeds the 16-byte tag, and the helper throws instead of producing a
        // longer value.
        assertThrows(InvalidAlgorithmParameterException.class, () -> cmac.compute(17, m));
        util.Helpers.fipsRestricted.set(true);
        try {
            // While the flag is set, even construction fails, so no CMAC instance can be obtained.
            assertThrows(GeneralSecurityException.class, () -> new PlatformHelper(m, new BouncyCastleProvider()));
        } finally {
            util.Helpers.fipsRestricted.set(false);
        }
    }

    @Test
    public void constructorRegistryAndKeysetPreferences() throws Exception {
        ConstructorEntry.Factory f = k -> "made";
        PlatformHelper b = new PlatformHelper(new PrimitiveRegistryState());
        b.registerConstructor(new ConstructorEntry(LegacyKey.class, String.class, f));
        // Registering the same entry again with the same factory object is accepted.
        b.registerConstructor(new ConstructorEntry(LegacyKey.class, String.class, f));
        // The same key and primitive classes with a different factory are refused.
        assertThrows(GeneralSecurityException.class, () -> b.registerConstructor(new ConstructorEntry(LegacyKey.class, String.class, k -> "other")));
        LegacyKey key = new LegacyKey(SerializedKey.create("t", new byte[0], app.keyset.proto.MaterialType.SYMMETRIC, app.keyset.proto.PrefixType.RAW, null));
        // A registry state built from the helper finds the registered factory, so construct
        // returns the factory's value.
        assertEquals("made", new PrimitiveRegistryState(b).construct(key, String.class));

        Context ctx = RuntimeEnvironment.getApplication();
        PlatformHelper named = new PlatformHelper(ctx, "ks", "kprefs");
        // The keyset name is kept in secondary, while primary is the editor for the named
        // preferences file.
        assertEquals("ks", named.secondary);
        ((SharedPreferences.Editor) named.primary).putString("a", "1").commit();
        assertEquals("1", ctx.getSharedPreferences("kprefs", 0).getString("a", null));
        ((SharedPreferences.Editor) new PlatformHelper(ctx, "ks", null).primary).putString("b", "2").commit();
        assertEquals("2", PreferenceManager.getDefaultSharedPreferences(ctx).getString("b", null));
        // A null keyset name is refused.
        assertThrows(IllegalArgumentException.class, () -> new PlatformHelper(ctx, null, "kprefs"));
    }
}
