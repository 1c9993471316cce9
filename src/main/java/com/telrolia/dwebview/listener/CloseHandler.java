package com.telrolia.dwebview.listener;

public interface CloseHandler {

    /**
     * 在关闭意图时自己处理.
     *
     * @return 是否已处理完成
     */
    boolean onClose();
}
