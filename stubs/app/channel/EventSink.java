// Stand-in for Flutter's event channel sink: events and errors go to the Dart listener.
package app.channel;

public interface EventSink {
    void success(Object event);

    void error(String code, String message, Object details);
}
