/*
 * Wires a view's touches to a fling detector and launches the pritaro screen over it. Each
 * constructor installs a touch listener that consults gestureDetector, which is set right after.
 * On a recognised fling, the listener posts a launch runnable to the container: adventure and
 * challenge pairs through showPritaro, or a merchandizing campaign. buildPritaroTypes picks one
 * display type per user adventure for callers to pass on, and statusBarHeight gives the crop that
 * PritaroLaunchRunnable applies to its snapshot.
 */
package pritaro;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.res.Resources;
import android.view.View;
import android.view.ViewGroup;

import androidx.coordinatorlayout.widget.CoordinatorLayout;

import com.soltator.activities.VintageDetailsActivity;
import com.soltator.databasemanager.othermodels.Challenge;
import com.soltator.databasemanager.othermodels.Chapter;
import com.soltator.databasemanager.vivinomodels.Adventure;
import com.soltator.databasemanager.vivinomodels.UserAdventure;
import com.soltator.restmanager.jsonModels.MerchandizingCampaign;
import com.soltator.wine_adventure.models.PritaroType;

import java.util.ArrayList;
import java.util.Date;
import java.util.Iterator;
import java.util.List;

/**
 * Attaches a touch listener that hands every touch to a gesture detector built with
 * FlingGestureListener. It also holds the static helpers that launch the adventure pritaro.
 */
public final class CheckoutBaseActivity {
    /**
     * Set by both constructors and read by the touch listeners on every touch, so one detector
     * follows the whole gesture across calls.
     */
    public androidx.core.view.GestureDetectorCompat gestureDetector;

    @SuppressLint({"ClickableViewAccessibility"})
    public CheckoutBaseActivity(Activity activity, ViewGroup viewGroup, View view, List<androidx.core.util.Pair<UserAdventure, Challenge>> list) {
        // The listener keeps this object and reads gestureDetector only when a touch arrives, by
        // which time the next line has set it.
        view.setOnTouchListener(new CheckoutPritaroTouchListener(this, activity, viewGroup, list));
        this.gestureDetector = new androidx.core.view.GestureDetectorCompat(activity, new FlingGestureListener());
    }

    /**
     * Returns one pritaro type per user adventure, in input order. The first rule that matches wins:
     * a recently started auto-activate adventure, then a completed one, then a recently completed
     * chapter, then a recently unlocked chapter, else Type_5.
     */
    public static ArrayList buildPritaroTypes(ArrayList userAdventures) {
        // Parallel to the input: index i of the result is the type for the adventure at index i.
        ArrayList pritaroTypes = new ArrayList();
        Iterator iterator = userAdventures.iterator();
        while (iterator.hasNext()) {
            Adventure adventure = ((UserAdventure) iterator.next()).adventure;
            AdventureHelper.getInstance();
            Date startedAt = adventure.startedAt;
            // A null start date never yields Type_1, and an auto-activate adventure that started
            // long ago falls through to the later rules.
            if ((startedAt != null ? AdventureHelper.isRecent(startedAt) : false) && Adventure.Type.AUTO_ACTIVATE.equals(adventure.type)) {
                pritaroTypes.add(PritaroType.Type_1);
            } else if (adventure.completed) {
                pritaroTypes.add(PritaroType.Type_4);
            } else {
                AdventureHelper.getInstance();
                boolean chapterCompletedRecently = false;
                for (Chapter chapter : adventure.chapters) {
                    // A chapter counts only when all its challenges are completed and one of them recently.
                    boolean completedRecently = false;
                    // Example: challenges completed [recent, earlier] count; [earlier, earlier] do
                    // not; [recent, none] do not, because the missing date resets the flag and
                    // stops the scan. A chapter with no challenges never counts.
                    for (Challenge challenge : chapter.challenges) {
                        Date completedDate = challenge.completedDate;
                        if (completedDate == null) {
                            completedRecently = false;
                            break;
                        }
                        if (AdventureHelper.isRecent(completedDate)) {
                            completedRecently = true;
                        }
                    }
                    if (completedRecently) {
                        chapterCompletedRecently = true;
                        // The first qualifying chapter settles the result, so later chapters are
                        // not examined.
                        break;
                    }
                }
                if (chapterCompletedRecently) {
                    pritaroTypes.add(PritaroType.Type_3);
                } else {
                    AdventureHelper.getInstance();
                    boolean chapterUnlockedRecently = false;
                    for (Chapter chapter : adventure.chapters) {
                        if (AdventureHelper.isRecent(chapter.unlockDate)) {
                            chapterUnlockedRecently = true;
                            break;
                        }
                    }
                    if (chapterUnlockedRecently) {
                        pritaroTypes.add(PritaroType.Type_2);
                    } else {
                        pritaroTypes.add(PritaroType.Type_5);
                    }
                }
            }
        }
        return pritaroTypes;
    }

    public static int statusBarHeight(Resources resources) {
        // Looks up the platform's status bar height resource by name at run time; an identifier of
        // 0 means it does not exist, and the method returns 0, so callers crop nothing.
        int identifier = resources.getIdentifier("status_bar_height", "dimen", "android");
        if (identifier > 0) {
            return resources.getDimensionPixelSize(identifier);
        }
        return 0;
    }

    public static void showPritaro(Activity activity, ViewGroup viewGroup, List<androidx.core.util.Pair<UserAdventure, Challenge>> list, boolean fab, ArrayList<PritaroType> pritaroTypes) {
        // With an empty list nothing is posted, so nothing launches.
        if (!list.isEmpty()) {
            ArrayList userAdventures = new ArrayList();
            ArrayList challenges = new ArrayList();
            // The pairs are split into two lists of equal length whose indexes still match,
            // because the launch intent carries them as separate extras.
            for (androidx.core.util.Pair<UserAdventure, Challenge> pair : list) {
                userAdventures.add(pair.first);
                challenges.add(pair.second);
            }
            // Posting defers the snapshot and launch to the view's message queue instead of
            // running them inside touch handling; pritaroTypes may be null, as the touch listener
            // passes it.
            viewGroup.post(new PritaroLaunchRunnable(activity, viewGroup, userAdventures, challenges, fab, pritaroTypes));
        }
    }

    @SuppressLint({"ClickableViewAccessibility"})
    public CheckoutBaseActivity(VintageDetailsActivity activityConstants, ViewGroup viewGroup, CoordinatorLayout coordinatorLayout, MerchandizingCampaign merchandizingCampaign) {
        // Same wiring as the first constructor, for a merchandizing campaign on a vintage details
        // screen.
        coordinatorLayout.setOnTouchListener(new MerchandizingPritaroTouchListener(this, activityConstants, viewGroup, merchandizingCampaign));
        this.gestureDetector = new androidx.core.view.GestureDetectorCompat(activityConstants, new FlingGestureListener());
    }
}
