/*
 * Shows the empty order-history layout, whose browse button opens the main activity by class name
 * with a show_tab extra of 1.
 */
package com.soltator.elbevik;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;

public class OrderHistoryEmptyFragment extends Fragment {

    @Override
    public final View onCreateView(final LayoutInflater inflater, final ViewGroup container, final Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_order_history_empty, container, false);
        View browseMarketButton = view.findViewById(R.id.browse_market);
        browseMarketButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public final void onClick(View v) {
                // The activity is named by a class-name string, so renaming it fails only at
                // runtime; getActivity() must be non-null when the button is clicked.
                Intent mainActivity = new Intent();
                mainActivity.setClassName(getActivity(), "com.soltator.activities.MainActivity");
                mainActivity.putExtra("show_tab", 1);
                getActivity().startActivity(mainActivity);
            }
        });
        return view;
    }
}
