/*
 * Click handler shared by two views of a detail screen, chosen by action: 0 collapses the ratings
 * section, any other value opens the full rating list for the owner's object.
 */
package app.elbevik.ui;

import android.content.Intent;
import android.view.View;

import com.soltator.databasemanager.vivinomodels.ObjectTypeId;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;

import on.FilterField;

/**
 * Click listener that collapses the ratings or opens the full ratings list.
 */
public final class DetailClickListener implements View.OnClickListener {


    public final BaseDetailActivity owner;
    public final int action;

    public DetailClickListener(BaseDetailActivity owner, int action) {
        this.action = action;
        this.owner = owner;
    }

    @Override
    public final void onClick(View view) {
        int action = this.action;
        BaseDetailActivity owner = this.owner;
        switch (action) {
            case 0:
                owner.setRatingsExpanded(false);
                return;
            default:
                Intent intent = new Intent();
                intent.setClassName(owner, "com.soltator.activities.RatingListActivity");

                HashMap sortAndFilterSelection = owner.getSortAndFilterSelection();
                // The sort entry is replaced with the single value 0 in the map the owner returns,
                // and grape pages also ask the list to hide blended wines.
                sortAndFilterSelection.put(FilterField.SORT, new ArrayList<>(Collections.singletonList(String.valueOf(0))));

                if (ObjectTypeId.GRAPE.equals(owner.getObjectTypeId())) {
                    intent.putExtra("HIDE_BLENDED", true);
                }

                intent.putExtra("sort_and_filter_selection", sortAndFilterSelection);
                owner.startActivity(intent);
        }
    }
}
