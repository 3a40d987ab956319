// Stand-in for a Salesforce Cases SDK internal class (com.salesforce.service:cases-core, not served; real name unknown).
package server;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import client.ApiClient;
import source.DataSource;

/** The org's REST API as a data source: connected while the device has a network connection. */
public class ServerSource implements DataSource {
    public final ApiClient api;
    public final Context context;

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
}
