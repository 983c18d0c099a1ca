// Stand-in for the Baidu game SDK's result callback (sign-in and payment service; see BDGameSDK).
package com.baidu.gamesdk;

public interface IResponse<T> {
    void onResponse(int resultCode, String resultDesc, T extraData);
}
