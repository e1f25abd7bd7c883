/*
 * Shows a bottom dialog ranking who grabbed a red packet, headed by the sender's avatar and
 * nickname. bindView fills the header from the constructor values, keeps the root view and then
 * requests the grab list for collectionId. The network callback later uses that kept view to fill
 * the list and the grabbed/total count, or shows a toast on error.
 */
package com.renvania.room.ui.dialog

import android.content.Context
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.blankj.utilcode.util.ToastUtils
import com.renvania.base.bean.RedPacketRankBean
import com.renvania.base.core.dialog.BaseBottomDialog
import com.renvania.base.net.Callback
import com.renvania.base.net.NetService
import com.renvania.base.util.ImageLoader
import com.renvania.room.R
import com.renvania.room.ui.adapter.RedPacketLuckRankAdapter

class RedPacketLuckRankDialog(
    context: Context? = null,
    private var collectionId: String = "",
    private val face: String = "",
    private val nick: String = ""
) :
    BaseBottomDialog() {

    /**
     * Assigned in bindView before the request starts; onSuccess reads it, so it must be set first.
     */
    private lateinit var rootView: View

    override fun getLayoutRes(): Int {
        return R.layout.room_dialog_red_packet_luck_rank
    }

    override fun bindView(v: View) {
        rootView = v
        ImageLoader.loadImage(requireContext(), face, v.findViewById<ImageView>(R.id.face_iv))
        v.findViewById<TextView>(R.id.nick_tv).text = nick + "的红包"
        loadGrabList()
    }

    /**
     * 获得领取列表
     */
    private fun loadGrabList() {
        NetService.getInstance(requireContext()).getGrabList(collectionId,
            object : Callback<RedPacketRankBean>() {
                override fun isAlive(): Boolean {
                    // Reports the dialog's own isLive flag to the callback.
                    return isLive
                }

                override fun onSuccess(code: Int, bean: RedPacketRankBean, requestCode: Int) {
                    rootView.apply {
                        val rankRl = findViewById<RecyclerView>(R.id.rank_rl)
                        // Each success builds a new layout manager and adapter, replacing any
                        // earlier list.
                        rankRl.layoutManager = LinearLayoutManager(this@RedPacketLuckRankDialog.context)
                        rankRl.adapter = RedPacketLuckRankAdapter(bean.items)

                        // With grab_count 3 and split_count 10 this reads "领取3/10个".
                        findViewById<TextView>(R.id.got_num_tv).text =
                            "领取${bean.grab_count}/${bean.split_count}个"
                    }
                }

                override fun onError(msg: String, throwable: Throwable, requestCode: Int) {
                    // Only the message is shown; the list and count are left unchanged.
                    ToastUtils.showShort(msg)
                }
            })
    }

    override fun initListener() {

    }
}
