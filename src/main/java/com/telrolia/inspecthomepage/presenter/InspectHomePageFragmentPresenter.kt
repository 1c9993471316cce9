/*
 * The map tab presenter passes each query straight to one InspectHomePageFragmentModel that it
 * owns and returns the result unchanged.
 */
package com.telrolia.inspecthomepage.presenter

import com.amap.api.maps.model.LatLng
import com.amap.api.maps.model.VisibleRegion
import com.telrolia.inspecthomepage.contract.InspectHomePageFragmentContract
import com.telrolia.inspecthomepage.model.InspectHomePageFragmentModel

/**
 * 巡查首页地图 tab 的 Presenter
 */
class InspectHomePageFragmentPresenter(v: InspectHomePageFragmentContract.IInspectHomePageFragmentView) :
    InspectHomePageFragmentContract.AbsInspectHomePageFragmentPresenter(v) {

    private val model = InspectHomePageFragmentModel()

    /**
     * This may return null; the view must handle the case where there is no default position.
     */
    override fun getDefaultLatLng(): LatLng? {
        return getModel().getDefaultLatLng()
    }

    /**
     * Checks whether latLng lies inside the map's current visible region.
     */
    override fun isMapPointInScreen(visibleRegion: VisibleRegion, latLng: LatLng): Boolean {
        return getModel().isMapPointInScreen(visibleRegion, latLng)
    }

    override fun getModel(): InspectHomePageFragmentContract.IInspectHomePageFragmentModel {
        return model
    }
}
