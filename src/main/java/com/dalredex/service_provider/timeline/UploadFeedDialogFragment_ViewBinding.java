/*
 * Attaches the views of an inflated layout to fields of an UploadFeedDialogFragment and routes
 * taps on five views to its methods, then undoes all of it in unbind. The constructor looks up
 * each required view in source, casts it and stores it on the target. For a clickable view it also
 * keeps the view in a field of its own, so unbind can later remove the listener. After unbind, the
 * target's bound view fields are null and the clickable views no longer call back into the
 * fragment.
 */
package com.dalredex.service_provider.timeline;

import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager2.widget.ViewPager2;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.dalredex.service_provider.R;
import com.dalredex.service_provider.utils.DalredexTextView;
import com.google.android.material.tabs.TabLayout;
import com.mikhaellopez.circularimageview.CircularImageView;

public class UploadFeedDialogFragment_ViewBinding implements Unbinder {
    /**
     * The fragment whose fields and methods are bound. It is null once unbind has run, which is
     * how a repeated unbind is detected.
     */
    private UploadFeedDialogFragment target;

    /**
     * Views that received click listeners, kept so unbind can detach them. imgBackView and
     * ivDeleteCharView are the only references this binding holds to those two views, since no
     * fragment field receives them.
     */
    private View btSubmitView;
    private View ivAddMediaView;
    private View btCancelView;
    private View imgBackView;
    private View ivDeleteCharView;

    /**
     * Every lookup is required. A missing id stops construction with an exception whose message
     * includes the quoted description, such as "field 'cir_user_pic'", so the layout and the
     * fragment must change together.
     */
    public UploadFeedDialogFragment_ViewBinding(final UploadFeedDialogFragment target, View source) {
        this.target = target;

        target.cir_user_pic = Utils.findRequiredViewAsType(source, R.id.cir_user_pic, "field 'cir_user_pic'", CircularImageView.class);
        target.tv_user_name = Utils.findRequiredViewAsType(source, R.id.tv_user_name, "field 'tv_user_name'", DalredexTextView.class);
        target.tv_user_unit_name = Utils.findRequiredViewAsType(source, R.id.tv_user_unit_name, "field 'tv_user_unit_name'", TextView.class);
        target.tvTitle = Utils.findRequiredViewAsType(source, R.id.tvTitle, "field 'tvTitle'", TextView.class);
        target.et_post = Utils.findRequiredViewAsType(source, R.id.et_post, "field 'et_post'", EditText.class);
        target.recyclerView = Utils.findRequiredViewAsType(source, R.id.recy_img, "field 'recyclerView'", RecyclerView.class);
        // bt_submit is both a field and a click target. The view is found once with an untyped
        // lookup, then cast for the field and reused for the listener.
        View view = Utils.findRequiredView(source, R.id.bt_submit, "field 'bt_submit' and method 'bt_submit'");
        target.bt_submit = Utils.castView(view, R.id.bt_submit, "field 'bt_submit'", Button.class);
        btSubmitView = view;
        // The debouncing listener ignores a tap that arrives while an earlier debounced tap is
        // still pending, so a quick double tap reaches bt_submit once.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.bt_submit();
            }
        });
        target.iv_keyboard_icon = Utils.findRequiredViewAsType(source, R.id.iv_keyboard_icon, "field 'iv_keyboard_icon'", ImageView.class);
        target.rel_emojikey = Utils.findRequiredViewAsType(source, R.id.rel_emojikey, "field 'rel_emojikey'", RelativeLayout.class);
        target.mainLayout = Utils.findRequiredViewAsType(source, R.id.mainLayout, "field 'mainLayout'", RelativeLayout.class);
        target.tabLayoutSticker = Utils.findRequiredViewAsType(source, R.id.tabLayoutSticker, "field 'tabLayoutSticker'", TabLayout.class);
        target.viewPagerSticker = Utils.findRequiredViewAsType(source, R.id.viewPagerSticker, "field 'viewPagerSticker'", ViewPager2.class);
        View view1 = Utils.findRequiredView(source, R.id.iv_add_media, "field 'iv_add_media' and method 'iv_add_media'");
        target.iv_add_media = Utils.castView(view1, R.id.iv_add_media, "field 'iv_add_media'", ImageView.class);
        ivAddMediaView = view1;
        view1.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.iv_add_media();
            }
        });
        View view2 = Utils.findRequiredView(source, R.id.bt_cancel, "field 'bt_cancel' and method 'bt_cancel'");
        target.bt_cancel = Utils.castView(view2, R.id.bt_cancel, "field 'bt_cancel'", Button.class);
        btCancelView = view2;
        view2.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.bt_cancel();
            }
        });
        target.iv_minus = Utils.findRequiredViewAsType(source, R.id.iv_minus, "field 'iv_minus'", ImageView.class);
        target.iv_plus = Utils.findRequiredViewAsType(source, R.id.iv_plus, "field 'iv_plus'", ImageView.class);
        target.tv_number = Utils.findRequiredViewAsType(source, R.id.tv_number, "field 'tv_number'", TextView.class);

        // Only a listener is bound here; no fragment field receives this view.
        View view4 = Utils.findRequiredView(source, R.id.imgBack, "method 'imgBack'");
        imgBackView = view4;
        view4.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.imgBack();
            }
        });

        View view5 = Utils.findRequiredView(source, R.id.iv_delete_char, "method 'iv_delete_char'");
        ivDeleteCharView = view5;
        view5.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.iv_delete_char();
            }
        });
    }

    @Override
    public void unbind() {
        UploadFeedDialogFragment target = this.target;
        // A second unbind finds target null and throws, so whoever owns this binding must call it
        // once.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        // The reference is cleared before the fields, so the binding drops the fragment even if a
        // later step throws.
        this.target = null;

        target.cir_user_pic = null;
        target.tv_user_name = null;
        target.tv_user_unit_name = null;
        target.tvTitle = null;
        target.et_post = null;
        target.recyclerView = null;
        target.bt_submit = null;
        target.iv_keyboard_icon = null;
        target.rel_emojikey = null;
        target.mainLayout = null;
        target.tabLayoutSticker = null;
        target.viewPagerSticker = null;
        target.iv_add_media = null;

        target.bt_cancel = null;
        target.iv_minus = null;
        target.iv_plus = null;
        target.tv_number = null;

        // Each anonymous listener captured the fragment. Removing it stops a view that outlives
        // the fragment from keeping the fragment reachable or calling into it after unbind.
        btSubmitView.setOnClickListener(null);
        btSubmitView = null;

        ivAddMediaView.setOnClickListener(null);
        ivAddMediaView = null;

        btCancelView.setOnClickListener(null);
        btCancelView = null;

        imgBackView.setOnClickListener(null);
        imgBackView = null;

        ivDeleteCharView.setOnClickListener(null);
        ivDeleteCharView = null;
    }
}
