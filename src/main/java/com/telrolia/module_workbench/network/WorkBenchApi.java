package com.telrolia.module_workbench.network;

import com.telrolia.module_workbench.api.bean.WorkBenchMenuBean;

import d.a.h;

import g.b0.f_2;
import g.b0.t;
import g.b0.y;

public interface WorkBenchApi {

    @f_2
    h<WorkBenchMenuBean> fetchMenu(@y String url, @t("appId") String appId,
                                   @t("sysId") String sysId, @t("userId") String userId);

    @f_2
    h<WorkBenchMenuBean> fetchMenuByMobile(@y String url, @t("appId") String appId,
                                           @t("sysId") String sysId, @t("userId") String userId, @t("mobile") String mobile);
}
