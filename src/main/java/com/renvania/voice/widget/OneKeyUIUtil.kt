/*
 * Builds the two screen configurations handed to the RichAuth one-key login SDK: a full-screen
 * page and a bottom dialog-style window. Each builder inflates its own content view, wires that
 * view's buttons to private handlers, then sets the number field, login button, agreement links
 * and privacy text on a UIConfigBuild.Builder before calling build(). The agreement URLs are read
 * from UserManager's app config at build time, so that config must be loaded before either builder
 * is called. Button taps lead to one of three actions: closing the auth page through RichAuth,
 * routing with ARouter, or posting a LoginEvent on EventBus after a confirm dialog.
 */
package com.renvania.voice.widget

import android.content.Context
import android.graphics.Color
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageButton
import android.widget.RelativeLayout
import android.widget.TextView
import com.blankj.utilcode.util.BarUtils
import com.blankj.utilcode.util.ScreenUtils
import com.blankj.utilcode.util.SizeUtils
import com.alibaba.android.arouter.launcher.ARouter
import com.rich.oauth.core.RichAuth
import com.rich.oauth.core.UIConfigBuild
import com.renvania.base.bean.event.LoginEvent
import com.renvania.base.core.dialog.CommonDialog
import com.renvania.base.util.UserManager
import com.renvania.voice.R
import org.greenrobot.eventbus.EventBus

/**
 * 一键登录界面配置
 */
object OneKeyUIUtil {
    fun createOneKeyUIBuild(context: Context): UIConfigBuild {
        val builder = UIConfigBuild.Builder()
        // Every call inflates a fresh view tree, so two built configs never share the same custom
        // views.
        builder.setAuthContentView(inflateAuthView(context, R.layout.activity_login_one_key))

        // 状态栏
        builder.setStatusBar(Color.parseColor("#00000000"), false)

        // 号码栏
        builder.numberColor = Color.parseColor("#333333")
        builder.numberSize = 20
        // Offsets of 380 and 470 place the button 90 below the number field; the dialog config
        // uses 130 and 180 to fit its shorter window.
        builder.numFieldOffsetY = 380
        // 登录按钮
        builder.loginBtnBg = R.drawable.common_button_solid_enable_bg
        builder.loginBtnText = "一键登录/注册"
        builder.loginBtnTextColor = Color.parseColor("#0C5C60")
        builder.loginbtnTextBold = true
        builder.loginButtonWidth = 300
        builder.loginButtonHight = 50
        builder.logBtnMarginLeft = 40
        builder.logBtnMarginRight = 40
        builder.logBtnOffsetY = 470
        // 协议区域
        builder.setProtocol("注册协议", UserManager.AppConfigHolder.getAppConfig().web_main + "/promote/agreement")
        builder.setSecondProtocol("隐私协议",UserManager.AppConfigHolder.getAppConfig().web_main + "/promote/privacy")
        // The escaped dollar signs put literal $$ markers into the text instead of starting a
        // Kotlin string template.
        builder.setPrivacyContentText("我已阅读并同意\$\$运营商条款\$\$、注册协议、隐私协议")
        builder.setPrivacyColor(Color.parseColor("#111111"), Color.parseColor("#9EA0A1"))
        builder.privacyOffsetY_B = 20
        builder.privacyTextSize = 11
        // 默认不勾选协议的状态
        builder.setProtocolSelected(false)
        builder.setIsGravityCenter(true)
        return builder.build()
    }

    //inflate view
    private fun inflateAuthView(context: Context, landId: Int): View {
        //重写授权页布局
        val contentView = RelativeLayout(context)
        contentView.layoutParams = RelativeLayout.LayoutParams(
            RelativeLayout.LayoutParams.MATCH_PARENT,
            RelativeLayout.LayoutParams.MATCH_PARENT
        )
        // Inflating against contentView with attachToRoot false gives customView
        // RelativeLayout.LayoutParams from its XML while leaving it detached; contentView only
        // serves as that parent.
        val customView = LayoutInflater.from(context).inflate(landId, contentView, false)
        val ouathStateView = customView.findViewById<TextView>(R.id.ouath_state_tv)
        var showText = ""
        // The codes "1" to "3" each select a provider caption; any other returned value, null
        // included, leaves the caption empty.
        when (RichAuth.getInstance().getOperatorType(context)) {
            "1" -> showText = "中国移动提供服务"
            "2" -> showText = "中国联通提供服务"
            "3" -> showText = "中国电信提供服务"
        }
        ouathStateView.text = showText
        //自定义关闭授权页
        val closeView: ImageButton = customView.findViewById(R.id.back_btn)
        closeView.setOnClickListener { view: View -> closeAuthPage(view) }

        val swichPhoneView = customView.findViewById<TextView>(R.id.switch_tv)
        swichPhoneView.setOnClickListener { view: View -> openLoginWaySelect(view) }

        return customView
    }

    //关闭
    private fun closeAuthPage(view: View) {
        RichAuth.getInstance().closeOauthPage()
    }

    //切换其他登录方式
    private fun openLoginWaySelect(view: View) {
        // ARouter resolves the route without a Context, and this handler does not close the auth
        // page.
        ARouter.getInstance()
                .build("/login/loginWaySelect")
                .navigation()
    }

    /**
     * 绑定手机号一键登陆界面配置
     */
    fun createOneKeyUIForDialogBuild(context: Context):UIConfigBuild {
        val builder: UIConfigBuild.Builder = UIConfigBuild.Builder()
        builder.setAuthContentView(inflateDialogView(context))

        // 状态栏
        builder.setStatusBar(Color.parseColor("#00000000"), false)

        // 号码栏
        builder.numberColor = Color.parseColor("#333333")
        builder.numberSize = 20
        builder.numFieldOffsetY = 130
        // 登录按钮
        builder.loginBtnBg = R.drawable.common_button_solid_enable_bg
        builder.loginBtnText = "一键登录"
        builder.loginBtnTextColor = Color.parseColor("#ffffff")
        builder.loginButtonWidth = 300
        builder.loginButtonHight = 50
        builder.logBtnMarginLeft = 40
        builder.logBtnMarginRight = 40
        builder.logBtnOffsetY = 180
        // 协议区域
        builder.setProtocol("注册协议", UserManager.AppConfigHolder.getAppConfig().web_main + "/promote/agreement")
        builder.setSecondProtocol("隐私协议",UserManager.AppConfigHolder.getAppConfig().web_main + "/promote/privacy" )
        builder.setPrivacyContentText("我已阅读并同意\$\$运营商条款\$\$、注册协议、隐私协议")
        builder.setPrivacyColor(Color.parseColor("#957DFC"), Color.parseColor("#9EA0A1"))
        builder.privacyOffsetY_B = 10
        builder.privacyTextSize = 11
        builder.setIsGravityCenter(true)
        // 弹窗属性配置
        builder.setAuthPageWindowMode(true)
                .setAuthPageWindowWith(ViewGroup.LayoutParams.MATCH_PARENT)
                .setAuthPageWindowHight(SizeUtils.px2dp(BarUtils.getNavBarHeight().toFloat()) + 320)
                .setAuthPageWindowBottom(0)
                .setAuthPageWindowOffsetX(0)
                .setAuthPageWindowOffsetY(SizeUtils.px2dp(((ScreenUtils.getScreenHeight() - BarUtils.getNavBarHeight()) / 2).toFloat() - SizeUtils.dp2px(160f)))
                .setAuthPageWindowThemeId(R.style.common_dialog)
                .setAuthPageActIn("anim_bottom_in", "anim_bottom_out")
                .setAuthPageActOut("anim_bottom_in", "anim_bottom_out")
        return builder.build()

    }


    //inflate view
    private fun inflateDialogView(context: Context): View {
        //重写授权页布局
        val contentView = RelativeLayout(context)
        contentView.layoutParams = RelativeLayout.LayoutParams(
            RelativeLayout.LayoutParams.MATCH_PARENT,
            RelativeLayout.LayoutParams.MATCH_PARENT
        )
        contentView.setBackgroundColor(context.resources.getColor(R.color.white))
        val customView = LayoutInflater.from(context).inflate(R.layout.dialog_bind_phone_one_key, contentView, false)

        val swichPhoneView = customView.findViewById<TextView>(R.id.swich_phone_tv)
        swichPhoneView.setOnClickListener { view: View -> closeDialogAuthPage(view) }


        val lp = customView.layoutParams as RelativeLayout.LayoutParams
        customView.layoutParams = lp
        // This bottom padding of the navigation bar height mirrors the same term in the dialog window height.
        customView.setPadding(0, 0, 0, BarUtils.getNavBarHeight())
        val switchView = customView.findViewById<TextView>(R.id.switch_login_tv)
        switchView.setOnClickListener { view: View -> showSwitchLoginConfirm(view) }

        return customView
    }

    /**
     * Closes the page directly with no event, unlike the switch-login path, which confirms first
     * and posts an event.
     */
    private fun closeDialogAuthPage(view: View) {
        RichAuth.getInstance().closeOauthPage()
    }

    private fun showSwitchLoginConfirm(view: View) {

        // The object keeps no Context, so the dialog attaches to whichever activity is on top when
        // the switch link is tapped.
        val commonDialog: CommonDialog = CommonDialog(com.blankj.utilcode.util.ActivityUtils.getTopActivity())
        commonDialog.setMessage("是否返回登录页，切换其他登\n录方式")
                .setPositiveButton("确定") { v -> postLoginCancelEvent(v) }
                .setNegativeButton("取消", null)
                .show()
    }

    private fun postLoginCancelEvent(v: View) {
        // Only the positive button reaches this method; the negative button passes a null
        // listener, so choosing it posts nothing.
        EventBus.getDefault().post(LoginEvent(false))
    }

}
