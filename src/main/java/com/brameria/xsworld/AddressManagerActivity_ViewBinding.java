/*
 * Fills AddressManagerActivity's five view fields from a root view and clears them on unbind. The
 * single-argument constructor uses the window's decor view. unbind nulls target first, so a second
 * call throws.
 */
package com.brameria.xsworld;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

public class AddressManagerActivity_ViewBinding implements Unbinder {
  private AddressManagerActivity target;

  @UiThread
  public AddressManagerActivity_ViewBinding(AddressManagerActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public AddressManagerActivity_ViewBinding(AddressManagerActivity target, View source) {
    this.target = target;

    // Each lookup throws if the id is missing or the view is not of the given type, so a layout
    // mismatch fails during binding, before initValues sets listeners.
    target.iv_back = Utils.findRequiredViewAsType(source, R.id.iv_back, "field 'iv_back'", ImageView.class);
    target.tv_add = Utils.findRequiredViewAsType(source, R.id.tv_add, "field 'tv_add'", TextView.class);
    target.rv_address_manager = Utils.findRequiredViewAsType(source, R.id.rv_address_manager, "field 'rv_address_manager'", RecyclerView.class);
    target.ice_null = Utils.findRequiredViewAsType(source, R.id.ice_null, "field 'ice_null'", LinearLayout.class);
    target.btn_add_null = Utils.findRequiredViewAsType(source, R.id.btn_add_null, "field 'btn_add_null'", Button.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    // Kept in a local because the field is cleared before the views are released.
    AddressManagerActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.iv_back = null;
    target.tv_add = null;
    target.rv_address_manager = null;
    target.ice_null = null;
    target.btn_add_null = null;
  }
}
