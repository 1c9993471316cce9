package com.telrolia.dialog;

/**
 * The message dialog under the name some callers use: a message and a row of buttons.
 */
public class CommonDialog extends MessageDialog {
}
