/*
 * Lists mentioned users in a RecyclerView backed by a MentionsAdapter built from adapterListener,
 * which must be set before the view is created. setMentions and setExpanded store their value and
 * post the adapter update to the list's message queue; both return without effect when the
 * fragment is not added. onCreateView reapplies the stored users and expanded state to its new
 * adapter, so a recreated view matches the last values set.
 */
package com.soltator.fragments;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.DiffUtil;

import app.adapters.MentionsAdapter;
import app.adapters.PlaceholderDiffCallback;

import com.soltator.jsonModels.BasicUser;
import com.soltator.views.R;
import com.soltator.views.databinding.FragmentMentionsBinding;

import decorations.ItemDecoration;

import java.util.List;

public class MentionsFragment extends Fragment {

    public FragmentMentionsBinding binding;
    public List<BasicUser> mentions;
    public MentionsAdapter adapter;
    public boolean expanded;
    public MentionsAdapter.MentionListener adapterListener;

    @Override public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        binding = FragmentMentionsBinding.inflate(inflater, container, false);

        adapter = new MentionsAdapter(adapterListener);

        if (mentions != null) {
            adapter.setUsers(mentions);
        }

        // The placeholder diff is dispatched only when the adapter's inProgress flag differs from
        // expanded, so a fresh adapter whose flag already matches skips a needless update.
        if (adapter.inProgress != expanded) {
            adapter.inProgress = expanded;
            DiffUtil.calculateDiff(new PlaceholderDiffCallback(adapter, expanded)).dispatchUpdatesTo(adapter);
        }

        ItemDecoration divider = new ItemDecoration(getContext());
        divider.setDrawable(ContextCompat.getDrawable(getContext(), R.drawable.glass_divider));
        binding.mentionsRecyclerView.addItemDecoration(divider);
        binding.mentionsRecyclerView.setAdapter(adapter);

        return binding.getRoot();
    }

    public final void setExpanded(boolean expanded) {
        if (!isAdded()) return;

        this.expanded = expanded;

        binding.mentionsRecyclerView.post(() -> {
            adapter.setPlaceholder(expanded);
        });
    }

    public final void setMentions(List<BasicUser> mentions) {
        if (!isAdded()) return;

        this.mentions = mentions;

        binding.mentionsRecyclerView.post(() -> {
            adapter.setUsers(mentions);
        });
    }


}
