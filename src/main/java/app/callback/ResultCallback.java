package app.callback;

import app.holder.ResultHolder;
import app.identifier.Event;

/**
 * Receives a product details result: the billing result and a kind 3 ResultHolder with the fetched
 * and unfetched product lists.
 */
public interface ResultCallback {
    void onResult(Event result, ResultHolder details);
}
