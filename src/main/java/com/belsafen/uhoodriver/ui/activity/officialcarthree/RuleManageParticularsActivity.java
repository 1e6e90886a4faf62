/*
 * Shows one rule in detail: after the base setup it inflates the layout and fills the name and
 * content text views from the launching intent's extras.
 */
package com.belsafen.uhoodriver.ui.activity.officialcarthree;

import android.os.Bundle;
import android.widget.TextView;

import com.belsafen.uhoodriver.R;
import com.belsafen.uhoodriver.ui.BaseActivity;

/**
 * 规则详情：显示 RuleManageListActivity 传来的 extra "name" 和 "content"。
 */
public class RuleManageParticularsActivity extends BaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The layout must be set before the findViewById calls below or they find nothing; a
        // missing extra gives null, which a TextView shows as empty text.
        setContentView(R.layout.activity_rule_manage_particulars);
        ((TextView) findViewById(R.id.rule_particulars_name)).setText(getIntent().getStringExtra("name"));
        ((TextView) findViewById(R.id.rule_particulars_content)).setText(getIntent().getStringExtra("content"));
    }
}
