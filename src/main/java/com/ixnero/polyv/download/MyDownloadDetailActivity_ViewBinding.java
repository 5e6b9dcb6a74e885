/*
 * Looks up the list view, title view and back button of MyDownloadDetailActivity by id, failing if
 * any is missing. The first two are stored in the activity's fields, and back-button clicks go to
 * onBackPressed through a debouncing listener. unbind reverses this: it nulls the fields, detaches
 * the listener and drops the target, so a second call throws.
 */
package com.ixnero.polyv.download;

import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Finder;

import com.ixnero.R;

public class MyDownloadDetailActivity_ViewBinding<T extends MyDownloadDetailActivity> implements Unbinder {
  protected T target;

  /**
   * Held only so unbind can remove its click listener.
   */
  private View backBtn;

  public MyDownloadDetailActivity_ViewBinding(final T target, Finder finder, Object source) {
    this.target = target;

    target.lvDownload = finder.findRequiredViewAsType(source, R.id.lv_download, "field 'lvDownload'", ListView.class);
    target.titleView = finder.findRequiredViewAsType(source, R.id.titleView, "field 'titleView'", TextView.class);
    View view;
    view = finder.findRequiredView(source, R.id.backBtn, "method 'onBackPressed'");
    backBtn = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onBackPressed();
      }
    });
  }

  @Override public void unbind() {
    T target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.lvDownload = null;
    target.titleView = null;

    backBtn.setOnClickListener(null);
    backBtn = null;

    this.target = null;
  }
}
