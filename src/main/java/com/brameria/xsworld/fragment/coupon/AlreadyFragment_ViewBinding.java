/*
 * Butter Knife binding that fills AlreadyFragment's rv_coupon from the inflated view on
 * construction and clears it on unbind.
 */
package com.brameria.xsworld.fragment.coupon;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.brameria.xsworld.R;

public class AlreadyFragment_ViewBinding implements Unbinder {
  private AlreadyFragment target;

  @UiThread
  public AlreadyFragment_ViewBinding(AlreadyFragment target, View source) {
    this.target = target;

    // Throws if the view is absent or not a RecyclerView, naming the field in the message.
    target.rv_coupon = Utils.findRequiredViewAsType(source, R.id.rv_coupon, "field 'rv_coupon'", RecyclerView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    AlreadyFragment target = this.target;
    // Calling unbind twice throws, because the first call nulls target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.rv_coupon = null;
  }
}
