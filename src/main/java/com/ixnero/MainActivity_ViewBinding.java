/*
 * Binds a MainActivity's views and drawer-menu clicks through ButterKnife's Finder, and undoes
 * that binding later. The constructor copies twelve typed views into the target's fields. It then
 * finds fourteen menu views, gives each a DebouncingOnClickListener that forwards the clicked view
 * to target.clickMenu, and keeps each menu view in a private field. unbind reverses both steps: it
 * nulls the target's view fields, detaches every menu listener, drops the menu references and
 * finally nulls target. The binding is therefore built once after the layout exists and unbound
 * once.
 */
package com.ixnero;

import android.support.v4.widget.DrawerLayout;
import android.view.View;
import android.widget.ImageButton;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Finder;

import com.ixnero.widget.CircleImageView;

/**
 * Generic over T so the same binding also serves subclasses of MainActivity; the fields it writes
 * directly on the target must be visible from this package.
 */
public class MainActivity_ViewBinding<T extends MainActivity> implements Unbinder {
  /**
   * Non-null while bound; unbind sets it to null and uses that as the already-cleared marker.
   */
  protected T target;

  /**
   * Menu views are held here only so unbind can remove their listeners; the activity gets no field
   * for them.
   */
  private View menuHome;

  private View menuRecharge;

  private View menuMyclass;

  private View menuMydownload;

  private View menuMyCert;

  private View menuMyscore;

  private View menuYouhui;

  private View menuFuli;

  private View menuMall;

  private View menuTeacher;

  private View menuBanzhang;

  private View menuSetting;

  private View menuPsw;

  private View menuExit;

  /**
   * Each findRequired call throws if the id is absent from source, and the typed form also throws
   * if the view has another type; the quoted text names the field or method in that message.
   * Lookups run in this order, so a missing later view leaves earlier fields already assigned on
   * the target.
   */
  public MainActivity_ViewBinding(final T target, Finder finder, Object source) {
    this.target = target;

    // One local is reused for each menu view before it is stored in its own field.
    View view;
    target.drawerLayout = finder.findRequiredViewAsType(source, R.id.drawer_layout, "field 'drawerLayout'", DrawerLayout.class);
    target.btnAvatar = finder.findRequiredViewAsType(source, R.id.btn_avatar, "field 'btnAvatar'", RelativeLayout.class);
    target.btnLogin = finder.findRequiredViewAsType(source, R.id.btn_login, "field 'btnLogin'", TextView.class);
    target.btnReg = finder.findRequiredViewAsType(source, R.id.btn_reg, "field 'btnReg'", TextView.class);
    target.imgAvatar = finder.findRequiredViewAsType(source, R.id.img_avatar, "field 'imgAvatar'", CircleImageView.class);
    target.tvTitle = finder.findRequiredViewAsType(source, R.id.tv_title, "field 'tvTitle'", TextView.class);
    target.btnMenu = finder.findRequiredViewAsType(source, R.id.btn_menu, "field 'btnMenu'", ImageButton.class);
    target.tabHome = finder.findRequiredViewAsType(source, R.id.tab_home, "field 'tabHome'", RadioButton.class);
    target.tabXuanke = finder.findRequiredViewAsType(source, R.id.tab_xuanke, "field 'tabXuanke'", RadioButton.class);
    target.tabMuke = finder.findRequiredViewAsType(source, R.id.tab_muke, "field 'tabMuke'", RadioButton.class);
    target.tabMall = finder.findRequiredViewAsType(source, R.id.tab_mall, "field 'tabMall'", RadioButton.class);
    target.tabRoot = finder.findRequiredViewAsType(source, R.id.tab_root, "field 'tabRoot'", RadioGroup.class);
    // All fourteen menu items call the same clickMenu, so the activity has to tell them apart from
    // the passed view, for example by its id.
    view = finder.findRequiredView(source, R.id.menu_home, "method 'clickMenu'");
    menuHome = view;
    // The debouncing listener ignores a further click that arrives before the previous one has
    // been processed, so a fast double tap reaches clickMenu once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        // p0 is the menu view that was clicked, passed through unchanged.
        target.clickMenu(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.menu_recharge, "method 'clickMenu'");
    menuRecharge = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.clickMenu(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.menu_myclass, "method 'clickMenu'");
    menuMyclass = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.clickMenu(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.menu_mydownload, "method 'clickMenu'");
    menuMydownload = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.clickMenu(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.menu_myCert, "method 'clickMenu'");
    menuMyCert = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.clickMenu(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.menu_myscore, "method 'clickMenu'");
    menuMyscore = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.clickMenu(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.menu_youhui, "method 'clickMenu'");
    menuYouhui = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.clickMenu(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.menu_fuli, "method 'clickMenu'");
    menuFuli = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.clickMenu(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.menu_mall, "method 'clickMenu'");
    menuMall = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.clickMenu(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.menu_teacher, "method 'clickMenu'");
    menuTeacher = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.clickMenu(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.menu_banzhang, "method 'clickMenu'");
    menuBanzhang = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.clickMenu(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.menu_setting, "method 'clickMenu'");
    menuSetting = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.clickMenu(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.menu_psw, "method 'clickMenu'");
    menuPsw = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.clickMenu(p0);
      }
    });
    // Exit goes through the same handler as the other entries; only its id differs.
    view = finder.findRequiredView(source, R.id.menu_exit, "method 'clickMenu'");
    menuExit = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.clickMenu(p0);
      }
    });
  }

  /**
   * Call at most once: a second call finds target already null and throws.
   */
  @Override
  public void unbind() {
    T target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    // After these assignments the activity no longer holds the bound views, and any later use of
    // these fields fails with a NullPointerException.
    target.drawerLayout = null;
    target.btnAvatar = null;
    target.btnLogin = null;
    target.btnReg = null;
    target.imgAvatar = null;
    target.tvTitle = null;
    target.btnMenu = null;
    target.tabHome = null;
    target.tabXuanke = null;
    target.tabMuke = null;
    target.tabMall = null;
    target.tabRoot = null;

    // Removing each listener before dropping the view breaks the chain from view to listener to
    // activity, so a view that outlives the binding no longer calls into the activity or keeps it
    // reachable.
    menuHome.setOnClickListener(null);
    menuHome = null;
    menuRecharge.setOnClickListener(null);
    menuRecharge = null;
    menuMyclass.setOnClickListener(null);
    menuMyclass = null;
    menuMydownload.setOnClickListener(null);
    menuMydownload = null;
    menuMyCert.setOnClickListener(null);
    menuMyCert = null;
    menuMyscore.setOnClickListener(null);
    menuMyscore = null;
    menuYouhui.setOnClickListener(null);
    menuYouhui = null;
    menuFuli.setOnClickListener(null);
    menuFuli = null;
    menuMall.setOnClickListener(null);
    menuMall = null;
    menuTeacher.setOnClickListener(null);
    menuTeacher = null;
    menuBanzhang.setOnClickListener(null);
    menuBanzhang = null;
    menuSetting.setOnClickListener(null);
    menuSetting = null;
    menuPsw.setOnClickListener(null);
    menuPsw = null;
    menuExit.setOnClickListener(null);
    menuExit = null;

    // Marks the binding as cleared for the guard at the top of this method.
    this.target = null;
  }
}
