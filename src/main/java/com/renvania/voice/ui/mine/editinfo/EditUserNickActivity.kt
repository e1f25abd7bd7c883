/*
 * Lets the user edit a nickname and returns it to the caller as an activity result. initView
 * injects the routed "name" extra and attaches a watcher that updates the length counter and clear
 * icon. It then prefills the field, so the watcher already reflects the injected text. Submit
 * returns the current text under the "name" extra with RESULT_OK and closes.
 */
package com.renvania.voice.ui.mine.editinfo

import android.app.Activity
import android.content.Intent
import android.text.Editable
import android.text.TextWatcher
import android.view.View
import android.widget.EditText
import android.widget.ImageView
import android.widget.TextView
import com.alibaba.android.arouter.facade.annotation.Autowired
import com.alibaba.android.arouter.launcher.ARouter
import com.renvania.base.core.BaseActivity
import com.renvania.voice.R

class EditUserNickActivity : BaseActivity() {


    @Autowired(name = "name")
    @JvmField
    var name: String? = ""

    override fun getLayoutId(): Int {
        return R.layout.activity_edit_user_nick
    }

    override fun initView() {
        // This must run before the setText below, because name is only filled by this injection.
        ARouter.getInstance().inject(this)

        findViewById<EditText>(R.id.nick_et).addTextChangedListener(object: TextWatcher{
            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {

            }

            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {

            }

            override fun afterTextChanged(s: Editable) {
                // Shows the current length over 8; for example, "abc" shows 3/8.
                findViewById<TextView>(R.id.num_tv).text = "${s.length}/8"

                if (s.isEmpty()){
                    findViewById<ImageView>(R.id.clear_iv).visibility = View.GONE
                }else{
                    findViewById<ImageView>(R.id.clear_iv).visibility = View.VISIBLE
                }
            }

        })

        findViewById<EditText>(R.id.nick_et).setText(name)

        findViewById<TextView>(com.renvania.base.R.id.right_tv).let {
            it.text = "提交"
            it.setOnClickListener(this::onSubmitClick)
        }

        findViewById<ImageView>(R.id.clear_iv).setOnClickListener (this::onClearClick)
    }

    private fun onSubmitClick(v: View) {
        val intent = Intent()
        intent.putExtra("name", findViewById<EditText>(R.id.nick_et).text.toString())
        setResult(Activity.RESULT_OK, intent)
        finish()
    }

    private fun onClearClick(v: View) {
        // Clearing fires afterTextChanged, which resets the counter to 0/8 and hides the clear
        // icon.
        findViewById<EditText>(R.id.nick_et).setText("")
    }




}
