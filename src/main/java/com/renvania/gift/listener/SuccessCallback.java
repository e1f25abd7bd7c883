/*
 * A generic single-method callback that hands back one value of type T.
 */
package com.renvania.gift.listener;

/**
 * 请求成功后的结果
 */
public interface SuccessCallback<T> {
    void onSuccess(T data);
}
