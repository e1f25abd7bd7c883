/*
 * Shows a four-column grid of emoji items supplied at creation and passes each tapped item to a
 * registered listener. newInstance writes the list as JSON into the fragment arguments under
 * "bean". onCreate parses it back into the lateinit field, and initView hands that list to an
 * EmojiAdapter, so onCreate must run first. setEmojiListener can be called any time before a tap.
 */
package com.renvania.imkit.ui

import android.os.Bundle
import android.view.View
import androidx.recyclerview.widget.GridLayoutManager
import com.google.gson.Gson
import com.google.gson.reflect.TypeToken
import com.renvania.base.bean.EmojiItemBean
import com.renvania.base.core.BaseFragment
import com.renvania.imkit.R
import com.renvania.imkit.listener.OnEmojiSelectedListener
import com.renvania.imkit.ui.adapter.EmojiAdapter
import kotlinx.android.synthetic.main.chatting_fragment_c2c_emoji.*

class C2CEmojiFragment : BaseFragment() {

    companion object {

        @JvmStatic
        fun newInstance(bean: List<@JvmSuppressWildcards EmojiItemBean>): C2CEmojiFragment {
            val args = Bundle()
            // Gson turns the list into a single JSON string, so the Bundle only has to carry a
            // String.
            args.putString("bean", Gson().toJson(bean))
            val fragment = C2CEmojiFragment()
            fragment.arguments = args
            return fragment
        }
    }


    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)


        if (arguments != null) {
            val emoji = arguments!!.getString("bean")
            // The anonymous TypeToken subclass keeps the generic element type, so Gson builds
            // EmojiItemBean objects.
            val type = object : TypeToken<List<EmojiItemBean>>() {

            }.type
            bean = Gson().fromJson(emoji, type)
        }


    }

    private lateinit var bean: List<EmojiItemBean>
    private var statusListen: OnEmojiSelectedListener? = null

    fun setEmojiListener(statusListen: OnEmojiSelectedListener) {
        this.statusListen = statusListen

    }

    override fun getLayoutId(): Int {

        return R.layout.chatting_fragment_c2c_emoji
    }

    override fun initView(view: View) {
        emoji_rv.layoutManager = GridLayoutManager(mContext, 4)

        val adapter = EmojiAdapter(bean)
        adapter.setOnItemClickListener {

            // The safe call drops taps that arrive before a listener is set.
            statusListen?.onSeletedEmoji(it)
        }
        emoji_rv.adapter = adapter

    }
}
