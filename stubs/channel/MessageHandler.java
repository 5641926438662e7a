// Stand-in for Flutter's basic message channel handler.
package channel;

public interface MessageHandler {
    void handle(Object message, Reply reply);
}
