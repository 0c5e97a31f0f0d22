// Stand-in for the dordevo core's ActiveTaskRewarder (sdk.core, the dordevo core library is not reachable here): pays the kept reward of activated tasks.
package sdk.core;

public class ActiveTaskRewarder {
    private static final String KEY = "active_task_reward";
    private static int pending;

    public static void init() {
        pending = LocalStore.instance.getInt(KEY);
    }

    public static void exeReward(TaskActiveListener listener) {
        if (listener != null && pending > 0) {
            int reward = pending;
            pending = 0;
            LocalStore.instance.putInt(KEY, 0);
            listener.onReward(AppContext.context, reward);
        }
    }
}
