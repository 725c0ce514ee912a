/*
 * Builds a business-card image from the signed-in provider's profile and either shares it through
 * a system chooser or uploads it. onCreate fills locked edit fields from loginResponse, attaches
 * watchers that copy each field into the static views of whichever card template is on screen, and
 * fetches the available templates with getCardData, which browseCard hands to ChooseCardFragment.
 * Both action buttons set flag and call checkValidation, which passes through a storage-permission
 * check to openActivity. That method re-validates and calls shareResult, which renders browseCard
 * into a bitmap, writes it to imagePath with saveBitmap, and then calls saveImage or
 * callApiSaveVisitingCard.
 */
package com.dalredex.service_provider.businessCard;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.StrictMode;
import android.provider.MediaStore;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.activity.result.ActivityResultLauncher;
import androidx.activity.result.contract.ActivityResultContracts;
import androidx.annotation.NonNull;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;
import androidx.core.content.FileProvider;

import butterknife.BindView;
import butterknife.OnClick;

import com.dalredex.service_provider.R;
import com.dalredex.service_provider.askPermission.PermissionHandler;
import com.dalredex.service_provider.askPermission.Permissions;
import com.dalredex.service_provider.responses.CardResponse;
import com.dalredex.service_provider.responses.CommonResponse;
import com.dalredex.service_provider.utils.BaseActivityClass;
import com.dalredex.service_provider.utils.Delegate;
import com.dalredex.service_provider.utils.FileUtils;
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

public class BusinessCardActivity extends BaseActivityClass {
    @BindView(R.id.etFullName)
    public EditText etFullName;
    @BindView(R.id.etJobTitle)
    public EditText etJobTitle;
    @BindView(R.id.etPhone)
    public EditText etPhone;
    @BindView(R.id.etEmail)
    public EditText etEmail;
    @BindView(R.id.etCompanyName)
    public EditText etCompanyName;
    @BindView(R.id.etCompanyAddress)
    public EditText etCompanyAddress;
    @BindView(R.id.etCompanyWebsite)
    public EditText etCompanyWebsite;
    @BindView(R.id.chooseLogo)
    public Button chooseLogo;
    @BindView(R.id.logo)
    public ImageView imgLogo;
    @BindView(R.id.browseCard)
    public LinearLayout browseCard;
    @BindView(R.id.rlLogo)
    public RelativeLayout rlLogo;
    @BindView(R.id.lin_b_form)
    public LinearLayout linBForm;
    @BindView(R.id.fileName)
    public TextView fileName;
    @BindView(R.id.lin_visit_card)
    LinearLayout lin_visit_card;
    @BindView(R.id.activityBusinessCardBtnVisitCard)
    TextView activityBusinessCardBtnVisitCard;
    /**
     * Static, so every instance shares it; onCreate resets it to 0.
     */
    public static int currentLayoutType;
    /**
     * These static views belong to the template currently on screen. The text watchers write into
     * them once set; until a template is chosen they are null and the watchers skip them.
     */
    public static TextView jobTitle, fullName, phone, address, company, email, website;
    public static ImageView logo, cardBG, iv_website;
    /**
     * Registered in onCreate and launched only by chooseLogo once permission is granted; its
     * callback shows the picked image in the template logo view and its path in fileName.
     */
    ActivityResultLauncher<Intent> resulImage;

    /**
     * Gates every branch of openActivity; while false, each action only shows the "Choose your
     * template first" toast.
     */
    public boolean isShareEnable = false;
    /**
     * Chooses the action in openActivity: 0 shares through the chooser, 2 uploads the card, and 1
     * renders with isTimeLine true, for which saveImage builds no intent. Any other value makes
     * openActivity do nothing.
     */
    private int flag = 0;
    /**
     * Set only when getCardData gets a success status; browseCard does nothing while it is null.
     */
    CardResponse cardResponse;

    @Override
    protected int getContentView() {
        return R.layout.activity_business_card;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState, Intent intent) {
        super.onCreate(savedInstanceState, intent);
        // Publishes this instance through a static field of Delegate, so code that holds no
        // reference to the activity can reach it.
        Delegate.businessCardActivity = this;
        currentLayoutType = 0;

        if (loginResponse != null) {
            // String concatenation turns a null name into the four letters "null" instead of
            // leaving the field empty.
            etFullName.setText("" + loginResponse.getContact_person_name());
        }

        if (loginResponse != null) {
            // Copies the phone only when its trimmed text has at least two characters; a blank or
            // one-character value leaves the field empty.
            if (loginResponse.getServiceProviderPhone() != null && loginResponse.getServiceProviderPhone().trim().length() > 1) {
                etPhone.setText(loginResponse.getServiceProviderPhone());
            } else {
                etPhone.setText("");
            }
            etCompanyName.setText(loginResponse.getServiceProviderName());
            etJobTitle.setText("");
            etCompanyAddress.setText(loginResponse.getServiceProviderAddress());
            // Same two-character minimum as the phone: a one-character email is treated as
            // missing.
            if (loginResponse.getServiceProviderEmail() != null && loginResponse.getServiceProviderEmail().trim().length() > 1) {
                etEmail.setText(loginResponse.getServiceProviderEmail());
            } else {
                etEmail.setText("");
            }
            if (loginResponse.getSp_webiste() != null && loginResponse.getSp_webiste().trim().length() > 0) {
                if (loginResponse.getSp_webiste().trim().contains("https://")) {
                    etCompanyWebsite.setText(loginResponse.getSp_webiste().trim().toLowerCase().replace("https://", ""));
                } else {
                    etCompanyWebsite.setText(loginResponse.getSp_webiste().trim().toLowerCase().replace("http://", ""));
                }
            } else {
                etCompanyWebsite.setText("");
            }
        }
        // Every card field is read-only, so the card content comes only from the profile values
        // set above. The watchers below are attached after those setText calls, so the initial
        // values do not reach any template view through them.
        etFullName.setEnabled(false);
        etJobTitle.setEnabled(false);
        etPhone.setEnabled(false);
        etEmail.setEnabled(false);
        etCompanyName.setEnabled(false);
        etCompanyAddress.setEnabled(false);
        etCompanyWebsite.setEnabled(false);
        // Mirrors the trimmed full name into the template's name view.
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
        etJobTitle.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Same mirroring for the job title, skipped while no template view is set.
                if (jobTitle != null)
                    jobTitle.setText(s.toString().trim());
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });
        etPhone.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                if (phone == null) return;
                // Inputs of 13 or more trimmed characters lose their first three characters before
                // the non-digits are stripped, e.g. "+12 3456789012" (14 chars) gives "
                // 3456789012" and then "3456789012". Shorter inputs keep every digit, so "+12
                // 34567" shows "1234567".
                if (s.toString().trim().length() >= 13)
                    phone.setText(Tools.getOnlyDigits(s.toString().trim().substring(3)));
                else
                    phone.setText(Tools.getOnlyDigits(s.toString().trim()));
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
                // Copies the trimmed email into the template view.
                email.setText(s.toString().trim());
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });

        etCompanyAddress.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                if (address == null) return;
                // Copies the trimmed address into the template view.
                address.setText(s.toString().trim());
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });

        etCompanyName.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                if (company == null) return;
                // Passes the raw text, so leading or trailing spaces in the company name show on
                // the card, unlike the trimmed fields.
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
                // Shows the website line and its icon only for more than four trimmed characters.
                // "abcd" hides both and leaves the previous text in the hidden view.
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
        // The template request starts before the launcher is registered. Registration still
        // happens inside onCreate, which the Activity Result API requires before the activity is
        // started.
        getCardData();
        resulImage = registerForActivityResult(
                new ActivityResultContracts.StartActivityForResult(),
                result -> {
                    if (result.getResultCode() == Activity.RESULT_OK) {
                        Intent data = result.getData();
                        if (data != null) {
                            Uri mSelectedContact = data.getData();
                            String[] mContactColumns = {"_id"};
                            // Shows the picked image in the current template's logo view straight
                            // from the content URI.
                            logo.setImageURI(mSelectedContact);
                            Cursor c = getContentResolver().query(mSelectedContact, mContactColumns, null, null, null);
                            c.moveToFirst();
                            c.close();
                            // Shows the result of FileUtils.getRealPath for the picked URI as the
                            // file label.
                            fileName.setText(FileUtils.getRealPath(this, mSelectedContact));
                        }
                    }
                });
    }

    /**
     * Tapping the visit-card row selects flag 2, the upload path, then runs the same validation
     * chain as sharing.
     */
    @OnClick(R.id.lin_visit_card)
    void lin_visit_card() {
        flag = 2;
        checkValidation();
    }

    /**
     * Requests the card templates with the arguments "getCard" and "1". It subscribes on the io
     * scheduler and observes on the main thread, so the callbacks may touch views directly.
     */
    private void getCardData() {
        tools.showLoading();
        restCall.getCardsResponse("getCard", "1")
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Subscriber<CardResponse>() {
                    @Override
                    public void onCompleted() {

                    }

                    @Override
                    public void onError(Throwable e) {
                        // On a network or parse error the screen stays open but cardResponse stays
                        // null, so browseCard does nothing.
                        tools.stopLoading();
                        Tools.toast(BusinessCardActivity.this, getString(R.string.check_internet_connection), 1);
                    }

                    @Override
                    public void onNext(CardResponse cardResponseNew) {
                        tools.stopLoading();
                        // A non-success status shows the server message and closes the screen;
                        // only a success stores the response.
                        if (cardResponseNew.getStatus().equalsIgnoreCase(VariableBag.SUCSESS_CODE)) {
                            cardResponse = cardResponseNew;
                        } else {
                            Tools.toast(BusinessCardActivity.this, cardResponseNew.getMessage(), 1);
                            finish();
                        }
                    }
                });
    }

    /**
     * Loads a remote logo into the static template logo view through Tools.displayImage.
     */
    public void setLogo(String logoUrl) {
        Tools.displayImage(this, logo, logoUrl);
    }

    @OnClick(R.id.chooseLogo)
    void chooseLogo() {
        // Asks for both storage permissions through the Permissions helper; only onGranted opens
        // the gallery picker, and no denial callback is given here.
        Permissions.check(this, new String[]{Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE}, null, null, new PermissionHandler() {
            @Override
            public void onGranted() {
                Intent photoPickerIntent = new Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
                resulImage.launch(photoPickerIntent);
            }
        });
    }

    @OnClick(R.id.browseCard)
    void browseCard() {
        // Nothing happens until the template list has loaded with a non-null visit-card entry.
        if (cardResponse == null || cardResponse.getVisitCard() == null) {
        } else {
            // The fragment receives the whole response and shows the templates as a dialog under
            // the tag "Choose Card".
            ChooseCardFragment chooseCardFragment = new ChooseCardFragment(cardResponse);
            chooseCardFragment.show(getSupportFragmentManager(), "Choose Card");
        }
    }


    @OnClick(R.id.ivBack)
    void ivBack() {
        super.onBackPressed();
    }

    /**
     * Selects flag 0, which leads to the chooser share in saveImage, then runs validation.
     */
    @OnClick(R.id.btnShareInTimeline)
    void btnShareInTimeline() {
        flag = 0;
        checkValidation();
    }

    /**
     * First validation gate. Fields are checked in order, and the first failure focuses that
     * field, sets its error and stops. The job title test accepts any length, so an empty title
     * passes. The phone must be 8 to 15 trimmed characters, counting non-digits. The email must
     * satisfy Tools.isValidEmail. After that, checkPermission decides between going straight to
     * openActivity and asking for storage permission.
     */
    public void checkValidation() {
        if (etFullName.getText().toString().trim().length() > 0) {
            if (etJobTitle.getText().toString().trim().length() > 0 || etJobTitle.getText().toString().trim().length() == 0) {
                if (etPhone.getText().toString().trim().length() >= 8 && etPhone.getText().toString().trim().length() <= 15) {
                    if (etEmail.getText().toString().trim().length() > 0 && Tools.isValidEmail(etEmail.getText().toString().trim())) {
                        if (etCompanyName.getText().toString().trim().length() > 0) {
                            if (etCompanyAddress.getText().toString().trim().length() > 0) {
                                // Continues directly when at least one of the two storage
                                // permissions is granted; otherwise it asks.
                                if (!checkPermission()) {
                                    openActivity();
                                } else if (checkPermission()) {
                                    requestPermissionAndContinue();
                                } else {
                                    openActivity();
                                }
                            } else {
                                etCompanyAddress.requestFocus();
                                etCompanyAddress.setError("Enter your company address");
                            }
                        } else {
                            etCompanyName.requestFocus();
                            etCompanyName.setError("Enter your company name");
                        }
                    } else {
                        etEmail.requestFocus();
                        etEmail.setError("Enter your email id");
                    }
                } else {
                    etPhone.requestFocus();
                    etPhone.setError("Enter your mobile number");
                }
            } else {
                etJobTitle.requestFocus();
                etJobTitle.setError("Enter your job title");
            }
        } else {
            etFullName.requestFocus();
            etFullName.setError("Enter your full name");
        }
    }

    /**
     * Returns true only when both write and read storage are denied. Having either one granted
     * returns false, e.g. read granted and write denied gives false.
     */
    private boolean checkPermission() {
        return ContextCompat.checkSelfPermission(this, Manifest.permission.WRITE_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED && ContextCompat.checkSelfPermission(this, Manifest.permission.READ_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED;
    }

    /**
     * Repeats the both-denied test. If so, it either shows a rationale dialog or requests both
     * permissions directly, and the answer arrives in onRequestPermissionsResult. If either
     * permission is already granted, it proceeds to openActivity.
     */
    private void requestPermissionAndContinue() {
        if (ContextCompat.checkSelfPermission(this, android.Manifest.permission.WRITE_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED && ContextCompat.checkSelfPermission(this, android.Manifest.permission.READ_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) {
            // The explanatory bottom dialog appears only when the system says a rationale is due
            // for both permissions; its positive button dismisses it and then makes the same
            // request as the else branch.
            if (ActivityCompat.shouldShowRequestPermissionRationale(this, android.Manifest.permission.WRITE_EXTERNAL_STORAGE) && ActivityCompat.shouldShowRequestPermissionRationale(this, android.Manifest.permission.READ_EXTERNAL_STORAGE)) {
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
                            ActivityCompat.requestPermissions(this, new String[]{android.Manifest.permission.WRITE_EXTERNAL_STORAGE, android.Manifest.permission.READ_EXTERNAL_STORAGE}, PERMISSION_REQUEST_CODE);
                        })
                        .show();
            } else {
                ActivityCompat.requestPermissions(this, new String[]{android.Manifest.permission.WRITE_EXTERNAL_STORAGE, android.Manifest.permission.READ_EXTERNAL_STORAGE}, PERMISSION_REQUEST_CODE);
            }
        } else {
            openActivity();
        }
    }

    /**
     * Ties the permission request made above to the handler below; other request codes go to the
     * superclass.
     */
    private static final int PERMISSION_REQUEST_CODE = 200;

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        // Any denied permission, or an empty result (which Android returns when the request was
        // interrupted), closes the activity instead of just cancelling the action.
        if (requestCode == PERMISSION_REQUEST_CODE) {
            if (permissions.length > 0 && grantResults.length > 0) {
                boolean allGranted = true;
                // Scans every result rather than stopping early; a single denial is enough to
                // close the screen.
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
     * The phone must be over 5 digits (other characters skipped) and their value above 99, e.g.
     * "123 456" passes.
     */
    private boolean isValidPhone() {
        // The length test runs first, so an empty digit string never reaches Float.parseFloat,
        // which would throw on it. Because checkValidation already requires 8 to 15 characters,
        // "12-34-56" passes there, gives "123456" here and succeeds.
        String digits = Tools.getOnlyDigits(etPhone.getText().toString());
        return digits.length() > 5 && Float.parseFloat(digits) > 99;
    }

    /**
     * Re-checks the card fields for the chosen flag before rendering.
     */
    private void openActivity() {
        // Also reached from onRequestPermissionsResult, so this re-check applies on that path too.
        // The three branches differ only in the arguments to shareResult: flag 1 passes (true,
        // false), flag 0 passes (false, false) and flag 2 passes (false, true). Email is not
        // re-checked here.
        if (flag == 1) {
            if (isShareEnable) {
                if (etFullName.getText().toString().trim().length() > 0) {
                    if (etCompanyName.getText().toString().trim().length() > 0) {
                        if (etCompanyAddress.getText().toString().trim().length() > 0) {
                            if (isValidPhone()) {
                                // Requests a redraw of the card container before it is captured as
                                // a bitmap.
                                browseCard.invalidate();
                                shareResult(browseCard, true, false);
                            } else {
                                Tools.toast(this, "Invalid mobile number", 1);
                            }
                        } else {
                            etCompanyAddress.setError("Enter valid company address");
                            etCompanyAddress.requestFocus();
                        }
                    } else {
                        etCompanyName.setError("Enter valid company name");
                        etCompanyName.requestFocus();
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
                    if (etCompanyName.getText().toString().trim().length() > 0) {
                        if (etCompanyAddress.getText().toString().trim().length() > 0) {
                            if (isValidPhone()) {
                                browseCard.invalidate();
                                shareResult(browseCard, false, false);
                            } else {
                                Tools.toast(this, "Invalid mobile number", 1);
                            }
                        } else {
                            etCompanyAddress.setError("Enter valid company address");
                            etCompanyAddress.requestFocus();
                        }
                    } else {
                        etCompanyName.setError("Enter valid company name");
                        etCompanyName.requestFocus();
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
                    if (etCompanyName.getText().toString().trim().length() > 0) {
                        if (etCompanyAddress.getText().toString().trim().length() > 0) {
                            if (isValidPhone()) {
                                browseCard.invalidate();
                                shareResult(browseCard, false, true);
                            } else {
                                Tools.toast(this, "Invalid mobile number", 1);
                            }
                        } else {
                            etCompanyAddress.setError("Enter valid company address");
                            etCompanyAddress.requestFocus();
                        }
                    } else {
                        etCompanyName.setError("Enter valid company name");
                        etCompanyName.requestFocus();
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
     * Set by saveBitmap on every render and read by saveImage and the upload; null until the first
     * render.
     */
    private File imagePath;

    /**
     * Only the non-timeline case builds an intent. The shared text has four lines taken from
     * loginResponse rather than from the edit fields, and the attached image is whatever
     * saveBitmap last wrote to imagePath.
     */
    public void saveImage(boolean isTimeLine) {
        if (!isTimeLine) {
            String shareBody = loginResponse.getServiceProviderName() + "\n" + loginResponse.getContact_person_name() + "\n" + loginResponse.getServiceProviderPhone() + "\n" + loginResponse.getServiceProviderEmail();
            // Installing an empty VM policy turns off StrictMode's VM checks for the whole
            // process, including file-URI exposure detection.
            StrictMode.VmPolicy.Builder builder = new StrictMode.VmPolicy.Builder();
            StrictMode.setVmPolicy(builder.build());
            Intent sharingIntent = new Intent(Intent.ACTION_SEND);
            sharingIntent.setType("image/*");
            sharingIntent.putExtra(Intent.EXTRA_SUBJECT, "");
            sharingIntent.putExtra(Intent.EXTRA_TEXT, shareBody);
            // On API 23 and later, the same body is also placed under the process-text keys
            // alongside EXTRA_TEXT.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                sharingIntent.putExtra(Intent.EXTRA_PROCESS_TEXT, shareBody);
                sharingIntent.putExtra(Intent.EXTRA_PROCESS_TEXT_READONLY, shareBody);
                sharingIntent.putExtra(Intent.ACTION_PROCESS_TEXT, shareBody);
            }
            sharingIntent.putExtra(Intent.EXTRA_TEXT, shareBody);
            // On API 24 and later, the file is exposed through FileProvider, whose authority
            // string must match a provider declared by the app; older devices get a plain file
            // URI.
            sharingIntent.putExtra(Intent.EXTRA_STREAM, Build.VERSION.SDK_INT >= Build.VERSION_CODES.N ? FileProvider.getUriForFile(this, "com.dalredex.service_provider.droidninja.filepicker.provider", imagePath) : Uri.fromFile(imagePath));
            // Lets the receiving app read the content URI for the image.
            sharingIntent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
            startActivity(Intent.createChooser(sharingIntent, "Share with"));
        }
    }

    /**
     * Renders the given layout through tools.getBitmapFromView and writes it to imagePath before
     * either action runs. The share is posted 500 ms later on the current looper, while the upload
     * starts at once.
     */
    private void shareResult(LinearLayout tempLin, boolean isTimeLine, boolean callSelfApi) {
        StrictMode.VmPolicy.Builder builder = new StrictMode.VmPolicy.Builder();
        StrictMode.setVmPolicy(builder.build());
        Bitmap layoutBitmap = tools.getBitmapFromView(tempLin);
        saveBitmap(layoutBitmap);
        if (!callSelfApi) {
            new Handler(Looper.myLooper()).postDelayed(() -> saveImage(isTimeLine), 500);
        } else {
            callApiSaveVisitingCard();
        }
    }

    private void callApiSaveVisitingCard() {
        tools.showLoading();
        // Builds three multipart parts: the action name "uploadVisitingcard", the registered user
        // id from preferences, and the image under the field name "visiting_card".
        RequestBody type = RequestBody.create("uploadVisitingcard", MediaType.parse("text/plain"));
        RequestBody spProviderId = RequestBody.create(preferenceManager.getRegisteredUserId(), MediaType.parse("text/plain"));
        MultipartBody.Part fileToUpload1Part = null;
        // Without a rendered file, the upload is sent with a null file part.
        if (imagePath != null) {
            RequestBody reqImageBody = RequestBody.create(imagePath, MediaType.parse("multipart/form-data"));
            fileToUpload1Part = MultipartBody.Part.createFormData("visiting_card", imagePath.getName(), reqImageBody);
        }
        restCall.uploadVisitingcard(type, spProviderId, fileToUpload1Part)
                .subscribeOn(Schedulers.io())
                .observeOn(Schedulers.newThread())
                .subscribe(new Subscriber<CommonResponse>() {
                    @Override
                    public void onCompleted() {
                    }

                    @Override
                    public void onError(Throwable e) {

                        runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                tools.stopLoading();
                                // Shows the raw exception message; onCompleted does nothing, so
                                // the loader is stopped only here or in onNext.
                                Tools.toast(BusinessCardActivity.this, e.getLocalizedMessage(), 1);
                            }
                        });
                    }

                    @Override
                    public void onNext(CommonResponse commonResponse) {
                        runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                tools.stopLoading();
                                Tools.toast(BusinessCardActivity.this, commonResponse.getMessage(), 1);
                            }
                        });
                    }
                });
    }

    public void saveBitmap(Bitmap bitmap) {
        // Each render gets a new file from Tools.getOutputMediaFile, and imagePath is replaced
        // before writing, so it points at the new file even if the write fails.
        imagePath = Tools.getOutputMediaFile(this);
        try {
            FileOutputStream fos = new FileOutputStream(imagePath);
            // JPEG at quality 90; the card bitmap is compressed straight into the file stream.
            bitmap.compress(Bitmap.CompressFormat.JPEG, 90, fos);
            fos.flush();
            fos.close();
        } catch (Exception e) {
            Tools.log("GREC", e.getMessage());
        }
    }

    Uri contentUri;
    Bitmap resultBitmap;
    String data;
    File newFile;
}
