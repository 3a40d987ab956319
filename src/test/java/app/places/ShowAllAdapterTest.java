package app.places;

import static org.junit.Assert.assertEquals;

import androidx.recyclerview.widget.RecyclerView;

import com.soltator.databasemanager.vivinomodels.Place;

import java.util.ArrayList;
import java.util.List;

import android.app.Application;
import android.content.Context;
import android.widget.FrameLayout;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import soltator.web.app.R;

/** The show-all rows of the places list carry the label of the list they expand. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class ShowAllAdapterTest {

    @Test
    public void theOnlineRowAloneIsLabelled() {
        Context context = RuntimeEnvironment.getApplication();
        ShowAllAdapter adapter = new ShowAllAdapter(null, null);
        adapter.labels.put(1, R.string.show_all);
        ShowAllAdapter.ShowAllViewHolder holder = (ShowAllAdapter.ShowAllViewHolder) adapter.onCreateViewHolder(new FrameLayout(context));
        // With the offline list shown in full, the online list's row is the only show-all row.
        adapter.onBindViewHolder(holder, 0);
        assertEquals(context.getString(R.string.show_all), holder.labelView.getText().toString());
    }

    @Test
    public void eachTappedRowIsReportedRemovedWhereItWas() {
        ScannedAtSectionAdapter adapter = new ScannedAtSectionAdapter(null, false, 0, 0, null, null, null, false, null, null);
        NearbyPlaceAdapter offline = adapter.getSection(ScannedAtAdapter.SectionType2.OFFLINE);
        WebstorePlaceAdapter online = adapter.getSection(ScannedAtAdapter.SectionType2.ONLINE);
        for (int i = 0; i < 4; i++) {
            offline.places.add(new Place());
            online.places.add(new Place());
        }
        offline.showAll = online.showAll = false;
        ShowAllAdapter showAll = adapter.getSection(ScannedAtAdapter.SectionType2.SHOW_ALL);
        showAll.labels.put(0, R.string.show_all);
        showAll.labels.put(1, R.string.show_all);
        List<Integer> removed = new ArrayList<>();
        adapter.registerAdapterDataObserver(new RecyclerView.AdapterDataObserver() {
            @Override
            public void onItemRangeRemoved(int position, int count) {
                removed.add(position);
            }
        });
        // Rows: header, 3 nearby places, show-all (4), header, add, header, 3 web stores, show-all
        // (11), add. Each tap first inserts the list's fourth place in front of its show-all row.
        new ShowAllClickListener(adapter, 0).onClick(null);
        new ShowAllClickListener(adapter, 1).onClick(null);
        assertEquals(List.of(5, 12), removed);
    }
}
