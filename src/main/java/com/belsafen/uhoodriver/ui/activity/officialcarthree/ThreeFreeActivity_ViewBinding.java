/*
 * Connects a ThreeFreeActivity to its layout. The constructor looks up ten views under a root view
 * and stores each one in a field of the activity. It also attaches click listeners to three of
 * them: the add icon, the cancel button and the send button. All three listeners call the
 * activity's onViewClicked with the clicked view. Those three views are also kept here so that
 * unbind can detach their listeners. Unbind may run only once, and afterwards all ten view fields
 * of the activity are null.
 */
package com.belsafen.uhoodriver.ui.activity.officialcarthree;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.belsafen.uhoodriver.R;
import com.belsafen.uhoopublic.view.TitleView;

public class ThreeFreeActivity_ViewBinding implements Unbinder {
  /**
   * Activity whose fields are filled; unbind sets this to null, which marks the binding as
   * cleared.
   */
  private ThreeFreeActivity target;

  /**
   * Kept only so unbind can remove this view's click listener; the next two fields serve the same
   * purpose for the cancel and send buttons.
   */
  private View view2131689852;

  private View view2131689861;

  private View view2131689862;

  @UiThread
  public ThreeFreeActivity_ViewBinding(ThreeFreeActivity target) {
    // Uses the window's decor view as the root, so every id is searched in the activity's whole
    // view tree.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public ThreeFreeActivity_ViewBinding(final ThreeFreeActivity target, View source) {
    this.target = target;

    View view;
    // Each required lookup throws if the id is missing under source or the view has a different
    // type, and the quoted description names the field in the error.
    target.titleView = Utils.findRequiredViewAsType(source, R.id.titleView, "field 'titleView'", TitleView.class);
    target.mRecyclerview = Utils.findRequiredViewAsType(source, R.id.free_container_rv, "field 'mRecyclerview'", RecyclerView.class);
    view = Utils.findRequiredView(source, R.id.iv_add_free, "field 'ivAddFree' and method 'onViewClicked'");
    target.ivAddFree = Utils.castView(view, R.id.iv_add_free, "field 'ivAddFree'", ImageView.class);
    view2131689852 = view;
    // A debouncing listener ignores repeat taps that come in quick succession, so one burst of
    // taps triggers onViewClicked once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.addFreeContentLl = Utils.findRequiredViewAsType(source, R.id.add_free_content_ll, "field 'addFreeContentLl'", LinearLayout.class);
    target.llt_cose_gone = Utils.findRequiredViewAsType(source, R.id.llt_cose_gone, "field 'llt_cose_gone'", LinearLayout.class);
    target.setFreeAllTv = Utils.findRequiredViewAsType(source, R.id.set_free_all_tv, "field 'setFreeAllTv'", TextView.class);
    view = Utils.findRequiredView(source, R.id.but_cancel, "field 'butCancel' and method 'onViewClicked'");
    target.butCancel = Utils.castView(view, R.id.but_cancel, "field 'butCancel'", Button.class);
    view2131689861 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.btn_send, "field 'btnSend' and method 'onViewClicked'");
    target.btnSend = Utils.castView(view, R.id.btn_send, "field 'btnSend'", Button.class);
    view2131689862 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.setFreeLl = Utils.findRequiredViewAsType(source, R.id.set_free_ll, "field 'setFreeLl'", LinearLayout.class);
    target.llt_button = Utils.findRequiredViewAsType(source, R.id.llt_button, "field 'llt_button'", LinearLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    ThreeFreeActivity target = this.target;
    // A second unbind fails here instead of touching listener views that have already been set to
    // null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.titleView = null;
    target.mRecyclerview = null;
    target.ivAddFree = null;
    target.addFreeContentLl = null;
    target.llt_cose_gone = null;
    target.setFreeAllTv = null;
    target.butCancel = null;
    target.btnSend = null;
    target.setFreeLl = null;
    target.llt_button = null;

    // Removing the listeners stops these views from holding the anonymous listeners, which
    // reference the activity.
    view2131689852.setOnClickListener(null);
    view2131689852 = null;
    view2131689861.setOnClickListener(null);
    view2131689861 = null;
    view2131689862.setOnClickListener(null);
    view2131689862 = null;
  }
}
