// Stand-in for Salesforce Cases UI (com.salesforce.service:cases-ui), not served here.
package com.salesforce.android.cases.ui.internal.features.caselist;

import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;

import com.salesforce.android.cases.ui.CaseUI;

import caselist.ui.CaseListActivityPresenter;
import caselist.ui.CaseListPresenterFactory;
import core.PresenterContext;

/**
 * The screen listing the user's cases: the case list view, driven by the presenter that the case
 * list's presenter factory makes. The case list takes no arguments, so arguments stays null.
 */
public class CaseListActivity extends AppCompatActivity {
    public Void arguments;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        CaseListView view = new CaseListView(this);
        setContentView(view);
        if (CaseUI.instance == null) {
            CaseUI.instance = new CaseUI(this);
        }
        new CaseListActivityPresenter(this).onPresenterBound(
                new CaseListPresenterFactory().create(new PresenterContext(CaseUI.instance, view)));
    }
}
