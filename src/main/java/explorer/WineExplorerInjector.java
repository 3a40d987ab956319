package explorer;

import com.soltator.wineexplorer.fragments.WineExplorerFragment;

/**
 * The fragment component's view of WineExplorerFragment's injection: its Hilt base casts the
 * component to this type once the fragment is attached.
 */
public interface WineExplorerInjector {
    void injectWineExplorerFragment(WineExplorerFragment fragment);
}
