/*
 * Drives the wallet and withdrawal screens under Robolectric against the store behind MineEntries.
 * Before each test, earnings() has user 100002 give app.me a gift worth 1200 and opens the wallet
 * from my_diamond_ll. Each test then opens a fresh withdrawal screen from that wallet with
 * withdrawal(). The tests check the balance shown, binding an Alipay account and withdrawing to
 * it, the minimum amount, the amount preview, and a bank card that is not bound. stop() ends the
 * app after each test.
 */
package com.renvania.voice

import android.widget.EditText
import android.widget.TextView
import androidx.viewpager.widget.ViewPager
import com.renvania.base.core.dialog.CommonDialog
import com.renvania.voice.ui.mine.BindAliActivity
import com.renvania.voice.ui.mine.cash_withdrawal.CashOutRecordActivity
import com.renvania.voice.ui.mine.cash_withdrawal.CashWithdrawalActivity
import com.renvania.voice.ui.pay.PaymengActivity
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.shadows.ShadowDialog

@RunWith(RobolectricTestRunner::class)
class WithdrawalTest {

    private val app = MineEntries()
    private lateinit var wallet: PaymengActivity

    @Before
    fun earnings() {
        // Going by how Store.give is called elsewhere, this is one of gift 14, 1200 in all, given
        // outside any room (null); the tests expect it to show as 1200 in tv_money.
        app.store.give(app.store.users[100002]!!, app.me, 14, 1, 1200, null)
        wallet = app.open(app.mine().findViewById(R.id.my_diamond_ll))
    }

    @After
    fun stop() = app.stop()

    /**
     * Each call opens a new withdrawal screen from the wallet, so figures read after a change come
     * from a screen opened after that change.
     */
    private fun withdrawal() = app.open<CashWithdrawalActivity>(wallet.findViewById(R.id.withdraw_tv))

    private fun ask(screen: CashWithdrawalActivity, amount: String) {
        screen.findViewById<EditText>(R.id.number_et).setText(amount)
        // tv_start sends the amount typed into number_et; the tests follow with the confirm dialog
        // or the toast that comes next.
        screen.findViewById<TextView>(R.id.tv_start).performClick()
    }

    @Test
    fun earningsWithdrawnToTheAlipayAccountBound() {
        var screen = withdrawal()
        assertEquals("1200", screen.findViewById<TextView>(R.id.tv_money).text)
        // Page 0 of content_vp holds the Alipay account views (bind_tv, alipay_tv); the bank-card
        // test switches to page 1.
        assertEquals(3, screen.findViewById<ViewPager>(R.id.content_vp).adapter!!.count)
        val bind = app.open<BindAliActivity>(screen.supportFragmentManager.fragments[0].requireView().findViewById(R.id.bind_tv))
        bind.findViewById<EditText>(R.id.et_real_name).setText("张三")
        bind.findViewById<EditText>(R.id.et_ali_account).setText("zhang@example.com")
        bind.findViewById<TextView>(R.id.tv_authentication).performClick()
        // The bind screen is expected to be finishing only once settle() has returned.
        settle()
        assertTrue(bind.isFinishing)

        // A newly opened screen is needed to see the account just bound in alipay_tv.
        screen = withdrawal()
        assertEquals("zhang@example.com", screen.supportFragmentManager.fragments[0].requireView().findViewById<TextView>(R.id.alipay_tv).text)
        ask(screen, "300")
        // The latest dialog's tv_confirm accepts the 300; after settle() the withdrawal screen is
        // expected to be finishing.
        ShadowDialog.getLatestDialog().findViewById<TextView>(R.id.tv_confirm).performClick()
        settle()
        assertTrue(screen.isFinishing)
        // The record list is reached through right_tv on yet another withdrawal screen, since the
        // previous one is finishing.
        val record = app.open<CashOutRecordActivity>(withdrawal().findViewById(R.id.right_tv))
        // One record is expected; each title gets a space added, so the title itself reads 提现到支付宝
        // 审核中.
        assertEquals(listOf("提现到支付宝 审核中 "), rows(record.findViewById(R.id.record_rv)).map { it.findViewById<TextView>(R.id.title_tv).text.toString() + " " })
        // 1200 minus the 300 withdrawn gives 900, shown even while that record is still under
        // review.
        assertEquals("900", withdrawal().findViewById<TextView>(R.id.tv_money).text)
    }

    @Test
    fun aWithdrawalBelowTheMinimumIsRefused() {
        val screen = withdrawal()
        // 99 is just under the minimum of 100 named in the toast, so no CommonDialog asks for
        // confirmation.
        ask(screen, "99")
        assertEquals("提现金额需大于等于100元，请重新输入", toast())
        assertFalse(ShadowDialog.getLatestDialog() is CommonDialog)
    }

    @Test
    fun anAmountTypedFromItsDecimalPointShowsNoMoneyYet() {
        val screen = withdrawal()
        screen.findViewById<EditText>(R.id.number_et).setText(".")
        // A lone decimal point is expected to count as no amount: ￥0.00.
        assertEquals("￥0.00", screen.findViewById<TextView>(R.id.diamonds_tv).text.toString())
    }

    @Test
    fun aWithdrawalToABankCardNotBoundIsRefused() {
        val screen = withdrawal()
        screen.findViewById<ViewPager>(R.id.content_vp).currentItem = 1
        ask(screen, "150")
        ShadowDialog.getLatestDialog().findViewById<TextView>(R.id.tv_confirm).performClick()
        settle()
        assertEquals("请先绑定银行卡", toast())
        // The refused withdrawal leaves the full 1200 on a newly opened screen.
        assertEquals("1200", withdrawal().findViewById<TextView>(R.id.tv_money).text)
    }
}
