/*
 * Checks the bus line list: loading, searching as the key is typed or on Enter, paging ten rows at
 * a time, and opening the line a tapped row shows. The static helpers find a view by its exact
 * text and click it as a user would, and read the line names behind the list's rows. Other bus
 * tests reuse these helpers.
 */
package com.belsafen.uhoodriver.ui.activity.bus;

import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.belsafen.uhoodriver.R;
import com.belsafen.uhoodriver.entity.BusShiftBean;
import com.belsafen.uhoodriver.testing.AppTest;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import org.junit.Test;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class SelectBusLineActivityTest extends AppTest {

    /** Clicks the first view under root (a list or grid row, a box in it) that shows the text. */
    public static void click(View root, String text) {
        View view = find(root, text);
        assertTrue("'" + text + "' not shown in " + texts(root), view != null);
        // Walks from the matched view up through its parents and acts on the first one that can
        // take a click; if none can, nothing is clicked.
        for (View v = view; v.getParent() instanceof View; v = (View) v.getParent()) {
            // A list row without its own listener is clicked through the AdapterView, so the
            // list's item listener receives the row's position.
            if (v.getParent() instanceof AdapterView && !v.hasOnClickListeners()) {
                AdapterView<?> list = (AdapterView<?>) v.getParent();
                list.performItemClick(v, list.getPositionForView(v), 0);
                return;
            }
            if (v.hasOnClickListeners()) {
                v.performClick();
                return;
            }
        }
    }

    private static View find(View view, String text) {
        // A hidden or gone view and everything under it are skipped, so only text a user could see
        // is matched.
        if (view.getVisibility() != View.VISIBLE) {
            return null;
        }
        // The match is exact and the search is depth first, so the first match in child order
        // wins.
        if (view instanceof TextView && text.equals(((TextView) view).getText().toString())) {
            return view;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                View found = find(((ViewGroup) view).getChildAt(i), text);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    /** The line names on the list's rows. */
    public static List<String> lineNames(SelectBusLineActivity activity) {
        List<String> names = new ArrayList<>();
        ListView list = (ListView) activity.findViewById(R.id.lv_bus_line);
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            Object item = list.getAdapter().getItem(i);
            // Null items are skipped so they never end up among the names.
            if (item != null) {
                names.add(((BusShiftBean) item).getShuttle_name());
            }
        }
        return names;
    }

    @Test
    public void listsTheLinesSearchesAndOpensTheRunningLine() throws Exception {
        signIn("13800000001", "1", "bus", "20");
        SelectBusLineActivity activity = start(SelectBusLineActivity.class);
        waitUntil(() -> lineNames(activity).size() == 3);
        waitUntil(() -> "没有正在跑的线路".equals(latestToast()));
        assertTrue(texts(activity).containsAll(Arrays.asList("3号线 宝安-前海", "宝安中心", "前海")));

        ((EditText) activity.findViewById(R.id.et_search_key)).setText("福田");
        waitUntil(() -> lineNames(activity).size() == 1);
        assertEquals("2号线 南山-福田", lineNames(activity).get(0));

        // The driver's run of line 2 is under way: "进行中" opens it.
        BusLineStatusActivityTest.run(store(), 3, 3, 201, 202, 203);
        assertShows(BusLineStatusActivityTest.open(activity), "2号线 南山-福田");
    }

    @Test
    public void aRowAfterQuickSearchesOpensTheLineItShows() throws Exception {
        signIn("13800000001", "1", "bus", "20");
        SelectBusLineActivity activity = start(SelectBusLineActivity.class);
        waitUntil(() -> lineNames(activity).size() == 3);
        // The initial load's toast and any other posted work are drained, so only the searches
        // below are pending.
        settle();
        // Two searches under way at once.
        EditText search = (EditText) activity.findViewById(R.id.et_search_key);
        // The second key is set before the first search answers, so two requests are in flight and
        // their answers may arrive in either order.
        search.setText("科技园");
        search.setText("福田");
        settle();
        String shown = lineNames(activity).get(0);
        // Whichever answer won, the popup for the tapped row must name the same line the row
        // shows.
        click(activity.findViewById(R.id.lv_bus_line), shown);
        assertTrue(texts(shadowOf(app).getLatestPopupWindow().getContentView()).contains(shown));
    }

    private static void scrollToTheEnd(SelectBusLineActivity activity) {
        ListView list = (ListView) activity.findViewById(R.id.lv_bus_line);
        // Selecting the last row brings the list to its end, which triggers loading the next page.
        list.setSelection(lineNames(activity).size() - 1);
        settle();
    }

    @Test
    public void pagesThroughASearchTypedOrEntered() throws Exception {
        // Twelve extra lines for company 1 fill more than one page, so only 10 rows come back at
        // first.
        for (int i = 1; i <= 12; i++) {
            JsonObject line = new JsonObject();
            line.addProperty("company", 1);
            line.addProperty("shuttle_name", "班车" + i);
            line.add("go_stations_json", new JsonArray());
            line.add("return_stations_json", new JsonArray());
            store().insert("shuttle_buses", line);
        }
        signIn("13800000001", "1", "bus", "20");
        SelectBusLineActivity activity = start(SelectBusLineActivity.class);
        waitUntil(() -> lineNames(activity).size() == 10);

        EditText search = (EditText) activity.findViewById(R.id.et_search_key);
        search.setText("班车");
        // Waiting for 班车1 on top tells the search's first page apart from the unfiltered first
        // page, which also has 10 rows.
        waitUntil(() -> lineNames(activity).size() == 10 && lineNames(activity).get(0).equals("班车1"));
        scrollToTheEnd(activity);
        // At least 12 rows are awaited and the looper is then drained, so an extra row from a
        // further load would still fail the exact count below.
        waitUntil(() -> lineNames(activity).size() >= 12);
        settle();
        // Page 2 is of the typed key too.
        assertEquals(12, lineNames(activity).size());
        assertTrue(lineNames(activity).toString(), lineNames(activity).stream().allMatch(n -> n.startsWith("班车")));

        // Enter searches again from page 1, counting its rows afresh.
        search.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_ENTER));
        // Enter searches again from page 1, so the list drops back to 10 rows.
        waitUntil(() -> lineNames(activity).size() == 10);
        scrollToTheEnd(activity);
        waitUntil(() -> lineNames(activity).size() >= 12);
        // A further scroll with all 12 rows loaded finds nothing more and shows the all-loaded
        // footer.
        scrollToTheEnd(activity);
        assertEquals("班车12", lineNames(activity).get(11));
        assertShows(activity, "已加载全部数据");
    }
}
