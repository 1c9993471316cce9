/*
 * Implements the task-select fragment model contract without adding any members.
 */
package com.telrolia.inspecthomepage.model

import com.telrolia.inspecthomepage.contract.InspectTaskListSelectFragmentContract

class InspectTaskSelectFragmentModel : InspectTaskListSelectFragmentContract.IInspectTaskSelectFragmentModel {
}
