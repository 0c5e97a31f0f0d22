/*
 * Holds one per-event limit parsed by CpeReportLimiter.loadEventConfig: the event name to match, a
 * minimum account age in days, a minimum score, and the LimitType that picks which of these
 * canReport tests.
 */
package com.cytenia.base;

public class LimitEventItem {

    private String eventName;

    private int dayLimit;
    private int scoreLimit;


    private LimitType limitType;

    public int getDayLimit() {
        return dayLimit;
    }

    public void setDayLimit(int dayLimit) {
        this.dayLimit = dayLimit;
    }

    public void setLimitType(LimitType limitType) {
        this.limitType = limitType;
    }

    public void setEventName(String eventName) {
        this.eventName = eventName;
    }

    public String getEventName() {
        return eventName;
    }

    public void setScoreLimit(int scoreLimit) {
        this.scoreLimit = scoreLimit;
    }

    public LimitType getLimitType() {
        return limitType;
    }

    public int getScoreLimit() {
        return scoreLimit;
    }

    @Override
    public String toString() {
        // Used in log output; fields are printed as they are, including a null limitType.
        return "LimitEventItem{" +
            "eventName='" + eventName + '\'' +
            ", scoreLimit=" + scoreLimit +
            ", dayLimit=" + dayLimit +
            ", limitType=" + limitType +
            '}';
    }
}
