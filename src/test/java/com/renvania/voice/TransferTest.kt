/*
 * Drives the diamond transfer flow end to end under Robolectric. Setup starts a BackendStub,
 * points NetService at it, logs the app in as a fresh store user, and logs a second IM session in
 * as user 100002 to catch what is sent. transfer() walks through splash, main, the user homepage,
 * the transfer screen and its confirm dialog, then hands back the transfer screen. The tests
 * compare store balances, the message the second session received and the transfer screen's
 * result, then check the chat and conversation views built afterwards. Setup's order matters: the
 * backend URL and the login must be in place before any screen is built.
 */
package com.renvania.voice

import android.app.Activity
import android.content.Intent
import android.view.View
import android.widget.EditText
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import backend.BackendStub
import com.alibaba.android.arouter.launcher.ARouter
import com.google.gson.Gson
import com.renvania.base.bean.LocalUserBean
import com.renvania.base.core.dialog.CommonDialog
import com.renvania.base.net.NetService
import com.renvania.base.util.LoginHelper
import com.renvania.base.widget.NoScrollViewPager
import com.renvania.imkit.ui.C2CTransferActivity
import com.renvania.imkit.ui.PrivateChatActivity
import com.renvania.imkit.ui.TransferDialog
import com.renvania.imkit.ui.conversation.ConversationFragment
import com.renvania.voice.ui.SplashActivity
import com.renvania.voice.ui.main.MainActivity
import com.renvania.voice.ui.mine.user_homepage.UserHomepageActivity
import com.tencent.imsdk.TIMCallBack
import com.tencent.imsdk.TIMCustomElem
import com.tencent.imsdk.TIMManager
import com.tencent.imsdk.TIMMessage
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog

@RunWith(RobolectricTestRunner::class)
class TransferTest {

    private lateinit var backend: BackendStub
    /**
     * The store's own user object from newUser(). Tests set its diamonds before a transfer and
     * read them after, so the assertions see the balance the backend keeps.
     */
    private lateinit var me: backend.Store.User
    /**
     * A getter, so the application is looked up at each use rather than once when the test object
     * is constructed.
     */
    private val app get() = RuntimeEnvironment.getApplication()
    /**
     * A second IM session. Setup logs it in as 100002, the same id used by the homepage navigation
     * and by store.users[100002], so it is the transfer's receiver.
     */
    private val friend = TIMManager.newSession()
    /** what 阿杰's IM session receives */
    private val received = ArrayList<TIMMessage>()
    /**
     * Results of the friend session's login and logout are ignored; a failed login shows only
     * through what received holds.
     */
    private val callback = object : TIMCallBack {
        override fun onError(code: Int, desc: String) {}
        override fun onSuccess() {}
    }

    @Before
    fun startBackend() {
        // A fresh backend per test; its store supplies the users and balances that the assertions
        // read.
        backend = BackendStub(0).start()
        // Messages the backend sends over IM are forwarded through TIMManager.serverSend, which is
        // how the transfer message reaches friend's listener.
        backend.im = BackendStub.Im { from, to, json -> TIMManager.serverSend(from, to, json) }
        // Set before any activity is built, so every request the app makes in transfer() goes to
        // this backend.
        NetService.baseUrl = backend.url()
        // Clears any login left by an earlier test before this test's user is logged in.
        LoginHelper.loginOut()
        me = backend.store.newUser().apply { isNew = false; mobile = "13900000021" }
        // Logs the app in with a token from store.openSession(me) and a LocalUserBean whose
        // user_id, nickname and mobile are copied from the same store user, so the app's local
        // profile matches the backend's.
        LoginHelper.loginSuc(me.user_id, backend.store.openSession(me), "sig", Gson().fromJson(
            """{"user_id":${me.user_id},"nickname":"${me.nickname}","mobile":"${me.mobile}","room_id":""}""", LocalUserBean::class.java))
        // Sets ARouter's internal static context by reflection, since ARouter is never initialised
        // here; this gives the router navigation in transfer() a context to start the homepage
        // from.
        Class.forName("com.alibaba.android.arouter.launcher._ARouter").getDeclaredField("mContext")
            .apply { isAccessible = true }.set(null, app)
        // Logs in as 100002 so that the message sent to the transfer's receiver arrives at this
        // session.
        friend.login("100002", "sig", callback)
        // Returning false leaves the messages unconsumed by this listener, so any other listener
        // still gets them.
        friend.addMessageListener { received.addAll(it); false }
    }

    @After
    fun stopBackend() {
        // Logged out before the backend stops.
        friend.logout(callback)
        backend.stop()
    }

    /** From the app's start, 阿杰's homepage, its transfer button, the amount, and the dialog's confirm button. */
    private fun transfer(amount: String): C2CTransferActivity {
        // setup() takes the splash through create, start and resume. The activity it launches is
        // then read from the shadow application and built with that exact intent.
        Robolectric.buildActivity(SplashActivity::class.java).setup()
        Robolectric.buildActivity(MainActivity::class.java, shadowOf(app).nextStartedActivity).setup()
        settle()
        // Started through the router; the resulting intent is again read from the shadow
        // application and built.
        ARouter.getInstance().build("/app/userhomepage").withString("user_id", "100002").navigation()
        val home = Robolectric.buildActivity(UserHomepageActivity::class.java, shadowOf(app).nextStartedActivity).setup().get()
        settle()
        // The homepage's transfer button must launch C2CTransferActivity, which is checked by
        // class name before the screen is built from that intent.
        home.findViewById<View>(R.id.transfer_iv).performClick()
        val intent = shadowOf(app).nextStartedActivity
        assertEquals(C2CTransferActivity::class.java.name, intent.component!!.className)
        val screen = Robolectric.buildActivity(C2CTransferActivity::class.java, intent).setup().get()
        // The nickname shown comes from the backend's record of user 100002.
        assertEquals("阿杰", screen.findViewById<TextView>(R.id.nick_tv).text.toString())
        screen.findViewById<EditText>(R.id.money_et).setText(amount)
        // This confirm only opens TransferDialog; nothing is sent yet.
        screen.findViewById<View>(R.id.sure_tv).performClick()
        settle()
        // single() fails if no TransferDialog is attached, or more than one.
        val dialog = screen.supportFragmentManager.fragments.single { it is TransferDialog }
        // The dialog must echo the typed amount as the same string.
        assertEquals(amount, dialog.requireView().findViewById<TextView>(R.id.money_tv).text.toString())
        // Only this confirm sends the transfer request. The caller then checks the returned screen
        // for isFinishing and its result code.
        dialog.requireView().findViewById<View>(R.id.sure_tv).performClick()
        settle()
        return screen
    }

    @Test
    fun diamondsSentToAUserMoveBetweenTheBalancesAndTheTransferShowsInThePrivateChat() {
        // The balance is set before transfer("200"), so 500 - 200 gives the 300 asserted below.
        me.diamonds = 500
        // Read before the transfer, so the receiver's gain is checked relative to whatever balance
        // the store gave it.
        val before = backend.store.users[100002]!!.diamonds
        val screen = transfer("200")

        assertEquals(300, me.diamonds)
        assertEquals(before + 200, backend.store.users[100002]!!.diamonds)
        // On success the transfer screen finishes with RESULT_OK.
        assertTrue(screen.isFinishing)
        assertEquals(Activity.RESULT_OK, shadowOf(screen).resultCode)
        // single() requires exactly one message at friend; its first element carries the custom
        // JSON payload.
        val json = String((received.single().getElement(0) as TIMCustomElem).data)
        assertEquals(me.user_id.toString(), received.single().sender)
        // The price is matched as a quoted string, "200", not as a number.
        assertTrue(json.contains("CHAT_TRANSFER") && json.contains("\"price\":\"200\""))

        // A new chat screen with 100002, built only after the transfer has completed.
        val controller = Robolectric.buildActivity(PrivateChatActivity::class.java,
            Intent(app, PrivateChatActivity::class.java).putExtra(PrivateChatActivity.EXTRA_CHAT_ID, "100002")).setup()
        val chat = controller.get()
        settle()
        // Measured and laid out by hand within 1080x2000 bounds. Without a layout pass the
        // RecyclerView creates no child rows, and childCount would be 0.
        val rows = chat.findViewById<RecyclerView>(R.id.rv_chat).apply { measure(0, 0); layout(0, 0, 1080, 2000) }
        // Exactly one row may hold me_diamonds_tv, which means exactly one transfer bubble.
        val bubble = (0 until rows.childCount).map { rows.getChildAt(it) }.single { it.findViewById<View>(R.id.me_diamonds_tv) != null }
        assertEquals("200", bubble.findViewById<TextView>(R.id.me_diamonds_tv).text.toString())
        assertEquals(View.VISIBLE, bubble.findViewById<View>(R.id.tv_me).visibility)
        // Torn down so the chat activity does not outlive the test.
        controller.pause().stop().destroy()
    }

    @Test
    fun anAmountAboveTheBalanceIsRefusedWithANoticeAndMovesNothing() {
        // 100 against a transfer of 200, so the backend must refuse.
        me.diamonds = 100
        val before = backend.store.users[100002]!!.diamonds
        val screen = transfer("200")

        assertEquals(100, me.diamonds)
        assertEquals(before, backend.store.users[100002]!!.diamonds)
        // No message reaches friend when the transfer is refused.
        assertTrue(received.isEmpty())
        // The screen stays open, and the newest dialog must be a CommonDialog that is currently
        // showing.
        assertFalse(screen.isFinishing)
        val notice = ShadowDialog.getLatestDialog() as CommonDialog
        assertTrue(notice.isShowing)
        // The notice's text is the insufficient-balance message.
        assertEquals("钻石余额不足，请先充值", notice.findViewById<TextView>(R.id.tv_message).text.toString())
    }

    @Test
    fun theTransfersConversationShowsThePeersNameAndTheTransfer() {
        // Enough diamonds for the transfer of 200 below to succeed.
        me.diamonds = 500
        // the app on IM as a login leaves it
        LoginHelper.loginTim(me.user_id, "sig", object : LoginHelper.Callback {
            override fun onSuc() {}
            override fun onFail(msg: String) {}
        })
        transfer("200")
        // MainActivity is built with no intent, as a fresh launch after the transfer.
        val main = Robolectric.buildActivity(MainActivity::class.java).setup().get()
        // Page 2 of main_vp is the messages tab.
        main.findViewById<NoScrollViewPager>(R.id.main_vp).currentItem = 2
        settle()
        settle()
        // the messages tab puts its conversation list beside itself
        val list = main.supportFragmentManager.fragments.filterIsInstance<ConversationFragment>().single().requireView().findViewById<RecyclerView>(R.id.conversation_rv)
        list.measure(0, 0)
        list.layout(0, 0, 1080, 2000)
        // single(): the transfer must have created exactly one conversation.
        val row = (0 until list.childCount).map { list.getChildAt(it) }.single()
        assertEquals("阿杰", row.findViewById<TextView>(R.id.tv_name).text.toString())
        // The row's preview shows the transfer label for the last message, not its JSON.
        assertEquals("转账", row.findViewById<TextView>(R.id.tv_content).text.toString())
    }
}
