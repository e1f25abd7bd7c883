/*
 * Sets up the process-wide application object. onCreate starts the activity holder, registers
 * ARouter route tables by hand and then runs ARouter.init, all between the NBS begin and end calls
 * that also wrap attachBaseContext. The third-party SDKs, local database, room modules, HTTP cache
 * and pull-to-refresh defaults are started separately by initSDK, which onCreate itself does not
 * call. The memory callbacks pass on to ImageLoader so that its in-memory image cache shrinks when
 * the system asks.
 */
package com.renvania.voice.app

import android.app.Application
import android.content.ComponentCallbacks2
import android.content.Context
import android.net.http.HttpResponseCache
import com.alibaba.android.arouter.core.LogisticsCenter
import com.alibaba.android.arouter.launcher.ARouter
import com.alibaba.android.arouter.routes.`ARouter$$Group$$app`
import com.alibaba.android.arouter.routes.`ARouter$$Group$$arouter`
import com.alibaba.android.arouter.routes.`ARouter$$Group$$common`
import com.alibaba.android.arouter.routes.`ARouter$$Group$$giftWall`
import com.alibaba.android.arouter.routes.`ARouter$$Group$$homepage`
import com.alibaba.android.arouter.routes.`ARouter$$Group$$login`
import com.alibaba.android.arouter.routes.`ARouter$$Group$$main`
import com.alibaba.android.arouter.routes.`ARouter$$Group$$chat`
import com.alibaba.android.arouter.routes.`ARouter$$Group$$message`
import com.alibaba.android.arouter.facade.enums.RouteType
import com.alibaba.android.arouter.facade.model.RouteMeta
import com.renvania.imkit.ui.PrivateChatActivity
import com.renvania.voice.ui.ChatManagerActivity
import com.renvania.room.ui.activity.RoomIncomeForHourActivity
import com.renvania.room.ui.activity.RoomKickSettingActivity
import com.renvania.voice.ui.mine.editinfo.EditUserNickActivity
import com.renvania.voice.ui.mine.editinfo.EditUserSignatureActivity
import com.renvania.voice.ui.mine.editinfo.UserReportActivity
import com.renvania.voice.ui.mine.InputCodeCommonActivity
import com.renvania.voice.ui.mine.InputPhoneActivity
import com.renvania.voice.ui.mine.account_manage.AccountManageActivity
import com.renvania.voice.ui.mine.account_manage.SwitchAccountActivity
import com.renvania.voice.ui.mine.adolescent.AdolescentModelActivity
import com.renvania.voice.ui.mine.editinfo.AccountSafeActivity
import com.renvania.voice.ui.mine.identity_authentication.AuthenticationDetailActivity
import com.renvania.voice.ui.mine.phone_bind.PhoneChangeActivity
import com.renvania.voice.ui.mine.user_homepage.GiftHandbooksActivity
import com.renvania.voice.ui.mine.user_homepage.MedalStoreActivity
import com.renvania.voice.ui.mine.user_homepage.PersonalGuardListActivity
import com.renvania.voice.ui.dress.IntegralExchangeActivity
import com.renvania.voice.ui.mine.CallOnActivity
import com.renvania.voice.ui.mine.MyRoomsActivity
import com.renvania.voice.ui.mine.level.LevelExplainActivity
import com.renvania.voice.ui.mine.redpack.RedPacketRecordActivity
import com.renvania.voice.ui.mine.sign_in.IntegralDetailActivity
import com.renvania.voice.ui.mine.sign_in.SignInCenterActivity
import com.networkbench.agent.impl.NBSAppAgent
import com.networkbench.agent.impl.instrumentation.NBSAppInstrumentation
import com.rich.oauth.core.RichAuth
import com.scwang.smart.refresh.footer.ClassicsFooter
import com.scwang.smart.refresh.header.MaterialHeader
import com.scwang.smart.refresh.layout.SmartRefreshLayout
import com.scwang.smart.refresh.layout.api.RefreshFooter
import com.scwang.smart.refresh.layout.api.RefreshHeader
import com.scwang.smart.refresh.layout.api.RefreshLayout
import com.tencent.bugly.crashreport.CrashReport
import com.umeng.analytics.MobclickAgent
import com.umeng.commonsdk.UMConfigure
import com.umeng.socialize.PlatformConfig
import com.renvania.base.core.ActivityHolder
import com.renvania.base.core.msg.AppManager
import com.renvania.base.util.ImageLoader
import com.renvania.base.util.LoginUtil
import com.renvania.room.ChatRoomManager
import com.renvania.room.NewPartyRoomActivity
import com.renvania.room.RoomBootstrap
import org.litepal.LitePal
import update.UpdateChecker
import java.io.File

class TTApplication : Application() {
    var localPhone: String = ""

    override fun onCreate() {
        // Opens the NBS timing span for application creation; the matching end call closes
        // onCreate, so route registration and ARouter init fall inside the measured time.
        NBSAppInstrumentation.applicationCreateBeginIns()
        super.onCreate()

        ActivityHolder.init(this)

        // Must stay ahead of ARouter.init, so the hand-built tables are already in ARouter's route
        // map when init starts.
        registerRoutes()
        ARouter.init(this)
        NBSAppInstrumentation.applicationCreateEndIns()
    }

    /**
     * ARouter finds its route tables by scanning the installed dex files; where none can be
     * scanned, the tables are registered here, before init looks up its own services.
     */
    private fun registerRoutes() {
        // Each generated group table loads its routes into ARouter's route map under the group
        // name given here.
        LogisticsCenter.addRouteGroupDynamic("arouter", `ARouter$$Group$$arouter`())
        LogisticsCenter.addRouteGroupDynamic("common", `ARouter$$Group$$common`())
        LogisticsCenter.addRouteGroupDynamic("login", `ARouter$$Group$$login`())
        LogisticsCenter.addRouteGroupDynamic("main", `ARouter$$Group$$main`())
        LogisticsCenter.addRouteGroupDynamic("chat", `ARouter$$Group$$chat`())
        LogisticsCenter.addRouteGroupDynamic("message", `ARouter$$Group$$message`())
        LogisticsCenter.addRouteGroupDynamic("homepage", `ARouter$$Group$$homepage`())
        LogisticsCenter.addRouteGroupDynamic("giftWall", `ARouter$$Group$$giftWall`())
        LogisticsCenter.addRouteGroupDynamic("app", `ARouter$$Group$$app`())
        // No generated table holds the /mine pages; those in the build are registered here.
        LogisticsCenter.addRouteGroupDynamic("mine") { atlas ->
            for ((path, page) in listOf("/mine/editUserNick" to EditUserNickActivity::class.java,
                "/mine/editUserSignature" to EditUserSignatureActivity::class.java,
                "/mine/switchAccount" to SwitchAccountActivity::class.java, "/mine/adolescentModel" to AdolescentModelActivity::class.java,
                "/mine/accountSafe" to AccountSafeActivity::class.java, "/mine/accountManage" to AccountManageActivity::class.java,
                "/mine/phoneChange" to PhoneChangeActivity::class.java, "/mine/phoneBind" to InputPhoneActivity::class.java,
                "/mine/inputPhone" to InputPhoneActivity::class.java, "/mine/inputCodeCommon" to InputCodeCommonActivity::class.java,
                "/mine/authenticationDetail" to AuthenticationDetailActivity::class.java, "/mine/userReport" to UserReportActivity::class.java,
                "/mine/signInCenter" to SignInCenterActivity::class.java, "/mine/integralExchange" to IntegralExchangeActivity::class.java,
                "/mine/integralDetail" to IntegralDetailActivity::class.java, "/mine/levelExplain" to LevelExplainActivity::class.java,
                "/mine/callOn" to CallOnActivity::class.java, "/mine/myRooms" to MyRoomsActivity::class.java,
                "/mine/redPacketRecord" to RedPacketRecordActivity::class.java,
                "/mine/giftHandbooks" to GiftHandbooksActivity::class.java, "/mine/medalStore" to MedalStoreActivity::class.java,
                "/mine/personalGuardList" to PersonalGuardListActivity::class.java)) {
                // atlas is the route map handed to this group's loadInto. The map key keeps the
                // camel-case path while the RouteMeta's own path is lowercased, so
                // "/mine/editUserNick" is stored under that key with path "/mine/editusernick".
                // Both /mine/phoneBind and /mine/inputPhone open InputPhoneActivity.
                atlas[path] = RouteMeta.build(RouteType.ACTIVITY, page, path.lowercase(), "mine", null, -1, Int.MIN_VALUE)
            }
        }
        // No generated table holds the room's routes; of them, the room screen and its management are in the build
        // (the management screen is the /app/roomManager one).
        LogisticsCenter.addRouteGroupDynamic("room") { atlas ->
            atlas["/room/party"] = RouteMeta.build(RouteType.ACTIVITY, NewPartyRoomActivity::class.java, "/room/party", "room",
                null, -1, Int.MIN_VALUE)
            // Unlike the party entry above, these three keys are camel-case, so as with the mine
            // pages the meta path differs from the key: "/room/roomKickSetting" gets the path
            // "/room/roomkicksetting".
            for ((path, page) in listOf("/room/roomManage" to ChatManagerActivity::class.java,
                "/room/roomKickSetting" to RoomKickSettingActivity::class.java, "/room/roomIncomeForHour" to RoomIncomeForHourActivity::class.java)) {
                atlas[path] = RouteMeta.build(RouteType.ACTIVITY, page, path.lowercase(), "room", null, -1, Int.MIN_VALUE)
            }
        }
        // No generated table holds the private chat's route.
        LogisticsCenter.addRouteGroupDynamic("imkit") { atlas ->
            atlas["/imkit/privatechat"] = RouteMeta.build(RouteType.ACTIVITY, PrivateChatActivity::class.java, "/imkit/privatechat", "imkit",
                null, -1, Int.MIN_VALUE)
        }
    }

    /**
     * Starts the SDKs in a fixed order. The SmartRefreshLayout default creators are set last, so
     * they only apply to refresh layouts created after this method has run.
     */
    fun initSDK() {
        NBSAppAgent.setLicenseKey("YOUR_NBS_LICENSE_KEY").withLocationServiceEnabled(true).start(applicationContext)
        //一键登录初始化
        RichAuth.getInstance().apply {
            // Inside apply, `this` is the RichAuth instance, so the label is needed to pass the
            // application as the context.
            init(this@TTApplication, "YOUR_RICHAUTH_APP_ID")
        }
        ActivityHolder.initSdk(this)
        UpdateChecker.init(this)
        AppManager.init(this)
        LitePal.initialize(this)
        RoomBootstrap.init(this)

        ChatRoomManager.initialize(this)

        LoginUtil()

        // The third argument is Bugly's debug flag, which is off here.
        CrashReport.initCrashReport(this, "YOUR_BUGLY_APP_ID", false)
        // 128 * 1024 * 1024 = 134,217,728 bytes (128 MiB). The product fits in an Int and is
        // widened with toLong because install takes a long size. The cache lives under
        // cacheDir/http, which the system may clear when storage runs low.
        HttpResponseCache.install(File(applicationContext.cacheDir, "http"), (128 * 1024 * 1024).toLong())

        // preInit only registers the app key and the channel given as the third argument; Umeng's
        // full init call is a separate step.
        UMConfigure.preInit(this, "YOUR_UMENG_APP_KEY", "旋律星球");
        PlatformConfig.setWeixin("YOUR_WEIXIN_APP_ID", "YOUR_WEIXIN_APP_SECRET");
        PlatformConfig.setQQZone("YOUR_QQ_APP_ID", "YOUR_QQ_APP_KEY");
        // The authority string has to match a FileProvider declared in the app manifest for QQ to
        // receive shared local files.
        PlatformConfig.setQQFileProvider("com.tietiemeta.app.FileProvider")
        MobclickAgent.setPageCollectionMode(MobclickAgent.PageMode.AUTO)

        // SmartRefreshLayout calls these creators for each layout that has no header or footer of
        // its own.
        SmartRefreshLayout.setDefaultRefreshHeaderCreator(this::createRefreshHeader)
        SmartRefreshLayout.setDefaultRefreshFooterCreator(this::createRefreshFooter)
    }

    /**
     * Every default header is a MaterialHeader; the layout argument is not used.
     */
    private fun createRefreshHeader(context: Context, layout: RefreshLayout): RefreshHeader {
        return MaterialHeader(context)
    }

    /**
     * Besides building the ClassicsFooter, this changes the layout: load-more is switched off,
     * while the not-full setting is already on. A screen that later calls setEnableLoadMore(true)
     * therefore also loads more when its list is shorter than the view.
     */
    private fun createRefreshFooter(context: Context, layout: RefreshLayout): RefreshFooter {
        layout.setEnableLoadMoreWhenContentNotFull(true)
        layout.setEnableLoadMore(false)
        return ClassicsFooter(context)
    }

    override fun onLowMemory() {
        super.onLowMemory()
        ImageLoader.clearMemory(this)
    }

    override fun onTrimMemory(level: Int) {
        super.onTrimMemory(level)
        // TRIM_MEMORY_UI_HIDDEN, which comes when all UI has left the screen, clears the memory
        // cache outright. trimMemory still runs afterwards with the same level, both for this
        // level and for every other one.
        if (level == ComponentCallbacks2.TRIM_MEMORY_UI_HIDDEN) {
            ImageLoader.clearMemory(this)
        }
        ImageLoader.trimMemory(this, level)
    }

    /**
     * Wrapped in its own NBS begin/end pair like onCreate, so the earliest start-up stage is
     * timed; super has to stay between the two calls.
     */
    override fun attachBaseContext(base: Context?) {
        NBSAppInstrumentation.attachBaseContextBeginIns(base)
        super.attachBaseContext(base)
        NBSAppInstrumentation.attachBaseContextEndIns()
    }

}
