// Stand-in for com.umeng.umverify.listener.UMAuthUIControlClickListener of Umeng one-key login
// (UVerify, com.umeng.umsdk:uverify), which no registry serves here: clicks on the auth page.
package com.umeng.umverify.listener;

import android.content.Context;

public interface UMAuthUIControlClickListener {
    void onClick(String code, Context context, String jsonString);
}
