/*
 * Shows feed posts in a RecyclerView, one row per FeedResponse.Feed. The name and picture on each
 * row come from the LoginResponse stored in PreferenceManager, which the constructor reads once.
 * Text, images, status and colours come from each Feed. The host registers a FeedInterface: it
 * gets delete requests from each row's menu, and a load-more signal when a row near the end is
 * bound. The host then appends pages through upEnddData, or replaces the data through upDate or
 * updateList.
 */
package com.dalredex.service_provider.newTheme.activity.offers;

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

import androidx.cardview.widget.CardView;
import androidx.core.content.ContextCompat;
import androidx.lifecycle.LifecycleOwner;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.dalredex.service_provider.R;
import com.dalredex.service_provider.responses.FeedResponse;
import com.dalredex.service_provider.responses.LoginResponse;
import com.dalredex.service_provider.timeline.MyCustomPagerAdapter;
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

public class OffersFeedAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    private final Context context;
    private final PreferenceManager preferenceManager;
    private final AudioManager mAudioManager;
    /**
     * Rebuilt on each menu tap, so it refers to the most recently opened row menu.
     */
    public PowerMenu powerMenu;
    LoginResponse loginResponse;
    /**
     * Holds the rows. updateList and upEnddData change its feed list in place, while upDate swaps
     * the whole object.
     */
    public FeedResponse feedResponce;
    /**
     * Stays null until setUpInterface; both callbacks are skipped while it is null.
     */
    private FeedInterface feedInterface;

    public OffersFeedAdapter(FeedResponse home, Context context) {
        this.feedResponce = home;
        this.context = context;
        mAudioManager = (AudioManager) context.getSystemService(Context.AUDIO_SERVICE);
        this.preferenceManager = new PreferenceManager(context);
        // Reads the LoginResponse saved under its simple class name. onBindViewHolder dereferences
        // it, so one must be stored before any row is bound.
        this.loginResponse = preferenceManager.getObject(LoginResponse.class.getSimpleName(), LoginResponse.class);
    }

    public void setUpInterface(FeedInterface feedInt) {
        feedInterface = feedInt;
    }

    public void notifyData(int pos) {
        notifyItemChanged(pos);
    }

    public void notifyData(int pos, String comment) {
        notifyItemChanged(pos);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int type) {
        // Type 0 builds the text row, type 1 the image row, and any other value falls back to the
        // text row.
        switch (type) {
            case 0:
                View v = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.item_row_offers_feed_msg_text, viewGroup, false);
                return new MsgTextHolder(v);
            case 1:
                View view = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.item_row_offers_feed_msg_image, viewGroup, false);
                return new MsgImageHolder(view);
            default:
                View viewDe = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.item_row_offers_feed_msg_text, viewGroup, false);
                return new MsgTextHolder(viewDe);
        }
    }

    @Override
    public int getItemViewType(int position) {
        // Every position reports type 1, so onCreateViewHolder builds MsgImageHolder, which is the
        // holder onBindViewHolder fills.
        return 1;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder h, final int position) {
        final FeedResponse.Feed feed = feedResponce.getFeed().get(position);
        // Only the image holder is filled here; the load-more check after this block runs for any
        // holder type.
        if (h instanceof MsgImageHolder) {
            final MsgImageHolder view = (MsgImageHolder) h;
            view.tv_user_name.setText(loginResponse.getServiceProviderName());
            // The status text is shown after a colon separator, as " : " followed by the status
            // value.
            view.tv_status.setText(" : "+feed.getServiceProviderTimelineStatusView());

            // The description shows only when it is non-null and not blank after trim. Otherwise
            // it is hidden again, because a recycled holder may still show another post's text.
            if (feed.getServiceProviderTimelineStatusDesc() != null && feed.getServiceProviderTimelineStatusDesc().trim().length() > 0) {
                view.tv_time_status_desc.setVisibility(View.VISIBLE);
                view.tv_time_status_desc.setText(feed.getServiceProviderTimelineStatusDesc());
            } else {
                view.tv_time_status_desc.setVisibility(View.GONE);
            }

            Tools.displayImageProfileCir(context, view.cir_profile, loginResponse.getServiceProviderUserImage());
            view.tv_time_post.setText(feed.getServiceProviderTimelineUploadDate());
            // Made visible here; the status check below sets the final state.
            view.iv_more.setVisibility(View.VISIBLE);
            // The card or the pager shows only when an image value is present.
            if (feed.getServiceProviderTimelineImage() != null) {
                // Card posts draw a coloured card with the provider's logo and name in place of
                // the pager and plain text.
                if (feed.getIs_card()){
                    view.tv_msg_contain.setVisibility(View.GONE);
                    view.linLayImageLayout.setVisibility(View.GONE);
                    view.lyt_card.setVisibility(View.VISIBLE);
                    view.tv_sp_name.setText(loginResponse.getServiceProviderName());
                    Tools.displayImage(context, view.iv_sp_logo, loginResponse.getServiceProviderUserImage());
                    // An empty image value hides the offer picture, so a card can still show
                    // without one.
                    if(feed.getServiceProviderTimelineImage() !=null && !feed.getServiceProviderTimelineImage().equalsIgnoreCase("")){
                        view.iv_offer_img.setVisibility(View.VISIBLE);
                        Tools.displayImage(context, view.iv_offer_img, feed.getServiceProviderTimelineImage());
                    }else{
                        view.iv_offer_img.setVisibility(View.GONE);
                    }

                    view.tv_description.setText(feed.getServiceProviderTimelineDetail());
                    // The card and text colours must be strings that Color.parseColor accepts,
                    // such as #RRGGBB; an unrecognised string throws IllegalArgumentException.
                    view.card_post.setCardBackgroundColor(Color.parseColor(feed.getCard_colour()));
                    view.tv_description.setTextColor(Color.parseColor(feed.getText_colour()));
                    view.tv_sp_name.setTextColor(Color.parseColor(feed.getText_colour()));
                }else{
                    // Text above the pager appears only when the detail is not blank.
                    if (feed.getServiceProviderTimelineDetail() != null && feed.getServiceProviderTimelineDetail().trim().length() > 0) {
                        view.tv_msg_contain.setContent(feed.getServiceProviderTimelineDetail());
                        view.tv_msg_contain.setVisibility(View.VISIBLE);
                    } else {
                        view.tv_msg_contain.setVisibility(View.GONE);
                    }
                    view.linLayImageLayout.setVisibility(View.VISIBLE);
                    view.lyt_card.setVisibility(View.GONE);
                    // A new pager adapter is built on each bind, so a recycled row never keeps the
                    // previous post's images.
                    MyCustomPagerAdapter myCustomPagerAdapter = new MyCustomPagerAdapter(context, feed.getServiceProviderTimelineImage(), true);
                    view.viewPager.setAdapter(myCustomPagerAdapter);
                    // Links the dot tabs to the pager; true makes the tabs refresh when the
                    // pager's adapter changes.
                    view.tab_layout.setupWithViewPager(view.viewPager, true);
                }
            } else {
                // No image: neither the card nor the pager, only this post's text.
                view.lyt_card.setVisibility(View.GONE);
                view.linLayImageLayout.setVisibility(View.GONE);
                view.tv_msg_contain.setContent("" + feed.getServiceProviderTimelineDetail());
                view.tv_msg_contain.setVisibility(View.VISIBLE);
            }

            // Status "1" hides the menu, so such posts offer no delete. Any other value, or null,
            // shows the menu.
            if (feed.getServiceProviderTimelineStatus() != null && feed.getServiceProviderTimelineStatus().equalsIgnoreCase("1")) {
                view.iv_more.setVisibility(View.GONE);
            } else {
                view.iv_more.setVisibility(View.VISIBLE);
            }

            // Delete is the only entry, so menu index 0 is the delete action.
            final List<PowerMenuItem> powerMenuItems = new ArrayList<>();
            powerMenuItems.add(new PowerMenuItem(context.getString(R.string.delete), R.drawable.ic_delete_new, false));
            view.iv_more.setOnClickListener(new OnSingleClickListener() {
                @Override
                public void onSingleClick(View v) {
                    // context is cast to LifecycleOwner, so the adapter must be built with a
                    // context that implements it; otherwise this tap throws ClassCastException.
                    powerMenu = new PowerMenu.Builder(context).addItemList(powerMenuItems).setAnimation(MenuAnimation.SHOWUP_TOP_LEFT).setMenuRadius(10f).setMenuShadow(10f).setTextColor(ContextCompat.getColor(context, R.color.black)).setTextGravity(Gravity.CENTER_VERTICAL).setTextTypeface(Typeface.create("sans-serif-medium", Typeface.BOLD)).setSelectedTextColor(Color.WHITE).setMenuColor(Color.WHITE).setAutoDismiss(true).setIconSize(20).setLifecycleOwner((LifecycleOwner) context).setSelectedMenuColor(ContextCompat.getColor(context, R.color.colorPrimary)).setOnMenuItemClickListener((positionNew, item) -> {
                        if (positionNew == 0) {
                            if (feedInterface != null) {
                                // Passes the feed and position captured at bind time and leaves
                                // the delete itself to the host.
                                feedInterface.delete(feed, position);
                            }
                        }
                    }).build();
                    powerMenu.showAsDropDown(view.iv_more);
                }
            });

        }
        // Asks for more when the bound row is fourth from the end. With 20 rows, binding position
        // 16 gives 20 - 16 = 4.
        if (feedResponce.getFeed().size() - position == 4) {
            if (feedInterface != null) {
                // getTotalFeed and getPos must hold integer text, since both are parsed here. The
                // total is passed both as text and as a number, and the current list size comes
                // last.
                feedInterface.atLast(true, position, feedResponce.getTotalFeed(), Integer.parseInt(feedResponce.getTotalFeed()), Integer.parseInt(feedResponce.getPos()), feedResponce.getFeed().size());
            }
        }
    }

    public void upDate(FeedResponse feedRespond) {
        this.feedResponce = feedRespond;
        // Replaces the whole FeedResponse, so the pos and total of the new response drive the next
        // load-more check.
        notifyDataSetChanged();
    }

    public void updateList(List<FeedResponse.Feed> getCur) {
        // Clears and refills the existing list object rather than assigning a new one.
        feedResponce.getFeed().clear();
        feedResponce.getFeed().addAll(getCur);
        notifyDataSetChanged();
    }

    /**
     * Appends the next page and takes its pos and total, which the load-more check parses. The page
     * is reported as inserted after the old items; position is not used.
     */
    public void upEnddData(FeedResponse feedRespond, int position) {
        feedResponce.getFeed().addAll(feedRespond.getFeed());
        feedResponce.setPos(feedRespond.getPos());
        feedResponce.setTotalFeed(feedRespond.getTotalFeed());
        // The start index is the old size. With 20 rows and a 10-row page, the size becomes 30 and
        // rows 20 to 29 are announced as inserted.
        notifyItemRangeInserted(feedResponce.getFeed().size() - feedRespond.getFeed().size(), feedRespond.getFeed().size());
    }

    @Override
    public void onViewAttachedToWindow(RecyclerView.ViewHolder holder) {
        super.onViewAttachedToWindow(holder);
    }

    public List<FeedResponse.Feed> getCurrentData() {
        return feedResponce.getFeed();
    }

    @Override
    public int getItemCount() {
        return this.feedResponce.getFeed().size();
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    /**
     * Holder for the text row layout; onCreateViewHolder creates it only for type 0 or unknown
     * types.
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

        public MsgTextHolder(View v) {
            super(v);
            ButterKnife.bind(this, v);
        }
    }

    /**
     * Holder for the image row. It carries both the pager layout and the card layout, and
     * onBindViewHolder shows one of them per post, or neither when there is no image.
     */
    public static class MsgImageHolder extends RecyclerView.ViewHolder {
        @BindView(R.id.linLayImageLayout)
        LinearLayout linLayImageLayout;
        @BindView(R.id.cir_profile)
        CircularImageView cir_profile;
        @BindView(R.id.tv_user_name)
        DalredexTextView tv_user_name;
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

        public MsgImageHolder(View v) {
            super(v);
            ButterKnife.bind(this, v);
        }
    }

    /**
     * delete gets the row's feed and bind position. atLast gets true, the bound position, the
     * total as text and as an int, the parsed pos, and the current list size.
     */
    public interface FeedInterface {
        void delete(FeedResponse.Feed feed, int pos);

        void atLast(boolean last, int pos, String total, int totalFeed, int pageNo, int size);
    }
}
