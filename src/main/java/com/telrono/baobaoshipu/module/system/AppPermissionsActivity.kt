/*
 * Shows a screen of permission groups that the app requests in its manifest, each row carrying a
 * switch. Tapping a row either requests that group's missing permissions through PermissionX or,
 * when all of them are granted, opens the system app-details settings page. Coming back from
 * settings redraws every row. Finishing a PermissionX request redraws only the tapped row. Each
 * redraw rereads the live grant state.
 */
package com.telrono.baobaoshipu.module.system

import android.Manifest
import android.content.Intent
import android.content.pm.PackageManager
import android.net.Uri
import android.os.Bundle
import android.provider.Settings
import androidx.activity.result.contract.ActivityResultContracts
import androidx.lifecycle.lifecycleScope
import androidx.recyclerview.widget.LinearLayoutManager
import com.permissionx.guolindev.PermissionX
import com.qq.e.R
import com.telrono.caipudaquan.activities.BaseActivity
import com.telrono.caipudaquan.databinding.ActivityPermissionsBinding

class AppPermissionsActivity : BaseActivity() {

    /**
     * Inflated lazily on first use, which is the `setContentView` call in `setupViews`.
     */
    private val binding by lazy {
        ActivityPermissionsBinding.inflate(layoutInflater)
    }

    private lateinit var adapter: PermissionsAdapter

    /**
     * Fixed list of candidate groups. Only those sharing at least one permission with the manifest
     * reach the adapter.
     */
    private val permissionsGroup = arrayOf(
        PermissionGroup(
            "访问相机权限",
            "拍摄图片、拍摄视频用于更换头像、发帖、发评论、客服反馈等",
            listOf(Manifest.permission.CAMERA)
        ),
        PermissionGroup(
            "访问相册权限",
            "用于更换头像、发帖、发评论、客服反馈等",
            listOf(Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE)
        ),
        PermissionGroup(
            "查看电话信息权限",
            "用于向您提供商城、社区服务时，我们会收您的一些信息如设备名称、设备唯一标识码、应用程序版本、网络日志信息。",
            listOf(Manifest.permission.READ_PHONE_STATE)
        ),
        PermissionGroup(
            "访问位置权限", "用于向您提供个性化广告推荐",
            listOf(Manifest.permission.ACCESS_FINE_LOCATION)
        ),
        PermissionGroup(
            "访问麦克风权限",
            "在与客服联络中使用",
            listOf(Manifest.permission.RECORD_AUDIO)
        ),
    )

    override fun setupViews(savedInstanceState: Bundle?) {
        setContentView(binding.root)
        binding.nbContainerFrame.titleNav.setText("权限设置")
        binding.nbContainerFrame.backButton.setOnClickListener { finish() }

        // `registerForActivityResult` has to run before the activity reaches STARTED, so the
        // launcher is created here and not inside the click callback.
        val launcher =
            registerForActivityResult(ActivityResultContracts.StartActivityForResult()) {
                // The result code is ignored because the user may have changed any permission in
                // settings, so all rows are rebound.
                adapter.notifyDataSetChanged()
            }
        adapter = PermissionsAdapter { group ->
            if (group.checkSelfPermission(context)) {
                launcher.launch(
                    Intent(
                        Settings.ACTION_APPLICATION_DETAILS_SETTINGS,
                        Uri.parse("package:$packageName")
                    )
                )
            } else {
                // `explainReasonBeforeRequest` shows the reason dialog for the denied permissions
                // before the system prompt appears.
                PermissionX.init(this)
                    .permissions(group.permissions)
                    .onExplainRequestReason { scope, deniedList ->
                        scope.showRequestReasonDialog(
                            deniedList,
                            "允许${getString(R.string.app_name)}${group.name}",
                            "授权",
                            "拒绝"
                        )
                    }.explainReasonBeforeRequest().request { _, _, _ ->
                        val index = adapter.currentList.indexOf(group)
                        // `indexOf` relies on data-class equality with the tapped group. Rebinding
                        // that row resets its switch to the real grant state.
                        adapter.notifyItemChanged(index)
                    }
            }
        }
        binding.recycle.layoutManager = LinearLayoutManager(this)
        binding.recycle.adapter = adapter
        lifecycleScope.launchWhenResumed {
            // Runs once the activity is resumed, so the list is filled after the view and adapter
            // are attached.
            val packageInfo = packageManager
                .getPackageInfo(
                    packageName,
                    PackageManager.GET_PERMISSIONS
                )
            // `requestedPermissions` is null when the manifest requests nothing. The empty
            // fallback then leaves the list empty.
            val permissions = packageInfo.requestedPermissions ?: emptyArray()

            adapter.submitList(
                permissionsGroup.filter {
                    permissions.intersect(it.permissions).isNotEmpty()
                }
            )
        }
    }
}
