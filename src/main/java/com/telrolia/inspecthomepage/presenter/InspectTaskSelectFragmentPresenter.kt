/*
 * Supplies the task selection fragment's contract with its model, one
 * InspectTaskSelectFragmentModel created per presenter, and adds no other methods beyond getModel.
 */
package com.telrolia.inspecthomepage.presenter

import com.telrolia.inspecthomepage.contract.InspectTaskListSelectFragmentContract
import com.telrolia.inspecthomepage.model.InspectTaskSelectFragmentModel

class InspectTaskSelectFragmentPresenter(v: InspectTaskListSelectFragmentContract.IInspectTaskSelectFragmentView) :
    InspectTaskListSelectFragmentContract.AbsInspectTaskSelectFragmentPresenter(v) {

    private val model = InspectTaskSelectFragmentModel()

    override fun getModel(): InspectTaskListSelectFragmentContract.IInspectTaskSelectFragmentModel {
        return model
    }

}
