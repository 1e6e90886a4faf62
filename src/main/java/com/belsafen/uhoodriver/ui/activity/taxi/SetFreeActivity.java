/*
 * Lets a driver build a list of extra fees for one official-car order and submit them in a single
 * request. The order arrives as an Intent parcelable, and fee types are fetched once at startup
 * into a list that the type-picker popup reads. Each row lives in dataList, which the adapter
 * shares. Row callbacks for type choice and deletion come back here, and the type choice is
 * written to the row remembered in currentPosition. A confirmed, validated commit sends the whole
 * list, then finishes with RESULT_OK.
 */
package com.belsafen.uhoodriver.ui.activity.taxi;

import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.belsafen.uhoodriver.R;
import com.belsafen.uhoodriver.entity.OfficialCarCostTypeBean;
import com.belsafen.uhoodriver.entity.OfficialCarFees;
import com.belsafen.uhoodriver.entity.OfficialcarOrderBean;
import com.belsafen.uhoodriver.ui.BaseActivity;
import com.belsafen.uhoodriver.ui.adapter.AddFreeListAdapter;
import com.belsafen.uhoodriver.ui.view.CustomDialog;
import com.belsafen.uhoodriver.ui.view.popup.ChooseOfficialCarCostTypePopup;
import com.belsafen.uhoodriver.util.OKHttpManager;
import com.belsafen.uhoodriver.util.TimeUtil;
import com.belsafen.uhoodriver.util.ToastUtils;

import java.lang.reflect.Type;
import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class SetFreeActivity extends BaseActivity implements View.OnClickListener,
        AddFreeListAdapter.SelectFreeTypeListener, ChooseOfficialCarCostTypePopup.OfficailCarCostTypeListener,
        AddFreeListAdapter.DeleteFreeListener {

    private RelativeLayout setFreeLL;
    private ImageView ivAddFree;
    private RecyclerView freeContainerRv;
    private Button btnSetFreeCommit;
    /**
     * The same list instance is handed to the adapter, so every add or remove here must be
     * followed by a notify call on the adapter.
     */
    private ArrayList<OfficialCarFees> dataList = new ArrayList<>();
    private AddFreeListAdapter addFreeListAdapter;
    private TextView setFreeAllTv;
    /**
     * Read on every add-row click, so the Intent must carry it under "orderBean" with its vehicle
     * and staff objects set.
     */
    private OfficialcarOrderBean officialCarOrderBean;
    //弹窗类型
    private ChooseOfficialCarCostTypePopup chooseOfficialCarCostTypePopup;
    //当前选择费用类型的位置
    private int currentPosition = 0;
    //类型集合
    private List<OfficialCarCostTypeBean> officialCarCostTypeBeanList;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_set_free);
        // The key must match the one the starting screen used; a missing extra leaves this field
        // null.
        officialCarOrderBean = getIntent().getParcelableExtra("orderBean");
        initView();
        // Until this request succeeds the type list stays null, and taps on a row's type field do
        // nothing.
        getOfficialCarCostType();
    }

    private void initView() {
        setFreeLL = findViewById(R.id.set_free_ll);
        ivAddFree = findViewById(R.id.iv_add_free);
        freeContainerRv = findViewById(R.id.free_container_rv);
        setFreeAllTv = findViewById(R.id.set_free_all_tv);
        btnSetFreeCommit = findViewById(R.id.btn_set_free_commit);
        btnSetFreeCommit.setOnClickListener(this);
        ivAddFree.setOnClickListener(this);
        // The adapter also gets the total TextView, which deleteFree rewrites after a removal.
        addFreeListAdapter = new AddFreeListAdapter(this, dataList, setFreeAllTv);
        addFreeListAdapter.setSelectFreeTypeListener(this);
        addFreeListAdapter.setDeleteFreeListener(this);
        LinearLayoutManager layoutmanager = new LinearLayoutManager(this);
        freeContainerRv.setLayoutManager(layoutmanager);
        freeContainerRv.setAdapter(addFreeListAdapter);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_add_free:
                String vehicleId = officialCarOrderBean.getVehicle_vo().getId();
                String staffId = officialCarOrderBean.getStaff_vo().getId();
                String orderId = officialCarOrderBean.getId();
                // The fee date comes from the order's creation time, while ctime is today's date,
                // both formatted as yyyy-MM-dd.
                String fee_date = TimeUtil.parseHM(officialCarOrderBean.getCtime(), "yyyy-MM-dd");
                String ctime = TimeUtil.getCurrentTime("yyyy-MM-dd");
                // A new row starts with blank fields, so the commit check rejects it until its fee
                // and type are filled in.
                dataList.add(new OfficialCarFees("", "", vehicleId, staffId, orderId, fee_date, ctime, ""));
                // Only the appended row is announced; with three rows after the add, position 2 is
                // inserted.
                addFreeListAdapter.notifyItemInserted(dataList.size() - 1);
                break;
            case R.id.btn_set_free_commit:
                new CustomDialog(this)
                        .setTitle("提交费用")
                        .setMessage("确定提交费用？")
                        .setOnDialogClickListener(new CustomDialog.OnCustomClickListener() {
                            @Override
                            public void onPositiveClick(View v) {
                                // Each row is checked in turn, and the first failing row shows a
                                // toast and returns from the dialog callback, so no request is
                                // sent.
                                if (dataList.size() != 0) {
                                    for (OfficialCarFees bean : dataList) {
                                        if (bean.getFee().equals("") || bean.getFeetype().equals("")) {
                                            ToastUtils.showShort("请填写费用名称和金额");
                                            return;
                                        }
                                        if(bean.getFee().equals("0")){
                                            ToastUtils.showShort("费用金额不能为0");
                                            return;
                                        }
                                    }
                                    // Reached only when the list is non-empty and every row passed
                                    // both checks.
                                    commitFrees();
                                } else {
                                    ToastUtils.showShort("请添加费用");
                                }
                            }

                            @Override
                            public void onNegativeClick(View v) {

                            }
                        })
                        .show();
                break;
        }
    }

    /**
     * 上传费用
     */
    private void commitFrees() {
        showLoadingDialog();
        HashMap<String, Object> paramsMap = new HashMap<>();
        // The whole row list goes as the single data entry of one bulk-create call.
        paramsMap.put("data", dataList);
        OKHttpManager.getInstance(this).requestAsynAuth("/api/v2/driver/officialcarfees/bulk_create/", 1, paramsMap, new OKHttpManager.ReqCallBack<String>() {
            @Override
            public void onReqSuccess(String result) {
                dismissLoadingDialog();
                // Tells the calling screen that the fees were saved before this screen closes.
                setResult(RESULT_OK);
                finish();
            }

            @Override
            public void onReqFailed(String code, String errorMsg) {
                dismissLoadingDialog();
                // The failure code and message are shown together, such as "400:msg", and the
                // screen stays open so the rows can be edited and sent again.
                ToastUtils.showShort(code + ":" + errorMsg);
            }
        });
    }

    /**
     * 选择费用类型
     * @param position
     */
    @Override
    public void selectFreeType(int position) {
        // The position is stored first so that the popup's later callback writes to this row.
        currentPosition = position;
        if (officialCarCostTypeBeanList != null){
            if (officialCarCostTypeBeanList.size() == 0){
                ToastUtils.showShort("请联系后台设置费用类型");
            }else{
                // A new popup is built on each tap from the loaded type list, anchored at the
                // bottom of the root layout.
                chooseOfficialCarCostTypePopup = new ChooseOfficialCarCostTypePopup(this, officialCarCostTypeBeanList);
                chooseOfficialCarCostTypePopup.setChoiceListener(this);
                chooseOfficialCarCostTypePopup.showAtLocation(setFreeLL, Gravity.BOTTOM, 0, 0);
            }
        }
    }

    /**
     * 获取公务里可以填写费用类型
     */
    private void getOfficialCarCostType() {
        showLoadingDialog();
        OKHttpManager.getInstance(this).requestAsynWithAuth("/api/v2/driver/officialcarfeetypes/", 0, null, new OKHttpManager.ReqCallBack<String>() {
            @Override
            public void onReqSuccess(String result) {
                dismissLoadingDialog();
                Gson gson = new Gson();
                Type type = new TypeToken<List<OfficialCarCostTypeBean>>() {
                }.getType();
                // An empty JSON array gives an empty list, which selectFreeType answers with a
                // toast asking for the backend to set up types.
                officialCarCostTypeBeanList = gson.fromJson(result, type);
            }

            @Override
            public void onReqFailed(String code, String errorMsg) {
                dismissLoadingDialog();
                // After a failed load the type list stays null, so no type can be chosen on this
                // screen.
                ToastUtils.showShort(errorMsg);
            }
        });
    }

    /**
     * 回调通过弹窗选择的费用类型
     * @param currentBean
     */
    @Override
    public void selectOfficailCarCostType(OfficialCarCostTypeBean currentBean) {
        // Both the display name and the id are stored on the row, and the id is the value the
        // commit check requires to be non-empty.
        addFreeListAdapter.getDataList().get(currentPosition).setFeetype_name(currentBean.getName());
        addFreeListAdapter.getDataList().get(currentPosition).setFeetype(currentBean.getId());
        // The whole list is redrawn so the chosen name appears in its row.
        addFreeListAdapter.notifyDataSetChanged();
    }

    /**
     * 删除费用时重新计算总金额
     * @param position
     */
    @Override
    public void deleteFree(int position) {
        // After removal the total is rebuilt from the remaining rows, and blank fees are skipped;
        // with fees "12.5", "" and "3", the total is 15.5.
        dataList.remove(position);
        addFreeListAdapter.notifyDataSetChanged();
        double allPrice = 0;
        for (int i = 0; i < dataList.size(); i++) {
            if (!TextUtils.isEmpty(dataList.get(i).getFee())) {
                allPrice += Double.valueOf(dataList.get(i).getFee());
            }
        }
        // The pattern always gives two decimals, so an empty list shows "0.00" and 15.5 shows
        // "15.50".
        DecimalFormat df = new DecimalFormat("######0.00");
        setFreeAllTv.setText(df.format(allPrice));
    }
}
