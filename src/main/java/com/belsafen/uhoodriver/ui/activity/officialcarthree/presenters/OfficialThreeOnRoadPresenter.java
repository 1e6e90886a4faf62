/*
 * Drives the on-road screen of an official-car trip: it loads the trip, its rule configuration and
 * its anchor-point data over HTTP, parses each reply with Gson and hands the beans to the attached
 * view. setOrderParticulars loads the trip and, when its status is 40, goes on to fetch the rules.
 * showStatePopup uses the trip status and a boolean flag to choose between a multi-select list of
 * passenger orders (when carpool orders exist) and a plain confirm dialog. Either dialog ends in
 * onGetOnOrder, onGetUpOrder or onFinishOrder, which report success through onConfirmOrderSuccess
 * and errors through onShow. Each callback that reports to the view checks mView for null first,
 * so a reply that arrives while no view is attached is dropped.
 */
package com.belsafen.uhoodriver.ui.activity.officialcarthree.presenters;

import android.Manifest;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.provider.Settings;
import android.support.design.widget.TabLayout;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.belsafen.uhoodriver.R;
import com.belsafen.uhoodriver.UHOODriverApplication;
import com.belsafen.uhoodriver.ui.BasePersenter;
import com.belsafen.uhoodriver.ui.activity.officialcarthree.OfficialCarThreeOnRoadActivity;
import com.belsafen.uhoodriver.ui.activity.officialcarthree.adapter.SpellListAdapter;
import com.belsafen.uhoodriver.ui.activity.officialcarthree.bean.AnchorPointQueryBean;
import com.belsafen.uhoodriver.ui.activity.officialcarthree.bean.OfficialCarThreeRuleBean;
import com.belsafen.uhoodriver.ui.activity.officialcarthree.bean.SpellListBean;
import com.belsafen.uhoodriver.ui.activity.officialcarthree.bean.ThreeJourneyBean;
import com.belsafen.uhoodriver.ui.activity.officialcarthree.bean.ThreeOrderParticularsBean;
import com.belsafen.uhoodriver.ui.activity.officialcarthree.interfaces.IOfficialThreeOnRoadView;
import com.belsafen.uhoodriver.ui.activity.officialcarthree.view.PopDialog;
import com.belsafen.uhoodriver.ui.view.CustomDialog;
import com.belsafen.uhoodriver.util.OKHttpManager;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class OfficialThreeOnRoadPresenter extends BasePersenter<IOfficialThreeOnRoadView> {
    /**
     * Tab labels by index: index 0 is the main trip and 1 to 5 are the sub-trips. setTab reads
     * mTitle[i], so size may be at most 6; 7 would throw ArrayIndexOutOfBoundsException in the
     * labelling loop.
     */
    String[] mTitle = new String[]{"主行程", "副行程01", "副行程02", "副行程03", "副行程04", "副行程05"};

    /**
     * Rebuilds the tab row with size tabs and forwards each selection to mView.onTabClick with the
     * tab's index, so index 0 always means the main trip.
     */
    public void setTab(TabLayout tablayout, int size) {
        // Called on every load of the trip, so the tabs and the listener of the last load go first.
        tablayout.clearOnTabSelectedListeners();
        tablayout.removeAllTabs();
        for (int i = 0; i < size; i++) {
            tablayout.addTab(tablayout.newTab());
        }
        // Tabs are labelled in a second pass through getTabAt, after all of them exist.
        for (int i = 0; i < size; i++) {
            tablayout.getTabAt(i).setText(mTitle[i]);
        }
        // The listener is registered only after the tabs are added. TabLayout selects the first
        // tab added to an empty row, so registering it earlier would fire onTabClick(0) during
        // every rebuild.
        tablayout.addOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
            @Override
            public void onTabSelected(TabLayout.Tab tab) {
                if (mView != null) {
                    mView.onTabClick(tab.getPosition());
                }
            }

            // Unselect and reselect are ignored, so tapping the current tab again does not call
            // the view.
            @Override
            public void onTabUnselected(TabLayout.Tab tab) {

            }

            @Override
            public void onTabReselected(TabLayout.Tab tab) {

            }
        });
    }

    /**
     * 打电话
     *
     * @param mContent
     * @param phone
     */
    public void onCallPhone(OfficialCarThreeOnRoadActivity mContent,String phone) {

        // A null or empty number does nothing, with no message shown.
        if (!TextUtils.isEmpty(phone)) {

            int permissionCheck = ContextCompat.checkSelfPermission(mContent,
                    Manifest.permission.CALL_PHONE);

            // CALL_PHONE is needed because ACTION_CALL below dials at once rather than opening the
            // dialer.
            if (!(permissionCheck == PackageManager.PERMISSION_GRANTED)) {

                // This is true when the user denied the permission before without choosing never
                // to ask again. In that case the code shows a hint and opens the app's system
                // settings page instead of asking again.
                boolean isPermission = ActivityCompat.shouldShowRequestPermissionRationale(mContent,
                        Manifest.permission.CALL_PHONE);
                if (isPermission) {
                    if (mView != null) {
                        mView.onShow("请打开打电话授权");
                    }
                    //跳转到调用系统界面
                    Intent intent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
                    Uri uri = Uri.fromParts("package", mContent.getPackageName(), null);
                    intent.setData(uri);
                    mContent.startActivity(intent);

                } else {
                    // Otherwise the system prompt is shown with request code 1. The grant result
                    // goes to the activity, and nothing in this class places the call afterwards.
                    ActivityCompat.requestPermissions(mContent, new String[]{Manifest.permission.CALL_PHONE}, 1);
                }
            } else {
                Intent intent = new Intent();
                intent.setAction(Intent.ACTION_CALL);//拨出电话的激励活动
                intent.setData(Uri.parse("tel:" + phone));//设置拨出电话数据
                mContent.startActivity(intent);//开启活动

            }
        }
    }

    /**
     * 行程详情
     *
     * @param id
     */
    public void setOrderParticulars(String id) {
        // The trip id replaces {pk} in the path, e.g. id "12" gives /api/v1/driver/off3/trips/12/.
        // A null id makes String.replace throw NullPointerException before any request is made.
        String url = "/api/v1/driver/off3/trips/{pk}/".replace("{pk}", id);

        OKHttpManager.getInstance(UHOODriverApplication.getContext()).requestAsynWithAuth(url, 0, null, new OKHttpManager.ReqCallBack<String>() {
            @Override
            public void onReqSuccess(String result) {

                Gson gson = new Gson();
                Type type = new TypeToken<ThreeOrderParticularsBean>() {
                }.getType();
                // Gson returns null for an empty body, so onParticularsData may receive null. The
                // status check below guards against that.
                ThreeOrderParticularsBean mBean = gson.fromJson(result, type);
                if (mView != null) {
                    // The view gets the bean before the rule request starts, so for one load
                    // onParticularsData is called before onConfigurationData.
                    mView.onParticularsData(mBean);
                }
                //行程进行中时获取配置信息
                if (mBean != null && mBean.getStatus() == 40) {
                    // Only trips with status 40 fetch the rules; for any other status
                    // onConfigurationData is not called by this load.
                    getOfficialCarThreeConfiguration();
                }

            }

            @Override
            public void onReqFailed(String code, String errorMsg) {
                if (mView != null) {
                    mView.onShow(errorMsg);
                }

            }
        });
    }

    /**
     * 获取公车三期配置信息
     *
     */
    public void getOfficialCarThreeConfiguration() {
        String url = "/api/v1/driver/off3/rule/";
        OKHttpManager.getInstance(UHOODriverApplication.getContext()).requestAsynWithAuth(url, 0, null, new OKHttpManager.ReqCallBack<String>() {
            @Override
            public void onReqSuccess(String result) {
                Gson gson = new Gson();
                Type type = new TypeToken<OfficialCarThreeRuleBean>() {
                }.getType();
                // An empty body yields null here, and it is passed to the view unchanged.
                OfficialCarThreeRuleBean ruleBean = gson.fromJson(result, type);
                if (mView != null) {
                    mView.onConfigurationData(ruleBean);
                }

            }

            // A failed rule request is silent: no message is shown and onConfigurationData is not
            // called.
            @Override
            public void onReqFailed(String code, String errorMsg) {

            }
        });
    }

    /**
     * 锚点打卡量
     *
     * @param id
     */
    public void queryAnchorPoints(String id) {
        String url = "/api/v1/driver/off3/trips/{pk}/points/".replace("{pk}", id);
        OKHttpManager.getInstance(UHOODriverApplication.getContext()).requestAsynWithAuth(url, 0, null, new OKHttpManager.ReqCallBack<String>() {
            @Override
            public void onReqSuccess(String result) {
                Gson gson = new Gson();
                Type type = new TypeToken<ArrayList<AnchorPointQueryBean>>() {
                }.getType();
                // Parsed as a list of point beans. An empty body gives null rather than an empty
                // list, and the view receives that value as it is.
                ArrayList<AnchorPointQueryBean> points = gson.fromJson(result, type);
                if (mView != null) {
                    mView.onAnchorPointQueryData(points);
                }
            }

            @Override
            public void onReqFailed(String code, String errorMsg) {
                if (mView != null) {
                    mView.onShow(errorMsg);
                }
            }
        });
    }

    /**
     * 根据状态弹出不同的弹框
     *
     * @param mActivity
     * @param item
     * @param type
     */
    public void showStatePopup(OfficialCarThreeOnRoadActivity mActivity, ThreeOrderParticularsBean
            item, boolean type) {
        //用户准备阶段--到上车点
        if (item.getStatus() == 30) {
            // item must not be null, because getStatus is called first. For a status other than 30
            // or 40 no dialog appears. At status 30 the type flag has no effect on which dialog
            // opens.
            List<ThreeJourneyBean.ResultsBean.CarpoolOrderBean> carpool_order = item.getCarpool_orders();
            // With at least one carpool order the driver picks passengers from a list. Otherwise a
            // single confirm dialog acts on the main order alone.
            if (carpool_order != null && carpool_order.size() > 0) {
                onSpellListDialog(mActivity, item, "确认上车");
            } else {
                onConfirmOrderDialog(mActivity, item, "确认上车", "确认已接到乘客？", type);
            }
        } else if (item.getStatus() == 40) {//用户行程开始
            // At status 40 with type false the finish prompt opens, whether or not carpool orders
            // exist.
            if (type) {//type == false 为结束行程
                List<ThreeJourneyBean.ResultsBean.CarpoolOrderBean> carpool_order = item.getCarpool_orders();
                if (carpool_order != null && carpool_order.size() > 0) {
                    onSpellListDialog(mActivity, item, "确认下车");
                } else {
                    onConfirmOrderDialog(mActivity, item, "确认下车", "确认已把乘客送到目的地？", type);
                }
            } else {
                onConfirmOrderDialog(mActivity, item, "提示", "确认结束行程吗？", type);
            }

        }
    }

    /**
     * 拼成列表弹框
     *
     * @param mContent
     * @param item
     */
    private void onSpellListDialog(OfficialCarThreeOnRoadActivity mContent, ThreeOrderParticularsBean item, String title) {
        // This one list backs the adapter and is read by the commit handler, so selection flags
        // set on its beans in the row clicks are what commit sees. It is rebuilt on every call, so
        // selections do not carry over between openings.
        final List<SpellListBean> mList = new ArrayList<>();
        if (item != null) {
            ThreeOrderParticularsBean.OrderVoBean order_vo = item.getOrder_vo();
            if (order_vo != null) {
                SpellListBean listBean = new SpellListBean();
                // At status 30 each row shows the pick-up name (source); at status 40 it shows the
                // destination.
                if (item.getStatus() == 30) {
                    listBean.setAddess(order_vo.getSource_name());
                } else if (item.getStatus() == 40) {
                    listBean.setAddess(order_vo.getDestination_name());
                }

                listBean.setId(order_vo.getId());
                if (!TextUtils.isEmpty(order_vo.getStaff_name())) {
                    listBean.setName(order_vo.getStaff_name());
                } else {
                    // A missing main-order name shows as "--". Carpool names below are used as
                    // they come.
                    listBean.setName("--");
                }

                // A row is listed only if its deliver_status fits the trip status: 10 at status
                // 30, 20 at status 40. For example, at status 30 with a main order at 10 and
                // carpool orders at 10 and 20, the list shows the main order and the first carpool
                // order.
                if (item.getStatus() == 30) {
                    if (order_vo.getDeliver_status() == 10) {
                        mList.add(listBean);
                    }
                } else if (item.getStatus() == 40) {
                    if (order_vo.getDeliver_status() == 20) {
                        mList.add(listBean);
                    }
                }
            }
            List<ThreeJourneyBean.ResultsBean.CarpoolOrderBean> carpool_order = item.getCarpool_orders();
            if (carpool_order != null && carpool_order.size() > 0) {
                // Carpool rows follow the main-order row and use the same status rules for address
                // and filtering.
                for (int a = 0; a < carpool_order.size(); a++) {
                    SpellListBean mBean = new SpellListBean();
                    ThreeJourneyBean.ResultsBean.CarpoolOrderBean carpoolOrderBean = carpool_order.get(a);
                    mBean.setName(carpoolOrderBean.getStaff_name());
                    if (item.getStatus() == 30) {
                        mBean.setAddess(carpoolOrderBean.getSource_name());
                    } else if (item.getStatus() == 40) {
                        mBean.setAddess(carpoolOrderBean.getDestination_name());
                    }
                    mBean.setId(carpoolOrderBean.getId());
                    if (item.getStatus() == 30) {
                        if (carpoolOrderBean.getDeliver_status() == 10) {
                            mList.add(mBean);
                        }
                    } else if (item.getStatus() == 40) {
                        if (carpoolOrderBean.getDeliver_status() == 20) {
                            mList.add(mBean);
                        }
                    }

                }
            }
        }

        final PopDialog mDialog = new PopDialog();
        // The dialog view must be inflated here before the findViewById lookups below can find the
        // title, buttons and list.
        mDialog.initCentralityDialog(mContent, R.layout.dialog_spell_list);

        TextView tv_title = mDialog.view.findViewById(R.id.tv_title);
        tv_title.setText(title);

        TextView tv_cancel = mDialog.view.findViewById(R.id.tv_cancel);
        TextView tv_commit = mDialog.view.findViewById(R.id.tv_commit);
        RecyclerView recyclerview_spell_list = mDialog.view.findViewById(R.id.recyclerview_spell_list);

        final SpellListAdapter mAdapter = new SpellListAdapter(mList);

        recyclerview_spell_list.setLayoutManager(new LinearLayoutManager(mContent));
        recyclerview_spell_list.setAdapter(mAdapter);

        // A bean's type acts as the selection flag: a click toggles it between 0 and 1.
        // notifyDataSetChanged then redraws every row so the adapter can show the new state.
        mAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                SpellListBean mBean = (SpellListBean) adapter.getItem(position);
                if (mBean != null) {
                    int type = mBean.getType();
                    if (type == 0) {
                        mBean.setType(1);
                    } else {
                        mBean.setType(0);
                    }
                }

                mAdapter.notifyDataSetChanged();
            }
        });

        // Cancel closes the dialog without sending anything; toggled selections are lost with the
        // list.
        tv_cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mDialog != null) {
                    mDialog.mdismiss();
                }

            }
        });

        tv_commit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                ArrayList<String> mIdList = new ArrayList<>();

                if (mIdList != null && mIdList.size() > 0) {
                    mIdList.clear();
                }
                if (mList != null && mList.size() > 0) {
                    for (int a = 0; a < mList.size(); a++) {
                        SpellListBean mBean = mList.get(a);
                        // Any non-zero type counts as selected. Tapping a row twice returns it to
                        // 0 and drops it from the ids.
                        if (mBean.getType() != 0) {
                            mIdList.add(mBean.getId());
                        }
                    }
                }

                // With nothing selected the dialog stays open and the view shows a prompt.
                // Otherwise the chosen order ids go to get_on at status 30 or to get_up at status
                // 40.
                if (mIdList != null && mIdList.size() > 0) {
                    if (item.getStatus() == 30) {
                        onGetOnOrder(item.getId(), mIdList);

                    } else if (item.getStatus() == 40) {
                        onGetUpOrder(item.getId(), mIdList);

                    }

                    // The dialog closes as soon as the request is sent, not when it replies; a
                    // failure reaches the user only through onShow.
                    if (mDialog != null) {
                        mDialog.mdismiss();
                    }
                } else {
                    if (mView != null) {
                        mView.onShow("请选择相应的行程");
                    }
                }
            }
        });
        mDialog.mShow();
    }

    /**
     * 确认上/下车弹框
     *
     * @param mActivity
     * @param item
     * @param mtetle
     * @param content
     * @param type
     */
    public void onConfirmOrderDialog(final OfficialCarThreeOnRoadActivity mActivity, final ThreeOrderParticularsBean item,
                                     String mtetle, String content, final boolean type) {
        // Builds a two-button dialog with title mtetle and message content; only the positive
        // button triggers a request.
        final CustomDialog startDialog = new CustomDialog(mActivity);
        startDialog.setTitle(mtetle).setMessage(content).setCancelText("关闭");
        startDialog.setOnDialogClickListener(new CustomDialog.OnCustomClickListener() {
            @Override
            public void onPositiveClick(View v) {
                // The loading dialog opens before the request. Nothing in this class closes it, so
                // that is left to the view's success and error callbacks.
                mActivity.showLoadingDialog();
                // Only the main order's id is sent, because this dialog is used when there are no
                // carpool orders. A trip without a main order sends none; finishing needs none.
                ThreeOrderParticularsBean.OrderVoBean order_vo = item.getOrder_vo();
                ArrayList<String> mlist = new ArrayList<>();
                if (order_vo != null) {
                    mlist.add(order_vo.getId());
                }
                //备上车阶段 确认上车
                if (item.getStatus() == 30) {
                    onGetOnOrder(item.getId(), mlist);
                } else if (item.getStatus() == 40) {
                    // At status 40, type true drops off the main order and false finishes the
                    // whole trip by its id alone.
                    if (type) {//type == false 为结束行程
                        onGetUpOrder(item.getId(), mlist);

                    } else {
                        onFinishOrder(item.getId());
                    }

                }
            }

            // Close does nothing here beyond what CustomDialog does itself.
            @Override
            public void onNegativeClick(View v) {

            }
        });
        startDialog.show();
    }

    /**
     * 结束行程
     */
    public void onFinishOrder(String id) {
        // Finishing needs only the trip id in the path, so no parameters are sent (null).
        String url = "/api/v1/driver/off3/trips/{pk}/finish/".replace("{pk}", id);
        OKHttpManager.getInstance(UHOODriverApplication.getContext()).requestAsynWithAuth(url, 1, null, new OKHttpManager.ReqCallBack<String>() {
            @Override
            public void onReqSuccess(String result) {
                if (mView != null) {
                    // The reply body is ignored; any successful reply counts as the trip being
                    // finished.
                    mView.onConfirmOrderSuccess("结束订单成功");
                }

            }

            @Override
            public void onReqFailed(String code, String errorMsg) {
                if (mView != null) {
                    mView.onShow(errorMsg);
                }

            }
        });
    }

    /**
     * 备上车阶段--确认上车
     *
     * @param mlist
     */
    public void onGetOnOrder(String id, ArrayList<String> mlist) {
        String url = "/api/v1/driver/off3/trips/{pk}/get_on/".replace("{pk}", id);
        // The body key "trips" holds order ids. These are the ticked rows from the list dialog, or
        // just the main order from the confirm dialog, where the list can be empty if the trip has
        // no main order.
        HashMap<String, Object> paramsMap = new HashMap<>();
        paramsMap.put("trips", mlist);
        OKHttpManager.getInstance(UHOODriverApplication.getContext()).requestAsynAuth(url, 1, paramsMap, new OKHttpManager.ReqCallBack<String>() {
            @Override
            public void onReqSuccess(String result) {
                if (mView != null) {
                    mView.onConfirmOrderSuccess("乘客上车成功");
                }

            }

            @Override
            public void onReqFailed(String code, String errorMsg) {
                if (mView != null) {
                    mView.onShow(errorMsg);
                }
            }
        });
    }

    /**
     * 路途中阶段--确认下车
     */
    public void onGetUpOrder(String id, ArrayList<String> mlist) {

        // Same request shape as onGetOnOrder, differing only in the get_up path and the success
        // message passed to the view.
        String url = "/api/v1/driver/off3/trips/{pk}/get_up/".replace("{pk}", id);
        HashMap<String, Object> paramsMap = new HashMap<>();
        paramsMap.put("trips", mlist);
        OKHttpManager.getInstance(UHOODriverApplication.getContext()).requestAsynAuth(url, 1, paramsMap, new OKHttpManager.ReqCallBack<String>() {
            @Override
            public void onReqSuccess(String result) {
                if (mView != null) {
                    mView.onConfirmOrderSuccess("乘客下车成功");
                }

            }

            @Override
            public void onReqFailed(String code, String errorMsg) {
                if (mView != null) {
                    mView.onShow(errorMsg);
                }
            }
        });
    }
}
