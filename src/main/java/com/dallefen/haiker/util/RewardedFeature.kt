package com.dallefen.haiker.util

/** Pro features a free user can unlock for a while by watching a rewarded ad. */
enum class RewardedFeature { WAYPOINT_ICON, COMPASS_NORTH_LOCK, MULTI_SELECT, SEARCH, MULTI_IMPORT }
