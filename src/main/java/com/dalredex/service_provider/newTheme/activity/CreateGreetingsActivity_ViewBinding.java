/*
 * Looks up views from a CreateGreetingsActivity's layout, stores them in the activity's fields,
 * and wires three click handlers; unbind later undoes all of it. The constructor searches a source
 * view by id for each view, and the binding fails if any required view is missing or has the wrong
 * type. The three clickable views are kept in this class's own fields so that unbind can remove
 * their listeners. unbind may run only once after construction, and a second call throws.
 */
package com.dalredex.service_provider.newTheme.activity;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.dalredex.service_provider.R;
import com.dalredex.service_provider.utils.DalredexTextView;
import com.github.angads25.toggle.widget.LabeledSwitch;

public class CreateGreetingsActivity_ViewBinding implements Unbinder {
    /**
     * Non-null from construction until unbind, so it also marks whether the bindings have already
     * been cleared.
     */
    private CreateGreetingsActivity target;

    /**
     * The activity has no fields for the three clickable views, so they are held here for unbind
     * to reach.
     */
    private View viewIvShareCard;
    private View viewIvBack;
    private View viewIvHome;

    public CreateGreetingsActivity_ViewBinding(CreateGreetingsActivity target) {
        // The window's decor view is the search root, so the activity's content view must already
        // be set or the required lookups fail.
        this(target, target.getWindow().getDecorView());
    }

    public CreateGreetingsActivity_ViewBinding(final CreateGreetingsActivity target, View source) {
        this.target = target;

        // Reused as a scratch reference for each of the three clickable views in turn.
        View view;
        target.linLayMain = Utils.findRequiredViewAsType(source, R.id.linLayMain, "field 'linLayMain'", LinearLayout.class);
        target.relMian = Utils.findRequiredViewAsType(source, R.id.relMian, "field 'relMian'", RelativeLayout.class);
        target.tvTitle = Utils.findRequiredViewAsType(source, R.id.tvTitle, "field 'tvTitle'", DalredexTextView.class);
        target.img_backgrund = Utils.findRequiredViewAsType(source, R.id.img_backgrund, "field 'img_backgrund'", ImageView.class);
        target.text_entity_font_size_decrease = Utils.findRequiredViewAsType(source, R.id.text_entity_font_size_decrease, "field 'text_entity_font_size_decrease'", ImageView.class);
        target.text_entity_font_size_increase = Utils.findRequiredViewAsType(source, R.id.text_entity_font_size_increase, "field 'text_entity_font_size_increase'", ImageView.class);
        target.btnShare = Utils.findRequiredViewAsType(source, R.id.btnShare, "field 'btnShare'", RelativeLayout.class);
        target.select_radio_from_type = Utils.findRequiredViewAsType(source, R.id.select_radio_from_type, "field 'select_radio_from_type'", RadioGroup.class);
        target.select_userName = Utils.findRequiredViewAsType(source, R.id.select_userName, "field 'select_userName'", RadioButton.class);
        target.select_userName_company = Utils.findRequiredViewAsType(source, R.id.select_userName_company, "field 'select_userName_company'", RadioButton.class);
        target.select_compnay_name = Utils.findRequiredViewAsType(source, R.id.select_compnay_name, "field 'select_compnay_name'", RadioButton.class);
        target.lyt_edit_company_logo = Utils.findRequiredViewAsType(source, R.id.lyt_edit_company_logo, "field 'lyt_edit_company_logo'", LinearLayout.class);
        target.linPlusMinus = Utils.findRequiredViewAsType(source, R.id.linPlusMinus, "field 'linPlusMinus'", LinearLayout.class);
        target.visible_logo = Utils.findRequiredViewAsType(source, R.id.visible_logo, "field 'visible_logo'", ImageView.class);
        target.switchshowLogo = Utils.findRequiredViewAsType(source, R.id.switchshowLogo, "field 'switchshowLogo'", LabeledSwitch.class);
        target.btnText = Utils.findRequiredViewAsType(source, R.id.btnText, "field 'btnText'", LinearLayout.class);
        target.btnColor = Utils.findRequiredViewAsType(source, R.id.btnColor, "field 'btnColor'", LinearLayout.class);
        // The quoted description only appears in the error raised when ivShareCard is absent from
        // the layout.
        view = Utils.findRequiredView(source, R.id.ivShareCard, "method 'ivShareCard'");
        viewIvShareCard = view;
        // The debouncing listener swallows rapid repeat taps, so a quick double tap runs
        // ivShareCard once rather than twice.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.ivShareCard();
            }
        });
        // Same pattern for ivBack, which calls the activity's Back method.
        view = Utils.findRequiredView(source, R.id.ivBack, "method 'Back'");
        viewIvBack = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.Back();
            }
        });
        // Same pattern for ivHome, which calls the activity's Home method.
        view = Utils.findRequiredView(source, R.id.ivHome, "method 'Home'");
        viewIvHome = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.Home();
            }
        });
    }

    @Override
    public void unbind() {
        // Copying target into a local lets the field be cleared first, so a repeated unbind
        // reaches the throw instead of clearing fields twice.
        CreateGreetingsActivity target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        // Nulling every bound field releases the activity's view references; any code that reads
        // these fields after unbind sees null.
        target.linLayMain = null;
        target.relMian = null;
        target.tvTitle = null;
        target.img_backgrund = null;
        target.text_entity_font_size_decrease = null;
        target.text_entity_font_size_increase = null;
        target.btnShare = null;
        target.select_radio_from_type = null;
        target.select_userName = null;
        target.select_userName_company = null;
        target.select_compnay_name = null;
        target.lyt_edit_company_logo = null;
        target.linPlusMinus = null;
        target.visible_logo = null;
        target.switchshowLogo = null;
        target.btnText = null;
        target.btnColor = null;

        // Each listener captures target, so detaching the listeners also drops the views' indirect
        // hold on the activity.
        viewIvShareCard.setOnClickListener(null);
        viewIvShareCard = null;
        viewIvBack.setOnClickListener(null);
        viewIvBack = null;
        viewIvHome.setOnClickListener(null);
        viewIvHome = null;
    }
}
