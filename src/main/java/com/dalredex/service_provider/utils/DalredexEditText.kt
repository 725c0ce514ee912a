/*
 * An EditText that sets its font from the XML fontType attribute, mapped exactly as in
 * DalredexButton: unlisted values such as 0 or 8 give OpenSans_Regular. The font is loaded from
 * assets under font/ during inflation. Built from code with only a Context, it keeps the default
 * typeface. setTextWithMarquee replaces the content and turns the field into a single line that
 * scrolls without end.
 */
package com.dalredex.service_provider.utils

import android.content.Context
import android.graphics.Typeface
import android.text.TextUtils
import android.util.AttributeSet
import android.widget.EditText
import com.dalredex.service_provider.R

class DalredexEditText : EditText {

    var customFont: String? = null

    constructor(context: Context) : super(context)

    constructor(context: Context, attrs: AttributeSet) : super(context, attrs) {
        style(context, attrs)
    }

    constructor(context: Context, attrs: AttributeSet, defStyle: Int) : super(
        context,
        attrs,
        defStyle
    ) {
        style(context, attrs)
    }

    fun setTextWithMarquee(charSequence: String?) {
        // EditText's text property is an Editable, so a String is passed through setText instead.
        setText(charSequence)
        isSingleLine = true
        ellipsize = TextUtils.TruncateAt.MARQUEE
        setHorizontallyScrolling(true)
        setLines(1)
        // -1 makes the marquee repeat forever instead of stopping after a few passes.
        marqueeRepeatLimit = -1
        isSelected = true
    }

    private fun style(context: Context, attrs: AttributeSet) {
        val fontName: Int
        val a = context.obtainStyledAttributes(attrs, R.styleable.CustomFontTextView)
        val fontType = a.getInteger(R.styleable.CustomFontTextView_fontType, 0)

        fontName = when (fontType) {
            1 -> R.string.OpenSans_Bold
            2 -> R.string.OpenSans_BoldItalic
            3 -> R.string.OpenSans_ExtraBold
            4 -> R.string.OpenSans_ExtraBoldItalic
            5 -> R.string.OpenSans_Italic
            6 -> R.string.OpenSans_Light
            7 -> R.string.OpenSans_LightItalic
            9 -> R.string.OpenSans_SemiBold
            10 -> R.string.OpenSans_SemiBoldItalic
            else -> R.string.OpenSans_Regular
        }
        customFont = resources.getString(fontName)
        val tf = Typeface.createFromAsset(context.assets, "font/$customFont.ttf")
        setTypeface(tf)

        // The TypedArray is recycled only after fontType has been read; it must not be used after
        // this point.
        a.recycle()
    }

}
