/*
 * Binds the views of MyClassDetailActivity's layout to its fields, wires four of them to click
 * handlers, and undoes all of this in unbind. The constructor looks up each required view by id in
 * source through the Finder and assigns it to the matching field on the target. For backBtn,
 * btnRank, btnTongzhi and btnTaolun it also keeps the view in a private field, so that unbind can
 * later detach its click listener. unbind may run only once. It nulls every bound field on the
 * target, removes the four listeners and drops the target reference, so a second call throws.
 */
package com.ixnero.ui.menu;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Finder;

import com.ixnero.R;

public class MyClassDetailActivity_ViewBinding<T extends MyClassDetailActivity> implements Unbinder {
  /**
   * The activity whose fields are filled in. unbind sets it to null, and that null is how a
   * repeated unbind is detected.
   */
  protected T target;

  /**
   * Kept only so that unbind can remove the back button's click listener. btnRankView,
   * btnTongzhiView and btnTaolunView do the same for their views.
   */
  private View backBtnView;

  private View btnRankView;

  private View btnTongzhiView;

  private View btnTaolunView;

  public MyClassDetailActivity_ViewBinding(final T target, Finder finder, Object source) {
    this.target = target;

    View view;
    // findRequiredView throws if source has no view with this id, and its message uses this
    // description of the field and method that expected the view.
    view = finder.findRequiredView(source, R.id.backBtn, "field 'backBtn' and method 'onBackPressed'");
    target.backBtn = finder.castView(view, R.id.backBtn, "field 'backBtn'", ImageButton.class);
    backBtnView = view;
    // DebouncingOnClickListener ignores clicks that arrive while an earlier debounced click is
    // still being handled, so a fast double tap calls onBackPressed once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onBackPressed(); 
      }
    });
    // Views with no click handler are looked up and cast in one step, and no reference to them is
    // kept in this class.
    target.tvTitle = finder.findRequiredViewAsType(source, R.id.tv_title, "field 'tvTitle'", TextView.class);
    view = finder.findRequiredView(source, R.id.btn_rank, "field 'btnRank' and method 'clickRank'");
    target.btnRank = finder.castView(view, R.id.btn_rank, "field 'btnRank'", TextView.class);
    btnRankView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.clickRank(); 
      }
    });
    target.tvTongzhi = finder.findRequiredViewAsType(source, R.id.tv_tongzhi, "field 'tvTongzhi'", TextView.class);
    view = finder.findRequiredView(source, R.id.btn_tongzhi, "field 'btnTongzhi' and method 'clickTongzhi'");
    target.btnTongzhi = finder.castView(view, R.id.btn_tongzhi, "field 'btnTongzhi'", RelativeLayout.class);
    btnTongzhiView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.clickTongzhi(); 
      }
    });
    target.tvTaolun = finder.findRequiredViewAsType(source, R.id.tv_taolun, "field 'tvTaolun'", TextView.class);
    view = finder.findRequiredView(source, R.id.btn_taolun, "field 'btnTaolun' and method 'clickTaolun'");
    target.btnTaolun = finder.castView(view, R.id.btn_taolun, "field 'btnTaolun'", RelativeLayout.class);
    btnTaolunView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.clickTaolun(); 
      }
    });
    target.tvCailiao = finder.findRequiredViewAsType(source, R.id.tv_cailiao, "field 'tvCailiao'", TextView.class);
    // btnCailiao gets no click listener, unlike btnTongzhi and btnTaolun, so unbind only nulls its
    // field and has no listener to remove.
    target.btnCailiao = finder.findRequiredViewAsType(source, R.id.btn_cailiao, "field 'btnCailiao'", RelativeLayout.class);
    target.mainContent = finder.findRequiredViewAsType(source, R.id.main_content, "field 'mainContent'", FrameLayout.class);
    target.tongzhiCount = finder.findRequiredViewAsType(source, R.id.tongzhiCount, "field 'tongzhiCount'", TextView.class);
    target.taoluniCount = finder.findRequiredViewAsType(source, R.id.taoluniCount, "field 'taoluniCount'", TextView.class);
    target.cailiaoCount = finder.findRequiredViewAsType(source, R.id.cailiaoCount, "field 'cailiaoCount'", TextView.class);
    target.rbVideo = finder.findRequiredViewAsType(source, R.id.rb_video, "field 'rbVideo'", RadioButton.class);
    target.rbHomework = finder.findRequiredViewAsType(source, R.id.rb_homework, "field 'rbHomework'", RadioButton.class);
    target.rbOtherHomework = finder.findRequiredViewAsType(source, R.id.rb_other_homework, "field 'rbOtherHomework'", RadioButton.class);
    target.rbDownload = finder.findRequiredViewAsType(source, R.id.rb_download, "field 'rbDownload'", RadioButton.class);
    target.rbRoot = finder.findRequiredViewAsType(source, R.id.rb_root, "field 'rbRoot'", RadioGroup.class);
    // The four space views are bound as plain View, with no cast to a more specific type.
    target.spaceVideo = finder.findRequiredView(source, R.id.space_video, "field 'spaceVideo'");
    target.spaceHomework = finder.findRequiredView(source, R.id.space_homework, "field 'spaceHomework'");
    target.spaceOtherHomework = finder.findRequiredView(source, R.id.space_other_homework, "field 'spaceOtherHomework'");
    target.spaceDownload = finder.findRequiredView(source, R.id.space_download, "field 'spaceDownload'");
    target.overRoot = finder.findRequiredViewAsType(source, R.id.over_root, "field 'overRoot'", LinearLayout.class);
  }

  @Override
  public void unbind() {
    T target = this.target;
    // A null target means unbind already ran. Without this check, a second call would fail later
    // on the already-nulled view references.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.backBtn = null;
    target.tvTitle = null;
    target.btnRank = null;
    target.tvTongzhi = null;
    target.btnTongzhi = null;
    target.tvTaolun = null;
    target.btnTaolun = null;
    target.tvCailiao = null;
    target.btnCailiao = null;
    target.mainContent = null;
    target.tongzhiCount = null;
    target.taoluniCount = null;
    target.cailiaoCount = null;
    target.rbVideo = null;
    target.rbHomework = null;
    target.rbOtherHomework = null;
    target.rbDownload = null;
    target.rbRoot = null;
    target.spaceVideo = null;
    target.spaceHomework = null;
    target.spaceOtherHomework = null;
    target.spaceDownload = null;
    target.overRoot = null;

    // Removing the listeners breaks the views' link to the anonymous listeners, each of which
    // captured target.
    backBtnView.setOnClickListener(null);
    backBtnView = null;
    btnRankView.setOnClickListener(null);
    btnRankView = null;
    btnTongzhiView.setOnClickListener(null);
    btnTongzhiView = null;
    btnTaolunView.setOnClickListener(null);
    btnTaolunView = null;

    // Cleared last, because the steps above still read target.
    this.target = null;
  }
}
