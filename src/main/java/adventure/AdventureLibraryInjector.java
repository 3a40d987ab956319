package adventure;

import com.soltator.wine_adventure.fragments.WineAdventureLibraryFragment;

/**
 * The fragment component's view of WineAdventureLibraryFragment's injection: its Hilt base
 * (BaseLibraryFragment) casts the component to this type once the fragment is attached.
 */
public interface AdventureLibraryInjector {
    void injectWineAdventureLibraryFragment(WineAdventureLibraryFragment fragment);
}
