/*
 * Fills MyDownloadListActivity's view fields from the source and wires the back button to
 * onBackPressed, and unbind reverses this. The constructor does all lookups, and unbind clears the
 * fields and the listener and may run only once.
 */
package com.ixnero.polyv.download;

import android.view.View;
import android.widget.ImageButton;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Finder;

import com.ixnero.R;
import com.ixnero.ui.NoScrollListView;

public class MyDownloadListActivity_ViewBinding<T extends MyDownloadListActivity> implements Unbinder {
  protected T target;

  private View backBtnView;

  public MyDownloadListActivity_ViewBinding(final T target, Finder finder, Object source) {
    this.target = target;

    View view;
    // findRequiredView fails with the given description if the id is missing; the view is kept so
    // unbind can later remove its listener.
    view = finder.findRequiredView(source, R.id.backBtn, "field 'backBtn' and method 'onBackPressed'");
    target.backBtn = finder.castView(view, R.id.backBtn, "field 'backBtn'", ImageButton.class);
    backBtnView = view;
    // DebouncingOnClickListener drops clicks that arrive in quick succession, so one tap calls
    // onBackPressed once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onBackPressed();
      }
    });
    target.titleView = finder.findRequiredViewAsType(source, R.id.titleView, "field 'titleView'", TextView.class);
    target.lvDownloading = finder.findRequiredViewAsType(source, R.id.lv_downloading, "field 'lvDownloading'", NoScrollListView.class);
    target.lvDownload = finder.findRequiredViewAsType(source, R.id.lv_download, "field 'lvDownload'", NoScrollListView.class);
  }

  @Override
  public void unbind() {
    T target = this.target;
    // A null target marks the bindings as already cleared, so a second unbind throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.backBtn = null;
    target.titleView = null;
    target.lvDownloading = null;
    target.lvDownload = null;

    backBtnView.setOnClickListener(null);
    backBtnView = null;

    this.target = null;
  }
}
