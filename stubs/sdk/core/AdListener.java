// Stand-in for the dordevo core's ad view listener (sdk.core, the dordevo core library is not reachable here).
package sdk.core;

public interface AdListener {
    void onAdShow();
}
