/*
 * Cancel handler for progress dialogs that chooses its reaction from kind. The activity must be of
 * the type that kind expects, or the cast throws ClassCastException: BaseCheckoutActivity for 0,
 * ContextAwareActivity for 1, and DeleteAccountActivity for any other value.
 */
package app.checkout2;

import android.content.DialogInterface;

import app.elbevik.ui.ContextAwareActivity;

import com.soltator.activities.BaseActivity;
import com.soltator.settings.DeleteAccountActivity;

public final class DialogCancelListener implements DialogInterface.OnCancelListener {

  // 0: checkout activity goes back, 1: market activity goes back, otherwise the activity finishes
  public final int kind;

  public final BaseActivity activity;

  public DialogCancelListener(BaseActivity activity, final int kind) {
    this.kind = kind;
    this.activity = activity;
  }

  @Override
  public final void onCancel(final DialogInterface dialogInterface) {

    int i = this.kind;
    BaseActivity activity = this.activity;
    switch (i) {
      case 0:
        ((BaseCheckoutActivity) activity).onBackPressed();
        break;
      case 1:
        ((ContextAwareActivity) activity).onBackPressed();
        break;
      default:
        ((DeleteAccountActivity) activity).finish();
    }
  }
}
