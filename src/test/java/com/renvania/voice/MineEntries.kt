package com.renvania.voice

import android.app.Activity
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.fragment.app.FragmentPagerAdapter
import androidx.recyclerview.widget.RecyclerView
import backend.BackendStub
import backend.Store
import com.google.gson.Gson
import com.renvania.base.bean.LocalUserBean
import com.renvania.base.net.NetService
import com.renvania.base.util.LoginHelper
import com.renvania.base.widget.NoScrollViewPager
import com.renvania.voice.ui.SplashActivity
import com.renvania.voice.ui.main.MainActivity
import org.robolectric.Robolectric
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf

/** A user (a new one, or the seed's userId) logged in, the app started from its launcher to the main screen's mine tab, and the screens opened from it. */
class MineEntries(userId: Int = 0) {
    val backend: BackendStub = BackendStub(0).start()
    val store: Store get() = backend.store
    val me: Store.User = (if (userId == 0) store.newUser() else store.users[userId]!!).apply { isNew = false; mobile = "13700000000" }
    private val app get() = RuntimeEnvironment.getApplication()

    init {
        NetService.baseUrl = backend.url()
        LoginHelper.loginOut()
        Class.forName("com.alibaba.android.arouter.launcher._ARouter").getDeclaredField("mContext")
            .apply { isAccessible = true }.set(null, app)
        LoginHelper.loginSuc(me.user_id, store.openSession(me), "sig", Gson().fromJson(
            """{"user_id":${me.user_id},"nickname":"${me.nickname}","mobile":"${me.mobile}","room_id":""}""", LocalUserBean::class.java))
    }

    /** The main screen on its mine tab, its info loaded. */
    fun mine(): View {
        Robolectric.buildActivity(SplashActivity::class.java).setup()
        val main = Robolectric.buildActivity(MainActivity::class.java, shadowOf(app).nextStartedActivity).setup().get()
        settle()
        val pager = main.findViewById<NoScrollViewPager>(R.id.main_vp)
        pager.currentItem = 3
        settle()
        while (shadowOf(app).nextStartedActivity != null) Unit
        return (pager.adapter as FragmentPagerAdapter).getItem(3).requireView()
    }

    /** Clicks the view and starts the screen it opens. */
    fun <T : Activity> open(view: View): T {
        view.performClick()
        return next()
    }

    /** The screen started last, set up and its requests answered. */
    @Suppress("UNCHECKED_CAST")
    fun <T : Activity> next(): T {
        val intent = shadowOf(app).nextStartedActivity
        val controller = Robolectric.buildActivity(Class.forName(intent.component!!.className) as Class<T>, intent)
            .create().start().postCreate(null).visible()
        val activity = controller.get()
        // the first frame is laid out before what the screen asks for on resume comes back, as on a device
        activity.window.decorView.apply {
            measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY))
            layout(0, 0, 1080, 1920)
        }
        controller.resume().postResume()
        settle()
        return activity
    }

    fun stop() = backend.stop()
}

/** The texts a view shows. */
fun texts(view: View): String = when {
    view.visibility != View.VISIBLE -> ""
    view is TextView -> view.text.toString() + " "
    view is ViewGroup -> (0 until view.childCount).joinToString("") { texts(view.getChildAt(it)) }
    else -> ""
}

/** The rows of a list, laid out. */
fun rows(list: RecyclerView): List<View> {
    list.measure(0, 0)
    list.layout(0, 0, 1080, 4000)
    return (0 until list.childCount).map { list.getChildAt(it) }
}

/** The text of the latest toast, plain or with blankj ToastUtils' own view. */
fun toast(): String {
    val toast = org.robolectric.shadows.ShadowToast.getLatestToast() ?: return ""
    return org.robolectric.shadows.ShadowToast.getTextOfLatestToast() ?: texts(toast.view!!).trim()
}
