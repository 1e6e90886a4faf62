/*
 * Gathers and checks the data for one vehicle cost entry, then sends it to the server. Every
 * result reaches the view through ICostInputView callbacks. Cost types and cars are fetched
 * asynchronously and parsed from JSON arrays. The chosen cost type, fuel grade and date come back
 * from pickers built here. A photo comes from the camera or a gallery picker, and both hand their
 * result to CostInputActivity. onSubmitJudge is meant to run before onSubmit. onSubmit posts the
 * fields and, only for the fuel cost name, adds an extra object with fuel details. Every callback
 * checks mView for null, so a callback that arrives with no view attached does nothing.
 */
package com.belsafen.uhoodriver.ui.activity.officialcarthree.presenters;

import android.app.DatePickerDialog;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.provider.MediaStore;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.widget.DatePicker;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.belsafen.uhoodriver.R;
import com.belsafen.uhoodriver.UHOODriverApplication;
import com.belsafen.uhoodriver.ui.BasePersenter;
import com.belsafen.uhoodriver.ui.activity.officialcarthree.CostInputActivity;
import com.belsafen.uhoodriver.ui.activity.officialcarthree.ThreeFreeActivity;
import com.belsafen.uhoodriver.ui.activity.officialcarthree.bean.CostCarListBean;
import com.belsafen.uhoodriver.ui.activity.officialcarthree.bean.CostTypeBean;
import com.belsafen.uhoodriver.ui.activity.officialcarthree.bean.OilFeeBean;
import com.belsafen.uhoodriver.ui.activity.officialcarthree.interfaces.ICostInputView;
import com.belsafen.uhoodriver.ui.view.BusTimePickerView;
import com.belsafen.uhoodriver.ui.view.RepairPhotoPopup;
import com.belsafen.uhoodriver.util.FileUtils;
import com.belsafen.uhoodriver.util.OKHttpManager;
import com.belsafen.uhoodriver.util.ToastUtils;

import java.io.File;
import java.lang.reflect.Type;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.List;

import me.iwf.photopicker.PhotoPicker;

/**
 * mView comes from BasePersenter. The two popup fields are built once and then reused on later
 * calls.
 */
public class CostInputPresenter extends BasePersenter<ICostInputView> {
    /**
     * Cost type picker. It is created on the first setCostShow call that has a non-empty list and
     * is kept after that.
     */
    BusTimePickerView mCostTypeView;
    /**
     * Fuel grade labels. The first onProductSelectionDalog call fills in five entries, and the
     * size check stops later calls from adding them again.
     */
    ArrayList<String> mTypeList = new ArrayList<>();
    /**
     * Photo source popup, created once by showImageChooseMenu. Its listener keeps the activity
     * that was passed on that first call.
     */
    RepairPhotoPopup chooseMenu;
    /**
     * Fetches the cost types. A non-empty body is parsed as a JSON array of CostTypeBean. An empty
     * body reaches returnCostType as null. A request failure goes to show with the error text
     * instead.
     */
    public void setCostType() {
        OKHttpManager.getInstance(UHOODriverApplication.getContext()).requestAsynWithAuth("/api/v1/driver/off3/fee_type/", 0, null, new OKHttpManager.ReqCallBack<String>() {
            @Override
            public void onReqSuccess(String result) {
                Gson gson = new Gson();
                Type type = new TypeToken<List<CostTypeBean>>() {
                }.getType();
                if (!TextUtils.isEmpty(result)) {
                    List<CostTypeBean> costTypes = gson.fromJson(result, type);
                    if (mView != null) {
                        mView.returnCostType(costTypes);
                    }
                } else {
                    if (mView != null) {
                        mView.returnCostType(null);
                    }
                }
            }

            @Override
            public void onReqFailed(String code, String errorMsg) {
                if (mView != null) {
                    mView.show(errorMsg);
                }
            }
        });
    }

    /**
     * Loads the cars that costs can be entered against. A blank carNo sends no car_no, so the list
     * is not filtered.
     */
    public void setCarList(String carNo) {
        HashMap<String, String> paramsMap = new HashMap<>();
        if (!TextUtils.isEmpty(carNo)) {
            paramsMap.put("car_no", carNo);
        }
        // The same parse rule as setCostType applies: an empty body reaches onCarListSuccess as
        // null.
        OKHttpManager.getInstance(UHOODriverApplication.getContext()).requestAsynWithAuth("/api/v1/driver/off3/fee_car/get_car/", 0, paramsMap, new OKHttpManager.ReqCallBack<String>() {
            @Override
            public void onReqSuccess(String result) {
                Gson gson = new Gson();
                Type type = new TypeToken<List<CostCarListBean>>() {
                }.getType();
                if (!TextUtils.isEmpty(result)) {
                    List<CostCarListBean> cars = gson.fromJson(result, type);
                    if (mView != null) {
                        mView.onCarListSuccess(cars);
                    }
                } else {
                    if (mView != null) {
                        mView.onCarListSuccess(null);
                    }
                }
            }

            @Override
            public void onReqFailed(String code, String errorMsg) {
                if (mView != null) {
                    mView.show(errorMsg);
                }
            }
        });
    }

    /**
     * Only forwards to showImageChooseMenu.
     */
    public void CheckOrSelectpicture(CostInputActivity mContent, View view) {
        showImageChooseMenu(mContent,view);
    }
    public void showImageChooseMenu(CostInputActivity mContent, View view) {
        // With no SD card available, only a toast appears and the popup is never shown.
        if (!FileUtils.isSDCardAvailable()) {
            ToastUtils.showShort("SD卡不可用");
        } else {
            if (chooseMenu == null) {
                chooseMenu = new RepairPhotoPopup(mContent);
                // 设置每个子布局的事件监听器
                chooseMenu.setPhotoChooseListener(new RepairPhotoPopup.DormitoryPhotoChooseListener() {
                    @Override
                    public void onChoosePhoto(int requestId) {
                        switch (requestId) {
                            case RepairPhotoPopup.TAKEPHOTO_TYPE:
                                File file;
                                String filePath;
                                Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
                                /**解决启动exception：ActivityNotFoundException**/
                                if (intent.resolveActivity(mContent.getPackageManager()) == null) {
                                    if (mView != null) {
                                        mView.show("不支持拍照");
                                    }
                                    break;
                                }
                                // The camera writes into a file under AVATAR_PATH. mkdirs creates
                                // any missing parent folders first.
                                File dir = new File(ThreeFreeActivity.AVATAR_PATH);
                                if (!dir.exists()) {
                                    dir.mkdirs();
                                }
                                // The file name is the current time to the second, so two photos
                                // taken in the same second get the same name.
                                file = new File(dir, new SimpleDateFormat("yyMMddHHmmss").format(new Date()) + ".jpg");
                                filePath = file.getAbsolutePath();
                                // The file is handed to the camera as a Uri built by FileUtils,
                                // not as a raw path.
                                Uri imageUri = FileUtils.getUriForFile(mContent, file);
                                intent.putExtra(MediaStore.EXTRA_OUTPUT, imageUri);
                                mContent.startActivityForResult(intent, CostInputActivity.OPEN_CAMERA);
                                // The path is stored on the activity because the camera result
                                // need not carry the file location when EXTRA_OUTPUT is set. The
                                // result comes back under OPEN_CAMERA.
                                mContent.filePath = filePath;
                                break;
                            case RepairPhotoPopup.GALLERY_TYPE:
                                // The gallery picker allows one photo and shows no camera tile.
                                // Its result goes back to the activity through PhotoPicker's own
                                // request handling.
                                PhotoPicker.builder()
                                        .setPhotoCount(1)
                                        .setShowCamera(false)
                                        .start(mContent);
                                break;
                            default:
                                break;
                        }
                    }
                });
            }
            // Shows the popup at the bottom of the window that holds view.
            chooseMenu.showAtLocation(view, Gravity.BOTTOM, 0, 0);
        }
    }

    /**
     * Copies each type name into mList in order, so the picker index option1 points to the same
     * position in costTypeBeen. With a null or empty list, the view gets a no-data message instead
     * of a picker.
     */
    public void setCostShow(CostInputActivity activity, List<CostTypeBean> costTypeBeen) {
        final ArrayList<String> mList = new ArrayList<>();
        if (costTypeBeen != null && costTypeBeen.size() > 0) {

            for (int i = 0; i < costTypeBeen.size(); i++) {
                CostTypeBean typeBean = costTypeBeen.get(i);
                mList.add(typeBean.getName());
            }
        }
        if (mList != null && mList.size() > 0) {
            if (mCostTypeView == null) {
                // The items and button texts are set only here, when the picker is first made.
                mCostTypeView = new BusTimePickerView<>(activity);
                mCostTypeView.setPicker(mList);
                mCostTypeView.setCancelText("选择费用类型");
                mCostTypeView.setCancelTextSize(16);
                mCostTypeView.setSubmitText("确定");
                mCostTypeView.setSubmitTextSize(16);
            }
            // The listener is replaced on each call, so a selection is read from the list passed
            // this time.
            mCostTypeView.setOnOptionsSelectListener(new BusTimePickerView.OnOptionsSelectListener() {
                @Override
                public void onOptionsSelect(int option1, int option2, int option3) {
                    CostTypeBean costTypeBean = costTypeBeen.get(option1);
                    if (mView != null) {
                        mView.onCostTypeSelect(costTypeBean.getId(), costTypeBean.getName());
                    }
                }
            });
            mCostTypeView.show();
        } else {
            if (mView != null) {
                mView.show("暂无数据");
            }
        }
    }

    /**
     * 选择油品
     */
    public void onProductSelectionDalog(CostInputActivity activity) {
        // The five labels are added only when the list does not hold exactly five entries. That
        // happens on the first call, when the list is still empty.
        if (mTypeList == null || mTypeList.size() != 5) {
            mTypeList.add("-10#");
            mTypeList.add("0#");
            mTypeList.add("92#");
            mTypeList.add("95#");
            mTypeList.add("98#");
        }
        // Unlike the cost type picker, a new fuel picker is built on every call.
        BusTimePickerView mOilTypeView = new BusTimePickerView<>(activity);
        mOilTypeView.setPicker(mTypeList);
        mOilTypeView.setCancelText("选择费用类型");
        mOilTypeView.setCancelTextColor(R.color.gray2);
        mOilTypeView.setCancelTextSize(16);
        mOilTypeView.setSubmitText("确定");
        mOilTypeView.setSubmitTextColor(R.color.black);
        mOilTypeView.setSubmitTextSize(16);
        mOilTypeView.show();
        mOilTypeView.setOnOptionsSelectListener(new BusTimePickerView.OnOptionsSelectListener() {
            @Override
            public void onOptionsSelect(int option1, int option2, int option3) {
                if (mView != null) {
                    // option1 indexes mTypeList directly. For example, index 2 returns the third
                    // label.
                    mView.onProductSelectionSuccess(mTypeList.get(option1));
                }
            }
        });
    }

    /**
     * Opens a date picker set to today and reports the choice as year-month-day with no zero
     * padding. The picker gives the month zero-based, so 1 is added.
     */
    public void onTimeDalog(Context mContent){
        Calendar ca = Calendar.getInstance();
        int mYear = ca.get(Calendar.YEAR);
        int mMonth = ca.get(Calendar.MONTH);
        int mDay = ca.get(Calendar.DAY_OF_MONTH);
        DatePickerDialog datePickerDialog = new DatePickerDialog(mContent, R.style.MyDatePickerDialogTheme,new DatePickerDialog.OnDateSetListener() {
            @Override
            public void onDateSet(DatePicker view, int year, int monthOfYear, int dayOfMonth) {
                String date = year+"-"+(monthOfYear+1)+"-"+dayOfMonth;
                if (mView != null) {
                    mView.onTimeChooseSuccess(date);
                }
            }
        }
                ,mYear, mMonth, mDay);
        // The upper limit is today at 23:59:59, built as text and parsed back, so no later day can
        // be picked. If parsing fails, the error is only logged and the picker has no upper limit.
        String time = mYear+"-"+(mMonth+1)+"-"+mDay+" "+"23:59:59";
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        Date date = null;
        try {
            date = sdf.parse(time);
            datePickerDialog.getDatePicker().setMaxDate(date.getTime());
        } catch (ParseException e) {
            e.printStackTrace();
        }
        datePickerDialog.show();
    }

    /**
     * 判断输入的内容
     */
    public boolean onSubmitJudge(String vehicle, String fee_type,String fee_name,String fee,String fs_date,String oil_type, String oil_num) {
        // Checks the fields in a fixed order: vehicle, cost type, amount, then fuel grade and fuel
        // amount when fee_name is the fuel cost name, then date. It shows the message for the
        // first empty field and returns false. It returns true only when every check passes.
        boolean valid;
        if (TextUtils.isEmpty(vehicle)) {
            if (mView != null) {
                mView.show("请先选择车辆");
            }
            valid=false;
        } else if (TextUtils.isEmpty(fee_type)) {
            if (mView != null) {
                mView.show("请选择费用类型");
            }
            valid=false;
        } else if (TextUtils.isEmpty(fee)) {
            if (mView != null) {
                mView.show("请输入金额");
            }
            valid=false;
        }
        else {
            // fee_name must be non-null here. When a fuel check fails, the method returns at once
            // and the date check is skipped.
            if (fee_name.equals("油费")) {
                if (TextUtils.isEmpty(oil_type)) {
                    if (mView != null) {
                        mView.show("请选择油品");
                    }
                    return false;
                } else if (TextUtils.isEmpty(oil_num)) {
                    if (mView != null) {
                        mView.show("请输入油量");
                    }
                    return false;
                }
            }
            if (TextUtils.isEmpty(fs_date)) {
                if (mView != null) {
                    mView.show("请选择发生时间");
                }
                valid=false;
            }else {
                valid=true;
            }

        }
        return valid;
    }

    /**
     * 提交网络请求
     */
    public void onSubmit(String vehicle, String car_no, String fee_type,String fee_name, String fee,
                         String remark, String img, String fs_date, String oil_type, String oil_cardnumber, String oil_num, String mileage) {
        // Vehicle, car number, cost type, amount and date are always put in the map. fee_name
        // itself is not sent; it only decides whether extra is added.
        HashMap<String, Object> paramsMap = new HashMap<>();
        paramsMap.put("vehicle", vehicle);
        paramsMap.put("car_no", car_no);
        paramsMap.put("fee_type", fee_type);
        paramsMap.put("fee", fee);
        paramsMap.put("fs_date", fs_date);
        // Remark and image are added only when non-empty, so blank values are left out of the
        // request rather than sent as empty.
        if(!TextUtils.isEmpty(remark)){
            paramsMap.put("remark", remark);
        }
        if(!TextUtils.isEmpty(img)){
            paramsMap.put("img", img);
        }
        // For the fuel cost name, an OilFeeBean under extra carries the card number, fuel amount,
        // grade and mileage. How it is serialized is left to OKHttpManager.
        if (fee_name.equals("油费")) {
            OilFeeBean oilFeeBean = new OilFeeBean();
            oilFeeBean.setOil_cardnumber(oil_cardnumber);
            oilFeeBean.setOil_num(oil_num);
            oilFeeBean.setOil_type(oil_type);
            oilFeeBean.setMileage(mileage);
            paramsMap.put("extra", oilFeeBean);
        }

        OKHttpManager.getInstance(UHOODriverApplication.getContext()).requestAsynAuth("/api/v1/driver/off3/fee_car/", 1, paramsMap, new OKHttpManager.ReqCallBack<String>() {
            @Override
            public void onReqSuccess(String result) {
               // On success the view gets a fixed success message, whatever the body contains. On
               // failure it gets the server's error text.
               if (mView != null) {
                    mView.onSubmitSuccess("提交费用成功");
                }
            }

            @Override
            public void onReqFailed(String code, String errorMsg) {
                if (mView != null) {
                    mView.show(errorMsg);
                }
            }
        });
    }
}
