/*
 * Finds the row's image view in the source and stores it in the holder's ivImg field. unbind sets
 * that field and the stored target to null.
 */
package com.ixnero.adapter;

import android.widget.ImageView;

import butterknife.Unbinder;
import butterknife.internal.Finder;

import com.ixnero.R;

public class HomeworkSubmitAdapter$ViewHolder_ViewBinding<T extends HomeworkSubmitAdapter.ViewHolder> implements Unbinder {
  protected T target;

  public HomeworkSubmitAdapter$ViewHolder_ViewBinding(T target, Finder finder, Object source) {
    this.target = target;

    target.ivImg = finder.findRequiredViewAsType(source, R.id.iv_img, "field 'ivImg'", ImageView.class);
  }

  @Override
  public void unbind() {
    T target = this.target;
    // Calling unbind twice throws, because target is already null by then.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.ivImg = null;

    this.target = null;
  }
}
