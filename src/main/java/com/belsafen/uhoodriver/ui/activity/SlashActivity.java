/*
 * Acts as the launch screen: it sets up GeTui push, waits for a push client id, then routes the
 * driver by login state and account type. onCreate sends the first handler message after one
 * second. The handler keeps re-posting itself until the client id is non-empty. It then opens
 * login, official-car, bus-line or taxi main screens from the stored token and driver_auth values,
 * and finishes itself each time.
 */
package com.belsafen.uhoodriver.ui.activity;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;

import com.belsafen.uhoodriver.R;
import com.belsafen.uhoodriver.service.GeTuiIntentService;
import com.belsafen.uhoodriver.service.GeTuiPushService;
import com.belsafen.uhoodriver.ui.BaseActivity;
import com.belsafen.uhoodriver.ui.activity.bus.SelectBusLineActivity;
import com.belsafen.uhoodriver.ui.activity.officialcarthree.OfficialCarThreeMainActivity;
import com.belsafen.uhoodriver.ui.activity.taxi.MainActivity;
import com.belsafen.uhoodriver.util.Tool;
import com.igexin.sdk.PushManager;

/**
 * 闪屏页
 *
 */
public class SlashActivity extends BaseActivity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		// 判断是否是从桌面进入程序，如果不是Launcher 进入则finish掉
		if ((getIntent().getFlags() & Intent.FLAG_ACTIVITY_BROUGHT_TO_FRONT) != 0) {
			// The return stops the layout and push setup from running on an activity that is
			// already finishing.
			finish();
			return;
		}

		super.setContentView(R.layout.activity_slash);

		// 个推
		PushManager.getInstance().initialize(getApplicationContext(),
				GeTuiPushService.class);
		PushManager.getInstance().registerPushIntentService(
				getApplicationContext(), GeTuiIntentService.class);

		// Message code 1 is the only one sent; the one-second delay gives push initialization time
		// before the first client id check.
		handler.sendEmptyMessageDelayed(1, 1000);
	}

	@SuppressLint("HandlerLeak")
	private Handler handler = new Handler() {
		@Override
		public void handleMessage(android.os.Message msg) {
			super.handleMessage(msg);

			// 等待个推 clientid 可用
			String clientid = PushManager.getInstance().getClientid(mContext);
			// Only an empty string loops, and it re-sends with no delay, so checks repeat on the
			// main thread until an id arrives; a null id is not equal to "" and goes on to
			// routing.
			if ("".equals(clientid)) {
				this.sendEmptyMessage(1);
				return;
			}

			if (Tool.getValue("token").equals("")) {
				startActivity(new Intent(SlashActivity.this, LoginActivity.class));
				finish();
			} else {
				// 首先判断账号类型
				String type = Tool.getValue("driver_auth");
				// "30" opens OfficialCarThreeMainActivity, "20" opens SelectBusLineActivity
				// through startAnimActivity, "10" opens MainActivity, and any other value goes
				// back to login; each branch finishes the splash screen so Back cannot return to
				// it.
				if ("30".equals(type)) {
					startActivity(new Intent(SlashActivity.this, OfficialCarThreeMainActivity.class));
					finish();
				} else if ("20".equals(type)) {
					startAnimActivity(new Intent(SlashActivity.this, SelectBusLineActivity.class));
					finish();
				} else if ("10".equals(type)) {
					startActivity(new Intent(SlashActivity.this, MainActivity.class));
					finish();
				} else {
					startActivity(new Intent(SlashActivity.this, LoginActivity.class));
					finish();
				}

			}
		}
	};
}
