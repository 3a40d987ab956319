/*
 * Click handler for a detail screen whose behaviour is fixed by the action id given at
 * construction. With id 0 it opens the taste profile search preference screen for a result,
 * passing the host's presenter, object id and, if one is known, a type. It then calls the host's
 * onLeavingScreen. With any other id it forwards the click to the host's exploreDescription view.
 */
package app.elbevik.ui;

import android.content.Intent;
import android.view.View;

import app.dispatch4.TransitionOptions;
import com.soltator.databasemanager.vivinomodels.TypeOf;
import com.soltator.elbevik.activities.TasteProfileSearchUserWinePreferenceActivity;

public final class ActionClickListener implements View.OnClickListener {

  public final int action;
  public final BaseDetailActivity host;

  public ActionClickListener(BaseDetailActivity activity, int functionId) {
    action = functionId;
    host = activity;
  }

  @Override
  public final void onClick(View view) {
      BaseDetailActivity activity = host;

      switch (action) {
          case 0:
              Intent intent = new Intent(activity, TasteProfileSearchUserWinePreferenceActivity.class);
              intent.putExtra("taste profile search type", activity.getPresenter());
              intent.putExtra("taste profile search type id", activity.objectId);

              // The page adapter's type is used before the activity's typeOf. If there is no
              // adapter and typeOf is null, no type_of extra is put.
              if (activity.pageAdapter != null) {
                  intent.putExtra("type_of", activity.pageAdapter.type);
              } else {
                  TypeOf typeOf = activity.typeOf;
                  if (typeOf != null) {
                      intent.putExtra("type_of", typeOf);
                  }
              }

              // The host gets request code 9005 back in its onActivityResult. The transition
              // bundle comes from TransitionOptions for the host. onLeavingScreen runs only after
              // the launch has been requested.
              activity.startActivityForResult(
                      intent,
                      9005,
                      TransitionOptions.forActivity(activity).toBundle());
              activity.onLeavingScreen();
              break;
          default:
              activity.exploreDescription.performClick();
              break;
      }
  }
}
