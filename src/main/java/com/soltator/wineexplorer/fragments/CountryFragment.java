package com.soltator.wineexplorer.fragments;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.melraro.ui.CountryAdapter;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * One tab of the country filter: the popular or the full country list (BUNDLE_KEY_TYPE). The host
 * activity supplies the countries and their selected and disabled state.
 */
public class CountryFragment extends Fragment {

	/**
	 * The country lists, in tab order: tab 0 is the popular list.
	 */
	public enum ListType {
		POPULAR,
		ALL
	}

	/**
	 * Posted when the search query changed; the host has already refilled its filtered lists.
	 */
	public static final class QueryChangedEvent {
	}

	/**
	 * Posted when a country was selected or deselected.
	 */
	public static final class CountryToggledEvent {
		public final String countryCode;

		public CountryToggledEvent(String countryCode) {
			this.countryCode = countryCode;
		}
	}

	public CountryAdapter adapter;
	public CountryAdapter.CountryListener listener;
	public ListType type = ListType.ALL;

	@Override
	public void onAttach(Context context) {
		super.onAttach(context);
		if (!(context instanceof CountryAdapter.CountryListener)) {
			throw new ClassCastException(context.toString() + " must implement CountryAdapter.CountryListener");
		}
		listener = (CountryAdapter.CountryListener) context;
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		Bundle arguments = getArguments();
		if (arguments != null && arguments.getSerializable("BUNDLE_KEY_TYPE") != null) {
			type = (ListType) arguments.getSerializable("BUNDLE_KEY_TYPE");
		}
		RecyclerView list = new RecyclerView(inflater.getContext());
		list.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
		list.setLayoutManager(new LinearLayoutManager(inflater.getContext()));
		// The host's list is shown as it is, so refilling it in place updates this tab.
		adapter = new CountryAdapter(listener.getCountries(type), listener);
		list.setAdapter(adapter);
		return list;
	}

	@Override
	public void onStart() {
		super.onStart();
		EventBus.getDefault().register(this);
	}

	@Override
	public void onStop() {
		EventBus.getDefault().unregister(this);
		super.onStop();
	}

	@Subscribe(threadMode = ThreadMode.MAIN)
	public void onEventMainThread(QueryChangedEvent event) {
		if (adapter != null) {
			adapter.notifyDataSetChanged();
		}
	}

	/**
	 * A country toggled in the other tab shows its new state here too.
	 */
	@Subscribe(threadMode = ThreadMode.MAIN)
	public void onEventMainThread(CountryToggledEvent event) {
		if (adapter != null) {
			adapter.notifyDataSetChanged();
		}
	}
}
