/*
 * Area units: square kilometres and metres, hectares, acres, square feet, square yards.
 */
package com.dallefen.haiker.util

enum class AreaUnitSystem { Km2, M2, Ha, Ac, Ft2, Yd2 }
