/*
 * Wires GwcFragment's tv_go_hone field to its view. The constructor looks up the required TextView
 * by id under the given root view. unbind clears the field and the stored target, so a second
 * unbind throws IllegalStateException.
 */
package com.brameria.xsworld.fragment.main;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.brameria.xsworld.R;

public class GwcFragment_ViewBinding implements Unbinder {
  private GwcFragment target;

  @UiThread
  public GwcFragment_ViewBinding(GwcFragment target, View source) {
    this.target = target;

    target.tv_go_hone = Utils.findRequiredViewAsType(source, R.id.tv_go_hone, "field 'tv_go_hone'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    GwcFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tv_go_hone = null;
  }
}
