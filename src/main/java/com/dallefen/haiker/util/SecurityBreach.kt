package com.dallefen.haiker.util

/** A failed security check; code is logged and shown on the breach screen. */
enum class SecurityBreach(val code: String) {
    HackingTools("hacking_tools"),
    Emulator("emulator"),
    Debugging("debugging"),
    Rooting("rooting"),
    Tracing("tracing"),
    Debugger("debugger")
}
