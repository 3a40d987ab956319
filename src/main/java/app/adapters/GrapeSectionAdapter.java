/*
 * Lists grapes, puts a checkmark on those the listener reports as selected, and supports fast
 * scrolling by first letter. The constructor maps each uppercase first letter to the first
 * position where it appears, then sorts the letters into sections. getPositionForSection turns a
 * section number into a letter and then into a position through both structures. The index is
 * built only once, in the constructor, so later changes to the grape list do not reach it.
 */
package app.adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.SectionIndexer;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;

import com.soltator.databasemanager.vivinomodels.Grape;
import com.soltator.fragments.GrapeFragment;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Set;

import soltator.web.app.R;

public final class GrapeSectionAdapter extends BaseAdapter implements SectionIndexer
{
    public final LayoutInflater inflater;
    public final List<Grape> grapes;
    public final GrapeSelectionListener listener;
    /**
     * Maps each section letter to the position of the first grape whose name starts with it.
     */
    public HashMap<String, Integer> sectionIndex;
    /**
     * Section letters in sorted order, returned as is by getSections.
     */
    public String[] sections;

    public GrapeSectionAdapter(FragmentActivity activity, ArrayList<Grape> grapes, GrapeSelectionListener listener)
    {
        this.inflater = (LayoutInflater) activity.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        this.grapes = grapes;
        this.listener = listener;
        sectionIndex = new HashMap<String, Integer>();
        // Only the first position of each letter is kept. For example, Merlot, Malbec and Syrah at
        // positions 0 to 2 give M to 0 and S to 2. Each name needs at least one character for
        // substring(0, 1).
        for (int i = 0, size = grapes.size(); i < size; i++)
        {
            String ch = (grapes.get(i).getName().substring(0, 1).toUpperCase(Locale.getDefault()));
            if (!sectionIndex.containsKey(ch))
                sectionIndex.put(ch, i);
        }
        Set<String> sectionLetters = sectionIndex.keySet();
        ArrayList<String> sectionList = new ArrayList<String>(sectionLetters);
        // Letters sort in string order, for example [M, S], so sections[1] is S and maps back
        // through sectionIndex to position 2.
        Collections.sort(sectionList);
        sections = new String[sectionList.size()];
        sectionList.toArray(sections);
    }

    public int getCount()
    {
        return grapes.size();
    }

    public Object getItem(int position)
    {
        return grapes.get(position);
    }

    public long getItemId(int position)
    {
        return position;
    }

    public View getView(int position, View convertView, ViewGroup parent)
    {
        GrapeViewHolder viewHolder;
        // A view without a holder tag is inflated again and gets a new holder; a tagged view
        // reuses its cached child views.
        if ((convertView == null) || (convertView.getTag() == null))
        {
            convertView = inflater.inflate(R.layout.select_grapes_item, null);
            viewHolder = new GrapeViewHolder();
            viewHolder.nameView = (TextView) convertView.findViewById(R.id.txtgrapetype);
            viewHolder.topDivider = (View) convertView.findViewById(R.id.divider1);
            viewHolder.bottomDivider = (View) convertView.findViewById(R.id.divider2);
            convertView.setTag(viewHolder);
        } else
            viewHolder = (GrapeViewHolder) convertView.getTag();
        List<Grape> grapes = this.grapes;
        Grape grape = grapes.get(position);
        String name = grape.getName();
        viewHolder.nameView.setText(name);
        // The listener is asked on every bind, so the checkmark follows the current selection
        // whenever rows are redrawn.
        if (listener.isGrapeSelected(grape))
            viewHolder.nameView.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.icon_checkmark, 0);
        else
            viewHolder.nameView.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0);
        // Only the last row swaps the top divider for the bottom one; every other row shows only
        // the top divider.
        if (position == grapes.size() - 1)
        {
            viewHolder.topDivider.setVisibility(View.GONE);
            viewHolder.bottomDivider.setVisibility(View.VISIBLE);
        } else
        {
            viewHolder.topDivider.setVisibility(View.VISIBLE);
            viewHolder.bottomDivider.setVisibility(View.GONE);
        }
        return convertView;
    }

    @Override
    public Object[] getSections()
    {
        return sections;
    }

    public int getPositionForSection(final int sectionIndex)
    {
        // Section 1 in the example above is S, which gives position 2; a section number outside
        // sections throws.
        return this.sectionIndex.get(sections[sectionIndex]);
    }

    public int getSectionForPosition(final int position)
    {
        return 0;
    }

    public static final class GrapeViewHolder
    {
        public TextView nameView;
        public View topDivider;
        public View bottomDivider;
    }

    /**
     * Host callbacks. This adapter calls only isGrapeSelected, while binding; the other two
     * methods are not called here.
     */
    public interface GrapeSelectionListener
    {
        boolean isGrapeSelected(Grape grape);
        void onGrapeClicked(Grape grape);
        ArrayList<Grape> getFilteredGrapes(GrapeFragment.GrapeListType grapeListType);
    }
}
