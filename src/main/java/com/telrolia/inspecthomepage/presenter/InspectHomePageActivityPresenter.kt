/*
 * Loads the home page tab configuration for an inspection type through the model. It shows a
 * loading dialog first. It then reports either the configuration or a failure to the view, reached
 * through a nullable reference.
 */
package com.telrolia.inspecthomepage.presenter

import com.telrolia.inspecthomepage.contract.InspectHomePageActivityContract
import com.telrolia.inspecthomepage.model.InspectHomePageActivityModel

/**
 * 巡查首页 Presenter：底部 tab 配置；未结束巡查的查找、结束与暂存由基类完成
 */
class InspectHomePageActivityPresenter(v: InspectHomePageActivityContract.IInspectHomePageActivityView) :
    InspectHomePageActivityContract.AbsInspectHomePageActivityPresenter(v) {

    private val model = InspectHomePageActivityModel()

    override suspend fun getTabConfig(inspectTypeCode: String) {
        view?.showLoadingDialog()
        // Any exception from the model becomes null, which the check below treats as failure, the
        // same as an empty segmentItems list.
        val tabConfig = try {
            getModel().getTabData(inspectTypeCode)
        } catch (e: Exception) {
            e.printStackTrace()
            null
        }
        if (tabConfig?.segmentItems.isNullOrEmpty()) {
            view?.getTabConfigFailed()
        } else {
            // tabConfig is not null here, because isNullOrEmpty returns true for a null list.
            view?.getTabConfigSuccess(tabConfig!!)
        }
    }

    override fun getModel(): InspectHomePageActivityContract.IInspectHomePageActivityModel {
        return model
    }
}
