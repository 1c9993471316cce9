/*
 * Callback for a tap on a list row, given its zero-based adapter position.
 */
package com.telrolia.dialog.listener;

public interface OnItemClickListener {

    void onItemClick(int position);

}
