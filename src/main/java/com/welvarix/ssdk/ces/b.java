/*
 * Each call to a ignores its string and calls d.access$3700(true).
 */
package com.welvarix.ssdk.ces;

import com.welvarix.ssdk.D;

class b implements D {
    b(d owner) {
    }

    @Override
    public void a(String s) {
        d.access$3700(true);
    }
}
