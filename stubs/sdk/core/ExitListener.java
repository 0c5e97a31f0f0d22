// Stand-in for the dordevo core's ExitListener (sdk.core, the dordevo core library is not reachable here).
package sdk.core;

public interface ExitListener {
    void onExit();

    void onNo();
}
