/*
 * Confirms that the user joined a host's fan group, showing a shortened host name and the given
 * face image, and closes when the confirm button is tapped.
 */
package com.renvania.room.ui.dialog

import android.view.View
import android.widget.ImageView
import android.widget.TextView
import com.renvania.base.core.dialog.BaseDialogFragment
import com.renvania.base.util.ImgUtil
import com.renvania.room.R

class JoinStarFansGroupDialog(private val hostName: String = "", private val face: String = ""): BaseDialogFragment() {

    override fun getLayoutRes() = R.layout.dialog_join_star_fans_group

    override fun bindView(v: View) {
        // Names longer than four characters are cut to their first four plus "...", so "ABCDEFG"
        // becomes "ABCD...".
        v.findViewById<TextView>(R.id.name_tv).text = "你已成功加入" + (if (hostName.length > 4) "${hostName.subSequence(0,4)}..." else hostName) + "的粉丝团"
        ImgUtil.loadImage(requireContext(), face, v.findViewById<ImageView>(R.id.face_iv))
        v.findViewById<TextView>(R.id.sure_tv).setOnClickListener { dismiss() }
    }
}
