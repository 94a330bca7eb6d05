// Stand-in for Tencent Bugly's upgrade and hot-patch part (an outside service): the call does nothing.
package com.tencent.bugly.beta;

public class Beta {
    /**
     * Unlike Bugly, this installs no hot-patch support.
     */
    public static void installTinker() {
    }
}
