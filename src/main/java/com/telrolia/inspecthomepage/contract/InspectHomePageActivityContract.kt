package com.telrolia.inspecthomepage.contract

import com.telrolia.inspectbase.base.inspect.contract.BaseInspectContract
import com.telrolia.inspectbase.base.inspect.model.BaseInspectModel
import com.telrolia.inspectbase.base.inspect.presenter.BaseInspectPresenter
import com.telrolia.inspectbase.data.config.HomeTabConfig

/**
 * Presenter methods return nothing. Results reach the view through getTabConfigSuccess or
 * getTabConfigFailed. getTabData returns a non-null config, so it has no null value to signal
 * failure.
 */
class InspectHomePageActivityContract {
    /**
     * 巡检活动 Activity Presenter
     */
    abstract class AbsInspectHomePageActivityPresenter(v: IInspectHomePageActivityView) :
        BaseInspectPresenter<IInspectHomePageActivityView, IInspectHomePageActivityModel>(v) {

        /**
         * 获取底部 Tab 配置
         * @param inspectTypeCode 巡检类型
         */
        abstract suspend fun getTabConfig(inspectTypeCode: String)
    }

    /**
     * 巡检活动 Activity View
     */
    interface IInspectHomePageActivityView : BaseInspectContract.IBaseInspectView {

        /**
         * 获取地图页底部 tab 成功
         */
        fun getTabConfigSuccess(tabConfigData: HomeTabConfig)

        /**
         * 获取 tab 配置失败
         */
        fun getTabConfigFailed()
    }

    /**
     * 巡检活动 Activity Model
     */
    interface IInspectHomePageActivityModel : BaseInspectModel {

        /**
         * 获取底部 Tab 配置
         * @param inspectTypeCode 巡检类型
         */
        suspend fun getTabData(inspectTypeCode: String): HomeTabConfig
    }
}
