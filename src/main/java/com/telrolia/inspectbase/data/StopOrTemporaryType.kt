package com.telrolia.inspectbase.data

/** Which inspection a stop or temporary save is for: the one on screen or an earlier unfinished one. */
enum class StopOrTemporaryType {
    CURRENT,
    PREVIOUS
}
