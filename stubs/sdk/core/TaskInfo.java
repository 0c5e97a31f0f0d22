// Stand-in for the dordevo core's TaskInfo (sdk.core, the dordevo core library is not reachable here).
package sdk.core;

public class TaskInfo {
    public enum TaskState {RUNNING, COMPLETED, CLOSE}

    private final String id;
    private final String name;
    /** Task type name ("app", "web", "follow"...). */
    final String type;
    /** Where the task shows ("popwindow", "sdk_banner", "sdk_native", "sdk_inter"...). */
    final String location;
    private final TaskBranch curTaskBranch;
    private final TaskContentBean taskContentBean;
    private String enterType;
    private String realBrowser;
    private boolean holidaySale;
    private boolean singleShow;
    private long taskCloseTime;
    private volatile TaskState taskState = TaskState.RUNNING;

    public TaskInfo(String id, String name, String type, String location, TaskBranch branch, TaskContentBean content) {
        this.id = id;
        this.name = name;
        this.type = type;
        this.location = location;
        this.curTaskBranch = branch;
        this.taskContentBean = content;
    }

    public String getId() { return id; }
    public String getName() { return name; }
    public String getEnterType() { return enterType; }
    public void setEnterType(String enterType) { this.enterType = enterType; }
    public String getRealBrowser() { return realBrowser; }
    public TaskBranch getCurTaskBranch() { return curTaskBranch; }
    public TaskContentBean getTaskContentBean() { return taskContentBean; }
    public TaskState getTaskState() { return taskState; }
    public void setTaskState(TaskState state) { this.taskState = state; }
    public boolean isHolidaySale() { return holidaySale; }
    public void setSingleShow(boolean singleShow) { this.singleShow = singleShow; }
    public void setTaskCloseTime(long time) { this.taskCloseTime = time; }
}
