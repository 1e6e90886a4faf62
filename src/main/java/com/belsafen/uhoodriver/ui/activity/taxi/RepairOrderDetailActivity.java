/*
 * Shows one vehicle repair order and lets the driver cancel it or confirm acceptance, depending on
 * its status. The order comes either as a serialized bean in the launch or saved-state bundle or,
 * when that is absent, is fetched by id from the server and parsed with Gson. setViewStatus fills
 * all views from the shared repairOrderBean field and can run before the bean exists, since it
 * then returns without touching any view. Cancel and accept requests change the bean's status
 * locally, redraw only the icon and bottom button, and set isChanged, which a back press turns
 * into a RESULT_OK reply to the caller.
 */
package com.belsafen.uhoodriver.ui.activity.taxi;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.belsafen.uhoodriver.R;
import com.belsafen.uhoodriver.entity.FaultProjectBean;
import com.belsafen.uhoodriver.entity.RepairOrderBean;
import com.belsafen.uhoodriver.listener.SimpleDialogClickListener;
import com.belsafen.uhoodriver.ui.BaseActivity;
import com.belsafen.uhoodriver.ui.view.CustomDialog;
import com.belsafen.uhoodriver.util.OKHttpManager;
import com.belsafen.uhoodriver.util.ToastUtils;

import java.lang.reflect.Type;
import java.util.ArrayList;

import me.iwf.photopicker.PhotoPreview;

public class RepairOrderDetailActivity extends BaseActivity implements View.OnClickListener{
    /**
     * Extra key for the order id, read only when no serialized order bean is supplied; its value
     * is put into the detail URL.
     */
    public static final String ORDER_ID = "orderId";

    private TextView carNoView;
    private TextView carBrandView;
    private TextView carColorView;
    private TextView carModelView;

    private ImageView iconView;
    private View reasonLayout;
    private TextView reasonView;
    private TextView applyDateView;
    private TextView faultProjectView;
    private TextView descriptionView;

    private ImageView firstImageView;
    private ImageView secondImageView;
    private ImageView thirdImageView;
    private TextView submitBtn;

    /**
     * Order shown on screen; stays null until it comes from the bundle or the detail fetch, and
     * the helpers called from setViewStatus rely on that method's null check and read it directly.
     */
    private RepairOrderBean repairOrderBean;
    /**
     * Becomes true after a successful cancel or accept; it is saved across recreation and handed
     * back to the caller so the caller can reload its list.
     */
    private boolean isChanged;

    /**
     * initView must bind the views before setViewStatus writes to them; if the order is still
     * being fetched, setViewStatus returns at once and the fetch callback runs it again.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_repair_order_detail);
        initView();
        setViewStatus();
    }

    /**
     * Reads the bean and change flag under the same keys that onSaveInstanceState writes and the
     * list screen uses for its extra; only when no bean is found does it fall back to fetching by
     * ORDER_ID.
     */
    @Override
    protected void initData(Bundle b) {
        super.initData(b);
        repairOrderBean = (RepairOrderBean) baseBundle.getSerializable("com.pinba.uhoodriver.object");
        isChanged = baseBundle.getBoolean("com.pinba.uhoodriver.value");
        if(repairOrderBean == null){
            String orderId = baseBundle.getString(ORDER_ID);
            getOrderDetail(orderId);
        }
    }

    /**
     * Builds the detail path by replacing the {pk} placeholder, so id 42 gives
     * /api/v3/driver/vehiclerepairorders/42/. On success the JSON body becomes the bean and the
     * whole screen is drawn; on failure only a toast appears and the views keep their layout
     * defaults.
     */
    private void getOrderDetail(String orderId){
        String url = "/api/v3/driver/vehiclerepairorders/{pk}/".replace("{pk}", orderId);
        showLoadingDialog();
        OKHttpManager.getInstance(this).requestAsynWithAuth(url, 0, null,
                new OKHttpManager.ReqCallBack<String>() {
            @Override
            public void onReqSuccess(String result) {
                dismissLoadingDialog();
                Gson gson = new Gson();
                Type type = new TypeToken<RepairOrderBean>(){}.getType();
                repairOrderBean = gson.fromJson(result, type);
                setViewStatus();
            }

            @Override
            public void onReqFailed(String code, String errorMsg) {
                dismissLoadingDialog();
                ToastUtils.showShort(errorMsg);
            }
        });
    }

    /**
     * Stores the current bean and flag before the superclass saves view state, so initData can
     * find them again under its keys after recreation.
     */
    @Override
    protected void onSaveInstanceState(Bundle outState) {
        outState.putSerializable("com.pinba.uhoodriver.object", repairOrderBean);
        outState.putBoolean("com.pinba.uhoodriver.value", isChanged);
        super.onSaveInstanceState(outState);
    }

    private void initView(){
        carNoView = findViewById(R.id.repair_order_detail_plate_number);
        carBrandView = findViewById(R.id.repair_order_detail_car_brand);
        carColorView = findViewById(R.id.repair_order_detail_car_color);
        iconView = findViewById(R.id.repair_detail_status_icon_view);
        carModelView = findViewById(R.id.repair_order_detail_car_model);

        applyDateView = findViewById(R.id.repair_order_detail_apply_time);
        faultProjectView = findViewById(R.id.repair_order_detail_project_name);
        descriptionView = findViewById(R.id.repair_order_detail_fault_describe);

        firstImageView = findViewById(R.id.repair_order_detail_first_img);
        secondImageView = findViewById(R.id.repair_order_detail_seconds_img);
        thirdImageView = findViewById(R.id.repair_order_detail_third_img);
        submitBtn = findViewById(R.id.repair_order_detail_commit);
    }

    /**
     * When vehicle_vo is null all four vehicle fields show the same placeholder text, the plate
     * number included, even though the plate is read from the order itself rather than from
     * vehicle_vo. The submit button and reject reason depend only on status.
     */
    private void setViewStatus(){
        if(repairOrderBean == null) return;
        if(repairOrderBean.getVehicle_vo()!=null) {
            carNoView.setText(repairOrderBean.getCar_no());
            carBrandView.setText(repairOrderBean.getVehicle_vo().getCar_brand());
            carColorView.setText(repairOrderBean.getVehicle_vo().getCar_color());
            carModelView.setText(repairOrderBean.getVehicle_vo().getCar_model());
        }else {
            carNoView.setText("无此车辆信息");
            carBrandView.setText("无此车辆信息");
            carColorView.setText("无此车辆信息");
            carModelView.setText("无此车辆信息");
        }

        applyDateView.setText(repairOrderBean.getCtime());
        descriptionView.setText(repairOrderBean.getFault_desc());
        setIconViewImage();
        setRepairImage();

        setFaultProjectView();
        setRejectReasonView();
        setSubmitBtn();
    }

    // Status 10 allows cancelling, status 50 allows confirming acceptance
    private void setSubmitBtn(){
        if(RepairOrderBean.STATUS_APPROVAL == repairOrderBean.getStatus()){
            submitBtn.setText(R.string.apply_cancel_text);
            setViewVisible(submitBtn, View.VISIBLE);
            submitBtn.setOnClickListener(this);
        }else if(RepairOrderBean.STATUS_ACCEPTANCE == repairOrderBean.getStatus()){
            submitBtn.setText(R.string.confirm_accept_text);
            setViewVisible(submitBtn, View.VISIBLE);
            submitBtn.setOnClickListener(this);
        }else{
            setViewVisible(submitBtn, View.GONE);
        }
    }

    /**
     * Joins fault names with slashes: for names A, B, C the loop builds A/B/C/ and deleteCharAt
     * drops the final slash, giving A/B/C. A null or empty list leaves the view text unchanged.
     */
    private void setFaultProjectView(){
        ArrayList<FaultProjectBean.FaultItemBean> list = repairOrderBean.getFault_item_vos();
        if(list == null || list.isEmpty())
            return;
        if(list.size() == 1){
            faultProjectView.setText(list.get(0).getFault_name());
        }else {
            StringBuilder sb = new StringBuilder();
            for(FaultProjectBean.FaultItemBean bean : list){
                sb.append(bean.getFault_name()).append("/");
            }
            sb.deleteCharAt(sb.length()-1);
            faultProjectView.setText(sb.toString());
        }
    }

    /**
     * The reject section is looked up and shown only for rejected orders, so reasonLayout and
     * reasonView otherwise stay null. The approval reason is written first and is replaced by the
     * price reason whenever getApproval_price_reason is non-null.
     */
    private void setRejectReasonView(){
        if (RepairOrderBean.STATUS_REJECT == repairOrderBean.getStatus()) {
            reasonLayout = findViewById(R.id.repair_detail_reject_layout);
            reasonView = findViewById(R.id.repair_order_detail_reject_cause);
            setViewVisible(reasonLayout, View.VISIBLE);
            reasonView.setText(repairOrderBean.getApproval_reason());
            if(repairOrderBean.getApproval_price_reason() != null ){
                reasonView.setText(repairOrderBean.getApproval_price_reason());
            }
        }
    }

    /**
     * Maps each listed status to its icon; resId stays 0 for any status not listed, and the icon
     * then keeps whatever image it already had.
     */
    private void setIconViewImage(){
        int resId = 0;
        switch (repairOrderBean.getStatus()){
            case RepairOrderBean.STATUS_CANCEL:
                resId = R.drawable.partner_dg_canceled;
                break;
            case RepairOrderBean.STATUS_REJECT:
                resId = R.drawable.partner_dg_reject;
                break;
            case RepairOrderBean.STATUS_APPROVAL:
                resId = R.drawable.accraditation;
                break;
            case RepairOrderBean.STATUS_QUOTE:
                resId = R.drawable.offer;
                break;
            case RepairOrderBean.STATUS_TRIAL:
                resId = R.drawable.partner_dg_appraisal_price;
                break;
            case RepairOrderBean.STATUS_REPAIR:
                resId = R.drawable.partner_dg_service;
                break;
            case RepairOrderBean.STATUS_ACCEPTANCE:
                resId = R.drawable.partner_dg_accept;
                break;
            case RepairOrderBean.STATUS_COMPLETE:
                resId = R.drawable.partner_dg_finsh;
                break;
        }
        if(resId != 0){
            iconView.setImageResource(resId);
        }
    }

    /**
     * Shows at most the first three image URLs and returns early after one or two. A click
     * listener is set only on slots that received a URL, so empty slots ignore taps; with two URLs
     * the first and second slots load and the third is left untouched.
     */
    private void setRepairImage(){
        ArrayList<String> list = repairOrderBean.getImage_urls();
        if(list == null || list.isEmpty()) return;
        firstImageView.setOnClickListener(this);
        loadImage(firstImageView, list.get(0));
        if(list.size()==1){
            return;
        }
        secondImageView.setOnClickListener(this);
        loadImage(secondImageView, list.get(1));
        if(list.size() == 2){
            return;
        }
        thirdImageView.setOnClickListener(this);
        loadImage(thirdImageView, list.get(2));
    }

    /**
     * Loads the URL as a centre-cropped bitmap with disk caching, shows a thumbnail at 60 percent
     * size first, and uses the same picture drawable both while loading and on failure.
     */
    private void loadImage(ImageView imageView, String url){
        Glide.with(this).load(url)
                .asBitmap()
                .diskCacheStrategy(DiskCacheStrategy.ALL)
                .centerCrop()
                .thumbnail(0.6f)
                .placeholder(R.drawable.partner_ic_picture)
                .error(R.drawable.partner_ic_picture)
                .into(imageView);
    }

    /**
     * Image indices 0 to 2 match positions in the image_urls list given to the preview, so the
     * viewer opens on the tapped picture.
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.repair_order_detail_first_img:
                previewLargeImage(0);
                break;
            case R.id.repair_order_detail_seconds_img:
                previewLargeImage(1);
                break;
            case R.id.repair_order_detail_third_img:
                previewLargeImage(2);
                break;
            case R.id.repair_order_detail_commit:
                onBottomBtnClick();
                break;
        }
    }

    /**
     * Checks the status again at click time, so the action follows the current status; any status
     * other than the two handled does nothing.
     */
    private void onBottomBtnClick() {
        if (RepairOrderBean.STATUS_APPROVAL == repairOrderBean.getStatus()) {
            showCancelRepairDialog();
        }else if(RepairOrderBean.STATUS_ACCEPTANCE == repairOrderBean.getStatus()){
            showAcceptanceDialog();
        }
    }

    /**
     * Opens the full-screen viewer over all order images, starting at position, with the delete
     * button turned off.
     */
    private void previewLargeImage(int position){
        PhotoPreview.builder()
                .setPhotos(repairOrderBean.getImage_urls())
                .setShowDeleteButton(false)
                .setCurrentItem(position)
                .start(this);
    }

    /**
     * setCancelable(false) is passed to the dialog, and its listener reacts only to the positive
     * button, which starts the cancel request.
     */
    private void showCancelRepairDialog(){
        new CustomDialog(this)
                .setTitle(R.string.confirm_cancel_text)
                .setMessage(R.string.repair_cancel_confirm_text)
                .setCancelable(false)
                .setOnDialogClickListener(cancelDialogListener)
                .show();
    }

    /**
     * Only the positive click is overridden; other clicks fall to SimpleDialogClickListener's own
     * handling.
     */
    private SimpleDialogClickListener cancelDialogListener = new SimpleDialogClickListener(){
        @Override
        public void onPositiveClick(View v) {
            cancelOrder();
        }
    };

    /**
     * On success the bean is marked cancelled without a refetch, only the icon and button are
     * redrawn (the button then hides), and isChanged is set; other fields keep their values. On
     * failure the status stays unchanged and the server message is toasted.
     */
    private void cancelOrder(){
        String url = String.format("/api/v3/driver/vehiclerepairorders/%s/cancel/", repairOrderBean.getId());
        showLoadingDialog();
        OKHttpManager.getInstance(this).requestAsynWithAuth(url, 1, null,
                new OKHttpManager.ReqCallBack<String>() {
            @Override
            public void onReqSuccess(String result) {
                dismissLoadingDialog();
                repairOrderBean.setStatus(RepairOrderBean.STATUS_CANCEL);
                setIconViewImage();
                setSubmitBtn();
                isChanged = true;
            }

            @Override
            public void onReqFailed(String code, String errorMsg) {
                dismissLoadingDialog();
                ToastUtils.showShort(errorMsg);
            }
        });
    }

    /** 确认验收 **/
    private void showAcceptanceDialog(){
        new CustomDialog(this)
                .setTitle(R.string.confirm_accept_text)
                .setMessage(R.string.confirm_acceptance_text)
                .setCancelable(false)
                .setOnDialogClickListener(acceptanceDialogListener)
                .show();
    }

    private SimpleDialogClickListener acceptanceDialogListener = new SimpleDialogClickListener(){
        @Override
        public void onPositiveClick(View v) {
            confirmAcceptance();
        }
    };

    /**
     * Same flow as cancelOrder against the accept path; success moves the local status to
     * complete, which also hides the bottom button, and flags the change for the caller.
     */
    private void confirmAcceptance() {
        showLoadingDialog();
        String url = String.format("/api/v3/driver/vehiclerepairorders/%s/accept/", repairOrderBean.getId());
        OKHttpManager.getInstance(this).requestAsynWithAuth(url, 1, null,
                new OKHttpManager.ReqCallBack<String>() {
                    @Override
                    public void onReqSuccess(String result) {
                        dismissLoadingDialog();
                        repairOrderBean.setStatus(RepairOrderBean.STATUS_COMPLETE);
                        setIconViewImage();
                        setSubmitBtn();
                        isChanged = true;
                    }

                    @Override
                    public void onReqFailed(String code, String errorMsg) {
                        dismissLoadingDialog();
                        ToastUtils.showShort(errorMsg);
                    }
                });
    }

    /**
     * Sets RESULT_OK with the change flag as an extra only when something changed; otherwise no
     * result is set here, and the list screen reloads only for RESULT_OK with data.
     */
    private void onBack(){
        if(isChanged){
            Intent intent = new Intent();
            intent.putExtra("com.pinba.uhoodriver.value", isChanged);
            setResult(Activity.RESULT_OK, intent);
        }
    }

    /**
     * onBack must run before super.onBackPressed, because the result has to be set before the
     * activity finishes.
     */
    @Override
    public void onBackPressed() {
        onBack();
        super.onBackPressed();
    }
}
