/*
 * One row's data: a display name, a description that defaults to empty, and the permission strings
 * it covers.
 */
package com.telrono.baobaoshipu.module.system

data class PermissionGroup(
    val name: String,
    val desc: String = "",
    val permissions: List<String>,
)
