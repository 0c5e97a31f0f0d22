// Stand-in for the dordevo core's ExitCallback (sdk.core, the dordevo core library is not reachable here).
package sdk.core;

public abstract class ExitCallback implements ExitListener {
    public ExitCallback() {
    }
}
