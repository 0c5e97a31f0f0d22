// Stand-in for the dordevo core's ActiveRewardListener (sdk.core, the dordevo core library is not reachable here).
package sdk.core;

public interface ActiveRewardListener extends TaskActiveListener {
}
