package com.telrolia.inspectbase.base

import com.google.gson.JsonElement

/** One module's config of the organisation's module config: its code and its JSON config. */
class ModuleConfigBaseData(val code: String, val config: JsonElement?)
