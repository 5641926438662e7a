package app.functions;

/** The Dart-bound result of one pigeon host call: receives the converted value once. */
public interface Callback {
    void success(Object result);
}
