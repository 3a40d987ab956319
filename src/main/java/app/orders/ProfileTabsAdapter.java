/*
 * Supplies profile tab pages to a ViewPager2 from a tab list that reload rebuilds. The list holds
 * the achievements tab only when StyleAchievementsHeader reports top-ranked styles, then tried,
 * liked and disliked. getItemCount, createFragment, indexOf and titleAt all read that list under
 * the adapter's own lock. Until reload has run, the pager therefore reports no pages.
 * createFragment turns each tab into its fragment with an argument bundle carrying an object type
 * and, for some tabs, the current user id. Subclasses supply their own tab titles and tags.
 */
package app.orders;

import android.os.Bundle;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.viewpager2.adapter.FragmentStateAdapter;
import androidx.viewpager2.adapter.FragmentViewHolder;

import com.soltator.CoreApplication;
import com.soltator.databasemanager.vivinomodels.ObjectTypeId;
import com.soltator.elbevik.fragments.AchievementsFragment;
import com.soltator.elbevik.fragments.DislikeFragment;
import com.soltator.elbevik.fragments.LikeFragment;
import com.soltator.elbevik.fragments.TriedFragment;

import java.util.ArrayList;
import java.util.List;

import user.util.UserUtils;

public abstract class ProfileTabsAdapter extends FragmentStateAdapter {

    /**
     * The page kinds. tabs holds the ones shown, in display order.
     */
    public static enum Tab {
        ACHIEVEMENTS, TRIED, LIKE, DISLIKE
    }

    public final ObjectTypeId objectType;
    /**
     * Guarded by this. The initial capacity of 4 matches the four Tab values.
     */
    public final ArrayList<Tab> tabs;

    public ProfileTabsAdapter(FragmentActivity activity, ObjectTypeId objectType) {
        super(activity);
        this.tabs = new ArrayList<Tab>(4);
        this.objectType = objectType;
    }

    @Override
    public final int getItemCount() {
        // Shares the lock with reload, so the count is never read from a list that is half
        // rebuilt.
        synchronized (this) {
            return this.tabs.size();
        }
    }

    @Override
    public final Fragment createFragment(int position) {
        Fragment frag;
        synchronized (this) {
            // position must index into tabs; an out-of-range value throws from ArrayList.get.
            switch (this.tabs.get(position)) {
                // Achievements always uses STYLE as object type, not this adapter's objectType. It
                // adds the current user's country only when UserUtils.currentUser() returns a
                // user.
                case ACHIEVEMENTS: {
                    String country = null;
                    if (UserUtils.currentUser() != null) {
                        country = UserUtils.currentUser().getAddress().country;
                    }
                    long userId = CoreApplication.getCurrentUserId();
                    Bundle bundle = new Bundle();
                    bundle.putSerializable("object_type_id", ObjectTypeId.STYLE);
                    bundle.putSerializable("country_code", country);
                    bundle.putLong("arg_user_id", userId);
                    frag = new AchievementsFragment();
                    frag.setArguments(bundle);
                    break;
                }
                // Tried is the only tab besides achievements that carries the current user id.
                case TRIED: {
                    long userId = CoreApplication.getCurrentUserId();
                    Bundle bundle = new Bundle();
                    bundle.putSerializable("object_type_id", this.objectType);
                    bundle.putLong("arg_user_id", userId);
                    frag = new TriedFragment();
                    frag.setArguments(bundle);
                    break;
                }
                case LIKE: {
                    Bundle bundle = new Bundle();
                    bundle.putSerializable("object_type_id", this.objectType);
                    frag = new LikeFragment();
                    frag.setArguments(bundle);
                    break;
                }
                // Only DISLIKE reaches this branch, since the other three Tab values have cases
                // above.
                default: {
                    Bundle bundle = new Bundle();
                    bundle.putSerializable("object_type_id", this.objectType);
                    frag = new DislikeFragment();
                    frag.setArguments(bundle);
                    break;
                }
            }
            return frag;
        }
    }

    @Override
    public final void onBindViewHolder(FragmentViewHolder holder, int position, List<Object> payloads) {
        super.onBindViewHolder(holder, position, payloads);
        holder.getItemId();
    }

    public final int indexOf(Tab tab) {
        synchronized (this) {
            // Linear scan that returns -1 when the tab is absent. For example, ACHIEVEMENTS
            // returns -1 after a reload that found no top-ranked styles.
            for (int i = 0; i < this.tabs.size(); i += 1) {
                if (tab.equals(this.tabs.get(i))) {
                    return i;
                }
            }
            return -1;
        }
    }

    public final String titleAt(int position) {
        synchronized (this) {
            // Any failure, such as an out-of-range position, yields an empty title instead of an
            // exception.
            try {
                switch (this.tabs.get(position)) {
                    case ACHIEVEMENTS: {
                        return "Achievements";
                    }
                    case TRIED: {
                        return "Tried";
                    }
                    case LIKE: {
                        return "Liked";
                    }
                    case DISLIKE: {
                        return "Disliked";
                    }
                    default: {
                        return "";
                    }
                }
            } catch (Exception ignore) {
                return "";
            }
        }
    }

    /**
     * Rebuilds the list from scratch; clearing first keeps repeated reloads from duplicating tabs.
     * With top-ranked styles the order is ACHIEVEMENTS, TRIED, LIKE, DISLIKE at positions 0 to 3.
     * Without them TRIED moves to 0 and DISLIKE to 2.
     */
    public final void reload() {
        synchronized(this) {
            synchronized(this) {
                this.tabs.clear();
                if (StyleAchievementsHeader.hasTopRankedStyles()) {
                    this.tabs.add(Tab.ACHIEVEMENTS);
                }
                this.tabs.add(Tab.TRIED);
                this.tabs.add(Tab.LIKE);
                this.tabs.add(Tab.DISLIKE);
                return;
            }
        }
    }

    /**
     * Left to subclasses to map a tab to its title. This is separate from titleAt, which returns
     * fixed English strings.
     */
    public abstract String getTabTitle(Tab tab);

    /**
     * Left to subclasses to map a tab to a tag string.
     */
    public abstract String getTabTag(Tab tab);
}
