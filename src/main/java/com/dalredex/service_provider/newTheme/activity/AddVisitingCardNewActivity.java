/*
 * Builds a visiting card from the logged-in service provider's profile, lets the user choose a
 * template, and then shares or uploads a picture of the card. onCreate fills read-only fields from
 * loginResponse, adds watchers that copy each field into public static preview views, and then
 * fetches the template data with getCardData. Each button click sets flag and calls
 * checkValidation, which checks the fields, gets storage permission if needed and reaches
 * openActivity, directly or from onRequestPermissionsResult. openActivity draws browseCard into a
 * JPEG through shareResult and saveBitmap, then either sends it to a share chooser or uploads it.
 */
package com.dalredex.service_provider.newTheme.activity;

import android.Manifest;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.StrictMode;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;
import androidx.core.content.FileProvider;

import butterknife.BindView;
import butterknife.OnClick;

import com.dalredex.service_provider.R;
import com.dalredex.service_provider.businessCard.BottomDialog;
import com.dalredex.service_provider.newTheme.fragment.ChooseTemplatesFragment;
import com.dalredex.service_provider.responses.CardResponse;
import com.dalredex.service_provider.responses.CommonResponse;
import com.dalredex.service_provider.utils.BaseActivityClass;
import com.dalredex.service_provider.utils.Delegate;
import com.dalredex.service_provider.utils.DalredexEditText;
import com.dalredex.service_provider.utils.DalredexTextView;
import com.dalredex.service_provider.utils.Tools;
import com.dalredex.service_provider.utils.VariableBag;

import java.io.File;
import java.io.FileOutputStream;

import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.RequestBody;

import rx.Subscriber;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

public class AddVisitingCardNewActivity extends BaseActivityClass {

    @BindView(R.id.etFullName)
    public DalredexEditText etFullName;

    @BindView(R.id.etMobileNo)
    public DalredexEditText etMobileNo;

    @BindView(R.id.etWhatsappNo)
    public DalredexEditText etWhatsappNo;

    @BindView(R.id.etEmail)
    public DalredexEditText etEmail;

    @BindView(R.id.etGSTNo)
    public DalredexEditText etGSTNo;

    @BindView(R.id.etCompanyWebsite)
    public DalredexEditText etCompanyWebsite;

    @BindView(R.id.browseCard)
    public LinearLayout browseCard;

    @BindView(R.id.lin_b_form)
    public LinearLayout linBForm;
    @BindView(R.id.activityBusinessCardBtnVisitCard)
    DalredexTextView activityBusinessCardBtnVisitCard;
    Uri contentUri;
    /**
     * Public static and never assigned in this class; setLogo draws into whichever ImageView it
     * holds when called.
     */
    public static ImageView logo;
    /**
     * Gate in openActivity: while false, every path only shows the "Choose your template first"
     * toast. This class never sets it, so it must be set to true from outside.
     */
    public boolean isShareEnable = false;
    /**
     * Static, so it outlives an activity instance; onCreate resets it to 0.
     */
    public static int currentLayoutType = 0;
    /**
     * Picks the action openActivity takes: 0 opens the share chooser, 2 uploads, 1 renders without
     * sharing. It must still hold the clicked value when the permission result arrives, because
     * onRequestPermissionsResult calls openActivity with no arguments.
     */
    private int flag = 0;
    @BindView(R.id.llChooseTemplates)
    LinearLayout llChooseTemplates;

    @BindView(R.id.lin_visit_card)
    LinearLayout lin_visit_card;

    /**
     * Written by saveBitmap on each render, with a fresh output file each time. Read afterwards by
     * saveImage and callApiSaveVisitingCard, so the render must come first.
     */
    private File imagePath;
    /**
     * Preview views of the chosen template, written only by the text watchers below. They are
     * public static and never assigned in this class.
     */
    public static TextView fullName;
    public static TextView phone;
    public static TextView jobTitle;
    public static TextView email;
    public static TextView company;
    public static TextView address;
    public static ImageView cardBG;
    public static TextView website;
    public static ImageView iv_website;
    Bitmap resultBitmap;

    String data;
    Tools tools;
    /**
     * Set only when getCardData succeeds. Both template pickers do nothing while it or its visit
     * card data is null.
     */
    CardResponse cardResponse;
    /**
     * Shown and hidden together with phone by the WhatsApp watcher.
     */
    public static RelativeLayout relWhataappNumber;

    @Override
    protected int getContentView() {
        return R.layout.activity_add_visting_card;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState, Intent intent) {
        super.onCreate(savedInstanceState, intent);

        // Publishes this instance through a static field on Delegate so that other classes can
        // reach it.
        Delegate.addVisitingCardNewActivity = this;
        // Resets the static layout type, which would otherwise keep its value from an earlier
        // instance.
        currentLayoutType = 0;
        tools = new Tools(this);

        if (loginResponse != null) {
            etFullName.setText(loginResponse.getContact_person_name() + "");
        }

        if (loginResponse != null) {

            // A value of one character counts as no phone: "5" leaves the field empty.
            if (loginResponse.getServiceProviderPhone() != null && loginResponse.getServiceProviderPhone().trim().length() > 1) {
                etMobileNo.setText(loginResponse.getServiceProviderPhone());
            } else {
                etMobileNo.setText("");
            }

            if (loginResponse.getServiceProviderName() != null) {
                // Filled with the service provider name, whether or not a GST number is present.
                // The watcher copies this text into the company preview, and validation reports it
                // as the company name.
                etGSTNo.setText(loginResponse.getServiceProviderName());
            } else {
                etGSTNo.setText("");
            }

            if (loginResponse.getServiceProviderWhatsapp() != null) {
                etWhatsappNo.setText(loginResponse.getServiceProviderWhatsapp());
            } else {
                etWhatsappNo.setText("");
            }

            if (loginResponse.getServiceProviderEmail() != null && loginResponse.getServiceProviderEmail().trim().length() > 1) {
                etEmail.setText(loginResponse.getServiceProviderEmail());
            } else {
                etEmail.setText("");
            }

            if (loginResponse.getSp_webiste() != null && loginResponse.getSp_webiste().trim().length() > 0) {
                if (loginResponse.getSp_webiste().trim().contains("https://")) {
                    etCompanyWebsite.setText(loginResponse.getSp_webiste().trim().toLowerCase().replace("https://",""));
                } else {
                    etCompanyWebsite.setText(loginResponse.getSp_webiste().trim().toLowerCase().replace("http://",""));
                }

            } else {
                etCompanyWebsite.setText("");
            }

        }

        // All six fields are read-only, so the card shows only profile data. Validation errors
        // below therefore point at gaps in the profile.
        etFullName.setEnabled(false);
        etWhatsappNo.setEnabled(false);
        etMobileNo.setEnabled(false);
        etEmail.setEnabled(false);
        etGSTNo.setEnabled(false);
        etCompanyWebsite.setEnabled(false);

        // The watchers are added only after the prefill above, so those setText calls do not touch
        // the static preview views. The fields are disabled, so the watchers fire only on later
        // programmatic changes; each skips its preview while it is still unassigned.
        etFullName.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Until a template is chosen the preview views are null, as while a re-created
                // screen restores its fields.
                if (fullName == null) return;
                fullName.setText(s.toString().trim());
            }

            @Override
            public void afterTextChanged(Editable s) {
            }
        });

        etWhatsappNo.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                if (phone == null) return;
                // The length counts every character after trimming, spaces and "+" included. "+91
                // 98765" has 9 characters and hides the number; "98765 43210" has 11 and shows it.
                if (s.toString().trim().length() >= 10) {
                    phone.setVisibility(View.VISIBLE);
                    phone.setText(Tools.getOnlyDigits(s.toString().trim()));
                    relWhataappNumber.setVisibility(View.VISIBLE);
                } else {
                    phone.setVisibility(View.GONE);
                    phone.setText(Tools.getOnlyDigits(s.toString().trim()));
                    relWhataappNumber.setVisibility(View.GONE);
                }
            }

            @Override
            public void afterTextChanged(Editable s) {
            }
        });

        etMobileNo.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // jobTitle receives the mobile number.
                if (jobTitle != null) {
                    jobTitle.setText(s.toString().trim());
                }
            }

            @Override
            public void afterTextChanged(Editable s) {
            }
        });

        etEmail.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                if (email == null) return;
                email.setText(s.toString().trim());
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });

        etGSTNo.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                if (company == null) return;
                // Passes the raw CharSequence, untrimmed, unlike the name and email watchers.
                company.setText(s);
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });

        etCompanyWebsite.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                if (website == null) return;
                // Needs more than 4 characters: "a.io" hides the website row and "ab.io" shows it.
                // While hidden, the view keeps its old text.
                if (s.toString().trim().length() > 4) {
                    website.setText(s);
                    website.setVisibility(View.VISIBLE);
                    iv_website.setVisibility(View.VISIBLE);
                } else {
                    website.setVisibility(View.GONE);
                    iv_website.setVisibility(View.GONE);
                }
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });

        // Runs last, after the fields and watchers are in place. The result only fills
        // cardResponse.
        getCardData();
    }


    @OnClick(R.id.lin_visit_card)
    void lin_visit_card() {
        // Upload path: openActivity calls shareResult with onlySaveVisitingCard set.
        flag = 2;
        checkValidation();
    }

    private void getCardData() {
        // Both onError and onNext stop the loader. onCompleted does nothing.
        tools.showLoading();
        restCall.getCardsResponse("getCard", "1").subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(new Subscriber<CardResponse>() {
            @Override
            public void onCompleted() {
            }

            @Override
            public void onError(Throwable e) {
                // A network error keeps the screen open without cardResponse, so neither template
                // picker will open.
                tools.stopLoading();
                Tools.toast(AddVisitingCardNewActivity.this, getString(R.string.check_internet_connection), 1);
            }

            @Override
            public void onNext(CardResponse cardResponseNew) {
                tools.stopLoading();
                // Any status other than the success code toasts the server message and closes the
                // screen.
                if (cardResponseNew.getStatus().equalsIgnoreCase(VariableBag.SUCSESS_CODE)) {
                    cardResponse = cardResponseNew;
                } else {
                    Tools.toast(AddVisitingCardNewActivity.this, cardResponseNew.getMessage(), 1);
                    finish();
                }
            }
        });
    }

    /**
     * Loads the image at logoUrl into the static logo view of the current template.
     */
    public void setLogo(String logoUrl) {
        Tools.displayImage(this, logo, logoUrl);
    }

    /**
     * Opens the same template picker as llChooseTemplates.
     */
    @OnClick(R.id.browseCard)
    void browseCard() {
        if (cardResponse != null && cardResponse.getVisitCard() != null) {
            new ChooseTemplatesFragment(cardResponse).show(getSupportFragmentManager(), "Choose Card");
        }

    }

    @OnClick(R.id.llChooseTemplates)
    void llChooseTemplates() {
        if (cardResponse != null && cardResponse.getVisitCard() != null) {
            new ChooseTemplatesFragment(cardResponse).show(getSupportFragmentManager(), "Choose Card");
        }
    }

    @OnClick(R.id.ivBack)
    void ivBack() {
        onBackPressed();
    }

    @OnClick(R.id.btnShareInTimeline)
    void btnShareInTimeline() {
        // Share path: openActivity sends the rendered card to a share chooser.
        flag = 0;
        checkValidation();
    }

    /**
     * Checks run in order and stop at the first failure, which gets focus and an error. The mobile
     * number must be 8 to 15 characters after trimming: "98765 43210" (11) passes and "12345"
     * fails. The email must pass Tools.isValidEmail. etGSTNo must be non-empty. If at least one
     * storage permission is held, openActivity runs at once; otherwise
     * requestPermissionAndContinue decides.
     */
    public void checkValidation() {
        if (etFullName.getText().toString().trim().length() > 0) {
            if (etWhatsappNo.getText().toString().trim().length() > 0 || etWhatsappNo.getText().toString().trim().length() == 0) {
                if (etMobileNo.getText().toString().trim().length() >= 8 &&
                        etMobileNo.getText().toString().trim().length() <= 15) {
                    if (etEmail.getText().toString().trim().length() > 0 && Tools.isValidEmail(etEmail.getText().toString().trim())) {
                        if (etGSTNo.getText().toString().trim().length() > 0) {
                            if (!checkPermission()) {
                                openActivity();
                            } else if (checkPermission()) {
                                requestPermissionAndContinue();
                            } else {
                                openActivity();
                            }

                        } else {
                            etGSTNo.requestFocus();
                            etGSTNo.setError("Enter Company Name");
                        }
                    } else {
                        etEmail.requestFocus();
                        etEmail.setError("Enter your email id");
                    }
                } else {
                    etMobileNo.requestFocus();
                    etMobileNo.setError("Enter your mobile number");
                }
            } else {
                etWhatsappNo.requestFocus();
                etWhatsappNo.setError("Enter your whatsapp number");
            }
        } else {
            etFullName.requestFocus();
            etFullName.setError("Enter your full name");
        }
    }


    // True only when both storage permissions are denied
    private boolean checkPermission() {
        int writeStoragePermission = ContextCompat.checkSelfPermission(this, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        int readStoragePermission = ContextCompat.checkSelfPermission(this, Manifest.permission.READ_EXTERNAL_STORAGE);
        return writeStoragePermission == PackageManager.PERMISSION_DENIED && readStoragePermission == PackageManager.PERMISSION_DENIED;
    }

    private static final int PERMISSION_REQUEST_CODE = 200;

    /**
     * The explanation dialog appears only when the system asks for a rationale for both
     * permissions. Otherwise the request goes straight out, and its result arrives in
     * onRequestPermissionsResult.
     */
    private void requestPermissionAndContinue() {
        // Holding either permission is enough to continue.
        if (ContextCompat.checkSelfPermission(this, Manifest.permission.WRITE_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED || ContextCompat.checkSelfPermission(this, Manifest.permission.READ_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED) {
            openActivity();
        } else if (ActivityCompat.shouldShowRequestPermissionRationale(this, Manifest.permission.WRITE_EXTERNAL_STORAGE)
                && ActivityCompat.shouldShowRequestPermissionRationale(this, Manifest.permission.READ_EXTERNAL_STORAGE)) {
            new BottomDialog.Builder(this)
                    .setTitle("Storage permission required")
                    .setContent("Allow ZooBiz to access photos, media and files on your device")
                    .setNegativeText("Cancel")
                    .setNegativeTextColorResource(R.color.line_color)
                    .setPositiveText("ALLOW")
                    .setPositiveBackgroundDrawableResource(R.drawable.btn_social_corners_gradient_primary)
                    .setPositiveTextColorResource(android.R.color.white)
                    .onPositive(dialog -> {
                        dialog.dismiss();
                        // Cancel only closes the dialog, so nothing proceeds until the user
                        // presses a button again.
                        ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE}, PERMISSION_REQUEST_CODE);
                    })
                    .show();
        } else {
            ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE}, PERMISSION_REQUEST_CODE);
        }
    }


    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        // Only a full grant continues to openActivity with the stored flag. A single denial, or
        // empty result arrays from an interrupted request, closes the activity.
        if (requestCode == PERMISSION_REQUEST_CODE) {
            if (permissions.length > 0 && grantResults.length > 0) {
                boolean allGranted = true;
                for (int i = 0; i < grantResults.length; i++) {
                    if (grantResults[i] != PackageManager.PERMISSION_GRANTED) {
                        allGranted = false;
                    }
                }
                if (allGranted) {
                    openActivity();
                } else {
                    finish();
                }
            } else {
                finish();
            }
        } else {
            super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        }
    }

    /**
     * The number must be over 5 digits (other characters skipped) and parse to more than 99:
     * "555 1234" passes, "000000" fails as it parses to 0.
     */
    private boolean isValidMobileNo() {
        String digits = Tools.getOnlyDigits(etMobileNo.getText().toString());
        return digits.length() > 5 && Float.parseFloat(digits) > 99;
    }

    /**
     * The three branches repeat the same checks: the template flag, a non-empty name, a non-empty
     * etGSTNo, then isValidMobileNo. They differ only in the booleans passed to shareResult. Any
     * other flag value does nothing.
     */
    private void openActivity() {
        if (flag == 1) {
            if (isShareEnable) {
                if (etFullName.getText().toString().trim().length() > 0) {
                    if (etGSTNo.getText().toString().trim().length() > 0) {
                        if (isValidMobileNo()) {
                            // Invalidates the card layout before it is captured into a bitmap.
                            browseCard.invalidate();
                            shareResult(browseCard, true, false);
                        } else {
                            Tools.toast(this, "Invalid mobile number", 1);
                        }
                    } else {
                        etGSTNo.setError("Enter valid GST number");
                        etGSTNo.requestFocus();
                    }
                } else {
                    etFullName.setError("Enter valid name");
                    etFullName.requestFocus();
                }
            } else {
                Tools.toast(this, "Choose your template first", 1);
            }
        } else if (flag == 0) {
            if (isShareEnable) {
                if (etFullName.getText().toString().trim().length() > 0) {
                    if (etGSTNo.getText().toString().trim().length() > 0) {
                        if (isValidMobileNo()) {
                            browseCard.invalidate();
                            shareResult(browseCard, false, false);
                        } else {
                            Tools.toast(this, "Invalid mobile number", 1);
                        }
                    } else {
                        etGSTNo.setError("Enter valid GST number");
                        etGSTNo.requestFocus();
                    }
                } else {
                    etFullName.setError("Enter valid name");
                    etFullName.requestFocus();
                }
            } else {
                Tools.toast(this, "Choose your template first", 1);
            }
        } else if (flag == 2) {
            if (isShareEnable) {
                if (etFullName.getText().toString().trim().length() > 0) {
                    if (etGSTNo.getText().toString().trim().length() > 0) {
                        if (isValidMobileNo()) {
                            browseCard.invalidate();
                            shareResult(browseCard, false, true);
                        } else {
                            Tools.toast(this, "Invalid mobile number", 1);
                        }
                    } else {
                        etGSTNo.setError("Enter valid GST number");
                        etGSTNo.requestFocus();
                    }
                } else {
                    etFullName.setError("Enter valid name");
                    etFullName.requestFocus();
                }
            } else {
                Tools.toast(this, "Choose your template first", 1);
            }
        }
    }


    /**
     * Does nothing when isTimelineShare is true. Otherwise it shares imagePath together with a
     * text of company name, contact name, phone and email, one per line.
     */
    public void saveImage(boolean isTimelineShare) {
        if (!isTimelineShare) {
            String shareLink = loginResponse.getServiceProviderName() + "\n" + loginResponse.getContact_person_name() + "\n" + loginResponse.getServiceProviderPhone() + "\n" + loginResponse.getServiceProviderEmail();

            // Sets a VM policy with no checks enabled, so the file Uri from Uri.fromFile can be
            // placed in the intent.
            StrictMode.VmPolicy.Builder builder = new StrictMode.VmPolicy.Builder();
            StrictMode.setVmPolicy(builder.build());
            Intent share = new Intent(Intent.ACTION_SEND);
            share.setType("image/*");
            share.putExtra(Intent.EXTRA_SUBJECT, "");
            share.putExtra(Intent.EXTRA_TEXT, shareLink);

            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                share.putExtra(Intent.EXTRA_PROCESS_TEXT, shareLink);
                share.putExtra(Intent.EXTRA_PROCESS_TEXT_READONLY, shareLink);
                share.putExtra(Intent.ACTION_PROCESS_TEXT, shareLink);
            }
            share.putExtra(Intent.EXTRA_TEXT, shareLink);

            // From Android N on, the file goes out as a FileProvider content URI. The authority
            // string must match the provider declared in the manifest, or getUriForFile throws.
            share.putExtra(Intent.EXTRA_STREAM, Build.VERSION.SDK_INT >= Build.VERSION_CODES.N ?
                    FileProvider.getUriForFile(this, "com.dalredex.service_provider.droidninja.filepicker.provider", imagePath) :
                    Uri.fromFile(imagePath));
            // Lets the receiving app read the content URI.
            share.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
            startActivity(Intent.createChooser(share, "Share with"));
        }
    }

    File newFile;

    /**
     * Draws the layout to a bitmap and writes it to imagePath on the calling thread before
     * anything else. Sharing runs 500 ms later on the current looper; uploading starts at once.
     */
    private void shareResult(LinearLayout cardLayout, boolean isTimelineShare, boolean onlySaveVisitingCard) {
        StrictMode.VmPolicy.Builder builder = new StrictMode.VmPolicy.Builder();
        StrictMode.setVmPolicy(builder.build());
        saveBitmap(tools.getBitmapFromView(cardLayout));
        if (!onlySaveVisitingCard)
            new Handler(Looper.myLooper()).postDelayed(() -> saveImage(isTimelineShare), 500);
        else
            callApiSaveVisitingCard();

    }

    private void callApiSaveVisitingCard() {
        this.tools.showLoading();

        // Every part is a multipart body: the action name, the user id from preferences, then the
        // image under "visiting_card".
        RequestBody apiCall = RequestBody.create(MediaType.parse("text/plain"), "uploadVisitingcard");
        RequestBody spId = RequestBody.create(MediaType.parse("text/plain"), preferenceManager.getRegisteredUserId());
        RequestBody file;
        MultipartBody.Part fileData = null;

        // When imagePath is null, the call is made with a null file part.
        if (imagePath != null) {
            file = RequestBody.create(MediaType.parse("multipart/form-data"), imagePath);
            fileData = MultipartBody.Part.createFormData("visiting_card",
                    imagePath.getName(), file);
        }

        // Results arrive on a new thread, not the main thread, so each callback moves its loader
        // and toast work onto the UI thread.
        restCall.uploadVisitingcard(apiCall, spId, fileData).subscribeOn(Schedulers.io()).observeOn(Schedulers.newThread()).subscribe(new Subscriber<CommonResponse>() {
            @Override
            public void onCompleted() {
            }

            @Override
            public void onError(final Throwable e) {
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        AddVisitingCardNewActivity.this.tools.stopLoading();
                        Tools.toast(AddVisitingCardNewActivity.this, e.getLocalizedMessage(), 1);
                    }
                });
            }

            @Override
            public void onNext(final CommonResponse commonResponse) {
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        AddVisitingCardNewActivity.this.tools.stopLoading();
                        Tools.toast(AddVisitingCardNewActivity.this, commonResponse.getMessage(), 1);
                    }
                });
            }
        });

    }

    public void saveBitmap(Bitmap bitmap) {
        // Each call picks a new output file and writes a JPEG at quality 90. Failures are only
        // logged, so callers go on with an imagePath that may be empty or missing.
        imagePath = Tools.getOutputMediaFile(this);
        try {
            FileOutputStream fileOutputStream = new FileOutputStream(imagePath);
            bitmap.compress(Bitmap.CompressFormat.JPEG, 90, fileOutputStream);
            fileOutputStream.flush();
            fileOutputStream.close();
        } catch (Exception e) {
            Tools.log("GREC", e.getMessage());
        }
    }


}
