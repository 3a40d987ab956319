/*
 * Shows wine styles by name, in rows built through WineStyleViewHolder. When a row is inflated,
 * its level, star and rating views are hidden. Every bind resets the rating text to the not-tried
 * message and the progress to zero, so every row shows the untried state.
 */
package app.adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import app.tallelia.holders.WineStyleViewHolder;

import com.soltator.activities.AllWinesStylesActivity;
import com.soltator.databasemanager.vivinomodels.WineStyle;

import java.util.List;

import soltator.web.app.R;

public final class WineStyleAdapter2 extends BaseAdapter
{
    public final List<WineStyle> styles;
    public final LayoutInflater inflater;

    public WineStyleAdapter2(final AllWinesStylesActivity context, final List<WineStyle> styles)
    {
        this.styles = styles;
        this.inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
    }

    @Override
    public int getCount()
    {
        return styles.size();
    }

    @Override
    public Object getItem(final int position)
    {
        return styles.get(position);
    }

    @Override
    public long getItemId(final int position)
    {
        return 0;
    }

    @Override
    public View getView(final int position, View convertView, final ViewGroup parent)
    {
        final WineStyleViewHolder viewHolder;
        if ((convertView == null) || (convertView.getTag() == null))
        {
            convertView = this.inflater.inflate(R.layout.wine_style_item, null);
            viewHolder = new WineStyleViewHolder(convertView);
            // Hidden only at inflation; getView never shows them again, so recycled rows keep them
            // hidden.
            viewHolder.level.setVisibility(View.GONE);
            viewHolder.star.setVisibility(View.GONE);
            viewHolder.rating.setVisibility(View.GONE);
            convertView.setTag(viewHolder);
        } else
        {
            viewHolder = (WineStyleViewHolder) convertView.getTag();
        }
        viewHolder.yourRating.setText(R.string.you_have_not_tried_this_style_yet);
        // Passing false sets the progress without animating it.
        viewHolder.progress.setProgress(0, false);

        final WineStyle wineStyle = this.styles.get(position);

        // For a null entry the name text is left as it was.
        if (null != wineStyle)
        {
            viewHolder.name.setText(wineStyle.getName());
        }

        return convertView;
    }
}
