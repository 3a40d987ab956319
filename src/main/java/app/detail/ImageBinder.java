/*
 * Binds a markdown image band into a list row by loading the image node's destination with
 * Picasso. While the image loads, a placeholder view can be sized to the expected aspect ratio.
 * onCreateViewHolder inflates the row, and ViewHolder caches its four views. onBindViewHolder
 * sizes or hides the placeholder, starts the load with a callback that holds this binder and the
 * holder, and then decides whether the image also acts as a video link. hideLoading hides both
 * placeholder views and is the one place that does so.
 */
package app.detail;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.URLUtil;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.fragment.app.FragmentManager;
import androidx.recyclerview.widget.RecyclerView;

import adventure.ui.ChapterAdapter;

import com.soltator.wine_adventure.R;
import com.soltator.wine_adventure.models.ImageBand;

import java.util.regex.Pattern;

import app.pagedetail.ItemClickHandler;

import app.ui2.RichTextRenderer;
import app.ui2.SearchSource;

import com.squareup.picasso.Picasso;

public final class ImageBinder extends ContentBinder {

    static final Pattern SIZE_PATTERN = Pattern.compile("(\\d+)x(\\d+).(.*)");

    public ImageBinder(ChapterAdapter chapterAdapter, Context context, FragmentManager fragmentManager,  SearchSource searchSource) {
        super(chapterAdapter, context, fragmentManager, searchSource);
    }

    @NonNull
    @Override
    public final RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.image_binder_item, parent, false);
        return new ViewHolder(view);
    }

    @Override
    public final void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        ViewHolder viewHolder = (ViewHolder) holder;
        // getItem must return an ImageBand whose node is a commonmark Image, or the casts here and
        // below throw ClassCastException.
        ImageBand imageBand = (ImageBand) getItem(position);

        String uri = ((org.commonmark.node.Image) imageBand.node).getDestination();
        // When parseSize returns null the placeholder is hidden rather than sized.
        androidx.core.util.Pair<Integer, Integer> size = RichTextRenderer.parseSize(uri);
        if (size != null) {
            ViewGroup.LayoutParams layoutParams =  viewHolder.loadingView.getLayoutParams();
            float imageViewWidth = viewHolder.imageView.getWidth();
            // getWidth is 0 before the first layout pass, as on a freshly created holder, so the
            // screen width is used instead.
            if (imageViewWidth <= 0) {
                imageViewWidth = viewHolder.itemView.getContext().getResources().getDisplayMetrics().widthPixels;
            }
            // Height is second / first times the image view's current width (the screen width while
            // it has none yet), e.g. 480 / 640 at width 1080 gives 0.75 × 1080 = 810 px.
            layoutParams.height = (int) (((float) size.second.intValue() / (float) size.first.intValue()) * imageViewWidth);

            viewHolder.loadingView.setLayoutParams(layoutParams);
            viewHolder.loadingView.setVisibility(View.VISIBLE);
            viewHolder.progressBar.setVisibility(View.VISIBLE);
        } else {
            hideLoading(viewHolder);
        }

        Picasso.get().load(uri).into(viewHolder.imageView, new AdventureCallback(this, viewHolder));

        // A child text of the form "vid <url>" turns the image into a video link
        org.commonmark.node.Node child = imageBand.node.getFirstChild();
        boolean isVideo = child instanceof org.commonmark.node.Text;
        // The click listener and play button are reset on every bind, because a recycled holder
        // may still carry a previous row's video link.
        viewHolder.imageView.setOnClickListener(null);
        viewHolder.playButton.setVisibility(View.GONE);
        if (isVideo) {
            org.commonmark.node.Text videoNode = (org.commonmark.node.Text) child;
            if (!TextUtils.isEmpty(videoNode.getLiteral()) && videoNode.getLiteral().startsWith("vid ")) {
                // startsWith has just confirmed the prefix, so replaceFirst removes exactly that
                // leading "vid ", e.g. "vid x" leaves "x".
                String videoUrl = videoNode.getLiteral().replaceFirst("vid ", "");
                // Text that fails URLUtil.isValidUrl leaves the row as a plain image, with no
                // listener and no play button.
                if (URLUtil.isValidUrl(videoUrl)) {
                    viewHolder.imageView.setOnClickListener(new ItemClickHandler(2, this, videoUrl));
                    viewHolder.playButton.setVisibility(View.VISIBLE);
                }
            }
        }
    }

    /**
     * Static, so it needs only a holder and not a binder instance.
     */
    public static void hideLoading(ViewHolder viewHolder) {
        viewHolder.loadingView.setVisibility(View.GONE);
        viewHolder.progressBar.setVisibility(View.GONE);
    }

    public static final class ViewHolder extends RecyclerView.ViewHolder {

        public final ImageView imageView;
        public final ImageView playButton;
        public final View loadingView;
        public final View progressBar;

        public ViewHolder(@NonNull View view) {
            super(view);
            imageView = view.findViewById(R.id.image_view);
            playButton = view.findViewById(R.id.play);
            loadingView = view.findViewById(R.id.loading_view);
            progressBar = view.findViewById(R.id.progress_bar);
        }
    }
}
