/*
 * Resolves a list view's label for CaseRequest by the same route as the id request. The server
 * step maps the shared list-view task with ListViewLabelMapper. A local read fetches a stored
 * label for the params, and a local write stores a fetched label. Params must be ListViewParams
 * and the client a LayoutStore.
 */
package app.cases;

import app.caselayout.store.CaseListLabelReader;
import app.caselayout.store.CaseListLabelWriter;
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
 * Obtains or retrieves the list view label based upon the provided ListViewParams
 */
final class ListViewLabelRequest extends CaseRequest {

    /**
     * The params' listId selects the entry in the server response, and the params also key the
     * stored label.
     */
    ListViewLabelRequest(ListViewParams listView, LearnMoreClickListener api, ServerSource dependencies) {
        super(listView, api, dependencies, 0);
    }

    /**
     * Makes no call of its own; it maps the shared listViewTask from ServerSource, just as the id
     * request does.
     */
    @Override
    public final Task2 fetchFromServer(ServerSource dependencies, BandOptions request) {
        // Get the task
        TaskCompletionSource2.MapTask subject = dependencies.listViewTask();

        // Transforms response
        ListViewLabelMapper mapper = new ListViewLabelMapper((ListViewParams) request);
        // ListViewLabelMapper yields an empty string when no entry in the response has the
        // requested listId.
        TaskCompletionSource2.MapTask task = new TaskCompletionSource2.MapTask<>(subject, mapper);

        return task;
    }

    @Override
    public final Task2 buildRequest(LearnMoreClickListener api, BandOptions request) {
        // build
        ReadTransaction.Builder<String> builder = new ReadTransaction.Builder<>();
        // Reads the stored label as a String, keyed by the same ListViewParams that
        // CaseListLabelWriter uses.
        builder.addOperation(new CaseListLabelReader((ListViewParams) request));
        Task2 task = builder.execute(((LayoutStore) api).store);

        return task;
    }

    @Override
    public final Task2 buildRequestWithData(
            LearnMoreClickListener api, BandOptions request, Object response) {
        // build
        WriteTransaction.Builder builder = new WriteTransaction.Builder();
        // Expects the String label that ListViewLabelMapper produces; a value of any other type
        // makes the cast throw.
        builder.addOperation(new CaseListLabelWriter((ListViewParams) request, (String) response));
        Task2 task = builder.execute(((LayoutStore) api).store);

        return task;
    }

    @Override
    public final String getOfflineMessage() {
        return "Cannot Get List View Label, Offline";
    }
}
