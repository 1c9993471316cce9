/*
 * Callback that receives the bar and the id of its newly checked tab.
 */
package com.telrolia.ecloud.widget;

public interface OnCheckedChangeListener {

    void onCheckedChanged(BottomBar bar, int checkedId);

}
