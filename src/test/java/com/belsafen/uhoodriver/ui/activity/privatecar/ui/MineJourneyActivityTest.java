package com.belsafen.uhoodriver.ui.activity.privatecar.ui;

import com.belsafen.uhoodriver.R;
import com.belsafen.uhoodriver.testing.AppTest;
import com.github.jdsjlzx.recyclerview.LRecyclerView;

import org.junit.Test;

import static org.junit.Assert.assertEquals;

public class MineJourneyActivityTest extends AppTest {

    /** The module asks nothing of the server yet, so a refresh brings no journeys. */
    @Test
    public void refreshingBringsNoJourneys() {
        MineJourneyActivity activity = start(MineJourneyActivity.class);
        LRecyclerView list = activity.findViewById(R.id.rv_mine_journey);
        list.refresh();
        settle();
        assertEquals(2, list.getAdapter().getItemCount());
        assertShows(activity, "正在刷新...");
    }
}
