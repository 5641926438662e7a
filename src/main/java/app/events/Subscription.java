package app.events;

/** Handle of an added listener; cancel() removes it again. */
public final class Subscription {
    public final Removable owner;

    public Subscription(Removable owner) {
        this.owner = owner;
    }

    public void cancel() {
        owner.removeListener(this);
    }
}
