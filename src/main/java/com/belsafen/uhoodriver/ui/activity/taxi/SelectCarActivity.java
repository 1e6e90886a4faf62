/*
 * Lets a driver pick a bus vehicle and returns the pick to the caller as an activity result,
 * saving it in a short history of recent picks kept per driver. Picks come from a searchable
 * server list fetched page by page, or from a grid of recent picks. onCreate builds the list and
 * starts a refresh, which fetches page one through getBusList. It then loads the saved history
 * into the grid and attaches a confirm panel that slides up from the bottom. Tapping a row in
 * either list marks it, clears the other list's mark and opens the panel; confirming calls
 * setResult, which saves the pick to history and finishes.
 */
package com.belsafen.uhoodriver.ui.activity.taxi;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.belsafen.uhoodriver.R;
import com.belsafen.uhoodriver.UHOODriverApplication;
import com.belsafen.uhoodriver.entity.BusVehicleBean;
import com.belsafen.uhoodriver.ui.BaseActivity;
import com.belsafen.uhoodriver.ui.adapter.BaseListAdapter;
import com.belsafen.uhoodriver.ui.adapter.ViewHolder;
import com.belsafen.uhoodriver.util.OKHttpManager;
import com.belsafen.uhoodriver.util.ToastUtils;
import com.belsafen.uhoodriver.util.Tool;
import com.belsafen.uhoopublic.view.TitleView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import zrc.widget.SimpleFooter;
import zrc.widget.SimpleHeader;
import zrc.widget.ZrcListView;

public class SelectCarActivity extends BaseActivity {

    /**
     * Suffix of the saved history's key. The signed-in phone goes before it at each use, so each
     * driver has his own history.
     */
    public static final String KEY_SELECT_HISTORY = "_select_car_history";
    /**
     * Key of the Intent extra that carries the chosen BusVehicleBean back to the caller.
     */
    public static final String KEY_RESULT = "result";

    private TitleView titleView;

    private EditText et_search_key;

    private ZrcListView lv_car;
    /**
     * The list adapter holds this same list, so it is cleared and appended in place rather than
     * replaced.
     */
    private List<BusVehicleBean> cars = new ArrayList<BusVehicleBean>();
    private Adapter adapter;

    private View v_recent;
    private GridView gv_recent_car;
    /**
     * Stays null until showHistoryData reads the saved list, and is still null if nothing was
     * saved; saveHistory handles the null case by creating a new list.
     */
    private List<BusVehicleBean> history;
    private RecentCarAdapter recentCarAdapter;
    /**
     * Cap on saved history entries; saveHistory trims the oldest entry once there are more than
     * six.
     */
    private final int MAX_RECORD = 6;
    private View confirmView;
    private TextView tv_bus_no;
    private Button btn_cancel;
    private Button btn_confirm;

    /**
     * 声明变量
     */

    private View lv_footer;
    private TextView tv_footer;
    /**
     * Next page to request: set to 1 on each refresh and incremented only after a page that holds
     * data.
     */
    private int pageNum = 1;
    private final int PAGE_SIZE = 500;
    /**
     * Search key captured when a refresh starts; load-more reuses it, so later pages match the
     * first page even if the text box has changed since.
     */
    private String mKey;

    private static final String TAG = SelectCarActivity.class.getSimpleName();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_select_car);
        initView();
        // initView must run first so the refresh listener is set before the refresh fires it.
        lv_car.refresh();//自动刷新
        showHistoryData();//显示最近选择
        // Runs after setContentView because addContentView layers the panel over the content
        // already set.
        initConfirmView();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        boolean result;
        // While the confirm panel is showing, Back slides the panel away instead of leaving the
        // screen; other keys and the hidden-panel case fall through to the default handling.
        if (keyCode == KeyEvent.KEYCODE_BACK && confirmView != null && confirmView.getVisibility() == View.VISIBLE) {
            hide();
            result = true;
        } else {
            result = super.onKeyDown(keyCode, event);
        }
        return result;
    }

    private void initView() {
        titleView = findViewById(R.id.titleView);
        et_search_key = findViewById(R.id.et_search_key);
        v_recent = findViewById(R.id.v_recent);
        gv_recent_car = findViewById(R.id.gv_recent_car);
        // Tapping a grid cell returns that history entry at once, without the confirm panel.
        gv_recent_car.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                setResult(history.get(position));
            }
        });
        lv_car = findViewById(R.id.lv_car);
        et_search_key.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                // Jumps to the top only when rows exist, then reloads from page 1 with the new
                // text. Returning true consumes the editor action.
                if (cars != null && !cars.isEmpty()) {
                    lv_car.setSelection(0);
                }
                lv_car.refresh();
                return true;
            }
        });
        //************************** 设置header和footer样式******************
        // 设置头
        SimpleHeader header = new SimpleHeader(mContext);
        header.setTextColor(getResources().getColor(R.color.unselected_tabtext));
        header.setCircleColor(getResources().getColor(R.color.unselected_tabtext));
        lv_car.setHeadable(header);

        // 设置尾
        SimpleFooter footer = new SimpleFooter(mContext);
        footer.setCircleColor(getResources().getColor(R.color.unselected_tabtext));
        lv_car.setFootable(footer);

        // 设置头进入下方出去上方效果
        lv_car.setItemAnimForTopIn(R.anim.topitem_in);
        //设置尾进入下方出去上方效果
        lv_car.setItemAnimForBottomIn(R.anim.bottomitem_in);

        // The status footer is inflated once and is removed before each request and added back
        // after it with new text.
        lv_footer = mInflater.inflate(R.layout.view_listview_footer, null);
        tv_footer = lv_footer.findViewById(R.id.listview_foot_more);

        adapter = new Adapter(this, cars);
        lv_car.setAdapter(adapter);

        lv_car.setOnRefreshStartListener(new ZrcListView.OnStartListener() {

            @Override
            public void onStart() {
                // Footer removed, list cleared and page reset before the request, so results start
                // fresh and stale rows vanish at once.
                lv_car.removeFooterView(lv_footer);
                cars.clear();
                pageNum = 1;
                adapter.notifyDataSetChanged();

                mKey = et_search_key.getText().toString().trim();
                getBusList(mKey);

            }
        });
        lv_car.setOnLoadMoreStartListener(new ZrcListView.OnStartListener() {

            @Override
            public void onStart() {
                // Load-more keeps the current rows and pageNum and removes only the footer, so it
                // won't sit between old and new rows.
                lv_car.removeFooterView(lv_footer);
                getBusList(mKey);
            }
        });
    }

    /**
     * Saves the pick to history before finish, so the next open of this screen shows it first in
     * the grid.
     */
    private void setResult(BusVehicleBean info) {
        Intent data = new Intent();
        data.putExtra(KEY_RESULT, info);
        setResult(RESULT_OK, data);
        saveHistory(info);
        finish();
    }

    private void showConfirmView(final BusVehicleBean bean) {
        tv_bus_no.setText(bean.getCar_no());
        // The listener is replaced on every call so that it captures the bean just tapped.
        btn_confirm.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                setResult(bean);
                hide();
            }
        });
        show();
    }

    private void initConfirmView() {
        // Builds the panel only once; later calls do nothing.
        if (confirmView == null) {
            confirmView = LayoutInflater.from(SelectCarActivity.this).inflate(R.layout.pop_confirm_select_bus, null);
            View.OnClickListener hideClickListener = new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    hide();
                }
            };
            confirmView.setOnClickListener(hideClickListener);
            tv_bus_no = confirmView.findViewById(R.id.tv_bus_no);
            btn_cancel = confirmView.findViewById(R.id.btn_cancel);
            btn_confirm = confirmView.findViewById(R.id.btn_confirm);
            btn_cancel.setOnClickListener(hideClickListener);
            ViewGroup.LayoutParams layoutParams = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            addContentView(confirmView, layoutParams);
            // On the first layout, the panel is pushed down by its own height so it starts
            // off-screen. The listener then removes itself so later layouts don't undo the offset
            // set by show.
            confirmView.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
                @Override
                public void onGlobalLayout() {
                    confirmView.setTranslationY(confirmView.getHeight());
                    confirmView.getViewTreeObserver().removeGlobalOnLayoutListener(this);
                }
            });
        }
    }

    private void show() {
        // Made visible before animating so the slide up can be seen.
        confirmView.setVisibility(View.VISIBLE);
        confirmView.animate()
                .translationY(0)
                .setListener(new AnimatorListenerAdapter() {
                    @Override
                    public void onAnimationEnd(Animator animation) {
                        super.onAnimationEnd(animation);
                        confirmView.setVisibility(View.VISIBLE);
                    }
                });
    }

    private void hide() {
        // Slides down by the panel's height and sets GONE only when the animation ends.
        confirmView.animate()
                .translationY(confirmView.getHeight())
                .setListener(new AnimatorListenerAdapter() {
                    @Override
                    public void onAnimationEnd(Animator animation) {
                        super.onAnimationEnd(animation);
                        confirmView.setVisibility(View.GONE);
                    }
                });
    }

    /**
     * Puts the pick first, removes its older copy and trims to MAX_RECORD. The loop starts at 1 to
     * skip the entry just inserted and stops at the first id match. Example: [A,B,C] picking B
     * gives [B,A,B,C], then [B,A,C]. Six entries plus a new id gives seven, and the last is
     * dropped.
     */
    private void saveHistory(BusVehicleBean info) {
        if (history != null) {
            history.add(0, info);
            String key = info.getId();
            for (int i = 1; i < history.size(); i++) {
                BusVehicleBean historyInfo = history.get(i);
                if (key.equals(historyInfo.getId())) {
                    history.remove(i);
                    break;
                }
            }
            // A single removal is enough, because each call adds at most one entry.
            if (history.size() > MAX_RECORD) {
                history.remove(history.size() - 1);
            }
            saveHistoryList(history);
        } else {
            // First pick with no saved history: the list starts with just this entry.
            history = new ArrayList<BusVehicleBean>();
            history.add(info);
            saveHistoryList(history);
        }
    }

    private void saveHistoryList(List<BusVehicleBean> list) {
        Gson gson = new Gson();
        String listJson = gson.toJson(list);
        // Stored as Gson JSON under the signed-in phone plus the suffix, the same key getHistory
        // reads.
        Tool.commit(Tool.getValue("phone") + KEY_SELECT_HISTORY, listJson);
    }

    private void showHistoryData() {
        history = getHistory();
        // The recent section and its adapter are set up only when history has entries; otherwise
        // recentCarAdapter stays null, which Adapter's click handler checks for.
        if (history != null && !history.isEmpty()) {
            v_recent.setVisibility(View.VISIBLE);
            recentCarAdapter = new RecentCarAdapter(this, history);
            gv_recent_car.setAdapter(recentCarAdapter);
        }
    }

    private List<BusVehicleBean> getHistory() {
        List<BusVehicleBean> list = null;
        String history = Tool.getValue(Tool.getValue("phone") + KEY_SELECT_HISTORY);
        // A missing or empty stored string gives null, not an empty list.
        if (TextUtils.isEmpty(history)) {
            list = null;
        } else {
            Gson gson = new Gson();
            list = gson.fromJson(history, new TypeToken<List<BusVehicleBean>>() {
            }.getType());
        }
        return list;
    }

    /*
     *按关键字分页查询车辆列表
     */
    private void getBusList(String searchKey) {

        // Query holds the search key, the page number and the page size; e.g. the second load with
        // an empty key sends page=2 and page_size=500.
        HashMap<String, String> paramsMap = new HashMap<String, String>();
        paramsMap.put("search", searchKey);
        paramsMap.put("page", pageNum + "");
        paramsMap.put("page_size", PAGE_SIZE + "");


        OKHttpManager.getInstance(this).requestAsynWithAuth("/api/v1/driver/busvehicles/", 0, paramsMap, new OKHttpManager.ReqCallBack<String>() {
            @Override
            public void onReqSuccess(String result) {
                JSONObject json;
                try {
                    json = JSON.parseObject(result);
                } catch (Exception e) {
                    e.printStackTrace();
                    ToastUtils.showShort("无法解析后台数据");
                    tv_footer.setText(R.string.getdata_failed);
                    lv_car.addFooterView(lv_footer, null, false);
                    lv_car.setRefreshFail();
                    return;
                }
                // The response holds a total count and the rows of this page under "results".
                lv_car.setRefreshSuccess();
                //总体返回的json数据的总数据
                int totalDataCount = json.getInteger("count");
                //分页后本页的数据
                String results = json.getString("results");
                //将json字符串转为集合
                List<BusVehicleBean> data = JSON.parseArray(results, BusVehicleBean.class);

                if (data != null && data.size() > 0) {

                    // Rows loaded so far plus this page, compared with the total. Example: total
                    // 1200, 500 loaded and 500 arrive, giving 1000, so loading continues. Page 3
                    // then brings 200, giving 1200 ≥ 1200, so the end footer shows.
                    int currentDataCount = cars.size() + data.size();

                    if (currentDataCount >= totalDataCount) {
                        tv_footer.setText(R.string.getalldata_end);
                        lv_car.addFooterView(lv_footer, null, false);
                        lv_car.stopLoadMore();
                    } else {
                        lv_car.startLoadMore();
                    }

                    // Rows are appended after the end check, which already counted them; pageNum
                    // then moves to the next page.
                    cars.addAll(data);
                    adapter.notifyDataSetChanged();
                    pageNum++;
                    // Once the whole list without a key is loaded, any history entry whose id is
                    // absent from it, or whose id is null, is dropped from the in-memory list; e.g.
                    // history {a, b} and a list holding only a leaves {a}. It is persisted only on
                    // the next saveHistory.
                    if (TextUtils.isEmpty(mKey) && cars.size() >= totalDataCount)
                        deleteHistory(cars);//加载成功后删除历史记录里面已经不可用的
                } else {
                    // No rows in this page: an empty footer if nothing was ever loaded, otherwise
                    // an end footer.
                    if (cars.isEmpty()) {
                        tv_footer.setText(R.string.getdata_empty);
                        lv_car.addFooterView(lv_footer, null, false);
                        lv_car.setRefreshSuccess();
                    } else {
                        tv_footer.setText(R.string.getalldata_end);
                        lv_car.addFooterView(lv_footer, null, false);
                        lv_car.stopLoadMore();
                    }
                }

            }

            @Override
            public void onReqFailed(String code, String errorMsg) {
                // Request failed: a retry footer is shown and the refresh ends as failed.
                tv_footer.setText("加载失败,请重试");
                lv_car.addFooterView(lv_footer, null, false);
                lv_car.setRefreshFail();
            }
        });
    }

    /**
     * Marks each history entry whose id matches no bean in the list, then removes the marked
     * entries in one step after the loop, so the list isn't changed while it is being iterated. An
     * entry with a null id never matches, so it is removed too.
     */
    private void deleteHistory(List<BusVehicleBean> list) {
        if (history != null && !history.isEmpty() && list != null) {
            List<BusVehicleBean> delete = new ArrayList<>();
            for (BusVehicleBean historyBean : history) {
                boolean exist = false;
                for (BusVehicleBean busVehicleBean : list) {
                    if (historyBean.getId() != null && historyBean.getId().equals(busVehicleBean.getId())) {
                        exist = true;
                        break;
                    }
                }
                if (!exist) {
                    delete.add(historyBean);
                }
            }
            history.removeAll(delete);
            // Redraws the recent grid so the removed entries disappear from it.
            recentCarAdapter.notifyDataSetChanged();
        }
    }

    /**
     * Single-choice list of car numbers shown as checkboxes; mSelectedIndex -1 means no row is
     * marked.
     */
    private class Adapter extends BaseListAdapter<BusVehicleBean> {

        private int mSelectedIndex = -1;

        public Adapter(Context c, List<BusVehicleBean> list) {
            super(c, list);
        }


        /**
         * 添加具体的UI控件、布局，并可以为其设置一些属性
         */
        @Override
        public View bindView(int position, View root, ViewGroup parent) {
            if (root == null) {
                root = mInflater.inflate(R.layout.item_car, parent, false);
            }
            CheckBox cb_car = ViewHolder.get(root, R.id.cb_car);
            BusVehicleBean bean = getList().get(position);
            cb_car.setText(bean.getCar_no());
            // The checked state is recomputed on every bind because row views are reused; the tag
            // carries the position for the shared listener.
            cb_car.setChecked(mSelectedIndex == position);
            cb_car.setTag(position);
            cb_car.setOnClickListener(onClickListener);
            return root;
        }

        public int getSelectedIndex() {
            return mSelectedIndex;
        }

        public void setSelectedIndex(int index) {
            mSelectedIndex = index;
        }

        /**
         * One listener serves all rows; it reads the row position from the view's tag.
         */
        View.OnClickListener onClickListener = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                int position = (Integer) v.getTag();
                mSelectedIndex = position;
                notifyDataSetChanged();
                showConfirmView(getList().get(position));
                // Clearing the grid's mark keeps at most one mark across the two lists.
                if (recentCarAdapter != null) {
                    recentCarAdapter.setSelectedIndex(-1);
                    recentCarAdapter.notifyDataSetChanged();
                }
            }
        };
    }

    /**
     * Same single-choice behaviour as Adapter, for the recent-picks grid.
     */
    private class RecentCarAdapter extends BaseListAdapter<BusVehicleBean> {

        private int mSelectedIndex = -1;

        public RecentCarAdapter(Context c, List<BusVehicleBean> list) {
            super(c, list);
        }

        @Override
        public View bindView(int position, View root, ViewGroup parent) {
            if (root == null) {
                root = mInflater.inflate(R.layout.item_recent_car, parent, false);
            }
            CheckBox cb = ViewHolder.get(root, R.id.tv_car_no);
            BusVehicleBean bean = getList().get(position);
            cb.setText(bean.getCar_no());
            // As in Adapter, the checked state comes from the index on every bind, since cell
            // views are reused.
            cb.setChecked(mSelectedIndex == position);
            cb.setTag(position);
            cb.setOnClickListener(onClickListener);
            return root;
        }

        public int getSelectedIndex() {
            return mSelectedIndex;
        }

        public void setSelectedIndex(int index) {
            mSelectedIndex = index;
        }

        View.OnClickListener onClickListener = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                int position = (Integer) v.getTag();
                mSelectedIndex = position;
                notifyDataSetChanged();
                showConfirmView(getList().get(position));
                // Clears the main list's mark, so only this grid cell stays marked.
                if (adapter != null) {
                    adapter.setSelectedIndex(-1);
                    adapter.notifyDataSetChanged();
                }
            }
        };
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Registers this screen with the application while it is in the foreground; onDestroy
        // removes it.
        UHOODriverApplication.getInstance().pushActivity(SelectCarActivity.this);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        UHOODriverApplication.getInstance().popActivity(SelectCarActivity.this);
    }
}
