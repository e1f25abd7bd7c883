/*
 * Edits a family's name and notice. start puts the family id, name, icon and notice into extras,
 * and initView fills the two fields from them. The save button sends the edited name and notice
 * with the unchanged icon to editFamily; the screen closes on success and shows the error message
 * otherwise.
 */
package com.renvania.voice.ui.family

import android.content.Context
import android.content.Intent
import android.widget.EditText
import android.widget.TextView
import com.renvania.base.bean.BaseBean
import com.renvania.base.core.BaseActivity
import com.renvania.base.net.Callback
import com.renvania.base.net.NetService
import com.renvania.base.util.ToastHelper
import com.renvania.voice.R

/**
 * 族长修改家族名称与公告
 */
class EditFamilyActivity : BaseActivity() {

    override fun getLayoutId(): Int = R.layout.activity_edit_family

    override fun initView() {
        val name = findViewById<EditText>(R.id.et_fm_name)
        val note = findViewById<EditText>(R.id.et_note)
        name.setText(intent.getStringExtra("name"))
        note.setText(intent.getStringExtra("note"))
        findViewById<TextView>(R.id.tv_save).setOnClickListener {
            // isBlank rejects an empty or whitespace-only name before any request is sent; the
            // notice may be empty.
            if (name.text.isBlank()) {
                ToastHelper.showTip(this, "家族名称不能为空")
                return@setOnClickListener
            }
            // Missing id or icon extras are sent as empty strings.
            NetService.getInstance(this).editFamily(intent.getStringExtra("familyId") ?: "", name.text.toString(),
                intent.getStringExtra("icon") ?: "", note.text.toString(), object : Callback<BaseBean>() {
                    override fun onSuccess(nextPage: Int, bean: BaseBean, code: Int) {
                        finish()
                    }

                    override fun onError(msg: String, throwable: Throwable, code: Int) {
                        ToastHelper.showError(this@EditFamilyActivity, msg)
                    }

                    override fun isAlive(): Boolean = isLive
                })
        }
    }

    companion object {
        @JvmStatic
        fun start(context: Context, familyId: String, name: String, icon: String, note: String?) {
            // note may be null; TextView treats a null text as empty, so the notice field then
            // starts blank.
            context.startActivity(Intent(context, EditFamilyActivity::class.java).putExtra("familyId", familyId)
                .putExtra("name", name).putExtra("icon", icon).putExtra("note", note))
        }
    }
}
