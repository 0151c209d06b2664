/*
 * Binds ProjectFragment's app-name text and two buttons by id, and sends clicks on either button
 * to onBtnClicked with the clicked view, so the fragment tells the buttons apart by view. The
 * clickable views are kept in fields so that unbind can detach their listeners after clearing the
 * fragment's fields. unbind works only once, and a second call throws.
 */
package com.renravan.mirea.fragment;

import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.renravan.mirea.R;

public class ProjectFragment_ViewBinding implements Unbinder {
  private ProjectFragment target;

  /**
   * Stored only so that unbind can remove the click listener.
   */
  private View view7f0800a0;

  private View view7f0800a1;

  @UiThread
  public ProjectFragment_ViewBinding(final ProjectFragment target, View source) {
    this.target = target;

    View view;
    target.appName = Utils.findRequiredViewAsType(source, R.id.appName, "field 'appName'", TextView.class);
    // Looked up as a plain View first so the same view can both be cast into the field and get a
    // listener.
    view = Utils.findRequiredView(source, R.id.info_btn_privacy, "field 'infoBtnPrivacy' and method 'onBtnClicked'");
    target.infoBtnPrivacy = Utils.castView(view, R.id.info_btn_privacy, "field 'infoBtnPrivacy'", Button.class);
    view7f0800a0 = view;
    // DebouncingOnClickListener ignores a click that comes right after another, so a fast double
    // tap calls onBtnClicked once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onBtnClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.info_btn_share, "field 'infoBtnShare' and method 'onBtnClicked'");
    target.infoBtnShare = Utils.castView(view, R.id.info_btn_share, "field 'infoBtnShare'", Button.class);
    view7f0800a1 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onBtnClicked(p0);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    ProjectFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.appName = null;
    target.infoBtnPrivacy = null;
    target.infoBtnShare = null;

    // Removing the listeners drops the anonymous listeners' reference to the fragment.
    view7f0800a0.setOnClickListener(null);
    view7f0800a0 = null;
    view7f0800a1.setOnClickListener(null);
    view7f0800a1 = null;
  }
}
