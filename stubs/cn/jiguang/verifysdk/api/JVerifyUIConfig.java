// Stand-in for the JVerification (one-click phone login) SDK, which no registry serves: the login page's
// config. Nothing here draws that page, so the builder keeps nothing. Called members only.
package cn.jiguang.verifysdk.api;

import android.view.View;
import android.view.animation.Animation;
import android.widget.Toast;

public class JVerifyUIConfig {

    public static class Builder {
        public Builder setAuthBGImgPath(String p0) {
            return this;
        }

        public Builder setNumberColor(int p0) {
            return this;
        }

        public Builder setLogBtnText(String p0) {
            return this;
        }

        public Builder setLogBtnTextColor(int p0) {
            return this;
        }

        public Builder setLogBtnImgPath(String p0) {
            return this;
        }

        public Builder setAppPrivacyColor(int p0, int p1) {
            return this;
        }

        public Builder setPrivacyTextCenterGravity(boolean p0) {
            return this;
        }

        public Builder setPrivacyCheckboxSize(int p0) {
            return this;
        }

        public Builder setPrivacyTextSize(int p0) {
            return this;
        }

        public Builder setPrivacyState(boolean p0) {
            return this;
        }

        public Builder setPrivacyNavColor(int p0) {
            return this;
        }

        public Builder setUncheckedImgPath(String p0) {
            return this;
        }

        public Builder setCheckedImgPath(String p0) {
            return this;
        }

        public Builder setSloganTextColor(int p0) {
            return this;
        }

        public Builder setLogoOffsetY(int p0) {
            return this;
        }

        public Builder setLogoImgPath(String p0) {
            return this;
        }

        public Builder setLogoWidth(int p0) {
            return this;
        }

        public Builder setLogoHeight(int p0) {
            return this;
        }

        public Builder setSloganOffsetY(int p0) {
            return this;
        }

        public Builder setLogBtnOffsetY(int p0) {
            return this;
        }

        public Builder setLogBtnWidth(int p0) {
            return this;
        }

        public Builder setNumberSize(int p0) {
            return this;
        }

        public Builder setNumberTextBold(boolean p0) {
            return this;
        }

        public Builder setNumFieldOffsetY(int p0) {
            return this;
        }

        public Builder setNavTransparent(boolean p0) {
            return this;
        }

        public Builder setPrivacyOffsetY(int p0) {
            return this;
        }

        public Builder setNeedCloseAnim(boolean p0) {
            return this;
        }

        public Builder setNeedStartAnim(boolean p0) {
            return this;
        }

        public Builder overridePendingTransition(int p0, int p1) {
            return this;
        }

        public Builder setDialogTheme(int p0, int p1, int p2, int p3, boolean p4) {
            return this;
        }

        public Builder setLoadingView(View p0, Animation p1) {
            return this;
        }

        public Builder enableHintToast(boolean p0, Toast p1) {
            return this;
        }

        public Builder addCustomView(View p0, boolean p1, JVerifyUIClickCallback p2) {
            return this;
        }

        /**
         * Each setter ignores its argument, so build returns an empty config, whereas in the
         * JVerification SDK the built config carries these settings to its login page.
         */
        public JVerifyUIConfig build() {
            return new JVerifyUIConfig();
        }
    }
}
