/*
 * Base for bottom-anchored dialogs built on DialogFragment. Subclasses supply a layout through
 * getLayoutRes, and onCreateView inflates it, then calls bindView and then initListener. onStart
 * sizes the window to full width at the bottom with a 0.2 dim. Tracing hooks wrap each lifecycle
 * step. EventBus registration happens only when the concrete class declares @Subscribe methods,
 * and it is undone in onDestroy. isLive runs from onStart until onDismiss, and a dismiss listener
 * fires once and is then cleared.
 */
package com.renvania.base.core.dialog

import android.content.DialogInterface
import android.os.Bundle
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.Window

import androidx.fragment.app.DialogFragment
import androidx.fragment.app.FragmentManager

import com.networkbench.agent.impl.instrumentation.NBSFragmentSession
import com.networkbench.agent.impl.instrumentation.NBSTraceEngine
import com.networkbench.agent.impl.instrumentation.NBSTraceUnit
import com.renvania.base.R
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe

/**
 * 默认为底部展示，宽为屏幕的宽，高为wrap_content
 *
 */
abstract class BaseBottomDialog : DialogFragment() {
    /**
     * Set true in onStart and false in onDismiss.
     */
    var isLive = false
    /**
     * Fires once and is then nulled, so it must be set again before the dialog is shown again.
     */
    private var onDialogDismissListener: OnDialogDismissListener? = null
    /**
     * Exposed as a plain public Java field; this class never reads it.
     */
    @JvmField
    var traceUnit: NBSTraceUnit? = null
    /**
     * One tag is shared by every instance and used by both show paths.
     */
    private val fragmentTag = "base_bottom_dialog"

    /**
     * 设置 window背景黑色透明度
     */
    val dimAmount = 0.2f

    override fun onCreate(savedInstanceState: Bundle?) {
        // Tracing starts before super.onCreate so the super call is covered.
        NBSTraceEngine.startTracingInFragment(javaClass.name)
        super.onCreate(savedInstanceState)
        // setStyle has to run before the dialog is created, so it belongs here rather than in
        // onCreateView.
        setStyle(DialogFragment.STYLE_NO_TITLE, R.style.BottomDialog)
        NBSFragmentSession.fragmentOnCreateEnd(javaClass.name)
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        NBSFragmentSession.fragmentOnCreateViewBegin(javaClass.name, "com.renvania.base.core.dialog.BaseBottomDialog", container)
        // The dialog already exists at this point; requestFeature must run before the dialog's
        // content is set, which DialogFragment does after onCreateView returns.
        dialog!!.window!!.requestFeature(Window.FEATURE_NO_TITLE)
        // getCancelOutside returns true, so tapping outside cancels.
        dialog!!.setCanceledOnTouchOutside(this.getCancelOutside())
        val view = inflater.inflate(getLayoutRes(), container, false);
        bindView(view)
        initListener()
        // 子类有订阅方法时由基类注册
        if (javaClass.declaredMethods.any { it.isAnnotationPresent(Subscribe::class.java) } && !EventBus.getDefault().isRegistered(this)) {
            // Only the concrete class's own declared methods are scanned, so subscribers inherited
            // from an intermediate class do not trigger registration. Registering a class with no
            // @Subscribe method would make EventBus throw.
            EventBus.getDefault().register(this)
        }
        NBSFragmentSession.fragmentOnCreateViewEnd(javaClass.name, "com.renvania.base.core.dialog.BaseBottomDialog")
        return view
    }

    override fun onStart() {
        NBSFragmentSession.getInstance().fragmentSessionStarted(javaClass.name, "com.renvania.base.core.dialog.BaseBottomDialog")
        super.onStart()
        isLive = true
        // The window exists only once the dialog is created, so its attributes are applied here
        // rather than earlier.
        val window = dialog!!.window
        val lp = window!!.attributes;
        lp.dimAmount = dimAmount
        lp.width = ViewGroup.LayoutParams.MATCH_PARENT
        // getHeight returns -1, so the height falls back to WRAP_CONTENT; a positive value such as
        // 600 would fix the height at 600 pixels.
        if (getHeight() > 0) {
            lp.height = getHeight();
        } else {
            lp.height = ViewGroup.LayoutParams.WRAP_CONTENT
        }
        lp.gravity = Gravity.BOTTOM
        window.attributes = lp
        NBSFragmentSession.fragmentStartEnd(javaClass.name, "com.renvania.base.core.dialog.BaseBottomDialog")
    }

    abstract fun getLayoutRes(): Int;


    open fun show(fragmentManager: FragmentManager) {
        // On first show the fragment is added and the transaction runs at once, so the dialog
        // exists when this returns. An already added instance just re-shows its existing dialog.
        if (!isAdded && !isVisible && !isRemoving) {
            show(fragmentManager, this.fragmentTag)
            fragmentManager.executePendingTransactions()
        } else if (dialog != null) {
            dialog!!.show()
        }
    }

    /**
     * 以允许状态丢失的方式显示对话框
     */
    fun showAllowingStateLoss(manager: FragmentManager) {
        // 反射修改 DialogFragment 的内部状态字段
        if (!isAdded && !isVisible && !isRemoving) {
            // This sets the private fields mDismissed to false and mShownByMe to true. If a field cannot be
            // found or set, the error is only printed and the transaction still goes ahead.
            try {
                // DialogFragment.show sets these two fields before committing. Setting them here
                // keeps dismiss handling consistent when the transaction is built by hand.
                val field = DialogFragment::class.java.getDeclaredField("mDismissed")
                field.isAccessible = true
                field.set(this, false)
            } catch (e: NoSuchFieldException) {
                e.printStackTrace()
            } catch (e: IllegalAccessException) {
                e.printStackTrace()
            }

            try {
                val field2 = DialogFragment::class.java.getDeclaredField("mShownByMe")
                field2.isAccessible = true
                field2.set(this, true)
            } catch (e: NoSuchFieldException) {
                e.printStackTrace()
            } catch (e: IllegalAccessException) {
                e.printStackTrace()
            }

            // commitAllowingStateLoss lets the add go through after onSaveInstanceState, where a
            // plain commit would throw; the added fragment may then be lost on restore.
            val ft = manager.beginTransaction()
            ft.add(this, fragmentTag)
            ft.commitAllowingStateLoss()
        } else if (dialog != null) {
            dialog!!.show()
        }
    }

    /**
     * Forwards to the one-argument show.
     */
    fun show2(fragmentManager: FragmentManager) = show(fragmentManager)

    /**
     * Forwards to the overridden dismiss.
     */
    fun dismiss2() = dismiss()

    override fun onDestroy() {
        // Unregisters before super.onDestroy so no event reaches a destroyed fragment.
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this)
        }
        super.onDestroy()
    }

    override fun dismiss() {
        // 仅在已关联 FragmentManager 时关闭
        if (getFragmentManager() != null) {
            // Always dismisses with state loss allowed, so a call after onSaveInstanceState does
            // not throw. Without an attached FragmentManager, nothing happens.
            dismissAllowingStateLoss()
        }
    }

    override fun onDismiss(dialog: DialogInterface) {
        // Cleared before the listener runs, so the listener sees the dialog as no longer live.
        isLive = false
        super.onDismiss(dialog)
        if (onDialogDismissListener != null) {
            onDialogDismissListener!!.onDismiss()
        }
        // Cleared so a reused instance cannot fire a stale listener and the listener's reference
        // is released.
        onDialogDismissListener = null
    }

    override fun onPause() {
        // Reports whether the fragment is visible as the session pauses.
        NBSFragmentSession.getInstance().fragmentSessionPause(javaClass.name, isVisible)
        super.onPause()
    }

    override fun onResume() {
        // Tracing brackets the super call: begin before it, end after it.
        NBSFragmentSession.fragmentSessionResumeBegin(javaClass.name, "com.renvania.base.core.dialog.BaseBottomDialog")
        super.onResume()
        NBSFragmentSession.fragmentSessionResumeEnd(javaClass.name, "com.renvania.base.core.dialog.BaseBottomDialog")
    }


    override fun setUserVisibleHint(isVisibleToUser: Boolean) {
        // Forwards the visibility change to the tracing session before the framework handles it.
        NBSFragmentSession.setUserVisibleHint(isVisibleToUser, javaClass.name)
        super.setUserVisibleHint(isVisibleToUser)
    }

    fun setOnDialogDismissListener(onDialogDismissListener: OnDialogDismissListener) {
        this.onDialogDismissListener = onDialogDismissListener
    }

    interface OnDialogDismissListener {
        fun onDismiss()
    }

    /**
     * 绑定View
     */
    abstract fun bindView(view: View)

    /** 在bindView之后设置监听 */
    open fun initListener() {
    }


    /**
     * 获取对话框高，默认为 -1
     */
    fun getHeight(): Int {
        // Fixed at -1, which onStart treats as "wrap content".
        return -1;
    }

    /**
     * 点击外部是否可以取消
     */
    fun getCancelOutside(): Boolean {
        // Read once, in onCreateView.
        return true;
    }
}
