// Stand-in for the dordevo core's SdkUtil (sdk.core, the dordevo core library is not reachable here).
package sdk.core;

public class SdkUtil {
    public static boolean classExists(String className) {
        try {
            Class.forName(className);
            return true;
        } catch (ClassNotFoundException e) {
            return false;
        }
    }
}
