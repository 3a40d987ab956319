/*
 * A CoordinatorLayout screen that inflates a case list layout, wires a vertical RecyclerView with
 * divider, swipe handling and scroll listener, and implements CaseListScreen so a presenter can
 * drive it. The presenter is handed in through setPresenter, and user actions (pull-to-refresh,
 * snackbar actions, row swipes) call back into it. Many screen methods do one thing each, such as
 * toggling one view, starting or stopping the refresh indicator, or showing a snackbar. List edits
 * go straight into mAdapter.items, each followed by the matching notify call. The snackbar field
 * holds only the undo snackbar, so refresh can dismiss it.
 */
package com.salesforce.android.cases.ui.internal.features.caselist;

import android.content.Context;
import android.content.res.Resources;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.recyclerview.widget.DiffUtil;
import androidx.recyclerview.widget.ItemTouchHelper;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.google.android.material.floatingactionbutton.FloatingActionButton;
import com.google.android.material.snackbar.Snackbar;
import com.salesforce.android.cases.R;
import com.salesforce.android.service.common.ui.views.SalesforceProgressSpinner;
import com.salesforce.android.service.common.ui.views.SalesforceTitleTextToolbar;

import viewutils.DividerItemDecoration;
import com.soltator.views.ViewUtils;
import androidx.core.content.res.ResourcesCompat;
import androidx.core.content.ContextCompat;

import java.util.ArrayList;
import java.util.List;

import caselist.ui.CaseListAdapter;
import caselist.ui.CaseListDiffCallback;
import caselist.ui.CaseListNewCaseClickListener;
import caselist.ui.CaseListPresenter;
import caselist.ui.CaseListRetryClickListener;
import caselist.ui.CaseListScreen;
import caselist.ui.CaseListScrollListener;
import caselist.ui.CaseListTopScroller;

import caselist.model.CaseItem;
import caselist.model.CaseListResult;

/**
 * Most views are looked up in the constructor and are null until then; the screen methods assume
 * the constructor has run.
 */
public class CaseListView extends CoordinatorLayout implements CaseListScreen, SwipeRefreshLayout.OnRefreshListener {

    /**
     * Created only when the recycler view is found; this class edits its items list in place, so
     * each edit is paired with the matching notify call to keep rows in step.
     */
    public CaseListAdapter mAdapter;
    /**
     * Holds the undo snackbar from createUndoSnackbar while it is alive; its dismiss callback sets
     * it back to null.
     */
    public Snackbar snackbar;
    public CaseListPresenter presenter;
    public SalesforceTitleTextToolbar mToolbar;
    public FloatingActionButton mCreateCaseButton;
    public RecyclerView recyclerView;
    public ViewGroup mEmptyView;
    public ViewGroup mGenericErrorView;
    public ViewGroup mNetworkErrorView;
    /**
     * Written only by the undo snackbar callbacks, which set it to 0.
     */
    public int removedItemIndex;
    public SwipeRefreshLayout mSwipeRefreshLayout;
    public SalesforceProgressSpinner mProgressSpinner;

    public CaseListView(Context context) {
        this(context, null);
    }

    public CaseListView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public CaseListView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);

        TypedArray queryComponentAttrs =
                context.getTheme().obtainStyledAttributes(attrs, new int[] {R.attr.colorControlNormal}, defStyleAttr, 0);
        queryComponentAttrs.recycle();

        // Inflation with attachToRoot true makes the layout's children children of this view,
        // which the findViewById calls below depend on, so it must come first.
        LayoutInflater.from(context).inflate(R.layout.case_list_view, this, true);

        mToolbar = findViewById(R.id.toolbar);
        mProgressSpinner = findViewById(R.id.progress_spinner);
        mSwipeRefreshLayout = findViewById(R.id.case_list_swipe_refresh);
        recyclerView = findViewById(R.id.case_list_recycler);
        mEmptyView = findViewById(R.id.case_list_empty_view);
        mGenericErrorView = findViewById(R.id.case_generic_error_view);
        mNetworkErrorView = findViewById(R.id.case_network_error_view);
        mCreateCaseButton = findViewById(R.id.create_case_button);
        // Each looked-up view is null-checked, so a layout without that view skips its wiring
        // instead of failing here.
        if (mCreateCaseButton != null) {
            mCreateCaseButton.setOnClickListener(new CaseListNewCaseClickListener(this));
        }
        if (mToolbar != null) {
            final Drawable icon = ResourcesCompat.getDrawable(getResources(), R.drawable.cases_ic_clear, null);
            mToolbar.setNavigationIcon(icon);
            mToolbar.setNavigationOnClickListener(new CaseListRetryClickListener(this));
            mToolbar.setNavigationContentDescription(R.string.cases_close_button_text);
        }

        if (mGenericErrorView != null) {
            TextView genericErrorView = mGenericErrorView.findViewById(R.id.case_generic_error_message);
            genericErrorView.setText(R.string.cases_list_view_error_subtitle_text);
        }

        if (mSwipeRefreshLayout != null) {
            // Pulling the list down calls onRefresh on this view.
            mSwipeRefreshLayout.setOnRefreshListener(this);
        }

        if (recyclerView != null) {
            final Resources resources = getResources();
            final LinearLayoutManager layoutManager = new LinearLayoutManager(getContext(), LinearLayoutManager.VERTICAL, false);
            recyclerView.setLayoutManager(layoutManager);

            final Drawable caseListDivider = ContextCompat.getDrawable(getContext(), R.drawable.cases_list_divider);
            final int divideLeftPadding = resources.getDimensionPixelSize(R.dimen.cases_case_list_divider_left_padding);
            // The divider is inset on the left by the dimension resource's pixel size.
            recyclerView.addItemDecoration(new DividerItemDecoration(caseListDivider, divideLeftPadding));

            mAdapter = new CaseListAdapter(this, getContext());
            // The observer is registered before the adapter is attached and is given this view.
            mAdapter.registerAdapterDataObserver(new CaseListTopScroller(this));
            recyclerView.setAdapter(mAdapter);

            // Attaches the swipe handling defined in ItemSwipeCallback; swiping opens a case
            // rather than removing it.
            new ItemTouchHelper(new ItemSwipeCallback()).attachToRecyclerView(recyclerView);

            recyclerView.addOnScrollListener(new CaseListScrollListener(this));
        }
    }

    @Override
    public void setTitle(String title) {
        mToolbar.setTitleText(title);
    }

    @Override
    public void setPresenter(CaseListPresenter presenter) {
        this.presenter = presenter;
    }

    /**
    * Reveals the list and dispatches the new items to the adapter as a diff.
    */
    @Override
    public void showFilters(@NonNull CaseListResult caseListResult) {
        ViewUtils.show(mSwipeRefreshLayout);

        ViewUtils.show(recyclerView);
        recyclerView.requestLayout();

        final List<CaseItem> items = caseListResult.items;
        // The diff runs between the adapter's current list and the new one, and its notify events
        // go out before the list is replaced; layout happens later and so binds against the new
        // list.
        DiffUtil.calculateDiff(new CaseListDiffCallback(mAdapter.items, items)).dispatchUpdatesTo(mAdapter);
        // A copy is stored, so later in-place edits by updateCase or removeCase do not change the
        // result's own list.
        mAdapter.items = new ArrayList<>(items);
    }

    @Override
    public void updateCase(@NonNull CaseItem caseItem, int index) {
        if (mAdapter != null) {
            // Index must be in 0..size; ArrayList.add throws IndexOutOfBoundsException otherwise.
            mAdapter.items.add(index, caseItem);
            mAdapter.notifyItemInserted(index);
        }
    }

    @Override
    public void addCase(@NonNull CaseItem caseItem) {
        // Only shows the undo snackbar; the list itself is not changed here.
        createUndoSnackbar(caseItem);
    }

    @Override
    public void removeCase(@NonNull CaseItem caseItem) {
        if (mAdapter != null && mAdapter.getItemCount() > 0) {
            // indexOf uses CaseItem equality and finds the first match; -1 means the case is not
            // shown, and nothing changes.
            final int index = mAdapter.items.indexOf(caseItem);
            if (index >= 0) {
                mAdapter.items.remove(index);
                mAdapter.notifyItemRemoved(index);
            }
        }
    }

    @Override
    public void showCaseUpdated(@NonNull CaseItem caseItem) {
        if (mAdapter != null && mAdapter.getItemCount() > 0) {
            final int index = mAdapter.items.indexOf(caseItem);
            if (index >= 0) {
                // Replacing in place and notifying that one position rebinds just that row,
                // without moving it.
                mAdapter.items.set(index, caseItem);
                mAdapter.notifyItemChanged(index);
            }
        }
    }

    @Override
    public void showEmptyState() {
        ViewUtils.show(mSwipeRefreshLayout);

        ViewUtils.show(mEmptyView);
    }

    @Override
    public void notifyDataChanged() {
        // Only reveals the generic error view.
        ViewUtils.show(mGenericErrorView);
    }

    @Override
    public void onRefresh() {
        // With no presenter the refresh is skipped, but the undo snackbar below is still
        // dismissed.
        if (presenter != null) {
            presenter.refresh();
        }

        // snackbar is set only by createUndoSnackbar and cleared only by its callback, so this
        // check concerns the undo snackbar alone.
        if (CaseListView.this.snackbar != null) {
            // Disposes of the current snackbar if that is in view
            if (CaseListView.this.snackbar.isShown()) {
                CaseListView.this.snackbar.dismiss();
            }
        }
    }

    @Override
    public void showErrorMessage() {
        // foreColor takes the background color resource and is applied to the snackbar background;
        // backColor takes the text color resource and is applied to the message text.
        final int foreColor = ContextCompat.getColor(getContext(), R.color.cases_error_snackbar_background_color);
        final int backColor = ContextCompat.getColor(getContext(), R.color.cases_error_snackbar_text_color);
        // LENGTH_INDEFINITE keeps the snackbar up until it is dismissed or its action is used; the
        // action asks the presenter to retry.
        final Snackbar snackbar = Snackbar.make(this, R.string.cases_generic_error_title_text, Snackbar.LENGTH_INDEFINITE)
                .setActionTextColor(ContextCompat.getColor(getContext(), R.color.cases_error_snackbar_action_text_color))
                .setAction(R.string.cases_snackbar_retry_action_text, new OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        if (presenter != null) {
                            presenter.retry();
                        }
                    }
                });
        final View snackbarView = snackbar.getView();
        // A color value of 0 leaves the snackbar's default background in place.
        if (foreColor != 0) {
            snackbarView.setBackgroundColor(foreColor);
        }
        // The message TextView is found by the Material library's own id; if it is absent the text
        // color is left as is.
        final TextView snackbarText = snackbarView.findViewById(com.google.android.material.R.id.snackbar_text);
        if (snackbarText != null) {
            snackbarText.setTextColor(backColor);
        }
        snackbar.show();
    }

    @Override
    public void showLoading() {
        // Only shows the create-case button.
        mCreateCaseButton.show();
    }

    @Override
    public void hideLoading() {
        // Indefinite snackbar whose action calls presenter.refresh directly.
        Snackbar snackbar = Snackbar.make(this, R.string.cases_case_list_out_of_date_snackbar_text, Snackbar.LENGTH_INDEFINITE)
                .setAction(R.string.cases_snackbar_refresh_action_text, new OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        presenter.refresh();
                    }
                });
        final int foreColor = ContextCompat.getColor(getContext(), R.color.cases_snackbar_refresh_text_color);
        final View snackbarView = snackbar.getView();
        final TextView snackbarText = snackbarView.findViewById(com.google.android.material.R.id.snackbar_text);
        if (snackbarText != null) {
            snackbarText.setTextColor(foreColor);
        }
        snackbar.show();
    }

    @Override
    public void showOfflineMessage() {
        ViewUtils.show(mNetworkErrorView);
    }

    @Override
    public void hideOfflineMessage() {
        // Turns the pull-to-refresh indicator on.
        mSwipeRefreshLayout.setRefreshing(true);
    }

    @Override
    public void showProgress() {
        final int foreColor = ContextCompat.getColor(getContext(), R.color.cases_error_snackbar_background_color);
        final int backColor = ContextCompat.getColor(getContext(), R.color.cases_error_snackbar_text_color);
        // Same styling as showErrorMessage, but with the network error text, and its retry action
        // calls presenter.loadCases.
        final Snackbar snackbar = Snackbar.make(this, R.string.cases_network_error_title_text, Snackbar.LENGTH_INDEFINITE)
                .setActionTextColor(ContextCompat.getColor(getContext(), R.color.cases_error_snackbar_action_text_color))
                .setAction(R.string.cases_snackbar_retry_action_text, new OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        if (presenter != null) {
                            presenter.loadCases();
                        }
                    }
                });
        final View snackbarView = snackbar.getView();
        if (foreColor != 0) {
            snackbarView.setBackgroundColor(foreColor);
        }
        final TextView snackbarText = snackbarView.findViewById(com.google.android.material.R.id.snackbar_text);
        if (snackbarText != null) {
            snackbarText.setTextColor(backColor);
        }
        snackbar.show();
    }

    @Override
    public void hideProgress() {
        // Only hides the create-case button.
        mCreateCaseButton.hide();
    }

    @Override
    public void hideEmptyState() {
        ViewUtils.hide(mEmptyView);
    }

    @Override
    public void scrollToTop() {
        // Turns the pull-to-refresh indicator off.
        mSwipeRefreshLayout.setRefreshing(false);
    }

    @Override
    public boolean isActive() {
        // True exactly when the adapter has zero items.
        return mAdapter.getItemCount() == 0;
    }

    @Override
    public void clearList() {
        // Only shows the progress spinner; finish hides it.
        ViewUtils.show(mProgressSpinner);
    }

    @Override
    public void finish() {
        ViewUtils.hide(mProgressSpinner);
    }

    private void createUndoSnackbar(@NonNull final CaseItem caseItem) {
        final Snackbar snackbar = Snackbar.make(this, R.string.cases_case_list_item_removed_snackbar_message_text, Snackbar.LENGTH_INDEFINITE);
        // onDismissed clears the field, so a later onRefresh does not try to dismiss a snackbar
        // that is already gone.
        final Snackbar.Callback dismissCallback = new Snackbar.Callback() {
            @Override
            public void onDismissed(Snackbar transientBar, int event) {
                removedItemIndex = 0;
                CaseListView.this.snackbar = null;
            }

            @Override
            public void onShown(Snackbar transientBar) {
                removedItemIndex = 0;
            }
        };
        // The callback is added before show, so both onShown and onDismissed are received.
        snackbar.addCallback(dismissCallback);
        // Stored in the field so onRefresh can dismiss it while it is showing.
        CaseListView.this.snackbar = snackbar
                .setActionTextColor(ContextCompat.getColor(getContext(), R.color.cases_default_snackbar_text_color))
                .setAction(R.string.cases_snackbar_undo_action_text, new OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        if (presenter != null) {
                            // The case captured when the snackbar was made is passed to
                            // presenter.deleteCase.
                            presenter.deleteCase(caseItem);
                        }
                    }
                });

        final int backColor = ContextCompat.getColor(getContext(), R.color.cases_default_snackbar_text_color);
        final View snackbarView = CaseListView.this.snackbar.getView();
        final TextView snackbarText = snackbarView.findViewById(com.google.android.material.R.id.snackbar_text);
        if (snackbarText != null) {
            snackbarText.setTextColor(backColor);
        }
        CaseListView.this.snackbar.show();
    }

    /**
     * Field initializers run when the constructor creates this callback, after inflation, so
     * context, theme and resources are available.
     */
    public final class ItemSwipeCallback extends ItemTouchHelper.SimpleCallback {

        public final ColorDrawable background = new ColorDrawable(ContextCompat.getColor(getContext(), R.color.salesforce_feedback_secondary));
        public final Drawable checkIcon = ResourcesCompat.getDrawable(getResources(), R.drawable.cases_ic_check, getContext().getTheme());
        /**
         * Horizontal gap in pixels between the row edge the swipe starts from and the check icon.
         */
        public final int checkMargin = getResources().getDimensionPixelSize(R.dimen.cases_case_list_check_horizontal_margin);

        public ItemSwipeCallback() {
            // Disallows moving, allows swiping left and right
            super(0, ItemTouchHelper.LEFT | ItemTouchHelper.RIGHT);
        }

        @Override
        public boolean onMove(@NonNull RecyclerView recyclerView, @NonNull RecyclerView.ViewHolder viewHolder, @NonNull RecyclerView.ViewHolder target) {
            // Drag directions are 0, and returning false also refuses any move.
            return false;
        }

        @Override
        public void onSwiped(@NonNull RecyclerView.ViewHolder viewHolder, int direction) {
            // The adapter position can be NO_POSITION (-1) or out of date while updates are
            // pending; the bounds check below leaves swipedCase null in those cases.
            final int position = viewHolder.getAdapterPosition();
            final CaseItem swipedCase;
            if (position < mAdapter.items.size() && position >= 0) {
                swipedCase = (CaseItem) mAdapter.items.get(position);
                // Items are not removed on swipe, so notifying a change makes the swiped row
                // rebind and come back into view.
                mAdapter.notifyItemChanged(position);
            } else {
                swipedCase = null;
            }
            if (swipedCase != null && presenter != null) {
                // The swipe does not remove the row; the row is rebound in place and the case is
                // passed to presenter.openCase.
                presenter.openCase(swipedCase);
            }
        }

        @Override
        public void onChildDraw(@NonNull Canvas c, @NonNull RecyclerView recyclerView, @NonNull RecyclerView.ViewHolder viewHolder, float dX, float dY, int actionState, boolean isCurrentlyActive) {
            // Only the swipe state draws the background and check icon.
            if (actionState == ItemTouchHelper.ACTION_STATE_SWIPE) {
                // Disable pull-to-refresh while the item is being swiped
                mSwipeRefreshLayout.setEnabled(!isCurrentlyActive);

                final View itemView = viewHolder.itemView;
                final float dXMagnitude = Math.abs(dX);

                // Size changes based on swipe amount
                final float ratioOfSwipe = dXMagnitude / itemView.getWidth();

                final int itemHeight = itemView.getBottom() - itemView.getTop();

                final int backgroundLeft;
                final int backgroundTop = itemView.getTop();
                final int backgroundRight;
                final int backgroundBottom = itemView.getBottom();
                // iconBaseWidthGrowth defines the rate at which the icon should grow
                final float iconBaseWidthGrowth = 0.5f;
                final int iconLeft;
                final int iconTop;
                final int iconRight;
                final int iconBottom;
                final Drawable icon = checkIcon;
                // Fades the icon from 0 with no swipe to 255 at a full-width swipe.
                final int alpha = (int) (ratioOfSwipe * 255);
                final float iconWidthGrowth = (iconBaseWidthGrowth * ratioOfSwipe);
                final int iconWidth = (int) (icon.getIntrinsicWidth() + (icon.getIntrinsicWidth() * iconWidthGrowth));
                final int iconHeight = (int) (icon.getIntrinsicHeight() + (icon.getIntrinsicHeight() * iconWidthGrowth));
                // Centres the icon vertically: row height 100 and icon height 54 give a margin of
                // 23.
                final int iconVerticalMargin = (itemHeight - iconHeight) / 2;
                iconTop = backgroundTop + iconVerticalMargin;
                iconBottom = iconTop + iconHeight;

                if (dX > 0) { // Swiping to the right
                    backgroundLeft = itemView.getLeft();
                    // Right swipe: the background runs from the row's left edge to x = dX, the
                    // strip the row has uncovered.
                    backgroundRight = (int) dX;

                    // The icon stays checkMargin in from the left edge and grows rightward.
                    iconLeft = itemView.getLeft() + checkMargin;
                    iconRight = iconLeft + iconWidth;
                } else { // Swiping to the left
                    // Left swipe: dX is negative, so with right edge 1000 and dX -250 the
                    // background covers 750 to 1000.
                    backgroundLeft = (int) (itemView.getRight() + dX);
                    backgroundRight = itemView.getRight();

                    // The icon stays checkMargin in from the right edge and grows leftward.
                    iconRight = itemView.getRight() - checkMargin;
                    iconLeft = iconRight - iconWidth;
                }

                background.setBounds(backgroundLeft, backgroundTop, backgroundRight, backgroundBottom);
                background.draw(c);

                icon.setBounds(iconLeft, iconTop, iconRight, iconBottom);
                icon.setAlpha(alpha);
                icon.draw(c);

                // Called after the background and icon are drawn, so the row drawn on top by super
                // covers everything it has not moved off.
                super.onChildDraw(c, recyclerView, viewHolder, dX, dY, actionState, isCurrentlyActive);
            }
        }
    }
}
