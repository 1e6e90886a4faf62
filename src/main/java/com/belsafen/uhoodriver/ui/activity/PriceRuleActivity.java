/*
 * Static screen that only inflates the price-rule layout, with no data loading or input handling.
 */
package com.belsafen.uhoodriver.ui.activity;

import android.os.Bundle;

import com.belsafen.uhoodriver.R;
import com.belsafen.uhoodriver.ui.BaseActivity;

/**
 * 计费规则说明。
 */
public class PriceRuleActivity extends BaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_price_rule);
    }
}
