/*
 * Base list fragment that inflates the fragment_list layout and lays out its RecyclerView as a
 * single column or as a grid, depending on the "column-count" argument. Subclasses call
 * super.onCreateView first, then may replace the adapter it created.
 */
package com.soltator.usercorrections.fragments;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.soltator.usercorrections.R;

import app.viewmodels.BaseVintageAdapter;

public class VintageBoxFragment extends Fragment {
    /**
     * Stays 2 when the fragment has no arguments. With arguments that lack the key, getInt returns
     * 0, which selects the linear layout.
     */
    public int columnCount = 2;
    public BaseVintageAdapter adapter;

    public VintageBoxFragment() {
    }

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getArguments() != null) {
            this.columnCount = getArguments().getInt("column-count");
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_list, container, false);
        RecyclerView recyclerView = view.findViewById(R.id.list);
        Context context = view.getContext();
        int colCount = this.columnCount;
        // A count of 0 or 1 gives a vertical list with the adapter flag false. Any higher count,
        // for example 3, gives a 3-column grid with the flag true.
        if (colCount <= 1) {
            recyclerView.setLayoutManager(new LinearLayoutManager(context));
            this.adapter = new BaseVintageAdapter((AppCompatActivity) getActivity(), false);
            recyclerView.setAdapter(adapter);
        } else {
            recyclerView.setLayoutManager(new GridLayoutManager(context, colCount));
            this.adapter = new BaseVintageAdapter((AppCompatActivity) getActivity(), true);
            recyclerView.setAdapter(adapter);
        }
        return view;
    }
}
