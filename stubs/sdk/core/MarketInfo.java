// Stand-in for the dordevo core's MarketInfo (sdk.core, the dordevo core library is not reachable here).
package sdk.core;

import java.io.Serializable;

public class MarketInfo implements Serializable {
    public String type;
}
