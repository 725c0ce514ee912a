package com.dalredex.service_provider.newTheme.activity.offers

/**
 * One image of an offer post in the upload dialog: its path or address, and whether it was just
 * picked (true) or already belongs to the post being edited (false).
 */
class UpdateOffersImageHelper(val url: String, val isNew: Boolean)
