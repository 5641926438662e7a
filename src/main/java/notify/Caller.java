package notify;

import android.app.Person;

/**
 * The person a call notification shows (NotificationCompat's Person). The voice call service shows
 * the app itself; the platform refuses a person without a name, and the call style shows it as the title.
 */
public final class Caller {
    public CharSequence name = "Voice call";

    /** The platform person (API 28+). */
    public Person toPerson() {
        return new Person.Builder().setName(name).build();
    }
}
