// Stand-in for the JVerification (one-click phone login) SDK, which no registry serves: the callback of init.
package cn.jiguang.verifysdk.api;

public interface RequestCallback<T> {
    void onResult(int code, T result);
}
