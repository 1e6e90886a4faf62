/*
 * Lets the driver pick an official vehicle by plate number and bind to it. The list is fetched
 * from the server at start and again on every change of the search box, and tapping a row opens a
 * confirmation popup. The tapped vehicle id is stored with Tool.commit under "car_id" and read
 * back by setVehicle, so a row must be tapped before confirming. A confirmed choice sets
 * "working_status" to "1", returns RESULT_OK and closes the screen. Results from the OKHTTPUtil
 * listener go through the Handler as message codes.
 */
package com.belsafen.uhoodriver.ui.activity;

import android.annotation.SuppressLint;
import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.Log;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.AdapterView;
import android.widget.CheckBox;
import android.widget.ListView;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.belsafen.uhoodriver.R;
import com.belsafen.uhoodriver.UHOODriverApplication;
import com.belsafen.uhoodriver.entity.OfficialcarVechiclesBean;
import com.belsafen.uhoodriver.ui.BaseActivity;
import com.belsafen.uhoodriver.ui.view.popup.ConfirmSelectCarPopup;
import com.belsafen.uhoodriver.util.OKHTTPUtil;
import com.belsafen.uhoodriver.util.OKHttpManager;
import com.belsafen.uhoodriver.util.ToastUtils;
import com.belsafen.uhoodriver.util.Tool;
import com.belsafen.uhoopublic.adapter.CommonAdapter;
import com.belsafen.uhoopublic.adapter.ViewHolder;
import com.belsafen.uhoopublic.entity.TransObject;
import com.belsafen.uhoopublic.view.MyEditText;
import com.belsafen.uhoopublic.view.TitleView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * 选择牌照List界面
 */

public class LicensePlateActivity extends BaseActivity implements OKHTTPUtil.OKHTTPResponseListener, MyEditText.EditTextListener, AdapterView.OnItemClickListener, View.OnClickListener {

	private static final String TAG = LicensePlateActivity.class.getSimpleName();

	private TitleView main_title;
	private MyEditText editKey;
	private ListView listView;
	private List<OfficialcarVechiclesBean> carList;
	private LicensePlateAdapter licenseAdapter;
	private ConfirmSelectCarPopup popup;

	/**
	 * Dispatches on the message code: 101 refreshes the list, and 102 repeats what a successful
	 * setVehicle does. Returning false lets the message fall through to the Handler's own
	 * handling.
	 */
	@SuppressLint("HandlerLeak")
	private Handler handler = new Handler(new Handler.Callback() {

		@Override
		public boolean handleMessage(Message msg) {

			switch (msg.what){
				case 101:
					licenseAdapter.notifyDataSetChanged();
					break;
				case 102:
					Tool.toast((String) msg.obj);
					Tool.commit("working_status", "1");
					setResult(RESULT_OK);
					finish();
					break;

				// request failures arrive as requestId + 256
				case 357:
					Tool.toast((String) msg.obj);
					break;
				case 358:
					Tool.toast((String) msg.obj);
					break;
			}
			return false;
		}
	});

	protected void onCreate(Bundle savedInstanceState) {

		super.onCreate(savedInstanceState);

		setContentView(R.layout.activity_license_plate);

		initEditText();

		initListView();

	}

	private void initEditText() {

		main_title = findViewById(R.id.main_title);
		editKey = super.findViewById(R.id.editPlate);
		editKey.setEditTextListener(this);
		editKey.addTextChangedListener(new TextWatcher() {

			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {

				// Both branches pass the current text; an empty string makes searchPlate leave out
				// the "search" parameter and so fetch the unfiltered list. A request is sent on
				// every change, even a single character.
				if (s.length() == 0) {
					searchPlate("");
				} else {
					searchPlate(s.toString());
				}

			}

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count, int after) {

			}

			@Override
			public void afterTextChanged(Editable s) {

			}
		});
		editKey.setOnEditorActionListener(new TextView.OnEditorActionListener() {
			@Override
			public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {

				boolean result = false;
				// Returning true only for the search action consumes it, so other IME actions keep
				// their default handling.
				if (actionId == EditorInfo.IME_ACTION_SEARCH) {
					result = true;
					searchPlate(editKey.getText().toString());
				}

				return result;
			}
		});

	}

	private void initListView() {

		listView = super.findViewById(R.id.searchPlateList);
		// The empty view is shown whenever carList is empty, including after a search that matches
		// nothing.
		View emptyPlate = findViewById(R.id.emptyPlate);
		listView.setEmptyView(emptyPlate);
		carList = new ArrayList<>();
		licenseAdapter = new LicensePlateAdapter(this,carList,"",R.layout.item_license_plate);
		listView.setAdapter(licenseAdapter);
		listView.setOnItemClickListener(this);
		// Initial unfiltered load; the stale-reply check passes because the box is still empty.
		searchPlate("");

	}

	protected void searchPlate(String key) {

		Log.i(TAG, "查询车辆信息");

		HashMap<String, String> paramsMap = new HashMap<>();
		// An empty or null key adds no filter. Only page 1 of size 500 is asked for, so no more
		// than 500 vehicles are listed.
		if (!TextUtils.isEmpty(key)){
			paramsMap.put("search", key);
		}
		paramsMap.put("page", "1");
		paramsMap.put("page_size", "500");

		OKHttpManager.getInstance(mContext).requestAsynWithAuth("/api/v1/driver/officialcarvehicles/", 0, paramsMap, new OKHttpManager.ReqCallBack<String>() {

			@Override
			public void onReqSuccess(String result) {

				Log.i(TAG, "查询车辆信息成功");
				// A reply for a key no longer typed is dropped; the reply for the current key follows.
				if (!key.equals(editKey.getText().toString())) return;

				String results = JSON.parseObject(result).getString("results");
				List<OfficialcarVechiclesBean> list = JSON.parseArray(results, OfficialcarVechiclesBean.class);
				// An empty result still clears the list below, so the empty view replaces any
				// earlier rows.
				if (list.size() == 0) {
					ToastUtils.showShort("车牌号为空，请联系服务商");
				}
				carList.clear();
				carList.addAll(list);
				licenseAdapter.notifyDataSetChanged();
			}

			@Override
			public void onReqFailed(String code, String errorMsg) {

				Log.i(TAG, "查询车辆信息失败");
				ToastUtils.showShort(errorMsg);
			}
		});

	}

	/**
	 * Called by MyEditText when its text is cleared; it empties the list at once, without waiting
	 * for the next reply.
	 */
	@Override
	public void clear() {

		carList.clear();
		licenseAdapter.notifyDataSetChanged();

	}

	@Override
	public void search(String key) {

	}

	@Override
	public void back() {

		finish();

	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		Tool.hideSoftInput(this);
		// Passing this as the click listener routes the popup's cancel and confirm buttons to
		// onClick.
		popup = new ConfirmSelectCarPopup(this, carList.get(position).getCar_no(), this);
		popup.showAtLocation(editKey, Gravity.BOTTOM, 0, 0);
		// The id is saved on tap, before confirmation, so cancelling leaves it stored until the
		// next tap overwrites it.
		Tool.commit("car_id",carList.get(position).getId());
	}

	public void click(View v) {

		v.getId();

	}

	@Override
	public void onSuccess(int requestId, TransObject object) {
		sendHandler(requestId, object.getData());
	}

	/**
	 * Posting to the Handler moves handling onto the Handler's thread, where views can be touched.
	 */
	private void sendHandler(int requestId, Object data) {
		Message msg = new Message();
		msg.what = requestId;
		msg.obj = data;
		handler.sendMessage(msg);
	}

	@Override
	public void onFail(int requestId, int code, String errorStr) {
		// The offset keeps failure codes apart from success codes; for example, a failure of
		// request 101 arrives as 357.
		sendHandler(requestId + 256, errorStr);
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		UHOODriverApplication.getInstance().popActivity(this);
	}

	private class LicensePlateAdapter extends CommonAdapter<OfficialcarVechiclesBean>{

		public LicensePlateAdapter(Context context, List<OfficialcarVechiclesBean> list, String key, int layoutId) {
			super(context, list, layoutId);
		}

		@Override
		public void convert(ViewHolder holder, OfficialcarVechiclesBean item, int position) {

			TextView tv_license_plate = holder.getView(R.id.tv_license_plate);
			TextView tv_work_status = holder.getView(R.id.tv_work_status);
			CheckBox view = holder.getView(R.id.cb_select);

			tv_license_plate.setText(item.getCar_no());
			// The status text is always hidden, so each row shows only the plate number.
			tv_work_status.setVisibility(View.GONE);


		}
	}

	@Override
	public void onClick(View v) {
		// The popup exists here because these buttons belong to the popup created in onItemClick.
		switch (v.getId()) {
			case R.id.btn_cancel:
				popup.dismiss();
				break;
			case R.id.btn_confirm:
				popup.dismiss();
				setVehicle();
				break;
		}
	}

	private void setVehicle() {

		Log.i(TAG, "选择公务车");

		HashMap<String, String> paramsMap = new HashMap<>();
		// Reads the id stored by the last onItemClick; if no row was tapped, it sends whatever
		// Tool.getValue returns for a missing key.
		paramsMap.put("vehicle_id", Tool.getValue("car_id"));

		OKHttpManager.getInstance(mContext).requestAsynWithAuth("/api/v1/driver/auths/set_vehicle/", 1, paramsMap, new OKHttpManager.ReqCallBack<String>() {
			@Override
			public void onReqSuccess(String result) {
				Log.i(TAG, "选择公务车成功");
				ToastUtils.showShort("选择公务车成功");
				// Same outcome as handler code 102: mark the driver as working, report RESULT_OK
				// to the caller and close. On failure the screen stays open so another vehicle can
				// be chosen.
				Tool.commit("working_status", "1");
				setResult(RESULT_OK);
				finish();
			}

			@Override
			public void onReqFailed(String code, String errorMsg) {
				Log.i(TAG, "选择公务车失败");
				ToastUtils.showShort(errorMsg);
			}
		});
	}
}
