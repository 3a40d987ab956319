/*
 * Binds one card that shows a deal's editor's note (offer title, markdown note text and a list of
 * selling points) together with the expert's name and profile image. Two AtomicBoolean flags are
 * set to true whenever a holder is created and cleared by the first bind, so each section is
 * filled once per new holder and later binds leave its views as they are. checkoutPrice must be
 * set before that first bind, while countryManager may be null, in which case the expert section
 * is left empty. expandNote opens the full note on its own screen.
 */
package app.minelor;

import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;

import app.adapters.StableIdListAdapter;

import com.soltator.databasemanager.othermodels.Deal;
import com.soltator.databasemanager.othermodels.PromoPageInformation;
import com.soltator.databasemanager.vivinomodels.User;
import com.soltator.jsonModels.CountryManager;
import com.soltator.restmanager.vivinomodels.CheckoutPriceBackend;
import com.soltator.views.PicassoHelper;

import java.util.List;
import java.util.concurrent.atomic.AtomicBoolean;

import soltator.web.app.R;

import com.squareup.picasso.Picasso;

import app.ui2.RichTextRenderer;

public final class ExpertNoteBinder extends ConditionalAdapter {
    public final FragmentActivity activity;
    /**
     * Guards the note section; onCreateViewHolder sets it back to true so a fresh holder gets
     * filled.
     */
    public final AtomicBoolean editorNoteBound;
    /**
     * Guards the expert name and image section in the same way as editorNoteBound guards the note.
     */
    public final AtomicBoolean expertBound;
    public CheckoutPriceBackend checkoutPrice;
    public CountryManager countryManager;

    public ExpertNoteBinder(FragmentActivity activity, StableIdListAdapter listAdapter) {
        super(listAdapter);
        this.activity = activity;
        // Both flags start true, and onCreateViewHolder sets them to true again for every new
        // holder.
        this.editorNoteBound = new AtomicBoolean(true);
        this.expertBound = new AtomicBoolean(true);
    }

    @Override
    public final RecyclerView.ViewHolder onCreateViewHolder(ViewGroup viewGroup) {
        EditorNoteHolder editorNoteHolder = new EditorNoteHolder(com.mixpanel.android.mpmetrics.SharedHelpers.inflate(viewGroup, R.layout.editor_note, viewGroup, false));
        this.editorNoteBound.set(true);
        this.expertBound.set(true);
        return editorNoteHolder;
    }

    @Override
    public final void onBindViewHolder(RecyclerView.ViewHolder viewHolder, int position) {
        EditorNoteHolder editorNoteHolder = (EditorNoteHolder) viewHolder;
        // getAndSet(false) reads and clears the flag in one step: it returns true only on the
        // first bind after a holder is created, so rebinding that holder does not rebuild the note
        // or add the selling points again.
        if (this.editorNoteBound.getAndSet(false)) {
            TextView textView = (TextView) editorNoteHolder.itemView.findViewById(R.id.offer_title);
            TextView textView2 = (TextView) editorNoteHolder.itemView.findViewById(R.id.editor_note);
            LinearLayout linearLayout = (LinearLayout) editorNoteHolder.itemView.findViewById(R.id.read_more_container);
            TextView textView3 = (TextView) editorNoteHolder.itemView.findViewById(R.id.read_more);
            LinearLayout linearLayout2 = (LinearLayout) editorNoteHolder.itemView.findViewById(R.id.selling_points_container);
            // Removes selling point rows left from an earlier fill, so a reset flag cannot leave
            // the list doubled.
            linearLayout2.removeAllViews();
            // The read-more link starts hidden.
            textView3.setVisibility(View.GONE);
            Deal deal = this.checkoutPrice.deal;
            if (deal != null) {
                PromoPageInformation promoPageInformation = deal.promo_page_information;
                // The title, note and selling points are only set when the note text is non-empty;
                // with a null or empty note these views keep whatever the layout gave them.
                if (promoPageInformation != null && !TextUtils.isEmpty(promoPageInformation.editors_note)) {
                    textView.setText(this.checkoutPrice.deal.promo_page_information.offer_title);
                    RichTextRenderer.setMarkdownText(textView2, this.checkoutPrice.deal.promo_page_information.editors_note);
                    // The listener receives the note view, the read-more container and the link,
                    // and runs after layout, when the rendered markdown has its final size.
                    textView2.getViewTreeObserver().addOnGlobalLayoutListener(new ExpandTextListener(this, textView2, linearLayout, textView3));
                    List<String> list = this.checkoutPrice.deal.promo_page_information.selling_points;
                    if (list != null) {
                        for (String str : list) {
                            // Inflated against the container with attachToRoot false so it gets
                            // that parent's layout params, then added explicitly below.
                            View inflate = LayoutInflater.from(this.activity).inflate(R.layout.selling_point_item_view, linearLayout2, false);
                            ((TextView) inflate.findViewById(R.id.description)).setText(str);
                            linearLayout2.addView(inflate);
                        }
                    }
                }
            }
        }
        if (this.expertBound.getAndSet(false)) {
            TextView textView4 = (TextView) editorNoteHolder.itemView.findViewById(R.id.expert_name);
            ImageView imageView = (ImageView) editorNoteHolder.itemView.findViewById(R.id.expert_image);
            CountryManager countryManager2 = this.countryManager;
            if (countryManager2 != null) {
                User user = countryManager2.user;
                // A manager without a user shows an empty name rather than leaving the old text.
                textView4.setText(user != null ? user.getAlias() : "");
                Picasso picasso = Picasso.get();
                CountryManager countryManager3 = this.countryManager;
                // The chain yields null as soon as any link (manager, user, image or variations)
                // is missing, otherwise the large variation.
                com.squareup.picasso.RequestCreator requestCreator = picasso.load((countryManager3 == null || countryManager3.user == null || countryManager3.user.image == null || countryManager3.user.image.variations == null) ? null : countryManager3.user.image.variations.large);
                requestCreator.transform(PicassoHelper.profileImageTransformation);
                requestCreator.fit();
                requestCreator.centerCrop();
                // The two transformations run in the order they were added, so the bordered one is
                // applied last.
                requestCreator.transform(PicassoHelper.borderedProfileImageTransformation);
                requestCreator.into(imageView, null);
            }
        }
    }

    /** Opens the whole editor's note (its offer's title and note) on its own screen. */
    public final void expandNote() {
        // Reads the deal and its promo page information without checks, so call this only when
        // both are set, as they are whenever a note was shown.
        PromoPageInformation note = this.checkoutPrice.deal.promo_page_information;
        // The extra keys must match the ones the receiving activity reads.
        activity.startActivity(new android.content.Intent(activity, com.soltator.activities.EditorNoteActivity.class)
                .putExtra("arg_offer_title", note.offer_title).putExtra("arg_note", note.editors_note));
    }

    /**
     * Holds no view references; the binder looks up each view by id while filling.
     */
    public static final class EditorNoteHolder extends RecyclerView.ViewHolder {
        public EditorNoteHolder(View view) {
            super(view);
        }
    }
}
