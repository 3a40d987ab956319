/*
 * Opens a URL in a Custom Tab with extra request headers, optionally after a confirmation dialog.
 * The constructor binds to a fixed browser package's Custom Tabs service and warms it up once
 * connected; unbind() releases that binding. Callers set the URL, which also clears any flags, and
 * add headers with putHeader before calling launch() or confirmLeave(). launch() reads url, flags
 * and headers at the moment it is called.
 */
package app.ui2;

import android.content.ComponentName;
import android.content.Context;
import android.content.DialogInterface;
import android.net.Uri;
import android.os.Bundle;
import android.util.Log;

import androidx.appcompat.app.AlertDialog;

import com.soltator.views.R;

import java.util.Date;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.Map;

import androidx.browser.customtabs.CustomTabsClient;
import androidx.browser.customtabs.CustomTabColorSchemeParams;
import androidx.browser.customtabs.CustomTabsIntent;
import androidx.browser.customtabs.CustomTabsServiceConnection;
import androidx.core.content.ContextCompat;

public final class CustomTabsLauncher {

    public final Context context;
    public String url;
    /**
     * Intent flags are applied in launch() only when non-null. setUrl resets them, so flags must
     * be set after the URL.
     */
    public Integer flags;
    /**
     * Extra headers are merged over the two default headers in launch(). The map is created lazily
     * by putHeader.
     */
    public HashMap headers;
    
    /**
     * Used to un-bind from CustomTabsService in {@link #unbind()}
     */
    public final CustomTabsServiceConnection connectionCallback;
    
    /**
     * Pending URLs, drained once the service connects
     */
    public final HashSet pendingUrls = new HashSet();
    
    public CustomTabsLauncher(Context context) {
        this.context = context;
        // The same callback instance is passed to the bind call and later to unbindService in
        // unbind().
        connectionCallback = new CustomTabsServiceConnection() {
            @Override
            public void onCustomTabsServiceConnected(ComponentName name, CustomTabsClient client) {
                Log.w("CustomTabs", "connected");
                if(client != null) {
                    // initialize custom tab session
                    try {
                        // Warmup failures are swallowed so that the pending URLs are still
                        // processed.
                        client.warmup(0L);
                    } catch (Exception ignored) {
                    }
                    
                    // go through the pending urls
                    if(!pendingUrls.isEmpty()) {
                        // Removing through the iterator avoids a ConcurrentModificationException.
                        // Each visited entry is removed, which leaves the set empty.
                        for(Iterator iterator = pendingUrls.iterator(); iterator.hasNext();) {
                            String url = (String) iterator.next();
                            Bundle bundle = new Bundle();
                            Bundle headersBundle = new Bundle();
                            headersBundle.putString("Referer", "http://www.winecellar.example");
                            headersBundle.putString("X-IN-APP", "true");
                            bundle.putBundle("com.android.browser.headers", headersBundle);

                            // removes the pending urls one by one
                            iterator.remove();
                        }
                    }
                }
            }

            @Override
            public void onServiceDisconnected(ComponentName name) {
                Log.w("CustomTabs", "disconnected");
            }
        };
        // The bind result is ignored; launch() does not use the connected client.
        CustomTabsClient.bindCustomTabsService(context, "com.android.chrome", connectionCallback);
    }

    public final void putHeader(String key, String value) {
        if (headers == null) {
            headers = new HashMap();
        }

        headers.put(key, value);
    }

    public final void launch() {
        CustomTabsIntent.Builder builder = new CustomTabsIntent.Builder(null);
        // show the page title
        builder.setShowTitle(true);
        // OR-ing with 0xFF000000 forces the toolbar color to be fully opaque, so 0x40AA2233
        // becomes 0xFFAA2233. The secondary color keeps its own alpha.
        builder.setDefaultColorSchemeParams(new CustomTabColorSchemeParams.Builder()
                .setToolbarColor(ContextCompat.getColor(context, R.color.ruby_bold_247) | 0xFF000000)
                .setSecondaryToolbarColor(ContextCompat.getColor(context, R.color.ruby_bold)).build());
        // build the intent
        CustomTabsIntent customTabsIntent = builder.build();
        Bundle headersBundle = new Bundle();
        headersBundle.putString("Referer", "http://www.winecellar.example");
        headersBundle.putString("X-IN-APP", "true");
        // Caller headers are added after the defaults, so a caller key such as Referer replaces
        // the default value in the bundle.
        if (headers != null && !headers.isEmpty()) {
            for (Object obj : headers.entrySet()) {
                Map.Entry entry = (Map.Entry) obj;
                String key = (String) entry.getKey();
                String value = (String) entry.getValue();
                headersBundle.putString(key, value);
            }
        }
        // Browsers read additional request headers from the bundle stored under this extra key.
        customTabsIntent.intent.putExtra("com.android.browser.headers", headersBundle);
        
        if (flags != null) {
            customTabsIntent.intent.setFlags(flags);
        }
        
        // url must be set before launching, because Uri.parse is given it directly.
        customTabsIntent.intent.setData(Uri.parse(url));
        ContextCompat.startActivity(context, customTabsIntent.intent, null);

    }

    public void setUrl(String url) {
        new Date();

        this.url = url;
        // Clearing the flags ties them to a single URL: any flags set before setUrl are dropped.
        flags = null;
    }

    public void unbind() {
        // Exceptions from unbinding, for example when the service was never bound, are swallowed,
        // so calling this more than once is harmless.
        try {
            if (context != null && connectionCallback != null)
                context.unbindService(connectionCallback);
        } catch (Exception ignored) {
        }
    }

    public void confirmLeave() {
        // With no URL, no dialog appears and nothing launches. The proceed button calls launch()
        // at click time, so it uses whatever url and headers are set then.
        if (url != null) {
            AlertDialog.Builder b = new AlertDialog.Builder(this.context);
            b.setTitle(R.string.you_are_about_to_leave_soltator);
            b.setMessage(R.string.when_buying_from_external_shops_message);
            b.setPositiveButton(this.context.getString(R.string.proceed), new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialogInterface, int which) {
                    CustomTabsLauncher.this.launch();
                }
            });
            b.setNegativeButton(this.context.getString(R.string.cancel), new CancelClickListener());
            b.show();
        }
    }
}
