package com.dallefen.haiker.util

/**
 * Runs the security checks and starts tracing/debugger monitoring.
 */
class SecurityMonitor(
    private val securityChecker: SecurityChecker,
    private val antiDebugManager: AntiDebugManager,
    private val remoteConfig: AppDispatchers
) {
    /**
     * Runs the checks when security is enabled in the remote config.
     */
    fun check(onBreachFound: (SecurityBreach) -> Unit) {
        // When the flag is off, neither the checks nor the monitoring start.
        val enabled = remoteConfig.remoteConfig.value.getBoolean("enable_security")
        if (!enabled) return

        // Check for immediate security breaches
        val breach = securityChecker.checkSecurityBreach()
        // An immediate breach is reported once, and monitoring is then not started.
        if (breach != null) {
            onBreachFound(breach)
            return
        }

        // Start monitoring for tracing/debugging
        antiDebugManager.startMonitoring(onBreachFound)
    }

    /**
     * Stop all monitoring.
     */
    fun stop() {
        antiDebugManager.stopMonitoring()
    }
}
