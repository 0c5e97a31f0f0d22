/*
 * ContentProvider over the SQLite table taskTb, opened through TaskDbHelper. It accepts two URI
 * forms, the whole table and taskTb/taskId/<number>. Every operation first opens the shared
 * database field, or reopens it if it has been closed, then dispatches on the matched code. insert
 * looks up existing rows for the incoming taskId through the ContentResolver: a rewarded row or
 * any existing row stops a new insert. After that, filterTask may ask TaskManager to verify the
 * matching running task. delete and update accept only the numeric-id form.
 */
package com.dordevo.adx.sdk.task.data;

import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.UriMatcher;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.net.Uri;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.text.TextUtils;

import sdk.core.LogUtil;
import sdk.core.TaskInfo;
import sdk.core.TaskBranch;
import sdk.core.TaskContentBean;
import sdk.core.TaskDbHelper;
import sdk.core.TaskManager;
import sdk.core.TaskStore;
import sdk.core.TaskRewardHelper;
import sdk.core.TaskSettings;

public class TaskContentProvider extends ContentProvider {

    //属性
    private static UriMatcher uriMatcher = null;//uri工具类
    /**
     * Created in onCreate. Every operation reads the database from this helper.
     */
    private TaskDbHelper dbHelper;
    /**
     * Shared handle, opened lazily by the first operation and reopened after closeDatabase. All
     * operations use this one field.
     */
    private SQLiteDatabase database;
    private final String tag;

    //静态
    static {
        try {
            // Runs once, when the class loads, using whatever authority ProviderConfig holds at
            // that moment. If this throws, uriMatcher stays null, and query, delete and update
            // then return null or 0 while insert returns null.
            uriMatcher = new UriMatcher(UriMatcher.NO_MATCH);
            uriMatcher.addURI(TaskSettings.ProviderConfig.authority, "taskTb", 1);
            // "#" matches digits only. For example, taskTb/taskId/42 gives code 2, while
            // taskTb/taskId/abc matches nothing.
            uriMatcher.addURI(TaskSettings.ProviderConfig.authority, "taskTb/taskId/#", 2);

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    //构造
    public TaskContentProvider() {
        this.tag = TaskContentProvider.class.getSimpleName();
    }

    /**
     * @return 是否成功
     * @description 创建时初始化数据库帮助类
     */
    @Override
    public boolean onCreate() {
        dbHelper = new TaskDbHelper(getContext());
        // A newly constructed helper is never null, so this returns true. The database itself is
        // not opened until the first operation.
        return dbHelper != null;
    }

    @Nullable
    @Override
    public Cursor query(@NonNull Uri uri, @Nullable String[] projection, @Nullable String selection,
                        @Nullable String[] selectionArgs, @Nullable String sortOrder) {
        Cursor cursor = null;
        // Opens the database on first use, or again if closeDatabase has closed it. The same check
        // starts insert, delete and update.
        if (null == database) {
            if (null != dbHelper) database = dbHelper.getReadableDatabase();
        } else {
            if (!database.isOpen()) {
                if (null != dbHelper) database = dbHelper.getReadableDatabase();
            }
        }
        if (null != uriMatcher) {
            switch (uriMatcher.match(uri)) {
                case 1:
                    cursor = database.query("taskTb", projection, selection, selectionArgs, null, null, sortOrder);
                    break;
                case 2:
                    // Code 2 runs exactly the same query as code 1, because the numeric path
                    // segment is not added to the selection. Callers pass "taskId=?" themselves,
                    // as insert does.
                    cursor = database.query("taskTb", projection, selection, selectionArgs, null, null, sortOrder);
                    break;
                default:
                    // An unmatched URI is logged and gives back a null cursor.
                    if (null != uri) LogUtil.error(tag + " not found uri:" + uri.toString());
                    break;
            }
        }
        return cursor;
    }

    @Nullable
    @Override
    public String getType(@NonNull Uri uri) {
        return null;
    }

    @Nullable
    @Override
    public Uri insert(@NonNull Uri uri, @Nullable ContentValues values) {
        Uri insertUri = null;
        Cursor cursor = null;
        try {
            if (null == database) {
                if (null != dbHelper) {
                    database = dbHelper.getReadableDatabase();
                }
            } else {
                if (!database.isOpen()) {
                    if (null != dbHelper) {
                        database = dbHelper.getReadableDatabase();
                    }
                }
            }
            if (null == uriMatcher) return null;
            String taskID = null, targetId = null;
            switch (uriMatcher.match(uri)) {
                case 1:
                    // Returns null if the database is closed or no values were supplied.
                    if (!database.isOpen() || null == values) return null;
                    //插入已经存在 或者 判断结果不存在 等操作
                    Object tempTask = values.get("taskId");
                    Object tempTarget = values.get("targetId");
                    // Both keys are required. Each value is converted with toString, so an Integer
                    // 7 becomes "7" before the emptiness check below.
                    if (tempTask == null || tempTarget == null) return null;
                    taskID = tempTask.toString();
                    targetId = tempTarget.toString();
                    LogUtil.debug(tag + " targetId:" + targetId + " targetId:" + targetId);
                    if (TextUtils.isEmpty(taskID) || TextUtils.isEmpty(targetId)) {
                        LogUtil.debug(tag + " taskId OR targetId is null");
                        return null;
                    }
                    Uri taskUri = Uri.parse(TaskSettings.ProviderConfig.taskUri);
                    // Finds the rows already stored for this taskId by querying the URI built from
                    // ProviderConfig.taskUri with the taskId appended.
                    cursor = getContext().getContentResolver().query(Uri.withAppendedPath(taskUri, taskID), null,
                            "taskId=?", new String[]{taskID}, null);
                    break;
                default:
                    LogUtil.error(tag + " not found uri:" + uri.toString());
                    return null;
            }
            boolean isInsert = true;
            if (null != cursor) {
                // Example traces: rows with rewards 0 then 1 return null at the second row, after
                // updateTask and filterTask, and nothing is inserted. Rows with only rewards 0 set
                // isInsert to false, so nothing is inserted, yet filterTask still runs and null is
                // returned. With no rows, the values are inserted.
                while (cursor.moveToNext()) {
                    String tempTaskId = cursor.getString(cursor.getColumnIndex("taskId"));
                    int isRewards = cursor.getInt(cursor.getColumnIndex("rewards"));
                    LogUtil.debug(tag + " tempTaskId:" + tempTaskId + " isRewards:" + isRewards);
                    if (isRewards == 1) {
                        TaskRewardHelper.getInstance().updateTask(getContext(), taskID, false);
                        filterTask(taskID, targetId);
                        return null;
                    }
                    // a stored task that is not yet rewarded is not inserted again
                    isInsert = false;
                }
            }
            if (isInsert) {
                if (null != dbHelper) database = dbHelper.getReadableDatabase();
                // SQLiteDatabase.insert returns the new row id, or -1 if the row is rejected. That
                // number becomes the last path segment of the returned URI.
                insertUri = Uri.withAppendedPath(uri, "/" + database.insert("taskTb", "id", values));
                // Notifies observers of the request URI so that any cursor they hold can be
                // queried again.
                getContext().getContentResolver().notifyChange(uri, null);
                LogUtil.debug(tag + " insert");
            }
            // Runs whether a new row was inserted or a non-rewarded row already existed.
            filterTask(taskID, targetId);
            return insertUri;
        } catch (NullPointerException npe) {
            npe.printStackTrace();
            return null;
        } finally {
            // Runs on every exit, including the early return inside the loop, so the lookup cursor
            // is always closed.
            if (null != cursor) {
                if (!cursor.isClosed()) cursor.close();
            }
        }
    }

    /**
     * @description 过滤启动任务
     */
    private void filterTask(String taskId, String targetId) {
        // Each check logs and returns early. verifyTask is reached only for a stored task that is
        // RUNNING, has a content bean whose non-empty target id equals the inserted targetId, and
        // has a current branch that isVerificationByApp.
        LogUtil.debug(tag + " filterTask");
        TaskInfo taskInfo = TaskStore.getInstance().getTask(taskId);
        if (null == taskInfo) {
            LogUtil.debug(tag + " task is null");
            return;
        }
        TaskInfo.TaskState taskState = taskInfo.getTaskState();
        if (!TaskInfo.TaskState.RUNNING.equals(taskState)) {
            LogUtil.debug(tag + " task not running");
            return;
        }
        TaskContentBean taskContentBean = taskInfo.getTaskContentBean();
        if (null == taskContentBean) {
            LogUtil.debug(tag + " task content is null");
            return;
        }
        //有target_id的去通过target_id比较
        String target_id = taskContentBean.getTarget_id();
        // Uses exact, case-sensitive equality. An empty stored target id never matches.
        if (TextUtils.isEmpty(target_id) || !target_id.equals(targetId)) {
            LogUtil.debug(tag + " targetId is null Or difference ");
            return;
        }
        TaskBranch curTaskBranch = taskInfo.getCurTaskBranch();
        if (null == curTaskBranch) {
            LogUtil.debug(tag + " task branch is null");
            return;
        }
        if (!curTaskBranch.isVerificationByApp()) {
            LogUtil.debug(tag + " task not isVerificationByApp");
            return;
        }
        TaskManager.getInstance().verifyTask(getContext(), taskInfo);
    }

    @Override
    public int delete(@NonNull Uri uri, @Nullable String selection, @Nullable String[] selectionArgs) {
        int result = 0;
        if (null == database) {
            if (null != dbHelper) database = dbHelper.getReadableDatabase();
        } else {
            if (!database.isOpen()) {
                if (null != dbHelper) database = dbHelper.getReadableDatabase();
            }
        }
        if (null != uriMatcher) {
            switch (uriMatcher.match(uri)) {
                // Only the numeric-id form can delete. A table URI is logged and 0 is returned.
                case 2:
                    if (database.isOpen()) {
                        // Returns the number of rows the caller's selection removed. The path id
                        // is not used.
                        return database.delete("taskTb", selection, selectionArgs);
                    }
                    break;
                default:
                    if (null != uri) LogUtil.error(tag + " not found uri:" + uri.toString());
                    break;
            }
        }
        return result;
    }

    @Override
    public int update(@NonNull Uri uri, @Nullable ContentValues values, @Nullable String selection,
                      @Nullable String[] selectionArgs) {
        int result = 0;
        if (null == database) {
            if (null != dbHelper) database = dbHelper.getReadableDatabase();
        } else {
            if (!database.isOpen()) {
                if (null != dbHelper) database = dbHelper.getReadableDatabase();
            }
        }
        try {
            if (null != uriMatcher) {
                switch (uriMatcher.match(uri)) {
                    // As with delete, only the numeric-id form updates, and the selection comes
                    // from the caller.
                    case 2:
                        if (database.isOpen()) {
                            return database.update("taskTb", values, selection, selectionArgs);
                        }
                        break;
                    default:
                        break;
                }
                // This error is also logged when code 2 matched but the database was closed,
                // because in that case the switch falls through to here.
                if (null != uri) LogUtil.error(tag + " not found uri:" + uri.toString());
            }
        } catch (Exception e) {
            e.printStackTrace();
            // The exception is printed and then rethrown, so it reaches the caller rather than
            // being swallowed.
            throw e;
        }
        return result;
    }


    public void closeDatabase() {
        // Closes the shared handle. The next operation reopens it through its opening check.
        if (null != database && database.isOpen()) database.close();
    }
}
