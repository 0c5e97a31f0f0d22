/*
 * One static background thread checks queued tasks and marks finished ones complete. runCheckLoop
 * keeps calling checkTasks while the current thread is the one stored in checkThread, so clearing
 * that field in onDestroy ends it. addCheckTask replaces the queue with a single task, while
 * onStartCommand appends every stored task. For each task with a current branch the thread sleeps
 * its experience time in seconds, then checks it by type; completion saves and reports the task
 * and calls back with rewards. An empty queue makes the thread wait on checkThread's monitor until
 * notifyCheckThread or onDestroy wakes it.
 */
package com.dordevo.adx.sdk.task.service;

import android.app.Activity;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.IBinder;
import android.text.TextUtils;

import com.dordevo.adx.sdk.task.ui.TaskShowMsg;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import sdk.core.ActivityHolder;
import sdk.core.LogUtil;
import sdk.core.StatisticsReporter;
import sdk.core.TaskBranch;
import sdk.core.TaskCheckRunnable;
import sdk.core.TaskEnvironment;
import sdk.core.TaskFlags;
import sdk.core.TaskInfo;
import sdk.core.TaskManager;
import sdk.core.TaskStore;
import sdk.core.TaskUtil;

public class TaskCheckService extends Service{
	/**
	 * Both the loop thread's identity and the monitor for wait and notify; static, so one thread
	 * serves every service instance.
	 */
	public static volatile Thread checkThread;
	/** 等待检测的任务队列 */
	private static CopyOnWriteArrayList<TaskInfo> checkTaskList;
	/** 任务入口activity对象 */
	private static Activity taskActivity;
	
	public static void runCheckLoop(TaskCheckService service) {
		// Compared by identity, so the loop ends as soon as checkThread is nulled or replaced.
		while (checkThread == Thread.currentThread()) {
			service.checkTasks();
		}
	}
	
	@Override
	public void onCreate() {
		super.onCreate();
		try {
			// A thread left from an earlier instance is reused rather than duplicated.
			if (checkThread == null) {
				LogUtil.debug("TaskCheckService start service thread");
				checkThread = new Thread(new TaskCheckRunnable(this));
				checkThread.start();
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		
	}
	
	/**
	 * 添加检测任务
	 */
	public static void addCheckTask(Context context,TaskInfo taskInfo){
		// The install check service is stopped first. Tasks already complete or closed, or
		// verified by their app, are never queued; otherwise the queue is cleared so it holds only
		// this task.
		LogUtil.debug("TaskCheckService addCheckTask context");
		try {
			TaskEnvironment.prepare();
			TaskManager.getInstance().stopInstallCheckService(context);
			if (TaskManager.getInstance().isCompleteOrClosed(taskInfo)) {
				LogUtil.debug("TaskCheckService is complete or close task");
			} else {
				TaskBranch curTaskBranch = taskInfo.getCurTaskBranch();
				if (curTaskBranch != null && curTaskBranch.isVerificationByApp()) {
					LogUtil.debug("TaskCheckService isVerificationByApp,so not complete task!");
				} else {
					if (checkTaskList != null && checkTaskList.size() > 0) {
						LogUtil.debug("TaskCheckService clear check taskList");
						checkTaskList.clear();
					}
					if(checkTaskList == null){
						checkTaskList = new CopyOnWriteArrayList<TaskInfo>();
					}
					if(checkThread != null){
						checkTaskList.add(taskInfo);
						notifyCheckThread();
					}/** service已关闭,重新启动 */
					else{
						// The task is not added here; the restarted service's onStartCommand loads
						// tasks from TaskStore instead.
						TaskManager.getInstance().startCheckService(context);
					}
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	/**
	 * Same flow as the Context overload, but also keeps the activity for the reward callback until
	 * onDestroy.
	 */
	public static void addCheckTask(Activity activity, TaskInfo taskInfo) {
		try {
			LogUtil.debug("TaskCheckService addCheckTask activity");
			TaskEnvironment.prepare();
			TaskManager.getInstance().stopInstallCheckService(activity);
			if (TaskManager.getInstance().isCompleteOrClosed(taskInfo)) {
				LogUtil.debug("TaskCheckService is complete or close task");
			} else {
				TaskBranch curTaskBranch = taskInfo.getCurTaskBranch();
				if (curTaskBranch != null && curTaskBranch.isVerificationByApp()) {
					LogUtil.debug("TaskCheckService isVerificationByApp,so not complete task!");
				} else {
					if (checkTaskList != null && checkTaskList.size() > 0) {
						LogUtil.debug("TaskCheckService clear check taskList");
						checkTaskList.clear();
					}
					taskActivity = activity;
					if (checkTaskList == null) {
						checkTaskList = new CopyOnWriteArrayList<TaskInfo>();
					}
					if (checkThread != null) {
						checkTaskList.add(taskInfo);
						notifyCheckThread();
					}/** service已关闭,重新启动 */
					else {
						TaskManager.getInstance().startCheckService(activity);
					}
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	/**
	 * The for loop walks a snapshot of the CopyOnWriteArrayList, so removals during the pass do
	 * not disturb it. Tasks run one after another: experience times of 30 and 10 seconds make a
	 * pass last at least 40 seconds.
	 */
	private void checkTasks(){
		try {
			if(checkTaskList!=null && checkTaskList.size()>0){
				LogUtil.debug("TaskCheckService checkTasks size:"+checkTaskList.size());
				for(TaskInfo taskInfo:checkTaskList){
					if(taskInfo==null){
						continue;
					}
					TaskBranch curTaskBranch = taskInfo.getCurTaskBranch();
					if (curTaskBranch != null) {
						long experience = curTaskBranch.getExprienceTime();
						LogUtil.debug("TaskCheckService checkTask taskId:" + taskInfo.getId());
						sleepCheckThread(experience);
						checkTaskByType(taskInfo, experience);
					}
				}
			}/** 检测线程进入等待状态 */
			else{
				waitCheckThread();
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	
	@Override
	public IBinder onBind(Intent intent) {
		return null;
	}

	@Override
	public int onStartCommand(Intent intent, int flags, int startId) {
		try {
			if(checkTaskList==null){
				checkTaskList = new CopyOnWriteArrayList<TaskInfo>();
			}
			List<TaskInfo> totalTaskList = TaskStore.getInstance().loadTasks(getApplicationContext());
			if(totalTaskList!=null && totalTaskList.size()>0){
				checkTaskList.addAll(totalTaskList);
				if(checkThread!=null){
					notifyCheckThread();
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return super.onStartCommand(intent, flags, startId);
	}
	
	/**
	 * 根据任务执行类型分别检测
	 * @param taskInfo
	 * @param experience
	 */
	private void checkTaskByType(TaskInfo taskInfo, long experience){
		
		// A missing content bean or an empty or unknown type drops the task without completing it.
		// A "share" task completes at once, though its experience time has already been slept.
		try {
			LogUtil.debug("TaskCheckService start to check task....");
			if (taskInfo.getTaskContentBean() == null) {
				removeCheckTask(taskInfo, false);
			} else {
				String type = taskInfo.getTaskContentBean().getTasktype();
				if (TextUtils.isEmpty(type)) {
					removeCheckTask(taskInfo, false);
				} else if ("share".equals(type)) {
					checkShareTask(taskInfo);
				} else if ("web".equals(type)) {
					checkWebTask(taskInfo, experience);
				} else if ("app".equals(type)) {
					checkAppTask(taskInfo, experience);
				} else if ("follow".equals(type)) {
					checkFollowTask(taskInfo, experience);
				} else if ("shop".equals(type)) {
					checkShopTask(taskInfo, experience);
				} else if ("read".equals(type)) {
					checkReadTask(taskInfo, experience);
				} else {
					removeCheckTask(taskInfo, false);
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	
	private void checkShareTask(TaskInfo taskInfo){
		completeTask(taskInfo);
	}
	
	/**
	 * Follow, read and shop tasks share one rule: on API 24 and up only checkTaskCompletion
	 * decides; on older versions the task's browser, then its target_pkgname app, must be
	 * installed and is checked as the foreground app, otherwise the task is dropped.
	 */
	private void checkFollowTask(TaskInfo taskInfo, long experience){
		try {
			if (Build.VERSION.SDK_INT > Build.VERSION_CODES.M) {
				checkTaskCompletion(taskInfo, experience);
			} else {
				String realBrowser = taskInfo.getRealBrowser();
				if (TaskUtil.isAppInstalled(getApplication(), realBrowser)) {
					checkTaskPage(taskInfo, realBrowser, experience);
				} else {
					String packageName = taskInfo.getTaskContentBean().getTarget_pkgname();
					if (TaskUtil.isAppInstalled(getApplication(), packageName)) {
						checkTaskPage(taskInfo, packageName, experience);
					} else {
						removeCheckTask(taskInfo, false);
					}
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	
	private void checkReadTask(TaskInfo taskInfo, long experience) {
		try {
			if (Build.VERSION.SDK_INT > Build.VERSION_CODES.M) {
				checkTaskCompletion(taskInfo, experience);
			} else {
				String realBrowser = taskInfo.getRealBrowser();
				// Unlike the follow and shop checks, an empty browser name skips the install check
				// here.
				if (!TextUtils.isEmpty(realBrowser) && TaskUtil.isAppInstalled(getApplication(), realBrowser)) {
					checkTaskPage(taskInfo, realBrowser, experience);
				} else {
					String packageName = taskInfo.getTaskContentBean().getTarget_pkgname();
					if (TaskUtil.isAppInstalled(getApplication(), packageName)) {
						checkTaskPage(taskInfo, packageName, experience);
					} else {
						removeCheckTask(taskInfo, false);
					}
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}

	}
	
	private void checkShopTask(TaskInfo taskInfo, long experience){
		try {
			if (Build.VERSION.SDK_INT > Build.VERSION_CODES.M) {
				checkTaskCompletion(taskInfo, experience);
			} else {
				String realBrowser = taskInfo.getRealBrowser();
				if (TaskUtil.isAppInstalled(getApplication(), realBrowser)) {
					checkTaskPage(taskInfo, realBrowser, experience);
				} else {
					String packageName = taskInfo.getTaskContentBean().getTarget_pkgname();
					if (TaskUtil.isAppInstalled(getApplication(), packageName)) {
						checkTaskPage(taskInfo, packageName, experience);
					} else {
						removeCheckTask(taskInfo, false);
					}
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	
	private void checkAppTask(TaskInfo taskInfo, long experience){
		try {
			if (Build.VERSION.SDK_INT > Build.VERSION_CODES.M) {
				checkTaskCompletion(taskInfo, experience);
			} else {
				// App tasks check target_id, not target_pkgname.
				String packageName = taskInfo.getTaskContentBean().getTarget_id();
				if (TaskUtil.isAppInstalled(getApplication(), packageName)) {
					checkTaskPage(taskInfo, packageName, experience);
				} else {
					removeCheckTask(taskInfo, false);
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	
	private void checkWebTask(TaskInfo taskInfo, long experience){
		try {
			if (Build.VERSION.SDK_INT > Build.VERSION_CODES.M) {
				checkTaskCompletion(taskInfo, experience);
			}else{
				String realBrowser = taskInfo.getRealBrowser();
				if(TaskUtil.isAppInstalled(getApplication(), realBrowser)){
					checkTaskPage(taskInfo, realBrowser, experience);
				} else {
					// Without the browser installed, this app's own package is checked instead, so
					// web tasks are never dropped for a missing browser.
					checkTaskPage(taskInfo, getPackageName(), experience);
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	
	/**
	 * On M and below the task completes only if packageName is the top app or its experience time
	 * is 0; with experience 15 and another app in front it is dropped without reward.
	 */
	private void checkTaskPage(TaskInfo taskInfo, String packageName, long experience){
		try {
			if (Build.VERSION.SDK_INT > Build.VERSION_CODES.M) {
				checkTaskCompletion(taskInfo, experience);
			} else {
				/** 检测当前页面是否是任务页面 */
				if (TaskUtil.isTopApp(getApplication(), packageName)) {
					checkTaskCompletion(taskInfo, experience);
				} else {// 当前页面不是任务页面
					if (experience == 0) {/** 无体验时间，直接完成任务 */
						completeTask(taskInfo);
					} else {
						LogUtil.debug("TaskCheckService current page not task page! " + packageName);
						removeCheckTask(taskInfo, false);
					}
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	
	/**
	 * A positive experience time requires the task's app to still be running; zero or negative
	 * completes directly.
	 */
	private void checkTaskCompletion(TaskInfo taskInfo, long experience){
		if (experience > 0) {
			boolean canComplete = TaskUtil.isTaskAppRunning(taskInfo);
			if (canComplete) {
				completeTask(taskInfo);
			} else {
				removeCheckTask(taskInfo, false);
			}
		} else {
			completeTask(taskInfo);
		}
	}

	/**
	 * notify needs the monitor held, hence the synchronized block; a terminated thread is skipped,
	 * and a null checkThread throws and is caught.
	 */
	private static void notifyCheckThread() {
		try {
			Thread.State state = checkThread.getState();
			if(!Thread.State.TERMINATED.equals(state)){
				synchronized (checkThread) {
					LogUtil.debug("TaskCheckService notify service thread");
					checkThread.notify();
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		
	}
	
	/**
	 * The empty check repeats under the lock notifyCheckThread also takes, so a task added and
	 * notified just before this point is seen here rather than the wakeup being lost. An interrupt
	 * ends the wait and is swallowed.
	 */
	private void waitCheckThread(){
		try {
			if(checkThread!=null){
				synchronized (checkThread) {
					if (checkTaskList == null || checkTaskList.isEmpty()) {
						LogUtil.debug("TaskCheckService service thread is waiting");
						checkThread.wait();
					}
				}
			}
		} catch (InterruptedException e) {
			e.printStackTrace();
		}
	}
	/**
	 * The argument is in seconds: 30 becomes a 30000 ms sleep. On interrupt every queued task is
	 * dropped and checkTasks runs again, which finds the queue empty and waits.
	 */
	private void sleepCheckThread(long second){
		/** 如果体验时间为负，则休眠0秒 */
		if(second<0){
			second = 0;
		}
		try {
			if(checkThread!=null){
				LogUtil.debug("TaskCheckService service thread is sleeping "+second+" second");
				Thread.sleep(second*1000);
			}
		} catch (InterruptedException e) {
			try {
				LogUtil.debug("TaskCheckService interrupted check thread");
				if(checkTaskList!=null && checkTaskList.size()>0){
					for(TaskInfo taskInfo:checkTaskList){
						LogUtil.debug("TaskCheckService remove check task array");
						checkTaskList.remove(taskInfo);
					}
					/** 重新检测剩下的任务 */
					checkTasks();
				}
			} catch (Exception e2) {
				e2.printStackTrace();
			}
			
		}
	}
	
	/**
	 * 从检测队列中移除任务,检测线程进入等待状态
	 */
	private void removeCheckTask(TaskInfo taskInfo,boolean isNotSleep){
		// Removes the first entry whose non-empty id equals the task's id. isNotSleep true, as
		// completeTask passes, keeps the thread from waiting here so the current pass can
		// continue.
		for(TaskInfo info:checkTaskList){
			if(info==null){
				continue;
			}
			String id = taskInfo.getId();
			String checkId = info.getId();
			if(!TextUtils.isEmpty(checkId) && checkId.equals(id)){
				LogUtil.debug("TaskCheckService task:"+taskInfo.getName()+" remove the task from check task array");
				checkTaskList.remove(info);
				break;
			}
			if(!isNotSleep && (checkTaskList==null || checkTaskList.size()<=0)){
				waitCheckThread();
			}
		}
	}
	/**
	 * 完成一个任务
	 */
	private void completeTask(TaskInfo taskInfo){
		// Already completed or closed tasks are left as they are, so completing the same task
		// object twice reports and rewards it once.
		try {
			TaskInfo.TaskState taskState = taskInfo.getTaskState();
			if(TaskInfo.TaskState.COMPLETED.equals(taskState) || TaskInfo.TaskState.CLOSE.equals(taskState)){
				
			} else {
				taskInfo.setTaskState(TaskInfo.TaskState.COMPLETED);
				TaskFlags.updateTask(taskInfo);
				TaskFlags.saveCompletedTask(taskInfo);
				
				StatisticsReporter.reportCompleted(taskInfo);
				// With no activity from addCheckTask, the reward callback goes to whatever
				// activity ActivityHolder currently holds.
				if(taskActivity==null){
					taskActivity = ActivityHolder.currentActivity;
				}
				TaskShowMsg.callbackRewards(taskActivity, taskInfo);
				
				if (checkTaskList!=null && checkTaskList.size()>0) {
					removeCheckTask(taskInfo,true);
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	
	@Override
	public void onDestroy() {
		super.onDestroy();
		LogUtil.debug("destroy checkService!");
		// checkThread is cleared before the notify, so the woken thread fails runCheckLoop's
		// identity check and exits.
		if (checkThread != null) {
			Thread thread = checkThread;
			checkThread=null;
			/** wake the waiting check thread so that it ends */
			synchronized (thread) {
				thread.notify();
			}
		}
		if(taskActivity!=null){
			taskActivity=null;
		}
		// The static queue is emptied and nulled; a later addCheckTask recreates it.
		if(checkTaskList!=null){
			checkTaskList.clear();
			checkTaskList = null;
		}
		if(taskActivity!=null){
			taskActivity = null;
		}
		
	}

}
