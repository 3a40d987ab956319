package app.profile;

/**
 * Told which vintage year was picked in a year picker. The picker's activity implements it.
 */
public interface YearSelectionListener {
    void onYearSelected(int year);
}
