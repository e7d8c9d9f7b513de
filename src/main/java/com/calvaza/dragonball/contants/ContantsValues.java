/*
 * Shared constants. LOGIN names the private SharedPreferences file opened by the password-reset
 * screen, the other strings are keys, and the MEMESSAGE ints are distinct codes.
 */
package com.calvaza.dragonball.contants;

/**
 * 文件描述：常量池的类
 */

public class ContantsValues {

    public static final String TOKEN = "lzsn";
    public static final String LOGIN = "LZSN";
    public static final String LOGIN_MID = "LZSNMID";

    public static final String LOGIN_MD5 = "m";
    public static final String LOGIN_PHONE = "PHONE";

    public static final String LOGIN_MATCH_ID = "LOGIN_MATCH_ID";

    public static final String SELECTCONSTANT_VIEWID = "selectconstant_viewid"; //身材页面ID

    /**
     * The codes run from 0 to 6 with no gaps, so a new code should take 7 to stay distinct from
     * the others.
     */
    public static final int MEMESSAGE_MENAME = 0;
    public static final int MEMESSAGE_HEIGHTHIGH = 1;
    public static final int MEMESSAGE_SCHOOL = 2;
    public static final int MEMESSAGE_IDCARD = 3;
    public static final int MEMESSAGE_Detail = 4;
    public static final int MEMESSAGE_Authentication = 5;    //实名认证
    public static final int MEMESSAGE_NICKNAME = 6;    //添加昵称
    public static final String APP_ID = "YOUR_WECHAT_APP_ID";
}
