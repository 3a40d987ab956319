package app.eventstore;

import android.database.sqlite.SQLiteDatabase;

import app.ui.ScanOcrCallback;
import app.ui.WineListScanActivity;

import network2.ApiClient;

import com.google.mlkit.vision.common.InputImage;

import com.google.mlkit.vision.text.Text;

import com.google.android.datatransport.runtime.firebase.transport.ClientMetrics;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

/**
 * The fields mean different things per interface. As the success callback they hold activity, name
 * list, id list and the image the text was read from. In apply they are read as store, SQL text,
 * per-source map and snapshot builder.
 */
public final class VintageLookupTask implements EventStore.ResultMapper, com.google.android.gms.tasks.OnSuccessListener {
    public final Object owner;
    public final Object names;
    public final Object ids;
    public final Object callback;

    public VintageLookupTask(Object wineListScanActivity, ArrayList names, ArrayList ids, InputImage callback) {
        this.owner = wineListScanActivity;
        this.names = names;
        this.ids = ids;
        this.callback = callback;
    }

    /**
     * The store's metrics step on a database: the fields are the store, the SQL text, the
     * per-source map and the metrics builder.
     */
    @Override
    public final Object apply(Object sqLiteDatabase) {
        return EventStore.runStoreStep(owner, "lambda$loadClientMetrics$20",
                new Class<?>[]{String.class, Map.class, ClientMetrics.Builder.class, SQLiteDatabase.class}, names, ids, callback, sqLiteDatabase);
    }

    @Override
    public final void onSuccess(Object result) {
        WineListScanActivity activity = (WineListScanActivity)owner;
        List names = (List)this.names;
        List ids = (List)this.ids;
        InputImage vintageCallback = (InputImage)callback;
        Text lookupResult = (Text)result;
        int mode = WineListScanActivity.INITIAL_STATE;
        for (Iterator iterator = Collections.unmodifiableList(lookupResult.getTextBlocks()).iterator(); iterator.hasNext();) {
            Text.TextBlock block = (Text.TextBlock)iterator.next();
            List lines;
            // Lines and elements are read while holding the block's and line's own monitor.
            synchronized (block) {
                lines = block.getLines();
            }
            for (Text.Line line : (List<Text.Line>)lines) {
                List elements;
                synchronized (line) {
                    elements = line.getElements();
                }
                // Only lines made of more than one element are looked up
                if (elements.size() > 1) {
                    String text = line.getText();
                    if (text == null) {
                        // A null text is sent as an empty name so the two lists stay aligned.
                        text = "";
                    }
                    names.add(text);
                    ids.add(line.getBoundingBox());
                }
            }
        }
        ApiClient.getInstance();
        ApiClient.getApi().multiFindVintages(names).enqueue(new ScanOcrCallback(activity, ids, names, vintageCallback));
    }
}
