/*
 * Reports an async result: onSuccess with typed data, or onError with a description.
 */
package com.renvania.base.callback;

public interface DataCallback<T> {

    void onSuccess(T data);

    void onError(String desc);
}
