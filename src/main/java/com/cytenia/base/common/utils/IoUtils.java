/*
 * Closes a Closeable quietly: a null argument is skipped, and an IOException is printed rather
 * than thrown.
 */
package com.cytenia.base.common.utils;

import java.io.Closeable;
import java.io.IOException;

public class IoUtils {

    public static void close(Closeable closeable) {
        if (closeable != null) {
            try {
                closeable.close();
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
    }
}
