// Stand-in for the dordevo core's IconListener (sdk.core, the dordevo core library is not reachable here).
package sdk.core;

public interface IconListener extends IconAdListener {
}
