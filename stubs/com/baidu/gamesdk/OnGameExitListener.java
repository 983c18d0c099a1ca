// Stand-in for the Baidu game SDK's exit callback (sign-in and payment service; see BDGameSDK).
package com.baidu.gamesdk;

public interface OnGameExitListener {
    void onGameExit();
}
