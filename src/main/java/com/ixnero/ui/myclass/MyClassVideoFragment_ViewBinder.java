/*
 * Butter Knife entry point that builds the view binding for MyClassVideoFragment from a finder and
 * a source.
 */
package com.ixnero.ui.myclass;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

public final class MyClassVideoFragment_ViewBinder
        implements ViewBinder<MyClassVideoFragment> {
    @Override
    public Unbinder bind(Finder finder, MyClassVideoFragment target,
            Object source) {
        return new MyClassVideoFragment_ViewBinding<>(target, finder, source);
    }
}
