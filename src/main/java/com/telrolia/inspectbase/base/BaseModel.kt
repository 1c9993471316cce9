package com.telrolia.inspectbase.base

/** Marker of the models of the inspection pages. */
interface BaseModel
