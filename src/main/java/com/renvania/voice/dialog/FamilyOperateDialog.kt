/*
 * Bottom sheet of family actions, built from a FamilyCenterInfoBean and an outFamily callback
 * supplied by the caller. bindView sets button visibility once from bean.host_info.family_type and
 * then wires each button to a handler. Every handler except the manage button calls dismiss2 first
 * and then opens a screen, routes through ARouter or runs outFamily.
 */
package com.renvania.voice.dialog

import android.view.View
import android.widget.TextView
import com.alibaba.android.arouter.launcher.ARouter
import com.renvania.base.bean.FamilyCenterInfoBean
import com.renvania.base.core.dialog.BaseBottomDialog
import com.renvania.voice.R
import com.renvania.voice.ui.family.EditFamilyActivity
import com.renvania.voice.ui.family.FamilyApplyListActivity

class FamilyOperateDialog(
    private val bean:FamilyCenterInfoBean,
    private val outFamily:()->Unit):BaseBottomDialog() {
    override fun getLayoutRes(): Int {
        return R.layout.dialog_family_operate
    }

    override fun bindView(v: View) {
        // The manage button is shown only for type 3, and apply_btn keeps its layout visibility
        // unless the type is 1.
        v.findViewById<TextView>(R.id.family_manage_btn).visibility=if(bean.host_info.family_type==3) View.VISIBLE else View.GONE
        // Example: type 1 hides manage, exit, apply and edit and leaves out_apply as laid out.
        // Type 3 shows manage, edit and exit and hides out_apply. Any other type, such as 2, hides
        // manage, edit and exit and shows out_apply.
        if(bean.host_info.family_type==1){
            v.findViewById<TextView>(R.id.exit_btn).visibility=View.GONE
            v.findViewById<TextView>(R.id.apply_btn).visibility=View.GONE
            v.findViewById<TextView>(R.id.edit_btn).visibility=View.GONE
        }else{
            v.findViewById<TextView>(R.id.edit_btn).visibility=if(bean.host_info.family_type==3) View.VISIBLE else View.GONE
            v.findViewById<TextView>(R.id.exit_btn).visibility=if(bean.host_info.family_type==3) View.VISIBLE else View.GONE
            v.findViewById<TextView>(R.id.out_apply_btn).visibility=if(bean.host_info.family_type==3) View.GONE else View.VISIBLE
        }
        // Listeners go on every button, hidden ones included, so visibility alone decides what can
        // be tapped.
        v.findViewById<TextView>(R.id.apply_btn).setOnClickListener { onApplyClick(it) }
        v.findViewById<TextView>(R.id.exit_btn).setOnClickListener { onExitClick(it) }
        v.findViewById<TextView>(R.id.edit_btn).setOnClickListener { onEditClick(it) }
        v.findViewById<TextView>(R.id.out_apply_btn).setOnClickListener { onOutApplyClick(it) }
        v.findViewById<TextView>(R.id.cancel_btn).setOnClickListener { onCancelClick(it) }
        v.findViewById<TextView>(R.id.family_manage_btn).setOnClickListener { openFamilyWeb(it) }
    }

    private fun onApplyClick(it: View?){
        dismiss2()
        // The numeric family_id is converted to a string for the apply-list screen.
        FamilyApplyListActivity.start(requireContext(), bean.host_info.family_id.toString())
    }
    private fun onExitClick(it: View?){
        dismiss2()
        ARouter.getInstance().build("/app/familyOutList").navigation()
    }

    private fun onEditClick(it: View?){
        dismiss2()
        // The current name, icon and note are passed so the edit screen opens with the existing
        // values.
        EditFamilyActivity.start(
            requireContext(),
            bean.host_info.family_id.toString(),
            bean.host_info.family_name,
            bean.host_info.icon,
            bean.host_info.note
        )
    }

    private fun onOutApplyClick(it: View?){
        dismiss2()
        outFamily()
    }

    private fun onCancelClick(it: View?){
        dismiss2()
    }

    /**
     * This handler does not call dismiss2, so the sheet is left as it is when the web route opens.
     */
    private fun openFamilyWeb(view: View?){
        ARouter.getInstance().build("/common/web")
            .withString("title", "家族管理")
            .withBoolean("showTitle", true)
            .withString("url", "https://web.example/society")
            .navigation()
    }


}
