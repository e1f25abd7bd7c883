/*
 * Shows one medal from the "data" argument with its image, name and description. It offers a wear
 * button only when the "userId" argument matches the signed-in user, and getInstance sets both
 * arguments. The debounced button calls NetService.wearMedal; on success the local user's
 * medal_icon is updated and saved, and the dialog closes.
 */
package com.renvania.voice.dialog

import android.os.Bundle
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import com.blankj.utilcode.util.ToastUtils
import com.blankj.utilcode.util.ClickUtils
import com.renvania.base.bean.BaseBean
import com.renvania.base.bean.MedalBean
import com.renvania.base.core.dialog.BaseDialogFragment
import com.renvania.base.net.Callback
import com.renvania.base.net.NetService
import com.renvania.base.util.ImageLoader
import com.renvania.base.util.UserManager
import com.renvania.voice.R

class HonorMedalDressDialog: BaseDialogFragment() {
    override fun getLayoutRes(): Int {
        return R.layout.dialog_honor_medal_dress
    }

    override fun bindView(v: View) {
        // The current id is compared as a string, so the button is hidden for another user's medal
        // or when userId is absent.
        v.findViewById<TextView>(R.id.dress_tv).visibility=if(arguments?.getString("userId")==UserManager.getUserId().toString()) View.VISIBLE else View.GONE
        arguments?.let {
            // Without a medal the method returns early and leaves the rest of the layout as
            // inflated.
            val data = it.getParcelable<MedalBean>("data") ?: return
            ImageLoader.loadImage(
                requireContext(),
                data.svga,
                v.findViewById<ImageView>(R.id.pic_iv)
            )
            v.findViewById<TextView>(R.id.nick_tv).text=data.name
            // Status 1 means the medal is already worn: the button is then unselected, disabled
            // and labelled as worn. Any other status enables it with a wear-now label.
            v.findViewById<TextView>(R.id.dress_tv).isSelected=data.status!=1
            v.findViewById<TextView>(R.id.dress_tv).text=if(data.status==1) "已佩戴" else "立即佩戴"
            v.findViewById<TextView>(R.id.dress_tv).isEnabled=data.status!=1
            v.findViewById<TextView>(R.id.explain_iv).text=data.desc
            // Single debouncing drops rapid repeat taps, so one click sends one request.
            ClickUtils.applySingleDebouncing(v.findViewById<TextView>(R.id.dress_tv)) { view -> onDressClick(data,view) }
        }
    }

    private fun onDressClick(medal:MedalBean,view: View){
        wearMedal(medal)
    }

    private fun wearMedal(b: MedalBean){
        NetService.getInstance(requireContext()).wearMedal(b.medal_id,object : Callback<BaseBean>(){
            override fun onSuccess(code: Int, bean: BaseBean, tag: Int) {
                // This expects a stored local user, and only its medal_icon changes before the
                // same object is saved back.
                val user = UserManager.getLocalUser()!!
                user.medal_icon=b.icon
                UserManager.saveLocalUser(user)
                dismissDialog()
            }

            override fun onError(msg: String, throwable: Throwable, code: Int) {
                ToastUtils.showShort(msg)
            }

            // The callback's liveness is tied to the dialog through isDialogAlive.
            override fun isAlive(): Boolean {
                return isDialogAlive()
            }

        })
    }

    companion object{
        fun getInstance(userId:String,data:MedalBean):HonorMedalDressDialog{
            val fragment=HonorMedalDressDialog()
            val args=Bundle()
            args.putParcelable("data",data)
            args.putString("userId",userId)
            fragment.arguments=args
            return fragment
        }

    }
}
