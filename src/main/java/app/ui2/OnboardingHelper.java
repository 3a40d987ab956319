/*
 * Tracks which onboarding steps the user has done, with steps grouped into two categories.
 * isCompleted first checks a saved per-step flag and, failing that, tests the matching evidence in
 * local data or other saved flags. A true result is written back as that flag, so a step stays
 * completed even if its evidence later vanishes. countCompleted runs isCompleted over one
 * category's steps, and titleOf gives each step's display label.
 */
package app.ui2;

import android.content.SharedPreferences;

import com.soltator.CoreApplication;
import com.soltator.UserVintageQueries;
import com.soltator.databasemanager.vivinomodels.TypeOf;
import com.soltator.databasemanager.vivinomodels.UserRelationshipDao;
import com.soltator.databasemanager.vivinomodels.UserWinePreferenceDao;
import soltator.database.DatabaseHelper;
import queries.QueryConditions;
import user.util.UserUtils;

import java.util.ArrayList;

public final class OnboardingHelper {

    public static boolean shown;

    /**
     * Calls isCompleted on each step of the category, so counting can also save flags as a side
     * effect; for BASIC the result ranges from 0 to 5.
     */
    public static int countCompleted(OnboardingCategory onboardingCategory) {
        int count = 0;
        ArrayList<OnboardingStep> steps = OnboardingStep.stepsOf(onboardingCategory);
        for (OnboardingStep step : steps) {
            if (isCompleted(step)) {
                count++;
            }
        }
        return count;
    }

    // A step once found completed is remembered in the preferences.
    public static boolean isCompleted(OnboardingStep onboardingStep) {
        // The key uses the enum constant's name, e.g. "profile onboarding SCAN_LABEL"; checking it
        // first keeps a step completed after its evidence is gone.
        if (CoreApplication.b.h().getBoolean("profile onboarding " + onboardingStep.toString(), false)) {
            return true;
        }

        boolean result = false;

        // All nine constants have a case; result only becomes true when that step's evidence is
        // found.
        switch (onboardingStep) {

            case CREATE_PROFILE:
                result = UserUtils.hasRealEmail();
                break;

            case SCAN_LABEL:
                result = !UserVintageQueries.getRecentUserVintages().isEmpty();
                break;

            case SEARCH_WINE:
                // Either kind of stored history is enough: a nonzero row count in the explorer
                // search table or in the second history table.
                result = DatabaseHelper.getDaoSession().getWineExplorerSearchDao().count() != 0 ||
                         DatabaseHelper.getDaoSession().getMelraRoHistoryDao().count() != 0;
                break;

            case RATE_WINE:
                result = UserVintageQueries.countReviewedUserVintages() != 0;
                break;

            case SET_PREF:
                // Counts only the current user's preference rows whose TypeOf is DECLARED, so
                // other kinds of preferences don't complete this step.
                result = DatabaseHelper.getUserWinePreferenceDao2()
                                       .queryBuilder()
                                       .where(QueryConditions.forCurrentUser(UserWinePreferenceDao.Properties.UserId),
                                              UserWinePreferenceDao.Properties.TypeOf.eq(TypeOf.DECLARED))
                                       .count() != 0;
                break;

            case SCAN_LIST:
                // These two steps have no data of their own to check and rely on flags stored
                // under fixed keys, defaulting to false.
                result = CoreApplication.b
                        .h()
                        .getBoolean("WINE_LIST_SCANNER_USED", false);
                break;

            case COMPARE_WINES:
                result = CoreApplication.b
                        .h()
                        .getBoolean("COMPARE_MODE_USED", false);
                break;

            case FOLLOW_USER:
                // Uses the current user's cached following count when both the user and its
                // statistics are non-null; otherwise falls back to counting relationship rows
                // marked Is_followed_by_me.
                if (UserUtils.currentUser() != null && UserUtils.currentUser().getUserStatistics() != null && UserUtils.currentUser().getUserStatistics().getFollowings_count() > 0) {
                    result = true;
                } else {
                    result = DatabaseHelper.getDaoSession()
                                           .getUserRelationshipDao()
                                           .queryBuilder()
                                           .where(UserRelationshipDao.Properties.Is_followed_by_me.eq(true))
                                           .count() > 0;
                }
                break;

            case WISHLIST_WINE:
                result = UserVintageQueries.countWishlistedVintages() > 0;
                break;
        }

        // Only successes are stored; a false result writes nothing, so that step is checked again
        // on every call.
        if (result) {
            CoreApplication.b.h().edit().putBoolean("profile onboarding " + onboardingStep.toString(), true).apply();
        }

        return result;
    }

    public static String titleOf(OnboardingStep step) {
        // A null step throws NullPointerException at the switch; the empty string is returned only
        // for a constant with no case here.
        switch (step) {
            case CREATE_PROFILE:
                return "Create profile";
            case SCAN_LABEL:
                return "Scan label";
            case SEARCH_WINE:
                return "Search wine";
            case RATE_WINE:
                return "Rate wine";
            case SET_PREF:
                return "Set preferences";
            case SCAN_LIST:
                return "Scan list";
            case COMPARE_WINES:
                return "Compare wines";
            case FOLLOW_USER:
                return "Follow user";
            case WISHLIST_WINE:
                return "Wishlist wine";
        }
        return "";
    }

    public enum OnboardingCategory {
        /**
         * The title is a display label distinct from the constant name, e.g. BASIC shows "Progress
         * bar".
         */
        BASIC("Progress bar"),
        LEVEL_UP("Level up");

        public final String title;

        OnboardingCategory(String title) {
            this.title = title;
        }
    }

    public enum OnboardingStep {
        /**
         * Declaration order sets the order stepsOf returns: five BASIC steps, then four LEVEL_UP
         * steps.
         */
        CREATE_PROFILE(OnboardingCategory.BASIC),
        SCAN_LABEL(OnboardingCategory.BASIC),
        SEARCH_WINE(OnboardingCategory.BASIC),
        RATE_WINE(OnboardingCategory.BASIC),
        SET_PREF(OnboardingCategory.BASIC),
        SCAN_LIST(OnboardingCategory.LEVEL_UP),
        COMPARE_WINES(OnboardingCategory.LEVEL_UP),
        FOLLOW_USER(OnboardingCategory.LEVEL_UP),
        WISHLIST_WINE(OnboardingCategory.LEVEL_UP);

        public final OnboardingCategory category;

        OnboardingStep(OnboardingCategory category) {
            this.category = category;
        }

        /**
         * Returns only the steps of one category.
         *
         * @return e.g. BASIC steps
         */
        public static ArrayList<OnboardingStep> stepsOf(OnboardingCategory category) {
            // Builds a new list on each call in declaration order, e.g. LEVEL_UP gives SCAN_LIST,
            // COMPARE_WINES, FOLLOW_USER, WISHLIST_WINE.
            ArrayList<OnboardingStep> steps = new ArrayList<>();
            for (OnboardingStep value : OnboardingStep.values()) {
                if (value.category.equals(category)) {
                    steps.add(value);
                }
            }
            return steps;
        }
    }
}
