/*
 * Presenter callbacks to the scan screen: an error text or the confirmed qrcodeId.
 */
package com.telrolia.module_notification.qrcode;

import com.telrolia.ecloudbase.mvp.view.BaseView2;

public interface QrCodeView extends BaseView2 {
    //扫描二维码数据错误提示
    void showScanError(String errorContent);

    void openConfirm(String token);
}
