/*
 * Started with a package name in the "packageNameKey" extra, the service finds the RUNNING task
 * whose target id matches. When that task's experience time is 0 it is completed at once;
 * otherwise a background thread runs InstallCheckTask and a SystemDialogReceiver listens for
 * ACTION_CLOSE_SYSTEM_DIALOGS. Both are built with the service itself, and the public static
 * accessors give such holders its counter, limit, five-second pause and stop helpers. onDestroy
 * raises checkCount past the limit and unregisters the receiver. Paths with nothing to check hand
 * off to TaskManager.stopInstallCheckService.
 */
package com.dordevo.adx.sdk.task.service;

import android.app.Service;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.IBinder;
import android.text.TextUtils;

import java.util.List;

import sdk.core.InstallCheckTask;
import sdk.core.LogUtil;
import sdk.core.StatisticsReporter;
import sdk.core.SystemDialogReceiver;
import sdk.core.TaskContentBean;
import sdk.core.TaskFlags;
import sdk.core.TaskInfo;
import sdk.core.TaskManager;
import sdk.core.TaskUtil;

public class TaskCheckAppInstallService extends Service {
	private String logTag = "TaskCheckAppInstallService";
	private Thread checkThread;
	/**
	 * Volatile because the main thread resets and raises it while the check thread reads it; reset
	 * to 0 on each start that names a package.
	 */
	private volatile int checkCount = 0;
	/**
	 * Reported by getMaxCheckCount; onDestroy sets checkCount to 14, two above it.
	 */
	private int maxCheckCount = 12;
	private BroadcastReceiver installReceiver;
	
	public static int getCheckCount(TaskCheckAppInstallService service) {
		return service.checkCount;
	}
	
	public static int setCheckCount(TaskCheckAppInstallService service, int checkCount) {
		service.checkCount = checkCount;
		return checkCount;
	}
	
	public static void finishCheck(TaskCheckAppInstallService service, Context context) {
		service.finishWithoutTask(context);
	}
	
	public static int getMaxCheckCount(TaskCheckAppInstallService service) {
		return service.maxCheckCount;
	}
	
	public static void releaseStoredTask(TaskCheckAppInstallService service, Context context) {
		service.clearStoredTask(context);
	}
	
	public static String getLogTag(TaskCheckAppInstallService service) {
		return service.logTag;
	}
	
	public static void pauseCheck(TaskCheckAppInstallService service) {
		service.pauseBetweenChecks();
	}
	
	/** 返回当前检测次数后加一 */
	public static int getAndIncrementCheckCount(TaskCheckAppInstallService service) {
		return service.checkCount++;
	}
	
	@Override
	public void onCreate() {
		
	}

	@Override
	public int onStartCommand(Intent intent, int flags, int startId) {
		try {
			if (intent != null) {
				String pkgName = intent.getStringExtra("packageNameKey");
				LogUtil.debug(logTag+" onStartCommand pkgName:" + pkgName);
				checkPackageTask(getApplicationContext(), pkgName);
			} else {
				finishWithoutTask(getApplicationContext());
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return super.onStartCommand(intent, flags, startId);
		
	}

	@Override
	public IBinder onBind(Intent intent) {
		return null;
	}

	private void checkPackageTask(Context context ,String pkgName) {
		try {
			if (TextUtils.isEmpty(pkgName)) {
				LogUtil.debug(logTag+" packageName is null");
				finishWithoutTask(context);
			} else {
				checkCount = 0 ;
				TaskInfo taskInfo = findRunningTask(pkgName);
				if (taskInfo == null) {
					LogUtil.debug(logTag+" task is null");
					finishWithoutTask(context);
				} else {
					final TaskContentBean taskContentBean = taskInfo.getTaskContentBean();
					String packageName = taskContentBean.getTarget_id();
					final long experienceTime = taskInfo.getCurTaskBranch().getExprienceTime();
					if (experienceTime == 0) {//不需要体验时间,直接完成任务
						LogUtil.debug(logTag+" experience time is 0");
						TaskManager.getInstance().completeTask(context, taskInfo);
						finishWithoutTask(context);
					} else {
						// The old reference is dropped without stopping that thread, so each start
						// with a nonzero experience time launches a new check thread.
						if (checkThread != null) {
							checkThread = null;
						}
						
						
						// Registered once per service instance and reused by later starts;
						// onDestroy unregisters it.
						if (installReceiver == null) {
							installReceiver = createInstallReceiver();
							if (installReceiver != null) {
								registerReceiver(installReceiver, new IntentFilter(Intent.ACTION_CLOSE_SYSTEM_DIALOGS));
							}
						}
						if (checkThread == null) {
							checkThread = new Thread(new InstallCheckTask(this , experienceTime, taskInfo, context, packageName, taskContentBean));
							checkThread.start();
						}
						
					}
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		
	}
	
	private void finishWithoutTask(Context context){
		TaskManager.getInstance().stopInstallCheckService(context);
	}
	
	private BroadcastReceiver createInstallReceiver() {
		BroadcastReceiver broadcastReceiver = null;
		try {
			broadcastReceiver = new SystemDialogReceiver(this);
		} catch (Exception e) {
			e.printStackTrace();
		}
		return broadcastReceiver;
	}
	
	/**
	 * Hands off to finishWithoutTask first, then clears the stored current task only if its app is
	 * no longer running.
	 */
	private void clearStoredTask(Context context){
		try {
			finishWithoutTask(context);
			TaskInfo storedTask = TaskFlags.getCurrentTask();
			if (storedTask!=null) {
				boolean isRunning = TaskUtil.isTaskAppRunning(storedTask);
				if (!isRunning) {/** 当前app未在前台运行 */
					TaskUtil.setCurrentTask(null);
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		
	}
	
	/**
	 * Blocks the calling thread for 5000 ms; an interrupt ends the pause early and is swallowed.
	 */
	private void pauseBetweenChecks(){
		try {
			Thread.sleep(5000);
		} catch (InterruptedException e) {
			e.printStackTrace();
		}
	}
	
	/**
	 * Returns the first RUNNING task whose target id matches and reports it as installed; matches
	 * in other states are skipped. If the argument contains "package:", each target id gets that
	 * prefix first, so "package:com.example.app" matches target "com.example.app". Any exception
	 * ends the search with null.
	 */
	private TaskInfo findRunningTask(String packageName) {
		TaskInfo taskInfo = null;
		try {
			List<TaskInfo> taskList = TaskFlags.getTaskList();
			if (taskList != null && taskList.size() > 0) {
				for (TaskInfo info : taskList) {
					TaskContentBean contentBean = info.getTaskContentBean();
					String pkgName = contentBean.getTarget_id();
					if (packageName.contains("package:")) {
						pkgName = "package:" + pkgName;
					}
					if (packageName.equals(pkgName)) {
						TaskInfo.TaskState taskState = info.getTaskState();
						if (TaskInfo.TaskState.RUNNING.equals(taskState)) {
							taskInfo = info;
							StatisticsReporter.reportInstalled(taskInfo);
							break;
						}
					}
				}
			}
		} catch (Exception e) {
			LogUtil.error(logTag + " " + e.getMessage());
		}
		
		return taskInfo;
	}

	@Override
	public void onDestroy() {
		LogUtil.debug(logTag+" onDestroy");
		try {
			// Cleanup runs only when a check thread was started, so the receiver is unregistered
			// only in that case.
			if (checkThread != null) {
				checkCount = maxCheckCount + 2;
				if (installReceiver != null) {
					unregisterReceiver(installReceiver);
					installReceiver = null;
				}
				checkThread = null;
			}
			
		} catch (Exception e) {
			e.printStackTrace();
		}
		super.onDestroy();
	}

	
}
