/*
 * Loads top lists off the main thread and hands them to a TopListsFragment. doInBackground calls
 * the top-lists API synchronously with the app language, the stored country (default "us") and the
 * optional stored state. It saves each returned item through TopListStore, stores the list on the
 * fragment and sorts it with TopListComparator(6). onPostExecute then either copies the list and
 * calls setViews or, on a null result, shows an error page whose message depends on connectivity;
 * at the end it clears fragment.loadTask.
 */
package app.fragments.callbacks;

import android.os.AsyncTask;
import android.util.Log;

import com.soltator.CoreApplication;
import com.soltator.fragments.TopListsFragment;
import com.soltator.restmanager.vivinomodels.TopListBackend;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import soltator.web.app.R;

import retrofit2.Response;
import app.ui2.TopListStore;
import network2.ApiClient;
import sorting.TopListComparator;

public final class TopListsLoadTask extends AsyncTask {
    public static final int DEFAULT_STATE = 0;
    public final TopListsFragment fragment;

    public TopListsLoadTask(TopListsFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final Object doInBackground(Object[] voids) {
        TopListsFragment fragment = this.fragment;
        List list = null;
        try {
            int state = TopListsFragment.DEFAULT_VALUE;
            CoreApplication.Companion.getPreferences().getString("pref_key_country", "us");
            // execute() blocks the background thread until the response arrives, which is why this
            // call sits in doInBackground.
            Response response = ApiClient.getInstance().getApi()
                    .getTopLists(CoreApplication.getLanguage(), "computational",
                    CoreApplication.Companion.getPreferences().getString("pref_key_country", "us"),
                    CoreApplication.Companion.getPreferences().getString("pref_key_state", null), false).execute();
            // A failed HTTP status, a null body or an IOException all leave list null, which
            // onPostExecute treats as an error.
            if (response.isSuccessful()) {
                List result = (List) response.body();
                if (result != null) {
                    if (!result.isEmpty()) {
                        for (TopListBackend topListBackend : (List<TopListBackend>) result) {
                            TopListStore.save(topListBackend);
                        }
                    }
                    // The fragment's field is assigned before sorting; because it is the same list
                    // object, the sorted order also shows through fragment.topLists, and this
                    // write happens on the background thread.
                    fragment.topLists = result;
                    Collections.sort(result, new TopListComparator(6));
                    int sortedState = TopListsFragment.DEFAULT_VALUE;
                    fragment.topLists.size();
                    list = result;
                }
            }
        } catch (IOException e) {
            int state = TopListsFragment.DEFAULT_VALUE;
            Log.e("TopListsFragment", "IOException: " + e);
        }
        return list;
    }

    @Override
    public final void onPostExecute(Object o) {
        List result = (List) o;
        TopListsFragment fragment = this.fragment;
        if (result != null) {
            // An empty but successful list still takes this branch and reaches setViews; the items
            // are copied into a fresh ArrayList on the main thread first.
            ArrayList<TopListBackend> arrayList = new ArrayList<>();
            for (TopListBackend topListBackend : fragment.topLists) {
                arrayList.add(topListBackend);
            }
            fragment.topLists = arrayList;
            fragment.setViews();
        } else {
            int state = TopListsFragment.DEFAULT_VALUE;
            fragment.getClass();
            try {
                // isAdded keeps getResources from being called on a detached fragment; anything
                // the view updates throw is logged and dropped.
                if (fragment.isAdded()) {
                    fragment.flipper.setDisplayedChild(2);
                    // When the network is connected, the failure is reported with the connectivity
                    // texts; otherwise the user is told they are offline.
                    if (app.ui.AppUtils.isNetworkConnected()) {
                        fragment.errorMessage.setText(fragment.getResources().getString(R.string.networkconnectivity_title));
                        fragment.tryAgainText.setText(fragment.getResources().getString(R.string.networkconnectivity_desc));
                    } else {
                        fragment.errorMessage.setText(fragment.getResources().getString(R.string.no_internet_connection));
                        fragment.tryAgainText.setText(fragment.getResources().getString(R.string.try_again_when_you_are_online));
                    }
                }
            } catch (Exception e) {
                Log.e("TopListsFragment", "Exception: " + e);
            }
        }
        // Runs after both the success and the error branch.
        fragment.loadTask = null;
    }
}
