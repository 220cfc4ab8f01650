package com.gyf.immersionbar.xrichtext;

import android.content.Context;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatTextView;
import androidx.core.text.HtmlCompat;

/**
 * A text view that shows rich text given as HTML (bold, colour, links, line breaks as br).
 */
public class XRichText extends AppCompatTextView {

    public XRichText(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void text(String html) {
        setText(html == null ? "" : HtmlCompat.fromHtml(html, HtmlCompat.FROM_HTML_MODE_LEGACY));
    }
}
