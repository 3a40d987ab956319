/*
 * Pages through an adventure's chapters with one WineAdventureChapterFragment per chapter. The
 * chapter list is read once in the constructor through AdventureHelper. If the adventure is not
 * found, chapters stays null and the pager shows no pages. Live fragments are tracked in a
 * SparseArray by position, added in instantiateItem and removed in destroyItem.
 */
package adventure.ui;

import android.util.SparseArray;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentStatePagerAdapter;

import com.soltator.databasemanager.othermodels.Chapter;
import com.soltator.databasemanager.vivinomodels.Adventure;
import com.soltator.wine_adventure.fragments.WineAdventureChapterFragment;

import pritaro.AdventureHelper;

import java.util.List;

public final class WineAdventurePagerAdapter extends FragmentStatePagerAdapter {

  public final long adventureId;
  public final SparseArray<Fragment> fragments = new SparseArray<Fragment>();

  public List<Chapter> chapters;

  public WineAdventurePagerAdapter(FragmentManager fm, long adventureId) {
    super(fm, 0);

    this.adventureId = adventureId;

    Adventure adventure = AdventureHelper.getInstance()
        .getAdventure(adventureId);
    if (adventure != null) {
      chapters = adventure.chapters;
    }
  }

  @Override
  public Fragment getItem(int position) {
    // The page index is 0-based and the chapter number 1-based, so page 0 opens chapter 1 with
    // that chapter's id.
    return WineAdventureChapterFragment.newInstance(position + 1, adventureId, chapters.get(position).id, false);
  }

  @Override
  public int getCount() {
    // A missing adventure leaves chapters null, which counts as zero pages.
    return chapters != null ? chapters.size() : 0;
  }

  @Override
  public CharSequence getPageTitle(int position) {
    // The title is the 0-based position as text, so the first page is titled "0".
    return "" + position;
  }

  @Override
  public void destroyItem(ViewGroup container, int position, Object object) {
    fragments.remove(position);
    super.destroyItem(container, position, object);
  }

  @Override
  public Object instantiateItem(ViewGroup container, int position) {
    // The superclass may return a restored fragment without calling getItem, so registering here
    // keeps the map in line with what the pager actually holds.
    Fragment fragment = (Fragment) super.instantiateItem(container, position);
    this.fragments.put(position, fragment);

    return fragment;
  }
}
