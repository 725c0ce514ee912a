/*
 * A full-screen dialog where a signed-in provider writes or edits an offer post, attaches images,
 * picks a date on a horizontal calendar and sets a duration of 1 to 20 days, then hands it all to
 * an UploadPostInterface callback. isFirst picks the mode: true opens an empty "add" form, while
 * false with a non-null newsfeeds pre-fills the text and images of that post for editing.
 * filePathstemp and fType carry the attachment state shared by the picker callback, the list
 * adapters, the delete-all button and submit. The caller constructs it with the mode arguments and
 * must call setUpInterface before the user submits, or submit does nothing.
 */
package com.dalredex.service_provider.newTheme.activity.offers;

import android.app.Activity;
import android.app.Dialog;
import android.graphics.Bitmap;
import android.media.MediaMetadataRetriever;
import android.os.Bundle;
import android.os.StrictMode;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.fragment.app.DialogFragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.dalredex.service_provider.R;
import com.dalredex.service_provider.responses.LoginResponse;
import com.dalredex.service_provider.responses.NewsFeedResponse;
import com.dalredex.service_provider.timeline.RedBookPresenter;
import com.dalredex.service_provider.utils.Delegate;
import com.dalredex.service_provider.utils.DalredexTextView;
import com.dalredex.service_provider.utils.OnSingleClickListener;
import com.dalredex.service_provider.utils.PreferenceManager;
import com.dalredex.service_provider.utils.Tools;
import com.mikhaellopez.circularimageview.CircularImageView;
import com.ypx.imagepicker.ImagePicker;
import com.ypx.imagepicker.bean.ImageItem;
import com.ypx.imagepicker.bean.MimeType;
import com.ypx.imagepicker.data.OnImagePickCompleteListener;

import devs.mulham.horizontalcalendar.HorizontalCalendar;
import devs.mulham.horizontalcalendar.HorizontalCalendarView;
import devs.mulham.horizontalcalendar.utils.HorizontalCalendarListener;

import io.paperdb.Paper;

import java.io.File;
import java.io.FileOutputStream;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;
import java.util.Locale;
import java.util.Objects;

public class UploadOffersFeedDialogFragment extends DialogFragment {


    @BindView(R.id.iv_plus)
    ImageView iv_plus;
    @BindView(R.id.iv_minus)
    ImageView iv_minus;
    int i = 0;
    @BindView(R.id.tv_number)
    TextView tv_number;
    private Clickdelete clickdelete;
    List<UpdateOffersImageHelper> list;
    private List<String> filePaths;
    /**
     * Duration sent with the post as a string; starts at 1 and the minus/plus handlers keep it
     * within 1..20.
     */
    private int daysCount = 1;
    /**
     * Attached images. The same list instance is given to every adapter and to the callback, so
     * removals made through an adapter change what submit sends.
     */
    private final List<UpdateOffersImageHelper> filePathstemp = new ArrayList<>();
    /**
     * 1 while images are attached, 0 otherwise; submit accepts only 1 together with a non-empty
     * list.
     */
    private int fType = 0;

    @BindView(R.id.cir_user_pic)
    CircularImageView cir_user_pic;
    @BindView(R.id.tv_user_unit_name)
    TextView tv_user_unit_name;
    @BindView(R.id.tv_user_name)
    DalredexTextView tv_user_name;
    @BindView(R.id.et_post)
    EditText et_post;
    @BindView(R.id.recy_img)
    RecyclerView recyclerView;
    @BindView(R.id.bt_submit)
    Button bt_submit;
    @BindView(R.id.rlMainLayout)
    RelativeLayout mainLayout;
    @BindView(R.id.iv_add_media)
    LinearLayout iv_add_media;
    @BindView(R.id.bt_cancel)
    Button bt_cancel;

    /**
     * Both start at now; onCreateView moves them one month back and one month forward to bound the
     * calendar.
     */
    Calendar startDate = Calendar.getInstance();
    Calendar endDate = Calendar.getInstance();
    HorizontalCalendar horizontalCalendar;

    private UploadPostInterface uploadPostInterface;
    private PreferenceManager preferenceManager;
    private Tools tools;
    LoginResponse loginResponse;
    /**
     * Calendar selection as dd-MM-yyyy; remains null until the calendar listener fires and is
     * passed to the callback as is.
     */
    private String Selecteddate;
    InputMethodManager imm;

    @BindView(R.id.tvTitle)
    DalredexTextView tvTitle;
    @BindView(R.id.imgDelete)
    LinearLayout imgDelete;
    private int VInt;
    /**
     * True for a new post; also passed to the adapters and the callback.
     */
    boolean isFirst;
    /**
     * Post being edited; only read when isFirst is false, and handed back to the callback
     * unchanged.
     */
    NewsFeedResponse.Newsfeed newsfeeds;

    public UploadOffersFeedDialogFragment() {
    }

    /**
     * textPOST is not stored. The other arguments live only in fields (lost on recreation; onCreate then closes the dialog).
     */
    public UploadOffersFeedDialogFragment(String textPOST, int valInt, boolean isFairst, NewsFeedResponse.Newsfeed newsFeedResponse) {

        this.VInt = valInt;
        this.isFirst = isFairst;
        this.newsfeeds = newsFeedResponse;

    }

    /**
     * Without this call bt_submit returns silently, with no toast.
     */
    public void setUpInterface(UploadPostInterface upInterface) {
        this.uploadPostInterface = upInterface;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Set in onCreate, before the dialog is built, so the full-screen style applies to it.
        setStyle(STYLE_NORMAL, R.style.FullScreenDialogStyle);
        // Rebuilt by the system (e.g. on rotation): the post, the mode and the callback are gone, so the dialog closes.
        if (savedInstanceState != null) dismiss();
    }

    @Override
    public void onStart() {
        super.onStart();

        Dialog dialog = getDialog();
        if (dialog != null) {
            // Done in onStart because the window exists only then; MATCH_PARENT on both axes makes
            // the dialog fill the screen.
            Objects.requireNonNull(dialog.getWindow()).setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.MATCH_PARENT);
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View mRoot = inflater.inflate(R.layout.fragment_upload_offers_feed_dialog, container, false);
        // Must run before any bound view is touched; the returned Unbinder is discarded, so unbind
        // is never called here.
        ButterKnife.bind(this, mRoot);
        Paper.init(getActivity());
        preferenceManager = new PreferenceManager(requireActivity());
        // Read from stored preferences; onViewCreated calls its getters with no null check.
        loginResponse = preferenceManager.getObject(LoginResponse.class.getSimpleName(), LoginResponse.class);
        // Static handle so other code can reach this dialog. Each call to onCreateView replaces it
        // with the current instance; onDestroy clears it.
        Delegate.uploadOffersFeedDialogFragment = this;
        tools = new Tools(getActivity());
        // Used by the back and cancel handlers to close the keyboard before dismissing.
        imm = (InputMethodManager) getContext().getSystemService(Activity.INPUT_METHOD_SERVICE);
        bt_cancel.setText(getString(R.string.cancel));
        bt_submit.setText(getString(R.string.post_timeline_fragment));


        // Calendar range runs from one month before now to one month after, with today
        // preselected.
        startDate.add(Calendar.MONTH, -1);
        endDate.add(Calendar.MONTH, 1);

        Calendar defaultSelectedDate = Calendar.getInstance();

        /* Total number of days visible on the calendar */
        int dates = 5;
        horizontalCalendar = new HorizontalCalendar.Builder(mainLayout, R.id.calendarView)
                .range(startDate, endDate)
                .datesNumberOnScreen(dates)
                .defaultSelectedDate(defaultSelectedDate)
                .build();
        horizontalCalendar.setCalendarListener(new HorizontalCalendarListener() {
            @Override
            public void onDateSelected(Calendar date, int position) {
                try {
                    // Locale.ENGLISH keeps the digits ASCII whatever the device locale: two-digit
                    // day, two-digit month, four-digit year, joined by hyphens.
                    SimpleDateFormat formatter = new SimpleDateFormat("dd-MM-yyyy", Locale.ENGLISH);
                    Selecteddate = formatter.format(date.getTime());
                } catch (Exception e) {
                    e.printStackTrace();
                    Toast.makeText(getContext(), "" + e.getLocalizedMessage(), Toast.LENGTH_SHORT).show();
                }

            }

            @Override
            public void onCalendarScroll(HorizontalCalendarView calendarView, int dx, int dy) {
            }

            @Override
            public boolean onDateLongClicked(Calendar date, int position) {
                // Returning true marks a long click as handled; nothing else happens.
                return true;
            }
        });
        horizontalCalendar.goToday(true);


        imgDelete.setOnClickListener(new OnSingleClickListener() {
            @Override
            public void onSingleClick(View v) {
                // Removes every attached image; the dialog stays open as with none attached.
                filePathstemp.clear();
                // imgDelete is shown only after an adapter has been set, either by the edit
                // pre-fill or by a pick, so getAdapter() has one whenever this runs.
                recyclerView.getAdapter().notifyDataSetChanged();
                fType = 0;
                recyclerView.setVisibility(View.GONE);
                imgDelete.setVisibility(View.GONE);
                // The add button comes back only in add mode; in edit mode it stays hidden, so
                // once cleared no image can be attached and submit then refuses.
                if (isFirst) iv_add_media.setVisibility(View.VISIBLE);
            }
        });
        return mRoot;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        Tools.displayImageProfileCir(getActivity(), cir_user_pic, loginResponse.getServiceProviderUserImage());
        this.tv_user_name.setTextWithMarquee(" " + loginResponse.getServiceProviderName());
        this.tv_user_unit_name.setText(" " + loginResponse.getServiceProviderAddress());


        // Lets the post text wrap onto several lines instead of scrolling sideways.
        et_post.setHorizontallyScrolling(false);


        if (this.isFirst) {
            this.tvTitle.setText(getString(R.string.add_post));

        } else {
            if (this.newsfeeds != null) {
                this.iv_add_media.setVisibility(View.GONE);
                this.tvTitle.setText(getString(R.string.edit_post));
                bt_submit.setText(getString(R.string.update));
                if (this.newsfeeds.getFeedMsg() != null && this.newsfeeds.getFeedMsg().length() > 0) {
                    this.et_post.setText("" + this.newsfeeds.getFeedMsg());
                    et_post.setSelection(et_post.getText().length());
                }

                // Copies the post's existing images into filePathstemp, keeping only URLs whose
                // last character is not '/'; they get flag false, whereas picked images get true.
                if (this.newsfeeds.getFeedImg().size() > 0) {
                    for (int i = 0; i < this.newsfeeds.getFeedImg().size(); i++) {
                        String img = this.newsfeeds.getFeedImg().get(i).getFeedImg();
                        if (!img.substring(img.length() - 1).equalsIgnoreCase("/")) {
                            this.filePathstemp.add(new UpdateOffersImageHelper(img, false));
                        }

                    }
                    if (this.filePathstemp.size() > 0) {
                        // Marks the pre-filled images as an attachment, so an edit can be
                        // submitted without picking again.
                        this.fType = 1;
                        this.recyclerView.setLayoutManager(new LinearLayoutManager(getContext()));
                        this.recyclerView.setHasFixedSize(true);
                        this.recyclerView.setVisibility(View.VISIBLE);
                        imgDelete.setVisibility(View.VISIBLE);
                        AddOffersPostImageAdapter adapter1 = new AddOffersPostImageAdapter(getActivity(), this.filePathstemp, this.isFirst);

                        this.recyclerView.setAdapter(adapter1);
                        // Removes the tapped image by position; when the list empties it hides the
                        // list and delete button and resets fType, so submit asks for images
                        // again.
                        adapter1.setUpInterFace((data, pos) -> {
                            filePathstemp.remove(pos);
                            adapter1.notifyDataSetChanged();
                            if (filePathstemp.size() < 1) {
                                this.recyclerView.setVisibility(View.GONE);
                                imgDelete.setVisibility(View.GONE);
                                fType = 0;
                            }
                        });
                    }
                }
            }
        }

        iv_minus.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Floor of 1: from 3 a tap gives 2, and from 1 it stays 1.
                if (daysCount > 1) {
                    daysCount -= 1;
                } else {
                    daysCount = 1;
                }
                tv_number.setText(daysCount + "");
            }
        });

        iv_plus.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Ceiling of 20: from 19 a tap gives 20, and from 20 it stays 20.
                if (daysCount < 20) {
                    daysCount += 1;
                } else {
                    daysCount = 20;
                }
                tv_number.setText(daysCount + "");
            }
        });

    }


    @OnClick(R.id.iv_add_media)
    void iv_add_media() {
        // Replaces the process-wide VM policy with an empty builder's policy, which detects
        // nothing.
        StrictMode.VmPolicy.Builder builder = new StrictMode.VmPolicy.Builder();
        StrictMode.setVmPolicy(builder.build());
        // Opens the picker with cropping through RedBookPresenter, a camera tile, one item per
        // pick, and images only, with GIF excluded; the video options have no effect while only
        // image types are allowed.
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
                .setMaxVideoDuration(60000L)
                .setMinVideoDuration(3000L)
                .pick(getActivity(), new OnImagePickCompleteListener() {
                    @Override
                    public void onImagePickComplete(ArrayList<ImageItem> items) {
                        StrictMode.VmPolicy.Builder builder = new StrictMode.VmPolicy.Builder();
                        StrictMode.setVmPolicy(builder.build());
                        for (ImageItem item : items) {
                            fType = 1;
                            // Stores the cropped file's URL with flag true; the log shows the
                            // uncropped path.
                            filePathstemp.add(new UpdateOffersImageHelper(item.getCropUrl(), true));
                            Log.e("#####", "onImagePickComplete: " + item.path);
                        }
                        recyclerView.setLayoutManager(new LinearLayoutManager(getContext()));
                        recyclerView.setHasFixedSize(true);
                        // A new adapter is built on each pick but wraps the same filePathstemp
                        // list, so earlier attachments stay listed.
                        AddOffersPostImageAdapter adapter1 = new AddOffersPostImageAdapter(getActivity(), filePathstemp, isFirst);
                        adapter1.setUpInterFace((data, pos) -> {
                            filePathstemp.remove(pos);
                            adapter1.notifyDataSetChanged();
                            // Unlike the edit-mode callback, this one shows the add button again
                            // when the last image is removed.
                            if (filePathstemp.size() < 1) {
                                fType = 0;
                                recyclerView.setVisibility(View.GONE);
                                iv_add_media.setVisibility(View.VISIBLE);
                                imgDelete.setVisibility(View.GONE);
                            } else {
                                iv_add_media.setVisibility(View.GONE);
                            }
                        });
                        recyclerView.setAdapter(adapter1);

                        // Syncs the views with the list: an empty result restores the add button,
                        // otherwise the list and delete-all button are shown.
                        if (filePathstemp.size() < 1) {
                            fType = 0;
                            iv_add_media.setVisibility(View.VISIBLE);
                            imgDelete.setVisibility(View.GONE);
                            recyclerView.setVisibility(View.GONE);
                        } else {
                            iv_add_media.setVisibility(View.GONE);
                            imgDelete.setVisibility(View.VISIBLE);
                            recyclerView.setVisibility(View.VISIBLE);
                        }

                    }
                });


    }


    @OnClick(R.id.bt_submit)
    void bt_submit() {
        if (uploadPostInterface != null) {
            if (et_post.getText().toString().trim().length() > 0) {
                // Sends the text untrimmed and the type always as 1; duration goes as a string,
                // e.g. daysCount 5 becomes "5", and the date may still be null.
                if (fType == 1 && filePathstemp.size() > 0) {
                    uploadPostInterface.post(1, filePathstemp, et_post.getText().toString(), isFirst, newsfeeds, Selecteddate, daysCount + "");
                    // Dismisses only after a successful handoff; on either validation failure the
                    // dialog stays open with a toast.
                    dismiss();
                } else {
                    Toast.makeText(getActivity(), getString(R.string.please_selecte_images), Toast.LENGTH_SHORT).show();
                }
            } else {
                Toast.makeText(getActivity(), getString(R.string.please_write_something), Toast.LENGTH_SHORT).show();
            }
        }
    }

    @OnClick(R.id.imgBack)
    void imgBack() {
        // Hides the keyboard first, while et_post still has its window token.
        imm.hideSoftInputFromWindow(et_post.getWindowToken(), 0);
        dismiss();
    }


    @OnClick(R.id.bt_cancel)
    void bt_cancel() {
        imm.hideSoftInputFromWindow(et_post.getWindowToken(), 0);
        dismiss();
    }


    @Override
    public void onDetach() {
        super.onDetach();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Clears the static handle only if it still points to this instance, so a newer dialog's
        // handle is kept.
        if (Delegate.uploadOffersFeedDialogFragment == this) Delegate.uploadOffersFeedDialogFragment = null;
    }

    @Override
    public void onResume() {
        super.onResume();
        // Returning false leaves every key, including back, to default handling.
        Objects.requireNonNull(getDialog()).setOnKeyListener((dialog, keyCode, event) -> {

            return false; // pass on to be processed as normal
        });

    }


    /**
     * Opens the file at videoPath and returns the frame closest to the 1-microsecond mark, i.e.
     * the start of the video. Any exception is rethrown as a Throwable whose message ends with the
     * original message; the retriever is released in every case.
     */
    public static Bitmap retriveVideoFrameFromVideo(String videoPath)
            throws Throwable {
        Bitmap bitmap = null;
        MediaMetadataRetriever mediaMetadataRetriever = null;
        try {
            mediaMetadataRetriever = new MediaMetadataRetriever();
            mediaMetadataRetriever.setDataSource(videoPath);

            // The time argument is in microseconds; getFrameAtTime can return null, which is
            // returned unchanged.
            bitmap = mediaMetadataRetriever.getFrameAtTime(1, MediaMetadataRetriever.OPTION_CLOSEST);

        } catch (Exception e) {
            e.printStackTrace();
            throw new Throwable("Exception in retriveVideoFrameFromVideo(String videoPath)"+ e.getMessage());

        } finally {
            if (mediaMetadataRetriever != null) {
                mediaMetadataRetriever.release();
            }
        }
        return bitmap;
    }


    /**
     * Writes the bitmap as JPEG at quality 100 to a file from Tools.getOutputMediaFile. Any
     * exception is ignored and the File is still returned, so the caller cannot tell whether the
     * write succeeded.
     */
    public File saveBitmap(Bitmap result) {
        File fileToStore = Tools.getOutputMediaFile(getActivity());

        try {
            FileOutputStream fos = new FileOutputStream(fileToStore);

            result.compress(Bitmap.CompressFormat.JPEG, 100, fos);

            fos.flush();
            fos.close();
        } catch (Exception ignored) {

        }
        return fileToStore;
    }


    /**
     * Receives the live filePathstemp list, the untrimmed text, the mode, the edited post (null in
     * add mode), the dd-MM-yyyy date and the duration in days as a string.
     */
    public interface UploadPostInterface {
        void post(int type, List<UpdateOffersImageHelper> filePaths, String text, boolean isFirst, NewsFeedResponse.Newsfeed newsfeeds, String date, String duration);
    }

    public interface Clickdelete {
        void click(String img, int position);
    }
}
