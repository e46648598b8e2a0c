/*
 * Returns true only if PermissionX reports every permission of the group as granted. It stops at
 * the first one that is not, and returns true for an empty list.
 */
@file:JvmName("AppPermissionsActivityKt")

package com.telrono.baobaoshipu.module.system

import android.content.Context
import com.permissionx.guolindev.PermissionX

fun PermissionGroup.checkSelfPermission(context: Context): Boolean {
    permissions.forEach {
        if (!PermissionX.isGranted(context, it))
            return false
    }

    return true
}
