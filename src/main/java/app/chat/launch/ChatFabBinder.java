/*
 * Inline widget that inflates the layout holding the chat and case buttons. bindView gives each
 * button its own click listener. When chat is enabled, it also builds the support form with a
 * ChatViewVisibility, so the chat button appears on submit and disappears when the form opens.
 * destroy does nothing.
 */
package app.chat.launch;

import android.app.Activity;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.soltator.CoreApplication;
import com.soltator.android.R;

import app.pagedetail.MarketClickListener;
import knowledge.ui.InlineWidget;

public final class ChatFabBinder implements InlineWidget {

    @Override
    public View createView(Context context, ViewGroup viewGroup) {
        return LayoutInflater.from(context).inflate(R.layout.salesforce_fab, viewGroup, false);
    }

    @Override
    public void bindView(View view) {
        View viewById = view.findViewById(R.id.salesforce_chat);
        View viewById2 = view.findViewById(R.id.salesforce_case);

        viewById.setOnClickListener(new MarketClickListener(viewById, 9));

        viewById2.setOnClickListener(new CheckoutBaseActivity(viewById2, 0));

        if (CoreApplication.instance.isChatEnabled()) {
            // The view's context is cast to Activity, so this widget must be bound inside an
            // activity. When chat is disabled, the chat button keeps the visibility its layout
            // gives it.
            SalesforceCaseHelper.buildSupportForm(null, (Activity) view.getContext(), new ChatViewVisibility(viewById));
        }
    }

    @Override
    public void destroy() {
    }
}
