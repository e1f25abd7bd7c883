/*
 * Covers the wallet screens reached from the mine page, through a MineEntries object that owns the
 * store, the logged-in user and stop(). Gifts are put into the store with store.give before any
 * screen opens, so the wallet's earnings figure, its sent-gift page and the gift history all read
 * them from there. app.open<T>() takes the view to click and yields an activity of type T. The
 * tests chain these calls from the mine page to the wallet, recharge and history screens.
 */
package com.renvania.voice

import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import androidx.viewpager.widget.ViewPager
import com.renvania.voice.ui.GiftHistoryActivity
import com.renvania.voice.ui.pay.PayActivity
import com.renvania.voice.ui.pay.PayHistoryActivity
import com.renvania.voice.ui.pay.PaymengActivity
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class WalletTest {

    /**
     * JUnit creates a new test instance per test, so each test gets its own MineEntries; stop()
     * ends it after the test.
     */
    private val app = MineEntries()
    private val store = app.store
    /**
     * The store's user, so its diamonds field is the balance the screens must show.
     */
    private val me = app.me

    @After
    fun stop() = app.stop()

    @Test
    fun aRechargeLeftUnpaidAddsNoDiamondsAndStaysInTheRecords() {
        // 500 is the balance every later check expects, since the recharge is never paid.
        me.diamonds = 500
        // A gift from me to 100001: the entry the sent page must list, with -200 in the gift
        // history.
        store.give(me, store.users[100001]!!, 13, 2, 200, null)
        // A gift to me whose 30 is the figure the earnings view shows.
        store.give(store.users[100002]!!, me, 11, 3, 30, null)
        val mine = app.mine()
        val wallet = app.open<PaymengActivity>(mine.findViewById(R.id.my_diamond_ll))
        assertEquals("500", wallet.findViewById<TextView>(R.id.diamonds_tv).text)
        assertEquals("30", wallet.findViewById<TextView>(R.id.earning_tv).text)
        // Page 1 of content_vp holds the sent gifts.
        wallet.findViewById<ViewPager>(R.id.content_vp).currentItem = 1
        assertTrue(texts(wallet.findViewById(R.id.content_vp)).contains("送给小鹿"))

        val pay = app.open<PayActivity>(wallet.findViewById(R.id.recharge_tv))
        val options = rows(pay.findViewById(R.id.recharge_rv))
        // Option 1 is the 300-diamond package. Clicking it and then pay_tv starts a payment that
        // is never completed.
        assertEquals("300钻石", options[1].findViewById<TextView>(R.id.diamonds_tv).text)
        options[1].performClick()
        pay.findViewById<TextView>(R.id.pay_tv).performClick()
        settle()
        // The toast reports the unfinished payment, and no diamonds are added either in the store
        // or on the pay screen.
        assertEquals("支付未完成", toast())
        assertEquals(500, me.diamonds)
        assertEquals("500", pay.findViewById<TextView>(R.id.diamonds_tv).text)

        // right_tv on the wallet opens the payment history.
        val history = app.open<PayHistoryActivity>(wallet.findViewById(R.id.right_tv))
        val order = texts(rows(history.findViewById<RecyclerView>(R.id.rv_pay_histroy)).single())
        // The full row text is passed as the assertion message. The single order still shows as
        // unpaid, with its 300 diamonds.
        assertTrue(order, order.startsWith("支付宝充值30元 未支付") && order.endsWith("+300钻石 "))
    }

    @Test
    fun giftHistoryShowsTheGiftsReceivedAndThoseSent() {
        store.give(me, store.users[100001]!!, 13, 2, 200, null)
        store.give(store.users[100002]!!, me, 11, 3, 30, null)
        val gifts = app.open<GiftHistoryActivity>(app.mine().findViewById(R.id.rl_gift_history))
        val list = gifts.findViewById<RecyclerView>(R.id.gift_rv)
        // Received gifts are listed first: one row naming the gift from 100002, with +30.
        assertTrue(texts(rows(list).single()).let { it.contains("阿杰玫瑰") && it.contains("+30") })
        // sent_tv switches the same RecyclerView to sent gifts, so list is reused and now shows
        // one row to 100001 with -200.
        gifts.findViewById<TextView>(R.id.sent_tv).performClick()
        settle()
        assertTrue(texts(rows(list).single()).let { it.contains("小鹿") && it.contains("-200") })
    }
}
