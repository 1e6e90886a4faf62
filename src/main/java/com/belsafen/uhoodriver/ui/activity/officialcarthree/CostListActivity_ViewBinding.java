/*
 * Sets CostListActivity's annotated fields to the views found under a root view, and sends clicks
 * on the screening row to onViewClicked. The one-argument constructor uses the window's decor view
 * as the root. unbind clears the fields and the click listener, and throws if it is called a
 * second time.
 */
package com.belsafen.uhoodriver.ui.activity.officialcarthree;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.LinearLayout;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.belsafen.uhoodriver.R;
import com.belsafen.uhoopublic.view.TitleView;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;

public class CostListActivity_ViewBinding implements Unbinder {
  private CostListActivity target;

  /**
   * Holds the screening row so unbind can remove its listener after the activity's field has been
   * cleared.
   */
  private View view2131689858;

  @UiThread
  public CostListActivity_ViewBinding(CostListActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public CostListActivity_ViewBinding(final CostListActivity target, View source) {
    this.target = target;

    View view;
    // Throws if the layout has no view with this id, and names the field and method from the
    // description string.
    view = Utils.findRequiredView(source, R.id.llt_screening, "field 'lltScreening' and method 'onViewClicked'");
    target.lltScreening = Utils.castView(view, R.id.llt_screening, "field 'lltScreening'", LinearLayout.class);
    view2131689858 = view;
    // DebouncingOnClickListener drops a click that comes right after one it has just handled.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked();
      }
    });
    target.recyclerviewHeader = Utils.findRequiredViewAsType(source, R.id.recyclerview_header, "field 'recyclerviewHeader'", RecyclerView.class);
    target.mRefreshLayout = Utils.findRequiredViewAsType(source, R.id.smartrefreshlayout_hander_footer, "field 'mRefreshLayout'", SmartRefreshLayout.class);
    target.mainTitle = Utils.findRequiredViewAsType(source, R.id.main_title, "field 'mainTitle'", TitleView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    CostListActivity target = this.target;
    // target is nulled on the first call, so any repeated call fails here.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.lltScreening = null;
    target.recyclerviewHeader = null;
    target.mRefreshLayout = null;
    target.mainTitle = null;

    // Removing the listener stops the row from calling back into the activity after unbinding.
    view2131689858.setOnClickListener(null);
    view2131689858 = null;
  }
}
