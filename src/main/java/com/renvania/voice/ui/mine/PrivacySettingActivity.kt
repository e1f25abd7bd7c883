/*
 * Toggles whether the user is shown in the nearby list, stored as location_status 1 (on) or 0
 * (off). The switch starts from the cached local user. Turning it off asks for confirmation first,
 * while turning it on sends the request at once. Only a successful request changes the switch and
 * the cached user.
 */
package com.renvania.voice.ui.mine

import com.blankj.utilcode.util.ToastUtils
import com.blankj.utilcode.util.ClickUtils
import com.renvania.base.bean.BaseBean
import com.renvania.base.core.BaseActivity
import com.renvania.base.core.dialog.CommonDialog
import com.renvania.base.net.Callback
import com.renvania.base.net.NetService
import com.renvania.base.util.UserManager
import com.renvania.voice.R
import kotlinx.android.synthetic.main.activity_privacy_setting.*

/**
 *  @des：个人隐私设置
 */
class PrivacySettingActivity : BaseActivity() {
    override fun getLayoutId(): Int {
        return R.layout.activity_privacy_setting
    }

    override fun initData() {
    }

    override fun initView() {
        // This throws if no local user is cached.
        privacy_st.isChecked = UserManager.getLocalUser()!!.location_status == 1
        // Debouncing keeps rapid taps from sending duplicate requests.
        ClickUtils.applySingleDebouncing(privacy_ll) {
            // The switch still reflects the last confirmed state, because only onSuccess changes
            // it.
            if (privacy_st.isChecked) {
                CommonDialog(this)
                    .setMessage("关闭后将不在动态-附近列表中展示，确认关闭吗？")
                    .setPositiveButton("确认关闭") { v -> switchOpenLocation(0) }
                    .setNegativeButton("保持开启", null).show()
            } else {
                switchOpenLocation(1)
            }
        }
    }

    private fun switchOpenLocation(type: Int) {
        NetService.getInstance(this).setUserLocationStatus(
            type,
            object : Callback<BaseBean>() {
                override fun onError(errorMsg: String, throwable: Throwable, i1: Int) {
                    // On failure, both the switch and the cached user keep their previous values.
                    ToastUtils.showShort(errorMsg)
                }

                override fun onSuccess(i: Int, baseBean: BaseBean, mode: Int) {
                    // A type of 1 checks the switch and 0 unchecks it.
                    privacy_st.isChecked = type == 1
                    var userBean = UserManager.getLocalUser()!!
                    userBean.location_status = type
                    // Saving the user means the next initView reads the new status.
                    UserManager.saveLocalUser(userBean)
                }

                override fun isAlive(): Boolean {
                    return isLive
                }
            })
    }
}
