/*
 * A Button that sets its own font when it is inflated from XML. It reads an integer fontType from
 * the CustomFontTextView attributes, maps it to a string resource holding a font file name, and
 * loads that font from assets. The single-argument constructor skips this step, so the button
 * keeps the default typeface and customFont stays null.
 */
package com.dalredex.service_provider.utils

import android.content.Context
import android.graphics.Typeface
import android.text.TextUtils
import android.util.AttributeSet
import android.widget.Button
import com.dalredex.service_provider.R

class DalredexButton : Button {
    /**
     * The font name resolved by style(); used to build the asset path.
     */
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
        text = charSequence
        isSingleLine = true
        ellipsize = TextUtils.TruncateAt.MARQUEE
        setHorizontallyScrolling(true)
        setLines(1)
        marqueeRepeatLimit = -1
        // A marquee only scrolls while the view is selected or focused, so selecting it starts the
        // scrolling.
        isSelected = true
    }

    private fun style(context: Context, attrs: AttributeSet) {
        val fontName: Int
        val a = context.obtainStyledAttributes(attrs, R.styleable.CustomFontTextView)
        val fontType = a.getInteger(R.styleable.CustomFontTextView_fontType, 0)

        // Any value not listed falls back to OpenSans_Regular, so 0 (the default when the
        // attribute is absent) and 8 both give the regular font.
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
        // The path is built from the resource string, so "X" loads font/X.ttf. createFromAsset
        // throws if that asset is missing, which makes inflation fail.
        val tf = Typeface.createFromAsset(context.assets, "font/$customFont.ttf")
        setTypeface(tf)

        a.recycle()
    }
}
