/*
 * Holds one of two layouts in shared fields: kind 0 is a scrolling card-status screen with a
 * switch and an action binder, and kind 1 is a date and time picker form. The fields use common
 * supertypes. frame holds a ScrollView or a DatePicker, secondaryGroup a LinearLayout or a
 * TimePicker, and holder an ActionBinder or an EditText, so callers must check kind before
 * casting. getRoot casts to ScrollView for kind 0 and to ConstraintLayout otherwise.
 */
package app.binding3;

import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.TimePicker;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;

public final class SwitchableBinding implements ViewBinding {
  public final int kind;

  public final ViewGroup primaryGroup;

  public final Object holder;

  /**
   * Typed FrameLayout because both ScrollView and DatePicker extend it.
   */
  public final FrameLayout frame;

  /**
   * The card status switch for kind 0 and the date done button for kind 1; for kind 1 the time
   * done button goes into contentView instead.
   */
  public final Button button;

  public final View contentView;

  public final View footerView;

  public final ViewGroup secondaryGroup;

  public SwitchableBinding(ScrollView rootView, LinearLayout topLinear, ActionBinder cardStatusHolder,
      ScrollView cardStatusNested, Button cardStatusSwitch, LinearLayout imageContainer,
      TextView txtCardStatusText) {
    this.kind = 0;
    this.primaryGroup = rootView;
    this.secondaryGroup = topLinear;
    this.holder = cardStatusHolder;
    this.frame = cardStatusNested;
    this.button = cardStatusSwitch;
    this.contentView = imageContainer;
    this.footerView = txtCardStatusText;
  }

  public SwitchableBinding(ConstraintLayout rootView, DatePicker dateDob, Button dateDoneBtn,
      Spinner monthSpinner, TimePicker timeValuePicker, Button timeDoneBtn, EditText timeValue) {
    this.kind = 1;
    this.primaryGroup = rootView;
    this.frame = dateDob;
    this.button = dateDoneBtn;
    this.footerView = monthSpinner;
    this.secondaryGroup = timeValuePicker;
    this.contentView = timeDoneBtn;
    this.holder = timeValue;
  }

  @Override
  public View getRoot() {
    switch (this.kind) {
      case 0: return (ScrollView) primaryGroup;
      default: return (ConstraintLayout) primaryGroup;
      }
  }
}
