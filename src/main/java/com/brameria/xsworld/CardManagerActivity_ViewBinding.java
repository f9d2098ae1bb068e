/*
 * Binds the seven image views of a CardManagerActivity by looking up each id in a source view and
 * storing the checked ImageView in the activity field. unbind() nulls the same seven fields and
 * drops the activity reference, and it throws if called a second time.
 */
package com.brameria.xsworld;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

public class CardManagerActivity_ViewBinding implements Unbinder {
  private CardManagerActivity target;

  @UiThread
  public CardManagerActivity_ViewBinding(CardManagerActivity target) {
    // Uses the decor view, so every id must be in the window's current layout when this runs.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public CardManagerActivity_ViewBinding(CardManagerActivity target, View source) {
    this.target = target;

    // A missing id or a view that is not an ImageView throws here, and the quoted field name
    // appears in the error.
    target.iv_back = Utils.findRequiredViewAsType(source, R.id.iv_back, "field 'iv_back'", ImageView.class);
    target.iv_year_card = Utils.findRequiredViewAsType(source, R.id.iv_year_card, "field 'iv_year_card'", ImageView.class);
    target.iv_quarter_card = Utils.findRequiredViewAsType(source, R.id.iv_quarter_card, "field 'iv_quarter_card'", ImageView.class);
    target.iv_month_card = Utils.findRequiredViewAsType(source, R.id.iv_month_card, "field 'iv_month_card'", ImageView.class);
    target.iv_month_card_flag = Utils.findRequiredViewAsType(source, R.id.iv_month_card_flag, "field 'iv_month_card_flag'", ImageView.class);
    target.iv_quarter_card_flag = Utils.findRequiredViewAsType(source, R.id.iv_quarter_card_flag, "field 'iv_quarter_card_flag'", ImageView.class);
    target.iv_year_card_flag = Utils.findRequiredViewAsType(source, R.id.iv_year_card_flag, "field 'iv_year_card_flag'", ImageView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    CardManagerActivity target = this.target;
    // After the first unbind() the target is null, so a repeat call fails here.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // The activity reference is cleared before its fields, so the binder stops holding the
    // activity.
    this.target = null;

    target.iv_back = null;
    target.iv_year_card = null;
    target.iv_quarter_card = null;
    target.iv_month_card = null;
    target.iv_month_card_flag = null;
    target.iv_quarter_card_flag = null;
    target.iv_year_card_flag = null;
  }
}
