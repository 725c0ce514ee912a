package com.dalredex.service_provider.seasonalGreetingsNew;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;

import androidx.cardview.widget.CardView;
import androidx.core.content.FileProvider;

import com.dalredex.service_provider.R;
import com.dalredex.service_provider.newTheme.activity.HomePageNewActivity;
import com.dalredex.service_provider.responses.SeasonalGreeatingNewResponse;
import com.dalredex.service_provider.utils.BaseActivityClass;
import com.dalredex.service_provider.utils.DalredexButton;
import com.dalredex.service_provider.utils.DalredexTextView;
import com.dalredex.service_provider.utils.Tools;
import com.github.angads25.toggle.widget.LabeledSwitch;

import java.io.File;
import java.io.FileOutputStream;

/**
 * Shows a greeting ("ImageArray" extra) with its title on the side the greeting asks for (left,
 * right, else on top), signed with the name, the company or both, with or without the company
 * logo, and shares it as a picture.
 */
public class CreateShareGreetingActivity extends BaseActivityClass {

    LinearLayout linLayMain;
    DalredexTextView tvTitle;
    ImageView img_backgrund;
    DalredexButton btnShare;
    LinearLayout lyt_left_logo;
    LinearLayout lyt_left_text;
    CardView card_left_logo;
    ImageView img_left_companyLogo;
    LinearLayout lyt_to_left;
    DalredexTextView txt_left_to_name;
    DalredexTextView txt_left_title;
    DalredexTextView txt_left_desc;
    LinearLayout lyt_from_left;
    DalredexTextView txt_left_from_user_name;
    DalredexTextView txt_left_from_company_name;
    LinearLayout lyt_right_logo;
    LinearLayout lyt_right_text;
    CardView card_right_logo;
    ImageView img_right_companyLogo;
    LinearLayout lyt_to_right;
    DalredexTextView txt_right_to_name;
    DalredexTextView txt_right_title;
    DalredexTextView txt_right_desc;
    LinearLayout lyt_from_right;
    DalredexTextView txt_right_from_user_name;
    DalredexTextView txt_right_from_company_name;
    LinearLayout lyt_main_top;
    DalredexTextView txt_top_desc;
    DalredexTextView txt_top_titile;
    CardView card_top_logo;
    ImageView img_top_logo;
    DalredexTextView txt_top_bottom_from_user_name;
    DalredexTextView txt_top_bottom_from_company_name;
    DalredexTextView top_top_from_user_name;
    DalredexTextView top_top_from_company_name;
    RadioGroup select_radio_from_type;
    RadioButton select_userName;
    RadioButton select_userName_company;
    RadioButton select_compnay_name;
    LinearLayout lyt_edit_company_logo;
    ImageView visible_logo;
    LabeledSwitch switchshowLogo;

    private File imagePath;

    @Override
    protected int getContentView() {
        return R.layout.activity_create_share_greeting;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState, Intent intent) {
        super.onCreate(savedInstanceState, intent);
        String side = "";
        Bundle bundle = intent.getExtras();
        if (bundle != null && bundle.getSerializable("ImageArray") != null) {
            SeasonalGreeatingNewResponse.ImageArray imageArray = (SeasonalGreeatingNewResponse.ImageArray) bundle.getSerializable("ImageArray");
            Tools.displayImageBannerNoPlaceHolder(this, img_backgrund, imageArray.getBackgroundImage());
            tvTitle.setText("" + imageArray.getMain_title());
            txt_left_title.setText("" + imageArray.getMain_title());
            txt_right_title.setText("" + imageArray.getMain_title());
            txt_top_titile.setText("" + imageArray.getMain_title());
            side = imageArray.getImageAlignment() == null ? "" : imageArray.getImageAlignment().toLowerCase().trim();
            if (imageArray.getFromNameFontColor() != null) {
                int color = Color.parseColor(imageArray.getFromNameFontColor());
                for (DalredexTextView from : new DalredexTextView[]{txt_left_from_user_name, txt_left_from_company_name, txt_right_from_user_name, txt_right_from_company_name, top_top_from_user_name, top_top_from_company_name, txt_top_bottom_from_user_name, txt_top_bottom_from_company_name}) {
                    from.setTextColor(color);
                }
            }
        }
        // The greeting names no one and carries no text beyond its title.
        for (View unused : new View[]{lyt_to_left, lyt_to_right, txt_left_desc, txt_right_desc, txt_top_desc, top_top_from_user_name, top_top_from_company_name}) {
            unused.setVisibility(View.GONE);
        }
        lyt_left_logo.setVisibility(side.equals("left") ? View.VISIBLE : View.GONE);
        lyt_left_text.setVisibility(side.equals("left") ? View.VISIBLE : View.GONE);
        lyt_right_logo.setVisibility(side.equals("right") ? View.VISIBLE : View.GONE);
        lyt_right_text.setVisibility(side.equals("right") ? View.VISIBLE : View.GONE);
        lyt_main_top.setVisibility(side.equals("left") || side.equals("right") ? View.GONE : View.VISIBLE);

        String userName = loginResponse.getContact_person_name() == null ? "" : loginResponse.getContact_person_name().trim();
        String companyName = loginResponse.getServiceProviderName() == null ? "" : loginResponse.getServiceProviderName().trim();
        select_userName.setText(userName);
        select_userName.setVisibility(userName.isEmpty() ? View.GONE : View.VISIBLE);
        select_compnay_name.setText(companyName);
        select_compnay_name.setVisibility(companyName.isEmpty() ? View.GONE : View.VISIBLE);
        select_userName_company.setText(userName + " And " + companyName);
        select_userName_company.setVisibility(userName.isEmpty() || companyName.isEmpty() ? View.GONE : View.VISIBLE);
        select_radio_from_type.setOnCheckedChangeListener((group, checkedId) -> setFrom(
                checkedId == R.id.select_compnay_name ? "" : userName,
                checkedId == R.id.select_userName ? "" : companyName));
        setFrom("", "");

        String logo = loginResponse.getServiceProviderUserImage();
        lyt_edit_company_logo.setVisibility(logo != null && logo.length() > 0 ? View.VISIBLE : View.GONE);
        if (logo != null && logo.length() > 0) {
            Tools.displayImageYourCompanyLogo(this, visible_logo, logo);
            for (ImageView companyLogo : new ImageView[]{img_left_companyLogo, img_right_companyLogo, img_top_logo}) {
                Tools.displayImage(this, companyLogo, logo);
            }
        }
        showLogo(false);
        switchshowLogo.setOnToggledListener((toggleableView, isOn) -> showLogo(isOn));
        btnShare.setOnClickListener(v -> ivShareCard());
    }

    private void setFrom(String userName, String companyName) {
        for (DalredexTextView from : new DalredexTextView[]{txt_left_from_user_name, txt_right_from_user_name, txt_top_bottom_from_user_name}) {
            from.setText(userName);
            from.setVisibility(userName.isEmpty() ? View.GONE : View.VISIBLE);
        }
        for (DalredexTextView from : new DalredexTextView[]{txt_left_from_company_name, txt_right_from_company_name, txt_top_bottom_from_company_name}) {
            from.setText(companyName);
            from.setVisibility(companyName.isEmpty() ? View.GONE : View.VISIBLE);
        }
    }

    private void showLogo(boolean isOn) {
        for (CardView card : new CardView[]{card_left_logo, card_right_logo, card_top_logo}) {
            card.setVisibility(isOn ? View.VISIBLE : View.GONE);
        }
    }

    /**
     * Shares the greeting (the background and what is drawn on it) as a JPEG, with the sender's
     * details as text.
     */
    void ivShareCard() {
        Bitmap bitmap = tools.getBitmapFromView((View) img_backgrund.getParent());
        if (bitmap == null) {
            return;
        }
        imagePath = Tools.getOutputMediaFile(this);
        try (FileOutputStream fos = new FileOutputStream(imagePath)) {
            bitmap.compress(Bitmap.CompressFormat.JPEG, 90, fos);
        } catch (Exception e) {
            Tools.log("GREC", e.getMessage());
            return;
        }
        String shareBody = "From :" + "\n" + loginResponse.getServiceProviderName() + "\n" + loginResponse.getContact_person_name() + "\n" + loginResponse.getServiceProviderPhone() + "\n" + loginResponse.getServiceProviderEmail();
        Uri uri = FileProvider.getUriForFile(this, "com.dalredex.service_provider.droidninja.filepicker.provider", imagePath);
        Intent sharingIntent = new Intent(Intent.ACTION_SEND);
        sharingIntent.setType("image/*");
        sharingIntent.putExtra(Intent.EXTRA_TEXT, shareBody);
        sharingIntent.putExtra(Intent.EXTRA_STREAM, uri);
        sharingIntent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
        startActivity(Intent.createChooser(sharingIntent, "Share with"));
    }

    void Back() {
        finish();
    }

    void Home() {
        startActivity(new Intent(this, HomePageNewActivity.class));
        finishAffinity();
    }
}
