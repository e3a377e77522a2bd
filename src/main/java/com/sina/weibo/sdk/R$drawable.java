/*
 * Holds integer constants that identify drawable resources, one field per resource name, so code
 * can refer to a button or logo image by field instead of by raw number; the class has only these
 * fields and no behavior.
 */
package com.sina.weibo.sdk;

/**
 * Drawable resource ids used by the Weibo SDK.
 */
public final class R$drawable {
    /**
     * Each field is a compile-time constant, so Java copies its value into every class that reads
     * it; a changed number here reaches those classes only after they are recompiled.
     */
    public static final int ic_com_sina_weibo_sdk_login_button_with_frame_logo_focused = 2130837691;
    public static final int ic_com_sina_weibo_sdk_logo = 2130837698;
    public static final int ic_com_sina_weibo_sdk_button_blue_normal = 2130837686;
    public static final int ic_com_sina_weibo_sdk_login_button_with_frame_logo_pressed = 2130837693;
    /**
     * All nineteen values in this class are distinct, so no two fields resolve to the same
     * resource; keep them unique when adding one.
     */
    public static final int com_sina_weibo_sdk_button_blue = 2130837639;
    public static final int ic_com_sina_weibo_sdk_login_with_account_text_focused = 2130837694;
    public static final int ic_com_sina_weibo_sdk_login_with_account_text_normal = 2130837695;
    public static final int ic_com_sina_weibo_sdk_button_blue_pressed = 2130837687;
    public static final int ic_com_sina_weibo_sdk_login_with_account_text_pressed = 2130837696;
    public static final int ic_com_sina_weibo_sdk_button_blue_focused = 2130837685;
    public static final int com_sina_weibo_sdk_login_button_with_original_logo = 2130837643;
    public static final int ic_com_sina_weibo_sdk_login_with_text = 2130837697;
    public static final int ic_com_sina_weibo_sdk_login_button_with_frame_logo_normal = 2130837692;
    public static final int com_sina_weibo_sdk_login_button_with_frame_logo = 2130837642;
    public static final int com_sina_weibo_sdk_button_grey = 2130837640;
    public static final int com_sina_weibo_sdk_login_button_with_account_text = 2130837641;
    public static final int ic_com_sina_weibo_sdk_button_grey_normal = 2130837689;
    public static final int ic_com_sina_weibo_sdk_button_grey_pressed = 2130837690;
    public static final int ic_com_sina_weibo_sdk_button_grey_focused = 2130837688;
}
