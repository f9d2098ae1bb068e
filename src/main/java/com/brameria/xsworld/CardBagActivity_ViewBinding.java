/*
 * Binds the views of a CardBagActivity by looking up each view id in a source view, checking it
 * against the expected widget class and storing it in the matching activity field. The
 * one-argument constructor uses the window's decor view as that source. unbind() later sets the
 * same nine fields back to null and can succeed only once per binding object.
 */
package com.brameria.xsworld;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

public class CardBagActivity_ViewBinding implements Unbinder {
  private CardBagActivity target;

  @UiThread
  public CardBagActivity_ViewBinding(CardBagActivity target) {
    // The lookup searches the whole window, so the activity's layout must already be set when this
    // constructor runs.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public CardBagActivity_ViewBinding(CardBagActivity target, View source) {
    this.target = target;

    // findRequiredViewAsType throws if the id is missing or the view is not the given class; the
    // quoted text names the field in that error message.
    target.iv_back = Utils.findRequiredViewAsType(source, R.id.iv_back, "field 'iv_back'", ImageView.class);
    target.tv_account_manager = Utils.findRequiredViewAsType(source, R.id.tv_account_manager, "field 'tv_account_manager'", TextView.class);
    target.rl_card_type = Utils.findRequiredViewAsType(source, R.id.rl_card_type, "field 'rl_card_type'", RelativeLayout.class);
    target.rl_not_open = Utils.findRequiredViewAsType(source, R.id.rl_not_open, "field 'rl_not_open'", RelativeLayout.class);
    target.tv_not_open = Utils.findRequiredViewAsType(source, R.id.tv_not_open, "field 'tv_not_open'", TextView.class);
    target.tv_card_manager = Utils.findRequiredViewAsType(source, R.id.tv_card_manager, "field 'tv_card_manager'", TextView.class);
    target.tv_card_detail = Utils.findRequiredViewAsType(source, R.id.tv_card_detail, "field 'tv_card_detail'", TextView.class);
    target.btn_pay = Utils.findRequiredViewAsType(source, R.id.btn_pay, "field 'btn_pay'", Button.class);
    target.tv_price_integer = Utils.findRequiredViewAsType(source, R.id.tv_price_integer, "field 'tv_price_integer'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    CardBagActivity target = this.target;
    // A second unbind() call finds target already cleared and throws instead of silently doing
    // nothing.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // The reference is dropped before the fields are cleared, so this binder no longer holds the
    // activity once unbinding starts.
    this.target = null;

    target.iv_back = null;
    target.tv_account_manager = null;
    target.rl_card_type = null;
    target.rl_not_open = null;
    target.tv_not_open = null;
    target.tv_card_manager = null;
    target.tv_card_detail = null;
    target.btn_pay = null;
    target.tv_price_integer = null;
  }
}
