/*
 * Decides when users are paid for completed tasks, notifies the listeners registered on TaskAgent,
 * and shows the matching UI. callbackRewards checks a task's reward count and its app
 * verification, then closes it and adds it to a static queue. rewardsTask later sums the queued
 * rewards per reward name, calls one listener per name, reports each task and clears the queue.
 * showRewardsMsg posts one dialog per pending message task to the main handler. Tasks verified by
 * app go through TaskRewardHelper, which is marked on every check and allows the reward only when
 * the task was not recorded before.
 */
package com.dordevo.adx.sdk.task.ui;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.text.TextUtils;
import android.view.Gravity;
import android.widget.Toast;

import com.dordevo.adx.sdk.R;
import com.dordevo.adx.sdk.task.TaskAgent;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import sdk.core.AppContext;
import sdk.core.LogUtil;
import sdk.core.MainHandler;
import sdk.core.RewardsListener;
import sdk.core.StatisticsReporter;
import sdk.core.TaskActiveListener;
import sdk.core.TaskBranch;
import sdk.core.TaskContentBean;
import sdk.core.TaskDialogListener;
import sdk.core.TaskFlags;
import sdk.core.TaskInfo;
import sdk.core.TaskManager;
import sdk.core.TaskRewardHelper;
import sdk.core.TaskSettings;
import sdk.core.TaskStore;

public class TaskShowMsg {

    static String TAG=TaskShowMsg.class.getSimpleName();
    /**
     * 缓存积分任务
     * @param context
     * @param task
     */
    public static void callbackRewards(Context context, TaskInfo task) {
        // Any exception is only printed, so a failure part way can leave the task unqueued or
        // unclosed.
        try {
            LogUtil.print(TAG+" start cache rewards task");
            TaskBranch taskBranch= task.getCurTaskBranch();
            //刷新奖励次数
            int count=getRewardsCount(task,taskBranch);
            // A null branch yields 0 here, so it is closed like a zero-reward task and never
            // queued.
            if(count<=0){
                LogUtil.print(TAG+"  rewards is <=0 , don't rewards");
                closeCompleteTask(task);
            }else{
                // When verification fails the task is neither queued nor closed, so it keeps its
                // current state.
                if(!updateVerificationTask(context,task,taskBranch)) {
                    LogUtil.print(TAG+" not update Verification task, don't rewards");
                }else{
                    // The queue is created lazily on first use and shared with rewardsTask, which
                    // drains it.
                    if(rewardsList==null){
                        rewardsList=new ArrayList<>();
                    }
                    rewardsList.add(task);
                    // The task is saved as CLOSE at once, but the listener is paid only later,
                    // when rewardsTask runs.
                    closeCompleteTask(task);
                }
            }
        }catch (Exception e){
            e.printStackTrace();
        }
    }

    /**
     * Holds tasks accepted by callbackRewards until rewardsTask pays, reports and clears them; it
     * stays null until the first add.
     */
    private static List<TaskInfo> rewardsList;
    public static void rewardsTask(Activity mActivity) {
        // With no queued task or no listener nothing happens and the queue is kept, so a later
        // call with a listener set can still pay it.
        if(rewardsList!=null && rewardsList.size()>0 && (TaskAgent.rewardsListener!=null || TaskAgent.taskActiveListener!=null)){
            Map<String,Integer> rewardsCountMap= getRewardsCountMap(rewardsList);
            if(rewardsCountMap!=null && rewardsCountMap.size()>0){
                //回调积分
                callBackRewardsTaskList(mActivity,rewardsCountMap);
            }
            //上报积分
            staticalRewards(rewardsList);
        }
    }

    //上报积分
    private static void staticalRewards(List<TaskInfo> rewardsList) {
        try {
            // Each queued task is reported once and the list is then cleared. An exception
            // mid-loop skips the clear and leaves all tasks queued.
            for (TaskInfo task:rewardsList){
                LogUtil.print(TAG +" staticalRewards taskId:"+task.getId());
                StatisticsReporter.report(task);
            }
            rewardsList.clear();
        }catch (NullPointerException e){
            e.printStackTrace();
        }
    }


    //回调积分
    private static void callBackRewardsTaskList(Activity mActivity, Map<String, Integer> rewardsCountMap) {
        try {
            // Makes one callback per reward name with its summed amount: {coins=30, gems=5} gives
            // two onReward calls. rewardsListener wins over activeListener, and activeListener
            // receives only the amount, without the name.
            for (String name:rewardsCountMap.keySet()){
                int rewards=rewardsCountMap.get(name);
                RewardsListener rewardsListener= TaskAgent.rewardsListener;
                TaskActiveListener activeListener= TaskAgent.taskActiveListener;
                // The listeners are re-read for each name; if both are null, the remaining names
                // are dropped without a callback.
                if (rewardsListener == null && activeListener == null) {
                    LogUtil.print(TAG +" rewardsListener is null, don't rewards");
                    return;
                }
                if(rewardsListener!=null){
                    LogUtil.print(TAG +" rewardsListener rewards user " + rewards +" "+ name);
                    rewardsListener.onReward(mActivity,name,rewards);
                }else{
                    LogUtil.print(TAG +" activeListener rewards user " + rewards +" "+ name);
                    activeListener.onReward(mActivity,rewards);
                }
            }

        }catch (NullPointerException e){
            e.printStackTrace();
        }
    }


    /**
     * 获得要回调的每个name 对应的积分
     * @param rewardsList
     * @return
     */
    private static Map<String, Integer> getRewardsCountMap(List<TaskInfo> rewardsList) {
        // Amounts are computed again through getRewardsCount, so holiday doubling applies here.
        // Queued tasks of (coins,10), (gems,5) and (coins,20) give {coins=30, gems=5}.
        Map<String,Integer>rewardsCountMap=new HashMap<>();
        try {
            for (TaskInfo task:rewardsList) {
                TaskBranch taskBranch = task.getCurTaskBranch();
                //刷新奖励次数
                int rewards = getRewardsCount(task, taskBranch);
                // A null branch throws here; the exception is caught, and the map is returned with
                // only the tasks summed before it.
                String rewardsName = taskBranch.getRewards_name();
                // Both branches have the same effect: a known name gets the new amount added, and
                // a new name is inserted.
                if(rewardsCountMap.size()>0) {//长度大于0
                    if (rewardsCountMap.containsKey(rewardsName)) {
                        // 有
                        int count= rewardsCountMap.get(rewardsName);
                        rewardsCountMap.put(rewardsName,count+rewards);
                    } else {
                        //没有
                        rewardsCountMap.put(rewardsName,rewards);
                    }
                }else{
                    rewardsCountMap.put(rewardsName,rewards);
                }

            }
        }catch (NullPointerException e){
            e.printStackTrace();
        }
        return rewardsCountMap;
    }

    /**
     * 积分任务
     *
     * @param context
     * @param task
     * @param taskBranch
     * @param reward
     */
    private static void startRewardsTask(final Context context, final TaskInfo task, final TaskBranch taskBranch, final int reward) {

        try {
            // All the work runs later on the main handler, so this method returns before
            // verification or any callback happens.
            MainHandler.handler.post(new Runnable() {


                @Override
                public void run() {
                    try {
                        if (!updateVerificationTask(context, task, taskBranch)) {
                            LogUtil.print(TAG+" not update Verification task, don't rewards");
                            return;
                        }

                        RewardsListener rewardsListener = TaskAgent.rewardsListener;
                        TaskActiveListener activeListener= TaskAgent.taskActiveListener;

                        // Listener 不正确
                        if (rewardsListener == null && activeListener == null) {
                            LogUtil.print(TAG +" rewardsListener is null, don't rewards");
                            return;
                        }

                        String rewardsName = taskBranch.getRewards_name();
                        LogUtil.print(TAG +" rewards user : " + reward + " " + rewardsName+" ，taskId:"+task.getId());


                        // rewardsListener takes priority and gets the reward name; activeListener
                        // only gets the amount.
                        if (rewardsListener != null) {
                            rewardsListener.onReward(context,rewardsName,reward);
                        } else if (activeListener != null) {
                            activeListener.onReward(context,reward);
                        }
                        // The task is closed and reported only after a listener was called; each
                        // early return leaves it unchanged.
                        closeCompleteTask(task);//关闭已完成任务
                        StatisticsReporter.report(task);

                    }catch (NullPointerException e){
                        e.printStackTrace();
                    }
                }
            });
        }catch (NullPointerException e){
            e.printStackTrace();
        }
    }

    /**
     * 获取分支的奖励积分数, 节日促销且在活动时间内 *2
     */
    private static int getRewardsCount(TaskInfo task, TaskBranch taskBranch) {
        // A branch with 15 rewards during a holiday sale and inside its market time gives 30; a
        // null branch gives 0.
        int rewards=0;
        if(taskBranch!=null) {
            rewards = taskBranch.getRewards_count();
            if (task != null && task.isHolidaySale()&& taskBranch.isMarketTime(task)) {
                rewards *= 2;
            }
        }
        return rewards;
    }

    /**
     * 更新验证是否为app任务
     * @param context
     * @param task
     * @param taskBranch
     */
    static boolean updateVerificationTask(Context context,TaskInfo task,TaskBranch taskBranch) {
        // Returns true (reward allowed) when there is nothing to verify: a missing context, task
        // or branch, or a branch not verified by app.
        if (context == null || task == null || taskBranch == null || !taskBranch.isVerificationByApp()) {
            return true;
        }

        // 验证以app形式安装的任务有无激活
        TaskContentBean taskContentBean = task.getTaskContentBean();
        if (taskContentBean != null) {
            // The package name comes from the global AppContext, not from the context passed in.
            String pkgName = AppContext.context.getPackageName();
            String targetId = taskContentBean.getTarget_id();
            // A null content bean, an empty target id, or a target id equal to this app's package
            // all fall through to false and block the reward.
            if (!TextUtils.isEmpty(targetId) && !targetId.equals(pkgName)) {
                // 目标id与本应用包名不一致, 表示这是一个可验证的任务
                return startRewardsByApp(context, task);
            }
        }
        return false;
    }
    /**
     * 关闭已完成的任务并保存
     * @param task
     */
    static void closeCompleteTask(TaskInfo task) {
        if(task!=null){
            // The close time and the state are set before the save, so the stored task already
            // includes both.
            task.setTaskCloseTime(System.currentTimeMillis());
            task.setTaskState(TaskInfo.TaskState.CLOSE);
            TaskFlags.saveTask(task);
        }
    }


    /**
     * 验证应用任务是否已领取奖励
     *
     * @param task
     */
    private static boolean startRewardsByApp(final Context context, final TaskInfo task) {
        try {

            // The check must come before the mark so the result shows whether the task was
            // recorded before this call.
            boolean rewarded = TaskRewardHelper.getInstance().isRewardedByApp(context, task.getId());
            // 记录任务已领取奖励
            TaskRewardHelper.getInstance().markRewardByApp(context, task.getId(), true);
            return !rewarded;

        }catch (NullPointerException e){
            e.printStackTrace();
        }
        // A NullPointerException during the check blocks the reward.
        return false;
    }

    public static void showRewardsMsg(final Activity activity) {
        try {

            // Returns quietly when tasks are disabled or no listener is registered, and leaves
            // pending messages untouched.
            if (!TaskSettings.enabled){
                return;
            }
            if (TaskAgent.rewardsListener == null&&TaskAgent.taskActiveListener==null) {
                LogUtil.print(TAG +" showRewardsMsg rewardsListener is null");
                return;
            }
            // A WebActivity in single-task mode shows no messages, and the pending tasks are not
            // marked as shown.
            if (activity != null && activity instanceof WebActivity) {
                WebActivity webActivity = (WebActivity) activity;
                if (webActivity.isSingleTask) {
                    return;
                }
            }

            //弹出只弹出一个, 现阶段弹出所有激励的

            List<TaskInfo> tasks = TaskFlags.getPendingMsgTasks();
            if (tasks != null && tasks.size() > 0) {
                for (TaskInfo task : tasks) {
                    if (task != null) {
                        final String id = task.getId();
                        TaskBranch taskBranch = task.getCurTaskBranch();
                        // Same doubling rule as getRewardsCount: 10 coins in a live holiday sale
                        // gives the text " 20 coins", which the dialog adds after its prefix.
                        int rewards = taskBranch.getRewards_count();
                        if (rewards > 0) {
                            if (task.isHolidaySale()&& taskBranch.isMarketTime(task)) {
                                rewards *= 2;
                            }
                            final String msg=" " + rewards+ " "+ taskBranch.getRewards_name();

                            // 记录信息已经显示
                            TaskFlags.markMsgShown(id);
                            MainHandler.handler.post(new Runnable() {
                                @Override
                                public void run() {
                                    try {
                                        final TaskRewardsMsgDialog taskDialog = new TaskRewardsMsgDialog(activity, R.style.dordevo_task_dialog, msg, new TaskDialogListener() {
                                            @Override
                                            public void onClick(Dialog d, TaskInfo taskInfo, boolean confirm) {
                                                // Confirm and close are handled alike: the click is
                                                // logged and the dialog is dismissed.
                                                LogUtil.print(TAG + " remind rewards msg dialog:" + msg+" taskId:"+id);
                                                d.dismiss();
                                            }
                                        });
                                        taskDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
                                            @Override
                                            public void onDismiss(DialogInterface dialog) {
                                                if (activity != null && !activity.isFinishing()) {
                                                    LogUtil.print(TAG + " dialog onDismiss");
                                                }
                                            }
                                        });
                                        // Checked again when the post runs, because the activity
                                        // may finish between the post and the run.
                                        if (activity != null && !activity.isFinishing()) {
                                            taskDialog.show();
                                        }
                                    }catch (Exception e){
                                        e.printStackTrace();
                                    }
                                }
                            });
                        } else {
                            // A task with zero rewards is skipped without being marked, so it
                            // stays pending.
                            continue;
                        }
                    }
                }
            }

        }catch (Exception e){
            e.printStackTrace();
        }
    }

    public static void rewardsCompleteTaskTaskByApp(Context context) {
        if (context==null){
            LogUtil.print(TAG+" rewardsCompleteTaskTaskByApp context is null");
            return;
        }
        // Tasks already recorded as rewarded by app are skipped; every other non-null task goes to
        // TaskManager.rewardTask.
        List<TaskInfo> tasks = TaskRewardHelper.getInstance().getPendingRewardTasks(context);

        if (tasks != null) {
            for (TaskInfo task : tasks) {
                if (task == null || TaskRewardHelper.getInstance().isRewardedByApp(context, task.getId())) {
                    continue;
                }
                TaskManager.getInstance().rewardTask(context, task);
            }
        }
    }

    public static void finishWebActivity(Activity activity) {
        try {
            if (activity instanceof WebActivity) {
                WebActivity webActivity = (WebActivity) activity;
                // The activity finishes only when no active tasks remain for its ad type.
                int count = TaskStore.getInstance().countActiveTasks(webActivity.adType);
                if (count <= 0) {
                    webActivity.finish();
                }
            }
        }catch (Exception e){
            e.printStackTrace();
        }
    }

    public void showMsg(final Context context, final String msg){
        try {
            // Posted to the main handler; the toast shows in the screen center only if the thread
            // that runs it is named "main".
            MainHandler.handler.post(new Runnable() {
                @Override
                public void run() {
                    if (Thread.currentThread().getName().equals("main")) {
                        Toast toast = Toast.makeText(context, msg, Toast.LENGTH_LONG );
                        toast.setGravity( Gravity.CENTER,0, 0 );
                        toast.show();
                        LogUtil.print(TAG+" show rewards msg dialog");
                    }
                }
            });
        }catch (Exception e){
            e.printStackTrace();
        }
    }
}
