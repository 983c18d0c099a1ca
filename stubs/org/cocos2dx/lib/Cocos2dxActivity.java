// Stand-in for the cocos2d-x engine's activity, which is not served by any registry. There is no
// GL thread here: runOnGLThread queues the task on the UI thread.
package org.cocos2dx.lib;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;

public class Cocos2dxActivity extends Activity {
    public void runOnGLThread(Runnable runnable) {
        new Handler(Looper.getMainLooper()).post(runnable);
    }
}
