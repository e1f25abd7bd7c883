/*
 * Turns Retrofit responses wrapped in Data<T> into simpler hooks for subclasses. onResponse first
 * checks isAlive, then sorts the body into one of four cases: a missing body, code 0 or 200 for
 * success, 1001 for a login problem, or any other code. Each case except success ends in onError.
 * A success is passed either to onGetRuleSuccess or to the three success hooks, together with
 * next-page and empty-list information. Transport failures come in through onFailure and are
 * reported as onError with code 500.
 */
package com.renvania.base.net

import android.text.TextUtils
import com.renvania.base.bean.event.LoginEvent
import org.greenrobot.eventbus.EventBus
import retrofit2.Call
import retrofit2.Response

/**
 * 回调
 */
abstract class Callback<T> : retrofit2.Callback<Data<T>> {

    override fun onResponse(call: Call<Data<T>>, response: Response<Data<T>>) {
        // Once the owner reports it is not alive, no hook runs at all, not even onError.
        if (!isAlive())
            return
        val data = response.body()
        if (data == null) {
            onError("数据解析失败~", NullPointerException("数据解析失败~"), 500)
            return
        }
        when (data.code) {
            //0、200 成功
            0, 200 -> {
                // A successful code with a null payload is still reported as an error, using the
                // server's message and code 500.
                if (data.data == null) {
                    onError(data.msg, NullPointerException("数据为空"), 500)
                } else {
                    val isEmpty = if (data.data is List<*>) {
                        (data.data as List<*>).size == 0
                    } else {
                        false
                    }
                    // Only an empty List gives code 501. For example, data = emptyList() gives 501
                    // but is still passed to the success hooks. Any non-List payload gives 0.
                    val emptyCode = if (isEmpty) {
                        501
                    } else {
                        0
                    }
                    // A non-empty rule sends the result only to onGetRuleSuccess, and none of the
                    // three success hooks are called.
                    if (!TextUtils.isEmpty(data.rule)) {
                        onGetRuleSuccess(data.rule, emptyCode)
                    } else {
                        // Next page is current + 1 unless the current page is the last one. With
                        // current 2 and last 5 it is 3. With current 5 and last 5 it stays 5.
                        onSuccess(if (data.page.current == data.page.last) data.page.last else data.page.current + 1, data.data!!, emptyCode)
                        //返回结果后带消息
                        onSuccessHasMsg(data.msg, data.data!!, emptyCode)
                        //带分页信息的回调
                        onSuccessHasPage(if (data.page.current == data.page.last) data.page.last else data.page.current + 1, data.page.last, data.data!!, emptyCode)

                    }
                    //无更多数据
                    if (data.page.current >= data.page.last)
                        // Runs after the success or rule hook has returned, so noMore always comes
                        // last.
                        noMore()
                }
            }
            //1001 需要重新登录
            1001 -> {
                // The LoginEvent(false) broadcast is posted before the subclass's onError runs.
                EventBus.getDefault().post(LoginEvent(false))
                onError(data.msg, NullPointerException(data.msg), data.code)
            }

            else -> {
                onError(data.msg, NullPointerException("请求失败"), data.code)
            }
        }
    }

    /**
     * 失败回调
     */
    override fun onFailure(call: Call<Data<T>>, t: Throwable) {
        if (!isAlive())
            return
        t.printStackTrace()
        onError("网络异常~", t, 500)
    }

    /**
     * 请求成功
     * @param nextPage 下一页
     * @param bean 需要进行泛型转换
     */
    abstract fun onSuccess(nextPage: Int, bean: T, code: Int)

    open fun onSuccessHasMsg(msg: String, bean: T, code: Int) {}
    open fun onSuccessHasPage(nextPage: Int, lastPage: Int, bean: T, code: Int) {}

    /**
     * 请求失败
     */
    abstract fun onError(msg: String, throwable: Throwable, code: Int)

    /**
     * 无更多数据
     */
    open fun noMore() {}

    /**
     * 是否存活
     */
    abstract fun isAlive(): Boolean

    open fun onGetRuleSuccess(rule: String, code: Int) {}

}
