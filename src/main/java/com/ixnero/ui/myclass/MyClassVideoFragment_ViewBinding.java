/*
 * Fills the fragment's six view fields by looking each one up by id in the given source, and
 * clears them again on unbind. The fragment's fields are usable only between construction and
 * unbind.
 */
package com.ixnero.ui.myclass;

import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;

import butterknife.Unbinder;
import butterknife.internal.Finder;

import com.easefun.polyvsdk.ijk.IjkVideoView;
import com.ixnero.R;

import se.emilsjolander.stickylistheaders.StickyListHeadersListView;

public class MyClassVideoFragment_ViewBinding<T extends MyClassVideoFragment>
        implements Unbinder {
    /**
     * Set to null by unbind, which is how a second unbind is detected.
     */
    protected T target;

    public MyClassVideoFragment_ViewBinding(T target, Finder finder,
            Object source) {
        this.target = target;

        // A required lookup fails if the id is missing or the view is not of the requested type.
        // The quoted field name identifies which field failed.
        target.videoView = finder.findRequiredViewAsType(source, R.id.videoView,
                "field 'videoView'", IjkVideoView.class);
        target.catalagList = finder.findRequiredViewAsType(source, R.id.catalagList,
                "field 'catalagList'", StickyListHeadersListView.class);
        target.videoImage = finder.findRequiredViewAsType(source, R.id.videoImage,
                "field 'videoImage'", ImageView.class);
        target.playBtn = finder.findRequiredViewAsType(source, R.id.playBtn,
                "field 'playBtn'", ImageButton.class);
        target.loading = finder.findRequiredViewAsType(source, R.id.loading,
                "field 'loading'", ProgressBar.class);
        target.videoRoot = finder.findRequiredViewAsType(source, R.id.videoRoot,
                "field 'videoRoot'", RelativeLayout.class);
    }

    @Override
    public void unbind() {
        T target = this.target;
        // A second call throws, because the target was already cleared.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");

        // The fields are nulled so the fragment holds no references to the destroyed view
        // hierarchy.
        target.videoView = null;
        target.catalagList = null;
        target.videoImage = null;
        target.playBtn = null;
        target.loading = null;
        target.videoRoot = null;

        this.target = null;
    }
}
