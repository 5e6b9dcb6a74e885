/*
 * Shared constants that classes pick up by implementing this interface, as App does: log tags,
 * timing and paging values, database name and version, push type codes, preference keys and file
 * paths.
 */
package com.ixnero;

import android.os.Environment;

public interface AppConst {

    String TAG = "ixnero";

    String TAG_NET = "ixnero_net";

    int SMS_TIME_OUT = 60;

    int PAGE_COUNT = 15;

    interface DB {
        String NAME = "ixnero.db";
        int VERSION = 1;
    }

    interface PUSH_TYPE {
        int TYPE_DEVICEID = 0x0001;
        int TYPE_AD = 0x0002;
        int TYPE_CLASS_SIGNIN = 0x0003;
        int TYPE_MUKE_SIGNIN = 0x0004;
        int TYPE_MY_CLASS = 0x0005;
        int TYPE_MY_CLASS_TONGZHI = 0x0006;
        int TYPE_MY_CLASS_TAOLUN = 0x0007;
        int TYPE_MY_HOMEWORK = 0x0008;
        int TYPE_MESSAGE = 0x0009;
    }

    interface KEY {
        String USER_INFO = "user_info";
        String LOGIN_TIME = "login_time";
        String USER_NAME = "user_name";
        String FIRST_ENTER = "first_enter";
    }

    interface FILE_PATH {
        /**
         * Computed once, when the interface is initialised, from the external storage directory at
         * that moment.
         */
        String BASE = Environment.getExternalStorageDirectory().getPath() + "/Android/data/com.gonfucn";
        String log = BASE +"/log/";
        String cache = BASE +"/cache";
        String image = cache+"/image/";
    }
}
