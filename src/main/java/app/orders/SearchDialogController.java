package app.orders;

/**
 * The search result rows' picks.
 */
public final class SearchDialogController {

    private SearchDialogController() {
    }

    /** Told once a picked search result is ready to open; isChecked: it was just loaded from the server. */
    public interface SearchToggleCallback {
        void onToggle(boolean isChecked);
    }
}
