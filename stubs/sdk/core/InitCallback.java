// Stand-in for the dordevo core's InitCallback (sdk.core, the dordevo core library is not reachable here).
package sdk.core;

public interface InitCallback {
    void onCall();
}
