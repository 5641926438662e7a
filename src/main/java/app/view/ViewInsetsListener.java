package app.view;

/** Applies window insets to a view and returns the insets later listeners should see. */
public interface ViewInsetsListener {
    InsetsState onApplyInsets(InsetsState insetsState);
}
