package com.dallefen.haiker.util

/** Run by MainActivity at start: preloads a rewarded ad, so an unlock offer can show one at once. */
class StartupInitializer(private val rewardedAdManager: RewardedAdManager) {
    fun run() = rewardedAdManager.loadRewardedAd()
}
