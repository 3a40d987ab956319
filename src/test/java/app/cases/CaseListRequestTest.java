package app.cases;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;

import java.util.Collections;
import java.util.List;

import org.junit.Test;

import app.task2.TaskCompletionSource2;
import keys.CaseListKey;
import model.CaseSummary;

public class CaseListRequestTest {

    private static final CaseSummary CASE = new CaseSummary("subject", "500a", "1", null, null, true, false, null);

    @Test
    public void withoutACacheTheLastReadStepPassesTheCasesOn() {
        CaseListRequest request = new CaseListRequest(new CaseListKey(new CaseListKey.Builder()), null, null);
        List<CaseSummary> cases = Collections.singletonList(CASE);

        TaskCompletionSource2 task = (TaskCompletionSource2) request.new CaseDateMapper().apply(cases);

        assertSame(cases, task.result);
    }
}
