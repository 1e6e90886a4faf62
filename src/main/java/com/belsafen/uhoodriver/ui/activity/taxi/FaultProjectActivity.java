/*
 * Lets the driver pick fault items from a two-level list fetched from the server and hands the
 * picks back to the caller. Earlier picks arrive as a serializable extra in checkedList, which
 * also feeds the bottom grid; once the list loads, setLastCheckedItem flags the matching items in
 * dataList. Toggling an item in the upper list adds it to or removes it from checkedList, while
 * toggling one in the bottom grid removes it there and clears its flag in dataList. Confirm
 * gathers every flagged item from dataList and returns it under the same extra key the input uses.
 */
package com.belsafen.uhoodriver.ui.activity.taxi;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.ToggleButton;

import com.belsafen.uhoodriver.R;
import com.belsafen.uhoodriver.entity.FaultProjectBean;
import com.belsafen.uhoodriver.parser.FaultProjectParser;
import com.belsafen.uhoodriver.ui.BaseActivity;
import com.belsafen.uhoodriver.ui.adapter.FaultProjectAdapter;
import com.belsafen.uhoodriver.ui.adapter.FaultProjectItemAdapter;
import com.belsafen.uhoodriver.util.OKHttpManager;
import com.belsafen.uhoodriver.util.ToastUtils;
import com.belsafen.uhoodriver.util.Tool;
import com.belsafen.uhoopublic.util.MLog;

import java.util.ArrayList;

/**
 * 故障项目列表
 * <p/>
 * 故障信息二级列表
 */
public class FaultProjectActivity extends BaseActivity implements View.OnClickListener {

    /**
     * Groups fetched from the server, each with its own item list; it is handed to the list
     * adapter at construction and cleared and refilled in place on every fetch.
     */
    private ArrayList<FaultProjectBean> dataList = new ArrayList<>();
    private FaultProjectAdapter adapter;
    private GridView gridView;
    private FaultProjectItemAdapter gAdapter;
    /**
     * Items picked so far, handed to the bottom grid adapter; every change to it is followed by
     * setGridViewParams, which calls notifyDataSetChanged on that adapter.
     */
    private ArrayList<FaultProjectBean.FaultItemBean> checkedList;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_fault_project);
        // initView runs before the fetch so both adapters exist when the response callback calls
        // setDataList and setGridViewParams.
        initView();
        listFaultPrj();
    }

    @Override
    protected void initData(Bundle bundle) {
        // Carries the picks from an earlier visit, under the same key confirm uses for its result.
        checkedList = (ArrayList<FaultProjectBean.FaultItemBean>) getIntent().getSerializableExtra("com.pinba.uhoodriver.ids");
        // A missing extra becomes an empty list, so later add, remove and isEmpty calls need no
        // null check.
        if (checkedList == null) {
            checkedList = new ArrayList<>();
        }
    }

    private ListView listView;

    private void initView() {
        findViewById(R.id.confirm_btn).setOnClickListener(this);
        listView = findViewById(R.id.fault_list_view);
        adapter = new FaultProjectAdapter(this, dataList, this);
        listView.setAdapter(adapter);
        gridView = findViewById(R.id.already_check_grid);
        // checkedList must already be non-null here, because this adapter takes the list at
        // construction.
        gAdapter = new FaultProjectItemAdapter(this, checkedList, this);
        gAdapter.setAlreadyCheck(true);
        gridView.setAdapter(gAdapter);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.confirm_btn:
                confirm();
                break;
            case R.id.expand_btn:
                ToggleButton tbExpand = (ToggleButton) v;
                // The group's grid sits in the same row as its toggle, so it is found through the
                // toggle's parent; this local shadows the gridView field.
                View gridView = ((View) v.getParent()).findViewById(R.id.grid_view);
                setViewVisible(gridView, tbExpand.isChecked() ? View.VISIBLE : View.GONE);
                break;
            case R.id.fault_item_btn://选中
                ToggleButton tbItem = (ToggleButton) v;
                // The plain tag is the item's index, within its group for the upper list or within
                // checkedList for the bottom grid.
                int position = (int) v.getTag();
                int parentPosition = (int) v.getTag(R.id.fault_item_btn);//如果等于-1，说明这是在页面下边已选中的列表的操作
                if (parentPosition != -1) {
                    FaultProjectBean bean = adapter.getItem(parentPosition);
                    FaultProjectBean.FaultItemBean item = bean.getItemList().get(position);
                    // The isChecked flag on the dataList item is what getCheckedIds reads later;
                    // checkedList only drives the bottom grid.
                    item.isChecked = tbItem.isChecked();
                    if (tbItem.isChecked()) {
                        checkedList.add(item);
                    } else {
                        // remove(Object) drops the first element that equals item, as judged by
                        // FaultItemBean's equals.
                        checkedList.remove(item);
                    }
                } else {
                    uncheckedItem(position);
                }
                // Runs on both branches so the grid's padding and contents follow the new size of
                // checkedList.
                setGridViewParams();
                break;
        }
    }

    /**
     * Removes the grid entry at position, then searches each group with indexOf for an equal item
     * and clears its flag so the upper list and getCheckedIds agree with the grid. Example:
     * removing grid entry 0 whose item sits at index 2 of group 1 ends with parentIndex 1 and
     * index 2, and that flag is cleared.
     */
    private void uncheckedItem(int position) {
        FaultProjectBean.FaultItemBean item = checkedList.remove(position);
        //在dataList中找到这个item，并将它的选中状态设置为false
        int parentIndex = -1;
        int index = -1;
        for (int i = 0; i < dataList.size(); i++) {
            FaultProjectBean bean = dataList.get(i);
            if (bean.getItemList().isEmpty()) {
                continue;
            }
            ArrayList<FaultProjectBean.FaultItemBean> beans = bean.getItemList();
            index = beans.indexOf(item);
            if (index != -1) {
                parentIndex = i;
                break;
            }
        }
        MLog.w(getLocalClassName(), "parentIndex = " + parentIndex + " , index = " + index);
        // If no group holds the item, only the grid changes and the upper list is not refreshed.
        if (parentIndex != -1 && index != -1) {
            dataList.get(parentIndex).getItemList().get(index).isChecked = false;
            adapter.setDataList(dataList);
        }
    }

    private int paddingBottom;

    private void setGridViewParams() {
        // Zero doubles as not yet loaded, so the dimension is read once, on first use.
        if (paddingBottom == 0) {
            paddingBottom = getResources().getDimensionPixelSize(R.dimen.dip_12);
        }
        // Bottom padding is added only while the grid has entries, so an empty grid takes no space
        // below it; the 10 dp left padding applies either way.
        if (checkedList.isEmpty()) {
            gridView.setPadding(Tool.dp2px(this, 10), 0, 0, 0);
        } else {
            gridView.setPadding(Tool.dp2px(this, 10), 0, 0, paddingBottom);
        }
        gAdapter.notifyDataSetChanged();
    }

    /**
     * Refuses to finish with nothing picked; otherwise returns the picks with RESULT_OK and leaves
     * through onBackPressed.
     */
    private void confirm() {
        ArrayList<FaultProjectBean.FaultItemBean> ids = getCheckedIds();
        if (ids.isEmpty()) {
            ToastUtils.showShort(R.string.please_choose_fault_project);
            return;
        }
        Intent intent = new Intent();
        intent.putExtra("com.pinba.uhoodriver.ids", ids);
        setResult(RESULT_OK, intent);
        onBackPressed();
    }

    /**
     * Builds the result from the isChecked flags in dataList, in group order, so a pick from the
     * extra that matches no fetched item is not returned.
     */
    private ArrayList<FaultProjectBean.FaultItemBean> getCheckedIds() {
        ArrayList<FaultProjectBean.FaultItemBean> ids = new ArrayList<FaultProjectBean.FaultItemBean>();
        for (FaultProjectBean bean : dataList) {
            if (bean.getItemList().isEmpty()) {
                continue;
            }
            ArrayList<FaultProjectBean.FaultItemBean> beans = bean.getItemList();
            for (FaultProjectBean.FaultItemBean item : beans) {
                if (item.isChecked) {
                    ids.add(item);
                }
            }
        }
        return ids;
    }

    /**
     * On success dataList is replaced in place, earlier picks are flagged, and the list adapter is
     * refreshed; on failure only the loading dialog closes, so the list stays as it was.
     */
    private void listFaultPrj() {
        showLoadingDialog();
        OKHttpManager.getInstance(this).requestAsynWithAuth("/api/v3/driver/faultitems/", 0, null, new OKHttpManager.ReqCallBack<String>() {
            @Override
            public void onReqSuccess(String result) {
                dismissLoadingDialog();
                FaultProjectParser parser = new FaultProjectParser(result);
                dataList.clear();
                // An empty response shows a toast but still falls through, leaving dataList empty.
                if (parser.getList().size() == 0) {
                    ToastUtils.showShort("暂无故障项目，请联系管理员");
                }
                dataList.addAll(parser.getList());
                // Must run before setDataList so the adapter shows the restored flags on its first
                // draw.
                setLastCheckedItem();
                adapter.setDataList(dataList);
            }

            @Override
            public void onReqFailed(String code, String errorMsg) {
                dismissLoadingDialog();
            }
        });
    }

    /**
     * For each earlier pick every group is scanned and any equal item is flagged; unlike
     * uncheckedItem it does not stop at the first match, so an item equal to entries in two groups
     * is flagged in both.
     */
    private void setLastCheckedItem() {
        if (checkedList.isEmpty() || dataList.isEmpty()) {
            return;
        }
        int size = checkedList.size();
        for (int i = 0; i < size; i++) {
            FaultProjectBean.FaultItemBean item = checkedList.get(i);
            for (int j = 0; j < dataList.size(); j++) {
                FaultProjectBean projectBean = dataList.get(j);
                ArrayList<FaultProjectBean.FaultItemBean> itemList = projectBean.getItemList();
                if (itemList.isEmpty()) {
                    continue;
                }
                int index = itemList.indexOf(item);
                if (index != -1) {
                    itemList.get(index).isChecked = true;
                }
            }
        }
        // Refreshes the grid's padding and contents now that the list has loaded; checkedList
        // itself is left as it came in.
        setGridViewParams();
    }

}
