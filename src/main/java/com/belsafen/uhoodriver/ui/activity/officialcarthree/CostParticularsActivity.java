/*
 * Shows one expense record fetched by the "id" intent extra, and lets the user void it or preview
 * its image. onCreate shows a loading dialog and asks the presenter for the detail. The result
 * arrives in setViewData, which fills each text with the value or "--" and shows the fuel section
 * only for the "油费" type. Voiding goes through the presenter's invalidDialog, and success in
 * setDicardSuccess reloads the detail so the status and the cancel button update. Errors arrive in
 * onshow, which closes the dialog and shows the message.
 */
package com.belsafen.uhoodriver.ui.activity.officialcarthree;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.bumptech.glide.Glide;
import com.belsafen.uhoodriver.R;
import com.belsafen.uhoodriver.ui.BaseMvpActivity;
import com.belsafen.uhoodriver.ui.activity.officialcarthree.bean.CastParticularsBean;
import com.belsafen.uhoodriver.ui.activity.officialcarthree.interfaces.ICostParticularsView;
import com.belsafen.uhoodriver.ui.activity.officialcarthree.presenters.CostParticularsPresenter;
import com.belsafen.uhoodriver.util.ToastUtils;

import java.util.ArrayList;

import me.iwf.photopicker.PhotoPreview;

/**
 * Function: 详情
 */
public class CostParticularsActivity extends BaseMvpActivity<ICostParticularsView, CostParticularsPresenter> implements ICostParticularsView {

    @BindView(R.id.cost_order_detail_plate_number)
    TextView costOrderDetailPlateNumber;
    @BindView(R.id.cost_order_detail_plate_number_ll)
    LinearLayout costOrderDetailPlateNumberLl;
    @BindView(R.id.cost_order_detail_car_brand)
    TextView costOrderDetailCarBrand;
    @BindView(R.id.cost_order_detail_car_brand_ll)
    LinearLayout costOrderDetailCarBrandLl;
    @BindView(R.id.textView3)
    TextView textView3;
    @BindView(R.id.cost_order_detail_car_color)
    TextView costOrderDetailCarColor;
    @BindView(R.id.tv_status)
    TextView tvStatus;
    @BindView(R.id.cost_order_detail_car_model)
    TextView costOrderDetailCarModel;
    @BindView(R.id.cost_order_detail_sign_date)
    TextView costOrderDetailSignDate;
    @BindView(R.id.cost_order_detail_price)
    TextView costOrderDetailPrice;
    @BindView(R.id.cost_order_detail_type)
    TextView costOrderDetailType;
    @BindView(R.id.cost_order_detail_happen_date)
    TextView costOrderDetailHappenDate;
    @BindView(R.id.cost_order_detail_driver)
    TextView costOrderDetailDriver;
    @BindView(R.id.cost_order_detail_operationer)
    TextView costOrderDetailOperationer;
    @BindView(R.id.cost_order_detail_remarker)
    TextView costOrderDetailRemarker;
    @BindView(R.id.cost_order_detail_cancel) //作废的按钮
    Button costOrderDetailCancel;
    @BindView(R.id.img_map)
    ImageView imgMap;
    @BindView(R.id.tv_oill_product)
    TextView tvOillProduct;
    @BindView(R.id.tv_oil)
    TextView tvOil;
    @BindView(R.id.tv_oill_number)
    TextView tvOillNumber;
    @BindView(R.id.tv_mileage)
    TextView tvMileage;
    /**
     * Fuel section, shown only when the fee type name is exactly "油费".
     */
    @BindView(R.id.llt_gone)
    LinearLayout lltGone;
    /**
     * Read once in onCreate, then reused for the void request and for the reload after voiding; it
     * is null when the extra is absent.
     */
    String id; //费用列表的id

    /**
     * Holds at most one URL, because the current image replaces any earlier one.
     */
    ArrayList<String> mlist = new ArrayList<>();  //图片链接集合


    @Override
    public CostParticularsPresenter initPresenter() {
        return new CostParticularsPresenter();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_cost_particulsrs_view);
        ButterKnife.bind(this);
        id = getIntent().getStringExtra("id");
        // The dialog is closed by setViewData on success or by onshow on error.
        showLoadingDialog();
        presenter.getOrderDetail(id);
    }

    @Override
    public void setDicardSuccess() {
        dismissLoadingDialog();
        ToastUtils.showLong("作废成功");
        // The reload brings in the new status, which in turn decides the status colour and whether
        // the cancel button shows.
        presenter.getOrderDetail(id);   //作废成功后重新请求

    }

    @Override
    public void onshow(String errorMsg) {
       dismissLoadingDialog();
        ToastUtils.showLong(errorMsg);
    }

    @Override
    public void setViewData(CastParticularsBean bean) {
        dismissLoadingDialog();
        // A null bean only closes the dialog, and every view keeps what it already showed.
        if (bean != null) {
            //车辆的信息
            CastParticularsBean.VehicleVoBean vehicle_vo =  bean.getVehicle_vo();
            // With no vehicle data, the four vehicle texts keep their previous or layout text
            // instead of "--".
            if (null != vehicle_vo){
                if (!TextUtils.isEmpty(vehicle_vo.getCar_no())) {
                    costOrderDetailPlateNumber.setText(vehicle_vo.getCar_no());
                } else {
                    costOrderDetailPlateNumber.setText("--");
                }
                if (!TextUtils.isEmpty(vehicle_vo.getCar_brand())) {
                    costOrderDetailCarBrand.setText(vehicle_vo.getCar_brand());
                } else {
                    costOrderDetailCarBrand.setText("--");
                }
                if (!TextUtils.isEmpty(vehicle_vo.getCar_color())) {
                    costOrderDetailCarColor.setText(vehicle_vo.getCar_color());
                } else {
                    costOrderDetailCarColor.setText("--");
                }
                if (!TextUtils.isEmpty(vehicle_vo.getCar_model())) {
                    costOrderDetailCarModel.setText(vehicle_vo.getCar_model());
                } else {
                    costOrderDetailCarModel.setText("--");
                }
            }

            if (!TextUtils.isEmpty(bean.getJz_date())) {
                costOrderDetailSignDate.setText(bean.getJz_date());
            } else {
                costOrderDetailSignDate.setText("--");
            }
            // Unlike the other fields there is no "--" fallback here; the concatenation turns
            // whatever getFee returns into text.
            costOrderDetailPrice.setText(bean.getFee()+"");
            // When the type name is empty, lltGone's visibility is left untouched, so the fuel
            // section keeps its earlier state.
            if (!TextUtils.isEmpty(bean.getFee_type_name())) {
                costOrderDetailType.setText(bean.getFee_type_name());
                //判断是不是油费的类型
                if (bean.getFee_type_name().equals("油费")) {
                    lltGone.setVisibility(View.VISIBLE);
                    //额外的信息
                    CastParticularsBean.ExtrasBean extra_vo = bean.getExtra();

                    // With no extras the fuel section is visible but its four texts are not set by
                    // this call.
                    if (extra_vo != null){
                        if (!TextUtils.isEmpty(extra_vo.getOil_type()) ) {
                            tvOillProduct.setText(extra_vo.getOil_type());
                        } else {
                            tvOillProduct.setText("--");
                        }

                        if (!TextUtils.isEmpty(extra_vo.getOil_num())) {
                            tvOil.setText(extra_vo.getOil_num());
                        } else {
                            tvOil.setText("--");
                        }
                        if (!TextUtils.isEmpty(extra_vo.getOil_cardnumber())) {
                            tvOillNumber.setText(extra_vo.getOil_cardnumber());
                        } else {
                            tvOillNumber.setText("--");
                        }

                        if (!TextUtils.isEmpty(extra_vo.getMileage())) {
                            tvMileage.setText(extra_vo.getMileage());
                        } else {
                            tvMileage.setText("--");
                        }
                    }
                } else {
                    lltGone.setVisibility(View.GONE);
                }
            } else {
                costOrderDetailType.setText("--");
            }
            if (!TextUtils.isEmpty(bean.getStatus_name())) {
                tvStatus.setText(bean.getStatus_name());
            } else {
                tvStatus.setText("--");
            }
            if (!TextUtils.isEmpty(bean.getDriver_name())) {
                costOrderDetailDriver.setText(bean.getDriver_name());
            } else {
                costOrderDetailDriver.setText("--");
            }
            if (!TextUtils.isEmpty(bean.getFs_date())) {
                costOrderDetailHappenDate.setText(bean.getFs_date());
            } else {
                costOrderDetailHappenDate.setText("--");
            }
            if (!TextUtils.isEmpty(bean.getOperator())) {
                costOrderDetailOperationer.setText(bean.getOperator());
            } else {
                costOrderDetailOperationer.setText("--");
            }
            if (!TextUtils.isEmpty(bean.getRemark())) {
                costOrderDetailRemarker.setText(bean.getRemark());
            } else {
                costOrderDetailRemarker.setText("--");
            }
            //状态为-10时置灰状态并隐藏作废按钮
            if (bean.getStatus() == -10) {
                tvStatus.setTextColor(getResources().getColor(R.color.col_9b9b9b));
                costOrderDetailCancel.setVisibility(View.GONE);
            } else {
                tvStatus.setTextColor(getResources().getColor(R.color.col_2195F2));
                costOrderDetailCancel.setVisibility(View.VISIBLE);
            }

            // When the record has no image, mlist and imgMap keep the previous image, so a tap can
            // still preview it.
            if (!TextUtils.isEmpty(bean.getImg())){
                if (mlist != null && mlist.size()>0){
                    mlist.clear();
                }
                mlist.add(bean.getImg());
                // Glide loads the URL asynchronously into imgMap, tied to this activity's
                // lifecycle.
                Glide.with(this).load(bean.getImg()).into(imgMap);
            }


        }


    }


    @OnClick({R.id.img_map,R.id.cost_order_detail_cancel})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.cost_order_detail_cancel:
                // Hands this activity and the record id to the presenter; a successful void comes
                // back through setDicardSuccess.
                presenter.invalidDialog(this, id);
                break;
            case R.id.img_map:
                // The preview opens only once setViewData has stored an image URL.
                if (mlist != null && mlist.size() > 0) {
                    PhotoPreview.builder()
                            .setShowDeleteButton(false)   // 是否需要删除功能
                            .setPhotos(mlist)         // 需要预览的图片，List<String>
                            .setCurrentItem(1)  // 当前显示的照片
                            .start(this);
                }
                break;
        }
    }
}
