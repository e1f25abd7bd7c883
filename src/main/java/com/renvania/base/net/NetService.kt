/*
 * Exposes the app's HTTP API as one Kotlin method per server endpoint. A private Retrofit
 * interface declares each endpoint as a POST: form-encoded when it has fields, and multipart for
 * the voice upload. Gson parses each JSON reply into the Data envelope. Each public wrapper builds
 * its call from its arguments and enqueues it, and the outcome reaches the given Callback on the
 * main thread. The shared instance comes from getInstance, which rebuilds it whenever baseUrl
 * changes, and every request carries the current UserManager.token in a token header.
 */
package com.renvania.base.net

import android.content.Context
import android.os.Handler
import android.os.Looper
import com.renvania.base.bean.AccountBindListBean
import com.renvania.base.bean.AgoraTokenBean
import com.renvania.base.bean.GameInformationBean
import com.renvania.base.bean.ApplyInfoList
import com.renvania.base.bean.ChatCheckBean
import com.renvania.base.bean.CandyInfoBean
import com.renvania.base.bean.CandyRuleBean
import com.renvania.base.bean.GrabSugarRecordBean
import com.renvania.base.bean.JoinChatBean
import com.renvania.base.bean.IsBlackBean
import com.renvania.base.bean.DressBackBean
import com.renvania.base.bean.DressUpAllBean
import com.renvania.base.bean.FriendsBean
import com.renvania.base.bean.event.DressUpListBean
import com.renvania.base.bean.LoginBean
import com.renvania.base.bean.MatchRoomBean
import com.renvania.base.bean.MessageBean
import com.renvania.base.bean.MineBean
import com.renvania.base.bean.BaseBean
import com.renvania.base.bean.BanUserStatusBean
import com.renvania.base.bean.ChatRoomInfo
import com.renvania.base.bean.ChestGiftBean
import com.renvania.base.bean.ChestListBean
import com.renvania.base.bean.CreateChatBean
import com.renvania.base.bean.DiamondsBean
import com.renvania.base.bean.EggIndexBean
import com.renvania.base.bean.CJintegralActivityIntegralBean
import com.renvania.base.bean.CJntegralExchangeBean
import com.renvania.base.bean.CJntegralExchangeRecordBean
import com.renvania.base.bean.CJntegralOpenBoxBean
import com.renvania.base.bean.CJFontanaRecordBean
import com.renvania.base.bean.EggRankBean
import com.renvania.base.bean.EggRecordBean
import com.renvania.base.bean.JackpotBean
import com.renvania.base.bean.XYRewardListBean
import com.renvania.base.bean.EmojiBean
import com.renvania.base.bean.AppearBean
import com.renvania.base.bean.FollowUserBean
import com.renvania.base.bean.IntoRoomListBean
import com.renvania.base.bean.RoomBackgroundBean
import com.renvania.base.bean.RoomGiftHistoryBean
import com.renvania.base.bean.KickOutLogListBean
import com.renvania.base.bean.ManagerInfoBean
import com.renvania.base.bean.OperateLogListBean
import com.renvania.base.bean.RoleSetBean
import com.renvania.base.bean.RoomIncomeBean
import com.renvania.base.bean.UserInfo
import com.renvania.base.bean.RoomlabelBean
import com.renvania.base.bean.GiftBean
import com.renvania.base.bean.MicStatusBean
import com.renvania.base.bean.MicCharmListBean
import com.renvania.base.bean.MyPackBean
import com.renvania.base.bean.UniqueIdBean
import com.renvania.base.bean.LiveFinishBean
import com.renvania.base.bean.ReconnectionBean
import com.renvania.base.bean.UserSongStatusBean
import com.renvania.base.bean.HotMusicListBean
import com.renvania.base.bean.WaitSingMusicListBean
import com.renvania.base.bean.ChatListBean
import com.renvania.base.bean.FamilyIdBean
import com.renvania.base.bean.FollowBean
import com.renvania.base.bean.FollowResultBean
import com.renvania.base.bean.GuardRankListBean
import com.renvania.base.bean.HomeDataBean
import com.renvania.base.bean.MatchBean
import com.renvania.base.bean.PKRankListBean
import com.renvania.base.bean.PKRoomListBean
import com.renvania.base.bean.PKDetailBean
import com.renvania.base.bean.RankBean
import com.renvania.base.bean.SearchResultBean
import com.renvania.base.bean.SignInfoBean
import com.renvania.base.bean.UserCardListBean
import com.renvania.base.bean.UserHomePageInfoBean
import com.renvania.base.bean.GiftWallBean
import com.renvania.base.bean.HandbooksBean
import com.renvania.base.bean.MedalDetailBean
import com.renvania.base.bean.MedalStoreBean
import com.renvania.base.bean.DressItemBean
import com.renvania.base.bean.ShopMallItemBean
import com.renvania.base.bean.FamilyBean
import com.renvania.base.bean.FamilyCenterInfoBean
import com.renvania.base.bean.ApplyListBean
import com.renvania.base.bean.PreviewBean
import com.renvania.base.bean.RadioGroupBean
import com.renvania.base.bean.BuyGuardResultBean
import com.renvania.base.bean.GuardMedalBean
import com.renvania.base.bean.HostInfoBean
import com.renvania.base.bean.RadioRoomRankListBean
import com.renvania.base.bean.RoomRankBean
import com.renvania.base.bean.MsgHistoryBean
import com.renvania.base.bean.AuthResult
import com.renvania.base.bean.IdentityBean
import com.renvania.base.bean.ThirdBindBean
import com.renvania.base.bean.VersionBean
import com.renvania.base.bean.BalanceHistoryBean
import com.renvania.base.bean.GiftHistoryBean
import com.renvania.base.bean.IncomeHistoryBean
import com.renvania.base.bean.PayHistroyBean
import com.renvania.base.bean.PayOrderBean
import com.renvania.base.bean.RechargeBean
import com.renvania.base.bean.IntegralBean
import com.renvania.base.bean.IntegralCommodityListBean
import com.renvania.base.bean.IntegralDetailBean
import com.renvania.base.bean.RedPeopleRankListBean
import com.renvania.base.bean.CallOnBean
import com.renvania.base.bean.MyRoomChatBean
import com.renvania.base.bean.RedPacketRecordBean
import com.renvania.base.bean.GetRedPacketUsersBean
import com.renvania.base.bean.RedPacketRankBean
import com.renvania.base.bean.BankcardPayBean
import com.renvania.base.bean.CashOutBean
import com.renvania.base.bean.CashOutRecordBean
import com.renvania.base.util.UserManager
import okhttp3.MediaType.Companion.toMediaType
import okhttp3.MultipartBody
import okhttp3.OkHttpClient
import okhttp3.RequestBody.Companion.asRequestBody
import retrofit2.Call
import retrofit2.Retrofit
import retrofit2.converter.gson.GsonConverterFactory
import retrofit2.http.Field
import retrofit2.http.FormUrlEncoded
import retrofit2.http.Multipart
import retrofit2.http.POST
import retrofit2.http.Part

/**
 * 服务器接口，每个请求的结果交给 Callback
 */
class NetService private constructor(private val url: String) {

    companion object {
        /** 服务器地址：系统属性 netservice.url，默认本机 */
        @JvmStatic
        var baseUrl: String = System.getProperty("netservice.url", "http://127.0.0.1:8080/")

        /**
         * Stays null until the first getInstance call. After that it is only ever replaced by a
         * newly constructed NetService and is never set back to null.
         */
        private var instance: NetService? = null

        @JvmStatic
        fun getInstance(context: Context): NetService {
            if (instance?.url != baseUrl) {
                instance = NetService(baseUrl)
            }
            // The branch above either keeps an existing non-null instance or assigns a freshly
            // built one, so the non-null assertion holds here.
            return instance!!
        }
    }

    /**
     * Builds the Retrofit implementation of Api once per instance, rooted at url. Retrofit rejects
     * a base URL whose path does not end in "/", so netservice.url must keep its trailing slash;
     * relative paths such as "api/login/login" are resolved beneath it. The interceptor reads
     * UserManager.token again on each request, so a token set after login is sent without
     * rebuilding, and header() replaces any token header already present. The Gson converter turns
     * each JSON reply into Data<T>, and the executor posts every enqueue result to the main
     * looper.
     */
    private val api: Api = Retrofit.Builder()
        .baseUrl(url)
        .client(OkHttpClient.Builder().addInterceptor { chain ->
            chain.proceed(chain.request().newBuilder().header("token", UserManager.token).build())
        }.build())
        .addConverterFactory(GsonConverterFactory.create())
        // 回调回到主线程（Android上Retrofit默认如此，JVM上需指明）
        .callbackExecutor { Handler(Looper.getMainLooper()).post(it) }
        .build()
        .create(Api::class.java)

    private interface Api {
        // The type field is filled from typeCode, which the wrapper defaults to 1.
        @FormUrlEncoded
        @POST("api/login/send_code")
        fun sendCode(@Field("type") typeCode: Int, @Field("phone") phone: String): Call<Data<BaseBean>>

        // All nine parameters are non-null, so every field is posted on each login, whatever the
        // login type. Values a login type does not use are sent as empty strings, for example
        // face="", rather than being left out.
        @FormUrlEncoded
        @POST("api/login/login")
        fun login(
            @Field("face") face: String, @Field("password") password: String, @Field("phone") phone: String,
            @Field("code") code: String, @Field("type") type: Int, @Field("open_id") openId: String,
            @Field("union_id") unionId: String, @Field("gender") gender: String, @Field("nick_name") nickName: String
        ): Call<Data<LoginBean>>

        // The package field carries whatever package name the caller supplies; nothing here
        // derives it.
        @FormUrlEncoded
        @POST("api/user/mine_info")
        fun getMineInfo(@Field("package") packageName: String): Call<Data<MineBean>>

        // type is a String here, while the other login endpoints take an Int type. Both reach the
        // server as the same form text: 2 and "2" each become type=2.
        @FormUrlEncoded
        @POST("api/login/mobile_accounts")
        fun getMobileAccounts(
            @Field("phone") phone: String, @Field("type") type: String, @Field("code") code: String
        ): Call<Data<AccountBindListBean>>

        // Logs in as one chosen user_id. The phone number goes in a field named mobile here, not
        // the phone field used by the neighbouring endpoints.
        @FormUrlEncoded
        @POST("api/login/account_login")
        fun loginForAccount(
            @Field("user_id") userId: String, @Field("type") type: Int, @Field("mobile") mobile: String
        ): Call<Data<LoginBean>>

        // Sends type, phone and user_id. The verify and change endpoints below take the same
        // user_id and phone but no type.
        @FormUrlEncoded
        @POST("api/login/send_pwd_code")
        fun sendChangePasswordCode(
            @Field("type") type: Int, @Field("phone") phone: String, @Field("user_id") userId: String
        ): Call<Data<BaseBean>>

        @FormUrlEncoded
        @POST("api/login/verify_pwd_code")
        fun verifyChangePasswordCode(
            @Field("user_id") userId: String, @Field("phone") phone: String, @Field("code") code: String
        ): Call<Data<BaseBean>>

        // pwd and pwd_again are posted as two separate fields. Nothing in this class compares them
        // before the request goes out.
        @FormUrlEncoded
        @POST("api/login/change_pwd")
        fun changePassword(
            @Field("user_id") userId: String, @Field("phone") phone: String, @Field("pwd") pwd: String,
            @Field("pwd_again") pwdAgain: String
        ): Call<Data<BaseBean>>

        // gender is an Int here, while login sends gender as a String. The reply is parsed as
        // MatchRoomBean.
        @FormUrlEncoded
        @POST("api/user/perfect_info")
        fun pecfectInfo(
            @Field("gender") gender: Int, @Field("nickname") nickname: String, @Field("birthday") birthday: String
        ): Call<Data<MatchRoomBean>>

        @FormUrlEncoded
        @POST("api/room/song_status")
        fun getUserSongStatusTag(@Field("room_id") roomId: String): Call<Data<UserSongStatusBean>>

        // The hot list and the search below both parse into HotMusicListBean. Only the search
        // takes a page and a keyword.
        @FormUrlEncoded
        @POST("api/song/hot")
        fun hotSongList(@Field("room_id") roomId: String): Call<Data<HotMusicListBean>>

        @FormUrlEncoded
        @POST("api/song/search")
        fun searchSong(
            @Field("keyword") keyword: String, @Field("page") page: Int, @Field("room_id") roomId: String
        ): Call<Data<HotMusicListBean>>

        // The room's song list is paged and parsed into WaitSingMusicListBean.
        @FormUrlEncoded
        @POST("api/song/room_list")
        fun roomSongList(@Field("room_id") roomId: String, @Field("page") page: Int): Call<Data<WaitSingMusicListBean>>

        // cut and delete post the same two fields, room_id and id, to different paths.
        @FormUrlEncoded
        @POST("api/song/cut")
        fun cutSong(@Field("room_id") roomId: String, @Field("id") songId: String): Call<Data<BaseBean>>

        @FormUrlEncoded
        @POST("api/song/delete")
        fun deleteSong(@Field("room_id") roomId: String, @Field("id") songId: String): Call<Data<BaseBean>>

        // A song is chosen by song_code rather than by the id that cut and delete use.
        @FormUrlEncoded
        @POST("api/song/choose")
        fun chooseSong(@Field("room_id") roomId: String, @Field("song_code") songCode: String): Call<Data<BaseBean>>

        // Leaving a room replies with UniqueIdBean instead of the BaseBean that most room actions
        // return.
        @FormUrlEncoded
        @POST("api/room/leave")
        fun leaveRoom(@Field("room_id") roomId: String): Call<Data<UniqueIdBean>>

        @FormUrlEncoded
        @POST("api/room/reconnection")
        fun reconnection(@Field("room_id") roomId: String): Call<Data<ReconnectionBean>>

        // password is non-null, so joining a room without a password posts an empty password
        // field.
        @FormUrlEncoded
        @POST("api/room/join")
        fun joinChat(@Field("room_id") roomId: String, @Field("password") password: String): Call<Data<JoinChatBean>>

        @FormUrlEncoded
        @POST("api/room/info")
        fun getRoomInfoById(@Field("room_id") roomId: String): Call<Data<ChatRoomInfo>>

        // This endpoint has no fields and therefore no @FormUrlEncoded, because Retrofit refuses a
        // form-encoded method that has no @Field. For a bare @POST, Retrofit sends an empty body.
        // The other parameterless endpoints follow the same pattern.
        @POST("api/room/create")
        fun createChat(): Call<Data<CreateChatBean>>

        @FormUrlEncoded
        @POST("api/room/create_callback")
        fun createChatRoomCallBack(@Field("room_id") roomId: String): Call<Data<BaseBean>>

        // mute and lock are declared as Ints; the wrapper converts its Booleans into 1 or 0 before
        // calling.
        @FormUrlEncoded
        @POST("api/room/mic_ctrl")
        fun micCtrl(
            @Field("room_id") roomId: String, @Field("mic_index") micIndex: Int,
            @Field("mute") mute: Int, @Field("lock") lock: Int
        ): Call<Data<MicStatusBean>>

        // The type field takes a mic type code here, not the mic_index that micCtrl and applyMic
        // send.
        @FormUrlEncoded
        @POST("api/room/lock_mic")
        fun lockMic(@Field("room_id") roomId: String, @Field("type") micType: Int): Call<Data<MicStatusBean>>

        @FormUrlEncoded
        @POST("api/room/apply_mic")
        fun applyMic(@Field("room_id") roomId: String, @Field("mic_index") micIndex: Int): Call<Data<MicStatusBean>>

        @FormUrlEncoded
        @POST("api/room/apply_list")
        fun getApplyList(@Field("room_id") roomId: String): Call<Data<ApplyInfoList>>

        // Returns the same ApplyInfoList type as getApplyList, with an extra host_id field to
        // scope the request.
        @FormUrlEncoded
        @POST("api/room/radio_apply_list")
        fun getRadioApplyList(@Field("room_id") roomId: String, @Field("host_id") hostId: Int): Call<Data<ApplyInfoList>>

        @FormUrlEncoded
        @POST("api/room/cancel_apply")
        fun cancelApply(@Field("room_id") roomId: String): Call<Data<BaseBean>>

        // join and info each send only type and both reply with CandyInfoBean.
        @FormUrlEncoded
        @POST("api/candy/join")
        fun joinCandy(@Field("type") type: Int): Call<Data<CandyInfoBean>>

        @FormUrlEncoded
        @POST("api/candy/info")
        fun candyInfo(@Field("type") type: Int): Call<Data<CandyInfoBean>>

        // The record endpoint adds page to the same type field.
        @FormUrlEncoded
        @POST("api/candy/record")
        fun candyRecord(@Field("type") type: Int, @Field("page") page: Int): Call<Data<GrabSugarRecordBean>>

        @POST("api/candy/rule")
        fun getCandyRule(): Call<Data<CandyRuleBean>>

        // The reply is parsed into ApplyInfoList, the same type the mic application lists use.
        @FormUrlEncoded
        @POST("api/room/down_mike_user_list")
        fun downMikeUserList(@Field("room_id") roomId: String): Call<Data<ApplyInfoList>>

        @FormUrlEncoded
        @POST("api/game/join_bomb")
        fun joinBombGame(@Field("room_id") roomId: String): Call<Data<BaseBean>>

        // user_id is an Int here, while endpoints such as kick_out and set_role send it as a
        // String. Both forms post the same digits.
        @FormUrlEncoded
        @POST("api/room/apply_opt")
        fun applyMicOpt(
            @Field("room_id") roomId: String, @Field("user_id") userId: Int, @Field("type") opType: Int
        ): Call<Data<MicStatusBean>>

        @FormUrlEncoded
        @POST("api/room/kick_mic")
        fun kickMic(@Field("room_id") roomId: String, @Field("user_id") userId: Int): Call<Data<MicStatusBean>>

        // Posts six fields. Only enable is converted by the wrapper, from a Boolean to 1 or 0;
        // type, mode and status pass through unchanged.
        @FormUrlEncoded
        @POST("api/room/radio_mic_ctrl")
        fun radioMicCtrl(
            @Field("room_id") roomId: String, @Field("mic_index") micIndex: Int, @Field("enable") enable: Int,
            @Field("type") type: Int, @Field("mode") mode: Int, @Field("status") status: Int
        ): Call<Data<MicStatusBean>>

        @FormUrlEncoded
        @POST("api/room/agora_token")
        fun getAgoraToken(@Field("room_id") roomId: String): Call<Data<AgoraTokenBean>>

        // room_id is nullable; with null the field is left out of the request. The payload is a
        // bare JSON array, and Retrofit passes the generic List type from this signature to Gson,
        // so the elements become GiftBean.DataBean objects rather than maps.
        @FormUrlEncoded
        @POST("api/gift/list")
        fun getAllGiftList(@Field("room_id") roomId: String?): Call<Data<List<GiftBean.DataBean>>>

        @POST("api/user/diamonds")
        fun getDiamonds(): Call<Data<DiamondsBean>>

        @FormUrlEncoded
        @POST("api/egg/index")
        fun eggIndex(@Field("egg_type") eggType: Int, @Field("room_id") roomId: String): Call<Data<EggIndexBean>>

        // smash and smash_middle below take the same three fields and the same reply type; only
        // the path differs.
        @FormUrlEncoded
        @POST("api/egg/smash")
        fun smashEgg(@Field("room_id") roomId: String, @Field("type") type: Int, @Field("privacy") privacy: Int): Call<Data<XYRewardListBean>>

        @FormUrlEncoded
        @POST("api/egg/smash_middle")
        fun smashMiddleEgg(@Field("room_id") roomId: String, @Field("type") type: Int, @Field("privacy") privacy: Int): Call<Data<XYRewardListBean>>

        // Hammers are bought by egg_id and count, unlike the egg_type that index, record and rule
        // take.
        @FormUrlEncoded
        @POST("api/egg/buy_hammer")
        fun buyHammer(@Field("egg_id") eggId: Int, @Field("count") count: Int): Call<Data<BaseBean>>

        @FormUrlEncoded
        @POST("api/egg/record")
        fun eggRecord(@Field("egg_type") eggType: Int, @Field("page") page: Int): Call<Data<EggRecordBean>>

        @FormUrlEncoded
        @POST("api/egg/rule")
        fun eggRule(@Field("egg_type") eggType: Int): Call<Data<BaseBean>>

        @POST("api/egg/fontana_rule")
        fun getWishPoolRule(): Call<Data<BaseBean>>

        // The data field is a bare array, parsed into List<JackpotBean>.
        @FormUrlEncoded
        @POST("api/egg/jackpot")
        fun eggJackpot(@Field("egg_id") eggId: Int): Call<Data<List<JackpotBean>>>

        // type is a String period code here, while egg_type is an Int.
        @FormUrlEncoded
        @POST("api/egg/rank")
        fun eggRank(@Field("egg_type") eggType: Int, @Field("type") type: String): Call<Data<List<EggRankBean>>>

        @POST("api/egg/integral")
        fun getActivityIntegral(): Call<Data<CJintegralActivityIntegralBean>>

        @POST("api/egg/integral_gifts")
        fun getGiftIntegralList(): Call<Data<List<CJntegralExchangeBean>>>

        // With Data<Any>, Gson parses whatever sits in data into plain maps, lists, strings,
        // Doubles or booleans instead of a bean. Only code and msg have a fixed shape.
        @FormUrlEncoded
        @POST("api/egg/integral_exchange")
        fun integralExchange(@Field("type") type: String, @Field("id") id: String): Call<Data<Any>>

        @FormUrlEncoded
        @POST("api/egg/exchange_record")
        fun getEggExchangeRecord(@Field("page") page: Int): Call<Data<List<CJntegralExchangeRecordBean>>>

        @POST("api/egg/open_box")
        fun openCJBox(): Call<Data<CJntegralOpenBoxBean>>

        @FormUrlEncoded
        @POST("api/egg/box_record")
        fun getCJFontanaRecord(@Field("page") page: Int): Call<Data<List<CJFontanaRecordBean>>>

        // Paged by page alone; the reply is a bare list.
        @FormUrlEncoded
        @POST("api/pay/history")
        fun payHistory(@Field("page") page: Int): Call<Data<List<PayHistroyBean>>>

        @POST("api/pay/recharge_list")
        fun rechargeList(): Call<Data<List<RechargeBean>>>

        // Only rechargeOrder calls this, and it fixes pay_way to one constant string, so callers
        // choose only the recharge item id.
        @FormUrlEncoded
        @POST("api/pay/order")
        fun rechargeOrder(@Field("id") id: String, @Field("pay_way") payWay: String): Call<Data<PayOrderBean>>

        // Balance and income history take no fields, so neither is paged.
        @POST("api/user/balance_history")
        fun getBalanceHistory(): Call<Data<List<BalanceHistoryBean>>>

        @POST("api/user/income_history")
        fun getIncomeHistory(): Call<Data<IncomeHistoryBean>>

        @FormUrlEncoded
        @POST("api/gift/history")
        fun giftHistory(@Field("type") type: Int, @Field("page") page: Int): Call<Data<GiftHistoryBean>>

        @POST("api/sign/info")
        fun signInInfo(): Call<Data<SignInfoBean>>

        @POST("api/sign/open_super")
        fun openSuperSign(): Call<Data<SignInfoBean>>

        // Rewards are claimed by task_id, and the reply is parsed as IntegralBean.
        @FormUrlEncoded
        @POST("api/sign/task_reward")
        fun getReward(@Field("task_id") taskId: String): Call<Data<IntegralBean>>

        @POST("api/sign/exchange_list")
        fun exchangeInfo(): Call<Data<IntegralCommodityListBean>>

        @FormUrlEncoded
        @POST("api/sign/exchange")
        fun signExchange(@Field("key_id") keyId: String): Call<Data<BaseBean>>

        @FormUrlEncoded
        @POST("api/sign/integral_detail")
        fun integralDetail(@Field("page") page: Int): Call<Data<IntegralDetailBean>>

        // type is a String, so the wrapper's "1" or "2" are posted exactly as given.
        @FormUrlEncoded
        @POST("api/rank/red_people")
        fun redPeopleRank(@Field("type") type: String, @Field("page") page: Int): Call<Data<RedPeopleRankListBean>>

        // The visit and footprint records share the CallOnBean list type; only the path decides
        // which one is returned.
        @FormUrlEncoded
        @POST("api/user/visit_record")
        fun getVisitRecord(@Field("page") page: Int): Call<Data<List<CallOnBean>>>

        @FormUrlEncoded
        @POST("api/user/footprint_record")
        fun getFootprintRecord(@Field("page") page: Int): Call<Data<List<CallOnBean>>>

        @POST("api/user/my_rooms")
        fun getMyRooms(): Call<Data<MyRoomChatBean>>

        // The fans list and the black list share FriendsBean, as do search_friend and follow_list
        // further down.
        @FormUrlEncoded
        @POST("api/user/fans_list")
        fun getFansList(@Field("page") page: Int): Call<Data<List<FriendsBean>>>

        @FormUrlEncoded
        @POST("api/user/black_list")
        fun getBlackList(@Field("page") page: Int): Call<Data<List<FriendsBean>>>

        @FormUrlEncoded
        @POST("api/user/remove_black")
        fun removeBlack(@Field("user_id") userId: String): Call<Data<BaseBean>>

        @FormUrlEncoded
        @POST("api/red_packet/record")
        fun getRedListRecord(@Field("type") type: Int): Call<Data<List<RedPacketRecordBean>>>

        @FormUrlEncoded
        @POST("api/red_packet/detail")
        fun getRedRecordDetail(@Field("order_no") orderNo: String): Call<Data<List<GetRedPacketUsersBean>>>

        @FormUrlEncoded
        @POST("api/red_packet/grab_list")
        fun getGrabList(@Field("collection_id") collectionId: String): Call<Data<RedPacketRankBean>>

        // Posts the token as a form field in addition to the token header that the interceptor
        // adds to every request. The field value comes from the caller and the header value from
        // UserManager; the two are not compared here.
        @FormUrlEncoded
        @POST("api/cash/info")
        fun getCashOutInfo(@Field("token") token: String): Call<Data<CashOutBean>>

        // The only caller is the wrapper CashWithdrawal, whose name starts with a capital C,
        // unlike this method, so Kotlin code must use that spelling. The token is posted as a
        // field here too.
        @FormUrlEncoded
        @POST("api/cash/withdraw")
        fun cashWithdrawal(@Field("token") token: String, @Field("amount") amount: String, @Field("type") type: String): Call<Data<BaseBean>>

        // The llian withdrawal posts only an amount; no account fields are sent.
        @FormUrlEncoded
        @POST("api/cash/llian_withdraw")
        fun llianCashout(@Field("amount") amount: String): Call<Data<BaseBean>>

        @POST("api/cash/llian_open")
        fun llianOpenAccount(): Call<Data<BankcardPayBean>>

        // The real name is posted under the field name.
        @FormUrlEncoded
        @POST("api/cash/bind_ali")
        fun bindAliAccount(@Field("name") realName: String, @Field("alipay_account") aliAccount: String): Call<Data<BaseBean>>

        // All five bank fields are non-null, so blank values are sent as empty fields rather than
        // left out.
        @FormUrlEncoded
        @POST("api/cash/bind_bank")
        fun bindBankCard(
            @Field("name") realName: String, @Field("bank_name") bankName: String, @Field("bank_address") bankAddress: String,
            @Field("bank_account") bankAccount: String, @Field("bank_mobile") bankMobile: String
        ): Call<Data<BaseBean>>

        @FormUrlEncoded
        @POST("api/cash/record")
        fun cashOutRecord(@Field("page") page: Int): Call<Data<List<CashOutRecordBean>>>

        @POST("api/gift/chest_list")
        fun getTreasureChestList(): Call<Data<ChestListBean>>

        @POST("api/gift/pack")
        fun getAllPack(): Call<Data<MyPackBean>>

        // The noble and guard lists below work like getAllGiftList: a null room_id is left out,
        // and the reply is a bare list of GiftBean.DataBean.
        @FormUrlEncoded
        @POST("api/gift/noble_list")
        fun getAllNobleGift(@Field("room_id") roomId: String?): Call<Data<List<GiftBean.DataBean>>>

        @FormUrlEncoded
        @POST("api/gift/guard_list")
        fun getAllGuardGift(@Field("room_id") roomId: String?): Call<Data<List<GiftBean.DataBean>>>

        // The give endpoints below share this field set: room_id (left out when null), num,
        // from_uid, to_users and gift_id. Each _dt path takes the same fields as its plain twin,
        // so switching between them changes only the path. to_users is one String; how several
        // receivers are joined into it is up to the caller.
        @FormUrlEncoded
        @POST("api/gift/give")
        fun giveCommonGift(
            @Field("room_id") roomId: String?, @Field("num") num: Int, @Field("from_uid") fromUid: String,
            @Field("to_users") toUsers: String, @Field("gift_id") giftId: String
        ): Call<Data<DiamondsBean>>

        @FormUrlEncoded
        @POST("api/gift/give_dt")
        fun giveCommonGiftDT(
            @Field("room_id") roomId: String?, @Field("num") num: Int, @Field("from_uid") fromUid: String,
            @Field("to_users") toUsers: String, @Field("gift_id") giftId: String
        ): Call<Data<DiamondsBean>>

        @FormUrlEncoded
        @POST("api/gift/give_pack")
        fun givePackGift(
            @Field("room_id") roomId: String?, @Field("num") num: Int, @Field("from_uid") fromUid: String,
            @Field("to_users") toUsers: String, @Field("gift_id") giftId: String
        ): Call<Data<DiamondsBean>>

        @FormUrlEncoded
        @POST("api/gift/give_pack_dt")
        fun givePackGiftDT(
            @Field("room_id") roomId: String?, @Field("num") num: Int, @Field("from_uid") fromUid: String,
            @Field("to_users") toUsers: String, @Field("gift_id") giftId: String
        ): Call<Data<DiamondsBean>>

        @FormUrlEncoded
        @POST("api/gift/give_noble")
        fun giveNobleGift(
            @Field("room_id") roomId: String?, @Field("num") num: Int, @Field("from_uid") fromUid: String,
            @Field("to_users") toUsers: String, @Field("gift_id") giftId: String
        ): Call<Data<DiamondsBean>>

        @FormUrlEncoded
        @POST("api/gift/give_noble_dt")
        fun giveNobleGiftDT(
            @Field("room_id") roomId: String?, @Field("num") num: Int, @Field("from_uid") fromUid: String,
            @Field("to_users") toUsers: String, @Field("gift_id") giftId: String
        ): Call<Data<DiamondsBean>>

        // The express variants post the same fields plus content.
        @FormUrlEncoded
        @POST("api/gift/give_express")
        fun giveExpressGift(
            @Field("room_id") roomId: String?, @Field("num") num: Int, @Field("from_uid") fromUid: String,
            @Field("to_users") toUsers: String, @Field("gift_id") giftId: String,
            @Field("content") content: String
        ): Call<Data<DiamondsBean>>

        @FormUrlEncoded
        @POST("api/gift/give_express_dt")
        fun giveExpressGiftDT(
            @Field("room_id") roomId: String?, @Field("num") num: Int, @Field("from_uid") fromUid: String,
            @Field("to_users") toUsers: String, @Field("gift_id") giftId: String,
            @Field("content") content: String
        ): Call<Data<DiamondsBean>>

        // Chest gifts reply with ChestGiftBean instead of the DiamondsBean that the other give
        // endpoints return.
        @FormUrlEncoded
        @POST("api/gift/give_chest")
        fun giveChestGift(
            @Field("room_id") roomId: String?, @Field("num") num: Int, @Field("from_uid") fromUid: String,
            @Field("to_users") toUsers: String, @Field("gift_id") giftId: String
        ): Call<Data<ChestGiftBean>>

        @FormUrlEncoded
        @POST("api/gift/give_chest_dt")
        fun giveChestGiftDT(
            @Field("room_id") roomId: String?, @Field("num") num: Int, @Field("from_uid") fromUid: String,
            @Field("to_users") toUsers: String, @Field("gift_id") giftId: String
        ): Call<Data<ChestGiftBean>>

        // Gives several pack gifts in one request: there is no num field, and gift_ids replaces
        // gift_id.
        @FormUrlEncoded
        @POST("api/gift/give_all_pack")
        fun giveAllPackGift(
            @Field("room_id") roomId: String?, @Field("from_uid") fromUid: String,
            @Field("to_users") toUsers: String, @Field("gift_ids") giftIds: String
        ): Call<Data<DiamondsBean>>

        // Guard gifts go to a single receiver, sent as to_uid instead of to_users.
        @FormUrlEncoded
        @POST("api/gift/give_guard_dt")
        fun giveGuardGiftDT(
            @Field("room_id") roomId: String?, @Field("num") num: Int, @Field("from_uid") fromUid: String,
            @Field("to_uid") toUid: String, @Field("gift_id") giftId: String
        ): Call<Data<DiamondsBean>>

        @POST("api/home/index")
        fun getWulaHomepage(): Call<Data<HomeDataBean>>

        @FormUrlEncoded
        @POST("api/room/match")
        fun matchRoom(@Field("type") type: String): Call<Data<MatchBean>>

        // These room lists are declared as ArrayList. Gson builds an ArrayList for a List type
        // too, so the declared type only decides what callers receive.
        @FormUrlEncoded
        @POST("api/room/hot_list")
        fun getHotChats(@Field("page") page: Int): Call<Data<ArrayList<ChatListBean>>>

        @FormUrlEncoded
        @POST("api/room/follow_list")
        fun getFollowChats(@Field("page") page: Int): Call<Data<ArrayList<ChatListBean>>>

        // label is an Int here, while pkList sends label_id as a String.
        @FormUrlEncoded
        @POST("api/room/label_list")
        fun getRoomListByLabel(@Field("label") label: Int): Call<Data<ArrayList<ChatListBean>>>

        @FormUrlEncoded
        @POST("api/room/follow")
        fun followChat(@Field("room_id") roomId: String): Call<Data<FollowResultBean>>

        @FormUrlEncoded
        @POST("api/user/card_list")
        fun getKlList(@Field("page") page: Int): Call<Data<UserCardListBean>>

        // api/user/follow is also declared as followSomeBodyAction. This variant adds user_id and
        // sends follow_id as a String, and its reply is parsed into FollowBean instead of
        // FollowUserBean.
        @FormUrlEncoded
        @POST("api/user/follow")
        fun addConcern(@Field("user_id") userId: Int, @Field("follow_id") followId: String): Call<Data<FollowBean>>

        @POST("api/rank/guard")
        fun getRadioList(): Call<Data<GuardRankListBean>>

        @FormUrlEncoded
        @POST("api/rank/list")
        fun getRankList(@Field("type") type: Int): Call<Data<List<RankBean>>>

        @POST("api/rank/pk")
        fun getPKRankList(): Call<Data<PKRankListBean>>

        // Before a PK exists, invite addresses it by the two room ids; accept and refuse then use
        // pk_id.
        @FormUrlEncoded
        @POST("api/pk/room_list")
        fun pkList(@Field("room_id") roomId: String, @Field("label_id") labelId: String): Call<Data<PKRoomListBean>>

        @FormUrlEncoded
        @POST("api/pk/invite")
        fun invitePk(@Field("room_id") roomId: String, @Field("target_room_id") targetRoomId: String): Call<Data<BaseBean>>

        @FormUrlEncoded
        @POST("api/pk/accept")
        fun acceptPk(@Field("pk_id") pkId: String): Call<Data<PKDetailBean>>

        @FormUrlEncoded
        @POST("api/pk/refuse")
        fun refusePk(@Field("pk_id") pkId: String): Call<Data<BaseBean>>

        // minutes is a String here, unlike the Int minutes of add_bd_game_time.
        @FormUrlEncoded
        @POST("api/pk/start")
        fun startRoomPK(@Field("room_id") roomId: String, @Field("minutes") minutes: String): Call<Data<Any>>

        // Both start and close reply with Data<Any>, so only the envelope fields have a fixed
        // shape.
        @FormUrlEncoded
        @POST("api/pk/close")
        fun closeRoomPK(@Field("room_id") roomId: String, @Field("pk_id") pkId: String): Call<Data<Any>>

        @POST("api/sign/popup_info")
        fun signPopupInfo(): Call<Data<SignInfoBean>>

        @POST("api/sign/sign")
        fun sign(): Call<Data<BaseBean>>

        @POST("api/family/my_id")
        fun getFamilyId(): Call<Data<FamilyIdBean>>

        // page, keyword and type are all non-null, so an empty keyword is still posted as an empty
        // field.
        @FormUrlEncoded
        @POST("api/search/index")
        fun search(
            @Field("page") page: Int, @Field("keyword") keyword: String, @Field("type") type: String
        ): Call<Data<SearchResultBean>>

        @FormUrlEncoded
        @POST("api/room/labels")
        fun getRoomLabel(@Field("type") type: Int): Call<Data<List<RoomlabelBean>>>

        @POST("api/user/login_log")
        fun postLoginLog(): Call<Data<BaseBean>>

        @POST("api/emoji/list")
        fun getEmojiList(): Call<Data<EmojiBean>>

        // Posts only follow_id, as an Int. addConcern is the other declaration of this path.
        @FormUrlEncoded
        @POST("api/user/follow")
        fun followSomeBodyAction(@Field("follow_id") uid: Int): Call<Data<FollowUserBean>>

        // The text travels as a form field, so Retrofit URL-encodes it. Characters such as '&',
        // '=' or non-ASCII letters arrive intact.
        @FormUrlEncoded
        @POST("api/room/upload_txt")
        fun upLoadTxt(@Field("room_id") roomId: String, @Field("text") text: String): Call<Data<AppearBean>>

        @FormUrlEncoded
        @POST("api/room/user_list")
        fun getUserList(@Field("room_id") roomId: String): Call<Data<ArrayList<UserInfo>>>

        @FormUrlEncoded
        @POST("api/room/into_record")
        fun intoRoomRecord(@Field("room_id") roomId: String, @Field("page") page: Int): Call<Data<IntoRoomListBean>>

        // page comes before room_id here, while into_record takes room_id first; the field names,
        // not the order, decide what the server reads.
        @FormUrlEncoded
        @POST("api/room/gift_history")
        fun getRoomGiftHistory(@Field("page") page: Int, @Field("room_id") roomId: String): Call<Data<List<RoomGiftHistoryBean>>>

        @FormUrlEncoded
        @POST("api/room/manager_list")
        fun getManagerList(@Field("room_id") roomId: String): Call<Data<ManagerInfoBean>>

        @FormUrlEncoded
        @POST("api/room/set_role")
        fun setUserRole(@Field("room_id") roomId: String, @Field("user_id") userId: String): Call<Data<RoleSetBean>>

        @FormUrlEncoded
        @POST("api/room/set_radio_role")
        fun setRadioUserRole(@Field("room_id") roomId: String, @Field("user_id") userId: String): Call<Data<RoleSetBean>>

        // All five fields are non-null, so a kick without a screenshot still posts an empty
        // cause_pic.
        @FormUrlEncoded
        @POST("api/room/kick_out")
        fun kickOutRoom(
            @Field("room_id") roomId: String, @Field("user_id") userId: String, @Field("kick_time") kickTimeIndex: Int,
            @Field("cause") cause: String, @Field("cause_pic") causePicUrl: String
        ): Call<Data<BaseBean>>

        @FormUrlEncoded
        @POST("api/room/kick_log")
        fun getKickOutLog(@Field("room_id") roomId: String, @Field("page") page: Int): Call<Data<KickOutLogListBean>>

        @FormUrlEncoded
        @POST("api/room/remove_kick")
        fun removeKickOut(@Field("room_id") roomId: String, @Field("id") id: Int): Call<Data<BaseBean>>

        @FormUrlEncoded
        @POST("api/room/operate_log")
        fun getOperateLog(@Field("page") page: Int, @Field("room_id") roomId: String): Call<Data<OperateLogListBean>>

        @FormUrlEncoded
        @POST("api/room/income")
        fun getIncomeList(@Field("room_id") roomId: String): Call<Data<RoomIncomeBean>>

        // type is a String, so the wrapper's "1" or "2" are posted verbatim.
        @FormUrlEncoded
        @POST("api/room/background_list")
        fun getRoomBackgroundList(@Field("room_id") roomId: String, @Field("type") type: String): Call<Data<RoomBackgroundBean>>

        @FormUrlEncoded
        @POST("api/room/set_background")
        fun setRoomBackground(@Field("room_id") roomId: String, @Field("img_url") imgUrl: String): Call<Data<BaseBean>>

        @FormUrlEncoded
        @POST("api/user/set_chat_status")
        fun setChatStatus(@Field("chat_status") status: String): Call<Data<BaseBean>>

        @FormUrlEncoded
        @POST("api/user/add_black")
        fun addBlack(@Field("user_id") userId: String, @Field("remark") remark: String): Call<Data<BaseBean>>

        // Several dress paths are declared twice. api/dress/wear backs both getDressWear (String
        // id and type) and useDress (Int), and api/dress/list backs both getDressUpList and
        // getShopMall, with different element types. An Int 3 and the String "3" post the same
        // text, so each pair sends identical requests for equal values.
        @FormUrlEncoded
        @POST("api/dress/index")
        fun getDressUrl(@Field("page") page: Int): Call<Data<DressUpAllBean>>

        @FormUrlEncoded
        @POST("api/dress/buy")
        fun getDressBuy(@Field("id") id: String, @Field("type") type: Int): Call<Data<BaseBean>>

        @FormUrlEncoded
        @POST("api/dress/list")
        fun getDressUpList(@Field("type") type: String): Call<Data<List<DressUpListBean>>>

        @FormUrlEncoded
        @POST("api/dress/backpack")
        fun getDressBack(@Field("type") type: String): Call<Data<List<DressBackBean>>>

        @FormUrlEncoded
        @POST("api/dress/wear")
        fun getDressWear(@Field("id") id: String, @Field("type") type: String): Call<Data<BaseBean>>

        @POST("api/gift/out_pack")
        fun getMyOutBackpack(): Call<Data<MyPackBean>>

        // rank is posted as a String.
        @FormUrlEncoded
        @POST("api/noble/send")
        fun sendNoble(@Field("user_id") userId: String, @Field("rank") rank: String): Call<Data<BaseBean>>

        @FormUrlEncoded
        @POST("api/user/search_friend")
        fun searchFriend(@Field("page") page: Int, @Field("keyword") keyword: String): Call<Data<List<FriendsBean>>>

        @FormUrlEncoded
        @POST("api/user/follow_list")
        fun getFollowList(@Field("page") page: Int): Call<Data<List<FriendsBean>>>
        @FormUrlEncoded
        @POST("api/user/homepage")
        fun personalHomepage(@Field("user_id") userId: String): Call<Data<UserHomePageInfoBean>>

        @FormUrlEncoded
        @POST("api/user/visit")
        fun userVisit(@Field("user_id") userId: String): Call<Data<BaseBean>>

        @POST("api/user/photo_list")
        fun getPhotoList(): Call<Data<List<PreviewBean>>>

        // A String? field that is null is left out of the form, so a partly filled profile posts
        // only the fields it has. gender and kl_type are Ints and are always sent, including when
        // they are 0.
        @FormUrlEncoded
        @POST("api/user/edit_info")
        fun editInfo(
            @Field("nickname") nickname: String?, @Field("face") face: String?, @Field("gender") gender: Int,
            @Field("birth") birth: String?, @Field("city") city: String?, @Field("signature") signature: String?,
            @Field("img_url") imgUrl: String?, @Field("kl_type") klType: Int
        ): Call<Data<BaseBean>>

        // The token is again a form field, separate from the header. state is passed through
        // unchanged, as described on the wrapper.
        @FormUrlEncoded
        @POST("api/user/upload_image")
        fun uploadImage(@Field("token") token: String, @Field("state") state: Int, @Field("url") url: String): Call<Data<BaseBean>>

        // Multipart because the voice file travels as a binary part. Named @Part values go through
        // the Gson converter, so position and voice_time become small JSON bodies, such as 30 with
        // a JSON content type. The voice part is unnamed because a MultipartBody.Part already
        // carries its own form name and filename.
        @Multipart
        @POST("api/user/upload_voice")
        fun uploaVideo(
            @Part("position") position: Int, @Part("voice_time") voiceTime: Int, @Part voice: MultipartBody.Part
        ): Call<Data<BaseBean>>

        // Deletion posts only type.
        @FormUrlEncoded
        @POST("api/user/delete_voice")
        fun deleteVideo(@Field("type") type: Int): Call<Data<BaseBean>>

        // The user guard list takes only user_id, while the room variant below needs room_id and
        // host_id.
        @FormUrlEncoded
        @POST("api/user/guard_list")
        fun getUserGuardList(@Field("user_id") userId: Int): Call<Data<RadioGroupBean>>

        @FormUrlEncoded
        @POST("api/room/guard_list")
        fun getGuardList(@Field("room_id") roomId: String, @Field("host_id") hostId: Int): Call<Data<RadioGroupBean>>

        // is_follow is an Int flag posted with the purchase, and grade picks the tier.
        @FormUrlEncoded
        @POST("api/room/buy_guard")
        fun buyGuard(
            @Field("grade") grade: Int, @Field("room_id") roomId: String, @Field("is_follow") follow: Int,
            @Field("host_id") hostId: Int
        ): Call<Data<BuyGuardResultBean>>

        @FormUrlEncoded
        @POST("api/room/guard_medal")
        fun getGuardMedal(@Field("room_id") roomId: String, @Field("host_id") hostId: Int): Call<Data<GuardMedalBean>>

        // The same purchase without room_id, scoped by host_id alone.
        @FormUrlEncoded
        @POST("api/user/buy_guard")
        fun buyUserGuard(
            @Field("grade") grade: Int, @Field("is_follow") follow: Int, @Field("host_id") hostId: Int
        ): Call<Data<BuyGuardResultBean>>

        @FormUrlEncoded
        @POST("api/user/gift_wall")
        fun getGiftWall(@Field("page") page: Int, @Field("user_id") userId: String): Call<Data<GiftWallBean>>

        @FormUrlEncoded
        @POST("api/user/gift_handbook")
        fun userGiftWallList(
            @Field("user_id") userId: String, @Field("page") page: Int, @Field("type") type: Int
        ): Call<Data<HandbooksBean>>

        // user_id may be null, in which case the field is dropped from the request.
        @FormUrlEncoded
        @POST("api/medal/list")
        fun userMedalList(@Field("user_id") userId: String?): Call<Data<MedalDetailBean>>

        @FormUrlEncoded
        @POST("api/medal/wear")
        fun wearMedal(@Field("medal_id") medalId: Int): Call<Data<BaseBean>>

        @FormUrlEncoded
        @POST("api/user/guards")
        fun getPersonalGuardList(@Field("user_id") userId: String): Call<Data<List<UserInfo>>>

        @FormUrlEncoded
        @POST("api/dress/mine")
        fun getMyDress(@Field("type") type: Int): Call<Data<List<DressItemBean>>>

        // Same path as getDressWear, with Int arguments.
        @FormUrlEncoded
        @POST("api/dress/wear")
        fun useDress(@Field("id") id: Int, @Field("type") type: Int): Call<Data<BaseBean>>

        @FormUrlEncoded
        @POST("api/dress/list")
        fun getShopMall(@Field("type") type: Int): Call<Data<List<ShopMallItemBean>>>

        @FormUrlEncoded
        @POST("api/family/list")
        fun getFamilyList(@Field("type") type: Int): Call<Data<FamilyBean>>

        // The nullable type argument lets a reply with null data parse without Kotlin treating the
        // payload as non-null.
        @FormUrlEncoded
        @POST("api/family/info")
        fun getFamilyInfo(@Field("family_id") familyId: String): Call<Data<FamilyCenterInfoBean?>>

        // Data<Any?> accepts a null or absent data field; no typed payload is expected.
        @FormUrlEncoded
        @POST("api/family/join")
        fun joinFamily(@Field("family_id") familyId: String): Call<Data<Any?>>

        @FormUrlEncoded
        @POST("api/family/out")
        fun outFamily(@Field("family_id") familyId: String): Call<Data<Any?>>

        @FormUrlEncoded
        @POST("api/family/search")
        fun searchFamily(@Field("page") page: Int, @Field("keyword") keyword: String): Call<Data<List<FamilyBean.ListBean>>>

        // All five fields are Strings, number included, and blanks are posted as empty values.
        @FormUrlEncoded
        @POST("api/family/create")
        fun createFamily(
            @Field("name") name: String, @Field("icon") icon: String, @Field("wechat") wechat: String,
            @Field("note") note: String, @Field("number") number: String
        ): Call<Data<Any>>

        @FormUrlEncoded
        @POST("api/family/edit")
        fun editFamily(
            @Field("family_id") familyId: String, @Field("name") name: String, @Field("icon") icon: String,
            @Field("note") note: String
        ): Call<Data<BaseBean>>

        // family_id is non-null, so the empty-id case posts an empty family_id field.
        @FormUrlEncoded
        @POST("api/family/apply_list")
        fun getFamilyApplyList(@Field("type") type: Int, @Field("family_id") familyId: String): Call<Data<List<ApplyListBean>>>

        @FormUrlEncoded
        @POST("api/family/apply_action")
        fun familyApplyAction(
            @Field("type") type: Int, @Field("user_id") userId: String, @Field("status") status: Int
        ): Call<Data<BaseBean>>

        @FormUrlEncoded
        @POST("api/medal/glory_palace")
        fun gloryPalace(@Field("page") page: Int): Call<Data<MedalStoreBean>>

        // The other user's id is posted in a field named user_id, although the parameter is
        // chatId.
        @FormUrlEncoded
        @POST("api/chat/check")
        fun chatCheck(@Field("user_id") chatId: String): Call<Data<ChatCheckBean>>

        @FormUrlEncoded
        @POST("api/user/is_black")
        fun isBlack(@Field("user_id") toUserId: String): Call<Data<IsBlackBean>>

        @POST("api/emoji/person_list")
        fun getPersonEmojiList(): Call<Data<EmojiBean>>

        @FormUrlEncoded
        @POST("api/message/notice_list")
        fun activityNoticeList(@Field("page") page: Int): Call<Data<MessageBean>>

        @FormUrlEncoded
        @POST("api/message/system_list")
        fun systemMessageList(@Field("page") page: Int): Call<Data<MessageBean>>

        // money is a String and is posted as typed; nothing here parses it as a number.
        @FormUrlEncoded
        @POST("api/chat/transfer")
        fun transferAccounts(@Field("user_id") toUserId: String, @Field("money") money: String): Call<Data<Any>>

        // images is a single String, URL-encoded like any other field. report_object and type are
        // Ints that pass through unchanged.
        @FormUrlEncoded
        @POST("api/user/report")
        fun report(
            @Field("target_id") targetId: String, @Field("report_object") reportObject: Int, @Field("type") type: Int,
            @Field("content") content: String, @Field("images") images: String
        ): Call<Data<BaseBean>>

        // The reply's data is a plain JSON string, parsed as String.
        @FormUrlEncoded
        @POST("api/chat/send_info")
        fun updataSendMsgInfo(@Field("user_id") chatId: String, @Field("room_id") roomId: String?): Call<Data<String>>

        @FormUrlEncoded
        @POST("api/room/chat_info")
        fun getChatInfo(@Field("room_id") roomId: String?): Call<Data<HostInfoBean>>

        // Each of the six String? fields is left out when null, so only the settings being changed
        // need to be passed. way, an Int, and mic_switch are always sent. An empty password is
        // posted as an empty field, while a null password leaves the field out.
        @FormUrlEncoded
        @POST("api/room/update_info")
        fun updateChatInfo(
            @Field("room_topic") topic: String?, @Field("room_id") roomId: String?, @Field("name") name: String?,
            @Field("way") micWay: Int, @Field("password") password: String?, @Field("note") notice: String?,
            @Field("label_id") labelId: String?, @Field("mic_switch") micSwitch: String
        ): Call<Data<BaseBean>>

        @FormUrlEncoded
        @POST("api/room/set_type")
        fun setRoomType(@Field("room_id") roomId: String?, @Field("type") roomType: Int): Call<Data<BaseBean>>

        @FormUrlEncoded
        @POST("api/room/set_way")
        fun setRoomWay(@Field("room_id") roomId: String, @Field("way") way: Int): Call<Data<BaseBean>>

        @FormUrlEncoded
        @POST("api/room/set_chat_status")
        fun setRoomChatStatus(@Field("room_id") roomId: String, @Field("chat_status") status: Int): Call<Data<BaseBean>>

        @FormUrlEncoded
        @POST("api/room/history")
        fun getRoomHistoryMsg(@Field("room_id") roomId: String): Call<Data<List<MsgHistoryBean>>>

        @FormUrlEncoded
        @POST("api/room/mic_list")
        fun getMicList(@Field("room_id") roomId: String): Call<Data<ArrayList<UserInfo>>>

        @FormUrlEncoded
        @POST("api/room/set_pwd")
        fun setRoomPwd(@Field("room_id") roomId: String, @Field("password") password: String): Call<Data<BaseBean>>

        // data is a bare JSON string.
        @FormUrlEncoded
        @POST("api/room/get_pwd")
        fun getRoomPwd(@Field("room_id") roomId: String): Call<Data<String>>

        @FormUrlEncoded
        @POST("api/room/rank_list")
        fun getRoomRankList(@Field("room_id") roomId: String, @Field("type") type: Int): Call<Data<RoomRankBean>>

        @FormUrlEncoded
        @POST("api/room/radio_rank")
        fun getRoomRadioRankList(@Field("room_id") roomId: String, @Field("host_id") hostId: Int): Call<Data<RadioRoomRankListBean>>

        @FormUrlEncoded
        @POST("api/room/set_fans_name")
        fun setFansName(@Field("room_id") roomId: String, @Field("name") name: String): Call<Data<BaseBean>>

        // Closing a room replies with LiveFinishBean instead of the BaseBean of most room actions.
        @FormUrlEncoded
        @POST("api/room/close")
        fun closeChat(@Field("room_id") roomId: String, @Field("reason") reason: String): Call<Data<LiveFinishBean>>

        @FormUrlEncoded
        @POST("api/room/ban_mic")
        fun banMic(@Field("room_id") roomId: String, @Field("user_id") userId: Int): Call<Data<MicStatusBean>>

        // type is passed through unchanged, and the reply is parsed into BanUserStatusBean.
        @FormUrlEncoded
        @POST("api/room/ban_user")
        fun banUser4Host(
            @Field("room_id") roomId: String, @Field("user_id") userId: Int, @Field("type") type: Int
        ): Call<Data<BanUserStatusBean>>

        @FormUrlEncoded
        @POST("api/room/host_mic")
        fun micHostAction(
            @Field("room_id") roomId: String, @Field("user_id") userId: Int, @Field("action") action: Int
        ): Call<Data<MicStatusBean>>

        // The countdown settings go out as one JSON string in the data field. The reply's data is
        // parsed into a map from String keys to Long values.
        @FormUrlEncoded
        @POST("api/room/set_mic_countdown")
        fun setWheatDownTime(@Field("room_id") roomId: String, @Field("data") json: String): Call<Data<HashMap<String, Long>>>

        // Cancelling takes only a mic type Int.
        @FormUrlEncoded
        @POST("api/room/cancel_mic_countdown")
        fun cancelWheatDownTime(@Field("room_id") roomId: String, @Field("type") micType: Int): Call<Data<BaseBean>>

        // 设置、账号与安全
        @FormUrlEncoded
        @POST("api/user/mobile_verify")
        fun mobileVerify(@Field("code") code: String): Call<Data<String>>

        // phone_sign is non-null, so a first-time bind still posts an empty phone_sign.
        @FormUrlEncoded
        @POST("api/user/mobile_change")
        fun mobileChange(
            @Field("phone") phone: String, @Field("code") code: String, @Field("phone_sign") phoneSign: String
        ): Call<Data<Any>>

        @FormUrlEncoded
        @POST("api/user/location_status")
        fun setUserLocationStatus(@Field("status") status: Int): Call<Data<BaseBean>>

        @FormUrlEncoded
        @POST("api/user/open_remind")
        fun setRadioOpenRemind(@Field("remind_type") type: Int): Call<Data<BaseBean>>

        @FormUrlEncoded
        @POST("api/user/heartbeat")
        fun setHeartbeat(@Field("heartbeat") type: Int): Call<Data<BaseBean>>

        @FormUrlEncoded
        @POST("api/user/set_pwd")
        fun changePwd(@Field("old_pwd") oldPwd: String, @Field("pwd") pwd: String): Call<Data<BaseBean>>

        @FormUrlEncoded
        @POST("api/user/certverify_preconsult")
        fun certverifyPreconsult(@Field("name") name: String, @Field("idcard") idcard: String): Call<Data<AuthResult>>

        // The consult step posts name and idcard again, plus verify_id and auth_code.
        @FormUrlEncoded
        @POST("api/user/certverify_consult")
        fun certverifyConsult(
            @Field("name") name: String, @Field("idcard") idcard: String, @Field("verify_id") verifyId: String,
            @Field("auth_code") authCode: String
        ): Call<Data<Any>>

        @FormUrlEncoded
        @POST("api/user/identity_submit")
        fun identitySubmit(@Field("name") name: String, @Field("idcard") idcard: String): Call<Data<BaseBean>>

        @POST("api/user/identity_info")
        fun identityInfo(): Call<Data<IdentityBean>>

        // status and pwd are posted together on every call, whether the mode is being switched on
        // or off.
        @FormUrlEncoded
        @POST("api/user/young_model")
        fun setYoungModel(@Field("status") status: Int, @Field("pwd") pwd: String): Call<Data<BaseBean>>

        @POST("api/user/cancel_account")
        fun cancelAccount(): Call<Data<BaseBean>>

        @POST("api/user/third_bind")
        fun getThirdBind(): Call<Data<ThirdBindBean>>

        @FormUrlEncoded
        @POST("api/user/third_unbind")
        fun thirdUnBind(@Field("type") type: Int): Call<Data<BaseBean>>

        @FormUrlEncoded
        @POST("api/user/feedback")
        fun feedback(@Field("content") content: String): Call<Data<BaseBean>>

        @POST("api/info/version")
        fun getVersion(): Call<Data<VersionBean>>

        @POST("api/info/game_information")
        fun gameInformation(): Call<Data<GameInformationBean>>

        @FormUrlEncoded
        @POST("api/room/open_mic")
        fun openMic(@Field("room_id") roomId: String, @Field("status") status: Int): Call<Data<BaseBean>>

        @FormUrlEncoded
        @POST("api/room/clear_mike")
        fun clearMike(@Field("room_id") roomId: String, @Field("type") micIndex: Int): Call<Data<BaseBean>>

        // minutes is an Int here.
        @FormUrlEncoded
        @POST("api/room/add_bd_game_time")
        fun addBdGameTime(@Field("room_id") roomId: String, @Field("minutes") minutes: Int): Call<Data<BaseBean>>

        @FormUrlEncoded
        @POST("api/room/finish_bd_game")
        fun finishBdGame(@Field("room_id") roomId: String): Call<Data<BaseBean>>

        // type carries a mic type, as in lock_mic and cancel_mic_countdown.
        @FormUrlEncoded
        @POST("api/room/mic_devote")
        fun micDevoteList(@Field("room_id") roomId: String, @Field("type") micType: Int): Call<Data<MicCharmListBean>>
    }

    fun sendCode(typeCode: Int = 1, phone: String, callback: Callback<BaseBean>) =
        api.sendCode(typeCode, phone).enqueue(callback)

    /**
     * Forwards all nine values unchanged. enqueue returns at once and the request runs in the
     * background, so the result, including network failure, arrives only through callback.
     */
    fun login(
        face: String, password: String, phone: String, code: String, type: Int, openId: String, unionId: String,
        gender: String, nickName: String, callback: Callback<LoginBean>
    ) = api.login(face, password, phone, code, type, openId, unionId, gender, nickName).enqueue(callback)

    /**
     * Like the other wrappers that take a callback, this returns the Unit from enqueue and has no
     * synchronous result.
     */
    fun getMineInfo(packageName: String, callback: Callback<MineBean>) = api.getMineInfo(packageName).enqueue(callback)

    /**
     * type is a String, matching the Api declaration.
     */
    fun getMobileAccounts(phone: String, type: String, code: String, callback: Callback<AccountBindListBean>) =
        api.getMobileAccounts(phone, type, code).enqueue(callback)

    /**
     * type is an Int and mobile fills the mobile field.
     */
    fun loginForAccount(userId: String, type: Int, mobile: String, callback: Callback<LoginBean>) =
        api.loginForAccount(userId, type, mobile).enqueue(callback)

    /**
     * The argument order is type, phone, userId, the same order the Api takes.
     */
    fun sendChangePasswordCode(type: Int, phone: String, userId: String, callback: Callback<BaseBean>) =
        api.sendChangePasswordCode(type, phone, userId).enqueue(callback)

    /**
     * The argument order changes here to userId, phone, code, matching this Api method.
     */
    fun verifyChangePasswordCode(userId: String, phone: String, code: String, callback: Callback<BaseBean>) =
        api.verifyChangePasswordCode(userId, phone, code).enqueue(callback)

    /**
     * pwd and pwdAgain are forwarded as two fields without being compared.
     */
    fun changePassword(userId: String, phone: String, pwd: String, pwdAgain: String, callback: Callback<BaseBean>) =
        api.changePassword(userId, phone, pwd, pwdAgain).enqueue(callback)

    /**
     * The callback receives MatchRoomBean, not a user bean.
     */
    fun pecfectInfo(gender: Int, nickname: String, birthday: String, callback: Callback<MatchRoomBean>) =
        api.pecfectInfo(gender, nickname, birthday).enqueue(callback)

    /**
     * Posts only the room id.
     */
    fun getUserSongStatusTag(roomId: String, callback: Callback<UserSongStatusBean>) =
        api.getUserSongStatusTag(roomId).enqueue(callback)

    /**
     * Not paged; the whole hot list for the room comes back in one reply.
     */
    fun hotSongList(roomId: String, callback: Callback<HotMusicListBean>) = api.hotSongList(roomId).enqueue(callback)

    /**
     * keyword goes first here, then page and roomId, matching the Api.
     */
    fun searchSong(keyword: String, page: Int, roomId: String, callback: Callback<HotMusicListBean>) =
        api.searchSong(keyword, page, roomId).enqueue(callback)

    /**
     * page is forwarded as given.
     */
    fun roomSongList(roomId: String, page: Int, callback: Callback<WaitSingMusicListBean>) =
        api.roomSongList(roomId, page).enqueue(callback)

    /**
     * songId fills the id field.
     */
    fun cutSong(roomId: String, songId: String, callback: Callback<BaseBean>) = api.cutSong(roomId, songId).enqueue(callback)

    /**
     * Same arguments as cutSong, posted to the delete path.
     */
    fun deleteSong(roomId: String, songId: String, callback: Callback<BaseBean>) =
        api.deleteSong(roomId, songId).enqueue(callback)

    /**
     * songCode fills song_code.
     */
    fun chooseSong(roomId: String, songCode: String, callback: Callback<BaseBean>) =
        api.chooseSong(roomId, songCode).enqueue(callback)

    /**
     * The callback receives UniqueIdBean.
     */
    fun leaveRoom(roomId: String, callback: Callback<UniqueIdBean>) = api.leaveRoom(roomId).enqueue(callback)

    /**
     * Takes only roomId; the reply is ReconnectionBean.
     */
    fun reconnection(roomId: String, callback: Callback<ReconnectionBean>) = api.reconnection(roomId).enqueue(callback)

    /**
     * Pass an empty password for open rooms; it is posted as an empty field.
     */
    fun joinChat(roomId: String, password: String, callback: Callback<JoinChatBean>) =
        api.joinChat(roomId, password).enqueue(callback)

    /**
     * Takes only roomId; the reply is parsed as ChatRoomInfo.
     */
    fun getRoomInfoById(roomId: String, callback: Callback<ChatRoomInfo>) = api.getRoomInfoById(roomId).enqueue(callback)

    /**
     * No arguments besides the callback; the new room's data arrives in CreateChatBean.
     */
    fun createChat(callback: Callback<CreateChatBean>) = api.createChat().enqueue(callback)

    /**
     * Posts only roomId to the create_callback path.
     */
    fun createChatRoomCallBack(roomId: String, callback: Callback<BaseBean>) =
        api.createChatRoomCallBack(roomId).enqueue(callback)

    /**
     * Converts the two Booleans to form values. Example: mute = true, lock = false posts mute=1
     * and lock=0.
     */
    fun micCtrl(roomId: String, micIndex: Int, mute: Boolean, lock: Boolean, callback: Callback<MicStatusBean>) =
        api.micCtrl(roomId, micIndex, if (mute) 1 else 0, if (lock) 1 else 0).enqueue(callback)

    /**
     * micType fills the type field.
     */
    fun lockMic(roomId: String, micType: Int, callback: Callback<MicStatusBean>) =
        api.lockMic(roomId, micType).enqueue(callback)

    /**
     * micIndex is forwarded unchanged.
     */
    fun applyMic(roomId: String, micIndex: Int, callback: Callback<MicStatusBean>) =
        api.applyMic(roomId, micIndex).enqueue(callback)

    /**
     * Takes only roomId.
     */
    fun getApplyList(roomId: String, callback: Callback<ApplyInfoList>) = api.getApplyList(roomId).enqueue(callback)

    /**
     * hostId is an Int.
     */
    fun getRadioApplyList(roomId: String, hostId: Int, callback: Callback<ApplyInfoList>) =
        api.getRadioApplyList(roomId, hostId).enqueue(callback)

    /**
     * Takes only roomId.
     */
    fun cancelApply(roomId: String, callback: Callback<BaseBean>) = api.cancelApply(roomId).enqueue(callback)

    /** 抢糖：type 1 贝壳场，2 海螺场 */
    fun joinCandy(type: Int, callback: Callback<CandyInfoBean>) = api.joinCandy(type).enqueue(callback)

    /**
     * type uses the same values as joinCandy.
     */
    fun candyInfo(type: Int, callback: Callback<CandyInfoBean>) = api.candyInfo(type).enqueue(callback)

    /**
     * The same type values as joinCandy, plus page.
     */
    fun candyRecord(type: Int, page: Int, callback: Callback<GrabSugarRecordBean>) = api.candyRecord(type, page).enqueue(callback)

    /**
     * No arguments; the rule arrives as CandyRuleBean.
     */
    fun getCandyRule(callback: Callback<CandyRuleBean>) = api.getCandyRule().enqueue(callback)

    /** 房间里不在麦上的用户 */
    fun downMikeUserList(roomId: String, callback: Callback<ApplyInfoList>) = api.downMikeUserList(roomId).enqueue(callback)

    /**
     * Posts only roomId.
     */
    fun joinBombGame(roomId: String, callback: Callback<BaseBean>) = api.joinBombGame(roomId).enqueue(callback)

    /**
     * opType fills the type field.
     */
    fun applyMicOpt(roomId: String, userId: Int, opType: Int, callback: Callback<MicStatusBean>) =
        api.applyMicOpt(roomId, userId, opType).enqueue(callback)

    /**
     * userId is an Int.
     */
    fun kickMic(roomId: String, userId: Int, callback: Callback<MicStatusBean>) =
        api.kickMic(roomId, userId).enqueue(callback)

    /**
     * Only enable is converted. Example: enable = false, type = 2, mode = 1, status = 0 posts
     * enable=0, type=2, mode=1, status=0.
     */
    fun radioMicCtrl(
        roomId: String, micIndex: Int, enable: Boolean, type: Int, mode: Int, status: Int, callback: Callback<MicStatusBean>
    ) = api.radioMicCtrl(roomId, micIndex, if (enable) 1 else 0, type, mode, status).enqueue(callback)

    /**
     * The token is requested per room and arrives as AgoraTokenBean.
     */
    fun getAgoraToken(roomId: String, callback: Callback<AgoraTokenBean>) = api.getAgoraToken(roomId).enqueue(callback)

    /**
     * A null roomId leaves room_id out of the request.
     */
    fun getAllGiftList(roomId: String?, callback: Callback<List<GiftBean.DataBean>>) =
        api.getAllGiftList(roomId).enqueue(callback)

    /**
     * No arguments; the reply is DiamondsBean.
     */
    fun getDiamonds(callback: Callback<DiamondsBean>) = api.getDiamonds().enqueue(callback)

    /**
     * eggType comes first, then roomId, matching the Api.
     */
    fun eggIndex(eggType: Int, roomId: String, callback: Callback<EggIndexBean>) = api.eggIndex(eggType, roomId).enqueue(callback)

    /** type 0、1、2：许愿 1、10、100 次；privacy 1 公开中奖信息 */
    fun smashEgg(roomId: String, type: Int, privacy: Int, callback: Callback<XYRewardListBean>) =
        api.smashEgg(roomId, type, privacy).enqueue(callback)

    /**
     * Same arguments as smashEgg, posted to the smash_middle path.
     */
    fun smashMiddleEgg(roomId: String, type: Int, privacy: Int, callback: Callback<XYRewardListBean>) =
        api.smashMiddleEgg(roomId, type, privacy).enqueue(callback)

    /**
     * eggId and count are Ints.
     */
    fun buyHammer(eggId: Int, count: Int, callback: Callback<BaseBean>) = api.buyHammer(eggId, count).enqueue(callback)

    /**
     * Paged by page.
     */
    fun eggRecord(eggType: Int, page: Int, callback: Callback<EggRecordBean>) = api.eggRecord(eggType, page).enqueue(callback)

    /**
     * Posts only eggType.
     */
    fun eggRule(eggType: Int, callback: Callback<BaseBean>) = api.eggRule(eggType).enqueue(callback)

    /** 许愿池规则，在返回的 rule 里 */
    fun getWishPoolRule(callback: Callback<BaseBean>) = api.getWishPoolRule().enqueue(callback)

    /**
     * The callback receives the bare list.
     */
    fun eggJackpot(eggId: Int, callback: Callback<List<JackpotBean>>) = api.eggJackpot(eggId).enqueue(callback)

    /** type 0 今日，1 近7日，2 昨日 */
    fun eggRank(eggType: Int, type: String, callback: Callback<List<EggRankBean>>) = api.eggRank(eggType, type).enqueue(callback)

    /** 许愿积分、许愿箱与许愿池 */
    fun getActivityIntegral(callback: Callback<CJintegralActivityIntegralBean>) = api.getActivityIntegral().enqueue(callback)

    /**
     * The callback receives the bare list of exchange items.
     */
    fun getGiftIntegralList(callback: Callback<List<CJntegralExchangeBean>>) = api.getGiftIntegralList().enqueue(callback)

    /**
     * Callback<Any> receives an untyped payload.
     */
    fun integralExchange(type: String, id: String, callback: Callback<Any>) = api.integralExchange(type, id).enqueue(callback)

    /**
     * Paged, and the callback receives a bare list.
     */
    fun getEggExchangeRecord(page: Int, callback: Callback<List<CJntegralExchangeRecordBean>>) =
        api.getEggExchangeRecord(page).enqueue(callback)

    /**
     * No arguments.
     */
    fun openCJBox(callback: Callback<CJntegralOpenBoxBean>) = api.openCJBox().enqueue(callback)

    /**
     * Paged, and the callback receives a bare list.
     */
    fun getCJFontanaRecord(page: Int, callback: Callback<List<CJFontanaRecordBean>>) = api.getCJFontanaRecord(page).enqueue(callback)

    /**
     * Paged, and the callback receives a bare list.
     */
    fun payHistory(page: Int, callback: Callback<List<PayHistroyBean>>) = api.payHistory(page).enqueue(callback)

    /**
     * No arguments; the callback receives a bare list.
     */
    fun rechargeList(callback: Callback<List<RechargeBean>>) = api.rechargeList().enqueue(callback)

    /** 支付宝充值下单 */
    fun rechargeOrder(id: String, callback: Callback<PayOrderBean>) = api.rechargeOrder(id, "支付宝").enqueue(callback)

    /**
     * Not paged.
     */
    fun getBalanceHistory(callback: Callback<List<BalanceHistoryBean>>) = api.getBalanceHistory().enqueue(callback)

    /**
     * No arguments; the reply is IncomeHistoryBean.
     */
    fun getIncomeHistory(callback: Callback<IncomeHistoryBean>) = api.getIncomeHistory().enqueue(callback)

    /** type 0 收到的礼物，1 送出的礼物 */
    fun giftHistory(type: Int, page: Int, callback: Callback<GiftHistoryBean>) =
        api.giftHistory(type, page).enqueue(callback)

    /**
     * No arguments.
     */
    fun signInInfo(callback: Callback<SignInfoBean>) = api.signInInfo().enqueue(callback)

    /** 用钻石开通豪华签到，返回补发的豪华奖励 */
    fun openSuperSign(callback: Callback<SignInfoBean>) = api.openSuperSign().enqueue(callback)

    /** 领取每日任务的积分 */
    fun getReward(taskId: String, callback: Callback<IntegralBean>) = api.getReward(taskId).enqueue(callback)

    /**
     * No arguments.
     */
    fun exchangeInfo(callback: Callback<IntegralCommodityListBean>) = api.exchangeInfo().enqueue(callback)

    /**
     * keyId fills key_id.
     */
    fun signExchange(keyId: String, callback: Callback<BaseBean>) = api.signExchange(keyId).enqueue(callback)

    /**
     * Paged.
     */
    fun integralDetail(page: Int, callback: Callback<IntegralDetailBean>) = api.integralDetail(page).enqueue(callback)

    /** type 1 红人馆（魅力），2 富豪馆（财富） */
    fun redPeopleRank(type: String, page: Int, callback: Callback<RedPeopleRankListBean>) =
        api.redPeopleRank(type, page).enqueue(callback)

    /** 谁看过我的主页 */
    fun getVisitRecord(page: Int, callback: Callback<List<CallOnBean>>) = api.getVisitRecord(page).enqueue(callback)

    /** 我看过谁的主页 */
    fun getFootprintRecord(page: Int, callback: Callback<List<CallOnBean>>) = api.getFootprintRecord(page).enqueue(callback)

    /**
     * No arguments.
     */
    fun getMyRooms(callback: Callback<MyRoomChatBean>) = api.getMyRooms().enqueue(callback)

    /**
     * Paged, and the callback receives a bare list of FriendsBean.
     */
    fun getFansList(page: Int, callback: Callback<List<FriendsBean>>) = api.getFansList(page).enqueue(callback)

    /**
     * Same shape as getFansList on the black list path.
     */
    fun getBlackList(page: Int, callback: Callback<List<FriendsBean>>) = api.getBlackList(page).enqueue(callback)

    /**
     * userId is a String here.
     */
    fun removeBlack(userId: String, callback: Callback<BaseBean>) = api.removeBlack(userId).enqueue(callback)

    /** packetType 1 领取的红包，2 发出的红包，按月分组 */
    fun getRedListRecord(packetType: Int, callback: Callback<List<RedPacketRecordBean>>) =
        api.getRedListRecord(packetType).enqueue(callback)

    /** 红包的领取者 */
    fun getRedRecordDetail(orderNo: String, callback: Callback<List<GetRedPacketUsersBean>>) =
        api.getRedRecordDetail(orderNo).enqueue(callback)

    /** 房间里一个红包的领取者 */
    fun getGrabList(collectionId: String, callback: Callback<RedPacketRankBean>) = api.getGrabList(collectionId).enqueue(callback)

    /**
     * This token is the caller's argument and goes in the body, in addition to the header.
     */
    fun getCashOutInfo(token: String, callback: Callback<CashOutBean>) = api.getCashOutInfo(token).enqueue(callback)

    /** type 1 提现到支付宝，2 提现到银行卡 */
    fun CashWithdrawal(token: String, amount: String, type: String, callback: Callback<BaseBean>) =
        api.cashWithdrawal(token, amount, type).enqueue(callback)

    /**
     * Only the amount is posted.
     */
    fun llianCashout(amount: String, callback: Callback<BaseBean>) = api.llianCashout(amount).enqueue(callback)

    /** 连连开户，返回开户页 */
    fun llianOpenAccount(callback: Callback<BankcardPayBean>) = api.llianOpenAccount().enqueue(callback)

    /**
     * realName fills the name field.
     */
    fun bindAliAccount(realName: String, aliAccount: String, callback: Callback<BaseBean>) =
        api.bindAliAccount(realName, aliAccount).enqueue(callback)

    /**
     * All five values are forwarded as non-null strings.
     */
    fun bindBankCard(realName: String, bankName: String, bankAddress: String, bankAccount: String, bankMobile: String,
                     callback: Callback<BaseBean>) =
        api.bindBankCard(realName, bankName, bankAddress, bankAccount, bankMobile).enqueue(callback)

    /**
     * Paged, and the callback receives a bare list.
     */
    fun cashOutRecord(page: Int, callback: Callback<List<CashOutRecordBean>>) = api.cashOutRecord(page).enqueue(callback)

    /**
     * No arguments.
     */
    fun getTreasureChestList(callback: Callback<ChestListBean>) = api.getTreasureChestList().enqueue(callback)

    /**
     * No arguments.
     */
    fun getAllPack(callback: Callback<MyPackBean>) = api.getAllPack().enqueue(callback)

    /**
     * A null roomId leaves room_id out.
     */
    fun getAllNobleGift(roomId: String?, callback: Callback<List<GiftBean.DataBean>>) =
        api.getAllNobleGift(roomId).enqueue(callback)

    /**
     * A null roomId leaves room_id out.
     */
    fun getAllGuardGift(roomId: String?, callback: Callback<List<GiftBean.DataBean>>) =
        api.getAllGuardGift(roomId).enqueue(callback)

    /**
     * Posts the five shared give fields, and the result carries DiamondsBean.
     */
    fun giveCommonGift(roomId: String?, num: Int, fromUid: String, toUsers: String, giftId: String, callback: Callback<DiamondsBean>) =
        api.giveCommonGift(roomId, num, fromUid, toUsers, giftId).enqueue(callback)

    /**
     * Same arguments as giveCommonGift, posted to the _dt path.
     */
    fun giveCommonGiftDT(roomId: String?, num: Int, fromUid: String, toUsers: String, giftId: String, callback: Callback<DiamondsBean>) =
        api.giveCommonGiftDT(roomId, num, fromUid, toUsers, giftId).enqueue(callback)

    /**
     * Same shape as giveCommonGift, for pack gifts.
     */
    fun givePackGift(roomId: String?, num: Int, fromUid: String, toUsers: String, giftId: String, callback: Callback<DiamondsBean>) =
        api.givePackGift(roomId, num, fromUid, toUsers, giftId).enqueue(callback)

    /**
     * _dt twin of givePackGift.
     */
    fun givePackGiftDT(roomId: String?, num: Int, fromUid: String, toUsers: String, giftId: String, callback: Callback<DiamondsBean>) =
        api.givePackGiftDT(roomId, num, fromUid, toUsers, giftId).enqueue(callback)

    /**
     * Same shape, for noble gifts.
     */
    fun giveNobleGift(roomId: String?, num: Int, fromUid: String, toUsers: String, giftId: String, callback: Callback<DiamondsBean>) =
        api.giveNobleGift(roomId, num, fromUid, toUsers, giftId).enqueue(callback)

    /**
     * _dt twin of giveNobleGift.
     */
    fun giveNobleGiftDT(roomId: String?, num: Int, fromUid: String, toUsers: String, giftId: String, callback: Callback<DiamondsBean>) =
        api.giveNobleGiftDT(roomId, num, fromUid, toUsers, giftId).enqueue(callback)

    /**
     * Adds content after giftId.
     */
    fun giveExpressGift(roomId: String?, num: Int, fromUid: String, toUsers: String, giftId: String, content: String, callback: Callback<DiamondsBean>) =
        api.giveExpressGift(roomId, num, fromUid, toUsers, giftId, content).enqueue(callback)

    /**
     * _dt twin of giveExpressGift, with content as well.
     */
    fun giveExpressGiftDT(roomId: String?, num: Int, fromUid: String, toUsers: String, giftId: String, content: String, callback: Callback<DiamondsBean>) =
        api.giveExpressGiftDT(roomId, num, fromUid, toUsers, giftId, content).enqueue(callback)

    /**
     * The callback type is ChestGiftBean rather than DiamondsBean.
     */
    fun giveChestGift(roomId: String?, num: Int, fromUid: String, toUsers: String, giftId: String, callback: Callback<ChestGiftBean>) =
        api.giveChestGift(roomId, num, fromUid, toUsers, giftId).enqueue(callback)

    /**
     * _dt twin of giveChestGift, also replying with ChestGiftBean.
     */
    fun giveChestGiftDT(roomId: String?, num: Int, fromUid: String, toUsers: String, giftId: String, callback: Callback<ChestGiftBean>) =
        api.giveChestGiftDT(roomId, num, fromUid, toUsers, giftId).enqueue(callback)

    /**
     * No num argument; giftIds names all the gifts at once.
     */
    fun giveAllPackGift(roomId: String?, fromUid: String, toUsers: String, giftIds: String, callback: Callback<DiamondsBean>) =
        api.giveAllPackGift(roomId, fromUid, toUsers, giftIds).enqueue(callback)

    /**
     * toUid names one receiver.
     */
    fun giveGuardGiftDT(roomId: String?, num: Int, fromUid: String, toUid: String, giftId: String, callback: Callback<DiamondsBean>) =
        api.giveGuardGiftDT(roomId, num, fromUid, toUid, giftId).enqueue(callback)

    /**
     * No arguments.
     */
    fun getWulaHomepage(callback: Callback<HomeDataBean>) = api.getWulaHomepage().enqueue(callback)

    /**
     * type is a String.
     */
    fun matchRoom(type: String, callback: Callback<MatchBean>) = api.matchRoom(type).enqueue(callback)

    /**
     * Paged, with an ArrayList result.
     */
    fun getHotChats(page: Int, callback: Callback<ArrayList<ChatListBean>>) = api.getHotChats(page).enqueue(callback)

    /**
     * Paged, with an ArrayList result.
     */
    fun getFollowChats(page: Int, callback: Callback<ArrayList<ChatListBean>>) =
        api.getFollowChats(page).enqueue(callback)

    /**
     * Not paged; label alone selects the list.
     */
    fun getRoomListByLabel(label: Int, callback: Callback<ArrayList<ChatListBean>>) =
        api.getRoomListByLabel(label).enqueue(callback)

    /**
     * Posts only roomId.
     */
    fun followChat(roomId: String, callback: Callback<FollowResultBean>) = api.followChat(roomId).enqueue(callback)

    /**
     * Paged.
     */
    fun getKlList(page: Int, callback: Callback<UserCardListBean>) = api.getKlList(page).enqueue(callback)

    /**
     * userId is an Int and followId a String. followSomeBodyAction is the one-field form of the
     * same path.
     */
    fun addConcern(userId: Int, followId: String, callback: Callback<FollowBean>) =
        api.addConcern(userId, followId).enqueue(callback)

    /**
     * No arguments.
     */
    fun getRadioList(callback: Callback<GuardRankListBean>) = api.getRadioList().enqueue(callback)

    /**
     * type is an Int, and the result is a bare list.
     */
    fun getRankList(type: Int, callback: Callback<List<RankBean>>) = api.getRankList(type).enqueue(callback)

    /**
     * No arguments.
     */
    fun getPKRankList(callback: Callback<PKRankListBean>) = api.getPKRankList().enqueue(callback)

    /**
     * No arguments.
     */
    fun signPopupInfo(callback: Callback<SignInfoBean>) = api.signPopupInfo().enqueue(callback)

    /**
     * No arguments.
     */
    fun sign(callback: Callback<BaseBean>) = api.sign().enqueue(callback)

    /**
     * No arguments.
     */
    fun getFamilyId(callback: Callback<FamilyIdBean>) = api.getFamilyId().enqueue(callback)

    /**
     * page comes first, then keyword and type.
     */
    fun search(page: Int, keyword: String, type: String, callback: Callback<SearchResultBean>) =
        api.search(page, keyword, type).enqueue(callback)

    /**
     * type is an Int, and the result is a bare list.
     */
    fun getRoomLabel(type: Int, callback: Callback<List<RoomlabelBean>>) = api.getRoomLabel(type).enqueue(callback)

    /** 登录日志，不关心结果 */
    fun postLoginLog() = api.postLoginLog().enqueue(object : retrofit2.Callback<Data<BaseBean>> {
        // Uses retrofit2.Callback by its full name, because the bare name Callback in this package
        // is a different type. Every reply, including one with a non-zero code, is ignored.
        override fun onResponse(call: Call<Data<BaseBean>>, response: retrofit2.Response<Data<BaseBean>>) {}

        // Network and parse failures are dropped as well, so a failed log leaves no trace.
        override fun onFailure(call: Call<Data<BaseBean>>, t: Throwable) {}
    })

    /**
     * No arguments.
     */
    fun getEmojiList(callback: Callback<EmojiBean>) = api.getEmojiList().enqueue(callback)

    /** 关注或取消关注用户 */
    fun followSomeBodyAction(uid: Int, callback: Callback<FollowUserBean>) = api.followSomeBodyAction(uid).enqueue(callback)

    /** 房间里发出的文字交给服务器审核 */
    fun upLoadTxt(roomId: String, text: String, callback: Callback<AppearBean>) = api.upLoadTxt(roomId, text).enqueue(callback)

    /** 房间里的用户 */
    fun getUserList(roomId: String, callback: Callback<ArrayList<UserInfo>>) = api.getUserList(roomId).enqueue(callback)

    /**
     * roomId comes first here, then page.
     */
    fun intoRoomRecord(roomId: String, page: Int, callback: Callback<IntoRoomListBean>) =
        api.intoRoomRecord(roomId, page).enqueue(callback)

    /**
     * page comes before roomId here, unlike intoRoomRecord.
     */
    fun getRoomGiftHistory(page: Int, roomId: String, callback: Callback<List<RoomGiftHistoryBean>>) =
        api.getRoomGiftHistory(page, roomId).enqueue(callback)

    /** 房间的管理员 */
    fun getManagerList(roomId: String, callback: Callback<ManagerInfoBean>) = api.getManagerList(roomId).enqueue(callback)

    /** 房主设置或取消管理员，回调中为此人现在的身份 */
    fun setUserRole(roomId: String, userId: String, callback: Callback<RoleSetBean>) =
        api.setUserRole(roomId, userId).enqueue(callback)

    /** 电台房的主持，同 setUserRole */
    fun setRadioUserRole(roomId: String, userId: String, callback: Callback<RoleSetBean>) =
        api.setRadioUserRole(roomId, userId).enqueue(callback)

    /** kickTimeIndex 为所选踢出时长的序号（从1起），causePicUrl 为截图上传后的地址 */
    fun kickOutRoom(roomId: String, userId: String, kickTimeIndex: Int, cause: String, causePicUrl: String, callback: Callback<BaseBean>) =
        api.kickOutRoom(roomId, userId, kickTimeIndex, cause, causePicUrl).enqueue(callback)

    /** 仍在踢出期内的记录 */
    fun getKickOutLog(roomId: String, page: Int, callback: Callback<KickOutLogListBean>) =
        api.getKickOutLog(roomId, page).enqueue(callback)

    /** 解除一条踢出 */
    fun removeKickOut(roomId: String, id: Int, callback: Callback<BaseBean>) = api.removeKickOut(roomId, id).enqueue(callback)

    /** 房主与管理员的操作记录 */
    fun getOperateLog(page: Int, roomId: String, callback: Callback<OperateLogListBean>) =
        api.getOperateLog(page, roomId).enqueue(callback)

    /** 房间收益：按天，每天按小时 */
    fun getIncomeList(roomId: String, callback: Callback<RoomIncomeBean>) = api.getIncomeList(roomId).enqueue(callback)

    /** type "1" 派对房的背景，"2" 相亲房的背景 */
    fun getRoomBackgroundList(roomId: String, type: String, callback: Callback<RoomBackgroundBean>) =
        api.getRoomBackgroundList(roomId, type).enqueue(callback)

    /** imgUrl 为去掉图片地址前缀的相对路径 */
    fun setRoomBackground(roomId: String, imgUrl: String, callback: Callback<BaseBean>) =
        api.setRoomBackground(roomId, imgUrl).enqueue(callback)

    /**
     * status is a String here, while setRoomChatStatus takes an Int.
     */
    fun setChatStatus(status: String, callback: Callback<BaseBean>) = api.setChatStatus(status).enqueue(callback)

    /**
     * remark is always sent; pass an empty string when there is none.
     */
    fun addBlack(userId: String, remark: String, callback: Callback<BaseBean>) =
        api.addBlack(userId, remark).enqueue(callback)

    /**
     * Paged.
     */
    fun getDressUrl(page: Int, callback: Callback<DressUpAllBean>) = api.getDressUrl(page).enqueue(callback)

    /**
     * type is an Int here, while getDressWear takes a String type.
     */
    fun getDressBuy(id: String, type: Int, callback: Callback<BaseBean>) = api.getDressBuy(id, type).enqueue(callback)

    /**
     * type is a String.
     */
    fun getDressUpList(type: String, callback: Callback<List<DressUpListBean>>) = api.getDressUpList(type).enqueue(callback)

    /**
     * type is a String.
     */
    fun getDressBack(type: String, callback: Callback<List<DressBackBean>>) = api.getDressBack(type).enqueue(callback)

    /**
     * Same path as useDress, with String arguments.
     */
    fun getDressWear(id: String, type: String, callback: Callback<BaseBean>) = api.getDressWear(id, type).enqueue(callback)

    /**
     * No arguments.
     */
    fun getMyOutBackpack(callback: Callback<MyPackBean>) = api.getMyOutBackpack().enqueue(callback)

    /**
     * userId and rank are Strings.
     */
    fun sendNoble(userId: String, rank: String, callback: Callback<BaseBean>) = api.sendNoble(userId, rank).enqueue(callback)

    /**
     * page comes before keyword.
     */
    fun searchFriend(page: Int, keyword: String, callback: Callback<List<FriendsBean>>) =
        api.searchFriend(page, keyword).enqueue(callback)

    /**
     * Paged, with a bare list of FriendsBean.
     */
    fun getFollowList(page: Int, callback: Callback<List<FriendsBean>>) = api.getFollowList(page).enqueue(callback)
    /**
     * Takes only userId.
     */
    fun personalHomepage(userId: String, callback: Callback<UserHomePageInfoBean>) =
        api.personalHomepage(userId).enqueue(callback)

    /** 记录一次对该用户主页的访问 */
    fun userVisit(userId: String, callback: Callback<BaseBean>) = api.userVisit(userId).enqueue(callback)

    /**
     * No arguments; the callback receives a bare list.
     */
    fun getPhotoList(callback: Callback<List<PreviewBean>>) = api.getPhotoList().enqueue(callback)

    /**
     * Copies eight properties straight from the MineBean, so the request mirrors that object: null
     * String properties are left out of the form, while gender and kl_type are always sent.
     */
    fun editInfo(user: MineBean, callback: Callback<BaseBean>) = api.editInfo(
        user.nickname, user.face, user.gender, user.birth, user.city, user.signature, user.img_url, user.kl_type
    ).enqueue(callback)

    /** state 2：主页相册照片 */
    fun uploadImage(token: String, state: Int, url: String, callback: Callback<BaseBean>) =
        api.uploadImage(token, state, url).enqueue(callback)

    /** 上传语音介绍的录音文件，voiceTime 秒 */
    fun uploaVideo(position: Int, path: String, voiceTime: Int, callback: Callback<BaseBean>) {
        // The file is not opened here. asRequestBody reads it when OkHttp writes the request, so a
        // missing or unreadable path reaches the callback's onFailure instead of throwing from
        // this method.
        val file = java.io.File(path)
        val part = MultipartBody.Part.createFormData("voice", file.name, file.asRequestBody("audio/*".toMediaType()))
        // The Api takes position, voiceTime and then the part, a different order from this
        // wrapper's parameters.
        api.uploaVideo(position, voiceTime, part).enqueue(callback)
    }

    /**
     * type is passed through unchanged.
     */
    fun deleteVideo(type: Int, callback: Callback<BaseBean>) = api.deleteVideo(type).enqueue(callback)

    /** 主播的守护档位，以及当前用户开通了哪一档 */
    fun getUserGuardList(userId: Int, callback: Callback<RadioGroupBean>) = api.getUserGuardList(userId).enqueue(callback)

    /** 用钻石开通或续费守护，follow 1 同时关注；余额不足时 code 1004 */
    fun buyUserGuard(grade: Int, follow: Int, hostId: Int, callback: Callback<BuyGuardResultBean>) =
        api.buyUserGuard(grade, follow, hostId).enqueue(callback)

    /** 电台房主持的粉丝团各档，以及当前用户开通了哪一档 */
    fun getGuardList(roomId: String, hostId: Int, callback: Callback<RadioGroupBean>) =
        api.getGuardList(roomId, hostId).enqueue(callback)

    /** 用钻石开通或续费主持粉丝团的一档，follow 1 同时关注；余额不足时 code 1004 */
    fun buyGuard(grade: Int, roomId: String, follow: Int, hostId: Int, callback: Callback<BuyGuardResultBean>) =
        api.buyGuard(grade, roomId, follow, hostId).enqueue(callback)

    /** 当前用户在主持粉丝团里的勋章 */
    fun getGuardMedal(roomId: String, hostId: Int, callback: Callback<GuardMedalBean>) =
        api.getGuardMedal(roomId, hostId).enqueue(callback)

    /** 礼物墙：该用户收到的每种礼物及个数，按个数分蓝、紫、黄卡 */
    fun getGiftWall(page: Int, userId: String, callback: Callback<GiftWallBean>) =
        api.getGiftWall(page, userId).enqueue(callback)

    /** 礼物图鉴，type 1 收到的礼物，2 送出的礼物 */
    fun userGiftWallList(userId: String, page: Int, type: Int, callback: Callback<HandbooksBean>) =
        api.userGiftWallList(userId, page, type).enqueue(callback)

    /** 用户获得的荣誉勋章 */
    fun userMedalList(userId: String?, callback: Callback<MedalDetailBean>) = api.userMedalList(userId).enqueue(callback)

    /**
     * medalId is an Int.
     */
    fun wearMedal(medalId: Int, callback: Callback<BaseBean>) = api.wearMedal(medalId).enqueue(callback)

    /** 守护该用户的人，守护值高的在前 */
    fun getPersonalGuardList(userId: String, callback: Callback<List<UserInfo>>) =
        api.getPersonalGuardList(userId).enqueue(callback)

    /** 我拥有的某类装扮，使用中的为选中 */
    fun getMyDress(type: Int, callback: Callback<List<DressItemBean>>) = api.getMyDress(type).enqueue(callback)

    /** 使用某件装扮，id 为 0 时不再使用该类装扮 */
    fun useDress(id: Int, type: Int, callback: Callback<BaseBean>) = api.useDress(id, type).enqueue(callback)

    /** 商城里某类装扮的各个分区 */
    fun getShopMall(type: Int, callback: Callback<List<ShopMallItemBean>>) = api.getShopMall(type).enqueue(callback)

    /** 家族榜，type 0 月榜，1 总榜 */
    fun getFamilyList(type: Int, callback: Callback<FamilyBean>) = api.getFamilyList(type).enqueue(callback)

    /**
     * The nullable type argument matches Data<FamilyCenterInfoBean?>, so the callback can receive
     * a null payload.
     */
    fun getFamilyInfo(familyId: String, callback: Callback<FamilyCenterInfoBean?>) =
        api.getFamilyInfo(familyId).enqueue(callback)

    /** 申请加入家族，由族长或管理员审核 */
    fun joinFamily(familyId: String, callback: Callback<Any?>) = api.joinFamily(familyId).enqueue(callback)

    /** 申请退出家族，由族长或管理员审核 */
    fun outFamily(familyId: String, callback: Callback<Any?>) = api.outFamily(familyId).enqueue(callback)

    /** 按家族名称或ID搜索 */
    fun searchFamily(page: Int, keyword: String, callback: Callback<List<FamilyBean.ListBean>>) =
        api.searchFamily(page, keyword).enqueue(callback)

    /** 创建家族，number 为人数上限 */
    fun createFamily(name: String, icon: String, wechat: String, note: String, number: String, callback: Callback<Any>) =
        api.createFamily(name, icon, wechat, note, number).enqueue(callback)

    /**
     * Posts familyId, name, icon and note. The wechat and number values given at creation are not
     * part of this call.
     */
    fun editFamily(familyId: String, name: String, icon: String, note: String, callback: Callback<BaseBean>) =
        api.editFamily(familyId, name, icon, note).enqueue(callback)

    /** 我管理的家族（familyId 为空时）收到的申请，type 1 加入，2 退出 */
    fun getFamilyApplyList(type: Int, familyId: String, callback: Callback<List<ApplyListBean>>) =
        api.getFamilyApplyList(type, familyId).enqueue(callback)

    /** 审核申请，status 1 同意，2 拒绝 */
    fun familyApplyAction(type: Int, userId: String, status: Int, callback: Callback<BaseBean>) =
        api.familyApplyAction(type, userId, status).enqueue(callback)

    /** 荣耀殿堂：获得勋章的用户，最新的在前 */
    fun gloryPalace(page: Int, callback: Callback<MedalStoreBean>) = api.gloryPalace(page).enqueue(callback)

    /** 对方是否开了私聊免打扰 */
    fun chatCheck(chatId: String, callback: Callback<ChatCheckBean>) = api.chatCheck(chatId).enqueue(callback)

    /** 对方是否把我拉黑了 */
    fun isBlack(toUserId: String, callback: Callback<IsBlackBean>) = api.isBlack(toUserId).enqueue(callback)

    /**
     * No arguments.
     */
    fun getPersonEmojiList(callback: Callback<EmojiBean>) = api.getPersonEmojiList().enqueue(callback)

    /** 官方公告，按页 */
    fun activityNoticeList(page: Int, callback: Callback<MessageBean>) = api.activityNoticeList(page).enqueue(callback)

    /** 系统消息，第1页是最新的一页，每页内旧的在前 */
    fun systemMessageList(page: Int, callback: Callback<MessageBean>) = api.systemMessageList(page).enqueue(callback)

    /** 把钻石转给另一个用户；余额不足时 code 1002 */
    fun transferAccounts(toUserId: String, money: String, callback: Callback<Any>) =
        api.transferAccounts(toUserId, money).enqueue(callback)

    /** 举报用户（reportObject 1）或房间（0）；images 为图片对象名的JSON数组 */
    fun report(targetId: String, reportObject: Int, type: Int, content: String, images: String, callback: Callback<BaseBean>) =
        api.report(targetId, reportObject, type, content, images).enqueue(callback)

    /** 在房间里发了私聊 */
    fun updataSendMsgInfo(chatId: String, roomId: String?, callback: Callback<String>) =
        api.updataSendMsgInfo(chatId, roomId).enqueue(callback)

    /** 房间资料：名称、公告、背景、在线人数 */
    fun getChatInfo(chatId: String?, callback: Callback<HostInfoBean>) = api.getChatInfo(chatId).enqueue(callback)

    /** 房间设置：话题、名称、上麦方式（0 自由上麦）、密码（空为不上锁）、公告、标签 */
    fun updateChatInfo(
        topic: String?, chatId: String?, chatName: String?, micWay: Int, chatPassword: String?, chatNotice: String?,
        labelId: String?, micSwitch: String, callback: Callback<BaseBean>
    ) = api.updateChatInfo(topic, chatId, chatName, micWay, chatPassword, chatNotice, labelId, micSwitch).enqueue(callback)

    /** 房间类型：1 派对，2 游戏 */
    fun setRoomType(chatId: String?, roomType: Int, callback: Callback<BaseBean>) =
        api.setRoomType(chatId, roomType).enqueue(callback)

    /** 上麦方式：0 自由上麦，1 申请上麦 */
    fun setRoomWay(roomId: String, way: Int, callback: Callback<BaseBean>) = api.setRoomWay(roomId, way).enqueue(callback)

    /** 公屏聊天：0 开启，1 关闭 */
    fun setRoomChatStatus(roomId: String, status: Int, callback: Callback<BaseBean>) =
        api.setRoomChatStatus(roomId, status).enqueue(callback)

    /** 房间最近的聊天消息，最新的在前 */
    fun getRoomHistoryMsg(roomId: String, callback: Callback<List<MsgHistoryBean>>) =
        api.getRoomHistoryMsg(roomId).enqueue(callback)

    /** 房间的麦位，按麦位序号排列；空麦位 user_id 为 0 */
    fun getMicList(roomId: String, callback: Callback<ArrayList<UserInfo>>) = api.getMicList(roomId).enqueue(callback)

    /** 房主关闭房间 */
    fun closeChat(roomId: String, reason: String, callback: Callback<LiveFinishBean>) =
        api.closeChat(roomId, reason).enqueue(callback)

    /**
     * userId is an Int.
     */
    fun banMic(roomId: String, userId: Int, callback: Callback<MicStatusBean>) =
        api.banMic(roomId, userId).enqueue(callback)

    /**
     * userId is an Int, and type passes through unchanged.
     */
    fun banUser4Host(roomId: String, userId: Int, type: Int, callback: Callback<BanUserStatusBean>) =
        api.banUser4Host(roomId, userId, type).enqueue(callback)

    /** action -1 抱上麦，0 抱下麦 */
    fun micHostAction(roomId: String, userId: Int, action: Int, callback: Callback<MicStatusBean>) =
        api.micHostAction(roomId, userId, action).enqueue(callback)

    /**
     * The caller builds json, and this class posts it verbatim in the data field.
     */
    fun setWheatDownTime(roomId: String, json: String, callback: Callback<HashMap<String, Long>>) =
        api.setWheatDownTime(roomId, json).enqueue(callback)

    /**
     * micType fills type.
     */
    fun cancelWheatDownTime(roomId: String, micType: Int, callback: Callback<BaseBean>) =
        api.cancelWheatDownTime(roomId, micType).enqueue(callback)

    /** 本地用户开麦（0）或闭麦（1） */
    fun openMic(roomId: String, status: Int, callback: Callback<BaseBean>) = api.openMic(roomId, status).enqueue(callback)

    /** 清除麦位魅力值：麦位序号，9 为全部 */
    fun clearMike(roomId: String, micIndex: Int, callback: Callback<BaseBean>) =
        api.clearMike(roomId, micIndex).enqueue(callback)

    /** 相亲房：开始相亲游戏或给进行中的游戏加时（分钟） */
    fun addBdGameTime(roomId: String, minutes: Int, callback: Callback<BaseBean>) =
        api.addBdGameTime(roomId, minutes).enqueue(callback)

    /** 相亲房：结束相亲游戏 */
    fun finishBdGame(roomId: String, callback: Callback<BaseBean>) = api.finishBdGame(roomId).enqueue(callback)

    /**
     * micType fills type.
     */
    fun micDevoteList(roomId: String, micType: Int, callback: Callback<MicCharmListBean>) =
        api.micDevoteList(roomId, micType).enqueue(callback)

    /** 房主给房间设密码，空密码为解锁 */
    fun setRoomPwd(roomId: String, password: String, callback: Callback<BaseBean>) =
        api.setRoomPwd(roomId, password).enqueue(callback)

    /** 房间当前的密码，未上锁为空串 */
    fun getRoomPwd(roomId: String, callback: Callback<String>) =
        api.getRoomPwd(roomId).enqueue(callback)

    /** 房间里的魅力榜或贡献榜；type 为榜与时段的代码（见 RoomRankTypeFragment.getType） */
    fun getRoomRankList(roomId: String, type: Int, callback: Callback<RoomRankBean>) =
        api.getRoomRankList(roomId, type).enqueue(callback)

    /** 电台房主持的守护榜 */
    fun getRoomRadioRankList(roomId: String, hostId: Int, callback: Callback<RadioRoomRankListBean>) =
        api.getRoomRadioRankList(roomId, hostId).enqueue(callback)

    /** 主持给自己的守护团改名 */
    fun setFansName(roomId: String, name: String, callback: Callback<BaseBean>) =
        api.setFansName(roomId, name).enqueue(callback)

    // 设置、账号与安全

    /** 验证发到已绑定手机的验证码，返回换绑凭证 phoneSign */
    fun mobileVerify(code: String, callback: Callback<String>) = api.mobileVerify(code).enqueue(callback)

    /** 绑定或换绑手机；换绑时带上 mobileVerify 给的 phoneSign */
    fun mobileChange(phone: String, code: String, phoneSign: String, callback: Callback<Any>) =
        api.mobileChange(phone, code, phoneSign).enqueue(callback)

    /**
     * status passes through unchanged.
     */
    fun setUserLocationStatus(status: Int, callback: Callback<BaseBean>) =
        api.setUserLocationStatus(status).enqueue(callback)

    /**
     * type fills remind_type.
     */
    fun setRadioOpenRemind(type: Int, callback: Callback<BaseBean>) = api.setRadioOpenRemind(type).enqueue(callback)

    /**
     * type fills the heartbeat field.
     */
    fun setHeartbeat(type: Int, callback: Callback<BaseBean>) = api.setHeartbeat(type).enqueue(callback)

    /** 设置或修改登录密码；未设置过密码时 oldPwd 为空 */
    fun changePwd(oldPwd: String, pwd: String, callback: Callback<BaseBean>) = api.changePwd(oldPwd, pwd).enqueue(callback)

    /**
     * name and idcard are posted again to certverifyConsult, together with verifyId and authCode.
     */
    fun certverifyPreconsult(name: String, idcard: String, callback: Callback<AuthResult>) =
        api.certverifyPreconsult(name, idcard).enqueue(callback)

    /**
     * Callback<Any> receives an untyped payload.
     */
    fun certverifyConsult(name: String, idcard: String, verifyId: String, authCode: String, callback: Callback<Any>) =
        api.certverifyConsult(name, idcard, verifyId, authCode).enqueue(callback)

    /** 人工实名认证：提交后待审核 */
    fun identitySubmit(name: String, idcard: String, callback: Callback<BaseBean>) =
        api.identitySubmit(name, idcard).enqueue(callback)

    /**
     * No arguments.
     */
    fun identityInfo(callback: Callback<IdentityBean>) = api.identityInfo().enqueue(callback)

    /** 开启（status 1）或关闭（0）青少年模式，都要监护密码 */
    fun setYoungModel(status: Int, pwd: String, callback: Callback<BaseBean>) =
        api.setYoungModel(status, pwd).enqueue(callback)

    /**
     * One call posts the cancellation; nothing in this method asks for confirmation.
     */
    fun cancelAccount(callback: Callback<BaseBean>) = api.cancelAccount().enqueue(callback)

    /**
     * No arguments.
     */
    fun getThirdBind(callback: Callback<ThirdBindBean>) = api.getThirdBind().enqueue(callback)

    /** type 2 微信，3 QQ */
    fun thirdUnBind(type: Int, callback: Callback<BaseBean>) = api.thirdUnBind(type).enqueue(callback)

    /**
     * content is the only field.
     */
    fun feedback(content: String, callback: Callback<BaseBean>) = api.feedback(content).enqueue(callback)

    /**
     * No arguments.
     */
    fun getVersion(callback: Callback<VersionBean>) = api.getVersion().enqueue(callback)

    /** 炸弹小游戏的离线包与在线地址 */
    fun gameInformation(callback: Callback<GameInformationBean>) = api.gameInformation().enqueue(callback)

    /** 可邀请PK的房间，labelId 为房间标签 */
    fun pkList(roomId: String, labelId: String, callback: Callback<PKRoomListBean>) = api.pkList(roomId, labelId).enqueue(callback)

    /**
     * The invite posts both room ids; acceptPk and refusePk then address the match by pkId.
     */
    fun invitePk(roomId: String, targetRoomId: String, callback: Callback<BaseBean>) = api.invitePk(roomId, targetRoomId).enqueue(callback)

    /**
     * Accepting replies with PKDetailBean, while refusing replies with BaseBean only.
     */
    fun acceptPk(pkId: String, callback: Callback<PKDetailBean>) = api.acceptPk(pkId).enqueue(callback)

    /**
     * Posts only pkId.
     */
    fun refusePk(pkId: String, callback: Callback<BaseBean>) = api.refusePk(pkId).enqueue(callback)

    /** 房内PK，minutes 为时长（分钟） */
    fun startRoomPK(roomId: String, minutes: String, callback: Callback<Any>) = api.startRoomPK(roomId, minutes).enqueue(callback)

    /**
     * Closing needs both roomId and pkId, while startRoomPK needs only roomId and minutes.
     */
    fun closeRoomPK(roomId: String, pkId: String, callback: Callback<Any>) = api.closeRoomPK(roomId, pkId).enqueue(callback)
}
