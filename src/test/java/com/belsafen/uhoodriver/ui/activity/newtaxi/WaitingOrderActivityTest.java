/*
 * Starts WaitingOrderActivity with no extras and checks that the screen shows its fixed waiting
 * text.
 */
package com.belsafen.uhoodriver.ui.activity.newtaxi;

import com.belsafen.uhoodriver.testing.AppTest;

import org.junit.Test;

public class WaitingOrderActivityTest extends AppTest {

    @Test
    public void showsTheWaitingState() {
        WaitingOrderActivity activity = start(WaitingOrderActivity.class);
        assertShows(activity, "订单已委派，等待您的确认");
    }
}
