/*
 * Binds ComplaintinFragment's two EditTexts and its button by resource id, failing when a view is
 * missing or of the wrong type, and sends button clicks to target.onClick through a debouncing
 * listener. unbind clears those fields and the click listener; a second call throws
 * IllegalStateException.
 */
package com.mobile.bonrix.deetelrecharge.fragments;

import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.mobile.bonrix.deetelrecharge.R;

public class ComplaintinFragment_ViewBinding implements Unbinder {
  private ComplaintinFragment target;

  /**
   * Keeps the button view so unbind can remove its listener after the target's fields are nulled.
   */
  private View view2131296349;

  @UiThread
  public ComplaintinFragment_ViewBinding(final ComplaintinFragment target, View source) {
    this.target = target;

    View view;
    target.editRecharge = Utils.findRequiredViewAsType(source, R.id.edit_recharge, "field 'editRecharge'", EditText.class);
    target.editRemarks = Utils.findRequiredViewAsType(source, R.id.edit_remarks, "field 'editRemarks'", EditText.class);
    view = Utils.findRequiredView(source, R.id.button_complaint, "field 'buttonComplaint' and method 'onClick'");
    target.buttonComplaint = Utils.castView(view, R.id.button_complaint, "field 'buttonComplaint'", Button.class);
    view2131296349 = view;
    // DebouncingOnClickListener drops rapid repeat clicks, so a quick double tap reaches onClick
    // only once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    ComplaintinFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.editRecharge = null;
    target.editRemarks = null;
    target.buttonComplaint = null;

    view2131296349.setOnClickListener(null);
    view2131296349 = null;
  }
}
