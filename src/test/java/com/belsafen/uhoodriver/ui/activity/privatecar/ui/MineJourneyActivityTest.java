/*
 * Checks the private car journey list page by page. The driver's journeys are padded to span two
 * pages, the test waits for the first ten, then scrolls until the rest are loaded. A stored token
 * that no longer works then makes a refresh fail, and the test checks that the server's message is
 * shown and the refresh header collapses.
 */
package com.belsafen.uhoodriver.ui.activity.privatecar.ui;

import com.belsafen.uhoodriver.R;
import com.belsafen.uhoodriver.testing.AppTest;
import com.belsafen.uhoodriver.util.Tool;
import com.github.jdsjlzx.recyclerview.LRecyclerView;
import com.google.gson.JsonObject;

import org.junit.Test;

import java.util.Arrays;

import static com.belsafen.uhoodriver.ui.activity.taxi.DriverTripActivityTest.rows;
import static com.belsafen.uhoodriver.ui.activity.taxi.DriverTripActivityTest.scrollUntilAllLoaded;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

public class MineJourneyActivityTest extends AppTest {

    @Test
    public void pullsTheDriversJourneysPageByPageAndEndsAFailedPull() throws Exception {
        signIn("13800000001", "1", "officialcar1", "10");
        // The driver's 2 seeded journeys and 10 more: two pages.
        for (int i = 0; i < 10; i++) {
            // Copies seeded journey 2 and removes its id so that insert assigns a new one. Twelve
            // journeys split into pages of ten load as ten and then two.
            JsonObject journey = store().find("private_car_journeys", 2).deepCopy();
            journey.remove("id");
            store().insert("private_car_journeys", journey);
        }
        MineJourneyActivity activity = start(MineJourneyActivity.class);
        LRecyclerView list = activity.findViewById(R.id.rv_mine_journey);
        waitUntil(() -> rows(list) == 10);
        assertTrue(texts(list).containsAll(Arrays.asList("公司总部", "宝安机场T3", "25.4公里")));
        assertFalse(texts(list).contains("深圳湾口岸"));

        list.scrollBy(0, 100000);
        waitUntil(() -> rows(list) == 12);
        // Keeps scrolling until the footer reports the end, then checks that no further page added
        // rows.
        scrollUntilAllLoaded(list);
        assertEquals(12, rows(list));

        // With an invalid token stored, the refresh request fails with the server's authentication
        // message.
        Tool.commit("token", "expired");
        list.scrollToPosition(0);
        list.refresh();
        waitUntil(() -> latestToast() != null);
        assertEquals("身份认证信息未提供或已失效，请重新登录", latestToast());
        // The refresh header is folded away again.
        waitUntil(() -> list.findViewHolderForAdapterPosition(0) != null);
        // A height of 0 means the header at position 0 collapsed after the failed pull instead of
        // staying open.
        assertEquals(0, list.findViewHolderForAdapterPosition(0).itemView.getLayoutParams().height);
    }
}
