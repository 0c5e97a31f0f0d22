// Stand-in for the dordevo core's IconAdListener (sdk.core, the dordevo core library is not reachable here).
package sdk.core;

public interface IconAdListener {
}
