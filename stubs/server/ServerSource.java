// Stand-in for a Salesforce Cases SDK internal class (com.salesforce.service:cases-core, not served; real name unknown).
package server;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import java.util.ArrayList;

import app.task2.TaskCompletionSource2;
import client.ApiClient;
import core.functional.Function2;
import models.ListViewEntry;
import okhttp3.Request;
import response.ListViewsResponse;
import source.DataSource;

/** The org's REST API as a data source: connected while the device has a network connection. */
public class ServerSource implements DataSource {
    public final ApiClient api;
    public final Context context;
    private TaskCompletionSource2.MapTask listViews;

    public ServerSource(ApiClient api, Context context) {
        this.api = api;
        this.context = context;
    }

    @Override
    public boolean isConnected() {
        ConnectivityManager manager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo info = manager == null ? null : manager.getActiveNetworkInfo();
        return info != null && info.isConnected();
    }

    /**
     * The org's list views of Case, fetched once and shared by every request that needs them; a
     * failed fetch is made again on the next call.
     */
    public synchronized TaskCompletionSource2.MapTask listViewTask() {
        if (listViews == null || listViews.isFailed()) {
            Request request = ApiClient.newRequestBuilder()
                    .url(api.caseUrl().newBuilder().addPathSegment("listviews").build())
                    .build();
            listViews = new TaskCompletionSource2.MapTask<>(api.runner.run(api.prepare(request, ListViewsResponse.class)),
                    new ListViewEntries());
        }
        return listViews;
    }

    /** Each list view as an entry: its id, its API name as the list id, and its label. */
    static final class ListViewEntries implements Function2 {
        @Override
        public Object apply(Object o) {
            ListViewsResponse response = (ListViewsResponse) o;
            ArrayList<ListViewEntry> entries = new ArrayList<>(response.getListViews().size());
            for (ListViewsResponse.ListView view : response.getListViews()) {
                entries.add(new ListViewEntry(view.id, view.developerName, view.label));
            }
            return entries;
        }
    }
}
