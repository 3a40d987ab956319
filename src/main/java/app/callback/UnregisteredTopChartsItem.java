/*
 * Renders a row that is not selectable and asks an unregistered user to register. Its "let's do
 * it" text is wired to the caller's click listener. The two text views are found once at inflation
 * and cached in the view's tag. Their strings are fetched from the application captured at
 * construction and set again on every bind.
 */
package app.callback;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.soltator.CoreApplication;

import soltator.web.app.R;

public final class UnregisteredTopChartsItem implements FeatureCallback {
    public final CoreApplication app;
    public final View.OnClickListener clickListener;

    public static final class ViewHolder {
        public TextView letsDoItButton;
        public TextView registerText;
    }

    public UnregisteredTopChartsItem(View.OnClickListener onClickListener) {
        this.clickListener = onClickListener;
        this.app = CoreApplication.instance;
    }

    @Override
    public final View getView(LayoutInflater layoutInflater, View view, ViewGroup viewGroup) {
        TextView textView;
        ViewHolder viewHolder;
        CoreApplication coreApplication;
        if (view == null) {
            view = layoutInflater.inflate(R.layout.top_lists_top_charts_for_unregistered_user_item, viewGroup, false);
            viewHolder = new ViewHolder();
            viewHolder.registerText = (TextView) view.findViewById(R.id.txtRegisterNowAndGetTheLatestTopCharts);
            viewHolder.letsDoItButton = (TextView) view.findViewById(R.id.txtLetsDoIt);
            // Attached only when inflating, so recycled views keep the listener they were first
            // given.
            viewHolder.letsDoItButton.setOnClickListener(this.clickListener);
            view.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) view.getTag();
        }
        textView = viewHolder.registerText;
        coreApplication = this.app;
        // Both texts are written on every bind, so a reused view always shows these strings.
        textView.setText(coreApplication.getString(R.string.register_now_and_get_the_latest_top_charts));
        viewHolder.letsDoItButton.setText(coreApplication.getString(R.string.letsDoIt));
        return view;
    }

    @Override
    public final int getViewType() {
        // Returns 2, which is different from the 1 and 4 of the other row types here.
        return 2;
    }

    @Override
    public final boolean isEnabled() {
        return false;
    }
}
