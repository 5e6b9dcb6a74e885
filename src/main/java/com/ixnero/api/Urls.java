/*
 * Holds absolute URLs on the Api.BASE host, all starting with the "index.php?m=app" route.
 * Constants that end in "uid=", "crid=", "cid=" or "id=" are prefixes that the caller completes by
 * appending a value; for example, MY_CLASS_DETAIL with crid 7 becomes a URL ending in
 * "&a=course&crid=7". The rest, such as RECHARGE and MUKE, are complete as written.
 */
package com.ixnero.api;

public class Urls {
    /**
     * This is the shared prefix, but the constants below spell it out again after Api.BASE instead
     * of building on it.
     */
    public static final String BASE = Api.BASE + "/index.php?m=app";

    /**
     * HOME is the same string as BASE, with no controller or action parameter.
     */
    public static final String HOME = BASE;
    public static final String XUANKE = Api.BASE + "/index.php?m=app&c=course";
    public static final String MALL = Api.BASE + "/index.php?m=app&c=shop";
    public static final String YOUHUI = Api.BASE + "/index.php?m=app&c=my&a=learnvoucher&uid=";
    public static final String MESSAGE = Api.BASE + "/index.php?m=app&c=my&a=message&uid=";
    public static final String TEACHER = Api.BASE + "/index.php?m=app&c=my&a=teachermanage&uid=";
    public static final String RECHARGE = Api.BASE + "/index.php?m=app&c=my&a=recharge";
    public static final String MUKE = Api.BASE + "/index.php?m=app&c=raise";

    /**
     * Unlike the other "c=my" entries, this one has no "a=" action, so only the uid value goes
     * after it.
     */
    public static final String MY_CLASS_LIST = Api.BASE + "/index.php?m=app&c=my&uid=";
    public static final String FULI = Api.BASE + "/index.php?m=app&c=my&a=welfare&uid=";
    public static final String MY_SCORE = Api.BASE + "/index.php?m=app&c=my&a=intergral&uid=";
    public static final String MY_CERT = Api.BASE + "/index.php?m=app&c=my&a=certificate&uid=";
    public static final String GOOD_DETAIL = Api.BASE + "/index.php?m=app&c=shop&a=detail&id=";
    public static final String GOOD_CART = Api.BASE + "/index.php?m=app&c=shop&a=cart&uid=";
    public static final String CLASS_DETAIL = Api.BASE + "/index.php?m=app&c=course&a=detail&cid=";
    public static final String CLASS_BAOMING = Api.BASE + "/index.php?m=app&c=course&a=openclass&crid=";
    public static final String MUKE_DETAIL = Api.BASE + "/index.php?m=app&c=raise&a=detail&cid=";
    public static final String MUKE_BAOMING = Api.BASE + "/index.php?m=app&c=raise&a=openclass&cid=";
    public static final String MY_CLASS_DETAIL = Api.BASE + "/index.php?m=app&c=my&a=course&crid=";
    public static final String CLASS_RAND = Api.BASE + "/index.php?m=app&c=my&a=progress&crid=";
    public static final String CLASS_TONGZHI = Api.BASE + "/index.php?m=app&c=my&a=notify&crid=";
    public static final String CLASS_HOME_WORK = Api.BASE + "/index.php?m=app&c=my&a=homework&crid=";
    public static final String CLASS_OHOME_WORK = Api.BASE + "/index.php?m=app&c=my&a=schoolerwork&crid=";
    public static final String CLASS_DOWNLOAD = Api.BASE + "/index.php?m=app&c=my&a=download&crid=";
    public static final String CLASS_TAOLUN = Api.BASE + "/index.php?m=app&c=my&a=discuss&crid=";

    /**
     * Like the other "uid=" prefixes, this needs the user id appended before it is loaded.
     */
    public static final String MALL_MGR_ORDER = Api.BASE + "/index.php?m=app&c=my&a=myorder&uid=";

    public static final String CHANGE_PSW = Api.BASE + "/index.php?m=app&c=my&a=editpassword&uid=";
}
