package com.ixtetia.battleships;

import android.os.Bundle;

import com.ixtetia.battleships.baidu.BaiduHelper;

import org.cocos2dx.lib.Cocos2dxActivity;

/**
 * The game's activity. It hands itself to the helpers that the Lua scripts call.
 */
public class Battleships extends Cocos2dxActivity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        AppHelper.init(this);
        DeviceHelper.init(this);
        // Reads the sub-channel through AppHelper, so it comes after AppHelper.init.
        ReyunHelper.init(this);
        BaiduHelper.init(this);
    }
}
