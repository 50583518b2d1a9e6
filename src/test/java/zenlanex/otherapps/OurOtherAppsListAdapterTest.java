/*
 * Builds a bare Activity, puts in it a ListView backed by OurOtherAppsListAdapter over two apps,
 * and idles the main looper so that layout creates the rows. Each row's logo and name are checked
 * against its app. The first row is then passed back to getView as convertView for the second app;
 * it must come back as the same view, now showing the second app.
 */
package zenlanex.otherapps;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;

/** The bundled other-apps list shows each app's logo and name, also in recycled rows. */
@RunWith(RobolectricTestRunner.class)
public class OurOtherAppsListAdapterTest {

    @Test
    public void rowsShowEachAppAndRecycledRowsTheNewOne() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        ArrayList<OurOtherApps> apps = new ArrayList<>();
        apps.add(new OurOtherApps(R.drawable.ic_launcher, "Okey"));
        apps.add(new OurOtherApps(R.drawable.btn_get, "Other Game"));
        ListView list = new ListView(activity);
        OurOtherAppsListAdapter adapter = new OurOtherAppsListAdapter(activity, apps);
        list.setAdapter(adapter);
        activity.setContentView(list);
        // Until the main looper is idled, layout has not run and the list has no children to
        // check.
        shadowOf(Looper.getMainLooper()).idle();

        assertEquals(2, list.getChildCount());
        for (int i = 0; i < 2; i++) {
            assertRow(list.getChildAt(i), apps.get(i));
        }
        View recycled = list.getChildAt(0);
        assertSame(recycled, adapter.getView(1, recycled, list));
        assertRow(recycled, apps.get(1));
    }

    private static void assertRow(View row, OurOtherApps app) {
        ImageView logo = row.findViewById(R.id.imgAppLogo);
        // Compares the resource id the drawable was loaded from, since two separately loaded
        // drawables are not equal as objects.
        assertEquals(app.getAppLogo(), shadowOf(logo.getDrawable()).getCreatedFromResId());
        assertEquals(app.getAppName(), ((TextView) row.findViewById(R.id.txtAppName)).getText().toString());
    }
}
