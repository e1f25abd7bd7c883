/*
 * Robolectric tests that drive the room screen the way a user would, reaching it from the main
 * screen, against a BackendStub started fresh for each test. A second IM session, logged in as the
 * room's host, joins the room's group and collects every room message it hears, so tests can check
 * what the room was told. Each test taps views, calls settle() so posted work and network replies
 * finish, then checks the stub's store, the heard messages and the texts on screen. Helpers walk
 * the view and fragment trees to find panels, dialogs and lists without holding references from
 * the app.
 */
package com.renvania.voice

import android.Manifest
import android.view.View
import android.view.ViewGroup
import android.webkit.WebView
import android.widget.EditText
import android.widget.TextView
import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.RecyclerView
import backend.BackendStub
import com.renvania.base.bean.MsgBean
import com.renvania.base.bean.MsgGiftBean
import com.renvania.base.bean.MsgType
import com.renvania.base.bean.UserInfo
import com.renvania.base.net.NetService
import com.renvania.base.web.WebActivity
import com.renvania.gift.ChestRecordDialog
import com.renvania.gift.GiftManager
import com.renvania.gift.adapter.GiftListAdapter
import com.renvania.gift.fragment.GiftAllFragment
import com.renvania.gift.widget.GiftAnimView
import com.renvania.room.ChatRoomManager
import com.renvania.room.NewPartyRoomActivity
import com.renvania.room.ui.dialog.EditGuardNickDialog
import com.renvania.room.ui.dialog.JoinStarFansGroupDialog
import com.renvania.room.ui.dialog.RadioGroupFansDialog
import com.renvania.room.ui.fragment.RadioGroupFansFragment
import com.renvania.room.ui.fragment.RadioRoomRankListFragment
import com.renvania.room.ui.fragment.RoomRankTypeFragment
import androidx.viewpager.widget.ViewPager
import com.renvania.voice.ui.pay.PayActivity
import com.opensource.svgaplayer.SVGADrawable
import com.opensource.svgaplayer.SVGAImageView
import com.tencent.imsdk.TIMCustomElem
import com.tencent.imsdk.TIMManager
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.android.controller.ActivityController
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import java.net.HttpURLConnection
import java.net.URL

/** Gifts, fans groups and ranks in a room entered as the app enters it, its host live on IM. */
@RunWith(RobolectricTestRunner::class)
class RoomGiftTest {

    /**
     * Created and started in startBackend, stopped in stopBackend; each test gets its own because
     * JUnit builds a new instance of the class per test.
     */
    private lateinit var backend: BackendStub
    /**
     * The logged-in user; tests set its diamonds before acting and read them back from the store
     * afterwards to check what was charged.
     */
    private lateinit var me: backend.Store.User
    private val app get() = RuntimeEnvironment.getApplication()
    /**
     * Filled by the host session's listener from hear(); it is shared by all enter and radioRoom
     * calls in one test.
     */
    private val heard = ArrayList<MsgBean>()

    @Before
    fun startBackend() {
        // The base URL is set before login, so every request the app makes goes to this stub.
        backend = BackendStub(0).start()
        NetService.baseUrl = backend.url()
        // The user must exist in the store before logInAs, which opens a store session for it.
        me = backend.store.newUser()
        logInAs(backend, me)
        shadowOf(app).grantPermissions(Manifest.permission.RECORD_AUDIO)
        // Sets a static field on the router's internal class, hence the null receiver;
        // isAccessible is needed because the field is not public.
        Class.forName("com.alibaba.android.arouter.launcher._ARouter").getDeclaredField("mContext")
            .apply { isAccessible = true }.set(null, app)
    }

    @After
    fun stopBackend() {
        // Leaves only when a room is held, then settles so the leave's work finishes before the
        // stub goes down.
        if (ChatRoomManager.isInRoom()) {
            ChatRoomManager.leaveRoom()
            settle()
        }
        backend.stop()
    }

    /** Enters the room from the main screen with its host live; the room screen. */
    private fun enter(roomId: String): NewPartyRoomActivity {
        // The host session makes or joins the group before the app joins, so the group already
        // exists when the app arrives, and its listener feeds heard.
        TIMManager.newSession().goLive(backend.store.room(roomId).host.user_id, roomId).hear(heard)
        return enterRoom(roomId)
    }

    /**
     * Depth-first, parent before children, so first() picks the outermost match in layout order.
     */
    private fun views(view: View): List<View> = listOf(view) +
        if (view is ViewGroup) (0 until view.childCount).flatMap { views(view.getChildAt(it)) } else emptyList()

    private fun fragments(room: NewPartyRoomActivity): List<Fragment> {
        // Includes each fragment's child fragments at every depth, which is how fragment-hosted
        // dialogs and pager pages get found.
        fun under(f: Fragment): List<Fragment> = listOf(f) + f.childFragmentManager.fragments.flatMap { under(it) }
        return room.supportFragmentManager.fragments.flatMap { under(it) }
    }

    /**
     * A RecyclerView makes no child views until it is laid out, so without this getChildAt(0)
     * would be null; 4000 pixels of height leaves room for several rows.
     */
    private fun RecyclerView.laidOut() = apply {
        measure(0, 0)
        layout(0, 0, 1080, 4000)
    }

    /** The gift panel's first gift picked; the panel. */
    private fun pickFirstGift(room: NewPartyRoomActivity): View {
        // single() fails the test if the gift panel is not open, or is open twice.
        val panel = fragments(room).filterIsInstance<GiftAllFragment>().single().requireView()
        // Takes the first gift list that has items, skipping other lists in the panel and any gift
        // list still empty.
        views(panel).filterIsInstance<RecyclerView>().first { it.adapter is GiftListAdapter && it.adapter!!.itemCount > 0 }
            .laidOut().getChildAt(0).performClick()
        return panel
    }

    /** The gift panel opened from the room's gift button; its first gift sent. */
    private fun sendFirstGift(room: NewPartyRoomActivity) {
        room.findViewById<View>(R.id.gift_iv).performClick()
        settle()
        pickFirstGift(room).findViewById<View>(R.id.tv_send).performClick()
        settle()
    }

    @Test
    fun aGiftToAllOnTheMicsCostsItsPriceForEachAndShowsAtTheirSeats() {
        val room500 = backend.store.room("500001")
        val seated = listOf(backend.store.newUser(), backend.store.newUser())
        // Seats 1 and 2 get the two new users, who are also made room members.
        seated.forEachIndexed { i, user ->
            room500.members.add(user.user_id)
            room500.mics[i + 1] = user.user_id
        }
        me.diamonds = 5000
        val room = enter("500001")
        room.findViewById<View>(R.id.gift_iv).performClick()
        settle()
        val panel = pickFirstGift(room)
        // the host, preselected, and both seated users are offered; all of them chosen
        assertEquals(3, panel.findViewById<RecyclerView>(R.id.rv_user).laidOut().adapter!!.itemCount)
        panel.findViewById<View>(R.id.iv_all_selected).performClick()
        // Read after the pick and before sending, so the price is the one the send charges.
        val gift = GiftManager.getInstance().getSelectedGift2(0)
        panel.findViewById<View>(R.id.tv_send).performClick()
        settle()
        // Three recipients at one price each: with a price of 100 this expects 5000 - 300 = 4700.
        assertEquals(5000 - 3 * gift.price, me.diamonds)
        assertEquals("${me.diamonds}", panel.findViewById<TextView>(R.id.tv_money).text.toString())
        // Compared as sets, so it checks who received a GIFT message regardless of order.
        assertEquals(setOf(room500.host.user_id) + seated.map { it.user_id },
            heard.filter { it.msg_type == MsgType.GIFT }.map { it.to_obj.user_id }.toSet())
        // the seat's charm follows the refresh, and the gifts fly to the seats
        val seat1 = room.findViewById<View>(R.id.mic_1_layout)
        // One gift per seat, so each seat's charm equals one price.
        assertEquals("${gift.price}", seat1.findViewById<TextView>(R.id.item_mic_charm_tv).text.toString())
        assertEquals("${gift.price}", room.findViewById<View>(R.id.host_info_ll).findViewById<TextView>(R.id.item_mic_charm_tv).text.toString())
        // Any child in the animation view means at least one gift animation was started.
        assertTrue(room.findViewById<GiftAnimView>(R.id.gift_anim_view).childCount > 0)
    }

    @Test
    fun aGiftToTheBlindDateHostShowsOnHisSeat() {
        me.diamonds = 5000
        val room = enter("500007")
        sendFirstGift(room)
        val gift = GiftManager.getInstance().getSelectedGift2(0)
        assertEquals("${gift.price}", room.findViewById<View>(R.id.host_info_ll).findViewById<TextView>(R.id.item_mic_charm_tv).text.toString())
    }

    @Test
    fun tooFewDiamondsLeadToRecharge() {
        me.diamonds = 0
        val room = enter("500001")
        sendFirstGift(room)
        val prompt = ShadowDialog.getLatestDialog()
        // Searches the whole dialog window for the prompt text, since the dialog's layout is not
        // known here.
        assertTrue(views(prompt.window!!.decorView).any { it is TextView && it.text.toString() == "余额不足" })
        prompt.findViewById<View>(R.id.tv_confirm).performClick()
        assertEquals(PayActivity::class.java.name, shadowOf(app).nextStartedActivity.component!!.className)
        // A failed send leaves the balance untouched.
        assertEquals(0, me.diamonds)
    }

    /** 老王's room made a radio room, [host] on its host seat, entered; its screen, swiped to its rank page. */
    private fun radioRoom(host: backend.Store.User): ActivityController<NewPartyRoomActivity> {
        val radio = backend.store.room("500004")
        // Changed in the store before entry so the room loads as the radio kind.
        radio.room_type = 2
        radio.mics[1] = host.user_id
        TIMManager.newSession().goLive(radio.host.user_id, "500004").hear(heard)
        joinFromMain("500004")?.let { throw AssertionError(it) }
        // The controller is kept so callers can recreate or destroy the screen.
        val screen = Robolectric.buildActivity(NewPartyRoomActivity::class.java, shadowOf(app).nextStartedActivity).setup()
        settle()
        // The pager is moved to its first page, where the rank list lives, before any rank
        // fragment is looked up.
        screen.get().findViewById<ViewPager>(R.id.content_vp).currentItem = 0
        settle()
        return screen
    }

    /** The radio room as [radioRoom] enters it; its rank page shows the host's guard rank first. */
    private fun guardRank(host: backend.Store.User): Pair<NewPartyRoomActivity, RadioRoomRankListFragment> {
        val room = radioRoom(host).get()
        return room to fragments(room).filterIsInstance<RadioRoomRankListFragment>().single()
    }

    /** The fans group opened from the guard rank's join button. */
    private fun openFansGroup(): Pair<NewPartyRoomActivity, backend.Store.User> {
        val host = backend.store.room("500004").host
        // Uses the room's own host, so the viewer is a fan rather than the host.
        val (room, rank) = guardRank(host)
        rank.requireView().findViewById<View>(R.id.join_tv).performClick()
        settle()
        return room to host
    }

    /** The fans group's page whose join text names the price; its join button tapped and confirmed, the group closed at once if [close]. */
    private fun buyGrade(room: NewPartyRoomActivity, price: String, close: Boolean = false) {
        val dialog = fragments(room).filterIsInstance<RadioGroupFansDialog>().single()
        // The fans dialog pager is moved to page 2, and its page is then chosen by the price in
        // its join text rather than by position.
        dialog.requireView().findViewById<ViewPager>(R.id.content_vp).currentItem = 2
        settle()
        val page = dialog.childFragmentManager.fragments.filterIsInstance<RadioGroupFansFragment>()
            .map { it.requireView() }.single { it.findViewById<TextView>(R.id.join_tv).text.contains(price) }
        page.findViewById<View>(R.id.join_tv).performClick()
        // The latest dialog is the purchase confirmation opened by the join tap.
        ShadowDialog.getLatestDialog().findViewById<View>(R.id.tv_confirm).performClick()
        // dismissNow runs before settle, so the purchase reply arrives after the group has closed.
        if (close) dialog.dismissNow()
        settle()
    }

    @Test
    fun joiningTheRadioHostsFansGroupCostsItsGradeAndIsAnnouncedInTheRoom() {
        me.diamonds = 1000
        val (room, host) = openFansGroup()
        buyGrade(room, "（999钻石")
        // 1000 - 999 = 1 diamond left.
        assertEquals(1, me.diamonds)
        // Exactly one guard record for this buyer and host, at grade 2.
        assertEquals(listOf(2), backend.store.guards.filter { it.user == me.user_id && it.host == host.user_id }.map { it.grade })
        assertTrue(ChatRoomManager.guardMedal.endsWith("medal_2.png"))
        val announced = heard.single { it.msg_type == MsgType.GUARD_BUY_SUCCESS }.content
        assertTrue(announced.contains("战神") && announced.contains(host.nickname))
        val list = room.findViewById<RecyclerView>(R.id.word_list).laidOut()
        // The announcement must be the newest row of the room's chat list.
        assertTrue(views(list.getChildAt(list.childCount - 1)).any { it is TextView && it.text.contains("战神") })
    }

    @Test
    fun aFansGradeBoughtAsTheGroupClosesIsStillAnnounced() {
        me.diamonds = 1000
        val (room, host) = openFansGroup()
        buyGrade(room, "（999钻石", close = true)
        assertEquals(1, me.diamonds)
        assertTrue(ChatRoomManager.guardMedal.endsWith("medal_2.png"))
        assertTrue(heard.single { it.msg_type == MsgType.GUARD_BUY_SUCCESS }.content.contains(host.nickname))
    }

    @Test
    fun aFansGradeWithTooFewDiamondsLeadsToRecharge() {
        // 100 is below the 999 price, so no charge and no guard record.
        me.diamonds = 100
        val (room, _) = openFansGroup()
        buyGrade(room, "（999钻石")
        assertEquals(PayActivity::class.java.name, shadowOf(app).nextStartedActivity.component!!.className)
        assertEquals(100, me.diamonds)
        assertTrue(backend.store.guards.none { it.user == me.user_id })
    }

    @Test
    fun theRankPageListsTodaysGiversAndReceiversFromTheGiftsSent() {
        me.diamonds = 5000
        val room = enter("500001")
        sendFirstGift(room)
        val gift = GiftManager.getInstance().getSelectedGift2(0)
        room.findViewById<ViewPager>(R.id.content_vp).currentItem = 0
        settle()
        // the contribution tab, then the charm tab, by day
        val (given, charm) = fragments(room).filterIsInstance<RoomRankTypeFragment>().map { it.requireView() }
        val top = { page: View -> listOf(R.id.top_one_tv, R.id.top_two_tv, R.id.top_three_tv).map { page.findViewById<TextView>(it).text.toString() } }
        assertTrue(top(given).contains(me.nickname))
        assertTrue(top(charm).contains(backend.store.room("500001").host.nickname))
        // Finds which of the three top slots holds the buyer's name, so the matching contribution
        // text can be read.
        val mine = listOf(R.id.top_one_tv, R.id.top_two_tv, R.id.top_three_tv).indexOfFirst { given.findViewById<TextView>(it).text == me.nickname }
        val value = given.findViewById<TextView>(listOf(R.id.top_one_content_tv, R.id.top_two_content_tv, R.id.top_three_content_tv)[mine])
        // One gift sent, so the contribution equals one price.
        assertEquals("贡献值:${gift.price}", value.text.toString())
    }

    @Test
    fun theRadioHostRenamesTheirGuardGroup() {
        // The viewer is the host here, which is why the edit button applies.
        val (_, rank) = guardRank(me)
        val header = rank.requireView().findViewById<View>(R.id.guard_info_ll)
        header.findViewById<View>(R.id.edit_iv).performClick()
        settle()
        // The editor is expected to be the rank fragment's only child fragment.
        val edit = rank.childFragmentManager.fragments.single().requireView()
        edit.findViewById<EditText>(R.id.et_content).setText("小鹿守护团")
        edit.findViewById<View>(R.id.sure_tv).performClick()
        settle()
        // Stored under the host's user id.
        assertEquals("小鹿守护团", backend.store.fansNames[me.user_id])
        assertEquals("小鹿守护团", header.findViewById<TextView>(R.id.name_tv).text.toString())
    }

    /** The gift panel opened, its chest page's first chest picked; the panel. */
    private fun pickFirstChest(room: NewPartyRoomActivity): View {
        room.findViewById<View>(R.id.gift_iv).performClick()
        settle()
        val panel = fragments(room).filterIsInstance<GiftAllFragment>().single().requireView()
        // Page 1 of the panel pager holds the chests.
        panel.findViewById<ViewPager>(R.id.vp_fragment).currentItem = 1
        settle()
        views(panel).filterIsInstance<RecyclerView>()
            .first { (it.adapter as? GiftListAdapter)?.gifts?.firstOrNull()?.category == 4 }.laidOut().getChildAt(0).performClick()
        return panel
    }

    @Test
    fun aChestToTheHostOpensToGiftsShownInItsRecord() {
        me.diamonds = 5000
        val room = enter("500001")
        val panel = pickFirstChest(room)
        val chest = GiftManager.getInstance().getSelectedGift2(4)
        panel.findViewById<View>(R.id.tv_send).performClick()
        settle()
        // A chest is charged once, at its own price.
        assertEquals(5000 - chest.price, me.diamonds)
        val opened = backend.store.gifts.filter { it.from == me.user_id }
        assertEquals(1, opened.size)
        val record = fragments(room).filterIsInstance<ChestRecordDialog>().single().requireView()
        // The stub records the gift the chest opened to; its name must appear in the record text.
        val name = backend.store.giftItems[opened.single().gift]!!.name
        assertEquals("${backend.store.room("500001").host.nickname} 获得 $name x1",
            record.findViewById<TextView>(R.id.record_tv).text.toString())
        assertTrue(heard.any { it.msg_type == MsgType.MANY_CHEST_GIFT && it.to_users == listOf(0) })
    }

    @Test
    fun theChestRecordStaysUpWhenTheRoomScreenTurns() {
        me.diamonds = 5000
        TIMManager.newSession().goLive(backend.store.room("500001").host.user_id, "500001").hear(heard)
        joinFromMain("500001")?.let { throw AssertionError(it) }
        // Built by hand instead of enterRoom so the controller is kept for recreate.
        val screen = Robolectric.buildActivity(NewPartyRoomActivity::class.java, shadowOf(app).nextStartedActivity).setup()
        settle()
        pickFirstChest(screen.get()).findViewById<View>(R.id.tv_send).performClick()
        settle()
        // Rebuilds the activity as a configuration change would; the record dialog must be
        // restored with it.
        screen.recreate()
        settle()
        assertTrue(fragments(screen.get()).any { it is ChestRecordDialog })
        // Tears the recreated screen down so its lifecycle ends inside the test.
        screen.pause().stop().destroy()
    }

    @Test
    fun aFirstChestToTheRadioHostJoinsTheirFansGroup() {
        me.diamonds = 5000
        val host = backend.store.room("500004").host
        val (room, _) = guardRank(host)
        pickFirstChest(room).findViewById<View>(R.id.tv_send).performClick()
        settle()
        assertTrue(fragments(room).any { it is JoinStarFansGroupDialog })
        val announced = heard.single { it.msg_type == MsgType.GUARD_BUY_SUCCESS }.content
        // The message is passed as the failure text so a mismatch shows what was announced.
        assertTrue(announced, announced.contains(host.nickname) && announced.endsWith("第2位守护"))
    }

    @Test
    fun theChestPagesHelpOpensAsAWebPage() {
        val room = enter("500001")
        pickFirstChest(room).findViewById<View>(R.id.tv_bx_explain).performClick()
        val web = Robolectric.buildActivity(WebActivity::class.java, shadowOf(app).nextStartedActivity).setup().get()
        val url = shadowOf(web.findViewById<WebView>(R.id.web_view)).lastLoadedUrl
        assertEquals(backend.url() + "apph5/blindbox?id=${GiftManager.getInstance().getSelectedGift2(4).id}", url)
        // Fetches the page from the stub to check that the URL serves HTML.
        assertTrue((URL(url).openConnection() as HttpURLConnection).contentType.startsWith("text/html"))
    }

    @Test
    fun theGuardTabSendsAGuardGiftToTheHost() {
        me.diamonds = 5000
        val room = enter("500001")
        room.findViewById<View>(R.id.gift_iv).performClick()
        settle()
        val panel = fragments(room).filterIsInstance<GiftAllFragment>().single().requireView()
        // The guard tab is found by its label, which must match exactly one TextView.
        views(panel).filterIsInstance<TextView>().single { it.text.toString() == "守护" }.performClick()
        settle()
        views(panel).filterIsInstance<RecyclerView>()
            .first { (it.adapter as? GiftListAdapter)?.gifts?.firstOrNull()?.category == 3 }.laidOut().getChildAt(0).performClick()
        val guard = GiftManager.getInstance().getSelectedGift2(3)
        panel.findViewById<View>(R.id.tv_send).performClick()
        settle()
        assertEquals(5000 - guard.price, me.diamonds)
        assertEquals("${me.diamonds}", panel.findViewById<TextView>(R.id.tv_money).text.toString())
        val host = backend.store.room("500001").host.user_id
        // Exactly one gift record from the buyer, to the host, with the guard gift's id.
        assertEquals(listOf(host to guard.id), backend.store.gifts.filter { it.from == me.user_id }.map { it.to to it.gift })
        assertTrue(heard.any { it.msg_type == MsgType.GIFT && it.to_obj.user_id == host })
    }

    @Test
    fun aRoomsRankCountsTheGiftsGivenInThatRoomAlone() {
        me.diamonds = 5000
        val first = enter("500001")
        sendFirstGift(first)
        // Leaves before entering the second room so only one room is held.
        ChatRoomManager.leaveRoom()
        settle()
        val room = enter("500002")
        sendFirstGift(room)
        val gift = GiftManager.getInstance().getSelectedGift2(0)
        // The stub logs one gift per room, in order.
        assertEquals(listOf("500001", "500002"), backend.store.roomGifts.filter { it.from == me.user_id }.map { it.room_id })

        room.findViewById<ViewPager>(R.id.content_vp).currentItem = 0
        settle()
        val given = fragments(room).filterIsInstance<RoomRankTypeFragment>().first().requireView()
        val mine = listOf(R.id.top_one_tv, R.id.top_two_tv, R.id.top_three_tv).indexOfFirst { given.findViewById<TextView>(it).text == me.nickname }
        val value = given.findViewById<TextView>(listOf(R.id.top_one_content_tv, R.id.top_two_content_tv, R.id.top_three_content_tv)[mine])
        // Only the gift sent in this room counts, so the value is one price, not two.
        assertEquals("贡献值:${gift.price}", value.text.toString())
    }

    @Test
    fun aFirstGiftToTheRadioHostJoinsTheirFansGroup() {
        me.diamonds = 5000
        val host = backend.store.room("500004").host
        val (room, _) = guardRank(host)
        sendFirstGift(room)
        assertTrue(fragments(room).any { it is JoinStarFansGroupDialog })
        // 星星 guards 老王 already: I am the second
        val announced = heard.single { it.msg_type == MsgType.GUARD_BUY_SUCCESS }.content
        assertTrue(announced, announced.contains(host.nickname) && announced.endsWith("第2位守护"))
    }

    @Test
    fun aGiftAnimationThatFailsToLoadLetsTheNextGiftsPlay() {
        val hostUser = backend.store.room("500001").host
        // The host session does not call hear(); the test checks the animation view instead.
        val host = TIMManager.newSession().goLive(hostUser.user_id, "500001")
        val room = enterRoom("500001")
        val svga = room.findViewById<GiftAnimView>(R.id.gift_anim_view).findViewById<SVGAImageView>(R.id.iv_svg)
        // two gifts to the host heard in the room; the first one's animation is a file the app does not hold
        fun hostGives(url: String) {
            val to = UserInfo(hostUser.user_id, hostUser.nickname, hostUser.face)
            // Sent by the host to itself, so the room hears a gift it did not send.
            host.tellRoom(MsgBean(MsgType.GIFT, "", to, to, "500001", gift = MsgGiftBean(14, 1, url, "", 500, "跑车")))
        }
        // A relative path the app cannot load, sent first so its failure comes before the second
        // gift.
        hostGives("gift/missing_car.svga")
        hostGives("${backend.url()}gift/car.svga")
        // An SVGADrawable on the image view shows that the second gift's animation loaded after
        // the first failed.
        assertTrue(svga.drawable is SVGADrawable)
    }

    @Test
    fun theGuardNameEditorStaysUpWhenTheRoomScreenTurns() {
        // The viewer is the host, so the rank header shows the edit button.
        val screen = radioRoom(me)
        fragments(screen.get()).filterIsInstance<RadioRoomRankListFragment>().single()
            .requireView().findViewById<View>(R.id.guard_info_ll).findViewById<View>(R.id.edit_iv).performClick()
        settle()
        screen.recreate()
        settle()
        // The name editor must be among the recreated screen's fragments.
        assertTrue(fragments(screen.get()).any { it is EditGuardNickDialog })
        screen.pause().stop().destroy()
    }

    @Test
    fun theFansGroupStaysUpWhenTheRoomScreenTurns() {
        // With the room's own host, the viewer sees the join button that opens the fans group.
        val screen = radioRoom(backend.store.room("500004").host)
        fragments(screen.get()).filterIsInstance<RadioRoomRankListFragment>().single()
            .requireView().findViewById<View>(R.id.join_tv).performClick()
        settle()
        screen.recreate()
        settle()
        assertTrue(fragments(screen.get()).any { it is RadioGroupFansFragment })
        screen.pause().stop().destroy()
    }
}
