// Stand-in for the dordevo core's TaskClickListener (sdk.core, the dordevo core library is not reachable here).
package sdk.core;

import android.app.Dialog;

public interface TaskClickListener {
    void onClick(Dialog dialog, TaskInfo task, boolean confirm);
}
