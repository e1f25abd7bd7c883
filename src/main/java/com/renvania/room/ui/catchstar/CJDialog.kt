/*
 * Fills the EggDialog host with seven fixed pages and two pages made fresh on demand, and gives
 * one show method per page for the pages to call. Each method first makes its page the only
 * visible one through showPage, then tells that page to reload, so the reload runs while it is on
 * screen. The companion holds one shared EggHolder with id 1, and its four accessors all return
 * that same id.
 */
package com.renvania.room.ui.catchstar

import androidx.core.view.doOnLayout
import androidx.fragment.app.Fragment
import com.renvania.base.bean.EggIndexBean
import com.renvania.room.R

/**
 * 许愿神灯：首页与记录、规则、榜单、奖池、购买锤子、许愿池、积分兑换与兑换记录各页，返回时回到首页
 */
class CJDialog : EggDialog() {

    companion object {
        @JvmField
        val eggHolder = EggHolder(1)

        @get:JvmName("eggType")
        val eggType get() = eggHolder.eggId()

        fun getEggType() = eggHolder.eggId()

        fun getEggId() = eggHolder.eggId()

        fun getCurrentLevel() = eggHolder.eggId()
    }

    private val home = CJHomeFragment()
    private val record = RecordFragment()
    private val rule = CjRuleFragment()
    private val rank = RankingFragment()
    private val prizePool = JackpotFragment()
    private val buyHammer = BuyHammerFragment()
    private val integralExchange = CjIntegralExchangeFragment()

    /**
     * Home is listed first because EggDialog.bindView adds every page and hides all but the first.
     */
    override val pages get() = listOf(home, record, rule, rank, prizePool, buyHammer, integralExchange)

    override fun back() {
        showPage(home)
        home.refresh()
    }

    fun showRecord() {
        showPage(record)
        record.onRefresh()
    }

    fun showRule() {
        showPage(rule)
        rule.setUserVisibleHint(true)
    }

    fun showRank() {
        // Showing the page comes first. The rank load is then deferred until the page's view has
        // been laid out.
        showPage(rank)
        // the tabs' pages are made when the pager is first laid out
        rank.requireView().doOnLayout { rank.showRank() }
    }

    fun showPrizePool() {
        showPage(prizePool)
        prizePool.setUserVisibleHint(true)
    }

    fun showBuyHammerDialog(bean: EggIndexBean) {
        showPage(buyHammer)
        buyHammer.showBuy(bean)
    }

    /** pages that load all they show when made are made anew each time */
    private fun showNewPage(page: Fragment) {
        childFragmentManager.beginTransaction().apply {
            // Older instances of the same class are removed in the same transaction, so repeated
            // opens leave exactly one copy.
            childFragmentManager.fragments.filter { it.javaClass == page.javaClass }.forEach { remove(it) }
            add(R.id.cj_content_fl, page)
        }.commitNow()
        // Runs after commitNow, so the new page is already in childFragmentManager.fragments when
        // every other page is hidden.
        showPage(page)
    }

    fun showIntegralHome() {
        showNewPage(CjIntegralHomeFragment())
    }

    fun showIntegralExchange() {
        showPage(integralExchange)
        integralExchange.refresh()
    }

    fun showExchangeRecord() {
        showNewPage(CjIntegralExchangeRecordFragment())
    }
}
