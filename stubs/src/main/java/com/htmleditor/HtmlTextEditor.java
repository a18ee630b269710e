// Stand-in for appsfeature's HtmlTextEditor (not served): a multi-line text field for the message body,
// read and written as text.
package com.htmleditor;

import android.content.Context;
import android.text.InputType;
import android.util.AttributeSet;
import android.widget.EditText;

public class HtmlTextEditor extends EditText {

    public HtmlTextEditor(Context context) {
        this(context, null);
    }

    public HtmlTextEditor(Context context, AttributeSet attrs) {
        super(context, attrs);
        setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_FLAG_MULTI_LINE | InputType.TYPE_TEXT_FLAG_CAP_SENTENCES);
    }
}
