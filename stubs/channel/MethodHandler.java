// Stand-in for Flutter's method call handler.
package channel;

public interface MethodHandler {
    void onMethodCall(MethodCall call, MethodResult result);
}
