// Stand-in for the dordevo core's IconClickCallback (sdk.core, the dordevo core library is not reachable here).
package sdk.core;

public interface IconClickCallback extends IconListener {
    void onIconClick();
}
