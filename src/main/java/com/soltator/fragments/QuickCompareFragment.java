package com.soltator.fragments;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapShader;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.graphics.Shader;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.ItemTouchHelper;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.soltator.databasemanager.vivinomodels.QuickCompare;

import java.util.List;

import app.fragments.callbacks.QuickCompareSwipeCallback;
import app.scan.QuickCompareAdapter;
import soltator.database.DatabaseHelper;

/**
 * The strip of saved quick comparisons on the scan screen: one thumbnail per compared label and
 * a trailing empty slot (id 0) for the next one. Swiping a thumbnail away deletes that
 * comparison; the host is told how many wines are compared.
 */
public class QuickCompareFragment extends Fragment {
    /** Extra logging of the thumbnail animation when above 0. */
    public static int debugLevel = 0;
    /** How many of these strips exist at once. */
    public static int instanceCount = 0;

    /** The screen hosting the strip. */
    public interface Presenter {
        void updateWineCount(int count);

        void clearComparison();
    }

    public QuickCompareAdapter adapter;
    public RecyclerView recyclerView;
    public Presenter presenter;
    /** Whether any comparison is saved. */
    public boolean hasItems;

    /** A copy of bitmap with its corners rounded by radius pixels. */
    public static Bitmap roundCorners(Bitmap bitmap, int radius) {
        Bitmap rounded = Bitmap.createBitmap(bitmap.getWidth(), bitmap.getHeight(), Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(rounded);
        Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        paint.setShader(new BitmapShader(bitmap, Shader.TileMode.CLAMP, Shader.TileMode.CLAMP));
        canvas.drawRoundRect(new RectF(0, 0, bitmap.getWidth(), bitmap.getHeight()), radius, radius, paint);
        return rounded;
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        if (context instanceof Presenter) {
            presenter = (Presenter) context;
        }
        instanceCount++;
    }

    @Override
    public void onDetach() {
        super.onDetach();
        instanceCount--;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        recyclerView = new RecyclerView(inflater.getContext());
        recyclerView.setLayoutManager(new LinearLayoutManager(inflater.getContext(), LinearLayoutManager.HORIZONTAL, false));
        adapter = new QuickCompareAdapter(requireActivity());
        List<QuickCompare> saved = DatabaseHelper.quickCompareDao().loadAll();
        for (QuickCompare compare : saved) {
            adapter.addCompare(compare);
        }
        hasItems = !saved.isEmpty();
        // The empty slot the next scan's thumbnail flies into.
        adapter.addCompare(new QuickCompare(0L));
        recyclerView.setAdapter(adapter);
        new ItemTouchHelper(new QuickCompareSwipeCallback(this)).attachToRecyclerView(recyclerView);
        if (presenter != null) {
            presenter.updateWineCount(saved.size());
        }
        return recyclerView;
    }
}
