/*
 * A TextView that picks its typeface from an XML fontType code, as the button and edit text do. It
 * also accepts codes 11–16 for Gotham, Great Vibes and Montserrat fonts. Unlisted codes fall back
 * to OpenSans_Regular. Callers can later replace the font with SetFont or set a pixel size with
 * SetFontSize. Both override what was applied at inflation.
 */
package com.dalredex.service_provider.utils

import android.content.Context
import android.graphics.Typeface
import android.text.TextUtils
import android.util.AttributeSet
import android.util.TypedValue
import android.widget.TextView
import com.dalredex.service_provider.R

class DalredexTextView : TextView {
    var customFont: String? = null

    constructor(context: Context) : super(context)

    /**
     * attrs may be null here; reading styled attributes from a null set returns defaults, so
     * style() then picks fontType 0 and the regular font.
     */
    constructor(context: Context, attrs: AttributeSet?) : super(context, attrs) {
        style(context, attrs)
    }

    constructor(context: Context, attrs: AttributeSet?, defStyle: Int) : super(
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
        isSelected = true
    }

    /**
     * Loads font/<fontName>.ttf directly and does not update customFont, so customFont can still
     * name the font set at inflation.
     */
    fun SetFont(context: Context, fontName: String) {
        val tf = Typeface.createFromAsset(context.assets, "font/$fontName.ttf")
        typeface = tf
    }
    /**
     * The size is in raw pixels, so it does not scale with screen density or the user's font-size
     * setting.
     */
    fun SetFontSize(FontSize: Float) {
       setTextSize(TypedValue.COMPLEX_UNIT_PX, FontSize)
    }

    private fun style(context: Context, attrs: AttributeSet?) {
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
            11 -> R.string.gotham_black
            12 -> R.string.gotham_bold
            13 -> R.string.gotham_book
            14 -> R.string.great_Vibes
            15 -> R.string.montserrat_regular
            16 -> R.string.montserrat_semi_bold
            else -> R.string.OpenSans_Regular
        }
        customFont = resources.getString(fontName)
        val tf = Typeface.createFromAsset(context.assets, "font/$customFont.ttf")
        typeface = tf
        a.recycle()
    }
}
