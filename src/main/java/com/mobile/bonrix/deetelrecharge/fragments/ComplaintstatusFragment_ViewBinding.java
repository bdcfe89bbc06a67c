/*
 * Binds ComplaintstatusFragment to its inflated layout. The constructor finds the complaint
 * EditText and OK button by id, stores them in the fragment's fields, and attaches a click
 * listener that calls the fragment's onClick. unbind undoes all of this, and a second unbind is
 * refused.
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

public class ComplaintstatusFragment_ViewBinding implements Unbinder {
  private ComplaintstatusFragment target;

  /**
   * Kept so unbind can detach the listener after the fragment's own button field has been nulled.
   */
  private View viewButtonComplaintok;

  @UiThread
  public ComplaintstatusFragment_ViewBinding(final ComplaintstatusFragment target, View source) {
    this.target = target;

    View view;
    // Throws with the quoted description if the layout lacks this id or the view is not an
    // EditText.
    target.editComplaint = Utils.findRequiredViewAsType(source, R.id.edit_complaint, "field 'editComplaint'", EditText.class);
    view = Utils.findRequiredView(source, R.id.button_complaintok, "field 'buttonComplaintok' and method 'onClick'");
    target.buttonComplaintok = Utils.castView(view, R.id.button_complaintok, "field 'buttonComplaintok'", Button.class);
    viewButtonComplaintok = view;
    // The debouncing listener drops rapid repeated taps, so one tap cannot open two confirm
    // dialogs.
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
    ComplaintstatusFragment target = this.target;
    // Nulling target first makes a repeat call fail here instead of touching cleared fields.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.editComplaint = null;
    target.buttonComplaintok = null;

    viewButtonComplaintok.setOnClickListener(null);
    viewButtonComplaintok = null;
  }
}
