package app.binding3;

import android.view.View;

import androidx.viewbinding.ViewBinding;

/**
 * Binding of a wine page's content as VintageViewBinder reads it: the root (which holds the
 * floating action menu), the scrolling content layout and the sold-out card.
 */
public final class VintageBinding implements ViewBinding {
    public final View root;
    public final View contentLayout;
    public final SoldOutBinding soldOutView;
    /** The footers offering similar wines; set once inflated, null while the page has none. */
    public com.soltator.views.databinding.AlternativeWineCtaFooterBinding ctaFooter;
    public com.soltator.views.databinding.AlternativeWineTextFooterBottomSheetBinding textFooter;

    public VintageBinding(View root, View contentLayout, SoldOutBinding soldOutView) {
        this.root = root;
        this.contentLayout = contentLayout;
        this.soldOutView = soldOutView;
    }

    @Override
    public View getRoot() {
        return root;
    }

    /** The card shown when the wine can't be bought: its progress, icon and message. */
    public static final class SoldOutBinding implements ViewBinding {
        public final View root;
        public final View progressBar;
        public final View indicatorIcon;
        public final View messageText;

        public SoldOutBinding(View root, View progressBar, View indicatorIcon, View messageText) {
            this.root = root;
            this.progressBar = progressBar;
            this.indicatorIcon = indicatorIcon;
            this.messageText = messageText;
        }

        @Override
        public View getRoot() {
            return root;
        }
    }
}
