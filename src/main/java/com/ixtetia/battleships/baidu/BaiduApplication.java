/*
 * Initialises BDGameSDK with the Application object in onCreate, when the process starts.
 */
package com.ixtetia.battleships.baidu;

import android.app.Application;

import com.baidu.gamesdk.BDGameSDK;

public class BaiduApplication extends Application {

	@Override
	public void onCreate() {
		super.onCreate();
		// 初始化SDK
		BDGameSDK.initApplication(this);
	}

}
