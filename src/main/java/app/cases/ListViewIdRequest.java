package app.cases;

import app.caselayout.store.CaseListIdReader;
import app.caselayout.store.CaseListIdWriter;
import app.caselayout.store.LayoutStore;
import app.caselayout.store.Store;
import app.database.ReadTransaction;
import app.database.WriteTransaction;
import app.task2.Task2;
import app.task2.TaskCompletionSource2;
import args.RequestArgs;
import di.Dependencies;
import params.ListViewParams;

/**
 * Obtains or retrieves the list view id based upon the provided ListViewParams
 */
final class ListViewIdRequest extends CaseRequest {

    ListViewIdRequest(ListViewParams listView, Store api, Dependencies dependencies) {
        super(listView, api, dependencies);
    }

    /**
     * Makes no call of its own; it maps the shared listViewTask from Dependencies. The label
     * request maps the same task.
     */
    @Override
    protected Task2 createAction(Dependencies dependencies, RequestArgs request) {
        // Get the task
        TaskCompletionSource2.MapTask subject = dependencies.listViewTask();

        // Transforms response
        ListViewIdMapper mapper = new ListViewIdMapper((ListViewParams) request);
        TaskCompletionSource2.MapTask task = new TaskCompletionSource2.MapTask<>(subject, mapper);

        return task;
    }

    @Override
    protected Task2 buildRequest(Store api, RequestArgs request) {
        // build
        ReadTransaction.Builder<String> builder = new ReadTransaction.Builder<>();
        // Reads by the same ListViewParams that the writer below stores under.
        builder.addOperation(new CaseListIdReader((ListViewParams) request));
        Task2 task = builder.execute(((LayoutStore) api).store);

        return task;
    }

    @Override
    protected Task2 buildRequestWithData(
            Store api, RequestArgs request, Object response) {
        // build
        WriteTransaction.Builder builder = new WriteTransaction.Builder();
        // The response is the mapper's String, which is "" when nothing matched, and that empty
        // value is stored as well.
        builder.addOperation(new CaseListIdWriter((ListViewParams) request, (String) response));
        Task2 task = builder.execute(((LayoutStore) api).store);

        return task;
    }

    @Override
    protected String getOfflineMessage() {
        return "Cannot Get List View Id, Offline";
    }
}
