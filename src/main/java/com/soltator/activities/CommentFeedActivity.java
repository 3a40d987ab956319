package com.soltator.activities;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.Toast;

import androidx.core.widget.ContentLoadingProgressBar;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.work.Data;
import androidx.work.OneTimeWorkRequest;
import androidx.work.WorkManager;

import com.soltator.CoreApplication;
import com.soltator.jsonModels.ActivityItem;
import com.soltator.restmanager.jsonModels.CommentBasic;
import com.soltator.views.PicassoHelper;
import com.soltator.workers.DeleteActivityCommentWorker;

import activityfeed.CommentAdapter;
import app.adapters.ActivityFeedAdapter2;
import app.analytics.AnalyticsTracker;
import app.analytics.TrackerProvider;
import app.dispatch4.CallbackDispatcher;
import app.dispatch6.MultiTypeCallback;
import app.ui.CommentsLoadCallback;
import app.ui.LikesResponseCallback;
import app.ui2.DialogHelper;
import app.ui2.GuestRegistrationGate;
import app.ui2.MentionTextHelper;
import network2.ApiClient;
import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;
import soltator.web.app.R;

/**
 * The comments of one feed activity (a review, a story...): the activity itself on top, its likes,
 * then its comments page by page, with an input at the bottom to post a new comment, reply to one
 * or edit one's own. Started with the "activity_id" extra (and optionally "total_likes").
 */
public class CommentFeedActivity extends BaseFragmentActivity implements CommentAdapter.CommentCallback, PicassoHelper.BlurCallback {
    /** The longest comment the input takes. */
    public static final int MAX_COMMENT_LENGTH = 512;

    public long activityId;
    public int totalLikes;
    public ActivityItem activityItem;
    public ActivityFeedAdapter2 feedAdapter;
    public AnalyticsTracker analyticsTracker;

    public RecyclerView contentView;
    public ProgressBar progressView;
    public ContentLoadingProgressBar loadingIndicator;
    public EditText commentInput;

    /** The own comment being edited; null while the input writes a new comment. */
    public CommentBasic editingComment;

    public int offset = 0;
    public final int pageSize = 20;
    public boolean allLoaded = false;
    public boolean loading = false;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        analyticsTracker = app.util.ViewFinder.getEntryPoint(this, TrackerProvider.class).getTracker();
        activityId = getIntent().getLongExtra("activity_id", 0L);
        totalLikes = getIntent().getIntExtra("total_likes", 0);
        setContentView(buildViews());
        progressView.setVisibility(View.VISIBLE);
        contentView.setVisibility(View.GONE);
        loadActivity();
    }

    private View buildViews() {
        LinearLayout root = new LinearLayout(this);
        root.setOrientation(LinearLayout.VERTICAL);

        FrameLayout body = new FrameLayout(this);
        contentView = new RecyclerView(this);
        LinearLayoutManager layoutManager = new LinearLayoutManager(this);
        contentView.setLayoutManager(layoutManager);
        contentView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                // The next page is asked for when the last row comes into view.
                if (dy > 0 && layoutManager.findLastVisibleItemPosition() >= layoutManager.getItemCount() - 1) {
                    loadComments();
                }
            }
        });
        body.addView(contentView, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        progressView = new ProgressBar(this);
        FrameLayout.LayoutParams center = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        center.gravity = android.view.Gravity.CENTER;
        body.addView(progressView, center);
        root.addView(body, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 0, 1f));

        loadingIndicator = new ContentLoadingProgressBar(this, null);
        loadingIndicator.setIndeterminate(true);
        loadingIndicator.hide();
        root.addView(loadingIndicator, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));

        LinearLayout inputRow = new LinearLayout(this);
        inputRow.setOrientation(LinearLayout.HORIZONTAL);
        Button mentionButton = new Button(this);
        mentionButton.setText("@");
        // Guests confirm their e-mail first; then "@" goes into the input (dispatch6 kind).
        mentionButton.setOnClickListener(v -> GuestRegistrationGate.ensureVerified(this, new app.dispatch6.CallbackDispatcher(this, 0)));
        inputRow.addView(mentionButton);
        commentInput = new EditText(this);
        commentInput.setHint(R.string.add_comment);
        inputRow.addView(commentInput, new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1f));
        ImageButton sendButton = new ImageButton(this);
        sendButton.setImageResource(android.R.drawable.ic_menu_send);
        sendButton.setContentDescription(getString(R.string.send));
        // Posts the input, or saves the edited comment (CallbackDispatcher kind 13).
        sendButton.setOnClickListener(v -> GuestRegistrationGate.ensureVerified(this, new CallbackDispatcher(this, 13)));
        inputRow.addView(sendButton);
        root.addView(inputRow, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        return root;
    }

    /** Loads the feed activity, then its likes and first page of comments. */
    public void loadActivity() {
        ApiClient.getApi().getActivityDetail(activityId).enqueue(new Callback<ActivityItem>() {
            @Override
            public void onResponse(Call<ActivityItem> call, Response<ActivityItem> response) {
                if (isFinishing()) {
                    return;
                }
                if (!response.isSuccessful() || response.body() == null) {
                    showErrorResponse(CommentFeedActivity.this, response);
                    return;
                }
                activityItem = response.body();
                feedAdapter = new ActivityFeedAdapter2(CommentFeedActivity.this, activityItem, new MultiTypeCallback(CommentFeedActivity.this, 0), CommentFeedActivity.this, false);
                contentView.setAdapter(feedAdapter);
                // The content shows once the activity is bound (app.callbacks.CallbackDispatcher kind 17).
                new app.callbacks.CallbackDispatcher(CommentFeedActivity.this, 17).onSuccess();
                ApiClient.getApi().getActivityLikes(activityId, 0, Math.max(totalLikes, 20)).enqueue(new LikesResponseCallback(CommentFeedActivity.this));
                loadComments();
            }

            @Override
            public void onFailure(Call<ActivityItem> call, Throwable t) {
                if (!isFinishing()) {
                    progressView.setVisibility(View.GONE);
                    DialogHelper.showSnackbar(CommentFeedActivity.this, R.string.not_online_message);
                }
            }
        });
    }

    /** Asks for the next page of comments unless one is on its way or all are in. */
    public void loadComments() {
        if (loading || allLoaded || activityItem == null) {
            return;
        }
        loading = true;
        loadingIndicator.show();
        ApiClient.getApi().getActivityComments(activityId, offset, pageSize).enqueue(new CommentsLoadCallback(this));
    }

    /** A page arrived (or failed): the next one may be asked for. */
    public static void refreshState(CommentFeedActivity activity) {
        activity.loading = false;
    }

    /** An edit the server refused: the message it gave, or a generic one. */
    public static void showErrorResponse(CommentFeedActivity activity, Response<?> response) {
        progressOff(activity);
        String message = response.message();
        if (message == null || message.isEmpty()) {
            DialogHelper.showSnackbar(activity, R.string.something_went_wrong_please_try_again_later);
        } else {
            DialogHelper.showSnackbarMessage(activity, message);
        }
    }

    /** A new comment the server refused; the typed text stays in the input. */
    public static void handleError(CommentFeedActivity activity, Response<?> response) {
        showErrorResponse(activity, response);
    }

    private static void progressOff(CommentFeedActivity activity) {
        activity.progressView.setVisibility(View.GONE);
        activity.loadingIndicator.hide();
    }

    /** Text sent from elsewhere on the screen (a quick reply) is posted as a comment. */
    public void postComment(String text) {
        editingComment = null;
        commentInput.setText(text);
        new CallbackDispatcher(this, 13).onSuccess();
    }

    /** Reply: mentions the comment's author in the input. */
    public void showComment(CommentBasic comment) {
        if (comment.user == null || comment.user.getAlias() == null) {
            return;
        }
        MentionTextHelper.insertPaddedText(commentInput, MAX_COMMENT_LENGTH, "@" + comment.user.getAlias(), true);
        showKeyboard();
    }

    /** One's own comment opens for editing; anyone else's is replied to. */
    public void onCommentClicked(CommentBasic comment) {
        if (comment.user != null && comment.user.getId() != null && comment.user.getId() == CoreApplication.getCurrentUserId()) {
            editComment(comment);
        } else {
            showComment(comment);
        }
    }

    /** Puts the comment's text in the input; sending saves it in place of the old text. */
    public void editComment(CommentBasic comment) {
        editingComment = comment;
        commentInput.setText(comment.text);
        MentionTextHelper.getInstance().decodeMentions(this, commentInput.getText());
        commentInput.setSelection(commentInput.getText().length());
        showKeyboard();
    }

    /** Takes the comment off the list at once; the delete is sent by a worker, so it survives going offline. */
    public void deleteComment(CommentBasic comment) {
        if (feedAdapter != null) {
            CommentAdapter commentAdapter = feedAdapter.actionDelegate;
            int position = commentAdapter.comments.indexOf(comment);
            if (position >= 0) {
                commentAdapter.comments.remove(position);
                commentAdapter.notifyDataSetChanged();
            }
        }
        if (editingComment != null && editingComment.id == comment.id) {
            editingComment = null;
            commentInput.setText("");
        }
        Data data = new Data.Builder()
            .putLong("comment id", comment.id)
            .putLong("activity id", activityId)
            .build();
        WorkManager.getInstance(this).enqueue(new OneTimeWorkRequest.Builder(DeleteActivityCommentWorker.class).setInputData(data).build());
    }

    public void copyCommentText(String text) {
        ClipboardManager clipboard = (ClipboardManager) getSystemService(Context.CLIPBOARD_SERVICE);
        clipboard.setPrimaryClip(ClipData.newPlainText("comment", text));
        Toast.makeText(this, R.string.copy_text, Toast.LENGTH_SHORT).show();
    }

    private void showKeyboard() {
        commentInput.requestFocus();
        InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
        if (imm != null) {
            imm.showSoftInput(commentInput, InputMethodManager.SHOW_IMPLICIT);
        }
    }
}
