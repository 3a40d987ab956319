/*
 * Renders a preface's markdown text into a single TextView row: the holder caches the view, and
 * binding clears it before passing any non-empty text to RichTextRenderer.
 */
package app.detail;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.fragment.app.FragmentManager;
import androidx.recyclerview.widget.RecyclerView;

import adventure.ui.ChapterAdapter;

import com.soltator.wine_adventure.R;
import com.soltator.wine_adventure.models.Preface;

import app.ui2.RichTextRenderer;
import app.ui2.SearchSource;

public final class PrefaceBinder extends ContentBinder {

    public PrefaceBinder(ChapterAdapter chapterAdapter, Context context, FragmentManager fragmentManager,  SearchSource searchSource) {
        super(chapterAdapter, context, fragmentManager, searchSource);
    }

    @NonNull
    @Override
    public final RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.preface_binder_item, parent, false);
        return new PrefaceViewHolder(view);
    }

    @Override
    public final void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        PrefaceViewHolder viewHolder = (PrefaceViewHolder) holder;
        // getItem must return a Preface for this position, or the cast throws.
        Preface preface = (Preface) getItem(position);
        // Cleared first so a recycled holder does not keep the previous preface when this one's
        // text is null or empty; TextUtils.isEmpty treats both cases the same.
        viewHolder.textView.setText("");
        if (!TextUtils.isEmpty(preface.text)) {
            RichTextRenderer.setMarkdownText(viewHolder.textView, preface.text);
        }
    }

    public static final class PrefaceViewHolder extends RecyclerView.ViewHolder {

        public final TextView textView;

        public PrefaceViewHolder(@NonNull View view) {
            super(view);
            textView = view.findViewById(R.id.text_view);
        }
    }
}
