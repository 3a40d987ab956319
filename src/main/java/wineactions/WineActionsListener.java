package wineactions;

import com.soltator.databasemanager.vivinomodels.Review;
import com.soltator.databasemanager.vivinomodels.UserVintage;

/** The host of the wine actions sheet, told what the user did in it. */
public interface WineActionsListener {

    /** An action changed the user's vintage. */
    void updateVintage(UserVintage userVintage);

    /**
     * The rate row was tapped: rate is set to start rating, editing when the wine already has a
     * review of the user, fromSheet when the wine actions sheet started it.
     */
    void onActionCompleted(Review review, boolean rate, boolean editing, boolean fromSheet);
}
