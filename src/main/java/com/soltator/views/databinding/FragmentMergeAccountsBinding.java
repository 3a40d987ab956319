/*
 * Maps the merge-accounts layout onto a binding holding its call-to-action button and its decline
 * text. inflate creates the tree and calls bind. bind looks up both views in order and builds the
 * binding only when both are present; otherwise it throws.
 */
package com.soltator.views.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import app.util.ViewFinder;
import com.soltator.views.R;

/**
 * Binding for fragment_merge_accounts. The prompt asking a signed-in guest whether to merge the guest account.
 */
public final class FragmentMergeAccountsBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final Button btnCta;

  @NonNull
  public final TextView tvNoThanks;

  private FragmentMergeAccountsBinding(@NonNull LinearLayout rootView, @NonNull Button btnCta, @NonNull TextView tvNoThanks) {
    this.rootView = rootView;
    this.btnCta = btnCta;
    this.tvNoThanks = tvNoThanks;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentMergeAccountsBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentMergeAccountsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Attaching after inflation, not during it, keeps the inflated root as the argument to bind.
    View root = inflater.inflate(R.layout.fragment_merge_accounts, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * Throws NullPointerException naming the first required view that the layout lacks.
   */
  @NonNull
  public static FragmentMergeAccountsBinding bind(@NonNull View rootView) {
    int id;
    // The two checks share one failure path. id records which lookup was last tried, so the
    // message names the first view that is missing.
    missingId: {
      id = R.id.btn_cta;
      Button btnCta = ViewFinder.findChildViewById(id, rootView);
      if (btnCta == null) {
        break missingId;
      }
      id = R.id.tv_no_thanks;
      TextView tvNoThanks = ViewFinder.findChildViewById(id, rootView);
      if (tvNoThanks == null) {
        break missingId;
      }

      // A root that is not a LinearLayout fails this cast with ClassCastException.
      return new FragmentMergeAccountsBinding((LinearLayout) rootView, btnCta, tvNoThanks);
    }
    // If btn_cta exists but tv_no_thanks does not, id is R.id.tv_no_thanks. The message then
    // carries that id's package:type/entry name.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
