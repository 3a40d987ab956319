/*
 * Combines eight section adapters into one feed, each registered as the binder for one ViewType.
 * Each feed row has an entry in viewTypes naming its section, and its data sits in that section's
 * items list, so insertItem and insertIntoSection change both together under this adapter's lock.
 * getItem and getItemId resolve a feed position to a ViewType, then to the section binder and an
 * index in its list. Removal and refresh by object id search the group and story sections
 * directly.
 */
package app.adapters;

import android.util.Log;

import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.DiffUtil;

import activityfeed.HeaderAdapter;
import activityfeed.OnboardingAdapter;
import activityfeed.RegisterNowAdapter;
import activityfeed.StoryFeedAdapter;
import activityfeed.TopStoriesAdapter;
import activityfeed.UserRatedAdapter;
import activityfeed.UserRatedGroupAdapter;
import activityfeed.WebContentAdapter;
import com.soltator.databasemanager.othermodels.ActivityObjectType;
import com.soltator.jsonModels.ActivityItem;
import com.soltator.jsonModels.ActivityItemBase;
import com.soltator.jsonModels.GroupedActivities;
import com.soltator.views.PicassoHelper;

import com.yqritc.recyclerviewmultipleviewtypesadapter.DataBinder;
import com.yqritc.recyclerviewmultipleviewtypesadapter.EnumMapBindAdapter;
import com.google.firebase.crashlytics.FirebaseCrashlytics;
import on.DisplayFormat;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

public final class ActivityFeedAdapter extends EnumMapBindAdapter<ActivityFeedAdapter.ViewType> {
    /**
     * One entry per feed row, in display order. The entries of each type must match that section's
     * items list in count and order, since getItem reads rows through both.
     */
    public final ArrayList<ViewType> viewTypes = new ArrayList<>(50);

    public final UserRatedAdapter userRatedAdapter;
    public final UserRatedGroupAdapter userRatedGroupAdapter;
    public final TopStoriesAdapter topStoriesAdapter;
    public final HeaderAdapter headerAdapter;
    public final OnboardingAdapter onboardingAdapter;
    public final StoryFeedAdapter storyAdapter;
    public final WebContentAdapter webContentAdapter;
    public final RegisterNowAdapter registerNowAdapter;

    public ActivityFeedAdapter(ActivityFeedListener callback2, FragmentActivity context) {
        DisplayFormat displayFormat = DisplayFormat.SHORT;
        // Must be set before the adapter is attached, because RecyclerView rejects this change
        // once observers are registered.
        setHasStableIds(true);

        this.userRatedAdapter = new UserRatedAdapter(this, context, displayFormat);
        this.putBinder(ViewType.USER_RATED, userRatedAdapter);

        this.userRatedGroupAdapter = new UserRatedGroupAdapter(this, callback2, context);
        this.putBinder(ViewType.USER_RATED_GROUP, userRatedGroupAdapter);

        this.topStoriesAdapter = new TopStoriesAdapter(context, this);
        this.putBinder(ViewType.TOP_STORIES, topStoriesAdapter);

        this.headerAdapter = new HeaderAdapter(context, this);
        this.putBinder(ViewType.HEADER, headerAdapter);

        this.onboardingAdapter = new OnboardingAdapter(context, this);
        this.putBinder(ViewType.ONBOARDING, onboardingAdapter);

        // context must also implement PicassoHelper.BlurCallback, or this cast throws
        // ClassCastException.
        this.storyAdapter = new StoryFeedAdapter(this, context, (PicassoHelper.BlurCallback) context, displayFormat);
        storyAdapter.inFeed = true;
        this.putBinder(ViewType.STORY, storyAdapter);

        this.webContentAdapter = new WebContentAdapter(context, this);
        this.putBinder(ViewType.WEB_CONTENT, webContentAdapter);

        this.registerNowAdapter = new RegisterNowAdapter(context, this);
        this.putBinder(ViewType.REGISTER_NOW, registerNowAdapter);
    }

    /**
     * This will remove the object coupled with the wine object type (if there is an object coupled with it)
     */
    public final synchronized void removeItemByObjectId(final Long id) {
        // Clear from rated groups!
        final activityfeed.ActivityFeedAdapter rated = userRatedGroupAdapter;
        final ArrayList<ActivityItem> items;
        synchronized (rated) {
            items = rated.items;
        }

        // Each item in the group section must hold a GroupedActivities object, or the cast throws,
        // and id must not be null. Only the first group whose story matches is changed: its story
        // is nulled and the row is redrawn, but the row stays in the feed.
        for (ActivityItem item : items) {
            final ActivityItemBase activityObject = ((GroupedActivities) item.getObject()).story;
            if (activityObject != null && id.equals(activityObject.object_id)) {
                int indexToRemove = items.indexOf(item);
                ((GroupedActivities) items.get(indexToRemove).getObject()).story = null;
                rated.notifyItemChanged(indexToRemove);
                break;
            }
        }
        // Clear from stories.
        final activityfeed.ActivityFeedAdapter storyFeedAdapter = storyAdapter;
        final ArrayList<ActivityItem> storyItems;
        synchronized (storyFeedAdapter) {
            storyItems = storyFeedAdapter.items;
        }

        // getPosition is asked for the story's feed position while the story is still in the
        // section list. Its viewTypes entry and its list entry are then both removed, which keeps
        // the two matched.
        for (ActivityItem item : storyItems) {
            if (id.equals(item.object_id)) {
                getItems().remove(item);
                int position = storyItems.indexOf(item);
                synchronized (this) {
                    int adapterPosition = getPosition(storyFeedAdapter, position);
                    viewTypes.remove(adapterPosition);
                }
                storyItems.remove(position);
                storyFeedAdapter.notifyItemRemoved(position);
                // Stopping here also matters because continuing a for-each over storyItems after a
                // remove would throw ConcurrentModificationException.
                break;
            }
        }
    }


    /**
     * getEnumFromPosition picks the section binder from viewTypes, and getBinderPosition gives the
     * index passed to that section's getItem. The Crashlytics line is written before the lookup,
     * so a crash there is reported with the requested position.
     */
    public final ActivityItem getItem(final int position) {
        synchronized (this) {
            FirebaseCrashlytics.getInstance().log("ActivityFeedAdapter#getItem: " + position);
            int offset = getBinderPosition(position);
            return ((activityfeed.ActivityFeedAdapter) getDataBinder(getEnumFromPosition(position))).getItem(offset);
        }
    }

    /**
     * With stable ids on, this must return the same value for the same item across updates. It
     * returns the item's own id, found through the same lookup as getItem.
     */
    @Override
    public final synchronized long getItemId(int position) {
        FirebaseCrashlytics.getInstance().log("ActivityFeedAdapter#getItemId: " + position);
        final int adjustedPosition = getBinderPosition(position);
        final long itemId = ((activityfeed.ActivityFeedAdapter) getDataBinder(getEnumFromPosition(position))).getItem(adjustedPosition).id;
        FirebaseCrashlytics.getInstance().log("ActivityFeedAdapter#id: " + itemId);
        return itemId;
    }

    /**
     * Decodes a view type number as an index into ViewType.values(). A number out of range throws
     * ArrayIndexOutOfBoundsException.
     */
    @Override
    public final ViewType getEnumFromOrdinal(int position) {
        return ViewType.values()[position];
    }

    public final synchronized List<ActivityItem> getItems() {
        final List<ActivityItem> list = new ArrayList<>(getItemCount());
        for (int i = 0; i < getItemCount(); i++) {
            list.add(getItem(i));
        }
        return list;
    }

    /**
     * Picks the section from object_type. An item with a null object_type or an unlisted type is
     * not inserted, and only the second case logs. position is a feed position: inserting a story
     * at 3 puts STORY at viewTypes index 3 and moves later rows down one.
     */
    public final synchronized void insertItem(int position, ActivityItem item) {
        if (item.object_type != null) {
            switch (item.object_type) {
                case story:
                    insertIntoSection(position, item, storyAdapter, ViewType.STORY);
                    break;
                case user_vintage:
                    insertIntoSection(position, item, userRatedAdapter, ViewType.USER_RATED);
                    break;
                case header:
                    insertIntoSection(position, item, headerAdapter, ViewType.HEADER);
                    break;
                case web_content:
                    insertIntoSection(position, item, webContentAdapter, ViewType.WEB_CONTENT);
                    break;
                case grouped:
                    insertIntoSection(position, item, userRatedGroupAdapter, ViewType.USER_RATED_GROUP);
                    break;
                case onboarding:
                    insertIntoSection(position, item, onboardingAdapter, ViewType.ONBOARDING);
                    break;
                case topStories:
                    insertIntoSection(position, item, topStoriesAdapter, ViewType.TOP_STORIES);
                    break;
                case registerNow:
                    insertIntoSection(position, item, registerNowAdapter, ViewType.REGISTER_NOW);
                    break;
                default:
                    Log.w("a", "Unhandled type...: " + item.object_type);
            }
        }
    }

    /**
     * viewTypes gets the entry first, so when the section's getAdapterPosition is then called with
     * the same feed position, the new row is already in the feed. Locks are taken in the order
     * this feed, then the section, as in clearItems. A position outside 0..viewTypes.size() makes
     * ArrayList.add throw IndexOutOfBoundsException.
     */
    public final void insertIntoSection(int position, ActivityItem item, final activityfeed.ActivityFeedAdapter<?> adapter, ViewType viewType) {
        synchronized (this) {
            viewTypes.add(position, viewType);
            synchronized (adapter) {
                adapter.items.add(adapter.getAdapterPosition(position), item);
            }
        }
    }

    public final void addItem(ActivityItem item) {
        synchronized (this) {
            insertItem(viewTypes.size(), item);
        }
    }

    /**
     * Holding this lock across the loop keeps other synchronized feed methods from running between
     * the single appends.
     */
    public final void addItems(List<ActivityItem> items) {
        synchronized (this) {
            for (ActivityItem item : items) {
                addItem(item);
            }
        }
    }

    /**
     * Empties viewTypes and every section list together so they stay matched. No change
     * notification is sent.
     */
    public final synchronized void clearItems() {
        this.viewTypes.clear();
        // Every registered binder must be an activityfeed.ActivityFeedAdapter, or this cast throws.
        for (DataBinder binder : mBinderMap.values()) {
            activityfeed.ActivityFeedAdapter feedBinder = (activityfeed.ActivityFeedAdapter) binder;
            synchronized (feedBinder) {
                feedBinder.items.clear();
            }
        }
    }

    /**
     * Only the story section is searched. The first story with this object_id is redrawn at its
     * index in that section. With no match nothing happens, and id must not be null.
     */
    public final synchronized void refreshItemByObjectId(final Long id) {
        final activityfeed.ActivityFeedAdapter storyFeedAdapter = storyAdapter;
        final ArrayList<ActivityItem> storyItems;
        synchronized (storyFeedAdapter) {
            storyItems = storyFeedAdapter.items;
        }

        for (ActivityItem item : storyItems) {
            if ((id.equals(item.object_id))) {

                int position = storyItems.indexOf(item);
                storyFeedAdapter.notifyItemChanged(position);
                break;
            }
        }
    }

    /**
     * -1, the value RecyclerView uses for NO_POSITION, is logged and answered with null instead of
     * reaching viewTypes.get. Any other out-of-range position throws IndexOutOfBoundsException.
     */
    @Override
    public final ViewType getEnumFromPosition(int position) {
        synchronized (this) {
            if (position == -1) {
                FirebaseCrashlytics.getInstance().log("We need a position!");
                return null;
            }
            return viewTypes.get(position);
        }
    }

    public enum ViewType {
        HEADER, USER_RATED_GROUP, USER_RATED, TOP_STORIES, ONBOARDING, STORY, WEB_CONTENT, REGISTER_NOW
    }

    public static final class ActivityDiffCallback extends DiffUtil.Callback {
        public final List<ActivityItem> newItems;
        public final List<ActivityItem> oldItems;

        /**
         * The new list is the first argument and the old list the second.
         */
        public ActivityDiffCallback(ArrayList<ActivityItem> newItems, ArrayList<ActivityItem> oldItems) {
            this.newItems = newItems;
            this.oldItems = oldItems;
        }

        @Override
        public final int getOldListSize() {
            return oldItems.size();
        }

        @Override
        public final int getNewListSize() {
            return newItems.size();
        }

        /**
         * Returning null means no payload is sent, so a row found changed is bound again in full.
         */
        @Override
        public final Object getChangePayload(int oldPosition, int newPosition) {
            return null;
        }

        @Override
        public final boolean areContentsTheSame(int oldPosition, int newPosition) {
            return oldItems.get(oldPosition).equals(newItems.get(newPosition));
        }

        @Override
        public final boolean areItemsTheSame(int oldPosition, int newPosition) {
            return oldItems.get(oldPosition).id == newItems.get(newPosition).id;
        }
    }
}
