// Stand-in for the Flutter embedding's activity: an Activity that owns the in-process messenger and, from onCreate,
// sets up the engine's own channels as the engine does when it starts, then calls configureChannels so that the app
// registers its platform channel handlers.
package host;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import app.bridge2.PluginHandler;
import app.platform.PlatformHelper;
import app.text.HandwritingChannel;
import messaging.Messenger;

public abstract class BaseActivity extends Activity {
    private final LocalMessenger messenger = new LocalMessenger();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        new PlatformHelper(messenger, 8); // flutter/platform_views_2
        new PlatformHelper(messenger, 10); // flutter/textinput
        new PlatformHelper(messenger, 3); // flutter/localization
        new PlatformHelper(messenger, getPackageManager()); // flutter/processtext
        View view = new View(this); // the view the engine would draw into
        setContentView(view);
        new PluginHandler(view, getSystemService(InputMethodManager.class), new HandwritingChannel(messenger));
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
