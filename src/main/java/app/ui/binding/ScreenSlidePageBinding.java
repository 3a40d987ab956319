package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.viewbinding.ViewBinding;

import soltator.web.app.R;

/**
 * One binding class for two layouts (as the shrunk app merged them): a blocked user row
 * (blocked_user_item: photo, name, unblock button), made with bind, and a subscription slide page
 * (screen_slide_page: logo, image, title, subtitle), made with inflate. The views of the other
 * layout are null.
 */
public final class ScreenSlidePageBinding implements ViewBinding {
    public final View root;
    public final ImageView userPhoto;
    public final TextView userName;
    public final Button buttonUnblock;
    public final ImageView imgLogo;
    public final ImageView img;
    public final TextView title;
    public final TextView subTitle;

    private ScreenSlidePageBinding(View root) {
        this.root = root;
        this.userPhoto = root.findViewById(R.id.user_photo);
        this.userName = root.findViewById(R.id.user_name);
        this.buttonUnblock = root.findViewById(R.id.button_unblock);
        this.imgLogo = root.findViewById(R.id.img_logo);
        this.img = root.findViewById(R.id.img);
        this.title = root.findViewById(R.id.title);
        this.subTitle = root.findViewById(R.id.sub_title);
    }

    /** Binds an inflated blocked_user_item (or screen_slide_page) view. */
    public static ScreenSlidePageBinding bind(View view) {
        return new ScreenSlidePageBinding(view);
    }

    /** Inflates screen_slide_page into parent's layout parameters. */
    public static ScreenSlidePageBinding inflate(LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
        View view = inflater.inflate(R.layout.screen_slide_page, parent, attachToParent);
        return bind(attachToParent ? parent.getChildAt(parent.getChildCount() - 1) : view);
    }

    @Override
    public View getRoot() {
        return root;
    }
}
