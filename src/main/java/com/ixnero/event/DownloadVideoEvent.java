/*
 * Event carrying one lesson entry and an int position, both set in the constructor.
 */
package com.ixnero.event;

import com.ixnero.model.MyClassInfo;

public class DownloadVideoEvent {
    public MyClassInfo.ClassInfo classInfo;
    public int position;

    public DownloadVideoEvent(MyClassInfo.ClassInfo classInfo, int position) {
        this.classInfo = classInfo;
        this.position = position;
    }
}
