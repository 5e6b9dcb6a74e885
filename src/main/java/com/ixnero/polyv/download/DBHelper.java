/*
 * Keeps download records in a single static LiteOrm database and offers static calls to save,
 * delete, update and look them up. Each write, delete and existence check first rebuilds the
 * record's key from vid and bitrate, so callers need not set id themselves. init must run before
 * any other call, since the others use the static instance without a null check. A record counts
 * as finished when total is nonzero and percent equals it, and as in progress when percent is
 * below a nonzero total.
 */
package com.ixnero.polyv.download;

import android.content.Context;

import com.ixnero.AppConst;
import com.litesuits.orm.LiteOrm;
import com.litesuits.orm.db.DataBaseConfig;
import com.litesuits.orm.db.assit.QueryBuilder;

import java.util.ArrayList;

import rx.Observable;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

public class DBHelper {

    private static LiteOrm liteOrm;

    private DBHelper() {

    }

    public static void init(Context context) {
        // Repeated calls keep the first instance, so a later context or config is ignored.
        if (liteOrm == null) {

            DataBaseConfig config = new DataBaseConfig(context, AppConst.DB.NAME, AppConst.DB.VERSION, (db, oldVersion, newVersion) -> {

            });

            liteOrm = LiteOrm.newCascadeInstance(config);
        }
    }

    private static <T> Observable<T> makeObservable(T t) {
        return Observable.just(t)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread());
    }

    public static void clearDownloadFile() {
        liteOrm.delete(DownloadInfo.class);
    }

    public static void addDownloadFile(DownloadInfo info) {
        // The key is vid joined with the bitrate's decimal text; for example, vid "abc" with
        // bitrate 2 gives "abc2", so each bitrate of a video is its own row.
        info.id = info.vid + info.bitrate;
        liteOrm.save(info);
    }

    public static void deleteDownloadFile(DownloadInfo info) {
        info.id = info.vid + info.bitrate;
        liteOrm.delete(info);
    }

    public static void updatePercent(DownloadInfo info, long percent, long total) {
        info.id = info.vid + info.bitrate;
        info.percent = percent;
        info.total = total;
        // Saving under the same rebuilt key stores the new progress against the existing record.
        liteOrm.save(info);
    }

    public static boolean isAdd(DownloadInfo info) {
        info.id = info.vid + info.bitrate;
        // Only tests whether a row with this key exists; its other fields are not compared with
        // info.
        DownloadInfo temp = liteOrm.queryById(info.id, DownloadInfo.class);
        if (temp != null) {
            return true;
        }
        return false;
    }

    public static ArrayList<DownloadInfo> getDownloadFiles() {
        return liteOrm.query(DownloadInfo.class);
    }

    public static DownloadInfo getDownloadfile(String id) {
        return liteOrm.queryById(id, DownloadInfo.class);
    }

    public static DownloadInfo getDownloadfileByVid(String vid) {
        ArrayList<DownloadInfo> datas =
                liteOrm.query(new QueryBuilder<>(DownloadInfo.class).whereEquals("vid", vid));
        if (datas == null || datas.size() == 0) {
            return null;
        }
        // When several bitrates of one vid are stored, only the first row returned is used.
        return datas.get(0);
    }

    public static boolean isSuccess(String vid) {
        ArrayList<DownloadInfo> datas = liteOrm.query(new QueryBuilder<>(
                DownloadInfo.class).whereEquals("vid", vid));

        if (datas == null) {
            return false;
        }
        for (DownloadInfo info : datas) {
            // A zero total is excluded, so a record at 0 of 0 is not finished; 500 of 500 is.
            if (info.total != 0 && info.total == info.percent) {
                return true;
            }
        }
        return false;
    }

    public static boolean isDownloading(String vid) {
        ArrayList<DownloadInfo> datas = liteOrm.query(new QueryBuilder<>(
                DownloadInfo.class).whereEquals("vid", vid));
        if (datas == null) {
            return false;
        }
        for (DownloadInfo info : datas) {
            // For example, 300 of 500 counts as downloading, while 0 of 0 and 500 of 500 do not.
            if (info.total != 0 && info.total > info.percent) {
                return true;
            }
        }
        return false;
    }

}
