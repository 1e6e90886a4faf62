package com.belsafen.uhoodriver.ui.activity.officialcarthree;

import android.support.v7.widget.RecyclerView;
import android.widget.TextView;

import com.belsafen.uhoodriver.R;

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
        assertEquals(3, list.getAdapter().getItemCount());
        assertEquals("公务用车申请与派车", ((TextView) row(list, 0).findViewById(R.id.tv_content)).getText());

        row(list, 1).performClick();
        RuleManageParticularsActivity rule = follow(rules, RuleManageParticularsActivity.class);
        assertEquals("费用报销规则", ((TextView) rule.findViewById(R.id.rule_particulars_name)).getText());
        assertEquals("行程结束后司机应在当日录入过路费、停车费、油费并上传凭证。",
                ((TextView) rule.findViewById(R.id.rule_particulars_content)).getText());
    }
}
