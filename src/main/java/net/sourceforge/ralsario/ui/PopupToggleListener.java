package net.sourceforge.ralsario.ui;

import android.graphics.Color;
import android.util.TypedValue;
import android.view.View;
import android.widget.RadioButton;
import android.widget.ScrollView;

import java.util.ArrayList;
import java.util.List;

import net.sourceforge.ralsario.MainActivity;
import net.sourceforge.ralsario.R;

/** Click listener for the label of one popup toggle.
  *
  * Each click expands or collapses the toggle's radio group. The option buttons
  * are created the first time the group is expanded, and the checked one is
  * scrolled into view.
  */
 public final class PopupToggleListener implements View.OnClickListener {
	/**
	 * Collapsed and expanded state of this toggle; flipped at the end of every click.
	 */
	public final PopupView popupView;
	public final String label;                      // passed on to the listener of every option button
	public final android.widget.RadioGroup radioGroup;
	public final net.sourceforge.ralsario.MainActivity activity;
	public final android.content.SharedPreferences preferences;
	public final List<String> entries;
	public final List<String> entryValues;
	public final String preferenceKey;
	public final String defaultValue;
	public final String fallbackValue;              // current value used when there is no preference key
	public final String keyPrefix;                  // prefix of the keys under which the option buttons are registered
	public final PopupView.ValueCallback callback;

	/** Whether the option buttons have been created yet for this toggle. */
	public boolean built = false;

	/**
	 * entryValues is read at the same index as entries, so it must hold at least as many items.
	 */
	public PopupToggleListener(PopupView popupView, String label,
	                    android.widget.RadioGroup radioGroup,
	                    net.sourceforge.ralsario.MainActivity activity,
	                    android.content.SharedPreferences preferences,
	                    ArrayList<String> entries, List<String> entryValues,
	                    String preferenceKey, String defaultValue,
	                    String keyPrefix, PopupView.ValueCallback callback) {
		this.popupView = popupView;
		this.label = label;
		this.radioGroup = radioGroup;
		this.activity = activity;
		this.preferences = preferences;
		this.entries = entries;
		this.entryValues = entryValues;
		this.preferenceKey = preferenceKey;
		this.defaultValue = defaultValue;
		// Always null here, so when there is no preference key no option button starts checked.
		this.fallbackValue = null;
		this.keyPrefix = keyPrefix;
		this.callback = callback;
		this.expanded = false;
	}

	public boolean expanded = false;

	@Override
	public void onClick(View v) {
		if( expanded ) {
			radioGroup.setVisibility(View.GONE);
			// Collapsing changes the popup's height, so the container is redrawn and laid out
			// again.
			ScrollView popupContainer = (ScrollView) activity.findViewById(R.id.popup_container);
			popupContainer.invalidate();
			popupContainer.requestLayout();
		} else {
			// Buttons are built only once. Later expansions reuse them, so the checked option is
			// not re-read from preferences.
			if( !built ) {
				// With a key, a missing preference falls back to defaultValue.
				String currentValue = preferenceKey != null ? preferences.getString(preferenceKey, defaultValue) : fallbackValue;
				MainActivity main_activity = (MainActivity) popupView.getContext();
				// the id of each button is its index in the radio group
				int buttonId = 0;
				for(int i=0;i<entries.size();i++) {
					String entry = entries.get(i);
					String entryValue = entryValues.get(i);
					RadioButton button = new RadioButton(popupView.getContext());
					// The id equals the button's index, which lets the layout listener find the
					// checked button with getChildAt, as long as the group had no children before.
					// 0 is a valid id, since View.NO_ID is -1.
					button.setId(buttonId);
					button.setText(entry);
					button.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 16.0f);
					button.setTextColor(Color.WHITE);
					// The button must be in the group before check(), which looks it up by id to
					// mark it checked.
					radioGroup.addView(button);
					if( entryValue.equals(currentValue) ) {
						radioGroup.check(buttonId);
					}
					buttonId++;
					button.setContentDescription(entry);
					button.setOnClickListener(new RadioOptionClickListener(entry, entryValue, preferenceKey, main_activity, callback, label));
					// Registered as keyPrefix + "_" + entryValue. For example, prefix "p" and
					// value "v" give "p_v".
					main_activity.mainUI.popupButtons.put(keyPrefix + "_" + entryValue, button);
				}
				built = true;
			}

			radioGroup.setVisibility(View.VISIBLE);

			// Once the popup has been laid out again, scroll it down to the checked option.
			android.widget.ScrollView scrollView = activity.findViewById(R.id.popup_container);
			scrollView.getViewTreeObserver().addOnGlobalLayoutListener(new android.view.ViewTreeObserver.OnGlobalLayoutListener() {
				@Override
				public void onGlobalLayout() {
					// Removed on its first call, so the scroll happens once per expansion and not
					// on every later layout.
					scrollView.getViewTreeObserver().removeOnGlobalLayoutListener(this);
					if( radioGroup.getChildCount() > 0 ) {
						int checkedId = radioGroup.getCheckedRadioButtonId();
						// getCheckedRadioButtonId returns -1 when nothing is checked. The upper
						// bound keeps getChildAt inside the group.
						if( checkedId >= 0 && checkedId < radioGroup.getChildCount() ) {
							// Scrolls down by the checked button's bottom edge within the group.
							scrollView.smoothScrollBy(0, radioGroup.getChildAt(checkedId).getBottom());
						}
					}
				}
			});
		}
		// Flipped after both branches, so the next click does the opposite.
		expanded = !expanded;
	}
}
