/*
 * Lists the driver's wallet records fetched from the server, with pull-to-refresh. onCreate
 * attaches an empty list to the adapter and starts the first POST; onRefresh repeats it.
 * OKHTTPUtil reports back through onSuccess or onFail, which wrap the result in a Message for a
 * Handler created with the activity. List updates and toasts run on the thread that built that
 * Handler. Success uses the request id as the message code, failure uses id plus 256, and both
 * stop the refresh spinner.
 */
package com.belsafen.uhoodriver.ui.activity;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.widget.SwipeRefreshLayout;
import android.widget.ListView;

import com.alibaba.fastjson.JSONObject;
import com.belsafen.uhoodriver.R;
import com.belsafen.uhoodriver.UHOODriverApplication;
import com.belsafen.uhoodriver.entity.Wallet;
import com.belsafen.uhoodriver.ui.BaseActivity;
import com.belsafen.uhoodriver.ui.adapter.WalletAdapter;
import com.belsafen.uhoodriver.util.OKHTTPUtil;
import com.belsafen.uhoodriver.util.Tool;
import com.belsafen.uhoopublic.entity.TransObject;

import java.util.ArrayList;
import java.util.List;

public class WalletActivity extends BaseActivity implements SwipeRefreshLayout.OnRefreshListener, OKHTTPUtil.OKHTTPResponseListener {

	/**
	 * Request id for the wallet list; its failure message code is 132 + 256 = 388.
	 */
	private static final int REQ_WALLET_LISTS = 132;

	private SwipeRefreshLayout refreshLayout;
	private ListView walletList;
	private WalletAdapter adapter;
	/**
	 * refreshList clears and refills this same instance, then notifies the adapter that was given
	 * it in onCreate.
	 */
	private List<Wallet> list;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		super.setContentView(R.layout.activity_wallet);

		refreshLayout = super.findViewById(R.id.refreshLayout);
		refreshLayout.setOnRefreshListener(this);
		walletList = super.findViewById(R.id.triplist);
		list = new ArrayList<Wallet>();
		adapter = new WalletAdapter(this, list, R.layout.item_wallet);
		walletList.setAdapter(adapter);

		getWalletList();
	}

	@Override
	public void onRefresh() {
		getWalletList();
	}

	private void getWalletList() {
		final JSONObject json = new JSONObject();
		json.put("session_id", Tool.getValue("session_id"));

		// The reply arrives asynchronously through onSuccess or onFail with requestId
		// REQ_WALLET_LISTS.
		OKHTTPUtil.POST(REQ_WALLET_LISTS, "/meitu/v1/driver/wallet/wallet_lists?rd=", json.toJSONString(), this);
	}

	@Override
	public void onSuccess(int requestId, TransObject object) {
		// The data is passed on uncast; the handler later casts it to List<Wallet>, so any other
		// type would throw ClassCastException there.
		sendHandler(requestId, object.getData());
	}

	private void sendHandler(int requestId, Object data) {
		Message msg = new Message();
		msg.what = requestId;
		msg.obj = data;
		handler.sendMessage(msg);
	}

	// 失败消息的 what 为请求 id + 256
	@Override
	public void onFail(int requestId, int code, String errorStr) {
		sendHandler(requestId + 256, errorStr);
	}

	/**
	 * Created during field initialization, so it uses the looper of the thread that constructs the
	 * activity. Returning false lets Handler's own handleMessage run too, and that method does
	 * nothing here.
	 */
	private Handler handler = new Handler(new Handler.Callback() {

		@Override
		public boolean handleMessage(Message msg) {
			switch (msg.what) {
			case REQ_WALLET_LISTS:
				refreshList((List<Wallet>) msg.obj);
				break;
			case REQ_WALLET_LISTS + 256:
				Tool.toast((String) msg.obj);
				break;
			default:
				break;
			}
			// Runs for every message code, including unknown ones, so the spinner stops after both
			// success and failure.
			refreshLayout.setRefreshing(false);
			return false;
		}
	});

	protected void refreshList(List<Wallet> wallets) {
		// Replaces the contents rather than appending; a null argument would make addAll throw
		// after the list has already been cleared.
		list.clear();
		list.addAll(wallets);
		adapter.notifyDataSetChanged();
	}

	@Override
	protected void onResume() {
		super.onResume();
		UHOODriverApplication.getInstance().pushActivity(WalletActivity.this);
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		UHOODriverApplication.getInstance().popActivity(WalletActivity.this);
	}

}
