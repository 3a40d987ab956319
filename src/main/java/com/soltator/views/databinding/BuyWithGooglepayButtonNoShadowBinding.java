/*
 * Binds the buy_with_googlepay_button_no_shadow layout, which references no child views by id, so
 * the holder wraps just its RelativeLayout root.
 */
package com.soltator.views.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.soltator.views.R;

import androidx.viewbinding.ViewBinding;

public final class BuyWithGooglepayButtonNoShadowBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  private BuyWithGooglepayButtonNoShadowBinding(@NonNull RelativeLayout rootView) {
    this.rootView = rootView;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static BuyWithGooglepayButtonNoShadowBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static BuyWithGooglepayButtonNoShadowBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The root is inflated unattached and added to parent only on request; attachToParent true
    // with a null parent fails at addView.
    View root = inflater.inflate(R.layout.buy_with_googlepay_button_no_shadow, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static BuyWithGooglepayButtonNoShadowBinding bind(@NonNull View rootView) {
    // Guards against a null root at run time, since the @NonNull annotation does not check it, and
    // names the parameter in the exception.
    if (rootView == null) {
      throw new NullPointerException("rootView");
    }

    return new BuyWithGooglepayButtonNoShadowBinding((RelativeLayout) rootView);
  }
}
