/*
 * Lists the registered user's bank accounts in a RecyclerView and routes each row's view, edit,
 * delete and share actions. getBankAccounts runs on every onResume, so returning from the add or
 * edit screen shows the saved change, and again on pull to refresh and after a delete. Each
 * successful fetch builds a fresh BankAccountAdapter and registers the row callbacks on it; an
 * empty, failed or non-"200" response shows the no-data panel instead. Editing and viewing pass
 * the row item under "bItem", the key AddEditBankAccountActivity reads.
 */
package com.dalredex.service_provider.myBankAcc;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import butterknife.BindView;
import butterknife.OnClick;

import com.dalredex.service_provider.R;
import com.dalredex.service_provider.responses.BankAccResponse;
import com.dalredex.service_provider.responses.CommonResponse;
import com.dalredex.service_provider.utils.BaseActivityClass;
import com.dalredex.service_provider.utils.DalredexTextView;
import com.dalredex.service_provider.utils.Shareable;
import com.dalredex.service_provider.utils.Tools;
import com.google.android.material.floatingactionbutton.FloatingActionButton;

import rx.Subscriber;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

public class ViewBankAccountActivity extends BaseActivityClass {

    @BindView(R.id.myNotesActivityImgTopHeaderBG)
    ImageView myNotesActivityImgTopHeaderBG;
    @BindView(R.id.myNotesActivityIvBackArrow)
    ImageView myNotesActivityIvBackArrow;
    @BindView(R.id.myNotesActivityTvMyNotes)
    DalredexTextView myNotesActivityTvMyNotes;
    @BindView(R.id.myNotesActivityLinLayToolbar)
    LinearLayout myNotesActivityLinLayToolbar;
    @BindView(R.id.myNotesActivityRcyvMyNotes)
    RecyclerView myNotesActivityRcyvMyNotes;
    @BindView(R.id.myNotesActivityProgressNotes)
    ProgressBar myNotesActivityProgressNotes;
    @BindView(R.id.myNotesActivityTvNoData)
    TextView myNotesActivityTvNoData;
    @BindView(R.id.myNotesActivityLinLayNoData)
    LinearLayout myNotesActivityLinLayNoData;
    @BindView(R.id.myNotesActivityFabAddNote)
    FloatingActionButton myNotesActivityFabAddNote;
    @BindView(R.id.myNotesActivitySwipeNotes)
    SwipeRefreshLayout myNotesActivitySwipeNotes;


    BankAccountAdapter notesAdapter;

    @Override
    protected void onCreate(Bundle savedInstanceState, Intent startingIntent) {
        super.onCreate(savedInstanceState, startingIntent);

        // Rows are stacked vertically; setHasFixedSize tells RecyclerView that item changes do not
        // alter its own size.
        myNotesActivityRcyvMyNotes.setHasFixedSize(true);
        myNotesActivityRcyvMyNotes.setLayoutManager(new LinearLayoutManager(ViewBankAccountActivity.this));

        myNotesActivitySwipeNotes.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // A pull passes true so the swipe spinner, not the full-screen progress bar, marks
                // the load.
                getBankAccounts(true);
            }
        });
        setData();
    }

    private void setData() {
        myNotesActivityTvMyNotes.setText("My Bank Accounts");
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Runs after onCreate as well, so this is both the first load and the reload after
        // returning from the add, edit or view screens.
        getBankAccounts(false);
    }

    @OnClick(R.id.myNotesActivityFabAddNote)
    void myNotesActivityFabAddNote() {
        // Starts the form without extras, which puts it in add mode.
        startActivity(new Intent(this, AddEditBankAccountActivity.class));
    }

    @OnClick(R.id.myNotesActivityIvBackArrow)
    void myNotesActivityIvBackArrow() {
        onBackPressed();
    }

    /**
     * Loads the list for the stored user id. With isSwipe false it first hides the list and
     * no-data panel behind the progress bar; with true the current list stays visible while the
     * swipe indicator spins. Every outcome stops both the swipe indicator and the progress bar.
     */
    public void getBankAccounts(boolean isSwipe) {
        if (!isSwipe) {
            myNotesActivityProgressNotes.setVisibility(View.VISIBLE);
            myNotesActivityLinLayNoData.setVisibility(View.GONE);
            myNotesActivityRcyvMyNotes.setVisibility(View.GONE);
        }
        restCall.getBankList("getBankList", preferenceManager.getRegisteredUserId())
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Subscriber<BankAccResponse>() {
                    @Override
                    public void onCompleted() {
                    }

                    @Override
                    public void onError(Throwable e) {
                        // Any failure, such as no network, shows the same no-data message as an
                        // empty list.
                        runOnUiThread(() -> {
                            myNotesActivitySwipeNotes.setRefreshing(false);
                            myNotesActivityProgressNotes.setVisibility(View.GONE);
                            myNotesActivityLinLayNoData.setVisibility(View.VISIBLE);
                            myNotesActivityTvNoData.setText("No Data Available!");
                            myNotesActivityRcyvMyNotes.setVisibility(View.GONE);
                            e.printStackTrace();
                        });
                    }

                    @Override
                    public void onNext(BankAccResponse bankAccResponse) {
                        runOnUiThread(() -> {
                            myNotesActivitySwipeNotes.setRefreshing(false);
                            myNotesActivityProgressNotes.setVisibility(View.GONE);
                            // The list is shown only when the status is "200" and the list is
                            // non-null and non-empty; every other case, for example a "200" with
                            // zero rows, falls to the no-data branch.
                            if (bankAccResponse.getStatus().equalsIgnoreCase("200") && bankAccResponse.getList() != null && bankAccResponse.getList().size() > 0) {
                                myNotesActivityLinLayNoData.setVisibility(View.GONE);
                                myNotesActivityRcyvMyNotes.setVisibility(View.VISIBLE);

                                // A new adapter is made per load and its callbacks are set after
                                // attaching; each callback receives the row item, so actions use
                                // the data from this load.
                                BankAccountAdapter bankAccountAdapter = new BankAccountAdapter(ViewBankAccountActivity.this, bankAccResponse.getList());
                                myNotesActivityRcyvMyNotes.setAdapter(bankAccountAdapter);
                                bankAccountAdapter.setUp(new BankAccountAdapter.RecyclerOnclickInterFace() {
                                    @Override
                                    public void onDeleteClick(int position, BankAccResponse.ListData notesItem) {
                                        // Deletion happens only from the positive button; cancel,
                                        // or tapping outside since the builder is cancelable, just
                                        // closes the dialog.
                                        AlertDialog.Builder builder = new AlertDialog.Builder(ViewBankAccountActivity.this);
                                        builder.setCancelable(true);
                                        builder.setTitle("Are you sure you want to delete?");
                                        builder.setPositiveButton(R.string.delete, new DialogInterface.OnClickListener() {
                                            public void onClick(DialogInterface dialog, int id) {
                                                deleteBankAccount(notesItem);
                                            }
                                        });
                                        builder.setNegativeButton(R.string.cancel, new DialogInterface.OnClickListener() {
                                            public void onClick(DialogInterface dialog, int id) {
                                                dialog.dismiss();
                                            }
                                        });
                                        builder.create();
                                        builder.show();
                                    }

                                    @Override
                                    public void onViewClick(int position, BankAccResponse.ListData notesItem) {
                                        // ViewBankDataActivity receives the item under the same
                                        // "bItem" key as the edit form.
                                        Intent intent = new Intent(ViewBankAccountActivity.this, ViewBankDataActivity.class);
                                        Bundle bundle = new Bundle();
                                        bundle.putSerializable("bItem", notesItem);
                                        intent.putExtras(bundle);
                                        startActivity(intent);
                                    }

                                    @Override
                                    public void onEditClick(int position, BankAccResponse.ListData bItem) {
                                        // Passing the item puts AddEditBankAccountActivity into
                                        // update mode with the fields prefilled.
                                        Intent intent = new Intent(ViewBankAccountActivity.this, AddEditBankAccountActivity.class);
                                        Bundle bundle = new Bundle();
                                        bundle.putSerializable("bItem", bItem);
                                        intent.putExtras(bundle);
                                        startActivity(intent);
                                    }

                                    @Override
                                    public void onShareClick(int position, BankAccResponse.ListData notesItem) {
                                        // Shares one text block with a label and value per line,
                                        // the SWIFT code last with no trailing newline; a null
                                        // value is concatenated as the text "null".
                                        new Shareable.Builder(ViewBankAccountActivity.this)
                                                .message(getString(R.string.bank_name_bold) + " : " + notesItem.getBankName() + "\n"
                                                        + getString(R.string.holder_bank_branch_bold) + " : " + notesItem.getBankBranch() + "\n"
                                                        + getString(R.string.holder_name_bold) + " : " + notesItem.getAccountHolder() + "\n"
                                                        + getString(R.string.account_number_bold) + " : " + notesItem.getAccountNumber() + "\n"
                                                        + getString(R.string.account_type_bold) + " : " + notesItem.getAccountType() + "\n"
                                                        + getString(R.string.ifsc_code_bold) + " : " + notesItem.getIfscCode() + "\n"
                                                        + getString(R.string.swift_code_bold) + " : " + notesItem.getSwiftCode()
                                                )
                                                .socialChannel(0)
                                                .build()
                                                .share();
                                    }
                                });
                            } else {
                                myNotesActivityLinLayNoData.setVisibility(View.VISIBLE);
                                myNotesActivityTvNoData.setText("No Data Available!");
                                myNotesActivityRcyvMyNotes.setVisibility(View.GONE);
                            }
                        });
                    }
                });
    }

    /**
     * Deletes by the row's bank id and the user id, then reloads. Results are observed on a new
     * background thread, so both callbacks switch to the UI thread through runOnUiThread before
     * touching views.
     */
    final void deleteBankAccount(BankAccResponse.ListData notesItem) {
        tools.showLoading();
        restCall.deleteBank("deleteBank", notesItem.getBankId(), preferenceManager.getRegisteredUserId())

                .subscribeOn(Schedulers.io())
                .observeOn(Schedulers.newThread())
                .subscribe(new Subscriber<CommonResponse>() {
                    @Override
                    public void onCompleted() {
                    }

                    @Override
                    public void onError(Throwable e) {
                        // A failure only stops the loader and logs the message; the list is not
                        // reloaded.
                        runOnUiThread(() -> {
                            tools.stopLoading();
                            Tools.log("error", "onError: " + e.getLocalizedMessage());
                        });
                    }

                    @Override
                    public void onNext(CommonResponse commonResponse) {
                        runOnUiThread(() -> {
                            tools.stopLoading();
                            // Any reply, whatever its status, triggers a swipe-style reload;
                            // setRefreshing(true) is needed because getBankAccounts(true) shows no
                            // indicator of its own.
                            myNotesActivitySwipeNotes.setRefreshing(true);
                            getBankAccounts(true);
                        });
                    }
                });
    }


    @Override
    protected int getContentView() {
        return R.layout.activity_view_bank_account;
    }
}
