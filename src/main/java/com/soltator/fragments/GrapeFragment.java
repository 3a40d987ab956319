/*
 * Shows a list of grapes, popular or all as chosen by the type argument, with data and click
 * handling from the host activity, which must implement
 * GrapeSectionAdapter.GrapeSelectionListener. onCreate captures that listener and the type, and
 * onCreateView builds the adapter from the listener's filtered grapes. A click forwards the grape
 * to the listener and redraws the rows. Between onStart and onStop the fragment is on the default
 * EventBus: a ReloadEvent rebuilds the adapter with freshly filtered grapes, while a
 * DataChangedEvent only redraws the existing rows.
 */
package com.soltator.fragments;

import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;

import app.adapters.GrapeSectionAdapter;

import com.soltator.databasemanager.vivinomodels.Grape;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import soltator.web.app.R;

public class GrapeFragment extends BaseFragment {
    public enum GrapeListType {
        POPULAR,
        ALL
    }

    public static final class ReloadEvent {

    }

    public static final class DataChangedEvent {

    }

    public GrapeSectionAdapter.GrapeSelectionListener callback;
    public ListView listView;
    public GrapeListType type;

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        try {
            // A host that is not a listener is only logged; callback then stays null and no
            // adapter is ever set on the list.
            callback = (GrapeSectionAdapter.GrapeSelectionListener) getActivity();
        } catch (Exception e) {
            Log.e("GrapeFragment", "Exception", e);
        }

        Bundle arguments = getArguments();
        // The arguments must carry a GrapeListType under BUNDLE_KEY_TYPE, and it selects which
        // grapes getFilteredGrapes returns.
        type = (GrapeListType) arguments.getSerializable("BUNDLE_KEY_TYPE");
    }

    @Override
    public final View onCreateView(final LayoutInflater inflater, final ViewGroup container, final Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.grapes_list, container, false);
        listView = view.findViewById(R.id.listView);
        listView.setNestedScrollingEnabled(true);

        if (callback != null) {
            listView.setAdapter(new GrapeSectionAdapter(getActivity(), callback.getFilteredGrapes(type), callback));
        }

        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public final void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                Grape grape = (Grape) parent.getItemAtPosition(position);

                callback.onGrapeClicked(grape);
                ((GrapeSectionAdapter) listView.getAdapter()).notifyDataSetChanged();
            }
        });

        return view;
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(ReloadEvent event){
        if(listView != null && callback != null){
            listView.setAdapter(new GrapeSectionAdapter(getActivity(), callback.getFilteredGrapes(type), callback));
        }
    }

    @Override
    public final void onStart() {
        super.onStart();
        EventBus.getDefault().register(this);
    }

    @Override
    public final void onStop() {
        EventBus.getDefault().unregister(this);
        super.onStop();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(DataChangedEvent event){
        if(listView != null){
            ((GrapeSectionAdapter) listView.getAdapter()).notifyDataSetChanged();
        }
    }
}
