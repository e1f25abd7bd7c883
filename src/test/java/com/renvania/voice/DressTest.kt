package com.renvania.voice

import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import backend.BackendStub
import com.renvania.base.bean.LocalUserBean
import com.renvania.base.net.NetService
import com.renvania.base.util.LoginHelper
import com.renvania.voice.ui.dress.DressUpActivity
import com.renvania.voice.ui.dress.DressUpBackpackActivity
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class DressTest {

    private lateinit var backend: BackendStub

    @Before
    fun startBackend() {
        backend = BackendStub(0).start()
        NetService.baseUrl = backend.url()
        val user = backend.store.newUser().apply { isNew = false }
        LoginHelper.loginSuc(user.user_id, backend.store.openSession(user), "", LocalUserBean())
    }

    @After
    fun stopBackend() {
        backend.stop()
    }

    private fun names(list: RecyclerView, id: Int): List<String> {
        list.measure(0, 0)
        list.layout(0, 0, 1080, 4000)
        return (0 until list.childCount).map { list.getChildAt(it).findViewById<TextView>(id).text.toString() }
    }

    @Test
    fun theShopShowsNewAndHotItemsFromTheBackend() {
        val shop = Robolectric.buildActivity(DressUpActivity::class.java).setup().get()
        settle()

        assertEquals(listOf("节日座位框", "欢迎横幅", "彩虹光圈", "跑车座驾", "樱花座位框", "星光座位框"),
            names(shop.findViewById(R.id.dress_new_recycler), R.id.dress_item_item_name))
        assertEquals("跑车座驾", names(shop.findViewById(R.id.dress_hot_recycler), R.id.dress_item_item_name).first())
        assertEquals(5, shop.findViewById<RecyclerView>(R.id.dress_recyclerClassification).adapter!!.itemCount)
    }

    @Test
    fun theBackpackOpensOnTheBackpackGifts() {
        val backpack = Robolectric.buildActivity(DressUpBackpackActivity::class.java).setup().get()
        settle()

        assertEquals(listOf("玫瑰", "贵族体验卡"), names(backpack.findViewById(R.id.rv_gift), R.id.gift_name_tv))
        assertEquals("x 5", names(backpack.findViewById(R.id.rv_gift), R.id.num_tv).first())
    }
}
