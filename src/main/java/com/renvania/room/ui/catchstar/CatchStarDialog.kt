/*
 * Works the same way as CJDialog, with five fixed pages and EggHolder id 2: each show method makes
 * its page the only visible one, then asks it to reload. showDetail leaves this dialog instead,
 * opening BuyCatchNumberDialog before dismissing itself.
 */
package com.renvania.room.ui.catchstar

import androidx.core.view.doOnLayout
import com.renvania.base.bean.EggIndexBean

/**
 * 摘星：首页与记录、规则、榜单、奖池各页，返回时回到首页
 */
class CatchStarDialog : EggDialog() {

    companion object {
        @JvmField
        val eggHolder = EggHolder(2)

        fun getEggType() = eggHolder.eggId()
    }

    private val home = CatchStarHomeFragment()
    private val record = CatchStarRecordFragment()
    private val rule = CatchStarRuleFragment()
    private val rank = CatchStarRankingFragment()
    private val prizePool = CatchStarJackpotFragment()

    override val pages get() = listOf(home, record, rule, rank, prizePool)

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
        showPage(rank)
        // the tabs' pages are made when the pager is first laid out
        rank.requireView().doOnLayout { rank.showRank() }
    }

    fun showPrizePool() {
        showPage(prizePool)
        prizePool.setUserVisibleHint(true)
    }

    /** 一种星的详情：它的价格与捕几次的花费，如首页未跳过时那样 */
    fun showDetail(bean: EggIndexBean) {
        // Shown on the activity's manager rather than childFragmentManager, so it stays
        // independent of this dialog, which is dismissed on the next line.
        BuyCatchNumberDialog(bean, 0, 1).show2(requireActivity().supportFragmentManager)
        dismissDialog()
    }
}
