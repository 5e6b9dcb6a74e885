/*
 * Wires the full-screen player's video view and two progress bars into the target activity's
 * fields by id through the Finder, which fails if any view is missing. unbind clears these fields
 * and drops the held target, so it works once per binding and a second call throws.
 */
package com.ixnero.polyv;

import android.widget.ProgressBar;

import butterknife.Unbinder;
import butterknife.internal.Finder;

import com.easefun.polyvsdk.ijk.IjkVideoView;
import com.ixnero.R;

public class FullScreenPlayerActivity_ViewBinding<T extends FullScreenPlayerActivity> implements Unbinder {
  protected T target;

  public FullScreenPlayerActivity_ViewBinding(T target, Finder finder, Object source) {
    this.target = target;

    target.videoView = finder.findRequiredViewAsType(source, R.id.videoView, "field 'videoView'", IjkVideoView.class);
    target.bottomProgressbar = finder.findRequiredViewAsType(source, R.id.bottom_progressbar, "field 'bottomProgressbar'", ProgressBar.class);
    target.loading = finder.findRequiredViewAsType(source, R.id.loading, "field 'loading'", ProgressBar.class);
  }

  @Override public void unbind() {
    T target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.videoView = null;
    target.bottomProgressbar = null;
    target.loading = null;

    this.target = null;
  }
}
