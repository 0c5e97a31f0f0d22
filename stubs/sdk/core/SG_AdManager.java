// Stand-in for the dordevo core's SG_AdManager (sdk.core, the dordevo core library is not reachable here).
package sdk.core;

public class SG_AdManager {
    /** 1: a video can show; 2: no video but a task; 0: neither. */
    public static int hasVideoOrTask(String page) {
        if (AdAgent.hasVideo(page)) {
            return 1;
        }
        return SelfAdManager.hasTask(page) ? 2 : 0;
    }
}
