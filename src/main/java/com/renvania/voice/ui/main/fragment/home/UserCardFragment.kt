/*
 * Shows a swipeable deck of user cards fetched page by page, where the viewer can follow, greet,
 * skip or play a card's voice clip. A card leaves the deck in one of two ways: by a swipe handled
 * through the item-touch callback, or by a fly-out animation started from the card's buttons. Both
 * paths stop playback and request the next page when two cards remain. The shared list data backs
 * the adapter, positionOut records the card last tapped or swiped, and mCurrentPage tracks the
 * page to request next. Data first loads on resume while the list is empty, and playback stops on
 * pause.
 */
package com.renvania.voice.ui.main.fragment.home

import android.view.View
import android.view.animation.AccelerateDecelerateInterpolator
import android.view.animation.AlphaAnimation
import android.view.animation.Animation
import android.view.animation.AnimationSet
import android.view.animation.RotateAnimation
import androidx.recyclerview.widget.DefaultItemAnimator
import androidx.recyclerview.widget.ItemTouchHelper
import androidx.recyclerview.widget.RecyclerView
import androidx.recyclerview.widget.SimpleItemAnimator
import com.alibaba.android.arouter.launcher.ARouter
import com.renvania.base.MusicPlayer
import com.renvania.base.bean.FollowBean
import com.renvania.base.bean.UserCardListBean
import com.renvania.base.core.BaseFragment
import com.renvania.base.core.msg.AppManager
import com.renvania.base.core.msg.SendMsgListener
import com.renvania.base.net.Callback
import com.renvania.base.net.NetService
import com.renvania.base.util.ToastHelper
import com.renvania.base.util.UserManager
import com.renvania.imkit.ui.PrivateChatActivity
import com.renvania.voice.R
import com.renvania.voice.ui.main.adapter.HomeUserCardAdapter
import com.renvania.voice.widget.cardswipe.manager.CardLayoutManager
import com.renvania.voice.widget.cardswipe.manager.CardItemTouchHelperCallback
import com.renvania.voice.widget.cardswipe.manager.OnSwipeListener
import com.tencent.imsdk.TIMMessage
import kotlinx.android.synthetic.main.fragment_user_card.*
import kotlin.math.abs

class UserCardFragment : BaseFragment() {
    /**
     * Backing list handed to both the adapter and the swipe callback, so removals and appended
     * pages made here are what both see.
     */
    private val data = ArrayList<UserCardListBean.ListBean>()
    private lateinit var adapter: HomeUserCardAdapter

    override fun getLayoutId(): Int = R.layout.fragment_user_card

    override fun initView(view: View) {
        adapter = HomeUserCardAdapter(data)
        user_card_rv.adapter = adapter

        // The position goes into positionOut first because the animation end handler removes
        // data[positionOut], not the position captured here.
        adapter.setOnItemChildClickListener { _, view, position ->
            positionOut = position
            when (view.id) {
                R.id.say_hi_iv -> {
                    follow(data[position].user_id.toString())
                    PrivateChatActivity.start2(context, data[position].user_id.toString(), data[position].face)
                    // Passing 1f rotates the card clockwise off the deck; the holder at position +
                    // 1 is the card underneath.
                    moveAnimal(
                        user_card_rv.findViewHolderForAdapterPosition(position)?.itemView,
                        1f,
                        user_card_rv.findViewHolderForAdapterPosition(position + 1)
                    )
                }
                R.id.switch_iv -> {
                    // Skip passes -1f, so the card turns the opposite way, and no follow or chat
                    // is started.
                    moveAnimal(
                        user_card_rv.findViewHolderForAdapterPosition(position)?.itemView,
                        -1f,
                        user_card_rv.findViewHolderForAdapterPosition(position + 1)
                    )
                }
                R.id.header_voice_status_iv -> {
                    // A card without a clip only shows a tip and keeps its play flag unchanged.
                    if (data[position].voice_url.isNullOrEmpty()) {
                        ToastHelper.showTip(requireContext(), "该用户未上传音频文件")
                        return@setOnItemChildClickListener
                    }
                    // The flag toggles first, so a second tap on a playing card takes the stop
                    // branch.
                    data[position].isPlay = !data[position].isPlay
                    if (data[position].isPlay) {
                        MusicPlayer.getInstance().play(data[position].voice_url) {
                            // When playback finishes, onVoicePlayEnd clears this card's flag; the
                            // Boolean it receives is not used there.
                            onVoicePlayEnd(position, it)
                        }
                    } else {
                        if (MusicPlayer.getInstance().isPlaying()) {
                            MusicPlayer.getInstance().stop()
                        }
                    }
                    adapter.notifyDataSetChanged()
                }
                R.id.follow_tv -> {
                    follow(data[position].user_id.toString())
                    moveAnimal(
                        user_card_rv.findViewHolderForAdapterPosition(position)?.itemView,
                        1f,
                        user_card_rv.findViewHolderForAdapterPosition(position + 1)
                    )
                }
            }
        }

        user_card_rv.itemAnimator = DefaultItemAnimator()
        (user_card_rv.itemAnimator as SimpleItemAnimator).supportsChangeAnimations = false

        var callBack = CardItemTouchHelperCallback(adapter, data)
        callBack.setOnSwipeListener(object : OnSwipeListener<UserCardListBean.ListBean> {
            override fun onSwiping(
                viewHolder: RecyclerView.ViewHolder,
                ratio: Float,
                direction: Int
            ) {
                positionOut = viewHolder.layoutPosition
                // Fades with drag distance: a ratio of 0.5 in either direction gives 1 - 0.5 * 0.2
                // = 0.9, and a full ratio of 1 gives 0.8.
                viewHolder.itemView.alpha = 1 - abs(ratio) * 0.2f
            }

            override fun onSwiped(
                viewHolder: RecyclerView.ViewHolder,
                t: UserCardListBean.ListBean,
                direction: Int
            ) {
                if (MusicPlayer.getInstance().isPlaying()) {
                    MusicPlayer.getInstance().stop()
                }
                positionOut = viewHolder.layoutPosition
                // Restores the opacity lowered while dragging, since RecyclerView may reuse this
                // holder for another card.
                viewHolder.itemView.alpha = 1f
                // Load the next page once only two cards are left
                if (data.size == 2) {
                    mCurrentPage++
                    getData(mCurrentPage)
                }
            }

            override fun onSwipedClear() {

            }
        })
        var mItemTouchHelper: ItemTouchHelper = ItemTouchHelper(callBack)
        // The layout manager gets the same ItemTouchHelper that is attached below, plus canSwipe,
        // which always returns true, as its swipe check.
        val layoutManager =
            CardLayoutManager(user_card_rv, mItemTouchHelper)
        layoutManager.setCanSwipeListener { canSwipe() }
        user_card_rv.layoutManager = layoutManager
        mItemTouchHelper.attachToRecyclerView(user_card_rv)

        publish_iv.setOnClickListener {
            openEditUserInfo(it)
        }
    }

    private fun openEditUserInfo(view: View) {
        // Navigates through ARouter to the /mine/editUserInfo route with kl_type set to 1; the
        // clicked view is not used.
        val type = 1
        ARouter.getInstance()
            .build("/mine/editUserInfo")
            .withInt("kl_type", type)
            .navigation()
    }

    private fun canSwipe(): Boolean {
        return true
    }

    /**
     * Fades the card out while turning it by num * 90 degrees about a pivot at half its width and
     * twice its height, so it swings sideways off the deck over 600 ms. fillAfter holds the hidden
     * final frame until the end handler removes the data entry.
     */
    private fun moveAnimal(nowShowView: View?, num: Float, theNextView: RecyclerView.ViewHolder?) {
        val animationSet = AnimationSet(true)
        val alphaAnimation = AlphaAnimation(1f, 0f)
        val rotateAnimation = RotateAnimation(
            0f,
            num * 90f,
            Animation.RELATIVE_TO_SELF,
            0.5f,
            Animation.RELATIVE_TO_SELF,
            2f
        )
        animationSet.addAnimation(alphaAnimation)
        animationSet.addAnimation(rotateAnimation)
        animationSet.fillAfter = true
        animationSet.duration = 600
        animationSet.interpolator = AccelerateDecelerateInterpolator()
        animationSet.setAnimationListener(object : Animation.AnimationListener {
            override fun onAnimationRepeat(animation: Animation) {
            }

            override fun onAnimationEnd(animation: Animation) {
                // Clears the held final frame before the refresh, so the view the adapter rebinds
                // is not left invisible.
                nowShowView?.clearAnimation()
                if (data.size > 0) {
                    // Removes the entry at positionOut, which the click listener set to the tapped
                    // card; the size check skips removal on an empty list.
                    data.remove(data[positionOut])
                    adapter.notifyDataSetChanged()
                    if (MusicPlayer.getInstance().isPlaying()) {
                        MusicPlayer.getInstance().stop()
                    }
                    // This is the same two-card refill rule as the swipe path, so both ways of
                    // leaving a card fetch the next page.
                    if (data.size == 2) {
                        mCurrentPage++
                        getData(mCurrentPage)
                    }
                }
            }

            override fun onAnimationStart(animation: Animation) {
            }

        })
        nowShowView?.startAnimation(animationSet)
        // Resets the card underneath to full scale with no offset, so it sits at rest while the
        // top card animates away.
        theNextView?.apply {
            this.itemView.scaleX = 1f
            this.itemView.scaleY = 1f
            this.itemView.translationX = 0f
            this.itemView.translationY = 0f
        }
    }

    /**
     * Index of the card last tapped or swiped; onPause also uses it to clear the play flag.
     */
    private var positionOut = 0

    private fun onVoicePlayEnd(position: Int, it: Boolean?) {
        data[position].isPlay = false
        adapter.notifyDataSetChanged()
    }

    /**
     * Page most recently requested; it starts at 1 to match the first load in onResume.
     */
    private var mCurrentPage = 1
    /**
     * Appends each fetched page to the end of the deck rather than replacing it, and hands the
     * fragment's isAlive to the callback.
     */
    private fun getData(page: Int) {
        NetService.getInstance(requireContext())
            .getKlList(page, object : Callback<UserCardListBean>() {
                override fun onSuccess(requestCode: Int, bean: UserCardListBean, resultCode: Int) {
                    handleList(requestCode, bean, resultCode)
                }

                private fun handleList(
                    requestCode: Int,
                    t: UserCardListBean,
                    resultCode: Int
                ) {
                    data.addAll(t.list)
                    adapter.notifyDataSetChanged()
                }

                override fun isAlive(): Boolean {
                    return this@UserCardFragment.isAlive()
                }

                // The deck keeps whatever cards it has; the page counter steps back so the same
                // page is requested on the next refill.
                override fun onError(
                    msg: String,
                    throwable: Throwable,
                    requestId: Int
                ) {
                    // Steps back only when no later request has moved the counter past this page:
                    // if page 3 fails while mCurrentPage is still 3, it becomes 2, and the next
                    // refill asks for 3 again.
                    if (mCurrentPage == page) {
                        mCurrentPage--
                    }
                }
            })
    }

    /**
     * Sends a follow request for uid on behalf of the signed-in user. On success it shows a toast
     * only when is_follow is 1, and it sends a follow message through AppManager with that flag
     * either way.
     */
    private fun follow(uid: String) {
        NetService.getInstance(context!!)
            .addConcern(UserManager.getUserId(), uid, object : Callback<FollowBean>() {
                override fun onSuccess(requestCode: Int, bean: FollowBean, resultCode: Int) {
                    handleFollow(requestCode, bean, resultCode)
                }

                private fun handleFollow(
                    requestCode: Int,
                    t: FollowBean,
                    resultCode: Int
                ) {
                    if (t.is_follow == 1) {
                        ToastHelper.showToast(context!!, "关注成功")
                    }
                    AppManager.sendFollowMsg(t.is_follow == 1, uid,
                        object : SendMsgListener {
                            override fun onSendSuc(timMessage: TIMMessage) {

                            }

                            override fun onSendFail(i: Int, s: String) {

                            }
                        })
                }

                override fun isAlive(): Boolean {
                    return this@UserCardFragment.isAlive()
                }

                override fun onError(
                    msg: String,
                    throwable: Throwable,
                    requestId: Int
                ) {
                    ToastHelper.showToast(context!!, msg)
                }
            })
    }

    override fun onResume() {
        super.onResume()
        // Loads page 1 only when the deck is empty, so returning to the fragment keeps the cards
        // already reached.
        if (data.isEmpty()) {
            getData(1)
        }
    }

    override fun onPause() {
        super.onPause()
        if (MusicPlayer.getInstance().isPlaying()) {
            MusicPlayer.getInstance().stop()
            // Clears the flag on the card at positionOut so its play icon matches the stopped
            // player.
            data[positionOut].isPlay = false
            adapter.notifyDataSetChanged()
        }
    }
}
