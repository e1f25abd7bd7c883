/* Stand-in for the one-key login SDK (com.rich.oauth), which no registry serves: no operator is reached; the phone number comes from the system property richauth.phone. */
package com.rich.oauth.core;

import android.view.View;

/** No auth page is drawn here, so the look the app configures is accepted and dropped. */
public class UIConfigBuild {
    private UIConfigBuild() {
    }

    public static class Builder {
        public int numberColor;
        public int numberSize;
        public int numFieldOffsetY;
        public int loginBtnBg;
        public String loginBtnText;
        public int loginBtnTextColor;
        public boolean loginbtnTextBold;
        public int loginButtonWidth;
        public int loginButtonHight;
        public int logBtnMarginLeft;
        public int logBtnMarginRight;
        public int logBtnOffsetY;
        public int privacyOffsetY_B;
        public int privacyTextSize;

        public Builder setAuthContentView(View view) {
            return this;
        }

        public Builder setStatusBar(int color, boolean lightText) {
            return this;
        }

        public Builder setProtocol(String name, String url) {
            return this;
        }

        public Builder setSecondProtocol(String name, String url) {
            return this;
        }

        public Builder setPrivacyContentText(String text) {
            return this;
        }

        public Builder setPrivacyColor(int baseColor, int protocolColor) {
            return this;
        }

        public Builder setProtocolSelected(boolean selected) {
            return this;
        }

        public Builder setIsGravityCenter(boolean center) {
            return this;
        }

        public Builder setAuthPageWindowMode(boolean windowMode) {
            return this;
        }

        public Builder setAuthPageWindowWith(int width) {
            return this;
        }

        public Builder setAuthPageWindowHight(int height) {
            return this;
        }

        public Builder setAuthPageWindowBottom(int bottom) {
            return this;
        }

        public Builder setAuthPageWindowOffsetX(int offsetX) {
            return this;
        }

        public Builder setAuthPageWindowOffsetY(int offsetY) {
            return this;
        }

        public Builder setAuthPageWindowThemeId(int themeId) {
            return this;
        }

        public Builder setAuthPageActIn(String enterAnim, String exitAnim) {
            return this;
        }

        public Builder setAuthPageActOut(String enterAnim, String exitAnim) {
            return this;
        }

        public UIConfigBuild build() {
            return new UIConfigBuild();
        }
    }
}
