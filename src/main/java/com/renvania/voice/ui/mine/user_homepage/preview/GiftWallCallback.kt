/*
 * A Callback that applies one gift wall response to an AllGiftFragment. Type 0 replaces the
 * adapter data and ends the refresh, and any other type appends the data and ends load-more; every
 * success advances the fragment's page counter. It writes directly to the fragment's internal
 * fields and its synthetic refresh_layout, so the fragment's views must exist whenever it fires.
 */
package com.renvania.voice.ui.mine.user_homepage.preview

import com.blankj.utilcode.util.ToastUtils
import com.renvania.base.bean.GiftWallBean
import com.renvania.base.net.Callback
import kotlinx.android.synthetic.main.fragment_all_gift.*

class GiftWallCallback internal constructor(private val type:Int,private val fragment: AllGiftFragment) :Callback<GiftWallBean>(){
    override fun onSuccess(nextPage: Int, bean: GiftWallBean, code: Int) {
        //TODO 未对空进行处理
        if (type == 0){
            fragment.refresh_layout.finishRefresh()
            fragment.giftAdapter!!.setData(bean.list)
        }else{
            fragment.refresh_layout.finishLoadMore()
            fragment.giftAdapter!!.appendData(bean.list)
        }
        fragment. mGiftWallPage++
    }

    override fun noMore() {
        super.noMore()
        fragment.refresh_layout.setEnableLoadMore(false)
    }
    override fun onError(msg: String, throwable: Throwable, code: Int) {
        ToastUtils.showShort(msg)
        if (type  == fragment.refreshType) {
            fragment.refresh_layout.finishRefresh()
        } else {
            fragment.refresh_layout.finishLoadMore()
        }
    }
    override fun isAlive(): Boolean {
        return fragment.isAlive()
    }

}
