/*
 * Wires CostInputActivity to its layout through Butter Knife helpers. The constructor finds
 * fifteen required views and stores each in the activity's field. Seven of them get a debouncing
 * listener that forwards the tapped view to onViewClicked. unbind nulls all fifteen fields and
 * removes the seven listeners through separately kept View references. Any missing id or wrong
 * view type throws during construction, so the layout must match every binding.
 */
package com.belsafen.uhoodriver.ui.activity.officialcarthree;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.belsafen.uhoodriver.R;
import com.belsafen.uhoopublic.view.TitleView;

/**
 * Binds CostInputActivity's fields to views in its layout and routes seven clicks to
 * onViewClicked. unbind reverses every assignment made here.
 */
public class CostInputActivity_ViewBinding implements Unbinder {
  /**
   * Set to null by unbind; the null check there turns a repeated unbind into an exception.
   */
  private CostInputActivity target;

  /**
   * References to the seven clickable views, kept apart from the activity's fields so unbind can
   * still clear their listeners after nulling those fields.
   */
  private View tvVehicleView;
  private View tvTypeNameView;
  private View tvTimeView;
  private View tvOilNameView;
  private View imgPhotoView;
  private View imgMapDeleteView;
  private View btnSubmitView;

  @UiThread
  public CostInputActivity_ViewBinding(CostInputActivity target) {
    // Uses the window's decor view as the search root, so setContentView must come first or every
    // required lookup throws.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public CostInputActivity_ViewBinding(final CostInputActivity target, View source) {
    this.target = target;

    View view;
    // titleView is bound with no listener; the lookup throws IllegalStateException if the id is
    // absent or the view is not a TitleView.
    target.titleView = Utils.findRequiredViewAsType(source, R.id.titleView, "field 'titleView'", TitleView.class);
    // Clickable views take two steps: findRequiredView locates the view and castView checks its
    // type, so the raw View can be kept for removing the listener later.
    view = Utils.findRequiredView(source, R.id.tv_vehicle, "field 'tvVehicle' and method 'onViewClicked'");
    target.tvVehicle = Utils.castView(view, R.id.tv_vehicle, "field 'tvVehicle'", TextView.class);
    tvVehicleView = view;
    // Debounced, so a second tap within the same frame is dropped and one tap on the vehicle field
    // calls onViewClicked once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_type_name, "field 'tvTypeName' and method 'onViewClicked'");
    target.tvTypeName = Utils.castView(view, R.id.tv_type_name, "field 'tvTypeName'", TextView.class);
    tvTypeNameView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    // edtPrice is bound without a listener, so it appears only in the field resets of unbind.
    target.edtPrice = Utils.findRequiredViewAsType(source, R.id.edt_price, "field 'edtPrice'", EditText.class);
    view = Utils.findRequiredView(source, R.id.tv_time, "field 'tvTime' and method 'onViewClicked'");
    target.tvTime = Utils.castView(view, R.id.tv_time, "field 'tvTime'", TextView.class);
    tvTimeView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_oil_name, "field 'tvOilName' and method 'onViewClicked'");
    target.tvOilName = Utils.castView(view, R.id.tv_oil_name, "field 'tvOilName'", TextView.class);
    tvOilNameView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    // lltView takes no clicks, like the gasoline fields below it.
    target.lltView = Utils.findRequiredViewAsType(source, R.id.llt_view, "field 'lltView'", LinearLayout.class);
    view = Utils.findRequiredView(source, R.id.img_photo, "field 'imgPhoto' and method 'onViewClicked'");
    target.imgPhoto = Utils.castView(view, R.id.img_photo, "field 'imgPhoto'", ImageView.class);
    imgPhotoView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.img_map_delete, "field 'imgMapDelete' and method 'onViewClicked'");
    target.imgMapDelete = Utils.castView(view, R.id.img_map_delete, "field 'imgMapDelete'", ImageView.class);
    imgMapDeleteView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    // The submit button goes to the same onViewClicked as the pickers and photo controls, and only
    // p0 tells them apart.
    view = Utils.findRequiredView(source, R.id.btn_submit, "field 'btnSubmit' and method 'onViewClicked'");
    target.btnSubmit = Utils.castView(view, R.id.btn_submit, "field 'btnSubmit'", Button.class);
    btnSubmitView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    // The last five views are plain bindings with no listeners.
    target.edtNote = Utils.findRequiredViewAsType(source, R.id.edt_note, "field 'edtNote'", EditText.class);
    target.llGasolineInfo = Utils.findRequiredViewAsType(source, R.id.ll_gasoline_info, "field 'llGasolineInfo'", LinearLayout.class);
    target.edtOilCardNum = Utils.findRequiredViewAsType(source, R.id.edt_oil_card_num, "field 'edtOilCardNum'", EditText.class);
    target.edtOilCardMileage = Utils.findRequiredViewAsType(source, R.id.edt_oil_card_mileage, "field 'edtOilCardMileage'", EditText.class);
    target.edtOilNumber = Utils.findRequiredViewAsType(source, R.id.edt_oil_number, "field 'edtOilNumber'", EditText.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    CostInputActivity target = this.target;
    // Throws when the binding was already cleared, so unbind must run exactly once.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // All fifteen fields bound above are reset, including the seven clickable ones.
    target.titleView = null;
    target.tvVehicle = null;
    target.tvTypeName = null;
    target.edtPrice = null;
    target.tvTime = null;
    target.tvOilName = null;
    target.lltView = null;
    target.imgPhoto = null;
    target.imgMapDelete = null;
    target.btnSubmit = null;
    target.edtNote = null;
    target.llGasolineInfo = null;
    target.edtOilCardNum = null;
    target.edtOilCardMileage = null;
    target.edtOilNumber = null;

    // Listener removal uses the kept views because target's fields were just nulled; each listener
    // holds target, so this drops the views' hold on the activity.
    tvVehicleView.setOnClickListener(null);
    tvVehicleView = null;
    tvTypeNameView.setOnClickListener(null);
    tvTypeNameView = null;
    tvTimeView.setOnClickListener(null);
    tvTimeView = null;
    tvOilNameView.setOnClickListener(null);
    tvOilNameView = null;
    imgPhotoView.setOnClickListener(null);
    imgPhotoView = null;
    imgMapDeleteView.setOnClickListener(null);
    imgMapDeleteView = null;
    btnSubmitView.setOnClickListener(null);
    btnSubmitView = null;
  }
}
