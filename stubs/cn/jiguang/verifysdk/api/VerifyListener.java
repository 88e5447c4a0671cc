// Stand-in for the JVerification (one-click phone login) SDK, which no registry serves: the callback of loginAuth.
package cn.jiguang.verifysdk.api;

public interface VerifyListener {
    void onResult(int code, String token, String operator);
}
