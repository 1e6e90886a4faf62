/*
 * Runs the driver's official-car trip screen. It fills the tab bar and loads pages of trips and
 * the counts shown on the tabs. It turns location tracing on or off to match the running order,
 * and it moves a trip through its status steps using confirmation dialogs and server requests.
 * Results reach the attached view only behind a null check on mView, so callbacks that arrive
 * after the view is gone are dropped. Trip actions go from showStatePopup to a confirm dialog or a
 * passenger-selection dialog, then to one of the per-status request methods. The vehicle id that
 * getRunningOrders saves under car_id is the one getUploadLocation later sends, so uploads depend
 * on that earlier call.
 */
package com.belsafen.uhoodriver.ui.activity.officialcarthree.presenters;

import android.content.Context;
import android.support.design.widget.TabLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.baidu.location.LocationClient;
import com.baidu.location.LocationClientOption;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.belsafen.uhoodriver.R;
import com.belsafen.uhoodriver.UHOODriverApplication;
import com.belsafen.uhoodriver.service.GeTuiPushService;
import com.belsafen.uhoodriver.ui.BasePersenter;
import com.belsafen.uhoodriver.ui.activity.officialcarthree.OfficialCarThreeMainActivity;
import com.belsafen.uhoodriver.ui.activity.officialcarthree.adapter.SpellListAdapter;
import com.belsafen.uhoodriver.ui.activity.officialcarthree.bean.LocationBean;
import com.belsafen.uhoodriver.ui.activity.officialcarthree.bean.OfficialCarThreeRuleBean;
import com.belsafen.uhoodriver.ui.activity.officialcarthree.bean.SpellListBean;
import com.belsafen.uhoodriver.ui.activity.officialcarthree.bean.ThreeJourneyBean;
import com.belsafen.uhoodriver.ui.activity.officialcarthree.bean.ThreeRunningOrderBean;
import com.belsafen.uhoodriver.ui.activity.officialcarthree.interfaces.IOfficialCarThreeMainView;
import com.belsafen.uhoodriver.ui.activity.officialcarthree.view.PopDialog;
import com.belsafen.uhoodriver.ui.activity.officialcarthree.view.ThreeSelersTimePopup;
import com.belsafen.uhoodriver.ui.view.CustomDialog;
import com.belsafen.uhoodriver.ui.view.TwoButtonDialog;
import com.belsafen.uhoodriver.util.OKHttpManager;
import com.belsafen.uhoodriver.util.Tool;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * description 公务车三期
 */
public class OfficialCarThreePresenter extends BasePersenter<IOfficialCarThreeMainView> {
    /**
     * Tab titles in display order. Index i becomes the position the selection listener reports, so
     * the view's meaning for each position must follow this order.
     */
    String[] mTitle = new String[]{"待接单","行程中","其他"};
    public OfficialCarThreePresenter(){}

    /**
     * All tabs are added first and titled in a second pass by index, so with three titles
     * positions 0 to 2 get the three labels. Nothing clears existing tabs, so a second call
     * appends three more.
     */
    public void setTab(TabLayout tablayout){
        for (int i = 0; i < mTitle.length; i++) {
            tablayout.addTab(tablayout.newTab());
        }
        for (int i = 0; i < mTitle.length; i++) {
            tablayout.getTabAt(i).setText(mTitle[i]);
        }
        // Only selection is forwarded. Tapping the tab that is already selected sends nothing, so
        // it triggers no reload through this path.
        tablayout.addOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
            @Override
            public void onTabSelected(TabLayout.Tab tab) {
                if (mView!=null){
                    mView.onTabClick(tab.getPosition());
                }
            }
            @Override
            public void onTabUnselected(TabLayout.Tab tab) {
            }
            @Override
            public void onTabReselected(TabLayout.Tab tab) {
            }
        });
    }
    /**
     * Asks the server for the driver's running orders and turns tracing on or off to match. An
     * empty body or an empty list stops tracing; otherwise the first order's vehicle id is saved
     * and tracing is started. A failed request changes nothing, so tracing stays in whatever state
     * it was in.
     */
    public void getRunningOrders(UHOODriverApplication mApplication){
        HashMap<String,String> paramsMap = new HashMap<>();
        OKHttpManager.getInstance(UHOODriverApplication.getContext()).requestAsynWithAuth("/api/v1/driver/off3/trips/running_order/", 0, paramsMap, new OKHttpManager.ReqCallBack<String>() {
            @Override
            public void onReqSuccess(String result) {
                Gson gson = new Gson();
                if (TextUtils.isEmpty(result)){//没有正在跑的订单
                    Log.i(GeTuiPushService.TAG,"没有正在跑的订单");
                    mApplication.stopTrace();
                }else{
                    // The TypeToken keeps the ArrayList element type, so Gson builds
                    // ThreeRunningOrderBean objects and not generic maps.
                    Type type = new TypeToken<ArrayList<ThreeRunningOrderBean>>(){}.getType();
                    ArrayList<ThreeRunningOrderBean> runningOrderList = gson.fromJson(result, type);
                    if (runningOrderList==null||runningOrderList.size()==0){//没有正在跑的订单
                        Log.i(GeTuiPushService.TAG,"没有正在跑的订单");
                        mApplication.stopTrace();
                    }else{
                        // Only the first running order is used; any further orders in the list
                        // play no part in tracing.
                        ThreeRunningOrderBean orderBean = runningOrderList.get(0);
                        // An order with no vehicle neither saves car_id nor starts tracing, and it
                        // does not stop a trace that is already running.
                        if (orderBean!=null&&!TextUtils.isEmpty(orderBean.getVehicle())){
                            // Saved under car_id because getUploadLocation reads the vehicle from
                            // this key and not from this response.
                            Tool.commit("car_id",orderBean.getVehicle());
                            //开启鹰眼服务
                            if (mApplication.isTrace()){
                                mApplication.initBaiduTrace(Tool.getValue("car_id"));
                                mApplication.startTrace();
                            }else{
                                mApplication.startTrace();
                            }
                        }
                    }
                }
            }

            @Override
            public void onReqFailed(String code, String errorMsg) {

            }
        });
    }
    /**
     * Builds a location client but does not start it. It uses high-accuracy mode, address lookup
     * and bd09ll coordinates, and the caller registers its listener and starts the client.
     */
    public LocationClient getLocation(Context context, int time){
        LocationClientOption option = new LocationClientOption();
        option.setIsNeedAddress(true);
        option.setLocationMode(LocationClientOption.LocationMode.Hight_Accuracy);
        option.setCoorType("bd09ll");
        // A time of 0 leaves the scan span at the library default, so only a non-zero value is
        // applied; for example, getLocation(ctx, 5000) passes 5000 to setScanSpan.
        if (time!=0){
            option.setScanSpan(time);
        }
        LocationClient locationClient = new LocationClient(context);

        locationClient.setLocOption(option);
        return locationClient;
    }
    /**
     * Sends the collected points with the vehicle id saved by getRunningOrders; if that key was
     * never written, the vehicle is whatever Tool.getValue returns for a missing key. Both
     * callbacks are empty, so a failed upload is not retried here and this method never clears the
     * caller's list.
     */
    public void getUploadLocation(ArrayList<LocationBean> mList){
        HashMap<String,Object>  paramsMap = new HashMap<>();
        paramsMap.put("points",mList);
        paramsMap.put("vehicle",Tool.getValue("car_id"));
        OKHttpManager.getInstance(UHOODriverApplication.getContext()).requestAsynAuth("/api/v1/driver/off3/trips/upload_location/", 1, paramsMap, new OKHttpManager.ReqCallBack<String>() {
            @Override
            public void onReqSuccess(String result) {

            }

            @Override
            public void onReqFailed(String code, String errorMsg) {

            }
        });
    }
    /**
     * Loads one page of trips, ten rows, for the given tab, with an optional date filter, and
     * hands the parsed page and its page number to the view. The first page also refreshes the
     * counts on the tabs, and on the running tab it also fetches the rule configuration.
     */
    public void getJourneyList(String start_date,String end_date,String tab,int page) {
        HashMap<String,String> paramsMap = new HashMap<>();
        paramsMap.put("page",String.valueOf(page));
        paramsMap.put("page_size","10");
        paramsMap.put("tab",tab);
        // The date filter is sent only when both ends are present; a single date on its own is
        // dropped.
        if (!TextUtils.isEmpty(start_date)&&!TextUtils.isEmpty(end_date)) {
            paramsMap.put("start_date",start_date);
            paramsMap.put("end_date",end_date);
        }
        OKHttpManager.getInstance(UHOODriverApplication.getContext()).requestAsynWithAuth("/api/v1/driver/off3/trips/", 0, paramsMap, new OKHttpManager.ReqCallBack<String>() {
            @Override
            public void onReqSuccess(String result) {
                Gson gson = new Gson();
                Type type = new TypeToken<ThreeJourneyBean>(){}.getType();
                // Gson returns null for an empty body, so onDataList can receive null, and the
                // count then stays 0.
                ThreeJourneyBean journeyBean = gson.fromJson(result, type);
                if (mView!=null){
                    mView.onDataList(journeyBean,page);
                }
                int count = 0;
                if (journeyBean!=null){
                    count = journeyBean.getCount();
                }
                // Counts are refreshed only on page 1, so loading more pages does not query the
                // other tab again. This tab's count goes into onTabNumber, which fetches the other
                // tab; for example, on the wait tab with 7 trips the running tab is fetched and
                // the view gets setTabNumber(7, runningTotal). Any tab other than wait or running
                // skips this.
                if (page==1){
                    if (tab.equals("wait")){
                        onTabNumber(start_date, end_date, page,count,"running");
                    }else if (tab.equals("running")){
                        //获取行程规则配置
                        getOfficialCarThreeConfiguration();
                        onTabNumber(start_date, end_date, page,count,"wait");
                    }
                }
            }

            @Override
            public void onReqFailed(String code, String errorMsg) {
              if (mView!=null){
                  mView.onShow(errorMsg);
              }
            }
        });
    }
    /**
     * Fetches the trip rule configuration with no parameters and passes the parsed bean, which may
     * be null, to the view. Failures are silent.
     */
    public void getOfficialCarThreeConfiguration(){
        OKHttpManager.getInstance(UHOODriverApplication.getContext()).requestAsynWithAuth("/api/v1/driver/off3/rule/", 0, null, new OKHttpManager.ReqCallBack<String>() {
            @Override
            public void onReqSuccess(String result) {
                Gson gson = new Gson();
                Type type = new TypeToken<OfficialCarThreeRuleBean>(){}.getType();
                OfficialCarThreeRuleBean ruleBean = gson.fromJson(result, type);
                if (mView!=null){
                    mView.onConfigurationData(ruleBean);
                }
            }

            @Override
            public void onReqFailed(String code, String errorMsg) {

            }
        });
    }
    /**
     * Fetches the given tab's list only to read its total count, then reports both counts to the
     * view. count is the total already known for the other tab, and page is used only in the
     * request.
     */
    public void onTabNumber(String start_date,String end_date,int page,int count,String tab) {
        HashMap<String,String> paramsMap = new HashMap<>();
        paramsMap.put("page",String.valueOf(page));
        paramsMap.put("page_size","10");
        paramsMap.put("tab",tab);
        if (!TextUtils.isEmpty(start_date)&&!TextUtils.isEmpty(end_date)) {
            paramsMap.put("start_date",start_date);
            paramsMap.put("end_date",end_date);
        }
        OKHttpManager.getInstance(UHOODriverApplication.getContext()).requestAsynWithAuth("/api/v1/driver/off3/trips/", 0, paramsMap, new OKHttpManager.ReqCallBack<String>() {
            @Override
            public void onReqSuccess(String result) {
                Gson gson = new Gson();
                Type type = new TypeToken<ThreeJourneyBean>(){}.getType();
                ThreeJourneyBean journeyBean = gson.fromJson(result, type);
                int total = 0;
                if (journeyBean!=null){
                    total = journeyBean.getCount();
                }
                // The argument order swaps with the tab, so the view always gets (wait, running).
                // Fetching wait gives setTabNumber(waitTotal, runningCount), and fetching running
                // gives setTabNumber(waitCount, runningTotal). Any other tab value reports
                // nothing.
                if (tab.equals("wait")){
                    if (mView!=null){
                        mView.setTabNumber(total,count);
                    }
                }else if (tab.equals("running")){
                    if (mView!=null){
                        mView.setTabNumber(count,total);
                    }
                }
            }

            @Override
            public void onReqFailed(String code, String errorMsg) {
                if (mView!=null){
                    mView.onShow(errorMsg);
                }
            }
        });
    }
    /**
     * Builds a popup only to read its list of times; that popup is never shown.
     */
    public ArrayList<String> setInitTime(Context mContent){
        ThreeSelersTimePopup mPopup = new ThreeSelersTimePopup(mContent);
        ArrayList<String> list = mPopup.getList();
        return list;
    }

    /**
     * Created on the first setSelection call and reused after that, so the context and confirm
     * listener from that first call stay in effect.
     */
    ThreeSelersTimePopup selectStatusPopup;
    /**
     * Shows the date-range popup under the given anchor. Confirming hands the chosen start and end
     * times to the view. Later calls only show the same instance again under the new anchor.
     */
    public ThreeSelersTimePopup setSelection(Context mContent,View mview){
        if (selectStatusPopup == null) {
            selectStatusPopup = new ThreeSelersTimePopup(mContent);
            selectStatusPopup.setOnDismissListener(new PopupWindow.OnDismissListener() {
                @Override
                public void onDismiss() {

                }
            });
            selectStatusPopup.setOnConfimBtnCilckListener(new ThreeSelersTimePopup.OnConfimBtnCilckListener() {
                @Override
                public void OnConfimBtnCilck(String startTime, String endTime) {
                   if (mView!=null){
                       mView.onSelectionData(startTime,endTime);
                   }
                }
            });
        }
        selectStatusPopup.showAsDropDown(mview);
        return selectStatusPopup;
    }


    /**
     * The logout request runs only from the confirm button; cancel sends nothing.
     */
    public void setLogoutDialog(Context mcontent){
        new TwoButtonDialog(mcontent,"确认注销","退出E企行司机端后，您将收不到来自E企行的消息","取消", "退出") {
            @Override
            public void confirm() {
                driverLogout();
            }
            @Override
            public void cancel() {

            }
        };
    }
    /**
     * Sends the logout request with the stored token as the authorization header, through the
     * requestAsyn variant that takes explicit headers. The view gets either a fixed success
     * message or the server's error text. This method clears no local token itself.
     */
    public void driverLogout(){
        HashMap<String, String> headParams = new HashMap<>();
        headParams.put("authorization", Tool.getValue("token"));
        OKHttpManager.getInstance(UHOODriverApplication.getContext()).requestAsyn("/api/v1/driver/auths/logout/", 1,null, headParams, new OKHttpManager.ReqCallBack<String>() {
            @Override
            public void onReqSuccess(String result) {
                if (mView!=null){
                    mView.onLogoutSuccess("退出成功");
                }
            }

            @Override
            public void onReqFailed(String code, String errorMsg) {
                if (mView!=null){
                    mView.onShow(errorMsg);
                }
            }
        });
    }


    /**
     * @param item 状态 10 = 待接单 20 = 前往用车地点 30 = 确认上车 40 = 行程中 50 = 行程结束
     * @param type 接送类型
     */
    public void showStatePopup(OfficialCarThreeMainActivity mActivity, ThreeJourneyBean.ResultsBean item,boolean type) {
        // Each status opens a dialog whose confirm button calls the matching request: 10 accepts,
        // 20 starts, 30 boards, 40 drops off or finishes, and 50 finishes. Any other status opens
        // nothing.
        if (item.getStatus()==10){//待接单
            onConfirmOrderDialog(mActivity,item,"提示","确认接收行程单？",type);
        }else if (item.getStatus()==20){//开始接送
            onConfirmOrderDialog(mActivity,item,"提示","确认开始接送吗？",type);
        }else if (item.getStatus()==30){//确认上车
            // With carpool passengers, the driver picks from a list who has boarded; with none, a
            // plain confirmation boards only the main passenger.
            List<ThreeJourneyBean.ResultsBean.CarpoolOrderBean> carpool_order = item.getCarpool_order();
            if (carpool_order==null||carpool_order.size()<=0){
                onConfirmOrderDialog(mActivity,item,"确认上车","确认已接到乘客？",type);
            }else{
                onSpellListDialog(mActivity,item,"确认上车");
            }
        }else if (item.getStatus()== 40){
            // At status 40, type true means passengers are dropped off one by one, by list or by
            // single confirmation; false skips drop-off and ends the whole trip.
            if (type){
                List<ThreeJourneyBean.ResultsBean.CarpoolOrderBean> carpool_order = item.getCarpool_order();
                if (carpool_order==null||carpool_order.size()<=0){
                    onConfirmOrderDialog(mActivity,item,"确认下车","确认已把乘客送到目的地？",type);
                }else{
                    onSpellListDialog(mActivity,item,"确认下车");
                }
            }else{
                onConfirmOrderDialog(mActivity,item,"提示","确认结束行程吗？",type);
            }
        }else if (item.getStatus()==50){
            onConfirmOrderDialog(mActivity,item,"提示","确认结束行程吗？",type);
        }

    }

    /**
     * Builds the list of passengers still waiting for this step: the main passenger from order_vo
     * plus each carpool passenger, filtered by deliver_status. At status 30 only entries with
     * deliver_status 10 are listed, with pickup addresses; at 40 only those with 20, with
     * destinations. Any other status gives an empty list.
     */
    private void onSpellListDialog(OfficialCarThreeMainActivity mContent, ThreeJourneyBean.ResultsBean item, String title) {
        List<SpellListBean> mList = new ArrayList<>();
            if (item!=null){
                ThreeJourneyBean.ResultsBean.OrderVoBean order_vo = item.getOrder_vo();
                if (order_vo!=null){
                    SpellListBean listBean = new SpellListBean();
                    if (item.getStatus()==30){
                        listBean.setAddess(order_vo.getSource_name());
                    }else if (item.getStatus()==40){
                        listBean.setAddess(order_vo.getDestination_name());
                    }
                    listBean.setId(order_vo.getId());
                    // An empty staff name on the main passenger shows as --, while carpool names
                    // are used exactly as given.
                    if (!TextUtils.isEmpty(order_vo.getStaff_name())){
                        listBean.setName(order_vo.getStaff_name());
                    }else{
                        listBean.setName("--");
                    }
                    if (item.getStatus()==30){
                       if (order_vo.getDeliver_status()==10){
                           mList.add(listBean);
                       }
                    }else if (item.getStatus()==40){
                        if (order_vo.getDeliver_status()==20){
                            mList.add(listBean);
                        }
                    }
                }
                List<ThreeJourneyBean.ResultsBean.CarpoolOrderBean> carpool_order = item.getCarpool_order();
                if (carpool_order!=null&&carpool_order.size()>0){
                    for (int i = 0; i < carpool_order.size(); i++) {
                        SpellListBean mBean = new SpellListBean();
                        ThreeJourneyBean.ResultsBean.CarpoolOrderBean carpoolOrderBean = carpool_order.get(i);
                        mBean.setName(carpoolOrderBean.getStaff_name());
                        if (item.getStatus()==30){
                            mBean.setAddess(carpoolOrderBean.getSource_name());
                        }else if (item.getStatus()==40){
                            mBean.setAddess(carpoolOrderBean.getDestination_name());
                        }
                        mBean.setId(carpoolOrderBean.getId());
                        if (item.getStatus()==30){
                            if (carpoolOrderBean.getDeliver_status()==10){
                                mList.add(mBean);
                            }
                        }else if (item.getStatus()==40){
                            if (carpoolOrderBean.getDeliver_status()==20){
                                mList.add(mBean);
                            }
                        }
                    }
                }
            }
        // initCentralityDialog inflates the dialog's view, so every findViewById below must run
        // after it.
        PopDialog mDialog = new PopDialog();
        mDialog.initCentralityDialog(mContent, R.layout.dialog_spell_list);
        TextView tv_title = mDialog.view.findViewById(R.id.tv_title);
        tv_title.setText(title);
        TextView tv_cancel = mDialog.view.findViewById(R.id.tv_cancel);
        TextView tv_commit = mDialog.view.findViewById(R.id.tv_commit);
        RecyclerView  recyclerview_spell_list = mDialog.view.findViewById(R.id.recyclerview_spell_list);
        SpellListAdapter mAdapter = new SpellListAdapter(mList);
        recyclerview_spell_list.setLayoutManager(new LinearLayoutManager(mContent));
        recyclerview_spell_list.setAdapter(mAdapter);
        // Tapping a row flips its type between 0 and 1, which marks it as selected; at commit, any
        // non-zero type counts as selected. The whole list is redrawn after each tap.
        mAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                SpellListBean mBean = (SpellListBean) adapter.getItem(position);
                if (mBean!=null){
                    int type = mBean.getType();
                    if (type==0){
                        mBean.setType(1);
                    }else{
                        mBean.setType(0);
                    }
                }
                mAdapter.notifyDataSetChanged();
            }
        });
        tv_cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mDialog!=null){
                    mDialog.mdismiss();
                }
            }
        });
        tv_commit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Collects the id of every row whose type is non-zero; for example, three rows
                // with types 1, 0, 1 send the first and third ids.
                ArrayList<String> mIdList = new ArrayList<>();
                if (mIdList!=null&&mIdList.size()>0){
                    mIdList.clear();
                }
                if (mList!=null&&mList.size()>0){
                    for (int i = 0; i < mList.size(); i++) {
                        SpellListBean mBean = mList.get(i);
                        if (mBean.getType()!=0){
                            mIdList.add(mBean.getId());
                        }
                    }
                }
                // With at least one row selected, the trip id and the chosen ids go to get_on at
                // status 30 or get_up at 40, and the dialog closes without waiting for the reply.
                // With none selected, the dialog stays open and the view shows a prompt.
                if (mIdList!=null&&mIdList.size()>0){
                    if (item.getStatus()==30){
                        onGetOnOrder(item.getId(),mIdList);
                    }else if (item.getStatus()==40){
                        onGetUpOrder(item.getId(),mIdList);
                    }
                    if (mDialog!=null){
                        mDialog.mdismiss();
                    }
                }else{
                    if (mView!=null){
                        mView.onShow("请选择相应的行程");
                    }
                }
            }
        });
        // The dialog is shown only after every listener is attached, so the first taps already
        // reach them.
        mDialog.mShow();
    }

    /**
     * The positive button repeats the status dispatch from showStatePopup, so both must
     * change together. For a single passenger at status 30 or 40, the request carries a
     * one-element list holding only the order_vo id.
     */
    public void onConfirmOrderDialog(OfficialCarThreeMainActivity mActivity,ThreeJourneyBean.ResultsBean item,String mtetle,String content,boolean type){
        CustomDialog startDialog = new CustomDialog(mActivity);
        startDialog.setTitle(mtetle).setMessage(content).setCancelText("关闭");
        startDialog.setOnDialogClickListener(new CustomDialog.OnCustomClickListener() {
            @Override
            public void onPositiveClick(View v) {
                // The loading indicator is shown before any request is made, and this method never
                // hides it.
                mActivity.showLoadingDialog();
                if (item.getStatus()==10){//待接单
                    onConfirmOrder(item.getId());
                }else if (item.getStatus()==20){//开始出发
                    onStartOrder(item.getId());
                } else if (item.getStatus()==30){
                    ThreeJourneyBean.ResultsBean.OrderVoBean order_vo = item.getOrder_vo();
                    ArrayList<String> mlist = new ArrayList<>();
                    mlist.add(order_vo.getId());
                    onGetOnOrder(item.getId(),mlist);
                }else if (item.getStatus()==40){
                    if (type){
                        ThreeJourneyBean.ResultsBean.OrderVoBean order_vo = item.getOrder_vo();
                        ArrayList<String> mlist = new ArrayList<>();
                        mlist.add(order_vo.getId());
                        onGetUpOrder(item.getId(),mlist);
                    }else{
                        onFinishOrder(item.getId());
                    }
                }else if (item.getStatus()==50){
                    onFinishOrder(item.getId());
                }
            }

            @Override
            public void onNegativeClick(View v) {

            }
        });
        startDialog.show();
    }
    /**
     * Accepts the trip. The id replaces {pk} in the path, so id 42 gives
     * /api/v1/driver/off3/trips/42/confirm/. No parameters are sent. Success reports a fixed
     * message, and failure reports the server's error text.
     */
    public void onConfirmOrder(String id) {
        String url = "/api/v1/driver/off3/trips/{pk}/confirm/".replace("{pk}",id);
        OKHttpManager.getInstance(UHOODriverApplication.getContext()).requestAsynWithAuth(url, 1,null, new OKHttpManager.ReqCallBack<String>() {
            @Override
            public void onReqSuccess(String result) {
                if (mView!=null){
                    mView.onConfirmOrderSuccess("接单成功");
                }
            }
            @Override
            public void onReqFailed(String code, String errorMsg) {
               if (mView!=null){
                   mView.onShow(errorMsg);
               }
            }
        });
    }
    /**去接送**/
    public void onStartOrder(String id) {
        // Builds its request the same way as onConfirmOrder, on the start path. Success and
        // failure reach the same view callbacks, with their own success message.
        String url = "/api/v1/driver/off3/trips/{pk}/start/".replace("{pk}",id);
        OKHttpManager.getInstance(UHOODriverApplication.getContext()).requestAsynWithAuth(url, 1, null, new OKHttpManager.ReqCallBack<String>() {
            @Override
            public void onReqSuccess(String result) {
                if (mView!=null){
                    mView.onConfirmOrderSuccess("开始接单成功");
                }
            }
            @Override
            public void onReqFailed(String code, String errorMsg) {
                if (mView!=null){
                    mView.onShow(errorMsg);
                }
            }
        });
    }
    public void onFinishOrder(String id) {
        // Ends the whole trip through the finish path. It is used at status 50, and at 40 when
        // passengers are not handled one by one.
        String url = "/api/v1/driver/off3/trips/{pk}/finish/".replace("{pk}",id);
        OKHttpManager.getInstance(UHOODriverApplication.getContext()).requestAsynWithAuth(url, 1, null, new OKHttpManager.ReqCallBack<String>() {
            @Override
            public void onReqSuccess(String result) {
                if (mView!=null){
                    mView.onConfirmOrderSuccess("结束订单成功");
                }
            }
            @Override
            public void onReqFailed(String code, String errorMsg) {
                if (mView!=null){
                    mView.onShow(errorMsg);
                }
            }
        });
    }
    /**确认乘客上车**/
    public void onGetOnOrder(String id, ArrayList<String> mlist) {
        // Marks the listed passenger orders as boarded on this trip. The ids go under the trips
        // key as a list, sent through requestAsynAuth, the variant that takes an Object map.
        String url = "/api/v1/driver/off3/trips/{pk}/get_on/".replace("{pk}",id);
        HashMap<String,Object> paramsMap = new HashMap<>();
        paramsMap.put("trips",mlist);
        OKHttpManager.getInstance(UHOODriverApplication.getContext()).requestAsynAuth(url, 1, paramsMap, new OKHttpManager.ReqCallBack<String>() {
            @Override
            public void onReqSuccess(String result) {
                if (mView!=null){
                    mView.onConfirmOrderSuccess("乘客上车成功");
                }
            }
            @Override
            public void onReqFailed(String code, String errorMsg) {
                if (mView!=null){
                    mView.onShow(errorMsg);
                }
            }
        });
    }
    /**确认下车**/
    public void onGetUpOrder(String id, ArrayList<String> mlist) {
        // Works like onGetOnOrder, for drop-off: the same trips list, on the get_up path, with its
        // own success message.
        String url = "/api/v1/driver/off3/trips/{pk}/get_up/".replace("{pk}",id);
        HashMap<String,Object> paramsMap = new HashMap<>();
        paramsMap.put("trips",mlist);
        OKHttpManager.getInstance(UHOODriverApplication.getContext()).requestAsynAuth(url, 1, paramsMap, new OKHttpManager.ReqCallBack<String>() {
            @Override
            public void onReqSuccess(String result) {
                if (mView!=null){
                    mView.onConfirmOrderSuccess("乘客下车成功");
                }
            }
            @Override
            public void onReqFailed(String code, String errorMsg) {
                if (mView!=null){
                    mView.onShow(errorMsg);
                }
            }
        });
    }
}
