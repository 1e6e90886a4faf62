/*
 * Sets CostParticularsActivity's fields to the views found under a root view, and sends clicks on
 * the cancel button and on the image to onViewClicked(View), which branches on the view id. Each
 * lookup is required, so a layout without one of these ids, or with a view of another type, fails
 * while this object is being built. unbind nulls every field, removes both click listeners and may
 * run only once.
 */
package com.belsafen.uhoodriver.ui.activity.officialcarthree;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.belsafen.uhoodriver.R;

public class CostParticularsActivity_ViewBinding implements Unbinder {
  /**
   * The bound activity; unbind sets it to null, which marks the bindings as cleared.
   */
  private CostParticularsActivity target;

  /**
   * Holds the cancel button so unbind can remove its listener.
   */
  private View view2131689702;

  /**
   * Holds the image view so unbind can remove its listener.
   */
  private View view2131689701;

  @UiThread
  public CostParticularsActivity_ViewBinding(CostParticularsActivity target) {
    // The window's decor view is the root, so the ids are looked up across the whole window.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public CostParticularsActivity_ViewBinding(final CostParticularsActivity target, View source) {
    this.target = target;

    View view;
    // Each findRequiredViewAsType call finds the view by id and casts it, and it throws with the
    // description string if the view is missing or of the wrong type.
    target.costOrderDetailPlateNumber = Utils.findRequiredViewAsType(source, R.id.cost_order_detail_plate_number, "field 'costOrderDetailPlateNumber'", TextView.class);
    target.costOrderDetailPlateNumberLl = Utils.findRequiredViewAsType(source, R.id.cost_order_detail_plate_number_ll, "field 'costOrderDetailPlateNumberLl'", LinearLayout.class);
    target.costOrderDetailCarBrand = Utils.findRequiredViewAsType(source, R.id.cost_order_detail_car_brand, "field 'costOrderDetailCarBrand'", TextView.class);
    target.costOrderDetailCarBrandLl = Utils.findRequiredViewAsType(source, R.id.cost_order_detail_car_brand_ll, "field 'costOrderDetailCarBrandLl'", LinearLayout.class);
    target.textView3 = Utils.findRequiredViewAsType(source, R.id.textView3, "field 'textView3'", TextView.class);
    target.costOrderDetailCarColor = Utils.findRequiredViewAsType(source, R.id.cost_order_detail_car_color, "field 'costOrderDetailCarColor'", TextView.class);
    target.tvStatus = Utils.findRequiredViewAsType(source, R.id.tv_status, "field 'tvStatus'", TextView.class);
    target.costOrderDetailCarModel = Utils.findRequiredViewAsType(source, R.id.cost_order_detail_car_model, "field 'costOrderDetailCarModel'", TextView.class);
    target.costOrderDetailSignDate = Utils.findRequiredViewAsType(source, R.id.cost_order_detail_sign_date, "field 'costOrderDetailSignDate'", TextView.class);
    target.costOrderDetailPrice = Utils.findRequiredViewAsType(source, R.id.cost_order_detail_price, "field 'costOrderDetailPrice'", TextView.class);
    target.costOrderDetailType = Utils.findRequiredViewAsType(source, R.id.cost_order_detail_type, "field 'costOrderDetailType'", TextView.class);
    target.costOrderDetailHappenDate = Utils.findRequiredViewAsType(source, R.id.cost_order_detail_happen_date, "field 'costOrderDetailHappenDate'", TextView.class);
    target.costOrderDetailDriver = Utils.findRequiredViewAsType(source, R.id.cost_order_detail_driver, "field 'costOrderDetailDriver'", TextView.class);
    target.costOrderDetailOperationer = Utils.findRequiredViewAsType(source, R.id.cost_order_detail_operationer, "field 'costOrderDetailOperationer'", TextView.class);
    target.costOrderDetailRemarker = Utils.findRequiredViewAsType(source, R.id.cost_order_detail_remarker, "field 'costOrderDetailRemarker'", TextView.class);
    // The view is found first as a plain View so the click listener can be set on it, then cast
    // for the typed field.
    view = Utils.findRequiredView(source, R.id.cost_order_detail_cancel, "field 'costOrderDetailCancel' and method 'onViewClicked'");
    target.costOrderDetailCancel = Utils.castView(view, R.id.cost_order_detail_cancel, "field 'costOrderDetailCancel'", Button.class);
    view2131689702 = view;
    // The clicked view p0 is passed on so the shared handler can tell the two views apart by id.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    // The image gets the same handler as the cancel button, and onViewClicked's id switch chooses
    // the preview branch.
    view = Utils.findRequiredView(source, R.id.img_map, "field 'imgMap' and method 'onViewClicked'");
    target.imgMap = Utils.castView(view, R.id.img_map, "field 'imgMap'", ImageView.class);
    view2131689701 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    // Fuel-section fields, filled only for the fuel fee type.
    target.tvOillProduct = Utils.findRequiredViewAsType(source, R.id.tv_oill_product, "field 'tvOillProduct'", TextView.class);
    target.tvOil = Utils.findRequiredViewAsType(source, R.id.tv_oil, "field 'tvOil'", TextView.class);
    target.tvOillNumber = Utils.findRequiredViewAsType(source, R.id.tv_oill_number, "field 'tvOillNumber'", TextView.class);
    target.tvMileage = Utils.findRequiredViewAsType(source, R.id.tv_mileage, "field 'tvMileage'", TextView.class);
    target.lltGone = Utils.findRequiredViewAsType(source, R.id.llt_gone, "field 'lltGone'", LinearLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    CostParticularsActivity target = this.target;
    // target is nulled on the first call, so any second call ends here with an exception.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // After this, any access to these views through the activity's fields finds null.
    target.costOrderDetailPlateNumber = null;
    target.costOrderDetailPlateNumberLl = null;
    target.costOrderDetailCarBrand = null;
    target.costOrderDetailCarBrandLl = null;
    target.textView3 = null;
    target.costOrderDetailCarColor = null;
    target.tvStatus = null;
    target.costOrderDetailCarModel = null;
    target.costOrderDetailSignDate = null;
    target.costOrderDetailPrice = null;
    target.costOrderDetailType = null;
    target.costOrderDetailHappenDate = null;
    target.costOrderDetailDriver = null;
    target.costOrderDetailOperationer = null;
    target.costOrderDetailRemarker = null;
    target.costOrderDetailCancel = null;
    target.imgMap = null;
    target.tvOillProduct = null;
    target.tvOil = null;
    target.tvOillNumber = null;
    target.tvMileage = null;
    target.lltGone = null;

    // Both stored views lose their listeners, so they no longer call into the activity after
    // unbinding.
    view2131689702.setOnClickListener(null);
    view2131689702 = null;
    view2131689701.setOnClickListener(null);
    view2131689701 = null;
  }
}
