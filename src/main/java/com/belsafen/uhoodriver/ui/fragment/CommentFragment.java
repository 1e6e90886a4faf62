/*
 * Shows a pull-to-refresh list of comments that a POST request loads, once when the view is
 * created and again on each swipe refresh. OKHTTPUtil callbacks are wrapped in Messages and sent
 * to a ViewHandler. On success (what 130) the handler calls refreshList; on failure (130+100=230)
 * it stops the spinner and toasts the error. The list field is shared with the adapter, so
 * refreshList changes its contents in place. setForMine must run before the adapter is built,
 * because it picks the item layout the adapter receives.
 */
package com.belsafen.uhoodriver.ui.fragment;

import android.app.ProgressDialog;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.support.v4.widget.SwipeRefreshLayout;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.ListView;

import com.alibaba.fastjson.JSONObject;
import com.belsafen.uhoodriver.R;
import com.belsafen.uhoodriver.ui.adapter.Driv_CommentAdapter;
import com.belsafen.uhoodriver.util.OKHTTPUtil;
import com.belsafen.uhoodriver.util.Tool;
import com.belsafen.uhoopublic.entity.Driv_Comment;
import com.belsafen.uhoopublic.entity.TransObject;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;

/**
 * 
 *Title:CommentFragment
 *Description:司机评论界面
 */
public class CommentFragment extends Fragment implements SwipeRefreshLayout.OnRefreshListener, OKHTTPUtil.OKHTTPResponseListener {

	private List<Driv_Comment> list;
	private Driv_CommentAdapter adapter;
	private ListView commentList;
	private SwipeRefreshLayout refreshLayout;
	private ViewHandler handler;

	/**
	 * One flag drives two things: it picks the item layout and the comment_type sent with the
	 * request (1 when true, 2 when false).
	 */
	private boolean isForMine = true;
	public void setForMine(boolean isForMine){
		this.isForMine = isForMine;
		if(isForMine){
			itemLayout = R.layout.item_commentformine;
		}else{
			itemLayout = R.layout.item_commentfordriver;
			
		}
	}
	private int itemLayout = R.layout.item_commentformine;

	public View onCreateView(LayoutInflater inflater, final ViewGroup container, Bundle savedInstanceState) {

		View rootView = inflater.inflate(R.layout.fragment_refreshlistview, container, false);
		// Created here on the thread that runs onCreateView, so handleMessage runs on that
		// thread's looper.
		handler = new ViewHandler(this);

		initListView(rootView);
		getData();

		return rootView;
	}

	private ProgressDialog dialog = null;

	private void initListView(View rootView) {
		// Needs an arguments bundle; a missing "isForMine" key falls back to true. It must precede
		// adapter creation, since setForMine sets itemLayout.
		setForMine(getArguments().getBoolean("isForMine",true));

		refreshLayout = rootView.findViewById(R.id.refreshLayout);
		refreshLayout.setOnRefreshListener(this);
		commentList = rootView.findViewById(R.id.triplist);
		// The adapter is handed this list instance, and refreshList later clears and refills it,
		// so the field must not be reassigned.
		list = new ArrayList<>();
		adapter = new Driv_CommentAdapter(getActivity(), list, itemLayout,isForMine);
		commentList.setAdapter(adapter);
		commentList.setOnScrollListener(new AbsListView.OnScrollListener() {
			@Override
			public void onScrollStateChanged(AbsListView view, int scrollState) {
			}

			@Override
			public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
				View firstView = view.getChildAt(firstVisibleItem);
				// Swipe refresh is enabled only when the list sits at its very top; anywhere else
				// a downward drag scrolls the list instead of refreshing it.
				if (firstVisibleItem == 0 && (firstView == null || firstView.getTop() == 0)) {
					refreshLayout.setEnabled(true);
				} else {
					refreshLayout.setEnabled(false);
				}
			}
		});
	}

	private void getData() {
		// The dialog opens on every load, including swipe refreshes, and is closed in refreshList
		// or in the 230 branch of the handler.
		dialog = Tool.showProgressDialog(getActivity(), "正在加载数据");
		JSONObject json = new JSONObject();
		json.put("session_id", Tool.getValue("session_id"));
		int comment_type = (isForMine)? 1:2;
		json.put("comment_type", comment_type);
		// Request id 130 is the key handleMessage switches on.
		OKHTTPUtil.POST(130, "/meitu/v1/driver/comment/comment_lists?rd=", json.toJSONString(), this);
	}

	@Override
	public void onRefresh() {
		getData();
	}

	@Override
	public void onSuccess(int requestId, TransObject object) {
		sendHandler(requestId, object.getData());
	}

	private void sendHandler(int requestId, Object data) {
		Message msg = new Message();
		msg.what = requestId;
		msg.obj = data;
		handler.sendMessage(msg);
	}

	@Override
	public void onFail(int requestId, int code, String errorStr) {
		// The failure id is shifted by 100, so a failed request 130 arrives as 230.
		sendHandler(requestId + 100, errorStr);
	}

	protected void dismiss() {
		if (dialog != null && dialog.isShowing()) {
			dialog.dismiss();
		}
	}

	/**
	 * Replaces the list contents with obj and shows the R.id.empty view when the result has no
	 * items. It then stops both the spinner and the dialog before notifying the adapter.
	 */
	public void refreshList(List<Driv_Comment> obj) {
		list.clear();
		list.addAll(obj);
		if (list.size() == 0) {
			getView().findViewById(R.id.empty).setVisibility(View.VISIBLE);
		} else {
			getView().findViewById(R.id.empty).setVisibility(View.GONE);
		}
		refreshLayout.setRefreshing(false);
		dismiss();
		adapter.notifyDataSetChanged();
	}

	/**
	 * Holds the fragment weakly so queued messages do not keep it alive. Messages that arrive
	 * after the activity is gone or finishing are dropped; after the fragment's view is gone they
	 * only close the loading dialog.
	 */
	private static class ViewHandler extends Handler {

		private WeakReference<CommentFragment> fragmentRef;

		public ViewHandler(CommentFragment fragment) {
			fragmentRef = new WeakReference<>(fragment);
		}

		@SuppressWarnings("unchecked")
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			final CommentFragment fragment = fragmentRef.get();
			if (fragment == null || fragment.getActivity() == null || fragment.getActivity().isFinishing()) {
				return;
			}
			if (fragment.getView() == null) {
				fragment.dismiss();
				return;
			}
			switch (msg.what) {
				case 130:
					fragment.refreshList((List<Driv_Comment>) msg.obj);
					break;
	
				case 230:
					fragment.refreshLayout.setRefreshing(false);
					fragment.dismiss();
					Tool.toast((String) msg.obj);
					break;
				default:
					break;
			}
		}
	}

}
