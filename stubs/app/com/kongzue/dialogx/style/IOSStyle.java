// Stand-in for DialogX's iOS style (its artifact is not served here): hands on to DialogX's own MaterialStyle.
package com.kongzue.dialogx.style;

import com.kongzue.dialogx.interfaces.DialogXStyle;

public class IOSStyle {

    public static DialogXStyle style() {
        return MaterialStyle.style();
    }
}
