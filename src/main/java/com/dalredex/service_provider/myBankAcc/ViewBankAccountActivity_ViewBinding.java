/*
 * Connects views in a ViewBankAccountActivity's layout to that activity's fields, hooks up two
 * click handlers, and later undoes both steps. The constructor looks up each view by id, casts it
 * to its field type and stores it on the activity. For the back-arrow and add-note views it also
 * keeps the view in a private field and attaches a listener that calls the activity method of the
 * same name. unbind() reverses this: it nulls the activity fields and removes the two listeners,
 * and it may run only once per binding.
 */
package com.dalredex.service_provider.myBankAcc;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.dalredex.service_provider.R;
import com.dalredex.service_provider.utils.DalredexTextView;
import com.google.android.material.floatingactionbutton.FloatingActionButton;

public class ViewBankAccountActivity_ViewBinding implements Unbinder {
  private ViewBankAccountActivity target;

  /**
   * Kept only so unbind() can remove the back-arrow click listener; the activity field is nulled
   * first and can no longer be used for that.
   */
  private View view7f090336;

  private View view7f090334;

  /**
   * Binds against the window's decor view, so the activity must already have called
   * setContentView, or the required lookups below throw.
   */
  public ViewBankAccountActivity_ViewBinding(ViewBankAccountActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  public ViewBankAccountActivity_ViewBinding(final ViewBankAccountActivity target, View source) {
    this.target = target;

    View view;
    target.myNotesActivityImgTopHeaderBG = Utils.findRequiredViewAsType(source, R.id.myNotesActivityImgTopHeaderBG, "field 'myNotesActivityImgTopHeaderBG'", ImageView.class);
    // The view is fetched untyped first because the same object serves two uses: it is cast into
    // the typed field and it receives the click listener.
    view = Utils.findRequiredView(source, R.id.myNotesActivityIvBackArrow, "field 'myNotesActivityIvBackArrow' and method 'myNotesActivityIvBackArrow'");
    target.myNotesActivityIvBackArrow = Utils.castView(view, R.id.myNotesActivityIvBackArrow, "field 'myNotesActivityIvBackArrow'", ImageView.class);
    view7f090336 = view;
    // The debouncing listener drops rapid repeat taps, so a double tap on the back arrow calls the
    // handler once rather than twice.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.myNotesActivityIvBackArrow();
      }
    });
    target.myNotesActivityLinLayToolbar = Utils.findRequiredViewAsType(source, R.id.myNotesActivityLinLayToolbar, "field 'myNotesActivityLinLayToolbar'", LinearLayout.class);
    // Same two-step pattern as the back arrow: the add-note button gets a typed field plus a
    // listener that calls myNotesActivityFabAddNote() on the activity.
    view = Utils.findRequiredView(source, R.id.myNotesActivityFabAddNote, "field 'myNotesActivityFabAddNote' and method 'myNotesActivityFabAddNote'");
    target.myNotesActivityFabAddNote = Utils.castView(view, R.id.myNotesActivityFabAddNote, "field 'myNotesActivityFabAddNote'", FloatingActionButton.class);
    view7f090334 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.myNotesActivityFabAddNote();
      }
    });
    target.myNotesActivityProgressNotes = Utils.findRequiredViewAsType(source, R.id.myNotesActivityProgressNotes, "field 'myNotesActivityProgressNotes'", ProgressBar.class);
    target.myNotesActivityRcyvMyNotes = Utils.findRequiredViewAsType(source, R.id.myNotesActivityRcyvMyNotes, "field 'myNotesActivityRcyvMyNotes'", RecyclerView.class);
    target.myNotesActivityTvNoData = Utils.findRequiredViewAsType(source, R.id.myNotesActivityTvNoData, "field 'myNotesActivityTvNoData'", TextView.class);
    target.myNotesActivityLinLayNoData = Utils.findRequiredViewAsType(source, R.id.myNotesActivityLinLayNoData, "field 'myNotesActivityLinLayNoData'", LinearLayout.class);
    target.myNotesActivitySwipeNotes = Utils.findRequiredViewAsType(source, R.id.myNotesActivitySwipeNotes, "field 'myNotesActivitySwipeNotes'", SwipeRefreshLayout.class);
    target.myNotesActivityTvMyNotes = Utils.findRequiredViewAsType(source, R.id.myNotesActivityTvMyNotes, "field 'myNotesActivityTvMyNotes'", DalredexTextView.class);
  }

  @Override
  public void unbind() {
    // The target is read into a local and the field cleared before any other work, so a second
    // unbind() call sees null and throws instead of nulling again.
    ViewBankAccountActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Clearing these fields means the activity no longer holds views from a layout that is being
    // torn down.
    target.myNotesActivityImgTopHeaderBG = null;
    target.myNotesActivityIvBackArrow = null;
    target.myNotesActivityLinLayToolbar = null;
    target.myNotesActivityFabAddNote = null;
    target.myNotesActivityProgressNotes = null;
    target.myNotesActivityRcyvMyNotes = null;
    target.myNotesActivityTvNoData = null;
    target.myNotesActivityLinLayNoData = null;
    target.myNotesActivitySwipeNotes = null;
    target.myNotesActivityTvMyNotes = null;

    // Removing the listeners matters because each anonymous listener captures the activity; while
    // it stays attached, the view keeps the activity reachable.
    view7f090336.setOnClickListener(null);
    view7f090336 = null;
    view7f090334.setOnClickListener(null);
    view7f090334 = null;
  }
}
