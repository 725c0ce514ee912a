/*
 * Shows a bottom sheet with three choices: upload a feed post, create an offer, or close. The host
 * registers a ChooseInterface through SetUpInterface. Only the upload choice reports back, through
 * InterfaceClick(true); the create choice opens CreatePostOffersActivity itself. Each choice
 * dismisses the sheet.
 */
package com.dalredex.service_provider.newTheme.activity.offers;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.Nullable;
import androidx.fragment.app.DialogFragment;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.dalredex.service_provider.R;
import com.dalredex.service_provider.newTheme.activity.createPostOffers.CreatePostOffersActivity;
import com.dalredex.service_provider.utils.DalredexTextView;
import com.google.android.material.bottomsheet.BottomSheetDialogFragment;

public class ChooseOffersFeedTypeFragment extends BottomSheetDialogFragment {

    @BindView(R.id.lyt_upload_feed)
    LinearLayout lyt_upload_feed;

    @BindView(R.id.lyt_create_offer)
    LinearLayout lyt_create_offer;
    @BindView(R.id.btn_close)
    DalredexTextView btn_close;
    /**
     * Null until SetUpInterface runs; the upload click checks for null, so a sheet shown without a
     * listener just closes.
     */
    ChooseInterface chooseInterface;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The bottom sheet theme is set in onCreate, before the dialog is built from it in a later
        // lifecycle step.
        setStyle(DialogFragment.STYLE_NORMAL, R.style.CustomBottomSheetDialogTheme);
    }

    public void SetUpInterface(ChooseInterface interfaces) {
        chooseInterface = interfaces;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_choose_offers_feed_type, container, false);
        // Fills the @BindView fields from the inflated view; the listeners below dereference those
        // fields, so this must run first.
        ButterKnife.bind(this, view);


        lyt_upload_feed.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (chooseInterface != null) {
                    chooseInterface.InterfaceClick(true);
                }
                dismiss();
            }
        });

        lyt_create_offer.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Starts the offer editor from the host activity without telling chooseInterface,
                // then closes the sheet.
                getActivity().startActivity(new Intent(getActivity(), CreatePostOffersActivity.class));
                dismiss();
            }
        });

        btn_close.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });

        return view;
    }

    public interface ChooseInterface {
        /**
         * This sheet only ever passes true, from the upload row.
         */
        void InterfaceClick(boolean isUploadFeed);
    }
}
