// Stand-in for Flutter's method call result: the handler answers once, with a value, an error or not-implemented.
package channel;

public interface MethodResult {
    void success(Object result);

    void error(String code, String message, Object details);

    void notImplemented();
}
