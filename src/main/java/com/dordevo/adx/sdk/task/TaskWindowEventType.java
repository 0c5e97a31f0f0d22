/*
 * String tags for window events, covering pre-show, no task, video click, offer click and close.
 * These are the tags TaskAgent.statisticalWindowEvent forwards to StatisticsReporter.
 */
package com.dordevo.adx.sdk.task;

public class TaskWindowEventType {

    public static final String PRE_SHOW_WINDOW = "Pre_ShowWindow";

    public static final String PRE_SHOW_WINDOW_NO_TASK = "Pre_ShowWindow_NoTask";

    public static final String PRE_CLICK_VIDEO = "Pre_ClickVideo";

    public static final String PRE_CLICK_OFFER = "Pre_ClickOffer";

    public static final String PRE_CLICK_CLOSE = "Pre_ClickClose";

    public static final String UN_KONW = "unKnow";

}
