/*
 * Holds one download record stored by LiteOrm: video id, course name, title, duration, file size,
 * bitrate and progress as percent against total. The primary key is assigned by the caller, not
 * the database, and equals and hashCode use only id, so id must be set before either is used.
 */
package com.ixnero.polyv.download;

import com.litesuits.orm.db.annotation.PrimaryKey;
import com.litesuits.orm.db.enums.AssignType;

public class DownloadInfo {
    @PrimaryKey(AssignType.BY_MYSELF)
    public String id;       //vid + 下载码率
    public String vid;
    public String className;
    public String title;
    public String duration;
    public long filesize;
    public long percent;
    public long total;
    public int bitrate;

    public DownloadInfo(String vid, String className, String title, String duration,
                        long filesize, int bitrate) {
        this.vid = vid;
        this.className = className;
        this.title = title;
        this.duration = duration;
        this.filesize = filesize;
        this.bitrate = bitrate;
    }

    @Override
    public boolean equals(Object obj) {
        return this.id.equals(((DownloadInfo) obj).id);
    }

    @Override
    public int hashCode() {
        return this.id.hashCode();
    }

}
