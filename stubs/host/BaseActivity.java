// Stand-in for the Flutter embedding's activity: an Activity that owns the in-process messenger and, from onCreate,
// calls configureChannels so that the app registers its platform channel handlers.
package host;

import android.app.Activity;
import android.os.Bundle;
import messaging.Messenger;

public abstract class BaseActivity extends Activity {
    private final LocalMessenger messenger = new LocalMessenger();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        configureChannels(messenger);
    }

    /** The hook in which the app creates its handlers and registers them on the messenger. */
    protected abstract void configureChannels(Messenger messenger);

    public Messenger getMessenger() {
        return messenger;
    }

    /** The Dart side's end of the messenger. */
    public Messenger getDartMessenger() {
        return messenger.peer;
    }
}
