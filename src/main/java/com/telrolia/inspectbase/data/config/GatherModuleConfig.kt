package com.telrolia.inspectbase.data.config

import com.telrolia.inspectbase.base.ModuleConfigBaseData

/** The organisation's module config (appConfig): its version and each module's config. */
class GatherModuleConfig(val version: Int, val module: List<ModuleConfigBaseData>)
