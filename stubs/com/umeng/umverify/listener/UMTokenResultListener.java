// Stand-in for com.umeng.umverify.listener.UMTokenResultListener of Umeng one-key login (UVerify,
// com.umeng.umsdk:uverify), which no registry serves here. Both arguments are UMTokenRet JSON.
package com.umeng.umverify.listener;

public interface UMTokenResultListener {
    void onTokenSuccess(String ret);

    void onTokenFailed(String ret);
}
