/*
 * Static slots, one for each of several activities and dialog fragments, so other classes can
 * reach the current instance without a reference being passed to them. @JvmField makes each slot a
 * plain static field for Java callers. Nothing here assigns or clears them, so each is null until
 * set elsewhere, and readers must check for null.
 */
package com.dalredex.service_provider.utils

import com.dalredex.service_provider.businessCard.BusinessCardActivity
import com.dalredex.service_provider.fireChat.FireChatViewActivity
import com.dalredex.service_provider.homePage.HomepageActivity
import com.dalredex.service_provider.newTheme.activity.AddVisitingCardNewActivity
import com.dalredex.service_provider.newTheme.activity.offers.UploadOffersFeedDialogFragment
import com.dalredex.service_provider.timeline.UploadFeedDialogFragment

class Delegate {

    companion object {
        @JvmField var businessCardActivity: BusinessCardActivity? = null
        @JvmField var fireChatViewActivity: FireChatViewActivity? = null
        @JvmField var HomepageActivity: HomepageActivity? = null
        @JvmField var uploadFeedDialogFragment: UploadFeedDialogFragment? = null
        @JvmField var uploadOffersFeedDialogFragment: UploadOffersFeedDialogFragment? = null
        @JvmField var addVisitingCardNewActivity :AddVisitingCardNewActivity? = null
    }
}
