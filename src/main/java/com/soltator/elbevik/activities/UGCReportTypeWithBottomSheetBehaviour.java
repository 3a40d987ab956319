/*
 * Shows a bottom sheet listing report types fetched from the API, for the object named by the
 * intent's type and id extras. onCreate checks both extras, tracks a report event, attaches a
 * BottomSheetBehavior to the recycler view, then requests the types asynchronously with the
 * progress view showing until the call returns. The adapter receives this activity as its
 * ReportItemMarker. Invalid extras, hiding the sheet and the home button all close the screen
 * through supportFinishAfterTransition.
 */
package com.soltator.elbevik.activities;

import android.os.Bundle;
import android.view.MenuItem;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.bottomsheet.BottomSheetBehavior;
import com.soltator.activities.BaseActivity;
import com.soltator.databasemanager.othermodels.UGCReportObjectType;
import com.soltator.jsonModels.UGCReportType;
import com.soltator.elbevik.R;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

import network2.ApiClient;

import app.minelor.ClickDispatcher;

import app.orders.ReportTypeList;

import analytics.Analytics;

import androidx.core.content.ContextCompat;

import java.util.List;

public class UGCReportTypeWithBottomSheetBehaviour extends BaseActivity implements ReportTypeList.ReportItemMarker {

    /**
     * Set in onCreate and read by the network callback.
     */
    public RecyclerView recyclerView;
    public UGCReportObjectType objectType;
    /**
     * Boxed, so null can mean the extra was absent.
     */
    public Long objectId;
    public View progressBar;

    @Override
    public final void onCreate(final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_ugc_report_type_with_bottom_sheet_behaviour);
        getWindow().setStatusBarColor(ContextCompat.getColor(getBaseContext(), android.R.color.transparent));

        if (getIntent().hasExtra("UGC_REPORT_OBJECT_TYPE")) {
            objectType = (UGCReportObjectType) getIntent().getSerializableExtra("UGC_REPORT_OBJECT_TYPE");
        }

        if (getIntent().hasExtra("UGC_REPORT_OBJECT_ID")) {
            // getLongExtra gives -1 for a value that is missing or not a long, and -1 is rejected
            // below along with null.
            objectId = getIntent().getLongExtra("UGC_REPORT_OBJECT_ID", -1);
        }

        if (objectType == null || objectId == null || objectId == -1) {
            supportFinishAfterTransition();
            return;
        }

        Analytics.getInstance().track(Analytics.AnalyticsEvent.APP_CONTENT_REPORT,
                "Action", "Report",
                "Entity", objectType.getEntityNameForTracking(),
                "ID", objectId
        );

        progressBar = findViewById(R.id.progress_bar);
        recyclerView = findViewById(R.id.recycler_view);

        // BottomSheetBehavior.from throws unless the recycler view's layout params carry a
        // BottomSheetBehavior.
        BottomSheetBehavior bottomSheetBehavior = BottomSheetBehavior.from(recyclerView);
        bottomSheetBehavior.addBottomSheetCallback(new BottomSheetBehavior.BottomSheetCallback() {
            @Override
            public void onStateChanged(@NonNull View bottomSheet, int newState) {
                // Dragging the sheet fully away closes the activity; other states are ignored.
                if (newState == BottomSheetBehavior.STATE_HIDDEN) {
                    supportFinishAfterTransition();
                }
            }

            @Override
            public void onSlide(@NonNull View bottomSheet, float slideOffset) {
            }
        });

        View content = findViewById(R.id.clickable_container);

        content.setOnClickListener(new ClickDispatcher(this, 28));

        progressBar.setVisibility(View.VISIBLE);

        ApiClient.getInstance();
        // Retrofit on Android delivers these callbacks on the main thread, which the direct view
        // updates below rely on.
        ApiClient.getApi().getUGCReportTypes().enqueue(new Callback<List<UGCReportType>>() {
            @Override
            public void onResponse(Call<List<UGCReportType>> call, Response<List<UGCReportType>> response) {
                progressBar.setVisibility(View.GONE);
                // An unsuccessful, null or empty result leaves the list without an adapter, with
                // the progress view hidden and no message shown.
                if (response.isSuccessful() && response.body() != null && !response.body().isEmpty()) {
                    recyclerView.setAdapter(new ReportTypeList(UGCReportTypeWithBottomSheetBehaviour.this, response.body(), UGCReportTypeWithBottomSheetBehaviour.this));
                }
            }

            @Override
            public void onFailure(Call<List<UGCReportType>> call, Throwable t) {
                progressBar.setVisibility(View.GONE);
            }
        });
    }

    @Override
    public final boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            // The up arrow closes the screen the same way hiding the sheet does.
            case android.R.id.home:
                supportFinishAfterTransition();
                return true;
        }
        return super.onOptionsItemSelected(item);
    }
}
