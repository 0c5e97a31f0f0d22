/*
 * Extends the ad record with a latched completion flag for timed and install tasks. hasTaskResult
 * checks elapsed time since taskStartTime, and for installs also SwitchConfig.whitelist. Once
 * result is set it stays set, so later checks return false.
 */
package com.dordevo.adx.sdk.adboost.model;

import java.io.Serializable;

import sdk.core.AdConstants;
import sdk.core.AdReport;
import sdk.core.AppState;
import sdk.core.LogUtil;
import sdk.core.SwitchConfig;

public class TaskData extends SelfAdData implements Serializable {

    /**
     * Overwritten on every hasTaskResult call that passes the latch.
     */
    private long currentTime;
    public boolean result;


    /**
     * Any tasktype other than timer or install never sets result.
     */
    public boolean hasTaskResult() {
        // a result already reported once is not reported again
        if(result) {
            return false;
        }
        currentTime = System.currentTimeMillis();
        if(AdConstants.TASK_TIMER.equals(tasktype)) {
            // E.g. duration 30 passes once at least 30000 ms have elapsed.
            if(currentTime - taskStartTime >= duration * 1000) {
                result = true;
            }
        } else if(AdConstants.TASK_INSTALL.equals(tasktype)) {
            // The window is 6 hours, or 21,600,000 ms, and the package must be in
            // SwitchConfig.whitelist.
            if(currentTime - taskStartTime <= 6 * 60 * 60 * 1000) {
                if(SwitchConfig.whitelist.contains(pkgname)) {
                    try {
                        LogUtil.track(AdConstants.TAG, adtype, page, "install==>" + pkgname);
                        if(AppState.dataAgentEnabled) {
                            AdReport.report(adtype, res, AdReport.ACTION_INSTALL, page, pkgname);
                        }
                        // Reached only if tracking and reporting do not throw; otherwise result
                        // stays false and a later call tries again.
                        result = true;
                    } catch (Exception e) {
                        LogUtil.e(e);
                    }

                }
            }
        }

        return result;
    }
}
