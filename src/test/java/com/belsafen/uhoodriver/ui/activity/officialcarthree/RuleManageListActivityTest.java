/*
 * Checks company 1's transport rules list: opening it from the main screen, reading a row, opening
 * that row's particulars, and paging. The second test pushes the count past the first page and
 * breaks one load-more with an invalid token. It then checks that the missed row arrives with the
 * next pull.
 */
package com.belsafen.uhoodriver.ui.activity.officialcarthree;

import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.widget.TextView;

import com.belsafen.uhoodriver.R;
import com.belsafen.uhoodriver.util.Tool;
import com.google.gson.JsonObject;

import org.junit.Test;

import static org.junit.Assert.assertEquals;

public class RuleManageListActivityTest extends OfficialCarThreeTest {

    @Test
    public void listsTheCompanysRulesAndOpensOne() throws Exception {
        signInDriver();
        OfficialCarThreeMainActivity main = openMainScreen();
        main.findViewById(R.id.main_transport_rules).performClick();
        RuleManageListActivity rules = follow(main, RuleManageListActivity.class);
        RecyclerView list = rules.findViewById(R.id.recyclerview_header);
        // Company 1 has three seeded rules, and row 1 opens the reimbursement rule.
        assertEquals(3, list.getAdapter().getItemCount());
        assertEquals("公务用车申请与派车", ((TextView) row(list, 0).findViewById(R.id.tv_content)).getText());

        row(list, 1).performClick();
        RuleManageParticularsActivity rule = follow(rules, RuleManageParticularsActivity.class);
        assertEquals("费用报销规则", ((TextView) rule.findViewById(R.id.rule_particulars_name)).getText());
        assertEquals("行程结束后司机应在当日录入过路费、停车费、油费并上传凭证。",
                ((TextView) rule.findViewById(R.id.rule_particulars_content)).getText());
    }

    @Test
    public void aPageThatFailedToLoadComesWithTheNextPull() throws Exception {
        // Eight more rules make eleven, one more than the ten rows of the first page.
        for (int i = 0; i < 8; i++) {
            JsonObject rule = new JsonObject();
            rule.addProperty("company", 1);
            rule.addProperty("name", "规则" + i);
            store().insert("off3_rule_manage", rule);
        }
        signInDriver();
        RuleManageListActivity rules = open(RuleManageListActivity.class, new Intent(app, RuleManageListActivity.class)).get();
        RecyclerView list = rules.findViewById(R.id.recyclerview_header);
        assertEquals(10, list.getAdapter().getItemCount());
        // The token is swapped for one load-more and then restored. The failed load must leave the
        // page position unchanged, or the retry would ask for the following page and the count
        // would stay at 10.
        String token = Tool.getValue("token");
        Tool.commit("token", "expired");
        rules.onLoadMore(rules.mRefreshLayout);
        settle();
        Tool.commit("token", token);
        rules.onLoadMore(rules.mRefreshLayout);
        settle();
        assertEquals(11, list.getAdapter().getItemCount());
    }
}
