/*
 * Loads fee types and trip details, deletes and submits fee items over authenticated asynchronous
 * calls, checks a fee before commit, and opens the dialogs and pickers the fee screen needs: image
 * preview or capture, oil grade, date, and delete and confirm prompts. Each network callback
 * reports only through mView and checks it for null first. The dialog methods lead into the
 * network methods: confirming a delete calls setDeleteItem, and confirming the order calls
 * onSubmit, each after the activity's loading dialog is shown. Two pieces of state persist across
 * calls: a lazily built photo popup and the oil grade list.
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
import com.belsafen.uhoodriver.ui.activity.officialcarthree.ThreeFreeActivity;
import com.belsafen.uhoodriver.ui.activity.officialcarthree.bean.CostTypeBean;
import com.belsafen.uhoodriver.ui.activity.officialcarthree.bean.NewFeeBean;
import com.belsafen.uhoodriver.ui.activity.officialcarthree.bean.OfficialCarFees;
import com.belsafen.uhoodriver.ui.activity.officialcarthree.bean.OilFeeBean;
import com.belsafen.uhoodriver.ui.activity.officialcarthree.bean.ThreeOrderParticularsBean;
import com.belsafen.uhoodriver.ui.activity.officialcarthree.interfaces.ISetFreeView;
import com.belsafen.uhoodriver.ui.view.BusTimePickerView;
import com.belsafen.uhoodriver.ui.view.CustomDialog;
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
import me.iwf.photopicker.PhotoPreview;

/**
 * Every view update goes through mView from the base presenter, never through a return value,
 * except canCommitFee, which returns its result directly.
 */
public class SetFreePresenter extends BasePersenter<ISetFreeView> {
    /**
     * Built by showImageChooseMenu on first use and reused afterwards, so its listener keeps the
     * activity passed on that first call.
     */
    RepairPhotoPopup chooseMenu;
    /**
     * Oil grade labels for onProductSelectionDalog; the picker's selected index maps back into
     * this list, so list order is display order.
     */
    ArrayList<String> mTypeList = new ArrayList<>();

    /**
     * Fetches the fee types and passes the parsed list to returnCostType; an empty body yields
     * null rather than an empty list, so the view must accept null. A failure passes the server
     * message to show.
     */
    public void setCostType() {
        OKHttpManager.getInstance(UHOODriverApplication.getContext()).requestAsynWithAuth("/api/v1/driver/off3/fee_type/",
                0,
                null,
                new OKHttpManager.ReqCallBack<String>() {
                    @Override
                    public void onReqSuccess(String result) {
                        Gson gson = new Gson();
                        // The anonymous TypeToken subclass keeps the generic List<CostTypeBean>
                        // type that a class literal would lose to erasure, so Gson builds
                        // CostTypeBean elements instead of maps.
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
                        if (mView != null) mView.show(errorMsg);
                    }
                });
    }

    /**
     * Loads one trip by putting id in place of {pk} in the path and parses the whole body into a
     * ThreeOrderParticularsBean for onOrderParticulars; unlike setCostType it has no empty-body
     * branch.
     */
    public void setOrderParticulars(String id) {
        String url = "/api/v1/driver/off3/trips/{pk}/".replace("{pk}", id);
        OKHttpManager.getInstance(UHOODriverApplication.getContext()).requestAsynWithAuth(url,
                0,
                null,
                new OKHttpManager.ReqCallBack<String>() {
                    @Override
                    public void onReqSuccess(String result) {
                        Gson gson = new Gson();
                        Type type = new TypeToken<ThreeOrderParticularsBean>() {
                        }.getType();
                        ThreeOrderParticularsBean mBean = gson.fromJson(result, type);
                        if (mView != null) {
                            mView.onOrderParticulars(mBean);
                        }
                    }

                    @Override
                    public void onReqFailed(String code, String errorMsg) {
                        if (mView != null) mView.show(errorMsg);
                    }
                });
    }

    /**
     * Deletes one fee item; success reports only the list position, so the view removes the row by
     * index, and that index must still point at the same row when the response arrives.
     */
    public void setDeleteItem(String id, int position) {
        String url = "JNConstants.delete_item".replace("{pk}", id);
        OKHttpManager.getInstance(UHOODriverApplication.getContext()).requestAsynWithAuth(url,
                4,
                null,
                new OKHttpManager.ReqCallBack<String>() {
                    @Override
                    public void onReqSuccess(String result) {
                        if (mView != null) {
                            mView.onDeleteSuccess(position);
                        }
                    }

                    @Override
                    public void onReqFailed(String code, String errorMsg) {
                        if (mView != null) mView.show(errorMsg);
                    }
                });
    }

    /**
     * Handles a tap on a fee's picture: with locked fees the image can only be viewed, otherwise
     * the capture or gallery menu opens. A locked fee without an image or without an id does
     * nothing.
     */
    public void CheckOrSelectpicture(final ThreeFreeActivity mContent, ArrayList<OfficialCarFees> fee_list, int position, View view, boolean locked_fee) {
        if (locked_fee) {
            OfficialCarFees listBean = fee_list.get(position);
            if (listBean != null && !TextUtils.isEmpty(listBean.getImg())) {
                // The preview gets a one-element list holding only this fee's image, and the
                // delete button is hidden so a locked fee keeps its picture.
                ArrayList<String> mlist = new ArrayList<>();
                mlist.add(listBean.getImg());
                if (!TextUtils.isEmpty(listBean.getId()) && !TextUtils.isEmpty(listBean.getImg())) {
                    PhotoPreview.builder()
                            .setShowDeleteButton(false)
                            .setPhotos(mlist)
                            .setCurrentItem(position)
                            .start(mContent);
                }
            }
        } else {
            showImageChooseMenu(mContent, view);
        }
    }

    /**
     * Shows the bottom popup for taking or picking a photo; the chosen image comes back to the
     * activity's result handling, not to this presenter.
     */
    public void showImageChooseMenu(final ThreeFreeActivity mContent, View view) {
        //判断SD卡是否可用
        if (!FileUtils.isSDCardAvailable()) {
            ToastUtils.showShort("SD卡不可用");
            return;
        }
        if (chooseMenu == null) {
            chooseMenu = new RepairPhotoPopup(mContent);
            chooseMenu.setPhotoChooseListener(new RepairPhotoPopup.DormitoryPhotoChooseListener() {
                @Override
                public void onChoosePhoto(int requestId) {
                    switch (requestId) {
                        case RepairPhotoPopup.TAKEPHOTO_TYPE:
                            Intent intent = new Intent(
                                    MediaStore.ACTION_IMAGE_CAPTURE);
                            // 如果系统中有相机应用，有响应的Activity做
                            if (intent.resolveActivity(mContent.getPackageManager()) != null) {
                                // The folder is created on demand because the camera app writes
                                // straight to the EXTRA_OUTPUT location.
                                File dir = new File(ThreeFreeActivity.AVATAR_PATH);
                                if (!dir.exists()) {
                                    dir.mkdirs();
                                }
                                // The file name is the current time as yyMMddHHmmss, twelve
                                // digits, followed by .jpg.
                                File mFile = new File(dir, new SimpleDateFormat("yyMMddHHmmss").format(new Date()) + ".jpg");
                                String filePath = mFile.getAbsolutePath();

                                // The file is handed over as a Uri from FileUtils in EXTRA_OUTPUT,
                                // so the full-size photo is written to mFile rather than returned
                                // as a thumbnail in the result data.
                                Uri imageUri = FileUtils.getUriForFile(mContent, mFile);
                                intent.putExtra(MediaStore.EXTRA_OUTPUT, imageUri);
                                mContent.startActivityForResult(intent, ThreeFreeActivity.OPEN_CAMERA);
                                // The path is stored on the activity so the result handler for
                                // OPEN_CAMERA can find the captured file.
                                mContent.filePath = filePath;
                            } else {
                                if (mView != null) {
                                    mView.show("不支持拍照");
                                }
                            }
                            break;
                        case RepairPhotoPopup.GALLERY_TYPE:
                            // Gallery picking allows one photo and hides the picker's own camera
                            // tile, since capture has its own menu entry.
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
        chooseMenu.showAtLocation(view, Gravity.BOTTOM, 0, 0);
    }

    /**
     * Asks before deleting the named fee; only the positive button acts, showing the loading
     * dialog and then calling setDeleteItem with the same id and position.
     */
    public void onDeleteItemDalog(final ThreeFreeActivity activity, String name, final String id, final int position) {
        new CustomDialog(activity)
                .setTitle("提示")
                .setMessage("确定删除" + name + "吗？")
                .setOnDialogClickListener(new CustomDialog.OnCustomClickListener() {

                    @Override
                    public void onPositiveClick(View v) {
                        activity.showLoadingDialog();
                        setDeleteItem(id, position);
                    }

                    @Override
                    public void onNegativeClick(View v) {

                    }
                }).show();
    }

    public void onProductSelectionDalog(final ThreeFreeActivity activity, final int position) {
        // Fills the grade list on the first call; once it holds five entries, later calls reuse it
        // instead of appending the labels again.
        if (mTypeList == null || mTypeList.size() != 5) {
            mTypeList.add("-10#");
            mTypeList.add("0#");
            mTypeList.add("92#");
            mTypeList.add("95#");
            mTypeList.add("98#");
        }
        //弹出油品选择
        final BusTimePickerView mOilTypeView = new BusTimePickerView<>(activity);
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
            public void onOptionsSelect(int options1, int option2, int options3) {
                if (mView != null) {
                    mView.onProductSelectionSuccess(mTypeList.get(options1), position);
                }
            }
        });
    }

    /**
     * Checks fields in a fixed order and toasts only the first one that fails: type, a positive
     * amount, then for oil fees the grade and a non-zero quantity, and last the date for every
     * fee. Returns true only when all checks pass. Example: an oil fee with money 0 fails on the
     * amount and never reaches the oil checks.
     */
    public boolean canCommitFee(OfficialCarFees bean) {
        boolean isCanCommit = false;
        if (TextUtils.isEmpty(bean.getFeetype())) {
            ToastUtils.showShort("请填写费用类型");
        } else if (bean.getMoney() <= 0) {
            ToastUtils.showShort("请填写金额");
        } else if (bean.getFeetype_name().equals("油费")) {
            if (bean.getExtra().getOil_type() == null) {
                ToastUtils.showShort("请选择油品");
            } else {
                // The quantity is a string, so only empty text or the exact text "0" is refused
                // here.
                if (TextUtils.isEmpty(bean.getExtra().getOil_num()) || bean.getExtra().getOil_num().equals("0")) {
                    ToastUtils.showShort("请输入油量且油量不能为0");
                } else {
                    if (TextUtils.isEmpty(bean.getFs_date())) {
                        ToastUtils.showShort("请选择发生时间");
                    } else {
                        isCanCommit = true;
                    }
                }
            }
        } else if (TextUtils.isEmpty(bean.getFs_date())) {
            ToastUtils.showShort("请选择发生时间");
        } else {
            isCanCommit = true;
        }
        return isCanCommit;
    }

    /**
     * Opens a date picker on today and reports the chosen date, as an unpadded year-month-day
     * string, for the fee at position.
     */
    public void onTimeDalog(Context mContent, final int position) {
        Calendar ca = Calendar.getInstance();
        int mYear = ca.get(Calendar.YEAR);
        int mMonth = ca.get(Calendar.MONTH);
        int mDay = ca.get(Calendar.DAY_OF_MONTH);
        DatePickerDialog datePickerDialog = new DatePickerDialog(mContent, R.style.MyDatePickerDialogTheme, new DatePickerDialog.OnDateSetListener() {

            @Override
            public void onDateSet(DatePicker view, int year, int monthOfYear, int dayOfMonth) {
                // DatePicker months are zero-based, hence the +1; nothing is zero-padded, so the
                // fifth day of the third month contributes 3 and 5 to the string.
                String date = year + "-" + (monthOfYear + 1) + "-" + dayOfMonth;
                if (mView != null) {
                    mView.onTimeChooseSuccess(date, position);
                }
            }
        }, mYear, mMonth, mDay);
        // Caps the picker at the end of today, 23:59:59, so all of today stays selectable but no
        // later day; if parsing fails, no cap is set and the dialog still opens.
        String time = mYear + "-" + (mMonth + 1) + "-" + mDay + " 23:59:59";
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        try {

            Date date = sdf.parse(time);
            datePickerDialog.getDatePicker().setMaxDate(date.getTime());
        } catch (ParseException e) {
            e.printStackTrace();
        }
        datePickerDialog.show();
    }

    /**
     * Builds one NewFeeBean per fee in list order. This modifies the caller's OfficialCarFees
     * objects: a fee without imgid gets its image's keyMap value as imgid.
     */
    public void onSubmit(String orderId, ArrayList<OfficialCarFees> fee_list, HashMap<String, String> keyMap, boolean locked_fee) {
        ArrayList<NewFeeBean> newFeeList = new ArrayList<>();
        for (OfficialCarFees officialCarFees : fee_list) {
            NewFeeBean newFeeBean = new NewFeeBean();
            newFeeBean.setFee(officialCarFees.getMoney());
            newFeeBean.setFs_date(officialCarFees.getFs_date());
            newFeeBean.setId(officialCarFees.getId());
            newFeeBean.setFee_type(officialCarFees.getFeetype());
            //没有imgid时，用keyMap中对应的值作为imgid
            if (TextUtils.isEmpty(officialCarFees.getImgid()) && officialCarFees.getImg() != null) {
                // keyMap maps a local image path to its key; when the path has no entry, get
                // returns null, imgid stays empty, and the raw path is sent below.
                officialCarFees.setImgid(keyMap.get(officialCarFees.getImg()));
            }
            if (!TextUtils.isEmpty(officialCarFees.getRemark())) {
                newFeeBean.setRemark(officialCarFees.getRemark());
            }
            // Prefers the key over the path: a fee whose local path has the keyMap entry k1 sends
            // k1, and a fee that already has an imgid sends that imgid.
            if (TextUtils.isEmpty(officialCarFees.getImgid())) {
                newFeeBean.setImg(officialCarFees.getImg());
            } else {
                newFeeBean.setImg(officialCarFees.getImgid());
            }
            // Extra is copied only when present, so a fee without it leaves the bean's extra
            // unset.
            OilFeeBean extra = officialCarFees.getExtra();
            if (extra != null) {
                newFeeBean.setExtra(extra);
            }
            newFeeList.add(newFeeBean);
        }
        // The body holds every fee under items plus the locked_fee flag, so the whole list goes
        // out in one request rather than one request per fee.
        String url = "/api/v1/driver/off3/trips/{pk}/order_fee/".replace("{pk}", orderId);
        final HashMap<String, Object> paramsMap = new HashMap<>();
        paramsMap.put("items", newFeeList);
        paramsMap.put("locked_fee", locked_fee);
        OKHttpManager oKHttpManager = OKHttpManager.getInstance(UHOODriverApplication.getContext());
        oKHttpManager.requestAsynAuth(url, 1, paramsMap, new OKHttpManager.ReqCallBack<String>() {
            @Override
            public void onReqSuccess(String result) {
                if (mView != null) mView.onSubmitSuccess("提交费用成功");
            }

            @Override
            public void onReqFailed(String code, String errorMsg) {
                if (mView != null) mView.show(errorMsg);
            }
        });
    }

    /**
     * Warns that confirmed fees can no longer be added or edited; the positive button shows the
     * loading dialog and submits through onSubmit, and the close button does nothing.
     */
    public void onConfirmOrderDialog(final ThreeFreeActivity mActivity, final String orderId, final ArrayList<OfficialCarFees> fee_list, final HashMap<String, String> keyMap, final boolean locked_fee) {
        CustomDialog startDialog = new CustomDialog(mActivity);
        startDialog.setTitle("确认费用")
                .setMessage("确认费用后不能再新增编辑，确认提交吗？").setCancelText("关闭");
        startDialog.setOnDialogClickListener(new CustomDialog.OnCustomClickListener() {
            @Override
            public void onPositiveClick(View v) {
                mActivity.showLoadingDialog();
                onSubmit(orderId, fee_list, keyMap, locked_fee);
            }

            @Override
            public void onNegativeClick(View v) {
            }
        });
        startDialog.show();
    }
}
