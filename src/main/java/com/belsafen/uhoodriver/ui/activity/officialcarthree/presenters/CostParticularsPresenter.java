/*
 * Loads one cost record by id and lets the driver void it after a confirmation. Both requests put
 * the id into the {pk} slot of the path. Results go to ICostParticularsView, and failures are
 * shown as the server's message.
 */
package com.belsafen.uhoodriver.ui.activity.officialcarthree.presenters;

import android.view.View;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.belsafen.uhoodriver.UHOODriverApplication;
import com.belsafen.uhoodriver.ui.BasePersenter;
import com.belsafen.uhoodriver.ui.activity.officialcarthree.CostParticularsActivity;
import com.belsafen.uhoodriver.ui.activity.officialcarthree.bean.CastParticularsBean;
import com.belsafen.uhoodriver.ui.activity.officialcarthree.interfaces.ICostParticularsView;
import com.belsafen.uhoodriver.ui.view.CustomDialog;
import com.belsafen.uhoodriver.util.OKHttpManager;

import java.lang.reflect.Type;

public class CostParticularsPresenter extends BasePersenter<ICostParticularsView> {
    public void getOrderDetail(String id) {
        // The id is inserted into the path exactly as given. For example, id 42 gives
        // /api/v1/driver/off3/fee_car/42/.
        String url = "/api/v1/driver/off3/fee_car/{pk}/".replace("{pk}", id);
        OKHttpManager.getInstance(UHOODriverApplication.getContext()).requestAsynWithAuth(url, 0, null, new OKHttpManager.ReqCallBack<String>() {
            @Override
            public void onReqSuccess(String result) {
                Gson gson = new Gson();
                Type type = new TypeToken<CastParticularsBean>() {
                }.getType();
                // The body is parsed as one CastParticularsBean and passed to setViewData.
                CastParticularsBean bean = gson.fromJson(result, type);
                if (mView != null) {
                    mView.setViewData(bean);
                }
            }

            @Override
            public void onReqFailed(String code, String errorMsg) {
                if (mView != null) {
                    mView.onshow(errorMsg);
                }
            }
        });

    }
    /**
     * On confirm, the activity's loading dialog is shown before makeOrderDiscard runs. Cancel does
     * nothing. The view's success or error callback follows when the request finishes.
     */
    public void invalidDialog(final CostParticularsActivity activity, final String id) {
        CustomDialog customDialog = new CustomDialog(activity);
        customDialog.setTitle("确认作废");
        customDialog.setMessage("确认作废该费用？");
        customDialog.setCancelable(true);
        customDialog.setOnDialogClickListener(new CustomDialog.OnCustomClickListener() {
            @Override
            public void onPositiveClick(View v) {
                activity.showLoadingDialog();
                makeOrderDiscard(id);
            }

            @Override
            public void onNegativeClick(View v) {
            }
        });
        customDialog.show();

    }

    public void makeOrderDiscard(String id) {
        // Voiding uses the same request call as the detail read, on the record path with discard
        // appended. The body of a successful response is ignored.
        String url = "/api/v1/driver/off3/fee_car/{pk}/discard/".replace("{pk}", id);
        OKHttpManager.getInstance(UHOODriverApplication.getContext()).requestAsynWithAuth(url, 0, null, new OKHttpManager.ReqCallBack<String>() {
            @Override
            public void onReqSuccess(String result) {
                if (mView != null) {
                    mView.setDicardSuccess();
                }
            }

            @Override
            public void onReqFailed(String code, String errorMsg) {
                if (mView != null) {
                    mView.onshow(errorMsg);
                }
            }
        });
    }

}
