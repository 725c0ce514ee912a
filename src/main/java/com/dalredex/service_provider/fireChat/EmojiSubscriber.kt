/*
 * Turns an emoji response into cached emoji groups. On the UI thread, onNext groups the response's
 * categories by their group name, wraps each group's key and categories in an EmojiHelper, writes
 * the list to Paper under "emojiHelperList", and then calls the activity's initEmojiView. Errors
 * are only logged, also on the UI thread, and completion does nothing.
 */
package com.dalredex.service_provider.fireChat

import com.dalredex.service_provider.responses.EmojiResponse
import com.dalredex.service_provider.responses.EmojiResponse.EmojiCategory
import com.dalredex.service_provider.utils.EmojiHelper
import com.dalredex.service_provider.utils.Tools

import io.paperdb.Paper

import rx.Observable
import rx.Subscriber
import rx.observables.GroupedObservable

class EmojiSubscriber(private val activity: FireChatViewActivity) : Subscriber<EmojiResponse?>() {
    override fun onCompleted() {}
    override fun onError(e: Throwable) {
        activity.runOnUiThread {
            Tools.log(
                "###",
                "onError: " + e.localizedMessage
            )
        }
    }

    override fun onNext(emojiResponse: EmojiResponse?) {
        activity.runOnUiThread {
            val emojiHelperList = ArrayList<EmojiHelper>()
            val result: Observable<EmojiCategory> = Observable.from(
                emojiResponse?.emojiCategory
            )
            // Group the emoji categories by their group name and cache them
            val group = result.groupBy(EmojiCategory::group)
            group.forEach { s: GroupedObservable<String, EmojiCategory> ->
                val categories = ArrayList<EmojiCategory>()
                s.subscribe { category: EmojiCategory ->
                    categories.add(
                        category
                    )
                }
                // categories is passed by reference, so categories the group emits after this line
                // still land in this helper.
                emojiHelperList.add(EmojiHelper(s.key, categories))
            }
            Paper.book().write("emojiHelperList", emojiHelperList)
            activity.initEmojiView()
        }
    }
}
