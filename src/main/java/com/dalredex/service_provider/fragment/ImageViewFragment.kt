/*
 * Draws the image at the address given to the constructor into a title-less black full-screen
 * dialog through Tools.displayImage when the view is created.
 */
package com.dalredex.service_provider.fragment

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import androidx.fragment.app.DialogFragment
import butterknife.ButterKnife
import butterknife.Unbinder
import com.dalredex.service_provider.R
import com.dalredex.service_provider.utils.Tools

/**
 * Full-screen view of a chat image; the back button closes it.
 */
class ImageViewFragment : DialogFragment {

    private var imageUrl: String? = null
    private var unbinder: Unbinder? = null

    constructor() : super()
    /**
     * The address is kept only in this field, so a fragment made with the no-argument constructor
     * passes null to Tools.displayImage.
     */
    constructor(imageUrl: String?) : super() {
        this.imageUrl = imageUrl
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setStyle(STYLE_NO_TITLE, android.R.style.Theme_Black_NoTitleBar_Fullscreen)
    }

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?
    ): View? {
        val rootView: View = inflater.inflate(R.layout.fragment_image_view, container, false)
        // The Unbinder is kept so onDestroyView can release the bindings.
        unbinder = ButterKnife.bind(this, rootView)
        Tools.displayImage(activity, rootView.findViewById<ImageView>(R.id.ivImage), imageUrl)
        return rootView
    }

    fun ivBack() {
        dismiss()
    }

    override fun onDestroyView() {
        // Unbinds before the superclass tears the view down, so no references to the old views
        // remain.
        unbinder?.unbind()
        super.onDestroyView()
    }
}
