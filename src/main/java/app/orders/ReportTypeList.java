/*
 * Adapter for the report-reason list, made of two binders shown in order: a header asking why the
 * user is reporting, then one row per report type.
 */
package app.orders;

import com.soltator.elbevik.R;
import com.soltator.elbevik.activities.UGCReportTypeWithBottomSheetBehaviour;

import app.checkout.adapters2.FieldTypeHeaderAdapter;
import app.clubs.binders.UgcReportTypeAdapter;

import com.yqritc.recyclerviewmultipleviewtypesadapter.ListBindAdapter;

import java.util.List;

public final class ReportTypeList extends ListBindAdapter {

    public interface ReportItemMarker {
    }

    public ReportTypeList(final UGCReportTypeWithBottomSheetBehaviour activity, List<com.soltator.jsonModels.UGCReportType> reportTypeList, UGCReportTypeWithBottomSheetBehaviour reportTypeListener) {
        addBinder(new FieldTypeHeaderAdapter(this, activity.getString(R.string.why_are_you_reporting_this), null));
        // The same activity type serves twice: once for the header's string and once as the
        // listener passed to the type rows.
        addBinder(new UgcReportTypeAdapter(this, reportTypeList, reportTypeListener));
    }
}
