// Stand-in for com.umeng.umverify.listener.UMPreLoginResultListener of Umeng one-key login
// (UVerify, com.umeng.umsdk:uverify), which no registry serves here.
package com.umeng.umverify.listener;

public interface UMPreLoginResultListener {
    void onTokenSuccess(String vendor);

    void onTokenFailed(String vendor, String ret);
}
