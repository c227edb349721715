/*
 * A TextView that switches to the app font when the settings ask for it. Each of the three
 * constructors runs the same check, so inflated views and views built in code behave alike.
 */
package com.melderen.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.TextView;

import com.melderen.hanfeizi.MainActivity;
import com.melderen.hanfeizi.db.MySPEdit;

public class FontTextView extends TextView {

    public FontTextView(Context context) {
        super(context);

        setTypefaceName(context);
    }

    public FontTextView(Context context, AttributeSet attrs) {
        super(context, attrs);

        setTypefaceName(context);
    }

    public FontTextView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        setTypefaceName(context);
    }

    private void setTypefaceName(Context context) {
        // The setting is read once at construction, so views already built keep their font if it
        // changes later.
        if (!MySPEdit.getInstance(context).isAppFont()) {
            return;
        }

        // The typeface comes from a static field on MainActivity. Any exception is logged and
        // construction continues.
        try {
            setTypeface(MainActivity.typeface);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
