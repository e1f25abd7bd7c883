/*
 * Edits the text from the signature extra and, when the 提交 title-bar button is tapped, returns it
 * with RESULT_OK under the same key and closes. Leaving any other way sets no result.
 */
package com.renvania.voice.ui.mine.editinfo

import android.app.Activity
import android.content.Intent
import android.widget.EditText
import android.widget.TextView
import com.renvania.base.core.BaseActivity
import com.renvania.voice.R

/**
 * Edits the signature given in the "signature" extra and returns it in the same extra (/mine/editUserSignature).
 */
class EditUserSignatureActivity : BaseActivity() {

    override fun getLayoutId(): Int = R.layout.activity_edit_user_signature

    override fun initView() {
        val signature = findViewById<EditText>(R.id.signature_et)
        // A missing extra gives null, which shows as an empty field.
        signature.setText(intent.getStringExtra("signature"))
        // right_tv is an id from the base module's R.
        findViewById<TextView>(com.renvania.base.R.id.right_tv).let {
            it.text = "提交"
            it.setOnClickListener {
                setResult(Activity.RESULT_OK, Intent().putExtra("signature", signature.text.toString()))
                finish()
            }
        }
    }
}
