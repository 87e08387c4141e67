// Plain stand-in for the Facebook SDK's login (a sign-in service): the answer to a login.
package com.facebook;

public interface FacebookCallback<T> {
    void onSuccess(T result);

    void onCancel();

    void onError(FacebookException error);
}
