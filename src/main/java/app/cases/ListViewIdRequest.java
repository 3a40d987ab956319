/*
 * Resolves a list view's id for CaseRequest. The server step maps the shared list-view task to the
 * matching entry's id. The local read looks up a stored id for the params, and the local write
 * stores a fetched one. Only the mapper, reader, writer and offline message differ from the label
 * request.
 */
package app.cases;

import app.caselayout.store.CaseListIdReader;
import app.caselayout.store.CaseListIdWriter;
import app.caselayout.store.LayoutStore;
import app.caselayout.store.LearnMoreClickListener;
import app.database.ReadTransaction;
import app.database.WriteTransaction;
import app.task2.Task2;
import app.task2.TaskCompletionSource2;
import core.options.BandOptions;
import server.ServerSource;
import params.ListViewParams;

/**
 * Obtains or retrieves the list view id based upon the provided ListViewParams
 */
final class ListViewIdRequest extends CaseRequest {

    /**
     * The params carry the listId that the mapper matches against, and they also key the local
     * read and write.
     */
    ListViewIdRequest(ListViewParams listView, LearnMoreClickListener api, ServerSource dependencies) {
        super(listView, api, dependencies, 0);
    }

    /**
     * Makes no call of its own; it maps the shared listViewTask from ServerSource. The label
     * request maps the same task.
     */
    @Override
    public final Task2 fetchFromServer(ServerSource dependencies, BandOptions request) {
        // Get the task
        TaskCompletionSource2.MapTask subject = dependencies.listViewTask();

        // Transforms response
        ListViewIdMapper mapper = new ListViewIdMapper((ListViewParams) request);
        // ListViewIdMapper yields an empty string when the requested list view is absent from the
        // response.
        TaskCompletionSource2.MapTask task = new TaskCompletionSource2.MapTask<>(subject, mapper);

        return task;
    }

    @Override
    public final Task2 buildRequest(LearnMoreClickListener api, BandOptions request) {
        // build
        ReadTransaction.Builder<String> builder = new ReadTransaction.Builder<>();
        // Reads the stored id as a String, keyed by the same ListViewParams that the writer below
        // uses.
        builder.addOperation(new CaseListIdReader((ListViewParams) request));
        Task2 task = builder.execute(((LayoutStore) api).store);

        return task;
    }

    @Override
    public final Task2 buildRequestWithData(
            LearnMoreClickListener api, BandOptions request, Object response) {
        // build
        WriteTransaction.Builder builder = new WriteTransaction.Builder();
        // Expects the String id that ListViewIdMapper produces; a value of any other type makes
        // the cast throw.
        builder.addOperation(new CaseListIdWriter((ListViewParams) request, (String) response));
        Task2 task = builder.execute(((LayoutStore) api).store);

        return task;
    }

    @Override
    public final String getOfflineMessage() {
        return "Cannot Get List View Id, Offline";
    }
}
