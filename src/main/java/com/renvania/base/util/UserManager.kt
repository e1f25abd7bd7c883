/*
 * Keeps the login session and per-user settings in the private user preferences file, so they
 * survive restarts, along with a few values held only in memory. Properties such as token and uid
 * read and write the file on each access, and apply finishes the write in the background.
 * AppConfigHolder is a second way to reach the same token and uid. It also holds teen mode, the
 * room, the wish-pool rule, animation settings and the server addresses built from
 * NetService.baseUrl. The file opens on first use, so ActivityHolder.context must be ready by
 * then.
 */
package com.renvania.base.util

import android.content.Context
import com.google.gson.Gson
import com.google.gson.reflect.TypeToken
import com.renvania.base.bean.AccountBean
import com.renvania.base.bean.BaseBean
import com.renvania.base.bean.LocalUserBean
import com.renvania.base.net.Callback
import com.renvania.base.net.NetService
import com.renvania.base.core.ActivityHolder

/**
 * 登录会话：token、uid、IM签名与本地用户，保存在SharedPreferences中，重启后仍在
 */
object UserManager {

    class ImConfig(val prefix: String)

    private val gson = Gson()
    private val sp by lazy { ActivityHolder.context.getSharedPreferences("user", Context.MODE_PRIVATE) }

    /**
     * Empty string when no token is stored; clearToken removes it.
     */
    var token: String
        get() = sp.getString("token", "")!!
        set(value) = sp.edit().putString("token", value).apply()

    /**
     * Zero when no uid is stored.
     */
    var uid: Int
        get() = sp.getInt("uid", 0)
        set(value) = sp.edit().putInt("uid", value).apply()

    var sign: String
        get() = sp.getString("sign", "")!!
        set(value) = sp.edit().putString("sign", value).apply()

    /**
     * Held only in memory, so it is null after a restart until it is set again; clearImConfig
     * resets it.
     */
    var imConfig: ImConfig? = null

    fun getUserId(): Int = uid

    /** 已解压的炸弹小游戏离线包的版本，没有时为空 */
    fun getBombGameVersion(): String = sp.getString("bombGameVersion", "")!!

    fun setBombGameVersion(version: String) {
        sp.edit().putString("bombGameVersion", version).apply()
    }

    /**
     * Parsed anew on each call, so changes to the returned object are kept only once passed to
     * saveLocalUser.
     */
    fun getLocalUser(): LocalUserBean? =
        sp.getString("localUser", null)?.let { gson.fromJson(it, LocalUserBean::class.java) }

    fun saveLocalUser(bean: LocalUserBean?) {
        // Passing null stores a null string, which removes the key.
        sp.edit().putString("localUser", bean?.let { gson.toJson(it) }).apply()
    }

    fun clearToken() {
        sp.edit().remove("token").apply()
    }

    fun clearUid() {
        // Also removes sign, so the uid and the IM signature are cleared together.
        sp.edit().remove("uid").remove("sign").apply()
    }

    fun clearUserBean() {
        sp.edit().remove("localUser").apply()
    }

    fun clearImConfig() {
        imConfig = null
    }

    /**
     * 记住登录过的账号，同一账号只留最新的一条，它即上次登录的账号
     */
    fun saveAccount(account: AccountBean) {
        val accounts = getAccounts()
        // Example: with [B(last_login 1), A(0)] stored, saving A drops the old A and resets B to
        // 0. The result is [A(1), B(0)], so only the front entry has last_login 1.
        accounts.removeAll { it.user_id == account.user_id }
        accounts.forEach { it.last_login = 0 }
        account.last_login = 1
        accounts.add(0, account)
        sp.edit().putString("accounts", gson.toJson(accounts)).apply()
    }

    /** 本机登录过的账号，最近登录的在前 */
    fun getAccounts(): MutableList<AccountBean> = sp.getString("accounts", null)
        ?.let { gson.fromJson(it, object : TypeToken<MutableList<AccountBean>>() {}.type) } ?: ArrayList()

    /** imBigGroupID：全体用户所在的IM大群；img_main 图片地址前缀，new_main 接口地址，upload 上传地址 */
    class AppConfig(
        val web_main: String, val imBigGroupID: String = "im_big_group",
        val img_main: String = web_main, val new_main: String = web_main, val upload: String = web_main
    )

    /** 应用刚启动，主页打开两秒后为false */
    var appLaunching = true

    /**
     * 登录过程中保存的会话信息；token 与 uid 与上面的会话是同一份
     */
    object AppConfigHolder {

        /** 房间id -> 当天首次进入该房间的时间 */
        private val chatTimes = HashMap<String, Long>()

        /**
         * Returns the live map itself, so changes made by callers are shared; it lives only in
         * memory and is empty after a restart.
         */
        fun getChatTimes(): MutableMap<String, Long> = chatTimes

        fun getLocalUser() = UserManager.getLocalUser()

        fun setToken(token: String) {
            // Writes the same stored token that UserManager.token reads.
            UserManager.token = token
        }

        fun getToken(): String = token

        fun setUserId(userId: Int) {
            uid = userId
        }

        /**
         * Same stored uid as UserManager.uid; JvmStatic lets Java call it without INSTANCE.
         */
        @JvmStatic
        fun getUserId(): Int = uid

        /** 青少年模式：1 开启 */
        @JvmStatic
        fun getTeenMode(): Int = sp.getInt("teenMode", 0)

        /**
         * Only mode 1 counts as on; the default 0 and any other value mean off.
         */
        fun isYoungMode(): Boolean = getTeenMode() == 1

        fun setTeenMode(mode: Int) {
            sp.edit().putInt("teenMode", mode).apply()
        }

        /** 青少年模式密码：1 已设置 */
        fun setYoungPwd(youngPwd: Int) {
            sp.edit().putInt("youngPwd", youngPwd).apply()
        }

        /** 上次提示青少年模式的时间 */
        fun getYoungDialogTime(): Long = sp.getLong("youngDialogTime", 0)

        fun setYoungDialogTime(time: Long) {
            sp.edit().putLong("youngDialogTime", time).apply()
        }

        /**
         * Zero when no room id is stored.
         */
        fun getRoomId(): Int = sp.getInt("roomId", 0)

        fun setRoomId(roomId: Int) {
            sp.edit().putInt("roomId", roomId).apply()
        }

        /** 新用户需要先完善资料 */
        fun isNewUser(): Boolean = sp.getBoolean("newUser", false)

        fun setNewUser(newUser: Boolean) {
            sp.edit().putBoolean("newUser", newUser).apply()
        }

        fun setThirdPartyLogin(thirdParty: Boolean) {
            sp.edit().putBoolean("thirdPartyLogin", thirdParty).apply()
        }

        /** web_main：网页所在的服务器地址 */
        @JvmStatic
        fun getAppConfig() = AppConfig(NetService.baseUrl.trimEnd('/'))

        /**
         * Same as getAppConfig. Each call builds a new AppConfig from NetService.baseUrl with
         * trailing slashes removed, so base/ becomes base. The image, API and upload addresses
         * default to it, and imBigGroupID stays im_big_group.
         */
        fun appConfig() = getAppConfig()

        /** 上次弹出首充页的时间 */
        fun saveFirstRechargeTime(time: Long) {
            sp.edit().putLong("firstRechargeTime", time).apply()
        }

        /** 上传文件名的前缀：当前用户的目录 */
        fun getUploadDir(): String = "${uid}/"

        /** 是否播放礼物动画，默认播放 */
        var isGiftAnimEnabled: Boolean
            get() = sp.getBoolean("giftAnim", true)
            set(value) = sp.edit().putBoolean("giftAnim", value).apply()

        /** 许愿时跳过动画 */
        fun isSkipSmashAnim(): Boolean = sp.getBoolean("skipSmashAnim", false)

        fun setSkipSmashAnim(skip: Boolean) = sp.edit().putBoolean("skipSmashAnim", skip).apply()

        /** 许愿池规则：服务器的配置，启动时由 loadWishPoolRule 取回 */
        fun getWishPoolRule(): String = sp.getString("wishPoolRule", "")!!

        fun loadWishPoolRule(context: Context) {
            // Only onGetRuleSuccess stores anything. Errors and the generic success are ignored,
            // so the last saved rule, or an empty string, stays in place.
            NetService.getInstance(context).getWishPoolRule(object : Callback<BaseBean>() {
                override fun onGetRuleSuccess(rule: String, code: Int) {
                    sp.edit().putString("wishPoolRule", rule).apply()
                }

                override fun onSuccess(nextPage: Int, bean: BaseBean, code: Int) {}

                override fun onError(msg: String, throwable: Throwable, code: Int) {}

                override fun isAlive() = true
            })
        }
    }
}
