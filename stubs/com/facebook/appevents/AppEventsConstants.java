// Stand-in for the Facebook SDK's AppEventsConstants (Facebook's SDK and service are not reachable here).
package com.facebook.appevents;

public class AppEventsConstants {
    public static final String EVENT_PARAM_CURRENCY = "fb_currency";
    public static final String EVENT_PARAM_CONTENT_TYPE = "fb_content_type";
    public static final String EVENT_PARAM_CONTENT_ID = "fb_content_id";
}
