/*
 * Builds the business-card preview and its edit form on the visiting-card activity that is held in
 * the static Delegate.addVisitingCardNewActivity reference. Every static method here reads or
 * writes that activity's fields, so the activity must be set in Delegate before they are called.
 * initCards fills a vertical list of card choices. initializeCardLayout inflates the chosen
 * template into the activity's card container, rebinds the activity's preview view fields to the
 * new views, and fills the input fields from the stored login. It ends by calling enableInputCard
 * and hides the loading indicator two seconds later.
 */
package com.dalredex.service_provider.newTheme;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.os.Handler;
import android.os.Looper;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.dalredex.service_provider.R;
import com.dalredex.service_provider.newTheme.activity.AddVisitingCardNewActivity;
import com.dalredex.service_provider.businessCard.CardsAdapter;
import com.dalredex.service_provider.newTheme.fragment.ChooseTemplatesFragment;
import com.dalredex.service_provider.responses.CardResponse;
import com.dalredex.service_provider.responses.LoginResponse;
import com.dalredex.service_provider.utils.Delegate;
import com.dalredex.service_provider.utils.PreferenceManager;
import com.dalredex.service_provider.utils.Tools;

public class BusinessCardHelperNew {


    /**
     * Renders the view's current drawing into an ARGB_8888 bitmap of the view's current size. The
     * background is drawn first, or white if there is none, so transparent parts of the view come
     * out on an opaque base. A view that has not been laid out yet has zero width or height, which
     * makes createBitmap throw; the catch then returns null, so callers must handle null.
     */
    private Bitmap getBitmapFromView(View view) {
        try {
            Bitmap returnedBitmap = Bitmap.createBitmap(view.getWidth(), view.getHeight(),Bitmap.Config.ARGB_8888);
            Canvas canvas = new Canvas(returnedBitmap);
            Drawable bgDrawable = view.getBackground();
            if (bgDrawable!=null)
                bgDrawable.draw(canvas);
            else
                canvas.drawColor(Color.WHITE);
            view.draw(canvas);
            return returnedBitmap;
        }
        catch (Exception e){
            e.printStackTrace();
            return null;
        }
    }

    /**
     * Turns editing back on for the six input fields of the activity held in Delegate.
     * initializeCardLayout calls it as its last step before the loading timer.
     */
    public static void enableInputCard(Context context){
        Delegate.addVisitingCardNewActivity.etFullName.setEnabled(true);
        Delegate.addVisitingCardNewActivity.etWhatsappNo.setEnabled(true);
        Delegate.addVisitingCardNewActivity.etMobileNo.setEnabled(true);
        Delegate.addVisitingCardNewActivity.etEmail.setEnabled(true);
        Delegate.addVisitingCardNewActivity.etGSTNo.setEnabled(true);
        Delegate.addVisitingCardNewActivity.etCompanyWebsite.setEnabled(true);
    }



    /**
     * Shows the cards from cardResponse as a vertical, non-reversed list, with the fragment handed
     * to CardsAdapter. setHasFixedSize tells the RecyclerView that changes to the adapter's items
     * do not change the list's own size.
     */
    public static void initCards(Context context, RecyclerView rlCards, ChooseTemplatesFragment fragment, CardResponse cardResponse){

        rlCards.setHasFixedSize(true);
        rlCards.setLayoutManager(new LinearLayoutManager(context, RecyclerView.VERTICAL, false));
        CardsAdapter cardsAdapter= new CardsAdapter(context, fragment, cardResponse);
        rlCards.setAdapter(cardsAdapter);
    }

    /**
     * Replaces the preview with template number layoutType, binds the activity to the new views,
     * and fills the input fields from the stored LoginResponse. The loading indicator appears at
     * once and is hidden on a fixed two-second timer, however long the work took.
     */
    public static void initializeCardLayout(Context context, int layoutType, boolean addLogo, CardResponse.VisitCard card){

        Tools tool = new Tools(context);
        tool.showLoading();
        PreferenceManager preferenceManager = new PreferenceManager(context);

        int selectedBrussinessLayout = 0;


        // Only values 1 to 15 select a template; any other value leaves the layout id at 0.
        switch (layoutType){
            case 1:
                selectedBrussinessLayout = R.layout.card_template_one;
                break;
            case 2:
                selectedBrussinessLayout = R.layout.card_template_two;
                break;
            case 3:
                selectedBrussinessLayout = R.layout.card_template_three;
                break;
            case 4:
                selectedBrussinessLayout = R.layout.card_template_four;
                break;
            case 5:
                selectedBrussinessLayout = R.layout.card_template_five;
                break;
            case 6:
                selectedBrussinessLayout = R.layout.card_template_six;
                break;
            case 7:
                selectedBrussinessLayout = R.layout.card_template_seven;
                break;
            case 8:
                selectedBrussinessLayout = R.layout.card_template_eight;
                break;
            case 9:
                selectedBrussinessLayout = R.layout.card_template_nine;
                break;
            case 10:
                selectedBrussinessLayout = R.layout.card_template_ten;
                break;
            case 11:
                selectedBrussinessLayout = R.layout.card_template_eleven;
                break;
            case 12:
                selectedBrussinessLayout = R.layout.card_template_twelve;
                break;
            case 13:
                selectedBrussinessLayout = R.layout.card_template_thirteen;
                break;
            case 14:
                selectedBrussinessLayout = R.layout.card_template_fourteen;
                break;
            case 15:
                selectedBrussinessLayout = R.layout.card_template_fifteen;
                break;
        }
        LoginResponse loginResponse= preferenceManager.getObject(LoginResponse.class.getSimpleName(), LoginResponse.class);
        // A null parent means the template's own root layout params are not applied, so the next
        // lines add it with the container's width and height instead.
        View inflatedView = LayoutInflater.from(context).inflate(selectedBrussinessLayout, null, false);

        // Clearing the container first keeps only one template in it, so choosing a template again
        // replaces the previous one.
        Delegate.addVisitingCardNewActivity.browseCard.removeAllViews();
        Delegate.addVisitingCardNewActivity.browseCard.addView(inflatedView, Delegate.addVisitingCardNewActivity.browseCard.getLayoutParams().width, Delegate.addVisitingCardNewActivity.browseCard.getLayoutParams().height);


        Delegate.addVisitingCardNewActivity.currentLayoutType = layoutType;

        // These fields now point to views inside the new template and replace references to any
        // earlier template. They must be set before the visibility checks and the address update
        // below, which use them.
        Delegate.addVisitingCardNewActivity.logo = inflatedView.findViewById(R.id.logo);
        Delegate.addVisitingCardNewActivity.fullName = inflatedView.findViewById(R.id.textView1);
        Delegate.addVisitingCardNewActivity.jobTitle = inflatedView.findViewById(R.id.textView2);
        Delegate.addVisitingCardNewActivity.phone = inflatedView.findViewById(R.id.textView3);
        Delegate.addVisitingCardNewActivity.email = inflatedView.findViewById(R.id.textView4);
        Delegate.addVisitingCardNewActivity.address = inflatedView.findViewById(R.id.textView5);
        Delegate.addVisitingCardNewActivity.company = inflatedView.findViewById(R.id.textView6);
        Delegate.addVisitingCardNewActivity.website = inflatedView.findViewById(R.id.textView7);
        Delegate.addVisitingCardNewActivity.iv_website = inflatedView.findViewById(R.id.iv_website_icon);
        Delegate.addVisitingCardNewActivity.relWhataappNumber = inflatedView.findViewById(R.id.relWhataappNumber);
        // The template's ivCard view gets its background image from the card's getCardEmpty value.
        Tools.displayImageBG(context, inflatedView.findViewById(R.id.ivCard), card.getCardEmpty());

        // This reads the preview text the template was just inflated with, not the input field,
        // which is filled further down. More than three characters after trimming shows both the
        // website text and its icon; "abc" hides both.
        if (Delegate.addVisitingCardNewActivity.website.getText().toString().trim().length()>3){
            Delegate.addVisitingCardNewActivity.iv_website.setVisibility(View.VISIBLE);
            Delegate.addVisitingCardNewActivity.website.setVisibility(View.VISIBLE);
        }else {
            Delegate.addVisitingCardNewActivity.iv_website.setVisibility(View.GONE);
            Delegate.addVisitingCardNewActivity.website.setVisibility(View.GONE);
        }

        if (Delegate.addVisitingCardNewActivity.etWhatsappNo.getText().toString().trim().length()>0){
            Delegate.addVisitingCardNewActivity.relWhataappNumber.setVisibility(View.VISIBLE);
        }else {
            Delegate.addVisitingCardNewActivity.relWhataappNumber.setVisibility(View.GONE);
        }




        // With no stored login, the input fields keep their current text and sharing is not
        // switched on, but the fields are still re-enabled below.
        if(loginResponse != null){
            Delegate.addVisitingCardNewActivity.etFullName.setText(loginResponse.getContact_person_name());

            Delegate.addVisitingCardNewActivity.setLogo(loginResponse.getService_provider_user_image());


            Delegate.addVisitingCardNewActivity.etWhatsappNo.setText(loginResponse.getServiceProviderWhatsapp());

            // A null phone number, or one of one character or less after trimming such as "0",
            // clears the field.
            if(loginResponse.getServiceProviderPhone()!=null && loginResponse.getServiceProviderPhone().trim().length()>1){
                Delegate.addVisitingCardNewActivity.etMobileNo.setText(loginResponse.getServiceProviderPhone());
            }else{
                Delegate.addVisitingCardNewActivity.etMobileNo.setText("");
            }

            if(loginResponse.getServiceProviderEmail()!=null && loginResponse.getServiceProviderEmail().trim().length()>1){
                Delegate.addVisitingCardNewActivity.etEmail.setText(loginResponse.getServiceProviderEmail());
            }else{
                Delegate.addVisitingCardNewActivity.etEmail.setText("");
            }


            // The GST field is filled from getServiceProviderName.
            Delegate.addVisitingCardNewActivity.etGSTNo.setText(loginResponse.getServiceProviderName());

            // Show the website without its scheme prefix
            if(loginResponse.getSp_webiste()==null){
                Delegate.addVisitingCardNewActivity.etCompanyWebsite.setText("");
            }else if(loginResponse.getSp_webiste().trim().contains("https://")){
                Delegate.addVisitingCardNewActivity.etCompanyWebsite.setText(loginResponse.getSp_webiste().trim().toLowerCase().replace("https://", ""));
            }else{
                Delegate.addVisitingCardNewActivity.etCompanyWebsite.setText(loginResponse.getSp_webiste().trim().toLowerCase().replace("http://", ""));
            }

            // A null address leaves the template's own address text as it is.
            if(loginResponse.getServiceProviderAddress()!=null){
                Delegate.addVisitingCardNewActivity.address.setText(loginResponse.getServiceProviderAddress());
            }
            Delegate.addVisitingCardNewActivity.isShareEnable= true;
        }
        enableInputCard(context);
        // The Handler posts to the looper of the calling thread, so tool.stopLoading runs on that
        // thread 2000 ms later.
        new Handler(Looper.myLooper()).postDelayed(new Runnable() {
            @Override
            public void run() {
                tool.stopLoading();
            }
        }, 2000);
    }
}
