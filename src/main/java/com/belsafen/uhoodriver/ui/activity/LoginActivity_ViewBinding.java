/*
 * Wires LoginActivity to its layout through Butter Knife helpers. The constructor looks up each
 * required view and stores it in the activity's field. For five of those views it sets a
 * debouncing click listener that forwards to onViewClicked. The extra View fields exist only so
 * unbind can remove those listeners. Every lookup is required, so the layout must be in place
 * before construction, and unbind may run only once.
 */
package com.belsafen.uhoodriver.ui.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.belsafen.uhoodriver.R;
import com.belsafen.uhoopublic.view.ErrorTipEditText;

/**
 * Binds LoginActivity's fields to views in its layout and routes five clicks to onViewClicked.
 * unbind reverses every assignment made here.
 */
public class LoginActivity_ViewBinding implements Unbinder {
  /**
   * Null after unbind; that null is what makes a second unbind throw.
   */
  private LoginActivity target;

  /**
   * The clickable views are kept apart from the activity's fields because unbind nulls those
   * fields first and still needs these views to clear their listeners.
   */
  private View btnLoginView;
  private View tvForgetpasswordView;
  private View tvRegisterView;
  private View tvUserServiceAgreementView;
  private View tvPrivacyProtectionAgreementView;

  @UiThread
  public LoginActivity_ViewBinding(LoginActivity target) {
    // Searches the whole window decor view, so the activity's content view must already be set.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public LoginActivity_ViewBinding(final LoginActivity target, View source) {
    this.target = target;

    View view;
    // findRequiredViewAsType throws IllegalStateException naming the field when the id is missing
    // or the view has another type.
    target.loginAccount = Utils.findRequiredViewAsType(source, R.id.loginAccount, "field 'loginAccount'", ErrorTipEditText.class);
    target.loginPwd = Utils.findRequiredViewAsType(source, R.id.loginPwd, "field 'loginPwd'", ErrorTipEditText.class);
    // The description names both the field and the method, so the error for a missing view says
    // which binding failed.
    view = Utils.findRequiredView(source, R.id.btn_login, "field 'btnLogin' and method 'onViewClicked'");
    target.btnLogin = Utils.castView(view, R.id.btn_login, "field 'btnLogin'", Button.class);
    btnLoginView = view;
    // DebouncingOnClickListener ignores a click while another debounced click from the same frame
    // is pending, which keeps a double tap from calling onViewClicked twice.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        // All five clicks land in the one method, with the tapped view passed as p0.
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_forgetpassword, "field 'tvForgetpassword' and method 'onViewClicked'");
    target.tvForgetpassword = Utils.castView(view, R.id.tv_forgetpassword, "field 'tvForgetpassword'", TextView.class);
    tvForgetpasswordView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_register, "field 'tvRegister' and method 'onViewClicked'");
    target.tvRegister = Utils.castView(view, R.id.tv_register, "field 'tvRegister'", TextView.class);
    tvRegisterView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_user_service_agreement, "field 'tvUserServiceAgreement' and method 'onViewClicked'");
    target.tvUserServiceAgreement = Utils.castView(view, R.id.tv_user_service_agreement, "field 'tvUserServiceAgreement'", TextView.class);
    tvUserServiceAgreementView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_privacy_protection_agreement, "field 'tvPrivacyProtectionAgreement' and method 'onViewClicked'");
    target.tvPrivacyProtectionAgreement = Utils.castView(view, R.id.tv_privacy_protection_agreement, "field 'tvPrivacyProtectionAgreement'", TextView.class);
    tvPrivacyProtectionAgreementView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    // cbLogin gets no listener, which is why it is missing from the listener clearing in unbind.
    target.cbLogin = Utils.findRequiredViewAsType(source, R.id.cb_login, "field 'cbLogin'", CheckBox.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    LoginActivity target = this.target;
    // A second unbind throws rather than being ignored.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Cleared before the field resets, which marks this binding as spent.
    this.target = null;

    // Nulling the fields drops the activity's references to its views.
    target.loginAccount = null;
    target.loginPwd = null;
    target.btnLogin = null;
    target.tvForgetpassword = null;
    target.tvRegister = null;
    target.tvUserServiceAgreement = null;
    target.tvPrivacyProtectionAgreement = null;
    target.cbLogin = null;

    // Each listener holds target, so removing the listeners also drops every view's hold on the
    // activity.
    btnLoginView.setOnClickListener(null);
    btnLoginView = null;
    tvForgetpasswordView.setOnClickListener(null);
    tvForgetpasswordView = null;
    tvRegisterView.setOnClickListener(null);
    tvRegisterView = null;
    tvUserServiceAgreementView.setOnClickListener(null);
    tvUserServiceAgreementView = null;
    tvPrivacyProtectionAgreementView.setOnClickListener(null);
    tvPrivacyProtectionAgreementView = null;
  }
}
