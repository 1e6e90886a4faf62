/*
 * Shows the user brand-specific steps for keeping the app alive in the background, and opens the
 * system whitelist screens when the button is tapped. onCreate binds the views and then runs
 * initView, which picks the instruction text from Build.BRAND. A tap goes through onClick to
 * goToNotKill, which hands this activity to IntentWrapper.whiteListMatters. onResume and onDestroy
 * add and remove the activity in the application's activity stack.
 */
package com.belsafen.uhoodriver.ui.activity;

import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.belsafen.uhoodriver.R;
import com.belsafen.uhoodriver.UHOODriverApplication;
import com.belsafen.uhoodriver.service.IntentWrapper;
import com.belsafen.uhoodriver.ui.BaseActivity;
import com.belsafen.uhoodriver.ui.view.popup.PickupPopup;

import java.util.List;

/**
 * 设置防止后台被杀
 *
 */
public class SetNotKillActivity extends BaseActivity implements
		View.OnClickListener {


	/**
	 * Gets its text once in initView, so it must be bound in onCreate before initView is called.
	 */
	private TextView tv_set_not_kill_method;
	private PickupPopup popup;




	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		super.setContentView(R.layout.activity_setnotkill);

		TextView tv_to_set_not_kill = getView(R.id.tv_to_set_not_kill);
		tv_set_not_kill_method = getView(R.id.tv_set_not_kill_method);
		tv_to_set_not_kill.setOnClickListener(this);

		initView();

	}

	private void initView() {
		// A String switch matches exact, case-sensitive brand names; any other brand keeps
		// whatever text the layout defines.
		switch (Build.BRAND) {
		case "Xiaomi":
			List<IntentWrapper> needWhiteList = IntentWrapper
					.isNeedWhiteList(this);
			// Xiaomi gets the Xiaomi text only when IntentWrapper returns exactly one entry; null,
			// an empty list or two or more entries fall back to the Redmi text.
			if (needWhiteList != null && needWhiteList.size() == 1)
				tv_set_not_kill_method.setText(R.string.xiaomi_notkill);
			else
				tv_set_not_kill_method.setText(R.string.redmi_notkill);
			break;
		case "Honor":
			tv_set_not_kill_method.setText(R.string.honor_notkill);
			break;
		case "Meizu":
			tv_set_not_kill_method.setText(R.string.meizu_notkill);
			break;
		case "OPPO":
			tv_set_not_kill_method.setText(R.string.oppo_notkill);
			break;
		case "vivo":
			tv_set_not_kill_method.setText(R.string.vivo_notkill);
			break;
		case "Lenovo":
			tv_set_not_kill_method.setText(R.string.vivo_notkill);
			break;
		case "GIONEE":
			tv_set_not_kill_method.setText(R.string.gionee_notkill);
			break;
		case "LeEco":
			tv_set_not_kill_method.setText(R.string.leeco_notkill);
			break;
		default:
			break;
		}
	}

	@Override
	protected void onResume() {
		super.onResume();
		// Pushed on every resume and popped only in onDestroy.
		UHOODriverApplication.getInstance().pushActivity(SetNotKillActivity.this);
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		UHOODriverApplication.getInstance().popActivity(SetNotKillActivity.this);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.tv_to_set_not_kill:
			// Exceptions from opening the settings screens are caught and printed, so a failed
			// launch leaves this screen open.
			try {
				goToNotKill();
			} catch (Exception e) {
				e.printStackTrace();
			}
			break;

		default:
			break;
		}
	}

	private void goToNotKill() {
		IntentWrapper.whiteListMatters(this, "核心服务的持续运行");
	}

}
