// Stand-in for the framework dialog library's button description (text, text colour, background).
package com.garneren.lib.widget.dialog.common;

public class ButtonWrapper {
    final String text;
    final int textColorRes;
    final int backgroundRes;

    private ButtonWrapper(String text, int textColorRes, int backgroundRes) {
        this.text = text;
        this.textColorRes = textColorRes;
        this.backgroundRes = backgroundRes;
    }

    public static ButtonWrapper wapButton(String text, int textColorRes, int backgroundRes) {
        return new ButtonWrapper(text, textColorRes, backgroundRes);
    }
}
