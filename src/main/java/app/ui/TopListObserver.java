/*
 * The action index picks how an observed Result is handled. Index 0 turns a successful top list
 * into a details fragment in the container, sets the title and shows the list. On any other result
 * it finishes the activity with its transition. Other indexes save a successful top list through
 * TopListStore and load its medium wine image into the header; other results are ignored.
 */
package app.ui;

import android.widget.LinearLayout;

import androidx.fragment.app.FragmentManager;
import androidx.lifecycle.Observer;

import com.soltator.activities.TopListsDetailsActivity;
import com.soltator.databasemanager.vivinomodels.TopList;
import com.soltator.restmanager.vivinomodels.TopListBackend;

import app.binding3.TopListHeaderBinding;
import app.fragments.callbacks.TopListDetailsScreenFragment;

import app.ui2.Result;
import app.ui2.TopListStore;

import com.squareup.picasso.Picasso;
import com.squareup.picasso.RequestCreator;

public final class TopListObserver implements Observer {
    public final int action;
    public final TopListsDetailsActivity activity;

    public TopListObserver(TopListsDetailsActivity activity, int index) {
        this.action = index;
        this.activity = activity;
    }

    public final void onChanged(Object o) {
        int index = this.action;
        final TopListsDetailsActivity activ = this.activity;
        Result result;
        TopList topList;

        switch (index) {
            case 0:
                // The observed value must be a Result, or the cast throws ClassCastException.
                result = (Result) o;
                index = TopListsDetailsActivity.DEFAULT_MODE;
                if (result instanceof Result.Success) {
                    topList = (TopListBackend) ((Result.Success) result).body;
                    activ.detailsFragment = TopListDetailsScreenFragment.newInstance(topList.getId(), "RedirectActivity", 1);
                    FragmentManager fragmentManager = activ.getSupportFragmentManager();
                    // The transaction uses add, not replace, so each successful emission puts one
                    // more fragment into the container.
                    fragmentManager.beginTransaction()
                        .add(((LinearLayout) activ.binding.container).getId(), activ.detailsFragment, (String) null)
                        .commit();
                    activ.setTitle(topList.getName());
                    activ.showTopList(topList);
                } else {
                    activ.supportFinishAfterTransition();
                }
                break;
            default:
                result = (Result) o;
                index = TopListsDetailsActivity.DEFAULT_MODE;
                if (result instanceof Result.Success) {
                    topList = TopListStore.save((TopListBackend) ((Result.Success) result).body);
                    // save can return null, and lists without a wine image skip the header load.
                    if (topList != null && topList.getWineImage() != null) {
                        RequestCreator req = Picasso.get().load(topList.getWineImage().getVariation_medium());
                        // fit with centerCrop scales the image to fill the header view and crops
                        // what overflows.
                        req.fit();
                        req.centerCrop();
                        req.into(((TopListHeaderBinding) activ.binding.header).wineImage, null);
                    }
                }
                break;
        }

    }
}
