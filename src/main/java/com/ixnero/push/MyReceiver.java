/*
 * Receives JPush broadcasts and acts on two of them: custom messages go to processMsg and opened
 * notifications go to processNotifi, while the other actions fall into empty branches. Both
 * handlers parse the JSON extra string, read its integer type, and switch on push-type constants
 * inherited from AppConst. For an opened notification, the handler either relaunches MainActivity
 * with a Bundle of the type and ids, when at most one activity is on the ActivityStackManager
 * stack, or starts the target screen from the current activity. The device-id type is handled on
 * both paths; it logs the user out and shows a single dialog kept in the dialog field.
 */
package com.ixnero.push;

import android.app.AlertDialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;

import cn.jpush.android.api.JPushInterface;

import com.ixnero.App;
import com.ixnero.AppConst;
import com.ixnero.MainActivity;
import com.ixnero.ui.AdActivity;
import com.ixnero.ui.LoginActivity;
import com.ixnero.ui.MsgActivity;
import com.ixnero.ui.detail.CourseDetailActivity;
import com.ixnero.ui.detail.MukeDetailActivity;
import com.ixnero.ui.menu.MyClassDetailActivity;
import com.ixnero.util.ActivityStackManager;

import java.util.Iterator;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Handling JPush receive messages.
 */
public class MyReceiver extends BroadcastReceiver implements AppConst {

    /**
     * Kept between calls so that loginWithOtherDevice can return early while a dialog it created
     * is still showing.
     */
    AlertDialog dialog;

    @Override
    public void onReceive(Context context, Intent intent) {
        Bundle bundle = intent.getExtras();

        // Registration, plain notification arrival, rich-push callback and connection-change
        // actions are accepted but do nothing; only message and notification-opened actions reach
        // a handler.
        if (JPushInterface.ACTION_REGISTRATION_ID.equals(intent.getAction())) {

        } else if (JPushInterface.ACTION_MESSAGE_RECEIVED.equals(intent.getAction())) {
            processMsg(context, bundle);
        } else if (JPushInterface.ACTION_NOTIFICATION_RECEIVED.equals(intent.getAction())) {

        } else if (JPushInterface.ACTION_NOTIFICATION_OPENED.equals(intent.getAction())) {
            processNotifi(context, bundle);
        } else if (JPushInterface.ACTION_RICHPUSH_CALLBACK.equals(intent.getAction())) {

        } else if (JPushInterface.ACTION_CONNECTION_CHANGE.equals(intent.getAction())) {

        } else {

        }
    }

    // print all the content of the received Intent Extras
    private static String printBundle(Bundle bundle) {
        // Builds a debug string with one line per extra key, reading each key with the getter that
        // matches its type: the notification id as an int, the connection change as a boolean and
        // all other keys as strings.
        StringBuilder sb = new StringBuilder();
        for (String key : bundle.keySet()) {
            if (key.equals(JPushInterface.EXTRA_NOTIFICATION_ID)) {
                sb.append("\nkey:" + key + ", value:" + bundle.getInt(key));
            } else if (key.equals(JPushInterface.EXTRA_CONNECTION_CHANGE)) {
                sb.append("\nkey:" + key + ", value:" + bundle.getBoolean(key));
            } else if (key.equals(JPushInterface.EXTRA_EXTRA)) {
                // An empty extra string is logged and skipped rather than parsed as JSON.
                if (bundle.getString(JPushInterface.EXTRA_EXTRA).isEmpty()) {
                    Log.i("ixnero", "This message has no Extra data");
                    continue;
                }

                try {
                    JSONObject json = new JSONObject(bundle.getString(JPushInterface.EXTRA_EXTRA));
                    // Each top-level JSON field becomes its own line under the EXTRA_EXTRA key;
                    // for example, the extras {"type":1,"cid":5} give the lines "[type - 1]" and
                    // "[cid - 5]".
                    Iterator<String> it = json.keys();

                    while (it.hasNext()) {
                        String myKey = it.next().toString();
                        sb.append("\nkey:" + key + ", value: [" +
                                myKey + " - " + json.optString(myKey) + "]");
                    }
                } catch (JSONException e) {
                    // A malformed extra loses only its own lines, and the remaining keys are still
                    // appended.
                    Log.e("ixnero", "Get message extra JSON error!");
                }

            } else {
                sb.append("\nkey:" + key + ", value:" + bundle.getString(key));
            }
        }
        return sb.toString();
    }

    /**
     * Turns a tapped notification into navigation. The extra must be a JSON object with an int
     * type, and each branch then reads its own field (deviceId, url, cid or crid). If a field is
     * missing, a JSONException is thrown, which is logged and ends the handling without
     * navigating.
     */
    private void processNotifi(Context ctx, Bundle bundle) {
        String msgExtra = bundle.getString(JPushInterface.EXTRA_EXTRA);

        if (!TextUtils.isEmpty(msgExtra)) {
            try {
                JSONObject json = new JSONObject(msgExtra);
                int type = json.getInt("type");
                // data carries the type plus the branch's id into MainActivity.getCallIntent,
                // which is used when at most one activity is on the stack.
                Bundle data = new Bundle();
                data.putInt("type", type);

                switch (type) {
                    case PUSH_TYPE.TYPE_DEVICEID:
                        // 在其他手机上登录，跳转到登录页
                        if (App.isLogin()) {
                            loginWithOtherDevice(json.getString("deviceId"));
                        }
                        break;
                    case PUSH_TYPE.TYPE_AD:
                        data.putString("url", json.getString("url"));
                        // 跳转到广告页
                        if (ActivityStackManager.getInstance().getCount() <= 1) {
                            ctx.startActivity(MainActivity.getCallIntent(ctx, data));
                        } else {
                            ActivityStackManager.getInstance().getCurrentActivity().startActivity(AdActivity.getCallIntent(ActivityStackManager.getInstance().getCurrentActivity(), json.getString("url")));
                        }
                        break;
                    case PUSH_TYPE.TYPE_CLASS_SIGNIN:
                        // cid goes into data for the MainActivity path and is also read again for
                        // the direct course-detail launch.
                        data.putInt("cid", json.getInt("cid"));
                        // 跳转到课程详情页
                        if (ActivityStackManager.getInstance().getCount() <= 1) {
                            ctx.startActivity(MainActivity.getCallIntent(ctx, data));
                        } else {
                            ActivityStackManager.getInstance().getCurrentActivity().startActivity(CourseDetailActivity.getCallIntent(ActivityStackManager.getInstance().getCurrentActivity(), json.getInt("cid")));
                        }
                        break;
                    case PUSH_TYPE.TYPE_MUKE_SIGNIN:
                        data.putInt("cid", json.getInt("cid"));
                        // 跳转到木课详情页
                        if (ActivityStackManager.getInstance().getCount() <= 1) {
                            ctx.startActivity(MainActivity.getCallIntent(ctx, data));
                        } else {
                            ActivityStackManager.getInstance().getCurrentActivity().startActivity(MukeDetailActivity.getCallIntent(ActivityStackManager.getInstance().getCurrentActivity(), json.getInt("cid")));
                        }
                        break;
                    // Four class-related types share one branch and pass the whole data Bundle,
                    // type included, so MyClassDetailActivity receives both crid and the type;
                    // nothing happens when logged out.
                    case PUSH_TYPE.TYPE_MY_CLASS:
                    case PUSH_TYPE.TYPE_MY_CLASS_TONGZHI:
                    case PUSH_TYPE.TYPE_MY_CLASS_TAOLUN:
                    case PUSH_TYPE.TYPE_MY_HOMEWORK:
                        if (App.isLogin()) {
                            data.putInt("crid", json.getInt("crid"));
                            // 跳转到我的课程详情页
                            if (ActivityStackManager.getInstance().getCount() <= 1) {
                                ctx.startActivity(MainActivity.getCallIntent(ctx, data));
                            } else {
                                ActivityStackManager.getInstance().getCurrentActivity().startActivity(MyClassDetailActivity.getCallIntent(ActivityStackManager.getInstance().getCurrentActivity(), data));
                            }
                        }
                        break;
                    // Only the type is put into data here, because the message page is opened
                    // without any id.
                    case PUSH_TYPE.TYPE_MESSAGE:
                        if (App.isLogin()) {
                            // 跳转到消息页
                            if (ActivityStackManager.getInstance().getCount() <= 1) {
                                ctx.startActivity(MainActivity.getCallIntent(ctx, data));
                            } else {
                                ActivityStackManager.getInstance().getCurrentActivity().startActivity(new Intent(ActivityStackManager.getInstance().getCurrentActivity(), MsgActivity.class));
                            }
                        }
                        break;
                }
            } catch (JSONException e) {
                Log.e("ixnero", "Get message extra JSON error!");
            }
        }
    }

    /**
     * Handles custom, non-notification messages: the content is only logged, an empty or absent
     * extra returns early, and only the device-id type leads to any action.
     */
    private void processMsg(Context ctx, Bundle bundle) {
        String msgContent = bundle.getString(JPushInterface.EXTRA_MESSAGE);
        Log.d("ixnero", "收到消息: " + msgContent);

        String msgExtra = bundle.getString(JPushInterface.EXTRA_EXTRA);
        if (TextUtils.isEmpty(msgExtra)) {
            return;
        }
        try {
            JSONObject json = new JSONObject(msgExtra);
            int type = json.getInt("type");

            // Any other type value is ignored on this path.
            switch (type) {
                case PUSH_TYPE.TYPE_DEVICEID:
                    // 在其他手机上登录，跳转到登录页
                    if (App.isLogin()) {
                        loginWithOtherDevice(json.getString("deviceId"));
                    }
                    break;
            }
        } catch (JSONException e) {
            Log.e("ixnero", "Get message extra JSON error!");
        }
    }

    /**
     * Reacts to a login on another device: the deviceId from the push is compared with this
     * device's UUID, and a different id logs the user out.
     */
    private void loginWithOtherDevice(String deviceId) {
        // The dialog is shown only after a logout, so a repeated push that arrives while it is
        // open does nothing.
        if (dialog != null && dialog.isShowing()) {
            return;
        }

        if (deviceId.equals(App.getDeviceUuid())) {
            // 登录设备就是本机，不弹出提示
            return;
        }

        App.logout();

        // The logout above always happens once this point is reached, but the dialog appears only
        // while MainActivity.isShow is true; otherwise the user is logged out without any prompt.
        if (MainActivity.isShow) {
            AlertDialog.Builder builder = new AlertDialog.Builder(ActivityStackManager.getInstance().getCurrentActivity());
            builder.setMessage("您的账号已在其他手机登陆!");
            // The dialog cannot be cancelled, so the confirm button is the only way out of it.
            builder.setCancelable(false);
            builder.setPositiveButton("确定", (dialogInterface, i) -> {
                dialogInterface.dismiss();
                Intent intent = new Intent(ActivityStackManager.getInstance().getCurrentActivity(), LoginActivity.class);
                ActivityStackManager.getInstance().getCurrentActivity().startActivity(intent);
                // LoginActivity is started before the stack is trimmed, so the current activity is
                // still available when startActivity is called; then every activity except
                // MainActivity and LoginActivity is finished.
                ActivityStackManager.getInstance().finishAllActivityExcept(MainActivity.class, LoginActivity.class);
            });
            dialog = builder.create();
            dialog.show();
        }
    }
}
