package app.storage;

/** Answer of a biometric authentication for the secure storage. */
public interface AuthCallback {
    void onSuccess(Object result);

    void fail(Exception e);
}
