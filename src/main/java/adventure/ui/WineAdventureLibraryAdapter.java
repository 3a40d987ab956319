/*
 * Builds the adventure library screen from four section binders: completed adventures first, then
 * active, available and coming soon. The order of the addBinder calls sets the order of the
 * sections. The three adventure sections share one binder class and differ only in icon, title and
 * subtitle.
 */
package adventure.ui;

import androidx.fragment.app.FragmentActivity;

import adventure.ui2.AdventureSectionAdapter;
import adventure.ui2.CompletedAdventuresAdapter;

import com.soltator.wine_adventure.R;

import com.yqritc.recyclerviewmultipleviewtypesadapter.ListBindAdapter;

public final class WineAdventureLibraryAdapter extends ListBindAdapter {
  public final CompletedAdventuresAdapter headerItem;
  public final AdventureSectionAdapter comingSoonItem;
  public final AdventureSectionAdapter activeItem;
  public final AdventureSectionAdapter availableItem;

  /**
   * Each section binder gets this adapter and the activity; the fields keep the binders reachable
   * so callers can fill each section separately.
   */
  public WineAdventureLibraryAdapter(FragmentActivity activity) {
    headerItem = new CompletedAdventuresAdapter(this, activity);
    addBinder(headerItem);

    activeItem = new AdventureSectionAdapter(this, activity,
        R.drawable.ic_badge_wa_adventure_36dp,
        R.string.wine_adventure_library_active_adventure_title,
        R.string.wine_adventure_library_active_adventure_subtitle);
    addBinder(activeItem);

    availableItem = new AdventureSectionAdapter(this, activity,
        R.drawable.ic_badge_wa_unlocked_36dp,
        R.string.wine_adventure_library_available_adventure_title,
        R.string.wine_adventure_library_available_adventure_subtitle);
    addBinder(availableItem);

    comingSoonItem = new AdventureSectionAdapter(this, activity,
        R.drawable.ic_badge_wa_locked_36dp,
        R.string.wine_adventure_library_coming_soon_adventure_title,
        R.string.wine_adventure_library_coming_soon_adventure_subtitle);
    addBinder(comingSoonItem);
  }
}
