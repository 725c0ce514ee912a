/*
 * Feeds slider banners into a looping pager by overriding the base LoopingPagerAdapter's
 * inflateView and bindView hooks, with the context, list and infinite flag handed straight to that
 * base class. bindView loads each slider's image and attaches a tap handler that forwards the
 * position and slider to whatever PagerClickInterface setUpInterface last stored. The listener may
 * be set before or after pages are bound, because it is read only when a tap happens.
 */
package com.dalredex.service_provider.homePage

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView

import com.dalredex.fincasysapp.loopingviewpager.LoopingPagerAdapter
import com.dalredex.service_provider.R
import com.dalredex.service_provider.responses.SliderResponse
import com.dalredex.service_provider.utils.OnSingleClickListener
import com.dalredex.service_provider.utils.Tools

import javax.inject.Inject

class ImageSliderInfiniteAdapter @Inject constructor(
    context: Context, itemList: List<SliderResponse.Slider>, isInfinite: Boolean
) :
    LoopingPagerAdapter<SliderResponse.Slider>(context, itemList, isInfinite) {
    /**
     * Null until setUpInterface is called; taps on pages do nothing while it is null.
     */
    private var pagerClickInterface: PagerClickInterface? = null

    companion object {
        private const val VIEW_TYPE_NORMAL = 100
        private const val VIEW_TYPE_SPECIAL = 101
    }

    fun setUpInterface(upInterface: PagerClickInterface?) {
        pagerClickInterface = upInterface
    }

    /**
     * All three branches inflate custom_layout without attaching it to container, so every view
     * type yields the same page layout.
     */
    override fun inflateView(viewType: Int, container: ViewGroup, listPosition: Int): View {
        return when (viewType) {
            VIEW_TYPE_NORMAL -> {
                LayoutInflater.from(context).inflate(R.layout.custom_layout, container, false)
            }

            VIEW_TYPE_SPECIAL -> {
                LayoutInflater.from(context).inflate(R.layout.custom_layout, container, false)
            }

            else -> {
                LayoutInflater.from(context).inflate(R.layout.custom_layout, container, false)
            }
        }
    }

    /**
     * listPosition indexes itemList directly, so it must lie in 0 until itemList.size; the click
     * handler below captures that same index.
     */
    override fun bindView(convertView: View, listPosition: Int, viewType: Int) {
        var imageView = convertView.findViewById<ImageView>(R.id.imageView)
        var slider: SliderResponse.Slider? = itemList?.get(listPosition)
        Tools.displayImageBanner(context, imageView, slider!!.sliderImageName)
        imageView.setOnClickListener(object : OnSingleClickListener() {
            override fun onSingleClick(v: View) {
                if (pagerClickInterface != null) {
                    pagerClickInterface!!.click(listPosition, itemList!![listPosition])
                }
            }
        })
    }

    private fun getBackgroundColor(number: Int): Int {
        return when (number) {
            0 -> android.R.color.holo_red_light
            1 -> android.R.color.holo_orange_light
            2 -> android.R.color.holo_green_light
            3 -> android.R.color.holo_blue_light
            4 -> android.R.color.holo_purple
            else -> android.R.color.black
        }
    }

    /**
     * Being a fun interface, it lets callers pass a lambda to setUpInterface.
     */
    fun interface PagerClickInterface {
        fun click(pos: Int, sliderData: SliderResponse.Slider)
    }
}
