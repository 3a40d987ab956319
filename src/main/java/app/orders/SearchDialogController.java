package app.orders;

/**
 * The search dialog's toggle. Its callback hears the toggle's new state each time it changes.
 */
public final class SearchDialogController {
    private SearchDialogController() {
    }

    /** Told the toggle's new state. */
    public interface SearchToggleCallback {
        void onToggle(boolean isChecked);
    }
}
