/*
 * Stores a case's hidden flag locally by turning the case id and flag from CaseHiddenParams into
 * one write operation on the layout store's database. ObservableRequest handles connection state
 * and forwards the result.
 */
package app.cases;

import app.caselayout.store.CaseCursorMapper;
import app.caselayout.store.LayoutStore;
import app.caselayout.store.LearnMoreClickListener;
import app.database.WriteTransaction;
import server.ServerSource;
import params.CaseHiddenParams;
import core.options.BandOptions;
import com.salesforce.android.service.common.utilities.threading.JobQueue;

final class CaseHiddenRequest extends ObservableRequest<CaseHiddenParams, Void>{
    CaseHiddenRequest(CaseHiddenParams request, LearnMoreClickListener api, ServerSource dependencies) {
        super(request, api, dependencies);
    }

    @Override
    protected JobQueue.Handle createCall(LearnMoreClickListener client, BandOptions req) {
        CaseHiddenParams hidden = (CaseHiddenParams) req;

        // Response is written back to database
        WriteTransaction.Builder builder = new WriteTransaction.Builder();
        builder.addOperation(new CaseCursorMapper.CaseHiddenWriter(hidden.caseId, hidden.hidden));
        // The returned handle is the write transaction itself; ObservableRequest.start attaches
        // its RetryCallback to it.
        return builder.execute(((LayoutStore) client).store);
    }
}
