/*
 * Lets a service provider compose an offer card, preview it and post it to the server. onCreate
 * binds the views, builds a date strip running from today to one month ahead, and wires a day
 * counter held between 1 and 20. It also sets up logo and offer-image switches and copies the
 * typed name into the preview. It then requests the colour palette, and that response sets the
 * default card and text colours and turns on the vector-image chooser. The callbacks store the
 * chosen date, colours, vector name and picture path in fields; callApiAdd reads them when submit
 * is pressed, sends one multipart request and closes the screen when a response arrives. A
 * broadcast receiver is registered in onCreate and unregistered in onDestroy, and it only logs the
 * key it receives.
 */
package com.dalredex.service_provider.createPostCard;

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
import android.widget.RelativeLayout;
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
import com.dalredex.service_provider.createPostCard.adapter.ColorAdapter;
import com.dalredex.service_provider.network.RestCall;
import com.dalredex.service_provider.network.RestClient;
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

public class CreatePostCardActivity extends AppCompatActivity {

    /**
     * Gives the registered user id sent with both requests, and the cached login read in onCreate.
     */
    PreferenceManager preferenceManager;
    LoginResponse loginResponse;
    Tools tools;
    /**
     * Created in onCreate; both the palette request and the post request go through it.
     */
    public RestCall restCall;

    @BindView(R.id.mainLayout)
    RelativeLayout mainLayout;
    /**
     * Built in onCreate over the range startDate to endDate, with five dates visible at once.
     */
    HorizontalCalendar horizontalCalendar;

    // non-restricted notification channel id
    private static final String NOTIFICATION_CHANNEL_ID = "10002";
    // notification manager
    private NotificationManager mNotifyManager;
    // notification builder
    private NotificationCompat.Builder mBuilder;
    /**
     * Held within 1..20 by the minus and plus handlers. The request sends the text of tv_number,
     * which these handlers keep equal to this value.
     */
    private int daysCount=1;

    @BindView(R.id.iv_offer_click)
    ImageView iv_offer_click;
    @BindView(R.id.iv_minus)
    ImageView iv_minus;
    @BindView(R.id.iv_plus)
    ImageView iv_plus;
    @BindView(R.id.tv_number)
    TextView tv_number;

    /**
     * Form state read by callApiAdd. VectorUrl holds the chosen vector's image name, not an
     * address. CardColor and TextColor hold the palette strings. Selecteddate is a dd-MM-yyyy
     * string from the date listener. The three initialised fields stay empty strings when nothing
     * has been chosen.
     */
    String VectorUrl = "", Selecteddate,CardColor = "", TextColor = "";
    CardView card_post;
    RecyclerView recy_color;
    ImageView iv_sp_logo;
    ImageView iv_offer_img;
    DalredexTextView tv_sp_name;
    DalredexEditText edtSPName;
    Switch sw_logo;
    Switch sw_offer_img ;
    LinearLayout lin_change_img ;
    ImageView iv_view_offer_img;
    DalredexEditText tv_description;
    LinearLayout lin_change_offer_desc;
    DalredexButton bt_submit, bt_cancel;

    /**
     * Holds at most one local picture path, because every writer clears the list before adding;
     * callApiAdd uploads only the first entry.
     */
    List<String> filePath = new ArrayList<>();
    /**
     * Stays null until a path exists when submit is pressed. As a field it keeps its last value
     * for later submits.
     */
    MultipartBody.Part parts = null;
    NotificationReceiver notificationReceiver;
    private final int id=1;
    Calendar startDate,endDate;
    Boolean isFileSelected;

    private final List<String> filePathstemp;
    UploadFeed uploadFeed;

    /**
     * startDate and endDate both start at the moment of construction; onCreate later moves endDate
     * one month forward.
     */
    public CreatePostCardActivity() {
        startDate = Calendar.getInstance();
        endDate = Calendar.getInstance();
        isFileSelected =false;
        filePathstemp = new ArrayList<>();
        flgPic=false;
    }
    /**
     * Set to true only when a photo comes back in onActivityResult.
     */
    private boolean flgPic;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_create_post_card);
        // Must run before anything touches mainLayout, iv_offer_click, iv_minus, iv_plus or
        // tv_number, because the generated binding fills those five fields.
        ButterKnife.bind(this);

        tools = new Tools(CreatePostCardActivity.this);
        restCall = RestClient.createService(RestCall.class);
        getSupportActionBar().setHomeButtonEnabled(true);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setTitle("Post Offer");

        preferenceManager = new PreferenceManager(this);
        // Null when no login object is stored; the block at the profile display checks for that.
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

        // With this the strip spans from today to the same day next month.
        endDate.add(Calendar.MONTH, 1);

        iv_minus.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // Never goes below 1: at 1, pressing minus leaves 1, and at 3 it shows 2.
                if (daysCount > 1)
                    daysCount--;
                else
                    daysCount = 1;
                tv_number.setText("" + daysCount);

            }
        });
        iv_plus.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // Never goes above 20: at 19, plus gives 20, and a further press stays at 20.
                if (daysCount < 20) {
                    daysCount++;

                }
                else
                    daysCount = 20;

                tv_number.setText("" + daysCount);

            }
        });
        // Default Date set to Today.
        horizontalCalendar = new HorizontalCalendar.Builder(mainLayout, R.id.calendarView)
                .range(startDate, endDate)
                .datesNumberOnScreen(5)
                .defaultSelectedDate(startDate)
                .build();

        // Only a date selection changes state, by writing Selecteddate. Scrolling is ignored and
        // long clicks are consumed.
        horizontalCalendar.setCalendarListener(new HorizontalCalendarListener() {
            @Override
            public void onDateSelected(Calendar date, int position) {
                try {

                    // English locale keeps the digits ASCII, so day 5 of month 3 becomes "05-03-"
                    // followed by the four-digit year.
                    SimpleDateFormat formatS = new SimpleDateFormat("dd-MM-yyyy", Locale.ENGLISH);

                    Selecteddate = formatS.format(date.getTime());//get a date

                } catch (Exception e) {
                    e.printStackTrace();

                    Toast.makeText(CreatePostCardActivity.this,""+e.getLocalizedMessage(),Toast.LENGTH_SHORT).show();

                }
            }

            @Override
            public void onCalendarScroll(HorizontalCalendarView calendarView,
                                         int dx, int dy) {
            }

            @Override
            public boolean onDateLongClicked(Calendar date, int position) {
                return true;
            }
        });
        // Scrolls the strip to today's date with animation.
        horizontalCalendar.goToday(true);
        if (loginResponse != null) {
            tv_sp_name.setText("" + loginResponse.getServiceProviderName());
            edtSPName.setText("" + loginResponse.getServiceProviderName());
            Tools.displayImage(this, iv_sp_logo, loginResponse.getServiceProviderUserImage());
        }

        // Called only after every findViewById above, because its callback styles card_post,
        // tv_description, tv_sp_name and recy_color.
        getBackGroundColor();

        // Both switches are checked before their listeners are attached, so these calls don't
        // trigger them; the logo and offer image start visible.
        sw_logo.setChecked(true);
        sw_offer_img.setChecked(true);

        // Unchecking hides both the change-image row and the preview image with GONE, so they take
        // no layout space.
        sw_offer_img.setOnCheckedChangeListener((buttonView, isChecked) -> {
            if(isChecked)
            {
                lin_change_img.setVisibility(View.VISIBLE);
                iv_offer_img.setVisibility(View.VISIBLE);
            }
            else
            {
                lin_change_img.setVisibility(View.GONE);
                iv_offer_img.setVisibility(View.GONE);
            }

        });
        sw_logo.setOnCheckedChangeListener((buttonView, isChecked) -> {
            if(isChecked)
            {
                iv_sp_logo.setVisibility(View.VISIBLE);
            }
            else
            {
                iv_sp_logo.setVisibility(View.GONE);
            }

        });

        // Mirrors each edit into the preview name label as the user types.
        edtSPName.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                tv_sp_name.setText(s);
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });
        iv_offer_img.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
            }
        });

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
        // Submitting sends whatever form state has been gathered so far; no field is checked here
        // first.
        bt_submit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                callApiAdd();
            }
        });

        // On Android O and later a notification shows only if its channel exists. Calling
        // createNotificationChannel again with the same id keeps the existing channel's settings.
        mNotifyManager =(NotificationManager)getSystemService(Context.NOTIFICATION_SERVICE);
        mBuilder = new NotificationCompat.Builder(this,NOTIFICATION_CHANNEL_ID);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            String NOTIFICATION_CHANNEL_NAME = "NOTIFICATION_CHANNEL_NAME";
            int importance = NotificationManager.IMPORTANCE_HIGH;
            NotificationChannel notificationChannel = new NotificationChannel(NOTIFICATION_CHANNEL_ID, NOTIFICATION_CHANNEL_NAME, importance);
            notificationChannel.enableLights(true);
            notificationChannel.setLightColor(Color.RED);
            notificationChannel.enableVibration(true);
            notificationChannel.setVibrationPattern(new long[]{100, 200, 300, 400, 500, 400});
            mBuilder.setChannelId(NOTIFICATION_CHANNEL_ID);
            mNotifyManager.createNotificationChannel(notificationChannel);

        }
        // Reads the secure setting that lists enabled notification-listener components and checks
        // whether this package's name appears in it. The result is only logged.
        String str = Settings.Secure.getString(getContentResolver(),
                "enabled_notification_listeners");
        String packageName = getPackageName();

        if (str != null && str.contains(packageName)) {
            Log.i("ACC","Have Notification access");
        }else{
            Log.i("ACC","Dont Have Notification access");
        }

        // Listens for one custom action. The registration must be paired with the
        // unregisterReceiver call in onDestroy.
        notificationReceiver = new NotificationReceiver();
        IntentFilter filter = new IntentFilter();
        filter.addAction("com.dalredex.service_provider");
        registerReceiver(notificationReceiver, filter);

    }
    /**
     * Builds one text part per form field. The positional order must match addFeedPost's
     * parameters; the vector image name goes in the oldPic part.
     */
    private void callApiAdd() {

        // Each form field becomes a text/plain part; RequestBody.create is called with the content
        // first and the media type second.
        RequestBody action = RequestBody.create("AddTimelineNew", MediaType.parse("text/plain"));
        RequestBody spid = RequestBody.create(preferenceManager.getRegisteredUserId(), MediaType.parse("text/plain"));
        RequestBody feedType = RequestBody.create("0", MediaType.parse("text/plain"));
        RequestBody description = RequestBody.create(tv_description.getText().toString(), MediaType.parse("text/plain"));
        // Whatever the date listener stored last is sent here.
        RequestBody selectedDate = RequestBody.create(Selecteddate, MediaType.parse("text/plain"));
        // Trimmed text of the counter label, so it always matches the number the user sees, for
        // example "7".
        RequestBody days = RequestBody.create(tv_number.getText().toString().trim(), MediaType.parse("text/plain"));
        RequestBody vectorName = RequestBody.create(VectorUrl, MediaType.parse("text/plain"));
        RequestBody cardColour = RequestBody.create(CardColor, MediaType.parse("text/plain"));
        RequestBody textColour = RequestBody.create(TextColor, MediaType.parse("text/plain"));

        // The feed id is always sent as an empty string: this screen only adds posts.
        RequestBody feedId = RequestBody.create("", MediaType.parse("text/plain"));

        // A picture part is built only when a path was collected; otherwise parts keeps its
        // current value, null on the first submit.
        if (filePath != null && filePath.size() > 0)
            parts = prepareFilePart("feed_pic", filePath.get(0), false);
        // The loader is shown before subscribing and stopped in both onError and onNext.
        tools.showLoading();

        // The request runs on the io scheduler and results arrive on a new thread. For that reason
        // every view or toast update below is posted through runOnUiThread.
        restCall.addFeedPost(action, spid, feedType, parts, description, selectedDate, days, vectorName, cardColour, textColour, feedId).subscribeOn(Schedulers.io()).observeOn(Schedulers.newThread()).subscribe(new Subscriber<CommonResponse>() {
            @Override
            public void onCompleted() {

            }

            @Override
            public void onError(Throwable e) {

                CreatePostCardActivity.this.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        tools.stopLoading();
                        // The failure text is shown and the screen stays open, so the user can
                        // submit again.
                        Toast.makeText(CreatePostCardActivity.this,""+e.getLocalizedMessage(),Toast.LENGTH_SHORT).show();
                    }
                });

            }

            @Override
            public void onNext(CommonResponse commonResponse) {


                CreatePostCardActivity.this.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        tools.stopLoading();
                        Toast.makeText(CreatePostCardActivity.this,""+commonResponse.getMessage(),Toast.LENGTH_SHORT).show();
                        // Any response that reaches onNext closes the screen after its message is
                        // shown, whatever its status.
                        finish();
                    }
                });

            }
        });

    }



    /**
     * On a success callback, deletes a fixed image directory recursively, shows the server message
     * and closes the screen. On failure, shows a generic message and keeps the screen open.
     */
    public void setUploadInterface() {
        uploadFeed.setUpInterface((v, strMsg) -> runOnUiThread(() -> {

            if (v) {
                File mydir = new File("/storage/emulated/0/Dalredex/.Images/");
                deleteRecursive(mydir);
                Tools.toast(CreatePostCardActivity.this, strMsg, Toast.LENGTH_LONG);
                finish();
            } else {
                Tools.toast(CreatePostCardActivity.this, "Something went Wrong", Toast.LENGTH_LONG);
            }
        }));

    }

    /**
     * Works depth-first: children are deleted before their directory, since File.delete fails on a
     * non-empty directory. Delete results are not checked.
     */
    private void deleteRecursive(File fileOrDirectory) {
        if (fileOrDirectory.isDirectory()) {
            File[] list = fileOrDirectory.listFiles();
            // listFiles returns null when the directory cannot be read
            if (list != null) {
                for (File file : list) {
                    deleteRecursive(file);
                }
            }

        }
        fileOrDirectory.delete();

    }

    /**
     * Wraps the file at the given path as a form-data part named partName, using the file's own
     * name as the filename; the file body is typed multipart/form-data.
     */
    private MultipartBody.Part prepareFilePart(String partName, String fileUri, boolean isvedio) {
        File file = new File(fileUri);
        RequestBody requestFile = RequestBody.create(file,
                MediaType.parse("multipart/form-data"));

        return MultipartBody.Part.createFormData(partName, file.getName(), requestFile);
    }

    /**
     * Opens a picker limited to one image with cropping, and with GIFs filtered out. On completion
     * it stores the cropped path as the only entry and shows it in both preview image views.
     */
    private void getImage() {

        ImagePicker.withCrop(new RedBookPresenter())
                .setMaxCount(1)
                .showCamera(true)
                .setColumnCount(4)
                .mimeTypes(
                        MimeType.ofImage()/*only choose images*/
                )
                .filterMimeTypes(MimeType.GIF)
                .assignGapState(true)
                .setFirstImageItem(null)
                .setFirstImageItemSize(1, 1)
                .setVideoSinglePick(true)
                .setMaxVideoDuration(60000)
                .setMinVideoDuration(3000)
                .pick(this, new OnImagePickCompleteListener() {
                    @Override
                    public void onImagePickComplete(ArrayList<ImageItem> items) {
                        // Replaces the process's StrictMode VM policy with one built from a fresh
                        // builder that has no detections enabled.
                        StrictMode.VmPolicy.Builder builder = new StrictMode.VmPolicy.Builder();
                        StrictMode.setVmPolicy(builder.build());

                        filePath.clear();
                        filePath.add(items.get(0).getCropUrl());
                        Tools.displayImage(CreatePostCardActivity.this, iv_offer_img, items.get(0).getCropUrl());
                        Tools.displayImage(CreatePostCardActivity.this, iv_view_offer_img, items.get(0).getCropUrl());


                    }
                });
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Pairs with registerReceiver in onCreate.
        unregisterReceiver(notificationReceiver);
    }

    /**
     * A broadcast with no extras makes requireNonNull throw; otherwise the "not_key" string,
     * possibly null, is only logged.
     */
    class NotificationReceiver extends BroadcastReceiver {

        @Override
        public void onReceive(Context context, Intent intent) {

            Bundle bundle = Objects.requireNonNull(intent.getExtras());
            String key = bundle.getString("not_key");
            Log.i("NotificationReceiver","NotificationReceiver onReceive : "+key);
        }
    }

    /**
     * The dialog opens only for a non-empty list. Picking a vector shows its image, hides the
     * placeholder icon and stores the vector's image name for the post request. Any exception is
     * only printed.
     */
    private void showOfferImage(List<OffersBgColorResponse.Vectors> vectorsList) {

        try {
            if (vectorsList != null && vectorsList.size() > 0) {
                OfferImageDialogFragment newNoteDialogFragment = new OfferImageDialogFragment(vectorsList);
                newNoteDialogFragment.show(getSupportFragmentManager(), "");

                newNoteDialogFragment.setUp(new OfferImageDialogFragment.ImageDialogInterFace() {
                    @Override
                    public void ImageSet(OffersBgColorResponse.Vectors vectors) {
                        Tools.displayImage(CreatePostCardActivity.this, iv_offer_img, vectors.getVector_image());
                        iv_offer_click.setVisibility(View.GONE);
                        iv_offer_img.setVisibility(View.VISIBLE);

                        VectorUrl = vectors.getVector_image_name();
                    }
                });
            }
        } catch (Exception e) {
            e.printStackTrace();

        }


    }

    // Fetches the card colour palette from the API
    public void getBackGroundColor() {
        tools.showLoading();

        // Asks for the palette of the registered user. Threading matches callApiAdd, so the
        // results are posted to the UI thread.
        restCall.getColourPlate("getColourPlate", preferenceManager.getRegisteredUserId()).subscribeOn(Schedulers.io()).observeOn(Schedulers.newThread()).subscribe(new Subscriber<OffersBgColorResponse>() {
            @Override
            public void onCompleted() {

            }

            @Override
            public void onError(Throwable e) {

                CreatePostCardActivity.this.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        tools.stopLoading();
                    }
                });

            }

            @Override
            public void onNext(OffersBgColorResponse offersBgColorResponse) {

                CreatePostCardActivity.this.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        tools.stopLoading();
                        // Status is matched case-insensitively against VariableBag.SUCSESS_CODE.
                        // On a mismatch the server's message is shown; on a match with an empty
                        // list nothing is styled.
                        if (offersBgColorResponse.getStatus().equalsIgnoreCase(VariableBag.SUCSESS_CODE)) {
                            if (offersBgColorResponse.getColoursList() != null && offersBgColorResponse.getColoursList().size() > 0) {
                                recy_color.setLayoutManager(new LinearLayoutManager(CreatePostCardActivity.this, RecyclerView.HORIZONTAL, false));
                                ColorAdapter colorAdapter = new ColorAdapter(CreatePostCardActivity.this, offersBgColorResponse.getColoursList());
                                recy_color.setAdapter(colorAdapter);
                                recy_color.setVisibility(View.VISIBLE);

                                // set Default Colour
                                card_post.setCardBackgroundColor(Color.parseColor(offersBgColorResponse.getColoursList().get(0).getBackgroundColor()));
                                // Color.parseColor accepts forms such as "#RRGGBB" or "#AARRGGBB"
                                // and throws IllegalArgumentException for anything it can't parse.
                                tv_description.setHintTextColor(Color.parseColor(offersBgColorResponse.getColoursList().get(0).getTextColor()));
                                tv_description.setTextColor(Color.parseColor(offersBgColorResponse.getColoursList().get(0).getTextColor()));
                                tv_sp_name.setTextColor(Color.parseColor(offersBgColorResponse.getColoursList().get(0).getTextColor()));
                                iv_offer_click.setColorFilter(Color.parseColor(offersBgColorResponse.getColoursList().get(0).getTextColor()));

                                // The first palette entry is stored as the default, so a submit
                                // without a colour tap sends those strings.
                                CardColor = offersBgColorResponse.getColoursList().get(0).getBackgroundColor();
                                TextColor = offersBgColorResponse.getColoursList().get(0).getTextColor();

                                // Each swatch tap repeats the five styling steps and overwrites
                                // the stored colours, so the last tap is what gets sent.
                                colorAdapter.setUp(colours -> {
                                    card_post.setCardBackgroundColor(Color.parseColor(colours.getBackgroundColor()));
                                    tv_description.setHintTextColor(Color.parseColor(colours.getTextColor()));
                                    tv_description.setTextColor(Color.parseColor(colours.getTextColor()));
                                    tv_sp_name.setTextColor(Color.parseColor(colours.getTextColor()));
                                    iv_offer_click.setColorFilter(Color.parseColor(colours.getTextColor()));

                                    CardColor = colours.getBackgroundColor();
                                    TextColor = colours.getTextColor();
                                });
                                // Chooser taps are wired only when vectors exist. Both the
                                // placeholder icon and the preview image open the same list.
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
                            Tools.toast(CreatePostCardActivity.this, offersBgColorResponse.getMessage(), Toast.LENGTH_LONG);
                        }

                    }
                });

            }
        });

    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // Handles only request code 111 with RESULT_OK. A missing photo list makes requireNonNull
        // throw and an empty one makes get(0) throw; either is caught and printed, leaving
        // filePath empty because it was cleared first.
        if (requestCode == 111 && resultCode == RESULT_OK) {
            try {
                filePath.clear();
                filePath.add(Objects.requireNonNull(data.getStringArrayListExtra("SELECTED_PHOTOS")).get(0));

                if (filePath != null) {
                    if (filePath.size() > 0) {
                        Tools.displayImage(this, iv_offer_img, filePath.get(0));
                        iv_offer_click.setVisibility(View.GONE);
                        iv_offer_img.setVisibility(View.VISIBLE);
                        isFileSelected = true;
                        flgPic = true;
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

    }
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // The action-bar home arrow closes the screen; the superclass still gets the event.
        if(item.getItemId()==android.R.id.home){
            finish();
        }
        return super.onOptionsItemSelected(item);
    }

}
