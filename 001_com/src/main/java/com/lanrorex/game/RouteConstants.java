/*
 * Holds the intent extra key for a route and the page names it can carry, plus a check that tells
 * a web address from a page name.
 */
package com.lanrorex.game;

public class RouteConstants {
    public static final String INTENT_PARAMS_ROUTE = "params_route";

    public static final String PAGE_GUIDE = "guide";

    public static final String PAGE_GUIDE2 = "guide2";

    public static final String PAGE_UPDATE = "update";

    public static final String PAGE_AGREEMENT = "agreement";

    public static final String PAGE_PRIVACY = "privacy";

    public static final String PAGE_FEEDBACK = "native_page_feedback";

    public static final String PAGE_WEB_PAGE = "webPage";

    public static final String PAGE_SYSTEM_MSG = "native_page_msg";

    public static boolean isWebPage(String pageName) {
        return pageName.indexOf("https://") != -1 || pageName.indexOf("http://") != -1;
    }

}
