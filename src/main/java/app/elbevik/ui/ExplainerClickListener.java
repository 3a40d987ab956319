/*
 * Button handler for the signal explainer screen. It logs an analytics event for the given action
 * type and then closes the screen.
 */
package app.elbevik.ui;

import android.view.View;

import analytics.Analytics;
import analytics.Analytics.AnalyticsEvent;
import search.SearchType;
import com.soltator.elbevik.activities.TasteProfileSearchSignalExplainerActivity;

public final class ExplainerClickListener implements View.OnClickListener {

  public final TasteProfileSearchSignalExplainerActivity activity;
  public final AnalyticsEvent actionType;
  public final String type;
  public final SearchType tab;

  public ExplainerClickListener(
          TasteProfileSearchSignalExplainerActivity activity,
      AnalyticsEvent actionType,
      String type,
      SearchType tab) {

    this.activity = activity;
    this.actionType = actionType;
    this.type = type;
    this.tab = tab;
  }

  @Override
  public final void onClick(View v) {
    // Market onboarding events log a fixed type and no tab, so tab is not read for them. Every
    // other event logs the given type, the tab's listName and the page Explainer, so it needs a
    // non-null tab.
    if (AnalyticsEvent.MARKET_ONBOARDING_ACTION.equals(actionType)) {
      Analytics.getInstance().track(
          actionType,
          "Type",
          "Search, signal explainer",
          "Action",
          "Button");
    } else {
      Analytics.getInstance().track(
          actionType,
          "Type",
          type,
          "Action",
          "Button",
          "Tab",
          tab.listName,
          "Page",
          "Explainer");
    }

    // The screen closes after tracking in both branches.
    activity.supportFinishAfterTransition();
  }
}
