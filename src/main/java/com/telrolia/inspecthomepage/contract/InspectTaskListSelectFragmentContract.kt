/*
 * Declares the presenter, view and model types for the task selection fragment. The presenter is
 * tied to that view and model but adds no methods of its own, and the view and model add nothing
 * to their base interfaces.
 */
package com.telrolia.inspecthomepage.contract

import com.telrolia.inspectbase.base.BaseModel
import com.telrolia.inspectbase.base.BasePresenter
import com.telrolia.inspectbase.base.BaseView

class InspectTaskListSelectFragmentContract {
    /**
     * 巡检活动 Fragment Presenter
     */
    abstract class AbsInspectTaskSelectFragmentPresenter(v: IInspectTaskSelectFragmentView) :
        BasePresenter<IInspectTaskSelectFragmentView, IInspectTaskSelectFragmentModel>(v) {
    }

    /**
     * 巡检活动 Fragment View
     */
    interface IInspectTaskSelectFragmentView : BaseView

    /**
     * 巡检活动 Fragment Model
     */
    interface IInspectTaskSelectFragmentModel : BaseModel {

    }
}
