/*
 * On dialog dismissal, finds the last '@' in the captured email string and, if there is one,
 * passes its index to the fragment's truncateReviewText. It then copies the input field's
 * resulting text into the view model and refreshes the remaining-character count.
 */
package app.fragments.callbacks;

import android.content.DialogInterface;
import android.widget.EditText;

import com.soltator.fragments.DecimalReviewFragment;
import com.soltator.viewModels.ReviewViewModel;

import app.binding.SearchResultsBinding;
import androidx.collection.LongSparseArray;

public final class DecimalReviewDismissListener implements DialogInterface.OnDismissListener {
    public final DecimalReviewFragment fragment;
    public final String email;

    public DecimalReviewDismissListener(DecimalReviewFragment fragment, String email) {
        this.fragment = fragment;
        this.email = email;
    }

    @Override // android.content.DialogInterface.OnDismissListener
    public final void onDismiss(DialogInterface dialogInterface) {
        LongSparseArray<String> drafts = DecimalReviewFragment.drafts;
        DecimalReviewFragment decimalReviewFragment = this.fragment;
        String text = this.email;
        // 64 is '@'
        int atIndex = text.lastIndexOf(64);
        // lastIndexOf returns -1 when the string has no '@', so in that case dismissal leaves the
        // text, the view model and the counter untouched.
        if (atIndex != -1) {
            decimalReviewFragment.truncateReviewText(atIndex);
            ReviewViewModel reviewViewModel = decimalReviewFragment.viewModel;
            reviewViewModel.reviewText.postValue(((EditText) ((SearchResultsBinding) decimalReviewFragment.binding.bodyHolder).searchField).getText().toString());
            decimalReviewFragment.updateRemainingCharacters();
        }
    }
}
