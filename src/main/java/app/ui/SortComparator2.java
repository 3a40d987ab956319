/*
 * Comparator whose mode picks one of four orderings and what the stored source object is cast to.
 * Mode 0 ranks volumes by a facet's id list, mode 1 compares grape names with a Collator, and mode
 * 2 ranks activities by a list of ids. Any other mode ranks user adventures by an adventure list.
 * The caller must pair each mode with the matching source and element types, or the casts throw
 * ClassCastException.
 */
package app.ui;

import adventures.AdventureList;

import com.soltator.activities.FilterSelectActivity;
import com.soltator.activities.SelectGrapesActivity;
import com.soltator.databasemanager.vivinomodels.Activity;
import com.soltator.databasemanager.vivinomodels.Grape;
import com.soltator.databasemanager.vivinomodels.UserAdventure;
import com.soltator.databasemanager.vivinomodels.Volume;
import com.soltator.fragments.ActivitiesFragment;
import com.soltator.restmanager.vivinomodels.Facet;

import java.text.Collator;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.Random;

import androidx.interpolator.view.animation.FastOutSlowInInterpolator;

public final class SortComparator2 implements Comparator {
    public final int mode;
    public final Object sortSource;

    public SortComparator2(Object sortSource, int mode) {
        this.mode = mode;
        this.sortSource = sortSource;
    }

    @Override
    public final int compare(Object first, Object second) {
        Object source = this.sortSource;
        switch (this.mode) {
            case 0:
                // Volumes listed in the facet come first, in the facet's order
                Facet facet = (Facet) source;
                Volume volume = (Volume) first;
                Volume otherVolume = (Volume) second;
                Random random = FilterSelectActivity.random;
                // Ids are matched as strings, so the facet list must hold the ids in their
                // toString form.
                boolean bothListed = facet.ids.contains(volume.getId().toString()) && facet.ids.contains(otherVolume.getId().toString());
                if (bothListed) {
                    // Example: with ids ["3","7"], volume 7 against volume 3 compares index 1 with
                    // 0 and returns a positive value, so 3 sorts first.
                    return Integer.compare(facet.ids.indexOf(volume.getId().toString()), facet.ids.indexOf(otherVolume.getId().toString()));
                }
                boolean eitherListed = facet.ids.contains(volume.getId().toString()) || facet.ids.contains(otherVolume.getId().toString());
                if (!eitherListed) {
                    // Unlisted volumes compare equal, so a stable sort keeps their incoming order
                    // after the listed ones.
                    return 0;
                }
                if (!facet.ids.contains(volume.getId().toString())) {
                    // Here only the second volume is listed, so it goes first; for example, 9
                    // against 3 with ids ["3","7"] returns 1.
                    return 1;
                }
                return -1;
            case 1:
                Collator collator = (Collator) source;
                Grape grape = (Grape) first;
                Grape otherGrape = (Grape) second;
                FastOutSlowInInterpolator grapeSortKey = SelectGrapesActivity.ANIMATION_INTERPOLATOR;
                // The comparison follows the collator's locale rules rather than raw character
                // codes.
                return collator.compare(grape.getName(), otherGrape.getName());
            case 2:
                ArrayList arrayList = (ArrayList) source;
                Activity activity = (Activity) first;
                Activity otherActivity = (Activity) second;
                int defaultFlags = ActivitiesFragment.LoadActivitiesTask.DEFAULT_FLAGS;
                // An id missing from the list gets index -1 and so sorts before every listed one.
                // Example: with the list [5, 2], ids 2 and 5 compare 1 with 0, which puts 5 first.
                return Integer.compare(arrayList.indexOf(activity.getId()), arrayList.indexOf(otherActivity.getId()));
            default:
                // Adventures missing from the list come first
                AdventureList adventureList = (AdventureList) source;
                UserAdventure userAdventure = (UserAdventure) first;
                UserAdventure otherAdventure = (UserAdventure) second;
                // Lookups use the adventures' equals, so an adventure counts as listed only if an
                // equal object is in the list.
                boolean adventureListed = adventureList.adventures.indexOf(userAdventure) != -1 || adventureList.adventures.indexOf(otherAdventure) != -1;
                if (!adventureListed) {
                    return 0;
                }
                if (adventureList.adventures.indexOf(userAdventure) == -1) {
                    return -1;
                }
                if (adventureList.adventures.indexOf(otherAdventure) == -1) {
                    return 1;
                }
                // When both are listed, list order decides; for example, indexes 4 and 1 return a
                // positive value.
                return Integer.compare(adventureList.adventures.indexOf(userAdventure), adventureList.adventures.indexOf(otherAdventure));
        }
    }
}
