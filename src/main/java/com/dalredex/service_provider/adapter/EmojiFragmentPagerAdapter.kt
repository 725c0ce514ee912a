/*
 * Declares a class with no body, members or supertype.
 */
package com.dalredex.service_provider.adapter

class EmojiFragmentPagerAdapter
