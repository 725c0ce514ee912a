/*
 * Fills the business-card screen that Delegate.businessCardActivity points to. initCards puts a
 * vertical list of template thumbnails into a RecyclerView. initializeCardLayout inflates the
 * chosen template into the screen's browseCard container and exposes the template's views through
 * BusinessCardActivity's static fields. It then pre-fills the input fields from the stored
 * LoginResponse. Both paths need Delegate.businessCardActivity set with its views bound before
 * they run. A Tools loading indicator is shown at the start and stopped 2000 ms later.
 */
package com.dalredex.service_provider.businessCard;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.os.Handler;
import android.os.Looper;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.dalredex.service_provider.R;
import com.dalredex.service_provider.responses.CardResponse;
import com.dalredex.service_provider.responses.LoginResponse;
import com.dalredex.service_provider.utils.Delegate;
import com.dalredex.service_provider.utils.PreferenceManager;
import com.dalredex.service_provider.utils.Tools;

public class BusinessCardHelper {

    /**
     * Draws the view at its current width and height onto an ARGB_8888 bitmap. The background
     * drawable, or white when there is none, is painted first. Any exception returns null. An
     * example is a view not yet laid out, whose zero width makes createBitmap throw.
     */
    private Bitmap getBitmapFromView(View view) {
        try {
            Bitmap b = Bitmap.createBitmap(view.getWidth(), view.getHeight(), Bitmap.Config.ARGB_8888);
            Canvas c = new Canvas(b);
            Drawable bgDrawable = view.getBackground();
            if (bgDrawable != null)
                bgDrawable.draw(c);
            else
                c.drawColor(Color.WHITE);
            // Drawn after the background so the view's content sits on top of it.
            view.draw(c);
            return b;
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }

    /**
     * Turns editing back on for all seven card input fields of the delegate activity.
     */
    public static void enableInputCard(Context context) {

        Delegate.businessCardActivity.etFullName.setEnabled(true);
        Delegate.businessCardActivity.etJobTitle.setEnabled(true);
        Delegate.businessCardActivity.etPhone.setEnabled(true);
        Delegate.businessCardActivity.etEmail.setEnabled(true);
        Delegate.businessCardActivity.etCompanyAddress.setEnabled(true);
        Delegate.businessCardActivity.etCompanyName.setEnabled(true);
        Delegate.businessCardActivity.etCompanyWebsite.setEnabled(true);

    }

    /**
     * cardResponseNew must be non-null, because the adapter reads its visit-card list for both the
     * item count and binding.
     */
    public static void initCards(Context context, RecyclerView rvCards, ChooseCardFragment chooseCardFragment, CardResponse cardResponseNew) {
        rvCards.setHasFixedSize(true);
        rvCards.setLayoutManager(new LinearLayoutManager(context,
                RecyclerView.VERTICAL, false));
        CardsAdapter cardsAdapter = new CardsAdapter(context, chooseCardFragment, cardResponseNew);
        rvCards.setAdapter(cardsAdapter);
    }

    /**
     * Replaces the card shown in browseCard with template number type, which must be 1 to 15. It
     * then points the activity's static views at the new card and refills the inputs. Callers pass
     * the template number as list position + 1.
     */
    public static void initializeCardLayout(Context context, int type, boolean isLogoEnable, CardResponse.VisitCard visitCard) {
        Tools tools = new Tools(context);
        tools.showLoading();
        // Stays 0 when type is outside 1..15, and inflate then has no layout resource to load.
        int id = 0;
        PreferenceManager preferenceManager = new PreferenceManager(context);
        switch (type) {
            case 1:
                id = R.layout.card_template_one;
                break;
            case 2:
                id = R.layout.card_template_two;
                break;
            case 3:
                id = R.layout.card_template_three;
                break;
            case 4:
                id = R.layout.card_template_four;
                break;
            case 5:
                id = R.layout.card_template_five;
                break;
            case 6:
                id = R.layout.card_template_six;
                break;
            case 7:
                id = R.layout.card_template_seven;
                break;
            case 8:
                id = R.layout.card_template_eight;
                break;
            case 9:
                id = R.layout.card_template_nine;
                break;
            case 10:
                id = R.layout.card_template_ten;
                break;
            case 11:
                id = R.layout.card_template_eleven;
                break;
            case 12:
                id = R.layout.card_template_twelve;
                break;
            case 13:
                id = R.layout.card_template_thirteen;
                break;
            case 14:
                id = R.layout.card_template_fourteen;
                break;
            case 15:
                id = R.layout.card_template_fifteen;
                break;
        }
        // Stored under the class's simple name. It is null when nothing has been saved, and the
        // field pre-fill below is then skipped.
        LoginResponse loginResponse = preferenceManager.getObject(LoginResponse.class.getSimpleName(), LoginResponse.class);
        LayoutInflater layoutInflater = LayoutInflater.from(context);
        // Inflated without a parent. The card is then added using browseCard's own layout width
        // and height, so it takes the container's size.
        View card = layoutInflater.inflate(id, null, false);
        // Clearing first makes choosing another template replace the old card instead of stacking
        // a second one.
        Delegate.businessCardActivity.browseCard.removeAllViews();
        Delegate.businessCardActivity.browseCard.addView(card,
                Delegate.businessCardActivity.browseCard.getLayoutParams().width,
                Delegate.businessCardActivity.browseCard.getLayoutParams().height);
		if (isLogoEnable) {
            Delegate.businessCardActivity.rlLogo.setVisibility(View.VISIBLE);
        } else {
            Delegate.businessCardActivity.rlLogo.setVisibility(View.GONE);
        }
        // Other code writes the typed text through these static references. findViewById returns
        // null for any of these ids that a template lacks.
        BusinessCardActivity.currentLayoutType = type;
        BusinessCardActivity.logo = card.findViewById(R.id.logo);
        BusinessCardActivity.fullName = card.findViewById(R.id.textView1);
        BusinessCardActivity.jobTitle = card.findViewById(R.id.textView2);
        BusinessCardActivity.phone = card.findViewById(R.id.textView3);
        BusinessCardActivity.email = card.findViewById(R.id.textView4);
        BusinessCardActivity.address = card.findViewById(R.id.textView5);
        BusinessCardActivity.company = card.findViewById(R.id.textView6);
        BusinessCardActivity.website = card.findViewById(R.id.textView7);
        BusinessCardActivity.iv_website = card.findViewById(R.id.iv_website_icon);
        ImageView ivCardBG = card.findViewById(R.id.ivCard);
        // The selected card's background image comes from getCardEmpty, while the list thumbnail
        // uses getCardBg.
        Tools.displayImageBG(context, ivCardBG, visitCard.getCardEmpty());

        // Looks at the text the template was inflated with. A trimmed length over 3 shows the
        // website row, so "a.com" (5) shows it and "www" (3) hides it.
        if (BusinessCardActivity.website.getText().toString().trim().length() > 3) {
            BusinessCardActivity.iv_website.setVisibility(View.VISIBLE);
            BusinessCardActivity.website.setVisibility(View.VISIBLE);
        } else {
            BusinessCardActivity.iv_website.setVisibility(View.GONE);
            BusinessCardActivity.website.setVisibility(View.GONE);
        }

        // With no stored login, the inputs keep their previous contents and isShareEnable is left
        // as it was.
        if (loginResponse != null) {
            Delegate.businessCardActivity.etFullName.setText(loginResponse.getContact_person_name());
            Delegate.businessCardActivity.setLogo(loginResponse.getServiceProviderUserImage());
            Delegate.businessCardActivity.etJobTitle.setText("");
            // Needs more than one non-space character. For example, " 5 " trims to "5" (length 1),
            // so the field is cleared.
            if (loginResponse.getServiceProviderPhone() != null
                    && loginResponse.getServiceProviderPhone().trim().length() > 1) {
                Delegate.businessCardActivity.etPhone.setText(loginResponse.getServiceProviderPhone());
            } else {
                Delegate.businessCardActivity.etPhone.setText("");
            }
            if (loginResponse.getServiceProviderEmail() != null
                    && loginResponse.getServiceProviderEmail().trim().length() > 1) {
                Delegate.businessCardActivity.etEmail.setText(loginResponse.getServiceProviderEmail());
            } else {
                Delegate.businessCardActivity.etEmail.setText("");
            }
            Delegate.businessCardActivity.etCompanyName.setText(loginResponse.getServiceProviderName());
            Delegate.businessCardActivity.etCompanyAddress.setText(loginResponse.getServiceProviderAddress());
            if (loginResponse.getSp_webiste() == null) {
                Delegate.businessCardActivity.etCompanyWebsite.setText("");
            } else if (loginResponse.getSp_webiste().trim().contains("https://")) {
                Delegate.businessCardActivity.etCompanyWebsite.setText(loginResponse.getSp_webiste().trim().toLowerCase().replace("https://", ""));
            } else {
                Delegate.businessCardActivity.etCompanyWebsite.setText(loginResponse.getSp_webiste().trim().toLowerCase().replace("http://", ""));
            }

            // Sharing is switched on only after the inputs were filled from a stored login.
            Delegate.businessCardActivity.isShareEnable = true;
        }

        // Re-enables the inputs whether or not login data was found.
        enableInputCard(context);
        // Posts on the calling thread's looper. The indicator stays for a fixed 2000 ms even
        // though the work above has already finished synchronously.
        new Handler(Looper.myLooper()).postDelayed(new Runnable() {
            @Override
            public void run() {
                tools.stopLoading();
            }
        }, 2000);

    }
}
