/*
 * Shows a horizontally paged image carousel inside a list row. Each SlideshowViewHolder gets its
 * own SlideAdapter, page indicator and snap helper once, at creation; binding only swaps the
 * adapter's URL list and refreshes it. SlideAdapter inflates one slide per URL, and each slide
 * loads its image with Picasso, scaled to fit inside the view.
 */
package app.detail;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.fragment.app.FragmentManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.PagerSnapHelper;

import adventure.ui.ChapterAdapter;

import com.soltator.models.Slideshow;
import com.soltator.wine_adventure.R;

import java.util.ArrayList;
import java.util.List;
import java.util.regex.Pattern;

import ru.tinkoff.scrollingpagerindicator.RecyclerViewAttacher;
import ru.tinkoff.scrollingpagerindicator.ScrollingPagerIndicator;

import app.ui2.SearchSource;

import com.squareup.picasso.Picasso;
import com.squareup.picasso.RequestCreator;

public final class SlideshowBinder extends ContentBinder {

    static final Pattern SIZE_PATTERN = Pattern.compile("(\\d+)x(\\d+).(.*)");

    public SlideshowBinder(ChapterAdapter chapterAdapter, Context context, FragmentManager fragmentManager,  SearchSource searchSource) {
        super(chapterAdapter, context, fragmentManager, searchSource);
    }

    @NonNull
    @Override
    public final RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.slideshow_binder_item, parent, false);
        SlideshowViewHolder slideshowViewHolder = new SlideshowViewHolder(view);
        RecyclerView imageRecycler = slideshowViewHolder.imagesRecycler;
        // The adapter is set before the indicator is attached, because the RecyclerViewAttacher
        // reads the pager's adapter when it attaches.
        SlideAdapter slideAdapter = new SlideAdapter();
        imageRecycler.setAdapter(slideAdapter);
        ScrollingPagerIndicator scrollingPagerIndicator = slideshowViewHolder.indicator;
        RecyclerViewAttacher cb = new RecyclerViewAttacher();
        scrollingPagerIndicator.attachToPager(imageRecycler, cb);
        // PagerSnapHelper makes each fling settle on a single slide, which lines up with the
        // indicator's pages.
        new PagerSnapHelper().attachToRecyclerView(imageRecycler);
        return slideshowViewHolder;
    }

    @Override
    public final void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        SlideshowViewHolder viewHolder = (SlideshowViewHolder) holder;
        Slideshow slideshow = (Slideshow) getItem(position);
        // The holder's adapter is reused rather than replaced, so the indicator and snap helper
        // wired at creation stay attached.
        SlideAdapter adapter = (SlideAdapter) viewHolder.imagesRecycler.getAdapter();
        List<String> list = slideshow.images;
        ArrayList<String> items = adapter.items;
        items.clear();
        // addAll throws NullPointerException if images is null, so a slideshow needs a list,
        // though an empty one simply shows no slides.
        items.addAll(list);
        // notifyDataSetChanged redraws every slide, since the old and new lists are not compared.
        adapter.notifyDataSetChanged();
    }

    public static final class SlideAdapter extends RecyclerView.Adapter {
        /**
         * Owned by the adapter but filled by the outer binder's onBindViewHolder.
         */
        public final ArrayList<String> items = new ArrayList<>();

        @Override
        public final int getItemCount() {
            return items.size();
        }

        @Override
        public final RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.slideshow_item, parent, false);
            return new SlideItemViewHolder(view);
        }

        @Override
        public final void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
            SlideItemViewHolder viewHolder = (SlideItemViewHolder) holder;
            String s = (String) items.get(position);
            RequestCreator request = Picasso.get().load(s);
            request.fit();
            // fit waits for the measured view size, and centerInside scales the image so it shows
            // whole within that size.
            request.centerInside();
            request.into(viewHolder.imageView, null);
        }
    }

    public static final class SlideItemViewHolder extends RecyclerView.ViewHolder {
        public final ImageView imageView;

        public SlideItemViewHolder(@NonNull View view) {
            super(view);
            imageView = view.findViewById(R.id.image);
        }
    }


    public static final class SlideshowViewHolder extends RecyclerView.ViewHolder {

        public final RecyclerView imagesRecycler;
        public final ScrollingPagerIndicator indicator;

        public SlideshowViewHolder(@NonNull View view) {
            super(view);
            imagesRecycler = view.findViewById(R.id.images);
            indicator = view.findViewById(R.id.indicator);
        }
    }
}
