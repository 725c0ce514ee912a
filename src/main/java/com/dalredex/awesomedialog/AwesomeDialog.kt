/*
 * Builds an alert dialog from the awesomedialog layout, shows it at once and returns it. Chained
 * AlertDialog extensions then fill it in: each one finds a view in the shown dialog by id, sets
 * its content, makes it visible and returns the same dialog so the next call can follow. If a view
 * isn't found, that call changes nothing and still returns the dialog.
 */
package com.dalredex.awesomedialog

import android.app.Activity
import android.graphics.Color
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.widget.Button
import android.widget.ImageView
import android.widget.TextView
import androidx.annotation.DrawableRes
import androidx.appcompat.app.AlertDialog
import com.dalredex.service_provider.R

/**
 * A confirmation dialog put together by chaining: build() shows an empty dialog, and title, body,
 * icon, position, onPositive and onNegative fill it in. Either button closes the dialog before
 * running its action.
 */
class AwesomeDialog {

    enum class POSITIONS { CENTER, BOTTOM }

    companion object {
        fun build(context: Activity): AlertDialog {
            val view = LayoutInflater.from(context).inflate(R.layout.awesomedialog, null)
            val dialog = AlertDialog.Builder(context).setView(view).create()
            // Showing here puts the inflated view into the dialog's window, so the findViewById
            // calls in the extensions below can find it.
            dialog.show()
            return dialog
        }
    }
}

fun AlertDialog.title(title: String): AlertDialog {
    findViewById<TextView>(R.id.awesomedialog_title)?.apply {
        text = title
        visibility = View.VISIBLE
    }
    return this
}

fun AlertDialog.body(body: String): AlertDialog {
    findViewById<TextView>(R.id.awesomedialog_body)?.apply {
        text = body
        visibility = View.VISIBLE
    }
    return this
}

fun AlertDialog.icon(@DrawableRes icon: Int): AlertDialog {
    findViewById<ImageView>(R.id.awesomedialog_icon)?.apply {
        setImageResource(icon)
        visibility = View.VISIBLE
    }
    return this
}

fun AlertDialog.position(position: AwesomeDialog.POSITIONS): AlertDialog {
    // Only BOTTOM moves the window; any other value, CENTER included, centres it.
    window?.setGravity(if (position == AwesomeDialog.POSITIONS.BOTTOM) Gravity.BOTTOM else Gravity.CENTER)
    return this
}

/**
 * buttonBackgroundColor is a drawable resource for the button's background.
 */
fun AlertDialog.onPositive(text: String, @DrawableRes buttonBackgroundColor: Int? = null, action: (() -> Unit)? = null): AlertDialog =
    button(R.id.awesomedialog_positive, text, buttonBackgroundColor, action)

fun AlertDialog.onNegative(text: String, @DrawableRes buttonBackgroundColor: Int? = null, action: (() -> Unit)? = null): AlertDialog =
    button(R.id.awesomedialog_negative, text, buttonBackgroundColor, action)

private fun AlertDialog.button(id: Int, label: String, background: Int?, action: (() -> Unit)?): AlertDialog {
    findViewById<Button>(id)?.apply {
        text = label
        visibility = View.VISIBLE
        if (background != null) {
            setBackgroundResource(background)
            // White text goes with a custom background only; without one the button keeps its
            // theme colours.
            setTextColor(Color.WHITE)
        }
        setOnClickListener {
            // With a null action, a tap only closes the dialog.
            dismiss()
            action?.invoke()
        }
    }
    return this
}
