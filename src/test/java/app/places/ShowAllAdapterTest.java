package app.places;

import static org.junit.Assert.assertEquals;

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
}
