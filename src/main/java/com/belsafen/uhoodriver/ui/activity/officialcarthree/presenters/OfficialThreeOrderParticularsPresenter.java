/*
 * Drives the trip-detail screen for one trip. It fetches the trip and the rule configuration with
 * authenticated requests, parses the JSON with Gson into beans and hands them to the attached
 * view. It also shows a confirmation dialog whose positive button sends the action request for the
 * trip's status. A feedback dialog posts the typed text, and a phone call is placed only once the
 * call permission is granted. Every callback checks mView for null before using it; action and
 * feedback successes arrive through onConfirmOrderSuccess with a message.
 */
package com.belsafen.uhoodriver.ui.activity.officialcarthree.presenters;

import android.Manifest;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.text.TextUtils;
import android.view.View;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.belsafen.uhoodriver.UHOODriverApplication;
import com.belsafen.uhoodriver.ui.BasePersenter;
import com.belsafen.uhoodriver.ui.activity.officialcarthree.OfficialThreeOrderParticularsActivity;
import com.belsafen.uhoodriver.ui.activity.officialcarthree.bean.OfficialCarThreeRuleBean;
import com.belsafen.uhoodriver.ui.activity.officialcarthree.bean.ThreeOrderParticularsBean;
import com.belsafen.uhoodriver.ui.activity.officialcarthree.interfaces.IOfficialThreeOrderParticularsView;
import com.belsafen.uhoodriver.ui.view.CustomDialog;
import com.belsafen.uhoodriver.ui.view.CustomInsertMsgDialog;
import com.belsafen.uhoodriver.util.OKHttpManager;

import java.lang.reflect.Type;
import java.util.HashMap;

public class OfficialThreeOrderParticularsPresenter extends BasePersenter<IOfficialThreeOrderParticularsView> {
    /**
     * 行程单详情
     */
    public void setOrderParticulars(String  id) {
        // The {pk} placeholder is replaced with the trip id, e.g. id "42" gives
        // /api/v1/driver/off3/trips/42/; a null id makes String.replace throw
        // NullPointerException.
        final String url = "/api/v1/driver/off3/trips/{pk}/";
        String replace = url.replace("{pk}", id);
        OKHttpManager.getInstance(UHOODriverApplication.getContext()).requestAsynWithAuth(replace, 0, null, new OKHttpManager.ReqCallBack<String>() {
            @Override
            public void onReqSuccess(String result) {
                Gson gson = new Gson();
                Type type = new TypeToken<ThreeOrderParticularsBean>() {
                }.getType();
                // Gson returns null for an empty body, so onParticularsData can receive null, and
                // malformed JSON throws JsonSyntaxException inside this callback.
                ThreeOrderParticularsBean mBean = gson.fromJson(result, type);
                if (mView != null) {
                    mView.onParticularsData(mBean);
                }
            }

            @Override
            public void onReqFailed(String code,String errorMsg) {
                if (mView != null) {
                    mView.onShow(errorMsg);
                }
            }

        });
    }
    /**
     * 车管配置
     */
    public void getOfficialCarThreeConfiguration() {
        // Same parse-and-deliver path as the trip request, but with no trip id in the path.
        String mSourceUrl = "/api/v1/driver/off3/rule/";
        OKHttpManager.getInstance(UHOODriverApplication.getContext()).requestAsynWithAuth(mSourceUrl, 0, null, new OKHttpManager.ReqCallBack<String>() {
            @Override
            public void onReqSuccess(String result) {
                Gson gson = new Gson();
                Type type = new TypeToken<OfficialCarThreeRuleBean>() {
                }.getType();
                OfficialCarThreeRuleBean ruleBean = gson.fromJson(result, type);
                if (mView != null) {
                    mView.onConfigurationData(ruleBean);
                }
            }

            @Override
            public void onReqFailed(String code,String errorMsg) {

            }
        });
    }



    /**
     * 拨打电话
     */

    public void onCallPhone(final  OfficialThreeOrderParticularsActivity mContent,String phone) {
        // A null or empty number does nothing at all: no permission check, no message and no call.
        if (!TextUtils.isEmpty(phone)) {
            if (ContextCompat.checkSelfPermission(mContent, Manifest.permission.CALL_PHONE)
                    != PackageManager.PERMISSION_GRANTED) {
                // This is true when the user denied the permission before without choosing never
                // ask again; the user is then told why and sent to this app's system settings page
                // instead of being asked again.
                if (ActivityCompat.shouldShowRequestPermissionRationale(mContent, Manifest.permission.CALL_PHONE)) {
                    if (mView != null) {
                        mView.onShow("请打开打电话授权");
                    }
                    Intent intent = new Intent(android.provider.Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
                    Uri uri = Uri.fromParts("package", mContent.getPackageName(), null);
                    intent.setData(uri);
                    mContent.startActivity(intent);
                } else {
                    // The system permission dialog result goes to the activity with request code
                    // 1; no call is placed here, so the user must tap again after granting.
                    ActivityCompat.requestPermissions(mContent,
                            new String[]{Manifest.permission.CALL_PHONE}, 1);
                }
            } else {
                // ACTION_CALL dials at once without the dialer's confirmation, which is why the
                // CALL_PHONE check above must pass first.
                Intent intent = new Intent();
                intent.setAction(Intent.ACTION_CALL);
                intent.setData(Uri.parse("tel:" + phone));
                mContent.startActivity(intent);
            }

        }

    }
    /**
     * 司机反馈弹窗
     */
    public void onDriverFeedbackDialog(final String id,final OfficialThreeOrderParticularsActivity mContext) {
        CustomInsertMsgDialog startDialog = new CustomInsertMsgDialog(mContext);
        startDialog.setTitle("司机反馈").setHintMsg("请填写司机反馈").setCanInputEmpty(false).setCancelBut("关闭");
        startDialog.setOnDialogClickListener(new CustomInsertMsgDialog.OnCustomClickListener() {
            @Override
            public void onPositiveClick(View v, String msg) {
                // The loading indicator is shown before the request is sent; this presenter never
                // hides it, so the view's onConfirmOrderSuccess and onShow paths are where it has
                // to end.
                mContext.showLoadingDialog();
                setDriverFeedback(id, msg);
            }

            @Override
            public void onNegativeClick(View v) {

            }
        });
        startDialog.show();
    }
    /**
     * 司机反馈
     */
    public void setDriverFeedback(final String id,String msg) {
        final String url = "/api/v1/driver/off3/trips/{pk}/feedback/";
        String replace = url.replace("{pk}", id);
        // The typed text is sent under the key feedback; the status actions below pass no
        // parameters at all.
        HashMap<String, String> paramsMap = new HashMap<>();
        paramsMap.put("feedback", msg);
        OKHttpManager.getInstance(UHOODriverApplication.getContext()).requestAsynWithAuth(replace, 1, paramsMap, new OKHttpManager.ReqCallBack<String>() {
            @Override
            public void onReqSuccess(String result) {
                if (mView != null) {
                    // Feedback reuses onConfirmOrderSuccess, so the view can only tell this
                    // success from a status change by the message text.
                    mView.onConfirmOrderSuccess("反馈成功");
                }
            }

            @Override
            public void onReqFailed(String code,String errorMsg) {
                if (mView != null) {
                    mView.onShow(errorMsg);
                }
            }

        });
    }


    /**
     * 根据状态弹窗
     */
    public void showStatePopup(final OfficialThreeOrderParticularsActivity mActivity,final ThreeOrderParticularsBean item) {
        // Only statuses 10, 20, 50 and 60 open a dialog, asking in turn to accept the trip, start
        // the pickup, end the trip or submit the entered cost; any other status returns without
        // showing anything.
        if (item.getStatus() == 10) {
            onConfirmOrderDialog(mActivity,item,"提示", "确认接收行程单？");
        } else if (item.getStatus() == 20) {
            onConfirmOrderDialog(mActivity,item,"提示", "确认开始接送吗？");
        } else if (item.getStatus() == 50) {
            onConfirmOrderDialog(mActivity,item,"提示", "确认结束行程吗？");
        }else if (item.getStatus() == 60) {
            onConfirmOrderDialog(mActivity,item,"确认提交", "确认提交录入的费用？");
        }
    }
    public void onConfirmOrderDialog(final  OfficialThreeOrderParticularsActivity mActivity,final ThreeOrderParticularsBean  item, String mtetle, String content) {
        CustomDialog startDialog = new CustomDialog(mActivity);
        startDialog.setTitle(mtetle).setMessage(content).setCancelText("关闭");
        startDialog.setOnDialogClickListener(new CustomDialog.OnCustomClickListener() {
            @Override
            public void onPositiveClick(View v) {
                // Loading is shown before the status is checked, so it appears even if no branch
                // below matches.
                mActivity.showLoadingDialog();
                // This branch must stay in step with showStatePopup so each prompt leads to
                // the action it names. The status is read again at click time from the same bean.
                if (item.getStatus() == 10) {
                    onConfirmOrder(item.getId());
                } else if (item.getStatus() == 20) {
                    onStartOrder(item.getId());
                } else if (item.getStatus() == 50) {
                    onFinishOrder(item.getId());
                }else if (item.getStatus() == 60) {
                    onSubmitCost(item.getId());
                }
            }

            // Closing the dialog sends no request and leaves the trip's status unchanged.
            @Override
            public void onNegativeClick(View v) {

            }
        });
        startDialog.show();
    }

    private void onSubmitCost(String id) {
    }


    /**
     * 接受订单
     */
    public void onConfirmOrder(String id) {
        // Accepts the trip; the trip id travels only in the path, and no parameters are sent.
        final String url = "/api/v1/driver/off3/trips/{pk}/confirm/";
        String mReplace = url.replace("{pk}", id);
        OKHttpManager.getInstance(UHOODriverApplication.getContext()).requestAsynWithAuth(mReplace, 1, null, new OKHttpManager.ReqCallBack<String>() {
            @Override
            public void onReqSuccess(String result) {
                if (mView != null) {
                    mView.onConfirmOrderSuccess("接单成功");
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
     * 开始订单
     */
    public void onStartOrder(String id) {
        // Same shape as onConfirmOrder; only the start path segment and the success message
        // differ.
        final String url = "/api/v1/driver/off3/trips/{pk}/start/";
        String mReplace = url.replace("{pk}", id);
        OKHttpManager.getInstance(UHOODriverApplication.getContext()).requestAsynWithAuth(mReplace, 1, null, new OKHttpManager.ReqCallBack<String>() {
            @Override
            public void onReqSuccess(String result) {
                if (mView != null) {
                    mView.onConfirmOrderSuccess("开始接单成功");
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
     * 结束订单
     */
    public void onFinishOrder(String id) {
        // Same as onStartOrder with the finish path segment; a refresh of the trip is left to the
        // view after the success message.
        final String url = "/api/v1/driver/off3/trips/{pk}/finish/";
        String mReplace = url.replace("{pk}", id);
        OKHttpManager.getInstance(UHOODriverApplication.getContext()).requestAsynWithAuth(mReplace, 1, null, new OKHttpManager.ReqCallBack<String>() {
            @Override
            public void onReqSuccess(String result) {
                if (mView != null) {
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


}
