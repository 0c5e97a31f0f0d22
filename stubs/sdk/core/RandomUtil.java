// Stand-in for the dordevo core's RandomUtil (sdk.core, the dordevo core library is not reachable here).
package sdk.core;

import java.util.Random;

public class RandomUtil {
    private static final Random random = new Random();

    public static int nextIndex(int size) {
        return random.nextInt(size);
    }
}
