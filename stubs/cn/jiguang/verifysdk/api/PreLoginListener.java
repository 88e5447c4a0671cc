// Stand-in for the JVerification (one-click phone login) SDK, which no registry serves: the callback of preLogin.
package cn.jiguang.verifysdk.api;

public interface PreLoginListener {
    void onResult(int code, String message);
}
