package app.billing;

/**
 * Receives the Dart side's answer to one billing callback and hands it to its BillingApi. Kind 0 is
 * the alternative-billing notification.
 */
public final class BillingAdapter {
    public final BillingApi api;
    public BillingAdapter(BillingApi api, int kind) {
        this.api = api;
    }

    /** outcome is null when Dart answered successfully, otherwise the error it reported. */
    public void onResult(Object outcome) {
        api.report(outcome);
    }
}
