package app.storage;

import android.content.Context;

import javax.crypto.Cipher;

/**
 * Secure storage whose cipher is set up only after biometric authentication: the factory turns the
 * authenticated Cipher into the storage cipher.
 */
public final class SecureStorage {
    /** Encrypts and decrypts the stored values. */
    public interface StorageCipher {
    }

    public interface CipherFactory {
        StorageCipher createCipher(Context context, Cipher authenticatedCipher) throws Exception;
    }

    public final Context context;
    public final CipherFactory cipherFactory;
    /** Null until authentication succeeded. */
    public StorageCipher storageCipher;

    public SecureStorage(Context context, CipherFactory cipherFactory) {
        this.context = context;
        this.cipherFactory = cipherFactory;
    }
}
