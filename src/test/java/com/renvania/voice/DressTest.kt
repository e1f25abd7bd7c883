/*
 * Exercises the dress-up shop, its category page and the backpack from the user's Mine screen, set
 * up through MineEntries, which gives the backend stub and the logged-in user me. Tests change me
 * before opening a screen, drive the activities and dialogs by clicks and popups, then check both
 * the rows on screen and the backend's Store or the local user. Row lookups first measure and lay
 * out the RecyclerView, because unlaid lists have no children to read.
 */
package com.renvania.voice

import android.view.View
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import androidx.viewpager.widget.ViewPager
import com.google.gson.Gson
import com.renvania.base.util.UserManager
import com.renvania.voice.dialog.MyDressGiftDialog
import com.renvania.voice.dialog.MyFollowDialog
import com.renvania.voice.ui.dress.DressUpActivity
import com.renvania.voice.ui.dress.DressUpBackpackActivity
import com.renvania.voice.ui.dress.DressUpClassificationActivity
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog

@RunWith(RobolectricTestRunner::class)
class DressTest {

    /**
     * One MineEntries per test instance, stopped after each test.
     */
    private val app = MineEntries()
    private val backend = app.backend
    private val me = app.me

    @After
    fun stop() = app.stop()

    /**
     * Measures with unspecified size and lays out 1080 by 4000 pixels so the rows bind, then reads
     * the text of that id from each child in order.
     */
    private fun names(list: RecyclerView, id: Int): List<String> {
        list.measure(0, 0)
        list.layout(0, 0, 1080, 4000)
        return (0 until list.childCount).map { list.getChildAt(it).findViewById<TextView>(id).text.toString() }
    }

    @Test
    fun theShopShowsNewAndHotItemsFromTheBackend() {
        val shop = app.open<DressUpActivity>(app.mine().findViewById(R.id.tv_shop_mall))

        assertEquals(listOf("守护气泡", "炫彩座驾", "星光头饰", "节日座位框", "欢迎横幅", "彩虹光圈"),
            names(shop.findViewById(R.id.dress_new_recycler), R.id.dress_item_item_name))
        assertEquals("跑车座驾", names(shop.findViewById(R.id.dress_hot_recycler), R.id.dress_item_item_name).first())
        // The category strip has five entries.
        assertEquals(5, shop.findViewById<RecyclerView>(R.id.dress_recyclerClassification).adapter!!.itemCount)
    }

    /** Lays the list out and returns the row showing that name. */
    private fun row(list: RecyclerView, name: String): View {
        list.measure(0, 0)
        list.layout(0, 0, 1080, 4000)
        return (0 until list.childCount).map { list.getChildAt(it) }
            .single { it.findViewById<TextView>(R.id.dress_item_item_name).text == name }
    }

    @Test
    fun aSeatFrameBoughtFromItsShopPageIsWornFromTheBackpack() {
        me.diamonds = 500
        val shop = app.open<DressUpActivity>(app.mine().findViewById(R.id.tv_shop_mall))
        // Opens the first category's page, which the test then builds from the started intent.
        shop.findViewById<RecyclerView>(R.id.dress_recyclerClassification).getChildAt(0).findViewById<View>(R.id.dress_Name).performClick()
        val page = Robolectric.buildActivity(DressUpClassificationActivity::class.java, shadowOf(shop).nextStartedActivity).setup().get()
        settle()
        val sections = page.findViewById<RecyclerView>(R.id.recycler_view).apply { measure(0, 0); layout(0, 0, 1080, 4000) }
        row(sections.getChildAt(0).findViewById(R.id.up_recycle), "樱花座位框").performClick()
        settle()
        // Picks the price in the popup, then confirms the purchase in the dialog.
        shadowOf(RuntimeEnvironment.getApplication()).latestPopupWindow.contentView.findViewById<View>(R.id.popup_price_up).performClick()
        ShadowDialog.getLatestDialog().findViewById<View>(R.id.tv_confirm).performClick()
        settle()
        // The seat frame cost 200: 500 diamonds down to 300.
        assertEquals(300, me.diamonds)

        page.findViewById<View>(R.id.tv_backpack).performClick()
        val backpack = Robolectric.buildActivity(DressUpBackpackActivity::class.java, shadowOf(page).nextStartedActivity).setup().get()
        // Page index 1 of the backpack pager holds seat frames.
        backpack.findViewById<ViewPager>(R.id.view_pager).currentItem = 1 // seat frames
        settle()
        // Reads the fragment at index 1, the one for the page chosen above.
        val frames = backpack.supportFragmentManager.fragments[1].requireView().findViewById<RecyclerView>(R.id.dress_back_recycle)
        row(frames, "樱花座位框").findViewById<View>(R.id.dress_new_relative).performClick()
        shadowOf(RuntimeEnvironment.getApplication()).latestPopupWindow.contentView.findViewById<View>(R.id.back_img).performClick()
        settle()
        // The local user, serialized with Gson, now has seat_frame set to the bought frame's image
        // path.
        assertEquals("dress/sakura_seat.png", Gson().toJsonTree(UserManager.getLocalUser()).asJsonObject["seat_frame"].asString)
        // The worn marker on the frame's row becomes visible.
        assertEquals(View.VISIBLE, row(frames, "樱花座位框").findViewById<View>(R.id.dress_Relative).visibility)
    }

    @Test
    fun aNobleCardIsGivenToAFollowedUserFoundBySearch() {
        // Follows users 100001 and 100003, whose nicknames are 小鹿 and 晴天.
        me.following.addAll(listOf(100001, 100003))
        val backpack = app.open<DressUpBackpackActivity>(app.mine().findViewById(R.id.knapsack_tv))
        val gifts = backpack.findViewById<RecyclerView>(R.id.rv_gift)
        assertEquals(listOf("玫瑰", "贵族体验卡"), names(gifts, R.id.gift_name_tv))
        // The first gift shows a count of five.
        assertEquals("x 5", names(gifts, R.id.num_tv).first())
        // Row 1 is the noble card; tapping it opens the card dialog inside the first fragment.
        gifts.getChildAt(1).performClick()
        val card = backpack.supportFragmentManager.fragments[0].childFragmentManager.fragments.single() as MyDressGiftDialog
        card.requireView().findViewById<View>(R.id.send_tv).performClick()
        settle()
        val follow = card.childFragmentManager.fragments.single() as MyFollowDialog
        val rows = follow.requireView().findViewById<RecyclerView>(R.id.follow_rv)
        // Rows without tv_name, such as the refresh header, are left out.
        val shown = { // the rows of users, below the list's refresh header
            rows.measure(0, 0)
            rows.layout(0, 0, 1080, 4000)
            (0 until rows.childCount).map { rows.getChildAt(it) }.filter { it.findViewById<View>(R.id.tv_name) != null }
        }
        val name = { row: View -> row.findViewById<TextView>(R.id.tv_name).text.toString() }
        assertEquals(listOf("小鹿", "晴天"), shown().map(name))
        // Searching 晴 narrows the follows to 晴天.
        follow.requireView().findViewById<TextView>(R.id.sv_search).text = "晴"
        follow.requireView().findViewById<View>(R.id.search_btn).performClick()
        settle()
        assertEquals(listOf("晴天"), shown().map(name))
        shown().single().findViewById<View>(R.id.tv_status).performClick()
        ShadowDialog.getLatestDialog().findViewById<View>(R.id.tv_confirm).performClick()
        settle()
        // Giving the card raises 晴天 (user 100003) to rank 1 on the backend.
        assertEquals(1, backend.store.rank(backend.store.users[100003]!!))
        // The card is used up and leaves the gift list.
        assertEquals(listOf("玫瑰"), names(gifts, R.id.gift_name_tv))
    }

    @Test
    fun aSearchResultIsNotJoinedByTheNextPageOfFollows() {
        me.following.addAll(listOf(100001, 100003))
        // Eleven follows in all, so the unfiltered list has more rows than the single search
        // match.
        repeat(9) { me.following.add(backend.store.newUser().user_id) }
        val backpack = app.open<DressUpBackpackActivity>(app.mine().findViewById(R.id.knapsack_tv))
        backpack.findViewById<RecyclerView>(R.id.rv_gift).apply { measure(0, 0); layout(0, 0, 1080, 4000) }.getChildAt(1).performClick()
        val card = backpack.supportFragmentManager.fragments[0].childFragmentManager.fragments.single() as MyDressGiftDialog
        card.requireView().findViewById<View>(R.id.send_tv).performClick()
        settle()
        val follow = card.childFragmentManager.fragments.single() as MyFollowDialog
        val rows = follow.requireView().findViewById<RecyclerView>(R.id.follow_rv)
        val shown = {
            rows.measure(0, 0)
            rows.layout(0, 0, 1080, 4000)
            (0 until rows.childCount).mapNotNull { rows.getChildAt(it).findViewById<TextView>(R.id.tv_name)?.text?.toString() }
        }
        follow.requireView().findViewById<TextView>(R.id.sv_search).text = "晴"
        follow.requireView().findViewById<View>(R.id.search_btn).performClick()
        settle()
        assertEquals(listOf("晴天"), shown())
        // scrolled to the end of the list
        rows.onScrollStateChanged(RecyclerView.SCROLL_STATE_IDLE)
        settle()
        // The scroll at the end of the search result leaves the list with only the match, instead
        // of appending follows from the next page.
        assertEquals(listOf("晴天"), shown())
    }
}
