/*
 * Runs the offer and task flow end to end under Robolectric. SDKAgent opens WebActivity pages, and
 * page calls are fed to the WebView's chrome client through onJsPrompt as OfferBridge URLs. Task
 * progress is driven by TaskCheckService, TaskCheckAppInstallService, TaskReceiver and the task
 * content provider. Tasks are registered with TaskFlags.saveTask, and rewards reach the listener
 * set in setUp, which records each as "name amount". The assertions expect a reward to appear once
 * SDKAgent.onResume runs after its task is done. Shared static state (stored online data, task
 * store, self ads, current task, pending reward messages) is reset in tearDown.
 */
package com.dordevo.adx.sdk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.ActivityManager;
import android.app.Application;
import android.content.ClipboardManager;
import android.content.ContentResolver;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.os.Build;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.JsPromptResult;
import android.widget.TextView;

import com.dordevo.adx.sdk.adboost.model.SelfAdData;
import com.dordevo.adx.sdk.task.TaskAgent;
import com.dordevo.adx.sdk.task.TaskViewListener;
import com.dordevo.adx.sdk.task.receiver.TaskReceiver;
import com.dordevo.adx.sdk.task.service.TaskCheckAppInstallService;
import com.dordevo.adx.sdk.task.service.TaskCheckService;
import com.dordevo.adx.sdk.task.ui.TaskRewardsMsgDialog;
import com.dordevo.adx.sdk.task.ui.TaskShowMsg;
import com.dordevo.adx.sdk.task.ui.WebActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.util.ReflectionHelpers;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

import sdk.core.LocalStore;
import sdk.core.SelfAdManager;
import sdk.core.TaskBranch;
import sdk.core.TaskContentBean;
import sdk.core.TaskFlags;
import sdk.core.TaskInfo;
import sdk.core.TaskSettings;
import sdk.core.TaskStore;
import sdk.core.TaskUtil;

/** Offers and tasks through SDKAgent, WebActivity and its OfferBridge, the task services and the task provider. */
@RunWith(RobolectricTestRunner.class)
public class SDKAgentOfferTest {
    /**
     * Package every task points at; it is also the foreground process reported in the
     * check-service test.
     */
    private static final String GAME = "com.example.game";
    /**
     * Reward records like "coins 10"; the native view test reuses the list for "show" and "close".
     */
    private final List<String> rewards = new ArrayList<>();
    private final Application app = RuntimeEnvironment.getApplication();
    private Activity activity;

    @Before
    public void setUp() {
        // Stored online data with display_mode 1, set before onCreate; tearDown blanks it again.
        LocalStore.instance.putString("last_app_data", "{\"display_mode\":\"1\"}");
        activity = Robolectric.buildActivity(Activity.class).setup().get();
        SDKAgent.onCreate(activity);
        // Records the reward name and amount, so a branch of 10 coins becomes "coins 10".
        SDKAgent.setTaskRewardsListener((context, name, reward) -> rewards.add(name + " " + reward));
        shadowOf(Looper.getMainLooper()).idle();
    }

    @After
    public void tearDown() {
        LocalStore.instance.putString("last_app_data", "");
        TaskStore.getInstance().tasks.clear();
        SelfAdManager.ads.clear();
        TaskUtil.setCurrentTask(null);
        // Marks every leftover pending reward message as shown, so the next test starts with none
        // pending.
        for (TaskInfo task : TaskFlags.getPendingMsgTasks()) {
            TaskFlags.markMsgShown(task.getId());
        }
    }

    /** A task the store is given: 10 coins for playing the game for experienceTime seconds. */
    private static TaskInfo task(String id, long experienceTime) {
        TaskBranch branch = new TaskBranch(10, "coins", experienceTime);
        // This copy, "code <id>", is what getTaskDetailData returns and what copyToClipboard
        // copies in the offer wall test.
        branch.detailCopy = "code " + id;
        TaskInfo task = new TaskInfo(id, "Play", "app", "popwindow", branch, new TaskContentBean("app", GAME));
        TaskFlags.saveTask(task);
        return task;
    }

    /** The page's call of the JS bridge, as the WebView hands its prompt to the chrome client. */
    private static String callFromPage(WebActivity web, String call) {
        // No-op receiver; whatever the bridge confirms with becomes getStringResult.
        JsPromptResult result = new JsPromptResult(r -> { });
        assertTrue(shadowOf(web.getWebView()).getWebChromeClient().onJsPrompt(web.getWebView(), null, "OfferBridge://offer/" + call, "", result));
        return result.getStringResult();
    }

    private static WebActivity open(Intent intent) {
        // Fails unless the intent targets WebActivity, then starts that activity from the captured
        // intent so its extras reach it.
        assertEquals(WebActivity.class.getName(), intent.getComponent().getClassName());
        return Robolectric.buildActivity(WebActivity.class, intent).setup().get();
    }

    @Test
    public void offerWallOpensForTheTaskAndItsPageCallsTheOfferBridge() {
        task("7", 0);
        // One saved task is enough to make hasOffer true.
        assertTrue(SDKAgent.hasOffer());
        SDKAgent.showOffer(0, "game");
        WebActivity wall = open(shadowOf(activity).getNextStartedActivity());
        assertEquals("game", wall.getEnterType());
        // gotoTaskDetial answers with an empty string and starts an activity carrying
        // showDetailTask=true and id 7.
        assertEquals("", callFromPage(wall, "gotoTaskDetial?popwindow"));
        Intent detail = shadowOf(wall).getNextStartedActivity();
        assertTrue(detail.getBooleanExtra("showDetailTask", false));
        assertEquals("7", detail.getStringExtra("id"));

        // Opens the detail page for task 7 directly; its bridge must return JSON containing
        // detail_copy from the task's branch.
        SDKAgent.showOfferTask(0, "game", "7");
        WebActivity detailPage = open(shadowOf(activity).getNextStartedActivity());
        assertTrue(callFromPage(detailPage, "getTaskDetailData").contains("\"detail_copy\":\"code 7\""));
        callFromPage(detailPage, "copyToClipboard?popwindow");
        // copyToClipboard must leave "code 7" as the first clip item on the system clipboard.
        ClipboardManager clipboard = (ClipboardManager) app.getSystemService(Context.CLIPBOARD_SERVICE);
        assertEquals("code 7", clipboard.getPrimaryClip().getItemAt(0).getText().toString());
    }

    @Test
    public void hasTaskAndClickTaskStartTheSelfAdTask() {
        SelfAdData ad = new SelfAdData();
        ad.feature = "shop";
        ad.tasktype = "app";
        ad.pkgname = GAME;
        SelfAdManager.ads.add(ad);
        assertTrue(SDKAgent.hasTask("shop"));
        assertFalse(SDKAgent.hasTask("home"));
        SDKAgent.clickTask("shop", 0);
        // Started from the application, not the activity, so it is read from the application's
        // shadow.
        assertEquals("market://details?id=" + GAME, shadowOf(app).getNextStartedActivity().getDataString());
    }

    /**
     * Walks a task through start, play and reward. startExcuteTask opens the game's market page
     * and starts TaskCheckService. With the game reported in the foreground, the service moves the
     * task out of RUNNING after its 1 second experience time. Returning to the wall shows the
     * rewards dialog, and the next SDKAgent.onResume delivers the reward once.
     */
    @Test
    public void taskDoneInTheGameShowsTheRewardsDialogAndRewardsTheUser() throws InterruptedException {
        // A web task that is never started. It must still be RUNNING after the check, which shows
        // the service touches only the started task.
        TaskInfo notStarted = new TaskInfo("12", "Visit", "web", "home", new TaskBranch(3, "coins", 0), new TaskContentBean("web", GAME));
        TaskFlags.saveTask(notStarted);
        TaskInfo task = task("8", 1);
        ActivityController<WebActivity> wall = Robolectric.buildActivity(WebActivity.class,
                new Intent(app, WebActivity.class).putExtra("enterType", "game")).setup();
        callFromPage(wall.get(), "startExcuteTask?popwindow");
        assertEquals("market://details?id=" + GAME, shadowOf(wall.get()).getNextStartedActivity().getDataString());
        // Pausing and stopping the wall stands for leaving it to play the game.
        wall.pause().stop();

        ActivityManager.RunningAppProcessInfo game = new ActivityManager.RunningAppProcessInfo(GAME, 1, null);
        game.importance = ActivityManager.RunningAppProcessInfo.IMPORTANCE_FOREGROUND;
        // Reports the game as the only process, in the foreground, for the check service to see.
        shadowOf((ActivityManager) app.getSystemService(Context.ACTIVITY_SERVICE)).setProcesses(Collections.singletonList(game));
        Intent check = shadowOf(app).getNextStartedService();
        assertEquals(TaskCheckService.class.getName(), check.getComponent().getClassName());
        ServiceController<TaskCheckService> service = Robolectric.buildService(TaskCheckService.class, check).create().startCommand(0, 1);
        // Waits up to 100 × 50 ms = 5 s for the service's own thread to finish the 1 second of
        // play.
        for (int i = 0; i < 100 && task.getTaskState() == TaskInfo.TaskState.RUNNING; i++) {
            Thread.sleep(50);
        }
        service.destroy();
        assertEquals(TaskInfo.TaskState.RUNNING, notStarted.getTaskState());

        // Bringing the wall back to the front and draining the looper lets queued work run before
        // the dialog is read.
        wall.restart().resume();
        shadowOf(Looper.getMainLooper()).idle();
        TaskRewardsMsgDialog dialog = (TaskRewardsMsgDialog) ShadowDialog.getLatestDialog();
        // The message carries the branch's 10 coins.
        assertEquals("You got 10 coins", ((TextView) dialog.findViewById(R.id.dordevo_tv_rewards_msg)).getText().toString());
        dialog.findViewById(R.id.dordevo_tvButton).performClick();
        assertFalse(dialog.isShowing());
        SDKAgent.onResume(activity);
        // The reward must appear exactly once, after this onResume.
        assertEquals(Collections.singletonList("coins 10"), rewards);
    }

    /**
     * Uses the task content provider as the target app would. Inserting targetId and taskId closes
     * a task whose branch is verified by the app. Each closed task is rewarded once under its own
     * name. Query, update and delete then work on task rows by taskId.
     */
    @Test
    public void providerKeepsTheTasksTheTargetAppReportsAndRewardsEachName() {
        TaskInfo stars = new TaskInfo("11", "Rate", "app", "popwindow", new TaskBranch(5, "stars", 0), new TaskContentBean("app", GAME));
        TaskFlags.saveTask(stars);
        ContentResolver resolver = app.getContentResolver();
        ContentValues values = new ContentValues();
        values.put("targetId", GAME);
        Uri table = Uri.parse("content://" + TaskSettings.ProviderConfig.authority + "/taskTb");
        for (TaskInfo task : new TaskInfo[]{task("9", 0), stars}) {
            // Only tasks flagged for verification by the app are expected to close on insert.
            task.getCurTaskBranch().verificationByApp = true;
            values.put("taskId", task.getId());
            assertNotNull(resolver.insert(table, values));
            assertEquals(TaskInfo.TaskState.CLOSE, task.getTaskState());
        }
        // However these two onResume calls and the explicit callbackRewards for stars split the
        // delivery, the end result must hold one coins 10 and one stars 5, with no duplicate.
        SDKAgent.onResume(activity);
        TaskShowMsg.callbackRewards(app, stars);
        SDKAgent.onResume(activity);
        // Sorted so the check doesn't depend on delivery order.
        Collections.sort(rewards);
        assertEquals(Arrays.asList("coins 10", "stars 5"), rewards);

        Uri row = Uri.parse(TaskSettings.ProviderConfig.taskUri + "/9");
        String[] byId = {"9"};
        ContentValues rewarded = new ContentValues();
        rewarded.put("rewards", 1);
        // The cursor is moved only after the update and an unrelated insert for task 14, and it
        // must then read targetId and rewards=1 for task 9.
        try (Cursor cursor = resolver.query(row, null, "taskId=?", byId, null)) {
            assertEquals(1, resolver.update(row, rewarded, "taskId=?", byId));
            values.put("taskId", "14");
            assertNotNull(resolver.insert(table, values));
            assertTrue(cursor.moveToFirst());
            assertEquals(GAME, cursor.getString(cursor.getColumnIndex("targetId")));
            assertEquals(1, cursor.getInt(cursor.getColumnIndex("rewards")));
        }
        // Deleting by taskId removes exactly one row, and a fresh query then finds none.
        assertEquals(1, resolver.delete(row, "taskId=?", byId));
        try (Cursor cursor = resolver.query(row, null, "taskId=?", byId, null)) {
            assertEquals(0, cursor.getCount());
        }
    }

    /**
     * Getting a native view for a saved sdk_native task sets the native flag. The view keeps
     * working after the store is cleared: it calls onShow when it becomes visible in a window and
     * onClose when it is removed.
     */
    @Test
    public void nativeTaskViewRecordsItsShowTellsItsListenerAndOutlivesItsTask() {
        TaskFlags.saveTask(new TaskInfo("13", "Play", "app", "sdk_native", new TaskBranch(10, "coins", 0), new TaskContentBean("app", GAME)));
        View view = TaskAgent.getTaskNativeView(new TaskViewListener() {
            @Override
            public void onShow() { rewards.add("show"); }

            @Override
            public void onClose() { rewards.add("close"); }
        });
        assertTrue(TaskFlags.isNativeFlag());
        TaskStore.getInstance().tasks.clear();
        ViewGroup decor = (ViewGroup) activity.getWindow().getDecorView();
        decor.addView(view);
        // Dispatched by hand so the attached view sees itself become visible.
        view.dispatchWindowVisibilityChanged(View.VISIBLE);
        decor.removeView(view);
        assertEquals(Arrays.asList("show", "close"), rewards);
    }

    /** Gives the check thread time to check, then waits until it waits for work again. */
    private static void awaitIdle(Thread thread) throws InterruptedException {
        // The fixed 100 ms lets the thread leave WAITING to take new work before its state is
        // checked; without it, a thread still waiting from before would pass at once.
        Thread.sleep(100);
        // Then allows up to 100 × 20 ms = 2 s for it to wait again.
        for (int i = 0; i < 100 && thread.getState() != Thread.State.WAITING; i++) {
            Thread.sleep(20);
        }
    }

    /**
     * The check thread, a static of TaskCheckService, must return to the same waiting point after
     * each task with its stack depth unchanged. This holds for three app tasks and for a follow
     * task checked with SDK_INT forced to 23. The thread must also end once the service is
     * destroyed.
     */
    @Test
    public void checkThreadWaitsAgainAfterEachTaskAndEndsWithTheService() throws InterruptedException {
        ServiceController<TaskCheckService> service = Robolectric.buildService(TaskCheckService.class).create();
        Thread thread = TaskCheckService.checkThread;
        awaitIdle(thread);
        // Stack depth while idle; the same depth at the end shows the thread returned to the same
        // frame rather than nesting calls.
        int depth = thread.getStackTrace().length;
        for (int i = 0; i < 3; i++) {
            // Ids 20, 21 and 22, each of which must be closed by the thread.
            TaskInfo task = task("2" + i, 0);
            TaskCheckService.addCheckTask(app, task);
            awaitIdle(thread);
            assertEquals(TaskInfo.TaskState.CLOSE, task.getTaskState());
        }
        int sdk = Build.VERSION.SDK_INT;
        // Forces the reported API level to 23 for the follow task; finally restores it so later
        // tests see the real value.
        ReflectionHelpers.setStaticField(Build.VERSION.class, "SDK_INT", 23);
        try {
            TaskCheckService.addCheckTask(app, new TaskInfo("30", "Follow", "follow", "popwindow", new TaskBranch(3, "coins", 0), new TaskContentBean("follow", GAME)));
            awaitIdle(thread);
        } finally {
            ReflectionHelpers.setStaticField(Build.VERSION.class, "SDK_INT", sdk);
        }
        assertEquals(Thread.State.WAITING, thread.getState());
        assertEquals(depth, thread.getStackTrace().length);
        service.destroy();
        // Allows up to 2 s for the thread to end after destroy.
        thread.join(2000);
        assertFalse(thread.isAlive());
    }

    /**
     * A PACKAGE_ADDED broadcast for the game reaches TaskReceiver, which starts
     * TaskCheckAppInstallService. Running that service closes the app task synchronously, and the
     * next onResume pays its 10 coins.
     */
    @Test
    public void installedTaskAppCompletesItsTask() {
        TaskInfo task = task("10", 0);
        app.sendBroadcast(new Intent(Intent.ACTION_PACKAGE_ADDED, Uri.parse("package:" + GAME)).setClass(app, TaskReceiver.class));
        // Robolectric delivers the broadcast on the main looper, so draining it runs the receiver.
        shadowOf(Looper.getMainLooper()).idle();
        Intent check = shadowOf(app).getNextStartedService();
        assertEquals(TaskCheckAppInstallService.class.getName(), check.getComponent().getClassName());
        Robolectric.buildService(TaskCheckAppInstallService.class, check).create().startCommand(0, 1);
        assertEquals(TaskInfo.TaskState.CLOSE, task.getTaskState());
        SDKAgent.onResume(activity);
        assertEquals(Collections.singletonList("coins 10"), rewards);
    }
}
