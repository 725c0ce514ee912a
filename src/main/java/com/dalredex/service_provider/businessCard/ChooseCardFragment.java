/*
 * Shows a bottom sheet of card templates, sized from the screen height, and fills its RecyclerView
 * through BusinessCardHelper.initCards. onStart sets the sheet's height to screen height / 1.3.
 * After layout it sets the peek height to screen height / 1.1 and makes the sheet's container
 * transparent. For a 2340 px screen, the sheet height is 1800 and the peek height is 2127.
 */
package com.dalredex.service_provider.businessCard;

import android.app.Dialog;
import android.graphics.Color;
import android.graphics.Point;
import android.os.Build;
import android.os.Bundle;
import android.view.Display;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.dalredex.service_provider.R;
import com.dalredex.service_provider.responses.CardResponse;
import com.google.android.material.bottomsheet.BottomSheetBehavior;
import com.google.android.material.bottomsheet.BottomSheetDialogFragment;

/**
 * Bottom sheet listing card templates. Only the one-argument constructor sets cardResponseNew. The
 * no-argument constructor leaves it null, so a sheet the system re-creates closes.
 */
public class ChooseCardFragment extends BottomSheetDialogFragment {

    @BindView(R.id.rvCards)
    RecyclerView rvCards;
    CardResponse cardResponseNew;

    public ChooseCardFragment() {
    }

    public ChooseCardFragment(CardResponse cardResponse) {
        this.cardResponseNew = cardResponse;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The style is set in onCreate so the custom bottom-sheet theme applies when the dialog is
        // built.
        setStyle(STYLE_NORMAL, R.style.CustomBottomSheetDialogTheme);
    }

    @Override
    public void onStart() {
        super.onStart();
        Dialog dialog = getDialog();
        int height = 0;
        // On API 30 and later, the height is the real size of the activity's display. Earlier
        // versions read the default display's height.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
            Display display = requireActivity().getDisplay();
            Point size = new Point();
            display.getRealSize(size);
            height = size.y;
        } else {
            Display display = getActivity().getWindowManager().getDefaultDisplay();
            height = display.getHeight(); // deprecated
        }

        View bottomSheet = null;
        if (dialog != null) {
            bottomSheet = dialog.findViewById(R.id.design_bottom_sheet);
            // design_bottom_sheet is the Material bottom sheet's container inside the dialog. The
            // division result is truncated to int.
            bottomSheet.getLayoutParams().height = (int) (height / 1.3);
        }
        View view = getView();
        View finalBottomSheet = bottomSheet;
        int finalHeight = height;
        // Runs after layout so the parent exists and its CoordinatorLayout params carry the
        // BottomSheetBehavior. The values are copied into final locals for the lambda.
        view.post(() -> {
            View parent = (View) view.getParent();
            CoordinatorLayout.LayoutParams params =
                    (CoordinatorLayout.LayoutParams) (parent).getLayoutParams();
            BottomSheetBehavior bottomSheetBehavior = (BottomSheetBehavior) params.getBehavior();
            bottomSheetBehavior.setPeekHeight((int) (finalHeight / 1.1));
            ((View) finalBottomSheet.getParent()).setBackgroundColor(Color.TRANSPARENT);
        });
    }

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_choose_card, container, false);
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Must bind before rvCards is used by initCards.
        ButterKnife.bind(this, view);
        if (cardResponseNew == null) { dismiss(); return; }
        BusinessCardHelper.initCards(getActivity(), rvCards, this, cardResponseNew);
    }
}
