// Stand-in for the dordevo core's TaskContentBean (sdk.core, the dordevo core library is not reachable here): what a task points at.
package sdk.core;

public class TaskContentBean {
    private final String tasktype;
    private final String targetId;
    public String targetPkgname;
    public String url;
    public String sdkNativeStyle;
    public boolean runByWebView;

    public TaskContentBean(String tasktype, String targetId) {
        this.tasktype = tasktype;
        this.targetId = targetId;
    }

    public String getTasktype() { return tasktype; }
    public String getTarget_id() { return targetId; }
    public String getTarget_pkgname() { return targetPkgname; }
    public String getSdkNativeStyle() { return sdkNativeStyle; }
    public boolean isRunByWebView() { return runByWebView; }
}
