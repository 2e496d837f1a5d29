/*
 * Three dial sizes, each paired with a lowercase text name.
 */
package com.dallefen.haiker.view

enum class CompassSize(val nameValue: String) { SMALL("small"), MEDIUM("medium"), LARGE("large") }
