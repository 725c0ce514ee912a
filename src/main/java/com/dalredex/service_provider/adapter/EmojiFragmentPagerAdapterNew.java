/*
 * Supplies ViewPager2 with one emoji page per EmojiHelper entry. The page count is the list's
 * size. Each page is an EmojiViewFragment built from the category of the entry at that position,
 * plus the two flags given to the constructor.
 */
package com.dalredex.service_provider.adapter;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.viewpager2.adapter.FragmentStateAdapter;

import com.dalredex.service_provider.fragment.EmojiViewFragment;
import com.dalredex.service_provider.utils.EmojiHelper;

import java.util.List;

public class EmojiFragmentPagerAdapterNew extends FragmentStateAdapter {

    private final List<EmojiHelper> emojiCategory;
    boolean isGroup;
    boolean isTimeline;

    public EmojiFragmentPagerAdapterNew(@NonNull FragmentActivity fragmentActivity, List<EmojiHelper> emojiCatLis, boolean isGroup, boolean isTimeline) {
        super(fragmentActivity);
        this.emojiCategory = emojiCatLis;
        this.isGroup = isGroup;
        this.isTimeline = isTimeline;
    }

    @NonNull
    @Override
    public Fragment createFragment(int position) {
        // Position runs from 0 to getItemCount() minus 1, so it always indexes the list.
        return new EmojiViewFragment(emojiCategory.get(position).getEmojiCategory(), isGroup, isTimeline);
    }

    @Override
    public int getItemCount() {
        return emojiCategory.size();
    }
}
