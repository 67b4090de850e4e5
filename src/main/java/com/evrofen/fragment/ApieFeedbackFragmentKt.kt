@file:JvmName("ApieFeedbackFragmentKt")

package com.evrofen.fragment

// Parameter arg
private const val ARG_APIEPACKAGE = "apiePackage"
