package app.eventstore;

import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.view.MenuItem;
import android.view.View;

import androidx.appcompat.widget.PopupMenu;

import activityfeed.CommentAdapter;
import app.locale.LocaleProvider;
import app.ui2.GuestRegistrationGate;

import com.soltator.activities.CommentFeedActivity;
import com.soltator.activities.ReviewsByTasteActivity;
import com.soltator.databasemanager.othermodels.UGCReportObjectType;
import com.soltator.elbevik.activities.UGCReportTypeWithBottomSheetBehaviour;
import com.soltator.restmanager.jsonModels.CommentBasic;
import com.soltator.restmanager.vivinomodels.ReviewBackend;
import com.soltator.workers.ActivityLikeWorker;
import com.soltator.workers.ActivityUnlikeWorker;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import com.google.android.datatransport.runtime.logging.Logging;

import com.google.android.datatransport.runtime.firebase.transport.LogEventDropped;
import com.google.android.datatransport.runtime.firebase.transport.LogSourceMetrics;
import com.google.android.datatransport.runtime.firebase.transport.ClientMetrics;
import com.google.android.datatransport.runtime.firebase.transport.StorageMetrics;
import com.google.android.datatransport.runtime.firebase.transport.GlobalMetrics;
import com.google.android.datatransport.runtime.firebase.transport.TimeWindow;

/**
 * kind selects the apply branch: 0 runs cleanup on a database, any other value builds a metrics
 * snapshot from a cursor. The menu and like callbacks ignore kind.
 */
public final class SwitchTaskHandler implements EventStore.ResultMapper, GuestRegistrationGate.GateCallback, PopupMenu.OnMenuItemClickListener {
    public final int kind;
    public final Object owner;
    public final Object data;
    public final Object extra;

    public SwitchTaskHandler(int kind, Object owner, Object data, Object extra) {
        this.kind = kind;
        this.owner = owner;
        this.data = data;
        this.extra = extra;
    }

    @Override
    public final Object apply(Object input) {
        switch(this.kind) {
            // Order matters here. The query's (count, source) rows are recorded as
            // MAX_RETRIES_REACHED drops before the DELETE runs, so rows it reads from events still
            // exist.
            case 0: {
                EventStore store = (EventStore)this.owner;
                String statement = (String)this.data;
                String query = (String)this.extra;
                SQLiteDatabase database = (SQLiteDatabase)input;
                database.compileStatement(statement).execute();
                EventStore.consumeCursor(database.rawQuery(query, null), new DroppedEventMarker(store, 1));
                database.compileStatement("DELETE FROM events WHERE num_attempts >= 16").execute();
                return null;
            }
            default: {
                // The cursor supplies (log source, reason code, timestamp). Drops are grouped per
                // source in row order.
                EventStore store = (EventStore)this.owner;
                Map groups = (Map)this.data;
                ClientMetrics.Builder builder = (ClientMetrics.Builder)this.extra;
                Cursor cursor = (Cursor)input;

                String logSource;
                LogEventDropped.Reason reason;
                long droppedAt;
                // The update clause runs after the body, so the source's list always exists before
                // the drop is added to it.
                for(; cursor.moveToNext(); ((List)groups.get(logSource)).add(new LogEventDropped(droppedAt, reason))) {
                    logSource = cursor.getString(0);
                    int reasonCode = cursor.getInt(1);
                    reason = LogEventDropped.Reason.REASON_UNKNOWN;
                    // An unknown code is logged and kept as REASON_UNKNOWN, not skipped.
                    switch(reasonCode) {
                        case 0:
                            reason = LogEventDropped.Reason.REASON_UNKNOWN;
                            break;
                        case 1:
                            reason = LogEventDropped.Reason.MESSAGE_TOO_OLD;
                            break;
                        case 2:
                            reason = LogEventDropped.Reason.CACHE_FULL;
                            break;
                        case 3:
                            reason = LogEventDropped.Reason.PAYLOAD_TOO_BIG;
                            break;
                        case 4:
                            reason = LogEventDropped.Reason.MAX_RETRIES_REACHED;
                            break;
                        case 5:
                            reason = LogEventDropped.Reason.INVALID_PAYLOD;
                            break;
                        case 6:
                            reason = LogEventDropped.Reason.SERVER_ERROR;
                            break;
                        default:
                            Logging.warn("SQLiteEventStore", "%n is not valid. No matched LogEventDropped-Reason found. Treated it as REASON_UNKNOWN", reasonCode);
                    }

                    droppedAt = cursor.getLong(2);
                    if (!groups.containsKey(logSource)) {
                        groups.put(logSource, new ArrayList<>());
                    }
                }

                // One group per source, in the map's iteration order.
                Iterator iterator = groups.entrySet().iterator();

                while(iterator.hasNext()) {
                    Map.Entry entry = (Map.Entry)iterator.next();
                    int capacity = LogSourceMetrics.DEFAULT_CAPACITY;
                    new ArrayList<>();
                    LogSourceMetrics group = new LogSourceMetrics((String)entry.getKey(), Collections.unmodifiableList((List)entry.getValue()));
                    builder.droppedEvents.add(group);
                }

                long now = store.clock.now();
                SQLiteDatabase database = store.getDatabase();
                database.beginTransaction();

                TimeWindow uploadState;
                // endTransaction runs in finally, so the transaction closes even when the query
                // throws. The exception then propagates.
                try {
                    uploadState = (TimeWindow)EventStore.consumeCursor(database.rawQuery("SELECT last_metrics_upload_ms FROM global_log_event_state LIMIT 1", new String[0]), new UploadStateReader(now));
                    database.setTransactionSuccessful();
                } finally {
                    database.endTransaction();
                }

                builder.uploadState = uploadState;
                long pageCount = store.getDatabase().compileStatement("PRAGMA page_count").simpleQueryForLong();
                long pageSize = store.getDatabase().compileStatement("PRAGMA page_size").simpleQueryForLong();
                // For example, 4096-byte pages × 250 pages = 1,024,000 bytes used. The limit comes
                // from the default config, not store.config.
                long usedBytes = pageSize * pageCount;
                long maxBytes = EventBatchConfig.DEFAULT.maxStorageBytes;
                StorageMetrics storageSize = new StorageMetrics(usedBytes, maxBytes);
                GlobalMetrics storageUsage = new GlobalMetrics(storageSize);
                builder.storageUsage = storageUsage;
                builder.sessionId = store.sessionIdProvider.get();
                return new ClientMetrics(builder.uploadState, Collections.unmodifiableList(builder.droppedEvents), builder.storageUsage, builder.sessionId);
            }
        }
    }

    @Override
    public final boolean onMenuItemClick(MenuItem item) {
        CommentAdapter adapter = (CommentAdapter)this.owner;
        CommentBasic comment = (CommentBasic)this.data;
        CommentAdapter.CommentViewHolder holder = (CommentAdapter.CommentViewHolder)this.extra;
        int itemType = CommentAdapter.ITEM_TYPE;
        int itemId = item.getItemId();
        CommentAdapter.Listener listener = adapter.listener;
        if (itemId != 1) {
            if (itemId != 2) {
                if (itemId != 3) {
                    if (itemId == 4) {
                        Context context = (CommentFeedActivity)listener;
                        Intent intent = new Intent(context, UGCReportTypeWithBottomSheetBehaviour.class);
                        intent.putExtra("UGC_REPORT_OBJECT_TYPE", UGCReportObjectType.COMMENT);
                        intent.putExtra("UGC_REPORT_OBJECT_ID", comment.id);
                        context.startActivity(intent);
                    }
                } else {
                    ((CommentFeedActivity)listener).deleteComment(comment);
                }
            } else {
                String text = holder.text.getText().toString();
                ((CommentFeedActivity)listener).copyCommentText(text);
            }
        } else {
            ((CommentFeedActivity)listener).editComment(comment);
        }
        return true;
    }

    @Override
    public final void onSuccess() {
        ReviewsByTasteActivity.ReviewsAdapter.Holder holder = (ReviewsByTasteActivity.ReviewsAdapter.Holder)this.owner;
        View likeView = (View)this.data;
        ReviewBackend review = (ReviewBackend)this.extra;
        if (holder.likeButton.isChecked()) {
            likeView.setTag(Integer.valueOf(((Integer)likeView.getTag()).intValue() + 1));
            ActivityLikeWorker.enqueue(review.activity.id);
        } else {
            likeView.setTag(Integer.valueOf(((Integer)likeView.getTag()).intValue() - 1));
            ActivityUnlikeWorker.enqueue(review.activity.id, null);
        }
        String likeCount = String.format(LocaleProvider.getInstance().getLocale(), "%d", Integer.valueOf(((Integer)likeView.getTag()).intValue()));
        holder.likeButton.setText(likeCount);
    }
}
