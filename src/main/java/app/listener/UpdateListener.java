package app.listener;

import app.identifier.Event;

import java.util.List;

/**
 * Receives purchase updates (PurchasesUpdatedListener): the result and the purchases, null when none.
 */
public interface UpdateListener {
    void onUpdate(Event result, List purchases);
}
