/*
 * Shows the user's dress items on three MyDressFragment pages, one per dress type, and lets the
 * user apply one or clear the current one. Tapping an item goes through onClick to a confirmation
 * dialog, which stores the item in selectBean and, for seat frames, previews it on the avatar.
 * Confirming, or tapping the clear label, calls NetService.useDress with the visible page index.
 * DressUseCallback then updates and saves the local user and, while in a chat room, sends a mic
 * refresh message.
 */
package com.renvania.voice.ui.dress

import android.content.Context
import android.content.Intent
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.fragment.app.Fragment
import androidx.viewpager.widget.ViewPager
import com.example.indicatorlib.adapter.TabFragmentAdapter
import com.renvania.base.MicSeatView
import com.renvania.base.bean.BaseBean
import com.renvania.base.bean.DressItemBean
import com.renvania.base.bean.MsgType
import com.renvania.base.bean.UserInfo
import com.renvania.base.core.BaseActivity
import com.renvania.base.core.dialog.CommonDialog
import com.renvania.base.net.Callback
import com.renvania.base.net.NetService
import com.renvania.base.util.ImageLoader
import com.renvania.base.util.ToastHelper
import com.renvania.base.util.UserManager
import com.renvania.base.widget.YPDressIndicator
import com.renvania.room.ChatRoomManager
import com.renvania.voice.R
import java.util.ArrayList

class MyDressActivity : BaseActivity(), OnDressItemClickListener {

    // index of the selected page: 0 seat frame, 1 entrance effect, 2 mount
    private var dressType = 0;
    /**
     * Holds the item last passed to showConfirmDialog. DressUseCallback reads it on a successful
     * apply, so it must be set before useDress is called with a non-zero id.
     */
    private var selectBean: DressItemBean? = null

    override fun getLayoutId(): Int {
        return R.layout.activity_my_adress
    }

    override fun initData() {

    }

    override fun initView() {
        setBaseStatusBar(false, false)
        findViewById<ImageView>(R.id.iv_back).setOnClickListener {
            finish()
        }
        // The avatar starts with the stored seat frame. showConfirmDialog may replace it with a
        // preview, and the cancel button or the callback then restores or clears it.
        findViewById<MicSeatView>(R.id.iv_icon).showFrame(
            UserManager.getLocalUser()!!.seat_frame
        )
        ImageLoader.loadImage(
            this,
            UserManager.getLocalUser()!!.face,
            findViewById(R.id.iv_face)
        )
        findViewById<YPDressIndicator>(R.id.tab_layout).setViewPager(findViewById(R.id.view_pager))
        // Page position doubles as the dress type: fragment i is created with type i, which
        // matches the dressType value the page listener sets for that page.
        val pageList: ArrayList<Fragment> = ArrayList()
        pageList.add(MyDressFragment.newInstance(0).apply {
            setOnDressItemClickListener(this@MyDressActivity)
        })
        pageList.add(MyDressFragment.newInstance(1).apply {
            setOnDressItemClickListener(this@MyDressActivity)
        })
        pageList.add(MyDressFragment.newInstance(2).apply {
            setOnDressItemClickListener(this@MyDressActivity)
        })
        // The label is set here because onPageSelected is not called for the page shown at start,
        // which is page 0.
        findViewById<TextView>(R.id.tv_my_no_use).text = "不使用座位框"
        // A limit equal to the page count keeps all three fragments attached instead of destroying
        // off-screen ones.
        findViewById<ViewPager>(R.id.view_pager).offscreenPageLimit = pageList.size
        findViewById<ViewPager>(R.id.view_pager).adapter =
            TabFragmentAdapter(supportFragmentManager, pageList)

        // Id 0 is the clear request. DressUseCallback takes its else branch, removes the avatar
        // frame and, for seat frames, blanks the stored seat_frame.
        findViewById<TextView>(R.id.tv_my_no_use).setOnClickListener {
            useDress(0)
        }
        findViewById<ViewPager>(R.id.view_pager).addOnPageChangeListener(object : ViewPager.OnPageChangeListener {
            override fun onPageScrolled(
                p0: Int,
                p1: Float,
                p2: Int
            ) {
            }

            // Tracks the visible page, so later useDress calls and the callback's branches use the
            // matching type. The label text follows the page.
            override fun onPageSelected(page: Int) {
                dressType = page;
                if (dressType == 0) {
                    findViewById<TextView>(R.id.tv_my_no_use).text = "不使用座位框"
                }
                if (dressType == 1) {
                    findViewById<TextView>(R.id.tv_my_no_use).text = "不使用进场特效"
                }
                if (dressType == 2) {
                    findViewById<TextView>(R.id.tv_my_no_use).text = "不使用座驾"
                }
            }

            override fun onPageScrollStateChanged(p0: Int) {}
        })
    }

    /**
     * The callback keeps the id so it can tell apply (id above 0) from clear (id 0 or below).
     */
    private fun useDress(dressId: Int) {
        NetService.getInstance(this).useDress(
            dressId,
            dressType,
            DressUseCallback(dressId, this))
    }


    protected fun showConfirmDialog(bean: DressItemBean) {

        selectBean = bean;
        // Only seat frames get a preview on this screen. The other types change nothing until the
        // server call succeeds.
        if (dressType == 0) {
            findViewById<MicSeatView>(R.id.iv_icon).showFrame(bean.img)
        }
        val mCommonDialog: CommonDialog = CommonDialog(this)
        mCommonDialog.setTitle("友情提示")
        mCommonDialog.setMessage("确定使用【" + bean.name + "】吗？")
        mCommonDialog.setNegativeButton("取消", object : CommonDialog.ClickHelper {
            override fun click(v: View?) {
                // Cancelling restores the frame saved on the local user, which undoes the preview.
                if (dressType == 0) {
                    findViewById<MicSeatView>(R.id.iv_icon).showFrame(UserManager.getLocalUser()!!.seat_frame)
                }
                mCommonDialog.dismiss()
            }
        })


        mCommonDialog.setPositiveButton("确定", object : CommonDialog.ClickHelper {
            override fun click(v: View?) {
                // The dialog closes at once. The result arrives later in DressUseCallback.
                useDress(bean.id)
                mCommonDialog.dismiss()
            }

        })
        mCommonDialog.show()
    }

    override fun onClick(bean: DressItemBean) {
        showConfirmDialog(bean)
    }

    /**
     * This is a nested class, not an inner one, so it takes the activity explicitly and reads the
     * activity's private dressType and selectBean when the response arrives.
     */
    class DressUseCallback(val dressId: Int, val activity: MyDressActivity) :
        Callback<BaseBean>() {
        override fun onSuccess(nextPage: Int, bean: BaseBean, code: Int) {
            // For example, confirming item 12 on page 0 sends (12, 0). On success, seat_frame
            // becomes selectBean.img and the user is saved. With dressType 4, mic_aperture is
            // updated instead. Other types only show the toast.
            if (dressId > 0) {
                ToastHelper.show(activity, "使用成功")
                if (activity.dressType == 0) {
                    val user = UserManager.getLocalUser()
                    user!!.seat_frame = activity.selectBean!!.img
                    UserManager.saveLocalUser(user)
                }else  if (activity.dressType == 4) {
                    val user = UserManager.getLocalUser()
                    user!!.mic_aperture = activity.selectBean!!.img
                    UserManager.saveLocalUser(user)
                }
            } else {
                // Clearing always blanks the avatar frame, whatever page is showing.
                activity.findViewById<MicSeatView>(R.id.iv_icon).showFrame("")
                ToastHelper.show(activity, "取消成功")
                if (activity.dressType == 0) {
                    val user = UserManager.getLocalUser()
                    user!!.seat_frame = ""
                    UserManager.saveLocalUser(user)
                }else  if (activity.dressType == 4) {
                    val user = UserManager.getLocalUser()
                    user!!.mic_aperture = ""
                    UserManager.saveLocalUser(user)
                }
            }
            // Runs after both apply and clear, but only while in a room. The message carries an
            // empty UserInfo.
            if (ChatRoomManager.isInRoom()) {
                val userInfo = UserInfo()
                ChatRoomManager.sendMsgToUser(
                    MsgType.REFRESH_MIC,
                    "",
                    ChatRoomManager.getRoomId(),
                    userInfo = userInfo
                )
            }
        }

        override fun onError(msg: String, e: Throwable, code: Int) {
            ToastHelper.showError(activity, msg)
        }

        /**
         * Ties the callback's liveness to the activity's isLive flag.
         */
        override fun isAlive(): Boolean {
            return activity.isLive
        }
    }

    companion object {
        @JvmStatic
        fun start(context: Context) {
            Intent(context, MyDressActivity::class.java).apply {
                context.startActivity(this)
            }
        }
    }

}
