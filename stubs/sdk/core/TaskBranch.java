// Stand-in for the dordevo core's TaskBranch (sdk.core, the dordevo core library is not reachable here): a task's reward and rules.
package sdk.core;

public class TaskBranch {
    private final int rewardsCount;
    private final String rewardsName;
    /** Seconds the user must spend in the task. */
    private final long experienceTime;
    public String detailCopy;
    public boolean showRule;
    public boolean verificationByApp;
    public long marketStart;
    public long marketEnd;

    public TaskBranch(int rewardsCount, String rewardsName, long experienceTime) {
        this.rewardsCount = rewardsCount;
        this.rewardsName = rewardsName;
        this.experienceTime = experienceTime;
    }

    public int getRewards_count() { return rewardsCount; }
    public String getRewards_name() { return rewardsName; }
    public long getExprienceTime() { return experienceTime; }
    public String getDetail_copy() { return detailCopy; }
    public boolean isShowRule() { return showRule; }
    public boolean isVerificationByApp() { return verificationByApp; }

    public boolean isMarketTime(TaskInfo task) {
        long now = System.currentTimeMillis();
        return now >= marketStart && now <= marketEnd;
    }
}
