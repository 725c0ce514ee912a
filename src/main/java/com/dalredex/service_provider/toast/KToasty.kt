package com.dalredex.service_provider.toast

import android.content.Context
import android.graphics.Color
import android.graphics.drawable.GradientDrawable
import android.view.Gravity
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import android.widget.Toast

/**
 * Toasts coloured by kind: error red, success green, info blue, each optionally with an icon
 * before the message.
 */
object KToasty {

    fun error(context: Context, message: String, duration: Int, withIcon: Boolean): Toast =
        make(context, message, duration, withIcon, Color.rgb(0xD3, 0x2F, 0x2F), android.R.drawable.ic_delete)

    fun success(context: Context, message: String, duration: Int, withIcon: Boolean): Toast =
        make(context, message, duration, withIcon, Color.rgb(0x38, 0x8E, 0x3C), android.R.drawable.checkbox_on_background)

    fun info(context: Context, message: String, duration: Int, withIcon: Boolean): Toast =
        make(context, message, duration, withIcon, Color.rgb(0x19, 0x76, 0xD2), android.R.drawable.ic_dialog_info)

    private fun make(context: Context, message: String, duration: Int, withIcon: Boolean, colour: Int, icon: Int): Toast {
        val toast = Toast.makeText(context, message, duration)
        val density = context.resources.displayMetrics.density
        val pad = (12 * density).toInt()
        val layout = LinearLayout(context)
        layout.orientation = LinearLayout.HORIZONTAL
        layout.gravity = Gravity.CENTER_VERTICAL
        layout.setPadding(pad, pad / 2, pad, pad / 2)
        layout.background = GradientDrawable().apply {
            setColor(colour)
            cornerRadius = 24 * density
        }
        if (withIcon) {
            val image = ImageView(context)
            image.setImageResource(icon)
            image.setColorFilter(Color.WHITE)
            val size = (20 * density).toInt()
            layout.addView(image, LinearLayout.LayoutParams(size, size).apply { marginEnd = pad / 2 })
        }
        val text = TextView(context)
        text.text = message
        text.setTextColor(Color.WHITE)
        text.textSize = 15f
        layout.addView(text)
        @Suppress("DEPRECATION")
        toast.view = layout
        return toast
    }
}
