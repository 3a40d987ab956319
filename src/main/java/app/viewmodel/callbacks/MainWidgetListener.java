/*
 * Turns content widget events into results on MainViewModel.resultLiveData. A selected widget
 * becomes a Result.Success only when its page is "app_launch", compared ignoring case, and its
 * conditionCheck passes against the view model's settings and preferences. Every other widget, and
 * every refresh, posts an error through VisionHelpers.postError with null arguments.
 */
package app.viewmodel.callbacks;

import com.soltator.restmanager.vivinomodels.ContentWidget;
import com.soltator.viewModels.MainViewModel;

import app.checkout.VisionHelpers;
import app.ui2.ContentWidgetCallback;
import app.ui2.Result;

import com.squareup.picasso.Picasso;

@SuppressWarnings("ConstantConditions")
public class MainWidgetListener implements ContentWidgetCallback {
    public final MainViewModel viewModel;

    public MainWidgetListener(MainViewModel viewModel) {
        this.viewModel = viewModel;
    }

    @Override // app.ui2.ContentWidgetCallback
    public void onRefresh() {
        VisionHelpers.postError(null, null, viewModel.resultLiveData);
    }

    @Override // app.ui2.ContentWidgetCallback
    public void onWidgetSelected(ContentWidget widget) {
        // The page test comes first and a null page just fails it; && short-circuits, so
        // conditionCheck runs only for app_launch widgets.
        if ("app_launch".equalsIgnoreCase(widget.page) && widget.conditionCheck(viewModel.settings, viewModel.preferences)) {
            String imageUrl = widget.getImageUrl();
            // A non-empty image URL is fetched into Picasso's cache before the success result is
            // posted.
            if (imageUrl != null && !imageUrl.isEmpty()) {
                Picasso.get().load(imageUrl).fetch();
            }
            viewModel.resultLiveData.postValue(new Result.Success<>(widget));
        } else {
            VisionHelpers.postError(null, null, viewModel.resultLiveData);
        }
    }
}
