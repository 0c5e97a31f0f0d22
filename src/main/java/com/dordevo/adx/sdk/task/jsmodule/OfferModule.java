/*
 * Static methods grouped under the module name "offer" let web content read task and offer data as
 * JSON strings and start task actions on a WebActivity. Each method takes the activity and one
 * string, usually a show-location key that picks a task, and passes the work to the OfferManager,
 * TaskManager and TaskStore singletons. Most catch and print exceptions, so getters return an
 * empty string or null instead of throwing. The logged loading time is only meaningful when
 * gotoTaskDetial runs before getTaskDetailData.
 */
package com.dordevo.adx.sdk.task.jsmodule;

import android.app.Activity;
import android.text.TextUtils;
import android.widget.Toast;

import com.dordevo.adx.sdk.base.utils.jsbridge.JsModule;
import com.dordevo.adx.sdk.task.ui.TaskShowMsg;
import com.dordevo.adx.sdk.task.ui.WebActivity;

import java.util.Map;
import java.util.Set;

import org.json.JSONObject;

import sdk.core.DeviceUtil;
import sdk.core.LogUtil;
import sdk.core.OfferManager;
import sdk.core.SdkConfig;
import sdk.core.StatisticsReporter;
import sdk.core.TaskFlags;
import sdk.core.TaskInfo;
import sdk.core.TaskManager;
import sdk.core.TaskStore;
import sdk.core.TaskTexts;
import sdk.core.TaskUtil;
import sdk.core.WebTaskExecutor;

public class OfferModule implements JsModule {
	private static final String TAG = "Task_OfferModule";
	
	@Override
	public String getModuleName() {
		return "offer";
	}
	
	/**
	 * Returns "" when OfferManager yields no JSON or throws; showLocation is not used.
	 */
	public static String getOfferDatas(WebActivity activity, String showLocation){
		LogUtil.debug(TAG + " Fantasy 1");
		String offerDatas = "";
		try {
			JSONObject json = OfferManager.getInstance().getOfferData(activity);
			if (json != null) {
				offerDatas = json.toString();
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return offerDatas;
	}
	
	public static void gotoMarket(WebActivity activity, String arg){
		LogUtil.debug(TAG + " Fantasy 2");
	}
	/**
	 * A null activity throws inside the try, so the call then does nothing beyond printing the
	 * stack trace.
	 */
	public static void exit(WebActivity activity, String arg){
		try {
			LogUtil.debug(TAG + " Fantasy 3");
			activity.finish();
			
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	/**
	 * Shared by all activities; 0 until gotoTaskDetial first runs, so an earlier log shows time
	 * since the epoch.
	 */
	private static long startTime = 0;
	public static void gotoTaskDetial(WebActivity activity, final String showLocation){
		LogUtil.debug(TAG + " Fantasy 4");
		// With a null activity or empty location nothing opens and startTime keeps its old value.
		if (activity != null && !TextUtils.isEmpty(showLocation)) {
			startTime = System.currentTimeMillis();
			OfferManager.getInstance().openTaskDetail(activity, showLocation);
		}
		
	}
	/**
	 * Returns null when OfferManager returns no detail object. Example: gotoTaskDetial at 1000 ms
	 * and this at 1350 ms logs 350 ms.
	 */
	public static String getTaskDetailData(WebActivity activity, String arg){
		LogUtil.debug(TAG + " Fantasy 5, js loading time :"+(System.currentTimeMillis()-startTime) + " ms");
		String taskDetailData = null;
		try {
			JSONObject obj = OfferManager.getInstance().getTaskDetailData(activity);
			taskDetailData = obj.toString();
		} catch (NullPointerException e) {
			e.printStackTrace();
		}
		return taskDetailData;
	}
	public static void gotoFollow(WebActivity activity, String arg){
		LogUtil.debug(TAG + " Fantasy 6");
	}
	public static void startAction(WebActivity activity,String showLoaction){
		try {
			LogUtil.debug(TAG + " Fantasy 7");
			if(activity!=null && !TextUtils.isEmpty(showLoaction)){
				OfferManager.getInstance().startAction(activity,  showLoaction);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	
	public static void gotoOffer(final WebActivity activity,String showLoaction){
		try {
			LogUtil.debug(TAG + " Fantasy 8:" + showLoaction);
			OfferManager.getInstance().openOffer(activity);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
		
	public static void identifyingCode(final WebActivity activity,final String code) {
		try {
			LogUtil.debug(TAG+"验证码:"+code);
			// Toasts must be created on the UI thread, so the message is posted there whatever
			// thread the call arrives on.
			activity.runOnUiThread(new Runnable() {
				
				@Override
				public void run() {
					Toast.makeText(activity, "验证码验证成功："+code, Toast.LENGTH_LONG).show();
				}
			});
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	
	public static void showRuleDetailCallBack(WebActivity activity, String showLocation){
		if(activity!=null){
			activity.isShowRuleDialog = true;
		}
	}
	/**
	 * Copies the current branch's detail_copy text, shows the success message, then reports the
	 * copy. Any exception, including one from a location with no stored task, skips the remaining
	 * steps.
	 */
	public static void copyToClipboard(WebActivity activity, String showLocation){
		try {
			if (!TextUtils.isEmpty(showLocation)) {
				TaskInfo taskInfo = TaskStore.getInstance().getTaskByLocation(showLocation);
				String detailCopy = taskInfo.getCurTaskBranch().getDetail_copy();
				LogUtil.debug(TAG + " Fantasy copy");
				TaskUtil.copyToClipboard(activity, detailCopy);
				String showMsg = TaskTexts.getCopySuccessText();
				new TaskShowMsg().showMsg(activity, showMsg);
				StatisticsReporter.reportCopy(activity, taskInfo);
			}
			
		} catch (Exception e) {
			LogUtil.debug(TAG+"复制内容出错!");
			e.printStackTrace();
		}
	}
	
	/**
	 * Builds the header JSON from the "headAttribute" config map, or from a default title and
	 * background colour when it is absent, then always adds the three text keys. Returns "" if
	 * anything throws.
	 */
	public static String getHeadAttribute(WebActivity activity, String arg){
		String attributes="";
		
		try {
			@SuppressWarnings("unchecked")
			Map<String, Object> attrMap = (Map<String, Object>) SdkConfig.instance.getValue("headAttribute");
			JSONObject jsonObj = new JSONObject();
			if (attrMap == null) {
				jsonObj.put("headTitle", TaskTexts.getHeadTitle());
				jsonObj.put("backgroudColor", "#DC2625");
			} else {
				Set<String> keys = attrMap.keySet();
				for (String key : keys) {
					// Only this key is rewritten, to a local image path; a non-string value fails
					// the cast and empties the whole result.
					if (key.equals("backgroudimg")) {
						String bgImg = TaskUtil.getImagePath((String) attrMap.get(key));
						jsonObj.put(key, bgImg);
						LogUtil.debug(TAG + " task title bg img:" + bgImg);
					} else {
						jsonObj.put(key, attrMap.get(key));
					}
				}
			}
			jsonObj.put("earnRewards", TaskTexts.getEarnRewardsText());
			jsonObj.put("copyButton", TaskTexts.getCopyButtonText());
			jsonObj.put("headDetail", TaskTexts.getHeadDetailText());
			attributes = jsonObj.toString();
		} catch (Exception e) {
			e.printStackTrace();
		}
		
		return attributes;
	}
	
	/**
	 * Banner, native and interstitial getters share this pattern: the TaskFlags task is serialised
	 * by OfferManager, and null is returned if that throws.
	 */
	public static String getShowBannerTaskData(Activity activity, String arg){
		String taskDetailData = null;
		
		try {
			TaskInfo taskInfo = TaskFlags.getBannerTask();
			taskDetailData = OfferManager.getInstance().getTaskDataJson(taskInfo);
			LogUtil.debug(TAG + " show banner data:" + taskDetailData);
		} catch (Exception e) {
			e.printStackTrace();
		}
		
		return taskDetailData;
	}
	public static String getShowNativeTaskData(Activity activity, String arg){
		String taskDetailData = null;
		
		try {
			TaskInfo taskInfo = TaskFlags.getNativeTask();
			taskDetailData = OfferManager.getInstance().getTaskDataJson(taskInfo);
			LogUtil.debug(TAG + " show native data:" + taskDetailData);
		} catch (Exception e) {
			e.printStackTrace();
		}
		
		return taskDetailData;
	}
	public static String getShowIntersTaskData(Activity activity, String arg){
		String taskDetailData = null;
		
		try {
			TaskInfo taskInfo = TaskFlags.getIntersTask();
			taskDetailData = OfferManager.getInstance().getTaskDataJson(taskInfo);
			LogUtil.debug(TAG + " show inters data:" + taskDetailData);
			// Only interstitial tasks whose enter type equals "102" go on to handleIntersTask,
			// after their JSON is built.
			if ("102".equals(taskInfo.getEnterType())) {
				OfferManager.getInstance().handleIntersTask(taskInfo);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		
		return taskDetailData;
	}
	/**
	 * Prepares the task, refreshes all tasks and stops if it is complete or closed. Otherwise
	 * OfferManager.handleTask goes first; when it returns false the task runs in a web executor,
	 * marked single-show, or through TaskManager with its enter type.
	 */
	public static void startExcuteTask(Activity activity, String showLocation){
		
		if (!TextUtils.isEmpty(showLocation)) {
			try {
				LogUtil.debug(TAG + " startExcuteTask showLocation msg:"+showLocation);
				TaskInfo taskInfo = OfferManager.getInstance().getTaskByLocation(showLocation);
				if (taskInfo != null) {
					LogUtil.debug("Task_OfferModule task is null,taskId:"+taskInfo.getId());
				} else {
					LogUtil.debug("Task_OfferModule task is null");
				}
				OfferManager.getInstance().prepareTask(taskInfo);
				TaskManager.getInstance().refreshTasks();
				if (TaskManager.getInstance().isCompleteOrClosed(taskInfo))
					LogUtil.debug(TAG+" is complete or close task");
				else{
					if (!OfferManager.getInstance().handleTask(activity, taskInfo)){
						if(taskInfo.getTaskContentBean().isRunByWebView()){
							LogUtil.debug(TAG+" execute rule task by web");
							taskInfo.setSingleShow(true);
							new WebTaskExecutor().executeByWeb(activity, taskInfo);
						}else{
							TaskManager.getInstance().executeTask(activity, taskInfo, taskInfo.getEnterType());
						}
					}
					
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	}
	
	public static boolean isPad(Activity activity, String showLocation){
		boolean isPad = false;
		if (activity != null) {
			isPad = DeviceUtil.isTablet(activity);			
			LogUtil.debug(TAG+" isPad:"+isPad);
		}
		
		return isPad;
	}
	
}
