/*
 * Stand-in for the one-click login SDK's page style (org.ox.base): how its sign-in page would look.
 * That page is never shown here, so the settings are not used.
 */
package org.ox.base;

public class OxLoginThemeConfig {

    public void setAuthWindowModel(int authWindowModel) {
    }

    public void setLogoImgResId(int logoImgResId) {
    }

    public void setLoginBtnText(String loginBtnText) {
    }

    public void setStartActivityTransition(int enterAnim, int exitAnim) {
    }

    public void setFinishActivityTransition(int enterAnim, int exitAnim) {
    }

    public void setClauseTextFormat(String format, Clause first, Clause second) {
    }

    /**
     * A named agreement and the page that shows it.
     */
    public static class Clause {

        public Clause(String name, String url) {
        }
    }
}
