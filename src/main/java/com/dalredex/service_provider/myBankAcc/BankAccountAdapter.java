/*
 * Shows bank name and account type for each entry of a list the caller owns, so changes to that
 * list appear only after the caller notifies the adapter. Each tap handler reports the row's
 * current adapter position together with the item captured when the row was bound.
 */
package com.dalredex.service_provider.myBankAcc;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.dalredex.service_provider.R;
import com.dalredex.service_provider.responses.BankAccResponse;

import java.util.List;

/**
 * One row per bank account: tapping the row views it, the three icons edit, share and delete it.
 * What each action does is left to the listener set with setUp.
 */
public class BankAccountAdapter extends RecyclerView.Adapter<BankAccountAdapter.ViewHolder> {

    private final Context context;
    private final List<BankAccResponse.ListData> list;
    /**
     * Read when a tap happens, not when a row binds, so setUp may be called after the list is
     * already showing; while it is null, taps do nothing.
     */
    private RecyclerOnclickInterFace recyclerOnclickInterFace;

    public BankAccountAdapter(Context context, List<BankAccResponse.ListData> list) {
        this.context = context;
        this.list = list;
    }

    public void setUp(RecyclerOnclickInterFace recyclerOnclickInterFace) {
        this.recyclerOnclickInterFace = recyclerOnclickInterFace;
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new ViewHolder(LayoutInflater.from(context).inflate(R.layout.raw_bank_details, parent, false));
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, int position) {
        // The item is captured at bind time, while getAdapterPosition is read at tap time and can
        // be RecyclerView.NO_POSITION (-1) once the row is removed or before the next layout after
        // notifyDataSetChanged.
        BankAccResponse.ListData item = list.get(position);
        holder.bankName.setText(item.getBankName());
        holder.accountType.setText(item.getAccountType());
        // Listeners are set again on every bind, replacing those of the holder's previous item, so
        // a recycled row reports the account it now shows.
        holder.itemView.setOnClickListener(v -> {
            if (recyclerOnclickInterFace != null) {
                recyclerOnclickInterFace.onViewClick(holder.getAdapterPosition(), item);
            }
        });
        holder.accEdit.setOnClickListener(v -> {
            if (recyclerOnclickInterFace != null) {
                recyclerOnclickInterFace.onEditClick(holder.getAdapterPosition(), item);
            }
        });
        holder.accShare.setOnClickListener(v -> {
            if (recyclerOnclickInterFace != null) {
                recyclerOnclickInterFace.onShareClick(holder.getAdapterPosition(), item);
            }
        });
        holder.accDelete.setOnClickListener(v -> {
            if (recyclerOnclickInterFace != null) {
                recyclerOnclickInterFace.onDeleteClick(holder.getAdapterPosition(), item);
            }
        });
    }

    @Override
    public int getItemCount() {
        return list.size();
    }

    /**
     * Each method gets both position and item, so the implementer can change its list by index and
     * act on the account without another lookup.
     */
    public interface RecyclerOnclickInterFace {
        void onDeleteClick(int position, BankAccResponse.ListData item);

        void onViewClick(int position, BankAccResponse.ListData item);

        void onEditClick(int position, BankAccResponse.ListData item);

        void onShareClick(int position, BankAccResponse.ListData item);
    }

    /**
     * Finds the five views once per inflated row, so binding does not search the hierarchy again.
     */
    static class ViewHolder extends RecyclerView.ViewHolder {
        final TextView bankName;
        final TextView accountType;
        final ImageView accEdit;
        final ImageView accShare;
        final ImageView accDelete;

        ViewHolder(@NonNull View itemView) {
            super(itemView);
            bankName = itemView.findViewById(R.id.bankName);
            accountType = itemView.findViewById(R.id.accountType);
            accEdit = itemView.findViewById(R.id.accEdit);
            accShare = itemView.findViewById(R.id.accShare);
            accDelete = itemView.findViewById(R.id.accDelete);
        }
    }
}
