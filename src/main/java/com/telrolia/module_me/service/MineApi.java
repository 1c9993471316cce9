package com.telrolia.module_me.service;

import com.telrolia.ecloudbase.api.bean.BaseHttpBean;
import com.telrolia.module_me.api.bean.MineWorkbench;

import d.a.h;

import g.b0.b_2;
import g.b0.f_2;
import g.b0.t;
import g.b0.y;

/**
 * getWorkbench carries no path of its own and takes its address from workUrl, while getContacts
 * always uses a fixed path.
 */
public interface MineApi {

    /**
     * 获取我的工作台信息
     *
     * @param workUrl 工作台地址
     * @param sysId sysId
     * @param userId 用户id
     *
     * @return 工作台信息
     */
    @f_2
    h<MineWorkbench> getWorkbench(@y String workUrl, @t("sysId") String sysId, @t("userId") String userId);

    /**
     * 通讯录用户接口
     *
     * @param userId 用户id
     * @param sysId 产品号
     *
     * @return 结果
     */
    @b_2("/ecloud/api/v1/contacts/user")
    h<BaseHttpBean> getContacts(@t("userId") String userId, @t("sysId") String sysId);
}
