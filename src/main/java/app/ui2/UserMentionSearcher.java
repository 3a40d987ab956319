/*
 * Drives @-mention suggestions in a text field. runSearch takes the text from the last @ before
 * the cursor up to the cursor. If that text is not yet a finished mention and has at most three
 * words, it is sent as a search over a web socket created on first use, and answers arrive through
 * SearchResultCallback. insertMention replaces the same @-fragment with the chosen user's encoded
 * mention and re-highlights mentions, and dismissPopup closes the suggestion list.
 */
package app.ui2;

import android.os.Handler;
import android.os.Looper;
import android.text.Editable;
import android.view.View;
import android.widget.EditText;

import androidx.appcompat.widget.ListPopupWindow;
import androidx.fragment.app.FragmentActivity;

import app.adapters.MentionUserAdapter;
import network2.ApiClient;
import network2.WebSocketSearchApi;

import com.soltator.fragments.DecimalReviewFragment;
import com.soltator.jsonModels.BasicUser;
import com.soltator.jsonModels.WebSocketSearchRequest;
import com.soltator.jsonModels.WebSocketSearchRequestPayload;
import com.soltator.views.UserNameClickableSpan;

import java.util.ArrayList;
import java.util.List;

public final class UserMentionSearcher {

    /**
     * Shared main-thread handler used for the delayed resend.
     */
    public static final Handler mainHandler = new Handler(Looper.getMainLooper());
    public final FragmentActivity activity;
    public final View anchorView;
    public final EditText editText;
    public final MentionTextHelper.MentionPopupListener listener;
    public final List<Long> userIds;
    public final MentionListener mentionListener;
    /**
     * True while the 1.5-second resend is pending; searches made during that time are sent once
     * only.
     */
    public boolean requestScheduled = false;
    public MentionUserAdapter suggestionAdapter;
    public WebSocketSearchApi searchClient;
    public ListPopupWindow popup;
    /**
     * The latest fragment searched for; the delayed resend compares against it to skip outdated
     * queries.
     */
    public String lastQuery;
    public boolean searchActive;
    public int retryCount;

    public UserMentionSearcher(FragmentActivity activity, View anchorView, EditText editText, MentionTextHelper.MentionPopupListener listener, ArrayList<Long> userIds, DecimalReviewFragment.MentionSearchListener mentionListener) {
        this.activity = activity;
        this.anchorView = anchorView;
        this.editText = editText;
        this.listener = listener;
        this.userIds = userIds;
        this.mentionListener = mentionListener;
    }

    public void runSearch(FragmentActivity activity) {
        Editable input = editText.getText();

        int index = editText.getSelectionStart();

        String lastSplitWords;
        try {
            try {
                // Only text before the cursor counts, so an @ after the cursor is ignored; any
                // exception here is swallowed and the run just ends with the popup dismissal.
                String contentText = input.subSequence(0, index).toString();
                int lastStartIndex = contentText.lastIndexOf("@");
                if (lastStartIndex != -1) {
                    UserNameClickableSpan[] span = null;
                    try {
                        span = input.getSpans(lastStartIndex, index, UserNameClickableSpan.class);
                    } catch (Exception e) {
                    }
                    // A UserNameClickableSpan in the range means the @ already belongs to an
                    // inserted mention, so no search is made.
                    if (span == null || span.length == 0) {
                        lastSplitWords = contentText.substring(lastStartIndex, index);
                        // Example: for "hi @an" with the cursor at the end the query is "@an", @
                        // included; a fragment of four words such as "@a b c d" is not searched.
                        if (!lastSplitWords.matches(MentionTextHelper.mentionPattern.pattern()) && lastSplitWords.split("\\s+").length <= 3) {
                            WebSocketSearchRequest request = new WebSocketSearchRequest();
                            request.id = "1";
                            WebSocketSearchRequestPayload payload = new WebSocketSearchRequestPayload();
                            request.payload = payload;
                            payload.search = lastSplitWords;
                            lastQuery = lastSplitWords;
                            // Only the first page of ten results is requested.
                            payload.limit = 10;
                            payload.offset = 0;
                            if (!requestScheduled) {
                                getSearchClient(activity).sendSearchRequest(request);
                                requestScheduled = true;
                                mainHandler.postDelayed(() -> {
                                    // A socket opened just now may have dropped the first send:
                                    // the query goes again unless the user typed on meanwhile.
                                    requestScheduled = false;
                                    if (request.payload.search.equals(lastQuery)) {
                                        getSearchClient(activity).sendSearchRequest(request);
                                    }
                                }, 1500L);
                            } else {
                                getSearchClient(activity).sendSearchRequest(request);
                            }

                            if (mentionListener != null) {
                                DecimalReviewFragment.MentionSearchListener listener = (DecimalReviewFragment.MentionSearchListener) mentionListener;
                                if (listener.fragment.isAdded()) {
                                    listener.fragment.mentionsFragment.setExpanded(true);
                                }
                            }
                        }
                    }

                }
            } catch (Exception e) {
            }

        } catch (Exception e) {
        }
        // The popup is closed after every run, whether or not a search went out.
        dismissPopup();
    }

    public WebSocketSearchApi getSearchClient(androidx.lifecycle.LifecycleOwner lifecycleOwner) {
        if (searchClient == null) {
            // The client is built with the id list passed to the constructor and tied to the first
            // caller's lifecycle owner; later calls reuse it whatever owner they pass.
            searchClient = ApiClient.getInstance().createSearchApi(userIds, lifecycleOwner);
            // The answers are observed off the main thread and handed to the popup.
            new Thread(() -> searchClient.fetchSearch().start(new SearchResultCallback(this))).start();
        }
        return searchClient;
    }

    /**
     * If user selects a user from the suggestion list we should insert it
     * to the editor text
     *
     * @param searchUser user to be inserted
     */
    public void insertMention(BasicUser searchUser) {

        // The listener gets onStateChanged(false) before the text is edited, then
        // onStateChanged(true) and onDismiss3 after highlighting.
        listener.onStateChanged(false);
        MentionTextHelper mentionTextHelper = MentionTextHelper.getInstance();
        long userId = searchUser.id;
        String alias = searchUser.alias;
        Editable text = editText.getText();
        CharSequence currentText = editText.getText();
        int selectionStart = editText.getSelectionStart();
        try {
            String beforeCursor = currentText.subSequence(0, selectionStart).toString();
            int lastIndexOf = beforeCursor.lastIndexOf("@");
            // The same three-word limit as in the search applies, so the replaced fragment matches
            // the one searched. Example: user 42 with alias Ann turns "@an" into "@[1|42|Ann]".
            if (lastIndexOf != -1 && beforeCursor.substring(lastIndexOf, selectionStart).split("\\s+").length <= 3) {
                text.replace(lastIndexOf, selectionStart, "@[1|" + userId + "|" + alias + "]");
            }
        } catch (Exception e) {
        }
        // Highlighting runs even when nothing was replaced.
        MentionTextHelper.getInstance().highlightMentions(editText.getContext(), text);
        listener.onStateChanged(true);
        listener.onDismiss3();
    }

    public void dismissPopup() {
        ListPopupWindow currentPopup = popup;
        if (currentPopup != null) {
            currentPopup.dismiss();
            // The adapter is detached after dismissing, while the popup field itself is kept.
            popup.setAdapter(null);
        }
    }

    public interface MentionListener {
    }
}
