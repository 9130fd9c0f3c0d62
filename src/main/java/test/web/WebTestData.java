/*
 * Holds the fixed per-thread arrays that WebTest reads. The static block fills in a placeholder
 * sid and a user code for each slot. WebTest.main fills threads, which startAllThreads then
 * starts.
 */
package test.web;

import com.bokesoft.myerp.common.midproxy.MAP_C_ENV;

public class WebTestData {

    public static final int THREAD_COUNT = 100;

    public static final String[] sids = new String[THREAD_COUNT];

    public static final String[] userCodes = new String[THREAD_COUNT];

    public final static Thread[] threads = new Thread[THREAD_COUNT];

    static {
        try {
            for (int i = 0; i < WebTestData.THREAD_COUNT; i++) {
                // If the DSN lookup throws, the loop stops and the remaining sids and user codes
                // stay null.
                sids[i] = "SID_" + i + "|" + MAP_C_ENV.getDefaultDSN() + "|0";
                // 注意，添加用户的测试需要在 addUsers 方法中进行
                userCodes[i] = "administrator";
            }
        } catch (Throwable e) {
            e.printStackTrace();
        }
    }

    public static void startAllThreads() {
        for (int i = 0; i < WebTestData.THREAD_COUNT; i++) {
            // Every slot must already hold a thread, or start throws a NullPointerException.
            threads[i].start();
        }
    }
}
