/*
 * Shows user messages as toasts and reports AMap result codes. showShortToast keeps one shared
 * toast and restarts a one-second hide timer on each call, while show gives plain long toasts.
 * showerror turns a code into a message that is both toasted and logged inside a framed block. The
 * framing rule LINE is built once in the static initializer, and every log line goes through print
 * under TAG. All state is static, so every caller shares one toast and one handler.
 */
package com.calvaza.dragonball.widgets;

import android.content.Context;
import android.graphics.Color;
import android.os.Handler;
import android.util.Log;
import android.view.Gravity;
import android.widget.TextView;
import android.widget.Toast;

import com.amap.api.services.core.AMapException;

public class ToastUtil {
    /**
     * Log tag that print attaches to every line it writes.
     */
    public  static final String TAG = "AMAP_ERROR";

    static final int LENGTH = 80;
    static final String LINE_CHAR = "=";
    static final String BOARD_CHAR = "|";


    /**
     * Filled below with LENGTH copies of LINE_CHAR, which gives 80 '=' characters. It is used as
     * the rule above and below each logged error block.
     */
    static String LINE;
    static {
        StringBuilder temp = new StringBuilder();
        for (int i = 0; i < LENGTH; i++) {
            temp.append(LINE_CHAR);
        }
        LINE = temp.toString();
    }
    /**
     * Toast currently owned by showShortToast, or null once the hide runnable has cancelled it.
     * When it is non-null, the next call reuses it instead of creating another.
     */
    private static Toast mToast = null;
    // 延时1秒 后隐藏toast的消息
    private static Handler mHandler = new Handler();
    /**
     * Cancels and clears the shared toast so the next showShortToast builds a fresh one. The null
     * check covers a run after the toast was already cleared.
     */
    private static Runnable hideToastRunnable = new Runnable() {
        @Override
        public void run() {
            if (null != mToast) {
                mToast.cancel();
                mToast = null;
            }
        }
    };

    /** 弹出 Toast消息 */

    public static void showShortToast(Context context, String msg) {
        // A new TextView is built on every call and becomes the toast's whole view, giving plain
        // text on black with 10 px padding.
        TextView toastRoot = new TextView(context);
        toastRoot.setText(msg);
        toastRoot.setBackgroundColor(Color.BLACK);
        toastRoot.setPadding(10, 10, 10, 10);
        // If the pending hide were not removed first, a timer left by an earlier call could cancel
        // this newer message before its own second is up.
        if (null != mToast) {
            // 如果标志位不为空，就不去再插入新的Toast：沿用它，换上新的文字，重新计时
            mHandler.removeCallbacks(hideToastRunnable);
            mToast.setView(toastRoot);
        } else {
            mToast = new Toast(context);
            // 设置Toast显示的时间
            mToast.setDuration(Toast.LENGTH_SHORT);
            // 设置Toast的位置
            mToast.setGravity(Gravity.BOTTOM, 0, 150);
            mToast.setView(toastRoot);
        }
        // 一秒之后隐藏Toast
        mHandler.postDelayed(hideToastRunnable, 1000);
        // Reached on both paths, so a reused toast is shown again with its new view.
        mToast.show();
    }

    /**
     * Each call makes an independent long toast with no shared state. The int overload takes a
     * string resource id.
     */
    public static void show(Context context, String info){
        Toast.makeText(context,info,Toast.LENGTH_LONG).show();
    }
    public static void show(Context context, int info){
        Toast.makeText(context,info,Toast.LENGTH_LONG).show();
    }

    /**
     * Each listed code throws an AMapException carrying its message, and the catch below toasts
     * and logs it, so no case falls through. For example, rCode 1002 ends in the catch with its
     * key message, while an unlisted code such as 5000 takes the default branch.
     */
    public static void showerror(Context context, int rCode){
        try{

            switch(rCode){
                case 1001:
                    throw new AMapException("用户签名未通过");
                case 1002:
                    throw new AMapException("用户key不正确或过期");
                case 1003:
                    throw new AMapException("请求服务不存在");
                case 1004:
                    throw new AMapException("访问已超出日访问量");


                case 1005:
                    throw new AMapException("用户访问过于频繁");
                case 1006:
                    throw new AMapException("用户IP无效");
                case 1007:
                    throw new AMapException("用户域名无效");
                case 1008:
                    throw new AMapException("用户MD5安全码未通过");

                case 1009:
                    throw new AMapException("请求key与绑定平台不符");
                case 1010:
                    throw new AMapException("IP访问超限");
                case 1011:
                    throw new AMapException("服务不支持https请求");
                case 1012:
                    throw new AMapException("权限不足，服务请求被拒绝");
                case 1013:
                    throw new AMapException("开发者删除了key，key被删除后无法正常使用");
                case 1100:
                    throw new AMapException("请求服务响应错误");

                case 1101:
                    throw new AMapException("引擎返回数据异常");
                case 1102:
                    throw new AMapException("服务端请求链接超时");
                case 1103:
                    throw new AMapException("读取服务结果超时");
                case 1200:
                    throw new AMapException("请求参数非法");


                case 1201:
                    throw new AMapException("缺少必填参数");
                case 1202:
                    throw new AMapException("请求协议非法");
                case 1203:
                    throw new AMapException("其他未知错误");
                case 1800:
                    throw new AMapException("没有对应的错误");


                case 1801:
                    throw new AMapException("协议解析错误 - ProtocolException");
                case 1802:
                    throw new AMapException("socket 连接超时 - SocketTimeoutException");
                case 1803:
                    throw new AMapException("url异常 - MalformedURLException");
                case 1804:
                    throw new AMapException("未知主机 - UnKnowHostException");

                case 1806:
                    throw new AMapException("http或socket连接失败 - ConnectionException");
                case 1900:
                    throw new AMapException("未知错误");
                case 1901:
                    throw new AMapException("无效的参数 - IllegalArgumentException");
                case 1902:
                    throw new AMapException("IO 操作异常 - IOException");
                case 1903:
                    throw new AMapException("空指针异常 - NullPointException");
                case 2000:
                    throw new AMapException("tableID格式不正确不存在");
                case 2001:
                    throw new AMapException("ID不存在");
                case 2002:
                    throw new AMapException("服务器维护中");
                case 2003:
                    throw new AMapException("key对应的tableID不存在");

                case 2100:
                    throw new AMapException("找不到对应的userid信息,请检查您提供的userid是否存在");
                case 2101:
                    throw new AMapException("App key未开通“附近”功能,请注册附近KEY");
                case 2200:
                    throw new AMapException("已开启自动上传");
                case 2201:
                    throw new AMapException("USERID非法");
                case 2202:
                    throw new AMapException("NearbyInfo对象为空");
                case 2203:
                    throw new AMapException("两次单次上传的间隔低于7秒");
                case 2204:
                    throw new AMapException("Point为空，或与前次上传的相同");
                case 3000:
                    throw new AMapException("规划点（包括起点、终点、途经点）不在中国陆地范围内");
                case 3001:
                    throw new AMapException("规划点（起点、终点、途经点）附近搜不到路");
                case 3002:
                    throw new AMapException("路线计算失败，通常是由于道路连通关系导致");
                case 3003:
                    throw new AMapException("起点终点距离过长");

                case 4000:
                    throw new AMapException("短串分享认证失败");
                case 4001:
                    throw new AMapException("短串请求失败");

                // This branch throws nothing, so it shows the bare numeric code itself and logs a
                // generic failure label.
                default:
                    Toast.makeText(context,"错误码：" + rCode, Toast.LENGTH_LONG).show();

                    logError("查询失败", rCode);
            }
        }catch(Exception e){
            // The toast text and the logged info both come from the thrown exception's message.
            Toast.makeText(context, e.getMessage(), Toast.LENGTH_LONG).show();

            logError(e.getMessage(), rCode);
        }
    }

    /**
     * Writes a fixed block to the log: a rule, a title, a rule, the message, the code, a blank
     * spacer, lines on where to look up the code and how to report it, and a closing rule.
     */
    private static void logError(String info, int errorCode) {
        print(LINE);
        print("                                   错误信息                                     ");
        print(LINE);
        print(info);
        print("错误码: " + errorCode);
        print("                                                                               ");
        print("如果需要更多信息，请根据错误码到以下地址进行查询");
        print("  http://lbs.amap.com/api/android-sdk/guide/map-tools/error-code/");
        print("如若仍无法解决问题，请将全部log信息提交到工单系统，多谢合作");
        print(LINE);
    }

    private static void printLog(String info) {
        if (info.length() < (LENGTH - 2)) {
            StringBuilder temp = new StringBuilder();
            temp.append(BOARD_CHAR).append(info);
            for (int i = 0; i < (LENGTH - 2 - info.length()); i++) {
                temp.append(" ");
            }
            temp.append(BOARD_CHAR);
            print(temp.toString());
        } else {
            String top = info.substring(0, (LENGTH - 2));

            print(BOARD_CHAR + top + BOARD_CHAR);

            String next = info.substring((LENGTH - 2));
            printLog(next);
        }
    }

    /**
     * All output goes through Log.i with TAG, so error blocks appear at info level rather than
     * error level.
     */
    private static void print(String log) {
        Log.i(TAG, log);
    }
}
