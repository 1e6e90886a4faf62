/*
 * Picks one of two agreement texts from the launching intent and shows the matching title and
 * body.
 */
package com.belsafen.uhoodriver.ui.activity;

import android.os.Bundle;
import android.widget.TextView;

import com.belsafen.uhoodriver.R;
import com.belsafen.uhoopublic.view.TitleView;

/**
 * 协议页：extra "type" 为 1 时显示用户服务协议，为 2 时显示隐私协议。
 */
public class NewStatementActivity extends StatementActivity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// super.setContentView puts this layout in place of any layout set earlier by
		// StatementActivity.onCreate.
		super.setContentView(R.layout.activity_new_statement);
		// Only 2 selects privacy; a missing extra defaults to 1, and any other value also shows
		// the user agreement.
		boolean privacy = getIntent().getIntExtra("type", 1) == 2;
		((TitleView) findViewById(R.id.new_statement_title)).setTitle(getString(privacy ? R.string.statement_privacy_title : R.string.statement_user_title));
		((TextView) findViewById(R.id.new_statement_text)).setText(privacy ? R.string.statement_privacy_text : R.string.statement_user_text);
	}
}
