/*
 * Lists each card template from cardResponseNew's visit-card list as a thumbnail. Tapping one
 * applies that template and closes the sheet. The click goes to BusinessCardHelperNew when the
 * owning fragment is a ChooseTemplatesFragment, and to BusinessCardHelper otherwise. Either way it
 * passes the template number, the item's logo flag and the item itself.
 */
package com.dalredex.service_provider.businessCard;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.dalredex.service_provider.R;
import com.dalredex.service_provider.newTheme.BusinessCardHelperNew;
import com.dalredex.service_provider.newTheme.fragment.ChooseTemplatesFragment;
import com.dalredex.service_provider.responses.CardResponse;
import com.dalredex.service_provider.utils.Tools;

public class CardsAdapter extends RecyclerView.Adapter<CardsAdapter.ImageViewHolder> {

    Context context;
    ChooseCardFragment chooseCardFragment;
    private CardResponse cardResponseNew;

    public CardsAdapter(Context context, ChooseCardFragment chooseCardFragment, CardResponse cardResponseNew) {
        this.context = context;
        this.chooseCardFragment = chooseCardFragment;
        this.cardResponseNew = cardResponseNew;
    }

    @NonNull
    @Override
    public ImageViewHolder onCreateViewHolder(@NonNull ViewGroup viewGroup, int i) {
        View v = LayoutInflater.from(viewGroup.getContext())
                .inflate(R.layout.item_cards, viewGroup, false);
        return new ImageViewHolder(v);

    }

    @Override
    public void onBindViewHolder(@NonNull ImageViewHolder holder, final int position) {

        // The thumbnail uses the card's getCardBg image, while the applied template later shows
        // getCardEmpty.
        Tools.displayImage(context, holder.ivCard, cardResponseNew.getVisitCard().get(position).getCardBg());

        // Card templates are numbered from 1
        holder.ivCard.setOnClickListener(v -> {
            // The list order must match the template numbering, so item n opens template n + 1, up
            // to 15.
            // The visiting-card screen's sheet applies the template to that screen.
            if (chooseCardFragment instanceof ChooseTemplatesFragment) {
                BusinessCardHelperNew.initializeCardLayout(context, position + 1,
                        cardResponseNew.getVisitCard().get(position).isLogo(),
                        cardResponseNew.getVisitCard().get(position));
            } else
            BusinessCardHelper.initializeCardLayout(context, position + 1,
                    cardResponseNew.getVisitCard().get(position).isLogo(),
                    cardResponseNew.getVisitCard().get(position));
            // Dismissed only after the helper call returns, so the new card is already in place
            // when the sheet closes.
            chooseCardFragment.dismiss();
        });

    }

    @Override
    public int getItemCount() {
        // The count follows the response list, so cardResponseNew must be non-null.
        return cardResponseNew.getVisitCard().size();
    }

    /**
     * Binds ivCard in its own constructor, so every holder has its image view ready before
     * onBindViewHolder.
     */
    static class ImageViewHolder extends RecyclerView.ViewHolder {
        @BindView(R.id.ivCard)
        ImageView ivCard;

        ImageViewHolder(@NonNull View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
        }
    }
}
