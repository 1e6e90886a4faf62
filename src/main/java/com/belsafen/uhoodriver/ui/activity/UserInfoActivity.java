/*
 * Shows the logged-in driver's profile from locally stored values read with Tool.getValue. These
 * are the avatar, name, company, phone, birthday and both license photos, with images loaded
 * through Universal Image Loader. A receiver registered in onCreate for the "re_login" action
 * closes the screen, and onDestroy unregisters it. click opens the password change screen.
 */
package com.belsafen.uhoodriver.ui.activity;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.belsafen.uhoodriver.R;
import com.belsafen.uhoodriver.UHOODriverApplication;
import com.belsafen.uhoodriver.ui.BaseActivity;
import com.belsafen.uhoodriver.util.Tool;
import com.belsafen.uhoopublic.view.MyTextView;
import com.nostra13.universalimageloader.core.ImageLoader;

/**
 * 用户信息
 *
 */
public class UserInfoActivity extends BaseActivity {
	/**
	 * Finishes on any broadcast it receives; its filter only admits the "re_login" action.
	 */
	private BroadcastReceiver receiver = new BroadcastReceiver() {

		@Override
		public void onReceive(Context context, Intent intent) {
			finish();
		}
	};
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_userinfo);
		// Paired with unregisterReceiver in onDestroy; if that call were dropped, Android would
		// report a leaked receiver when the activity is destroyed.
		registerReceiver(receiver, new IntentFilter("re_login"));
		initData();
	}

	private void initData() {
		// The avatar passes the default_avatar drawable to Tool.getCircleOptions, while the
		// license photos pass a color resource instead.
		ImageView avatar = super.findViewById(R.id.driver_photo);
		ImageLoader.getInstance().displayImage(
				Tool.getValue("driver_avatar"), avatar,
				Tool.getCircleOptions(R.drawable.default_avatar));
		
		TextView driver_name = super.findViewById(R.id.driver_name);
		driver_name.setText(Tool.getValue("real_name"));
		
		MyTextView driver_company = super.findViewById(R.id.driver_company);
		driver_company.setText(Tool.getValue("company_name"));
		
		TextView photoNumber = super.findViewById(R.id.photoNumber);
		photoNumber.setText(Tool.getValue("phone_num"));
		
		TextView birthday = super.findViewById(R.id.birthday);
		birthday.setText(Tool.getValue("birthday"));

		ImageView license_positive = super.findViewById(R.id.license_positive);
		ImageLoader.getInstance().displayImage(Tool.getValue("license_positive"), license_positive, Tool.getCircleOptions(R.color.word));

		ImageView license_opposite = super.findViewById(R.id.license_opposite);
		ImageLoader.getInstance().displayImage(Tool.getValue("license_opposite"), license_opposite, Tool.getCircleOptions(R.color.word));

	}

	/**
	 * Has the public View-parameter signature Android requires for a layout android:onClick
	 * handler; only the modifyPwd id does anything.
	 */
	public void click(View v) {
		switch (v.getId()) {
		case R.id.modifyPwd:
			Intent intent = new Intent(this, ModifyPwActivity.class);
			startActivity(intent);
			break;

		default:
			break;
		}
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		UHOODriverApplication.getInstance().popActivity(UserInfoActivity.this);
		// The receiver is unregistered after the activity is popped from the application stack.
		unregisterReceiver(receiver);
	}

	@Override
	protected void onResume() {
		super.onResume();
		UHOODriverApplication.getInstance().pushActivity(UserInfoActivity.this);
	}

}
