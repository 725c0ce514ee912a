/*
 * Lets a service provider compose an offer post and upload it. The post has a colour pair from a
 * palette the server sends, an optional vector or cropped gallery image, a description, a date and
 * a day count from 1 to 20. onCreate binds the views, wires the listeners and calls
 * getBackGroundColor, which loads the palette and the vector list. The colour taps, the vector
 * dialog and the image picker write into shared fields (CardColor, TextColor, VectorUrl,
 * filePath), and callApiAdd reads those fields when the user submits. Network results arrive off
 * the main thread and are passed back through runOnUiThread. A broadcast receiver registered in
 * onCreate is unregistered in onDestroy.
 */
package com.dalredex.service_provider.newTheme.activity.createPostOffers;

import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.os.StrictMode;
import android.provider.Settings;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.MenuItem;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Switch;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.cardview.widget.CardView;
import androidx.core.app.NotificationCompat;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.dalredex.service_provider.R;
import com.dalredex.service_provider.network.RestCall;
import com.dalredex.service_provider.network.RestClient;
import com.dalredex.service_provider.newTheme.activity.createPostOffers.adapter.ColorPostOffersAdapter;
import com.dalredex.service_provider.responses.CommonResponse;
import com.dalredex.service_provider.responses.LoginResponse;
import com.dalredex.service_provider.responses.OffersBgColorResponse;
import com.dalredex.service_provider.timeline.RedBookPresenter;
import com.dalredex.service_provider.utils.DalredexButton;
import com.dalredex.service_provider.utils.DalredexEditText;
import com.dalredex.service_provider.utils.DalredexTextView;
import com.dalredex.service_provider.utils.PreferenceManager;
import com.dalredex.service_provider.utils.Tools;
import com.dalredex.service_provider.utils.UploadFeed;
import com.dalredex.service_provider.utils.VariableBag;
import com.ypx.imagepicker.ImagePicker;
import com.ypx.imagepicker.bean.ImageItem;
import com.ypx.imagepicker.bean.MimeType;
import com.ypx.imagepicker.data.OnImagePickCompleteListener;

import devs.mulham.horizontalcalendar.HorizontalCalendar;
import devs.mulham.horizontalcalendar.HorizontalCalendarView;
import devs.mulham.horizontalcalendar.utils.HorizontalCalendarListener;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;
import java.util.Locale;
import java.util.Objects;

import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.RequestBody;

import rx.Subscriber;
import rx.schedulers.Schedulers;

public class CreatePostOffersActivity extends AppCompatActivity {
    /**
     * The same id is used for the builder and for the channel created on Android O and later, so
     * notifications built with mBuilder go to that channel.
     */
    private static final String NOTIFICATION_CHANNEL_ID = "10002";
    @BindView(R.id.imgBack)
    ImageView imgBack;
    RecyclerView recy_color;
    HorizontalCalendar horizontalCalendar;
    @BindView(R.id.mainLayout)
    LinearLayout mainLayout;
    CardView card_post;
    @BindView(R.id.iv_offer_click)
    ImageView iv_offer_click;
    ImageView iv_offer_img,iv_sp_logo,iv_view_offer_img;
    DalredexTextView tv_sp_name;
    DalredexEditText edtSPName;
    Switch sw_logo,sw_offer_img;
    LinearLayout lin_change_img,lin_change_offer_desc;
    @BindView(R.id.iv_minus)
    ImageView iv_minus;
    @BindView(R.id.iv_plus)
    ImageView iv_plus;
    @BindView(R.id.tv_number)
    TextView tv_number;
    DalredexEditText tv_description;
    DalredexButton bt_submit,bt_cancel;
    public RestCall restCall;
    /**
     * The minus and plus handlers keep this within 1 to 20. callApiAdd sends the text of tv_number
     * rather than this field, so each handler writes the new count back to tv_number.
     */
    private int daysCount = 1;
    /**
     * Only the calendar listener sets this, as dd-MM-yyyy text. It stays null until that listener
     * has run, and callApiAdd sends it as the selected date.
     */
    private String Selecteddate;
    /**
     * VectorUrl holds the vector's server name (getVector_image_name), not the URL used for
     * display. CardColor and TextColor hold colour strings that are first taken from palette entry
     * 0 and then from each swatch tap; they stay empty if the palette never loads.
     */
    String VectorUrl="",CardColor="",TextColor="";
    /**
     * Every writer clears this list before adding one entry, so index 0 is always the current
     * image path.
     */
    List<String> filePath = new ArrayList<>();
    /**
     * callApiAdd rebuilds this on every submit, so a value set earlier does not carry over.
     */
    MultipartBody.Part parts = null;
    NotificationReceiver notificationReceiver;
    LoginResponse loginResponse;
    Tools tools;
    private NotificationCompat.Builder mBuilder;
    private NotificationManager mNotifyManager;
    private final int id = 1;
    /**
     * These two Calendar objects are changed in place in onCreate to form the calendar range.
     */
    Calendar startDate = Calendar.getInstance();
    Calendar endDate = Calendar.getInstance();
    Boolean isFileSelected = false;
    PreferenceManager preferenceManager;
    private final List<String> filePathstemp = new ArrayList<>();
    UploadFeed uploadFeed;
    private boolean flgPic = false;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // ButterKnife.bind must follow setContentView and come before any use of a @BindView
        // field, such as iv_minus just below.
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_create_post_offers);
        ButterKnife.bind(this);
        tools = new Tools(this);
        restCall = RestClient.createService(RestCall.class);
        preferenceManager = new PreferenceManager(this);
        // This is null if no login object is stored; the preview fill at the null check depends on
        // that guard.
        loginResponse = preferenceManager.getObject(LoginResponse.class.getSimpleName(), LoginResponse.class);
        recy_color = findViewById(R.id.recy_color);
        card_post = findViewById(R.id.card_post);
        iv_sp_logo = findViewById(R.id.iv_sp_logo);
        iv_offer_img = findViewById(R.id.iv_offer_img);
        tv_sp_name = findViewById(R.id.tv_sp_name);
        edtSPName = findViewById(R.id.edtSPName);
        sw_logo = findViewById(R.id.sw_logo);
        sw_offer_img = findViewById(R.id.sw_offer_img);
        lin_change_img = findViewById(R.id.lin_change_img);
        iv_view_offer_img = findViewById(R.id.iv_view_offer_img);
        tv_description = findViewById(R.id.tv_description);
        lin_change_offer_desc = findViewById(R.id.lin_change_offer_desc);
        bt_submit = findViewById(R.id.bt_submit);
        bt_cancel = findViewById(R.id.bt_cancel);

        iv_minus.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // This keeps a floor of 1: a tap at 1 leaves 1, and a tap at 3 gives 2.
                if (daysCount > 1) {
                    daysCount--;
                } else {
                    daysCount = 1;
                }
                // Shows the count as text; this text is the value callApiAdd later sends.
                tv_number.setText(daysCount + "");
            }
        });
        iv_plus.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // This keeps a ceiling of 20: a tap at 19 gives 20, and a tap at 20 leaves 20.
                if (daysCount < 20) {
                    daysCount++;
                } else {
                    daysCount = 20;
                }
                tv_number.setText(daysCount + "");
            }
        });
        /* calendar range: one month before to one month after now */
        startDate.add(Calendar.MONTH, -1);
        // Both bounds are moved before the builder reads them, so the range runs from one month
        // back to one month ahead of the moment the activity was created.
        endDate.add(Calendar.MONTH, 1);
        // The calendar view is found inside mainLayout by id. Five dates are visible at once, and
        // startDate is preselected until goToday moves the selection.
        horizontalCalendar = new HorizontalCalendar.Builder(mainLayout, R.id.calendarView)
                .range(startDate, endDate)
                .datesNumberOnScreen(5)
                .defaultSelectedDate(startDate)
                .build();
        horizontalCalendar.setCalendarListener(new HorizontalCalendarListener() {
            @Override
            public void onDateSelected(Calendar date, int position) {
                try {
                    // Locale.ENGLISH keeps the digits ASCII whatever the device locale is, so the
                    // server always gets text in the same form.
                    SimpleDateFormat ft = new SimpleDateFormat("dd-MM-yyyy", Locale.ENGLISH);
                    Selecteddate = ft.format(date.getTime());
                } catch (Exception e) {
                    e.printStackTrace();
                    Toast.makeText(CreatePostOffersActivity.this, "" + e.getLocalizedMessage(), Toast.LENGTH_SHORT).show();
                }
            }

            @Override
            public void onCalendarScroll(HorizontalCalendarView calendarView, int dx, int dy) {

            }

            @Override
            public boolean onDateLongClicked(Calendar date, int position) {
                // Returning true marks the long click as handled.
                return true;
            }
        });
        // Moves the selection from the range start to today.
        horizontalCalendar.goToday(true);
        if (loginResponse != null) {
            tv_sp_name.setText(loginResponse.getServiceProviderName() + "");
            edtSPName.setText(loginResponse.getServiceProviderName() + "");
            Tools.displayImage(this, iv_sp_logo, loginResponse.getServiceProviderUserImage());
        }
        // The palette loads asynchronously, so the colour strip, the default colours and the
        // vector click handlers appear only after the response arrives.
        getBackGroundColor();
        // Both switches are checked before their listeners are attached, so no listener runs for
        // this initial state.
        sw_logo.setChecked(true);
        sw_offer_img.setChecked(true);
        // Hides both the image preview and its change link when off. callApiAdd reads the same
        // switch, so a hidden image or vector is not uploaded.
        sw_offer_img.setOnCheckedChangeListener((compoundButton, isCheck) -> {
            if (isCheck){
                lin_change_img.setVisibility(View.VISIBLE);
                iv_offer_img.setVisibility(View.VISIBLE);
            }else {
                lin_change_img.setVisibility(View.GONE);
                iv_offer_img.setVisibility(View.GONE);
            }
        });
        // This switch only changes the preview; callApiAdd does not read it.
        sw_logo.setOnCheckedChangeListener((compoundButton, isCheck) -> {
            if (isCheck){
                iv_sp_logo.setVisibility(View.VISIBLE);
            }else {
                iv_sp_logo.setVisibility(View.GONE);
            }
        });
        edtSPName.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Copies each edit of the name into the preview card; the name itself is not part
                // of the upload.
                tv_sp_name.setText(s);
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });
        // This empty handler is replaced in getBackGroundColor when the server sends vectors, and
        // the new handler opens the vector dialog.
        iv_offer_img.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
            }
        });
        lin_change_img.setOnClickListener(v -> getImage());
        tv_description.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

            }
        });
        bt_cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        // Each tap starts a new upload through callApiAdd, which shows the loading overlay itself.
        bt_submit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                callApiAdd();
            }
        });
        mNotifyManager = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
        mBuilder = new NotificationCompat.Builder(this, NOTIFICATION_CHANNEL_ID);
        // Notification channels exist only from Android O (API 26), so on older versions only the
        // builder is set up.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            int importance = NotificationManager.IMPORTANCE_HIGH;
            NotificationChannel notificationChannel = new NotificationChannel(NOTIFICATION_CHANNEL_ID, "NOTIFICATION_CHANNEL_NAME", importance);
            notificationChannel.enableLights(true);
            notificationChannel.setLightColor(Color.RED);
            notificationChannel.enableVibration(true);
            notificationChannel.setVibrationPattern(new long[]{100, 200, 300, 400, 500, 400});
            mBuilder.setChannelId(NOTIFICATION_CHANNEL_ID);
            mNotifyManager.createNotificationChannel(notificationChannel);
        }
        // This secure setting lists the enabled notification listener components, and the check
        // below is a substring match on the package name.
        String notificationListenerString = Settings.Secure.getString(getContentResolver(), "enabled_notification_listeners");
        String packageName = getPackageName();
        // check to see if the enabledNotificationListeners String contains our package name
        if (notificationListenerString == null || !notificationListenerString.contains(packageName)) {
            // in this situation we know that the user has not granted the app the Notification access permission
            Log.i("ACC", "Dont Have Notification access");
        } else {
            Log.i("ACC", "Have Notification access");
        }
        // Registers for the action "com.dalredex.service_provider". This must pair with the
        // unregister in onDestroy, because unregistering a receiver that was never registered
        // throws IllegalArgumentException.
        notificationReceiver = new NotificationReceiver();
        IntentFilter filter = new IntentFilter();
        filter.addAction("com.dalredex.service_provider");
        registerReceiver(notificationReceiver, filter);
        imgBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Matches the single registration made in onCreate, so the receiver does not outlive the
        // activity.
        unregisterReceiver(notificationReceiver);
    }

    /**
     * An inner class, so each receiver belongs to one activity instance; it only logs the string
     * extra stored under not_key.
     */
    class NotificationReceiver extends BroadcastReceiver {

        @Override
        public void onReceive(Context context, Intent intent) {
            Bundle data = intent.getExtras();
            Log.i("NotificationReceiver", "NotificationReceiver onReceive : " + data.getString("not_key"));

        }
    }

    /**
     * Builds every text part as text/plain. "AddTimelineNew" selects the server action, the
     * feed type is always "0" and the feed id is always empty.
     */
    private void callApiAdd() {
        // Every text field is sent as its own text/plain part beside the optional file part.
        RequestBody action = RequestBody.create("AddTimelineNew", MediaType.parse("text/plain"));
        // The same registered user id is used to load the palette in getBackGroundColor.
        RequestBody sPID = RequestBody.create(preferenceManager.getRegisteredUserId(), MediaType.parse("text/plain"));
        RequestBody feedType = RequestBody.create("0", MediaType.parse("text/plain"));
        RequestBody feedDescription = RequestBody.create(tv_description.getText().toString(), MediaType.parse("text/plain"));
        RequestBody selectedDate = RequestBody.create(Selecteddate, MediaType.parse("text/plain"));
        // The trimmed counter text is sent; for example, two plus taps from the start give "3".
        RequestBody days = RequestBody.create(tv_number.getText().toString().trim(), MediaType.parse("text/plain"));
        // With the offer image switched off, neither the vector nor the picked image is sent.
        RequestBody vectorName = RequestBody.create(sw_offer_img.isChecked() ? VectorUrl : "", MediaType.parse("text/plain"));
        RequestBody cardColour = RequestBody.create(CardColor, MediaType.parse("text/plain"));
        RequestBody textColour = RequestBody.create(TextColor, MediaType.parse("text/plain"));
        RequestBody feedId = RequestBody.create("", MediaType.parse("text/plain"));
        // Example: with the switch on and one picked path, a "feed_pic" part is sent. With the
        // switch off, or after a vector cleared filePath, the part is null.
        if (sw_offer_img.isChecked() && filePath != null && filePath.size() > 0) {
            parts = prepareFilePart("feed_pic", filePath.get(0), false);
        } else {
            parts = null;
        }
        tools.showLoading();
        // subscribeOn(io) runs the request on the I/O scheduler. observeOn(newThread) delivers the
        // callbacks on a new background thread, which is why each callback goes through
        // runOnUiThread.
        restCall.addFeedPost(action, sPID, feedType, parts, feedDescription, selectedDate, days, vectorName,
                        cardColour, textColour, feedId)
                .subscribeOn(Schedulers.io()).observeOn(Schedulers.newThread())
                .subscribe(new Subscriber<CommonResponse>() {
                    @Override
                    public void onCompleted() {
                    }

                    @Override
                    public void onError(Throwable e) {
                        // Stops the loading overlay and toasts the error text; the activity stays
                        // open so the user can try again.
                        runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                tools.stopLoading();
                                Toast.makeText(CreatePostOffersActivity.this, e.getLocalizedMessage() + "", Toast.LENGTH_SHORT).show();
                            }
                        });
                    }

                    @Override
                    public void onNext(CommonResponse commonResponse) {
                        // Stops the overlay, toasts the server message and closes the activity.
                        // This happens for any parsed response, whatever its status.
                        runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                tools.stopLoading();
                                Toast.makeText(CreatePostOffersActivity.this, "" + commonResponse.getMessage(), Toast.LENGTH_SHORT).show();
                                finish();
                            }
                        });
                    }
                });
    }

    /**
     * Registers a callback on uploadFeed and posts it to the UI thread. On success it deletes a
     * local image folder tree, toasts and finishes; otherwise it shows a generic failure toast.
     */
    public void setUploadInterface() {
        uploadFeed.setUpInterface((v, strMsg) -> runOnUiThread(() -> {
            if (v) {
                deleteRecursive(new File("/storage/emulated/0/Fincasys/" + ".Images/"));
                Tools.toast(this, strMsg, 1);
                finish();
            } else {
                Tools.toast(this, "Something went Wrong", 1);
            }
        }));
    }

    /**
     * Deletes depth-first, removing children before their directory, because File.delete does not
     * remove a non-empty directory. A null from listFiles skips the loop, and the boolean results
     * of delete are ignored.
     */
    private void deleteRecursive(File fileOrDirectory) {
        if (fileOrDirectory.isDirectory()) {
            File[] children = fileOrDirectory.listFiles();
            if (children != null)
                for (File child : children)
                    deleteRecursive(child);
        }

        fileOrDirectory.delete();
    }

    /**
     * Wraps the file at the given path as a form-data part with the file's own name as its
     * filename and multipart/form-data as its content type.
     */
    private MultipartBody.Part prepareFilePart(String partName, String fileUri, boolean isImage) {
        File file = new File(fileUri);
        RequestBody requestFile = RequestBody.create(file, MediaType.parse("multipart/form-data"));
        return MultipartBody.Part.createFormData(partName, file.getName(), requestFile);
    }

    /**
     * Opens a picker with cropping for a single image, with the camera tile, four columns, images
     * only and GIFs filtered out. On completion it stores the cropped path and shows it in both
     * image views.
     */
    private void getImage() {
        ImagePicker.withCrop(new RedBookPresenter())
                .setMaxCount(1)

                .showCamera(true)
                .setColumnCount(4)
                .mimeTypes(MimeType.ofImage())
                .filterMimeTypes(MimeType.GIF)
                .assignGapState(true)
                .setFirstImageItem(null)
                .setFirstImageItemSize(1, 1)
                .setVideoSinglePick(true)
                .setMaxVideoDuration(60000)
                .setMinVideoDuration(3000).pick(this, new OnImagePickCompleteListener() {
            @Override
            public void onImagePickComplete(ArrayList<ImageItem> items) {
                // Replaces the process-wide StrictMode VM policy with one that has no checks, so
                // no VM-policy checks, such as those for exposed file URIs, apply after this
                // point.
                StrictMode.VmPolicy.Builder builder = new StrictMode.VmPolicy.Builder();
                StrictMode.setVmPolicy(builder.build());
                // Only the first item is used, which matches the picker limit of one. VectorUrl is
                // left as it was, so a vector name chosen earlier is still sent with the picked
                // image.
                filePath.clear();
                filePath.add(items.get(0).getCropUrl());
                Tools.displayImage(CreatePostOffersActivity.this, iv_offer_img, items.get(0).getCropUrl());
                Tools.displayImage(CreatePostOffersActivity.this, iv_view_offer_img, items.get(0).getCropUrl());

            }
        });
    }

    /**
     * Opens the vector dialog only when the list is non-empty. Choosing a vector shows it in the
     * preview, hides the placeholder icon and stores its server name for the upload.
     */
    private void showOfferImage(List<OffersBgColorResponse.Vectors> vectors) {
        try {
            if (vectors!=null && vectors.size() > 0) {
                PostOffersImageDialogFragment nFragment = new PostOffersImageDialogFragment(vectors);
                nFragment.show(getSupportFragmentManager(), "");
                // The callback is set right after show; it runs only on a later tap inside the
                // dialog.
                nFragment.setUp(new PostOffersImageDialogFragment.ImageDialogInterFace() {
                    @Override
                    public void ImageSet(OffersBgColorResponse.Vectors image) {
                        Tools.displayImage(CreatePostOffersActivity.this, iv_offer_img, image.getVector_image());
                        iv_offer_click.setVisibility(View.GONE);
                        iv_offer_img.setVisibility(View.VISIBLE);
                        // A vector replaces any picked image, so the post sends the vector.
                        filePath.clear();
                        parts = null;
                        VectorUrl = image.getVector_image_name();
                    }

                });
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Loads the colour palette and the vector list for this user. Palette entry 0 is applied to
     * the preview and stored as the default, each swatch tap applies its own pair, and the vector
     * handlers are wired only when vectors are present.
     */
    public void getBackGroundColor() {
        tools.showLoading();
        restCall
                .getColourPlate("getColourPlate", preferenceManager.getRegisteredUserId())
                .subscribeOn(Schedulers.io())
                .observeOn(Schedulers.newThread())
                .subscribe(new Subscriber<OffersBgColorResponse>() {
                    @Override
                    public void onCompleted() {
                    }

                    @Override
                    public void onError(Throwable e) {
                        CreatePostOffersActivity.this.runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                tools.stopLoading();
                            }
                        });
                    }

                    @Override
                    public void onNext(OffersBgColorResponse offersBgColorResponse) {
                        CreatePostOffersActivity.this.runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                tools.stopLoading();
                                // The status is compared case-insensitively with
                                // VariableBag.SUCSESS_CODE; any other status shows the server
                                // message.
                                if (offersBgColorResponse.getStatus().equalsIgnoreCase(VariableBag.SUCSESS_CODE)) {
                                    // With a null or empty palette nothing below runs, so
                                    // CardColor and TextColor stay empty. The vector handlers are
                                    // nested in this block and are not wired either.
                                    if (offersBgColorResponse.getColoursList()!=null &&offersBgColorResponse.getColoursList().size()>0){
                                        recy_color.setLayoutManager(new LinearLayoutManager(CreatePostOffersActivity.this, LinearLayoutManager.HORIZONTAL, false));
                                        ColorPostOffersAdapter colorAdapter = new ColorPostOffersAdapter(CreatePostOffersActivity.this, offersBgColorResponse.getColoursList());
                                        recy_color.setAdapter(colorAdapter);
                                        recy_color.setVisibility(View.VISIBLE);
                                        // Palette entry 0 is applied before any tap, so the
                                        // preview matches the CardColor and TextColor values that
                                        // submit would send.
                                        card_post.setCardBackgroundColor(Color.parseColor(offersBgColorResponse.getColoursList().get(0).getBackgroundColor()));
                                        tv_description.setHintTextColor(Color.parseColor(offersBgColorResponse.getColoursList().get(0).getTextColor()));
                                        tv_description.setTextColor(Color.parseColor(offersBgColorResponse.getColoursList().get(0).getTextColor()));
                                        tv_sp_name.setTextColor(Color.parseColor(offersBgColorResponse.getColoursList().get(0).getTextColor()));
                                        iv_offer_click.setColorFilter(Color.parseColor(offersBgColorResponse.getColoursList().get(0).getTextColor()));
                                        CardColor = offersBgColorResponse.getColoursList().get(0).getBackgroundColor();
                                        TextColor = offersBgColorResponse.getColoursList().get(0).getTextColor();

                                        // A swatch tap makes the same five view changes and
                                        // replaces the stored colours that callApiAdd sends.
                                        colorAdapter.setUp(code1 -> {
                                            card_post.setCardBackgroundColor(Color.parseColor(code1.getBackgroundColor()));
                                            tv_description.setHintTextColor(Color.parseColor(code1.getTextColor()));
                                            tv_description.setTextColor(Color.parseColor(code1.getTextColor()));
                                            tv_sp_name.setTextColor(Color.parseColor(code1.getTextColor()));
                                            iv_offer_click.setColorFilter(Color.parseColor(code1.getTextColor()));
                                            CardColor = code1.getBackgroundColor();
                                            TextColor = code1.getTextColor();
                                        });

                                        // The placeholder icon and the image preview both open the
                                        // same vector dialog.
                                        if (offersBgColorResponse.getVectors() != null && offersBgColorResponse.getVectors().size() > 0) {
                                            iv_offer_click.setOnClickListener(new View.OnClickListener() {
                                                @Override
                                                public void onClick(View v) {
                                                    showOfferImage(offersBgColorResponse.getVectors());
                                                }
                                            });
                                            iv_offer_img.setOnClickListener(new View.OnClickListener() {
                                                @Override
                                                public void onClick(View v) {
                                                    showOfferImage(offersBgColorResponse.getVectors());
                                                }
                                            });
                                        }

                                    }


                                } else {
                                    Tools.toast(CreatePostOffersActivity.this, offersBgColorResponse.getMessage(), 1);
                                }
                            }
                        });
                    }
                });

    }


    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Accepts only request code 111 with RESULT_OK and takes the first path from
        // SELECTED_PHOTOS. A missing list makes requireNonNull throw, and the catch below absorbs
        // that.
        if (requestCode == 111 && resultCode == RESULT_OK) {
            try {
                filePath.clear();
                filePath.add(Objects.requireNonNull(data.getStringArrayListExtra("SELECTED_PHOTOS")).get(0));
                if (filePath != null && filePath.size() > 0) {
                    Tools.displayImage(this, iv_offer_img, filePath.get(0));
                    iv_offer_click.setVisibility(View.GONE);
                    iv_offer_img.setVisibility(View.VISIBLE);
                    isFileSelected = true;
                    flgPic=true;
                }

            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // The home (up) button closes the activity directly; the call to super still runs
        // afterwards.
        if (item.getItemId() == android.R.id.home) {
            finish();
        }
        return super.onOptionsItemSelected(item);
    }
}
