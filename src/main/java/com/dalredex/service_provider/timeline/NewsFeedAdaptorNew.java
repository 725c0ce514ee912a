/*
 * Shows the logged-in service provider's timeline posts from one FeedResponse in a RecyclerView.
 * The constructor reads the stored LoginResponse once, and every row takes its name and profile
 * picture from it. getItemViewType returns 1 for every position, so each row is an image holder,
 * which is bound as a coloured card, an image slider, or plain text. Each row's menu passes its
 * post to FeedInterface.delete, and binding the row four places from the end calls atLast so the
 * host can fetch the next page, which upEnddData then appends. Callbacks run only after
 * setUpInterface has supplied a listener.
 */
package com.dalredex.service_provider.timeline;

import android.content.Context;
import android.graphics.Color;
import android.graphics.Typeface;
import android.media.AudioManager;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.cardview.widget.CardView;
import androidx.core.content.ContextCompat;
import androidx.lifecycle.LifecycleOwner;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.dalredex.service_provider.R;
import com.dalredex.service_provider.responses.FeedResponse;
import com.dalredex.service_provider.responses.LoginResponse;
import com.dalredex.service_provider.utils.DalredexTextView;
import com.dalredex.service_provider.utils.HeightWrappingViewPager;
import com.dalredex.service_provider.utils.OnSingleClickListener;
import com.dalredex.service_provider.utils.PreferenceManager;
import com.dalredex.service_provider.utils.SeeMoreTextView;
import com.dalredex.service_provider.utils.Tools;
import com.google.android.material.tabs.TabLayout;
import com.mikhaellopez.circularimageview.CircularImageView;
import com.skydoves.powermenu.MenuAnimation;
import com.skydoves.powermenu.PowerMenu;
import com.skydoves.powermenu.PowerMenuItem;

import java.util.ArrayList;
import java.util.List;

public class NewsFeedAdaptorNew extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    private final Context context;
    @SuppressWarnings("unused")
    private final AudioManager mAudioManager;
    private final PreferenceManager preferenceManager;
    /**
     * Assigned only in the constructor, so a login that changes later is not picked up by this
     * adapter.
     */
    LoginResponse loginResponse;
    /**
     * Public and swapped whole by upDate; updateList and upEnddData change its feed list in place
     * instead.
     */
    public FeedResponse feedResponce;
    /**
     * Null until setUpInterface; every callback checks for null first and is skipped otherwise.
     */
    private FeedInterface feedInterface;
    /**
     * Shared by all rows and overwritten on each menu click, so it refers to the menu built most
     * recently.
     */
    public PowerMenu powerMenu;

    public NewsFeedAdaptorNew(FeedResponse feedResponce, Context context) {
        this.feedResponce = feedResponce;
        this.context = context;
        mAudioManager = (AudioManager) context.getSystemService(Context.AUDIO_SERVICE);
        preferenceManager = new PreferenceManager(context);
        // The stored object is looked up under the key "LoginResponse", the class's simple name.
        loginResponse = preferenceManager.getObject(LoginResponse.class.getSimpleName(), LoginResponse.class);
    }

    public void setUpInterface(FeedInterface feedInt) {
        this.feedInterface = feedInt;
    }

    /**
     * Both overloads only rebind the single row at pos.
     */
    public void notifyData(int pos) {
        notifyItemChanged(pos);
    }

    public void notifyData(int pos, String status) {
        notifyItemChanged(pos);
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup viewGroup, int viewType) {
        RecyclerView.ViewHolder holder;
        // Type 0 and any unknown type inflate the text row, and type 1 the image row. Because
        // getItemViewType returns 1, the image row is always inflated.
        if (viewType == 0) {
            View view = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.raw_feed_msg_text, viewGroup, false);
            holder = new MsgTextHolder(view);
        } else if (viewType == 1) {
            View view = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.raw_feed_msg_image, viewGroup, false);
            holder = new MsgImageHolder(view);

        } else {
            View view = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.raw_feed_msg_text, viewGroup, false);
            holder = new MsgTextHolder(view);
        }
        return holder;
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, final int position) {
        // Assumes position lies within the current feed list; the list is read fresh on each bind.
        FeedResponse.Feed feeds = feedResponce.getFeed().get(position);
        if (holder instanceof MsgImageHolder) {
            MsgImageHolder view = (MsgImageHolder) holder;
            // Name and avatar come from the logged-in account, not from the post, so every row
            // shows the same author.
            view.tv_user_name.setText(loginResponse.getServiceProviderName());
            view.tv_status.setText(context.getString(R.string.posting_status) + " : " + feeds.getServiceProviderTimelineStatusView());
            // The description line is shown only when it has non-whitespace text; a value of "  "
            // is hidden.
            if (feeds.getServiceProviderTimelineStatusDesc() != null && feeds.getServiceProviderTimelineStatusDesc().trim().length() > 0) {
                view.tv_time_status_desc.setVisibility(View.VISIBLE);
                view.tv_time_status_desc.setText(feeds.getServiceProviderTimelineStatusDesc());
            } else {
                view.tv_time_status_desc.setVisibility(View.GONE);
            }
            Tools.displayImageProfileCir(context, view.cir_profile, loginResponse.getServiceProviderUserImage());
            view.tv_time_post.setText(context.getString(R.string.posting_date) + " : " + feeds.getServiceProviderTimelineUploadDate());
            // Only provisional: the status check below sets the final visibility of the menu
            // button.
            view.iv_more.setVisibility(View.VISIBLE);
            // A non-null image value leads to the card or slider layouts, chosen by is_card; a
            // null value leads to the text-only layout.
            if (feeds.getServiceProviderTimelineImage() != null) {

                if (feeds.getIs_card()) {
                    view.tv_msg_contain.setVisibility(View.GONE);
                    view.linLayImageLayout.setVisibility(View.GONE);
                    view.lyt_card.setVisibility(View.VISIBLE);
                    view.tv_sp_name.setText(loginResponse.getServiceProviderName());
                    Tools.displayImage(context, view.iv_sp_logo, loginResponse.getService_provider_user_image());
                    // Inside a card the offer image is also hidden when the value is an empty
                    // string, which the outer null check does not rule out.
                    if (feeds.getServiceProviderTimelineImage() != null && !feeds.getServiceProviderTimelineImage().equalsIgnoreCase("")) {
                        view.iv_offer_img.setVisibility(View.VISIBLE);
                        Tools.displayImage(context, view.iv_offer_img, feeds.getServiceProviderTimelineImage());
                    } else {
                        view.iv_offer_img.setVisibility(View.GONE);
                    }
                    view.tv_description.setText(feeds.getServiceProviderTimelineDetail());
                    // Color.parseColor accepts forms such as "#RRGGBB" and throws
                    // IllegalArgumentException for anything else, so card posts need valid
                    // card_colour and text_colour values.
                    view.card_post.setCardBackgroundColor(Color.parseColor(feeds.getCard_colour()));
                    view.tv_description.setTextColor(Color.parseColor(feeds.getText_colour()));
                    view.tv_sp_name.setTextColor(Color.parseColor(feeds.getText_colour()));
                } else {
                    // In slider mode the caption appears only when the detail has non-whitespace
                    // text.
                    if (feeds.getServiceProviderTimelineDetail() != null && feeds.getServiceProviderTimelineDetail().trim().length() > 0) {
                        view.tv_msg_contain.setContent(feeds.getServiceProviderTimelineDetail());
                        view.tv_msg_contain.setVisibility(View.VISIBLE);
                    } else {
                        view.tv_msg_contain.setVisibility(View.GONE);
                    }
                    view.linLayImageLayout.setVisibility(View.VISIBLE);
                    view.lyt_card.setVisibility(View.GONE);

                    // A new pager adapter is built on every bind, so a recycled row never keeps
                    // the previous post's images.
                    MyCustomPagerAdapter adapter = new MyCustomPagerAdapter(context, feeds.getServiceProviderTimelineImage(), true);
                    view.viewPager.setAdapter(adapter);
                    // Passing true keeps the tab indicator in step with the pager adapter when its
                    // data changes.
                    view.tab_layout.setupWithViewPager(view.viewPager, true);
                }

            } else {
                // No image: neither the card nor the slider, only this post's text.
                view.lyt_card.setVisibility(View.GONE);
                view.linLayImageLayout.setVisibility(View.GONE);
                view.tv_msg_contain.setContent("" + feeds.getServiceProviderTimelineDetail());
                view.tv_msg_contain.setVisibility(View.VISIBLE);
            }
            // Posts with status "1" can no longer be deleted
            if (feeds.getServiceProviderTimelineStatus() != null && feeds.getServiceProviderTimelineStatus().equalsIgnoreCase("1")) {
                view.iv_more.setVisibility(View.GONE);
            } else {
                // A null status or any value other than "1" (compared ignoring case) keeps the
                // menu button visible.
                view.iv_more.setVisibility(View.VISIBLE);
            }
            // The list has one entry, Delete, at index 0; the click handler below relies on that
            // index.
            List<PowerMenuItem> powerMenuItems = new ArrayList<>();
            powerMenuItems.add(new PowerMenuItem(context.getString(R.string.delete), false));
            view.iv_more.setOnClickListener(new OnSingleClickListener() {
                @Override
                public void onSingleClick(View v) {
                    // A new menu is built on each click. The context is cast to LifecycleOwner, so
                    // the adapter must be created with a context that implements it, or the click
                    // throws ClassCastException.
                    powerMenu = new PowerMenu.Builder(context)
                            .addItemList(powerMenuItems)
                            .setAnimation(MenuAnimation.SHOWUP_TOP_LEFT)
                            .setMenuRadius(10f)
                            .setMenuShadow(10f)
                            .setTextColor(ContextCompat.getColor(context, R.color.black))
                            .setTextGravity(Gravity.CENTER_VERTICAL)
                            .setTextTypeface(Typeface.create("sans-serif-medium", Typeface.BOLD))
                            .setSelectedTextColor(Color.WHITE)
                            .setMenuColor(Color.WHITE)
                            .setAutoDismiss(true)
                            .setLifecycleOwner((LifecycleOwner) context)
                            .setSelectedMenuColor(ContextCompat.getColor(context, R.color.colorPrimary))
                            .setOnMenuItemClickListener((menuPosition, item) -> {
                                // Delete passes the post and the position captured when this row
                                // was bound; if items were added or removed without a rebind, that
                                // position can differ from the row's current index.
                                if (menuPosition == 0) {
                                    if (feedInterface != null) {
                                        feedInterface.delete(feeds, position);
                                    }
                                }

                                // The menu also auto-dismisses, so this explicit dismiss closes
                                // whichever menu the shared field currently holds.
                                if (powerMenu != null) {
                                    powerMenu.dismiss();
                                }

                            }).build();
                    // The menu drops down anchored to the row's more button.
                    powerMenu.showAsDropDown(view.iv_more);
                }
            });
        }
        // Fires only when exactly four items remain from this position, for example position 16 in
        // a list of 20. The test is equality, so it fires again each time that row is rebound.
        if ((feedResponce.getFeed().size() - position) == 4) {
            if (feedInterface != null) {
                // totalFeed and pos are parsed with Integer.parseInt, so a null or non-numeric
                // value throws NumberFormatException during binding.
                feedInterface.atLast(true, position, feedResponce.getTotalFeed(), Integer.parseInt(feedResponce.getTotalFeed()), Integer.parseInt(feedResponce.getPos()), feedResponce.getFeed().size());
            }
        }
    }

    /**
     * Holder for the text-only row; its fields stay null until ButterKnife.bind runs in the
     * constructor.
     */
    public static class MsgTextHolder extends RecyclerView.ViewHolder {
        @BindView(R.id.cir_profile)
        CircularImageView cir_profile;
        @BindView(R.id.tv_user_name)
        DalredexTextView tv_user_name;
        @BindView(R.id.iv_more)
        ImageView iv_more;
        @BindView(R.id.tv_block_name)
        DalredexTextView tv_block_name;
        @BindView(R.id.tv_msg_contain)
        SeeMoreTextView tv_msg_contain;
        @BindView(R.id.tv_time_post)
        DalredexTextView tv_time_post;

        public MsgTextHolder(@NonNull View itemView) {
            super(itemView);
            // Resolves every @BindView field against this row's views; ids missing from the
            // inflated layout fail here.
            ButterKnife.bind(this, itemView);
        }

    }


    /**
     * One holder carries both image layouts: linLayImageLayout with viewPager and tab_layout for
     * the slider, and lyt_card with card_post and its children for the card. Binding shows one and
     * hides the other.
     */
    public static class MsgImageHolder extends RecyclerView.ViewHolder {

        @BindView(R.id.linLayImageLayout)
        LinearLayout linLayImageLayout;
        @BindView(R.id.cir_profile)
        CircularImageView cir_profile;
        @BindView(R.id.tv_user_name)
        DalredexTextView tv_user_name;
        /**
         * The more button in this row is a RelativeLayout, matching the image layout.
         */
        @BindView(R.id.iv_more)
        RelativeLayout iv_more;
        @BindView(R.id.tv_msg_contain)
        SeeMoreTextView tv_msg_contain;
        @BindView(R.id.tv_time_post)
        DalredexTextView tv_time_post;
        @BindView(R.id.sliderCount)
        DalredexTextView sliderCount;
        @BindView(R.id.tv_status)
        DalredexTextView tv_status;
        @BindView(R.id.tv_time_status_desc)
        DalredexTextView tv_time_status_desc;
        @BindView(R.id.viewPager)
        HeightWrappingViewPager viewPager;
        @BindView(R.id.tab_layout)
        TabLayout tab_layout;
        @BindView(R.id.lyt_card)
        LinearLayout lyt_card;
        @BindView(R.id.card_post)
        CardView card_post;
        @BindView(R.id.iv_sp_logo)
        ImageView iv_sp_logo;
        @BindView(R.id.tv_sp_name)
        DalredexTextView tv_sp_name;
        @BindView(R.id.iv_offer_img)
        ImageView iv_offer_img;
        @BindView(R.id.tv_description)
        DalredexTextView tv_description;

        public MsgImageHolder(@NonNull View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
        }
    }

    /**
     * Replaces the whole response, including pos and totalFeed, and redraws every row.
     */
    public void upDate(FeedResponse feedRespond) {
        this.feedResponce = feedRespond;
        notifyDataSetChanged();
    }


    /**
     * Clears the current list and refills it from getCur, leaving pos and totalFeed unchanged.
     * getCur must not be the same list as getFeed(), or clear() empties it before addAll copies
     * anything.
     */
    public void updateList(List<FeedResponse.Feed> getCur) {
        feedResponce.getFeed().clear();
        feedResponce.getFeed().addAll(getCur);
        notifyDataSetChanged();
    }

    /**
     * Appends the next page and reports it as inserted after the old items (size is not used). For
     * example, 20 old items plus 10 new gives a range that starts at 20 and covers 10.
     */
    public void upEnddData(FeedResponse feedRespond, int size) {
        feedResponce.getFeed().addAll(feedRespond.getFeed());
        // Page position and total are replaced so the next atLast call reports the newly loaded
        // page.
        feedResponce.setPos(feedRespond.getPos());
        feedResponce.setTotalFeed(feedRespond.getTotalFeed());
        notifyItemRangeInserted(feedResponce.getFeed().size() - feedRespond.getFeed().size(), feedRespond.getFeed().size());

    }

    @Override
    public void onViewAttachedToWindow(@NonNull RecyclerView.ViewHolder holder) {
        super.onViewAttachedToWindow(holder);
    }
    /**
     * Returns the list the adapter renders; edits to it appear only after a notify call.
     */
    public List<FeedResponse.Feed> getCurrentData() {
        return this.feedResponce.getFeed();

    }


    @Override
    public int getItemCount() {
        return feedResponce.getFeed().size();
    }

    @Override
    public long getItemId(int position) {
        // Ids equal positions, so a row's id shifts when items are inserted or removed before it.
        return position;
    }

    @Override
    public int getItemViewType(int position) {
        // Every row reports type 1, so onCreateViewHolder always takes the image branch.
        return 1;
    }

    /**
     * Callbacks the host supplies through setUpInterface: delete from a row's menu, and atLast
     * when binding nears the end of the loaded list.
     */
    public interface FeedInterface {
        void delete(FeedResponse.Feed feed, int pos);

        /**
         * feedCount is the total-count string and totalFeed the same value parsed. pageNo is the
         * parsed response pos, and size is the number of loaded items.
         */
        void atLast(boolean isLast, int currentPos, String feedCount, int totalFeed, int pageNo, int size);

    }

}
