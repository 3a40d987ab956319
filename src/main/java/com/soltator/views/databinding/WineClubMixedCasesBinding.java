package com.soltator.views.databinding;

import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;

import com.soltator.views.MixedCaseBottlesView;

/**
 * Binding of wine_club_mixed_cases: the club's current mixed case with its bottles and the
 * buttons under it. MixedCaseAdapter2 looks the views up itself and builds it with the
 * constructor.
 */
public final class WineClubMixedCasesBinding implements ViewBinding {
  @NonNull
  public final ConstraintLayout root;

  @NonNull
  public final Button goToMyOrders;

  @NonNull
  public final TextView message;

  @NonNull
  public final MixedCaseBottlesView mixedCaseView;

  @NonNull
  public final TextView title;

  @NonNull
  public final TextView trackYourOrder;

  @NonNull
  public final Button whatsInTheCase;

  public WineClubMixedCasesBinding(@NonNull ConstraintLayout root, @NonNull Button goToMyOrders,
      @NonNull TextView message, @NonNull MixedCaseBottlesView mixedCaseView, @NonNull TextView title,
      @NonNull TextView trackYourOrder, @NonNull Button whatsInTheCase) {
    this.root = root;
    this.goToMyOrders = goToMyOrders;
    this.message = message;
    this.mixedCaseView = mixedCaseView;
    this.title = title;
    this.trackYourOrder = trackYourOrder;
    this.whatsInTheCase = whatsInTheCase;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return root;
  }
}
