package com.dalredex.service_provider.newTheme.fragment;

import android.os.Bundle;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.dalredex.service_provider.R;
import com.dalredex.service_provider.businessCard.ChooseCardFragment;
import com.dalredex.service_provider.newTheme.BusinessCardHelperNew;
import com.dalredex.service_provider.responses.CardResponse;

/**
 * The card-template sheet of the visiting-card screen: the business-card screen's sheet, filled
 * through BusinessCardHelperNew so that a chosen template goes to AddVisitingCardNewActivity.
 */
public class ChooseTemplatesFragment extends ChooseCardFragment {

    private CardResponse cardResponse;

    public ChooseTemplatesFragment() {
    }

    public ChooseTemplatesFragment(CardResponse cardResponse) {
        super(cardResponse);
        this.cardResponse = cardResponse;
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        if (cardResponse == null) { dismiss(); return; }
        BusinessCardHelperNew.initCards(getActivity(), view.findViewById(R.id.rvCards), this, cardResponse);
    }
}
