package com.telrolia.ecloudbase.alive.bean

/**
 * Work a module hands to the base through ECloudAliveCommunicationWrapper.
 */
typealias ECloudUnitFunctionAction = () -> Unit

typealias ECloudUnitSuspendFunctionAction = suspend () -> Unit
