/*
 * On a click, opens the comment feed of the story behind a grouped feed row. The holder's adapter
 * position is mapped to this binder's own position to fetch the item, whose object is a
 * GroupedActivities; that story's id is then passed to ActivityFeedAdapter.openCommentFeed.
 */
package activityfeed;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.soltator.jsonModels.GroupedActivities;

import com.yqritc.recyclerviewmultipleviewtypesadapter.DataBindAdapter;

public final class GroupedStoryCommentsClickListener implements View.OnClickListener {
    public final UserRatedGroupAdapter adapter;
    public final UserRatedGroupAdapter.UserRatedGroupHolder holder;

    public GroupedStoryCommentsClickListener(UserRatedGroupAdapter adapter, UserRatedGroupAdapter.UserRatedGroupHolder holder) {
        this.adapter = adapter;
        this.holder = holder;
    }

    @Override
    public final void onClick(View view) {
        ActivityFeedAdapter activityFeedAdapter = this.adapter;
        DataBindAdapter binderContext = activityFeedAdapter.adapter;
        RecyclerView.ViewHolder viewHolder = this.holder;
        // The position is read at click time rather than at bind time, so the row that is shown
        // now is used even if the list has shifted since binding.
        GroupedActivities groupedActivities = (GroupedActivities) activityFeedAdapter.getItem(binderContext.getBinderPosition(viewHolder.getAdapterPosition())).getObject();
        ActivityFeedAdapter.openCommentFeed(viewHolder.itemView.getContext(), groupedActivities.story.id);
    }
}
