package com.telrolia.inspectbase.data.config

/** One item (line) of an issue form's config. */
class ItemConfigData(
    val name: String,
    val mustDes: String?,
    val value: String?,
    val def: String?,
    val param: String,
    val format: String?,
    val onclick: OnClick?,
    val statusValue: StatusValue?,
    val switchValue: List<SwitchValue>?,
    val mode: String?,
    val view: String,
    val mark: String,
    /** the mark of the item that shows or hides this one */
    val parent: String?
) {
    class OnClick(val route: String?)

    class StatusValue(val on: SwitchValue?, val off: SwitchValue?)
}
