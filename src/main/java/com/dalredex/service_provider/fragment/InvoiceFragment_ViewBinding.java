/*
 * Binds an invoice screen's webView (web_invoice), its gifImage ProgressBar and its btn_download
 * Button, and sends debounced download clicks to target.btn_download(). unbind nulls all three
 * fields and removes the click listener, and a second unbind throws IllegalStateException.
 */
package com.dalredex.service_provider.fragment;

import android.view.View;
import android.webkit.WebView;
import android.widget.Button;
import android.widget.ProgressBar;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.dalredex.service_provider.R;

public class InvoiceFragment_ViewBinding implements Unbinder {
  private InvoiceFragment target;

  private View btnDownloadView;

  public InvoiceFragment_ViewBinding(final InvoiceFragment target, View source) {
    this.target = target;

    View view;
    target.webView = Utils.findRequiredViewAsType(source, R.id.web_invoice, "field 'webView'", WebView.class);
    target.gifImage = Utils.findRequiredViewAsType(source, R.id.gifImage, "field 'gifImage'", ProgressBar.class);
    // One lookup serves both the field and the click handler; the message names both so a missing
    // view explains which binding failed.
    view = Utils.findRequiredView(source, R.id.btn_download, "field 'btn_download' and method 'btn_download'");
    // Throws if the found view is not a Button.
    target.btn_download = Utils.castView(view, R.id.btn_download, "field 'btn_download'", Button.class);
    btnDownloadView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.btn_download();
      }
    });
  }

  @Override
  public void unbind() {
    // The local copy lets the fields be cleared after this.target is set to null.
    InvoiceFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.webView = null;
    target.gifImage = null;
    target.btn_download = null;

    // Removing the listener last drops the view's reference back to the fragment.
    btnDownloadView.setOnClickListener(null);
    btnDownloadView = null;
  }
}
