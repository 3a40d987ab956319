/*
 * Downloads up to four pages of activity items for the feed, saves each page as it arrives and
 * gathers every item into one list. After paging, the gathered items go to TopStoryPicker, and one
 * event carrying both the stories and the full list is posted only when more than two stories come
 * back.
 */
package app.jobs;

import com.soltator.databasemanager.vivinomodels.ViewToActivity;
import com.soltator.jsonModels.ActivityItem;

import app.holders.FeedListsParams;
import app.ui2.ActivityFeedSync;
import model.TopStoryPicker;
import network2.ApiClient;

import java.util.ArrayList;
import java.util.List;

public final class FetchActivityFeedJob extends BaseJob {
    public FetchActivityFeedJob() {
        super(2, FetchActivityFeedJob.class.getSimpleName());
    }

    @Override
    public final void onRun() throws Throwable {
        System.currentTimeMillis();
        // With 25 items per page over four pages, at most 100 items are gathered, which matches
        // the list's initial capacity.
        long pageSize = 25;
        ArrayList<ActivityItem> listItems = new ArrayList<>(100);
        long page = 0;
        // Up to four pages, each continuing after the id of the previous page's last item
        for (int batch = 0; batch < 4L; batch++) {
            ApiClient.getInstance();
            retrofit2.Response kvresponse = ApiClient.getRestInterface().getActivities(page, pageSize).execute();
            if (kvresponse.isSuccessful()) {
                List<ActivityItem> activities = (List) kvresponse.body();
                // An empty page ends paging early, and pages already received stay saved and
                // gathered.
                if (activities.isEmpty()) {
                    break;
                }
                ActivityFeedSync.saveActivities(activities, ViewToActivity.ViewType.FEED);
                listItems.addAll(activities);
                // The next request's page value is an item id, not a page number; for example, if
                // the last item has id 9120, the next call passes 9120.
                page = activities.get(activities.size() - 1).id;
            }
        }
        List<com.soltator.jsonModels.TopStory> topStories = new TopStoryPicker().pickTopStories(listItems);
        // With two or fewer stories, nothing is posted, although the fetched pages remain saved.
        if (topStories.size() > 2) {
            org.greenrobot.eventbus.EventBus.getDefault().post(new FeedListsParams(topStories, listItems));
        }
        System.currentTimeMillis();
    }
}
