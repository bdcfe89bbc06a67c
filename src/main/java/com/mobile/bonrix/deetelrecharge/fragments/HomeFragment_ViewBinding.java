/*
 * Connects HomeFragment's view fields to views in an inflated layout. The constructor looks up
 * each field's view by id in source and casts it to the field's type, and unbind sets every field
 * back to null. The two must be called in that order, and unbind only once.
 */
package com.mobile.bonrix.deetelrecharge.fragments;

import android.view.View;
import android.widget.GridView;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.mobile.bonrix.deetelrecharge.R;

public class HomeFragment_ViewBinding implements Unbinder {
  private HomeFragment target;

  @UiThread
  public HomeFragment_ViewBinding(HomeFragment target, View source) {
    this.target = target;

    // Butter Knife's findRequiredViewAsType throws if the id is absent or the view has a different
    // type, naming the field by the given description.
    target.news = Utils.findRequiredViewAsType(source, R.id.news, "field 'news'", TextView.class);
    target.username = Utils.findRequiredViewAsType(source, R.id.username, "field 'username'", TextView.class);
    target.gridHome = Utils.findRequiredViewAsType(source, R.id.grid_home, "field 'gridHome'", GridView.class);
    target.gridHome1 = Utils.findRequiredViewAsType(source, R.id.grid_home1, "field 'gridHome1'", GridView.class);
    target.progressBar = Utils.findRequiredViewAsType(source, R.id.progress_bar, "field 'progressBar'", ProgressBar.class);
    target.tv_rs = Utils.findRequiredViewAsType(source, R.id.tv_rs, "field 'tv_rs'", TextView.class);
    target.gridHome2 = Utils.findRequiredViewAsType(source, R.id.grid_home2, "field 'gridHome2'", GridView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    HomeFragment target = this.target;
    // A second unbind finds target already null and throws, because target is cleared below before
    // the fields are.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.news = null;
    target.username = null;
    target.gridHome = null;
    target.gridHome1 = null;
    target.progressBar = null;
    target.tv_rs = null;
    target.gridHome2 = null;
  }
}
