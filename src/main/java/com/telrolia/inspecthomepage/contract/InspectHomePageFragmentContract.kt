package com.telrolia.inspecthomepage.contract

import com.amap.api.maps.model.LatLng
import com.amap.api.maps.model.VisibleRegion
import com.telrolia.inspectbase.base.BaseModel
import com.telrolia.inspectbase.base.BasePresenter
import com.telrolia.inspectbase.base.BaseView

/**
 * getDefaultLatLng may return null, so callers need a fallback map position. isMapPointInScreen is
 * not suspend and must answer at once from the given AMap VisibleRegion and point. The view adds
 * nothing to BaseView.
 */
class InspectHomePageFragmentContract {
    /**
     * 巡检活动 Fragment Presenter
     */
    abstract class AbsInspectHomePageFragmentPresenter(v: IInspectHomePageFragmentView) :
        BasePresenter<IInspectHomePageFragmentView, IInspectHomePageFragmentModel>(v) {

        /**
         * 获取默认地图显示经纬度
         */
        abstract fun getDefaultLatLng(): LatLng?

        /**
         * 地理位置点是否在屏幕上
         * @param visibleRegion 屏幕可视区域
         * @param latLng 地理位置点
         * @return true 在屏幕上
         */
        abstract fun isMapPointInScreen(
            visibleRegion: VisibleRegion,
            latLng: LatLng
        ): Boolean
    }

    /**
     * 巡检活动 Fragment View
     */
    interface IInspectHomePageFragmentView : BaseView

    /**
     * 巡检活动 Fragment Model
     */
    interface IInspectHomePageFragmentModel : BaseModel {

        /**
         * 地理位置点是否在屏幕上
         * @param visibleRegion 屏幕可视区域
         * @param latLng 地理位置点
         * @return true 在屏幕上
         */
        fun isMapPointInScreen(
            visibleRegion: VisibleRegion,
            latLng: LatLng
        ): Boolean

        /**
         * 获取默认地图显示经纬度
         */
        fun getDefaultLatLng(): LatLng?
    }
}
