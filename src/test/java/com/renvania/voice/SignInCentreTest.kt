/*
 * Covers the sign-in centre, its task list, the points exchange and the points detail, through a
 * MineEntries helper that owns the backend, the current user's record (me) and the mine page. Most
 * tests seed sign-in days in me before opening the centre, because opening it signs today in and
 * the reward depends on the run of days. Screens are opened by clicking entries and following the
 * started activity, lists are read through rows and texts, and exchange results are checked in
 * me.pack and me.dresses.
 */
package com.renvania.voice

import android.view.MotionEvent
import android.view.View
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import backend.BackendStub
import com.renvania.voice.dialog.IntegralExchangeDialog
import com.renvania.voice.dialog.SignInSucceedDialog
import com.renvania.voice.dialog.SuperMemberDialog
import com.renvania.voice.ui.dress.IntegralExchangeActivity
import com.renvania.voice.ui.mine.sign_in.IntegralDetailActivity
import com.renvania.voice.ui.mine.sign_in.SignInCenterActivity
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import java.time.LocalDate
import java.util.concurrent.atomic.AtomicInteger

@RunWith(RobolectricTestRunner::class)
class SignInCentreTest {

    /**
     * Built with the test instance, so each test has its own helper; stop() ends it after the
     * test.
     */
    private val app = MineEntries()
    private val me = app.me

    @After
    fun stop() = app.stop()

    private fun centre(): SignInCenterActivity {
        // signed the two days before: today is the round's third day, worth 20 points
        me.signDays.addAll(listOf(LocalDate.now().minusDays(2), LocalDate.now().minusDays(1)))
        // Opening the centre from the mine page signs today in.
        return app.open(app.mine().findViewById(R.id.sign_in_tv))
    }

    @Test
    fun todayIsSignedATaskClaimedAndThePointsExchangedForAGift() {
        val centre = centre()
        assertTrue(me.signDays.contains(LocalDate.now()))
        // A successful sign-in leaves a SignInSucceedDialog among the centre's fragments.
        assertTrue(centre.supportFragmentManager.fragments.any { it is SignInSucceedDialog })
        assertEquals("今日已签", centre.findViewById<TextView>(R.id.sign_in_status_tv).text)
        // After today's sign-in the balance reads 30; claiming the sign-in task below adds 5,
        // making 35.
        assertEquals("30", centre.findViewById<TextView>(R.id.coin_num_tv).text)
        val task = rows(centre.findViewById(R.id.task_rv)).single { texts(it).contains("完成今日签到") }
        assertEquals("领取", task.findViewById<TextView>(R.id.status_tv).text)
        task.findViewById<View>(R.id.status_tv).performClick()
        settle()
        assertEquals("35", centre.findViewById<TextView>(R.id.coin_num_tv).text)

        val exchange = app.open<IntegralExchangeActivity>(centre.findViewById(R.id.exchange_tv))
        // Pack item 11's count before the exchange, which must rise by exactly one.
        val roses = me.pack[11]!!
        rows(exchange.findViewById(R.id.commodity_rv)).single { texts(it).contains("玫瑰") }.performClick()
        val dialog = exchange.supportFragmentManager.fragments.single { it is IntegralExchangeDialog }.requireView()
        // The exchange dialog shows the 35 points left.
        assertEquals("剩余：35积分", dialog.findViewById<TextView>(R.id.popup_priceText).text)
        dialog.findViewById<View>(R.id.popup_price_up).performClick()
        settle()
        assertEquals(roses + 1, me.pack[11])

        val detail = app.open<IntegralDetailActivity>(centre.findViewById(R.id.detail_tv))
        // Listed newest first: the exchange, the claimed task, then two sign-in rewards.
        assertEquals(listOf("兑换玫瑰", "完成任务：完成今日签到", "签到奖励", "签到奖励"),
            rows(detail.findViewById(R.id.detail_rv)).map { it.findViewById<TextView>(R.id.title_tv).text.toString() })
    }

    @Test
    fun anItemThePointsDoNotCoverCannotBeExchanged() {
        val centre = centre()
        val exchange = app.open<IntegralExchangeActivity>(centre.findViewById(R.id.exchange_tv))
        rows(exchange.findViewById(R.id.commodity_rv)).single { texts(it).contains("星光座位框") }.performClick()
        // Dress 1's entry before the attempt, compared after it.
        val owned = me.dresses[1]
        val button = exchange.supportFragmentManager.fragments.single { it is IntegralExchangeDialog }
            .requireView().findViewById<View>(R.id.popup_price_up)
        // isSelected false marks the button as not covered by the points; performClick still runs
        // its listener, so the refusal shows as a 积分不足 toast with dress 1 unchanged.
        assertFalse(button.isSelected)
        button.performClick()
        settle()
        assertEquals("积分不足", toast())
        assertEquals(owned, me.dresses[1])
    }

    @Test
    fun aTapOnAnItemThePointsDoNotCoverAsksForNoExchange() {
        val centre = centre()
        val asked = AtomicInteger()
        // Every exchange request is counted and refused with code 1033, so a count of zero proves
        // none was sent.
        app.backend.route("api/sign/exchange") { asked.incrementAndGet(); throw BackendStub.Refused(1033, "积分不足") }
        val exchange = app.open<IntegralExchangeActivity>(centre.findViewById(R.id.exchange_tv))
        rows(exchange.findViewById(R.id.commodity_rv)).single { texts(it).contains("星光座位框") }.performClick()
        // a finger's tap, which a button that is not clickable ignores
        val button = exchange.supportFragmentManager.fragments.single { it is IntegralExchangeDialog }
            .requireView().findViewById<View>(R.id.popup_price_up)
        // A DOWN at time 0 and an UP at 50 ms, both at point (1,1), go through the view's touch
        // handling, unlike performClick, which calls the listener directly.
        button.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 1f, 1f, 0))
        button.dispatchTouchEvent(MotionEvent.obtain(0, 50, MotionEvent.ACTION_UP, 1f, 1f, 0))
        settle()
        assertEquals(0, asked.get())
    }

    @Test
    fun theLuxurySignInOfferStaysUpWhenTheScreenTurns() {
        app.mine().findViewById<View>(R.id.sign_in_tv).performClick()
        // Built from the started intent, so the controller can recreate the screen later.
        val screen = Robolectric.buildActivity(SignInCenterActivity::class.java,
            shadowOf(RuntimeEnvironment.getApplication()).nextStartedActivity).setup()
        settle()
        screen.get().findViewById<View>(R.id.upgrade_iv).performClick()
        settle()
        // recreate() destroys and rebuilds the activity as a configuration change does; single()
        // fails unless exactly one SuperMemberDialog is restored.
        screen.recreate()
        settle()
        screen.get().supportFragmentManager.fragments.filterIsInstance<SuperMemberDialog>().single()
        // Tears the screen down in lifecycle order.
        screen.pause().stop().destroy()
    }

    @Test
    fun aTaskNotYetDoneSendsTheUserToTheRooms() {
        val centre = centre()
        val task = rows(centre.findViewById<RecyclerView>(R.id.task_rv)).single { texts(it).contains("送出1次礼物") }
        // A task not yet done shows 前往, and tapping it starts MainActivity.
        assertEquals("前往", task.findViewById<TextView>(R.id.status_tv).text)
        task.findViewById<View>(R.id.status_tv).performClick()
        assertEquals("com.renvania.voice.ui.main.MainActivity",
            org.robolectric.Shadows.shadowOf(org.robolectric.RuntimeEnvironment.getApplication()).nextStartedActivity.component!!.className)
    }

    @Test
    fun aDaysHeadwearRewardReachesMyDresses() {
        // signed yesterday: today, the round's second day, brings 星光头饰 (dress item 7) for a day
        me.signDays.add(LocalDate.now().minusDays(1))
        app.open<SignInCenterActivity>(app.mine().findViewById(R.id.sign_in_tv))
        assertTrue(me.signDays.contains(LocalDate.now()))
        // The headwear's expiry is stored as tomorrow, one day from today.
        assertEquals(LocalDate.now().plusDays(1), me.dresses[7])
    }
}
