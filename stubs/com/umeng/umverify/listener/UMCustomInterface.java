// Stand-in for com.umeng.umverify.listener.UMCustomInterface of Umeng one-key login (UVerify,
// com.umeng.umsdk:uverify), which no registry serves here: a click on a custom view of the page.
package com.umeng.umverify.listener;

import android.content.Context;

public interface UMCustomInterface {
    void onClick(Context context);
}
