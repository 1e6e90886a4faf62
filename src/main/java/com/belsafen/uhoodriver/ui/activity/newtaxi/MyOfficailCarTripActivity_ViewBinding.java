/*
 * Connects the trip activity's view fields to the views in its layout and sends clicks on the
 * status-select layout to onViewClicked. The one-argument constructor searches the window's decor
 * view. unbind reverses the wiring and may run only once.
 */
package com.belsafen.uhoodriver.ui.activity.newtaxi;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.github.jdsjlzx.recyclerview.LRecyclerView;
import com.belsafen.uhoodriver.R;
import com.belsafen.uhoopublic.view.TitleView;

public class MyOfficailCarTripActivity_ViewBinding implements Unbinder {
  /**
   * The activity being bound. It is null after unbind, which is how a second unbind is detected.
   */
  private MyOfficailCarTripActivity target;

  /**
   * Kept so that unbind can remove the click listener set on it.
   */
  private View llStatusSelectView;

  @UiThread
  public MyOfficailCarTripActivity_ViewBinding(MyOfficailCarTripActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public MyOfficailCarTripActivity_ViewBinding(final MyOfficailCarTripActivity target,
      View source) {
    this.target = target;

    // Fails with an exception naming the field if the id is missing from the layout or belongs to
    // another view type.
    target.myOfficialcarTripTitle = Utils.findRequiredViewAsType(source, R.id.my_officialcar_trip_title, "field 'myOfficialcarTripTitle'", TitleView.class);
    target.ivStatusSelect = Utils.findRequiredViewAsType(source, R.id.iv_status_select, "field 'ivStatusSelect'", ImageView.class);
    View view;
    view = Utils.findRequiredView(source, R.id.ll_status_select, "field 'llStatusSelect' and method 'onViewClicked'");
    target.llStatusSelect = Utils.castView(view, R.id.ll_status_select, "field 'llStatusSelect'", LinearLayout.class);
    llStatusSelectView = view;
    // The debouncing listener ignores a repeated click that comes right after the first one.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked();
      }
    });
    target.rvMyofficialcarTripList = Utils.findRequiredViewAsType(source, R.id.rv_myofficialcar_trip_list, "field 'rvMyofficialcarTripList'", LRecyclerView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    MyOfficailCarTripActivity target = this.target;
    // Only one unbind is allowed per binding.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.myOfficialcarTripTitle = null;
    target.ivStatusSelect = null;
    target.llStatusSelect = null;
    target.rvMyofficialcarTripList = null;

    // Removes the click listener, so the view no longer calls back into the released activity.
    llStatusSelectView.setOnClickListener(null);
    llStatusSelectView = null;
  }
}
