package com.belsafen.uhoodriver.ui.activity;

import android.os.Bundle;

import com.belsafen.uhoodriver.R;
import com.belsafen.uhoodriver.UHOODriverApplication;
import com.belsafen.uhoodriver.ui.BaseActivity;

/**
 * Shows the fixed statement layout and keeps itself in the application's activity stack from
 * resume until destroy.
 */
public class StatementActivity extends BaseActivity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		super.setContentView(R.layout.activity_statement);
	}

	@Override
	protected void onResume() {
		super.onResume();
		UHOODriverApplication.getInstance().pushActivity(StatementActivity.this);
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		UHOODriverApplication.getInstance().popActivity(StatementActivity.this);
	}

}
