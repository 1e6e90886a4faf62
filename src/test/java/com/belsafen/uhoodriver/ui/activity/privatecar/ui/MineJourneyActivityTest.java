package com.belsafen.uhoodriver.ui.activity.privatecar.ui;

import com.belsafen.uhoodriver.R;
import com.belsafen.uhoodriver.testing.AppTest;
import com.github.jdsjlzx.recyclerview.LRecyclerView;

import org.junit.Test;

import static org.junit.Assert.assertNull;

public class MineJourneyActivityTest extends AppTest {

    /** The module asks nothing of the server yet, so a refresh shows no journey. */
    @Test
    public void refreshingShowsNoJourneys() {
        MineJourneyActivity activity = start(MineJourneyActivity.class);
        assertShows(activity, "我的行程");
        ((LRecyclerView) activity.findViewById(R.id.rv_mine_journey)).refresh();
        settle();
        assertNull(activity.findViewById(R.id.tv_mine_journey_item_start));
    }
}
