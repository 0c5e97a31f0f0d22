// Stand-in for the dordevo core's task database (sdk.core, the dordevo core library is not reachable here).
package sdk.core;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

public class TaskDbHelper extends SQLiteOpenHelper {

    public TaskDbHelper(Context context) {
        super(context, "dordevo_task.db", null, 1);
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        db.execSQL("CREATE TABLE taskTb (id INTEGER PRIMARY KEY AUTOINCREMENT, taskId TEXT, targetId TEXT, rewards INTEGER DEFAULT 0)");
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        db.execSQL("DROP TABLE IF EXISTS taskTb");
        onCreate(db);
    }
}
