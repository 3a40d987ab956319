/*
 * Renders a default section's text as markdown in one TextView after removing dash rule markers; a
 * section with null text leaves the view empty.
 */
package app.detail;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.fragment.app.FragmentManager;
import androidx.recyclerview.widget.RecyclerView;

import adventure.ui.ChapterAdapter;

import com.soltator.wine_adventure.R;

import app.ui2.RichTextRenderer;
import app.ui2.SearchSource;

public final class SimpleContentBinder extends ContentBinder {

    public SimpleContentBinder(ChapterAdapter chapterAdapter, Context context, FragmentManager fragmentManager,  SearchSource searchSource) {
        super(chapterAdapter, context, fragmentManager, searchSource);
    }

    @NonNull
    @Override
    public final RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.simple_content_binder_item, parent, false);
        return new SimpleContentViewHolder(view);
    }

    @Override
    public final void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        SimpleContentViewHolder viewHolder = (SimpleContentViewHolder) holder;
        com.soltator.models.Default sectionThing = (com.soltator.models.Default) getItem(position);

        // Dash rule markers are stripped before the text is rendered
        if (sectionThing.text != null) {
            // replaceAll takes regexes, but hyphens and spaces are literal here. The spaced form
            // is removed first, and "a---b" becomes "ab" while "----" becomes "-", since only the
            // first three dashes match.
            String text = sectionThing.text.replaceAll("- - -", "").replaceAll("---", "");
            RichTextRenderer.setMarkdownText(viewHolder.textView, text);
        } else {
            // Setting null clears whatever a recycled holder last showed.
            viewHolder.textView.setText(null);
        }
    }

    public static final class SimpleContentViewHolder extends RecyclerView.ViewHolder {

        public final TextView textView;

        public SimpleContentViewHolder(@NonNull View view) {
            super(view);
            // The text view uses the platform id android.R.id.text1, so the layout must declare
            // that id rather than an app id.
            textView = view.findViewById(android.R.id.text1);
        }
    }
}
