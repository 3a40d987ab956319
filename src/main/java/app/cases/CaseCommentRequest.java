/*
 * Records when a case was last read by turning the case id and last-read value from
 * CaseLastReadParams into a single write against the local layout store. ObservableRequest decides
 * when this runs and forwards its outcome.
 */
package app.cases;

import app.caselayout.store.CaseCursorMapper;
import app.caselayout.store.LayoutStore;
import app.caselayout.store.LearnMoreClickListener;
import app.database.WriteTransaction;
import server.ServerSource;
import params.CaseLastReadParams;
import core.options.BandOptions;
import com.salesforce.android.service.common.utilities.threading.JobQueue;

final class CaseCommentRequest extends ObservableRequest<CaseLastReadParams, Void> {

    CaseCommentRequest(CaseLastReadParams request, LearnMoreClickListener api, ServerSource dependencies) {
        super(request, api, dependencies);
    }

    @Override
    protected JobQueue.Handle createCall(LearnMoreClickListener client, BandOptions req) {
        // The request must be CaseLastReadParams and the client a LayoutStore, or these casts
        // throw ClassCastException.
        CaseLastReadParams lastRead = (CaseLastReadParams) req;

        // Response is written back to database
        WriteTransaction.Builder builder = new WriteTransaction.Builder();
        builder.addOperation(new CaseCursorMapper.LastReadWriter(lastRead.caseId, lastRead.lastRead));
        return builder.execute(((LayoutStore) client).store);
    }
}
