/*
 * Binds the temperature control info layout: a heading, two message texts, a read-more text and
 * two images. bind resolves the six children by id one after another and builds the holder only if
 * all of them exist. Otherwise it reports the first missing id through a NullPointerException.
 * Both inflate overloads inflate detached and return bind's result, optionally adding the root to
 * the given parent first.
 */
package com.soltator.views.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import app.util.ViewFinder;

import com.soltator.views.R;

public final class TemperatureControlInfoBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final TextView heading;

  @NonNull
  public final ImageView imageDeliveryTime;

  @NonNull
  public final ImageView imageIce;

  @NonNull
  public final TextView message1;

  @NonNull
  public final TextView message2;

  @NonNull
  public final TextView readMore;

  private TemperatureControlInfoBinding(@NonNull FrameLayout rootView, @NonNull TextView heading,
      @NonNull ImageView imageDeliveryTime, @NonNull ImageView imageIce,
      @NonNull TextView message1, @NonNull TextView message2, @NonNull TextView readMore) {
    this.rootView = rootView;
    this.heading = heading;
    this.imageDeliveryTime = imageDeliveryTime;
    this.imageIce = imageIce;
    this.message1 = message1;
    this.message2 = message2;
    this.readMore = readMore;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static TemperatureControlInfoBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static TemperatureControlInfoBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing false here and calling addView separately keeps the attach step under the flag,
    // while a non-null parent still supplies layout params.
    View root = inflater.inflate(R.layout.temperature_control_info, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static TemperatureControlInfoBinding bind(@NonNull View rootView) {
    // id keeps the view being looked up so a missing one can be reported below.
    int id;
    // id is reassigned before each lookup so that, on a break, it names exactly the view that was
    // not found.
    missingId: {
      id = R.id.heading;
      TextView heading = (TextView) ViewFinder.findChildView(id, rootView);
      if (heading == null) {
        break missingId;
      }

      id = R.id.image_delivery_time;
      ImageView imageDeliveryTime = (ImageView) ViewFinder.findChildView(id, rootView);
      if (imageDeliveryTime == null) {
        break missingId;
      }

      id = R.id.image_ice;
      ImageView imageIce = (ImageView) ViewFinder.findChildView(id, rootView);
      if (imageIce == null) {
        break missingId;
      }

      // message_1 and message_2 are separate ids. Swapping them in the layout swaps which text
      // each field controls, and no error is raised.
      id = R.id.message_1;
      TextView message1 = (TextView) ViewFinder.findChildView(id, rootView);
      if (message1 == null) {
        break missingId;
      }

      id = R.id.message_2;
      TextView message2 = (TextView) ViewFinder.findChildView(id, rootView);
      if (message2 == null) {
        break missingId;
      }

      id = R.id.read_more;
      TextView readMore = (TextView) ViewFinder.findChildView(id, rootView);
      if (readMore == null) {
        break missingId;
      }

      // Arguments follow the constructor's parameter order. The two images share a type and the
      // four texts share a type, so a reordering here would compile and silently mix up the
      // fields.
      return new TemperatureControlInfoBinding((FrameLayout) rootView, heading, imageDeliveryTime,
          imageIce, message1, message2, readMore);
    }
    // getResourceName turns the numeric id into its readable package:type/entry name for the
    // message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
