// Stand-in for the dordevo core's VideoInfo (sdk.core, the dordevo core library is not reachable here).
package sdk.core;

import java.io.Serializable;

public class VideoInfo implements Serializable {
    public String condition;
    public int priority;
}
