// Stand-in for the dordevo core's ToggleCallback (sdk.core, the dordevo core library is not reachable here).
package sdk.core;

public interface ToggleCallback {
    void onToggle(boolean fullscreen);
}
