/*
 * Shows a full-screen dialog for writing a new timeline post or editing an existing one. It
 * collects text, images, a date picked from a horizontal calendar and a day count from 1 to 20.
 * Images from the edited post and from the picker share one list, filePathstemp, which the grid
 * adapter displays and whose deletions the adapter reports back; fType records whether that list
 * is non-empty. On submit, the text, images, mode, date and count go to the UploadPostInterface
 * given to setUpInterface. An emoji panel reads its categories from a Paper cache; when the cache
 * is empty it fetches them from the server, writes the cache and rebuilds itself.
 */
package com.dalredex.service_provider.timeline;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.media.MediaMetadataRetriever;
import android.os.Bundle;
import android.os.StrictMode;
import android.util.Log;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.activity.result.ActivityResultLauncher;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.DialogFragment;
import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.StaggeredGridLayoutManager;
import androidx.viewpager2.widget.ViewPager2;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.dalredex.service_provider.R;
import com.dalredex.service_provider.adapter.EmojiFragmentPagerAdapterNew;
import com.dalredex.service_provider.network.RestCall;
import com.dalredex.service_provider.network.RestClient;
import com.dalredex.service_provider.responses.EmojiResponse;
import com.dalredex.service_provider.responses.LoginResponse;
import com.dalredex.service_provider.responses.NewsFeedResponse;
import com.dalredex.service_provider.utils.Delegate;
import com.dalredex.service_provider.utils.EmojiHelper;
import com.dalredex.service_provider.utils.DalredexTextView;
import com.dalredex.service_provider.utils.OnSingleClickListener;
import com.dalredex.service_provider.utils.PreferenceManager;
import com.dalredex.service_provider.utils.Tools;
import com.google.android.material.tabs.TabLayout;
import com.google.android.material.tabs.TabLayoutMediator;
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

import rx.Observable;
import rx.Subscriber;
import rx.schedulers.Schedulers;

public class UploadFeedDialogFragment extends DialogFragment {
    @BindView(R.id.et_post)
    EditText et_post;
    @BindView(R.id.bt_cancel)
    Button bt_cancel;
    @BindView(R.id.bt_submit)
    Button bt_submit;
    @BindView(R.id.tvTitle)
    TextView tvTitle;
    @BindView(R.id.cir_user_pic)
    CircularImageView cir_user_pic;
    @BindView(R.id.tv_user_name)
    DalredexTextView tv_user_name;
    @BindView(R.id.tv_user_unit_name)
    TextView tv_user_unit_name;
    @BindView(R.id.iv_add_media)
    ImageView iv_add_media;
    @BindView(R.id.recy_img)
    RecyclerView recyclerView;
    @BindView(R.id.iv_keyboard_icon)
    ImageView iv_keyboard_icon;
    @BindView(R.id.rel_emojikey)
    RelativeLayout rel_emojikey;
    @BindView(R.id.iv_plus)
    ImageView iv_plus;
    @BindView(R.id.iv_minus)
    ImageView iv_minus;
    @BindView(R.id.tv_number)
    TextView tv_number;
    /**
     * Kept between 1 and 20 by the plus and minus handlers, shown in tv_number and sent as text on
     * submit.
     */
    private int daysCount = 1;


    /**
     * Images shown in the grid. Every adapter built here gets this same list, so removing an item
     * by position also removes it from what the adapter shows. The flag is false for images
     * already on an edited post and true for newly picked crops.
     */
    private final List<UpdateImageHelper> filePathstemp = new ArrayList<>();
    private PreferenceManager preferenceManager;
    LoginResponse loginResponse;
    /**
     * Set to 1 while filePathstemp holds at least one image and 0 otherwise; submit refuses to
     * post unless it is 1.
     */
    private int fType = 0;
    InputMethodManager imm;
    private Tools tools;
    private List<String> filePaths;
    private UploadPostInterface uploadPostInterface;
    ActivityResultLauncher<Intent> waitResultForPhoto;
    @BindView(R.id.mainLayout)
    RelativeLayout mainLayout;
    HorizontalCalendar horizontalCalendar;
    /**
     * Both start at the current time; onCreateView moves endDate one month ahead to bound the
     * calendar.
     */
    Calendar startDate = Calendar.getInstance();
    Calendar endDate = Calendar.getInstance();

    @BindView(R.id.tabLayoutSticker)
    TabLayout tabLayoutSticker;
    /**
     * Set only by the calendar listener, in dd-MM-yyyy form; it stays null if that listener never
     * runs.
     */
    private String Selecteddate;
    @BindView(R.id.viewPagerSticker)
    ViewPager2 viewPagerSticker;
    private int VInt;

    public UploadFeedDialogFragment() {
    }

    /**
     * True for a new post and false for editing newsfeeds. It chooses the title and button text,
     * decides whether existing images are loaded, and is passed on to the adapter and the
     * callback.
     */
    boolean isFirst;
    NewsFeedResponse.Newsfeed newsfeeds;

    /**
     * These values live only in fields. If the system recreates the fragment through the
     * no-argument constructor, they are lost, and onCreate closes the dialog.
     */
    public UploadFeedDialogFragment(String textPOST, int vInt, boolean isFirst, NewsFeedResponse.Newsfeed newsfeeds) {
        this.VInt = vInt;
        this.isFirst = isFirst;
        this.newsfeeds = newsfeeds;
    }

    public void setUpInterface(UploadPostInterface uploadPostInterface) {
        this.uploadPostInterface = uploadPostInterface;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // setStyle must run here, before the dialog itself is created, or the full-screen style is
        // not applied.
        setStyle(DialogFragment.STYLE_NORMAL, R.style.FullScreenDialogStyle);
        // Rebuilt by the system (e.g. on rotation): the post, the mode and the callback are gone, so the dialog closes.
        if (savedInstanceState != null) dismiss();
    }

    @Override
    public void onStart() {
        super.onStart();
        Dialog dialog = getDialog();
        if (dialog != null) {
            int width = ViewGroup.LayoutParams.MATCH_PARENT;
            int height = ViewGroup.LayoutParams.MATCH_PARENT;
            // Stretches the window to fill the screen in both directions. getDialog is null when
            // the fragment is not shown as a dialog, and that case is skipped.
            Objects.requireNonNull(dialog.getWindow()).setLayout(width, height);
        }
    }

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_upload_feed_dialog, container, false);
        ButterKnife.bind(this, view);
        // Paper must be initialised before initEmojiView and getEmojies read or write its book.
        Paper.init(getActivity());
        preferenceManager = new PreferenceManager(requireActivity());
        // Stored login data; onViewCreated reads the picture, name and address from it.
        loginResponse = preferenceManager.getObject(LoginResponse.class.getSimpleName(), LoginResponse.class);
        // Static reference through which other code can reach this instance.
        Delegate.uploadFeedDialogFragment = this;
        tools = new Tools(getActivity());
        imm = (InputMethodManager) getContext().getSystemService(Context.INPUT_METHOD_SERVICE);

        //setup language
        et_post.setHint(getString(R.string.write_something));
        bt_cancel.setText(getString(R.string.cancel));
        bt_submit.setText(getString(R.string.post_timeline_fragment));


        /* ends 1 month from now */
        endDate.add(Calendar.MONTH, 1);

        // Shows today through one month later, five dates at a time, with today selected; the
        // listener below records each selection.
        horizontalCalendar = new HorizontalCalendar.Builder(mainLayout, R.id.calendarView)
                .range(startDate, endDate)
                .datesNumberOnScreen(5)
                .defaultSelectedDate(startDate)
                .build();

        horizontalCalendar.setCalendarListener(new HorizontalCalendarListener() {
            @Override
            public void onDateSelected(Calendar date, int position) {
                try {
                    // Locale.ENGLISH keeps the digits ASCII whatever the device language is.
                    SimpleDateFormat courseDateFormat = new SimpleDateFormat("dd-MM-yyyy", Locale.ENGLISH);
                    Selecteddate = courseDateFormat.format(date.getTime());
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
                // Returning true marks a long press as handled.
                return true;
            }
        });

        horizontalCalendar.goToday(true);

        return view;
    }


    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        Tools.displayImageProfileCir(getActivity(), cir_user_pic, loginResponse.getServiceProviderUserImage());
        tv_user_name.setTextWithMarquee(" " + loginResponse.getServiceProviderName());
        tv_user_unit_name.setText(" " + loginResponse.getServiceProviderAddress());
        et_post.setHorizontallyScrolling(false);
        // A new post only gets its title. An edit fills in the text and images, but only when
        // newsfeeds is not null.
        if (isFirst) {
            tvTitle.setText(getString(R.string.add_post));
        } else {
            // Edit mode: adding media is hidden while the post has images, which can still be removed.
            if (newsfeeds != null) {
                tvTitle.setText(getString(R.string.edit_post));
                bt_submit.setText(getString(R.string.update));
                if (newsfeeds.getFeedMsg() != null) {
                    if (newsfeeds.getFeedMsg().length() > 0) {
                        et_post.setText(newsfeeds.getFeedMsg());
                        // Puts the cursor after the existing text so typing continues at the end.
                        et_post.setSelection(et_post.getText().length());
                    }
                }
                if (newsfeeds.getFeedImg().size() > 0) {
                    for (int i = 0; i < newsfeeds.getFeedImg().size(); i++) {
                        String feedimg = newsfeeds.getFeedImg().get(i).getFeedImg();
                        // An entry whose URL ends in a slash carries no file name and is skipped.
                        // If every entry ends that way, the grid stays hidden and the add-media
                        // button stays visible.
                        if (!feedimg.substring(feedimg.length() - 1).equalsIgnoreCase("/")) {
                            filePathstemp.add(new UpdateImageHelper(feedimg, false));
                        }
                    }
                    if (filePathstemp.size() > 0) {
                        fType = 1;
                        recyclerView.setLayoutManager(new StaggeredGridLayoutManager(2, StaggeredGridLayoutManager.VERTICAL));
                        recyclerView.setHasFixedSize(true);
                        recyclerView.setVisibility(View.VISIBLE);
                        iv_add_media.setVisibility(View.GONE);
                        AddPostImageAdapter adapter = new AddPostImageAdapter(getActivity(), filePathstemp, isFirst);
                        recyclerView.setAdapter(adapter);
                        // The adapter reports a delete by position. Once the list is empty, the
                        // picker button returns and fType drops to 0, so submit asks for an image
                        // again.
                        adapter.setUpInterFace((item, position) -> {
                            filePathstemp.remove(position);
                            adapter.notifyDataSetChanged();
                            if (filePathstemp.size() < 1) {
                                recyclerView.setVisibility(View.GONE);
                                iv_add_media.setVisibility(View.VISIBLE);
                                fType = 0;
                            }
                        });
                    }
                }
            }
        }

        /*set Emojie*/
        initEmojiView();


        iv_minus.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Clamps at the lower bound: at 1, a tap leaves the count at 1.
                if (daysCount > 1) {
                    daysCount--;
                } else {
                    daysCount = 1;
                }
                tv_number.setText("" + daysCount);

            }
        });

        iv_plus.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Clamps at the upper bound: from 19 a tap gives 20, and further taps keep it at
                // 20.
                if (daysCount < 20) {
                    daysCount++;
                } else {
                    daysCount = 20;
                }
                tv_number.setText("" + daysCount);
            }
        });

        // The first Back press closes an open emoji panel and restores the emoji icon; a Back
        // press with the panel closed dismisses the dialog. Only ACTION_DOWN is acted on, so one
        // press does not act twice, and returning true consumes it in both cases.
        Objects.requireNonNull(getDialog()).setOnKeyListener((arg0, keyCode, event) -> {
            if (keyCode == KeyEvent.KEYCODE_BACK && event.getAction() == KeyEvent.ACTION_DOWN) {
                if (rel_emojikey.getVisibility() == View.VISIBLE) {
                    rel_emojikey.setVisibility(View.GONE);
                    iv_keyboard_icon.setImageResource(R.drawable.emoji);
                    iv_keyboard_icon.setTag("0");
                    Log.e("iv_keyboard_icon", "visiblity->off");
                    return true;
                }
                Log.e("iv_keyboard_icon", "dissmiss");
                dismiss();
                return true;
            }
            return false;
        });
    }


    @OnClick(R.id.iv_add_media)
    void iv_add_media() {
        // Installs a VM policy built with no checks, replacing any policy set earlier, before the
        // picker hands back files.
        StrictMode.VmPolicy.Builder builder = new StrictMode.VmPolicy.Builder();
        StrictMode.setVmPolicy(builder.build());
        // Each pick returns one cropped image, with the camera offered and GIFs filtered out. The
        // video settings give a range of 3000 to 60000 milliseconds.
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
                .setMaxVideoDuration(60 * 1000)
                .setMinVideoDuration(3 * 1000)
                .pick(getActivity(), new OnImagePickCompleteListener() {
                    @Override
                    public void onImagePickComplete(ArrayList<ImageItem> items) {
                        StrictMode.VmPolicy.Builder builder1 = new StrictMode.VmPolicy.Builder();
                        StrictMode.setVmPolicy(builder1.build());
                        // Appends to the existing list, so repeated picks add up. The cropped
                        // file's URL is stored, not the original path that is logged.
                        for (ImageItem imageItem : items) {
                            fType = 1;
                            filePathstemp.add(new UpdateImageHelper(imageItem.getCropUrl(), true));
                            Log.e("#####", "onImagePickComplete: " + imageItem.path);
                        }
                        // A new adapter is built on every pick over the same list. Its delete
                        // handler also keeps the add button hidden while any image remains.
                        recyclerView.setLayoutManager(new StaggeredGridLayoutManager(2, StaggeredGridLayoutManager.VERTICAL));
                        recyclerView.setHasFixedSize(true);
                        AddPostImageAdapter adapter = new AddPostImageAdapter(getActivity(), filePathstemp, isFirst);
                        adapter.setUpInterFace((item, position) -> {
                            filePathstemp.remove(position);
                            adapter.notifyDataSetChanged();
                            if (filePathstemp.size() < 1) {
                                fType = 0;
                                recyclerView.setVisibility(View.GONE);
                                iv_add_media.setVisibility(View.VISIBLE);
                            } else {
                                iv_add_media.setVisibility(View.GONE);
                            }
                        });
                        recyclerView.setAdapter(adapter);
                        // Visibility follows the list size. With images, the grid is shown and
                        // add-media is hidden; with an empty list, the reverse applies and fType
                        // returns to 0.
                        if (filePathstemp.size() < 1) {
                            fType = 0;
                            iv_add_media.setVisibility(View.VISIBLE);
                            recyclerView.setVisibility(View.GONE);
                        } else {
                            iv_add_media.setVisibility(View.GONE);
                            recyclerView.setVisibility(View.VISIBLE);
                        }
                    }
                });
    }

    @OnClick(R.id.bt_submit)
    void bt_submit() {
        // With no callback set, the tap does nothing and the dialog stays open.
        if (uploadPostInterface != null) {

            // The text must be non-empty after trimming, but the untrimmed text is what gets sent.
            // Text without images, and fType 1 with an empty list, both show the same
            // select-images message.
            if (et_post.getText().toString().trim().length() > 0) {
                if (fType == 1) {
                    if (filePathstemp.size() > 0) {
                        // The type is always 1 here, and days goes as a string such as "5". The
                        // dialog closes only after this hand-off.
                        uploadPostInterface.post(1, filePathstemp, et_post.getText().toString(), isFirst, newsfeeds, Selecteddate, "" + daysCount);
                        dismiss();
                    } else {
                        Toast.makeText(getActivity(), getString(R.string.please_selecte_images), Toast.LENGTH_SHORT).show();
                    }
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
        // Hides the soft keyboard before closing, so it does not stay over the screen beneath.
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


    public interface UploadPostInterface {
        /**
         * Receives a submission: the type, the live image list this dialog holds, the text, true
         * for a new post, the post given to the constructor, the calendar date and the day count
         * as text.
         */
        void post(int type, List<UpdateImageHelper> filePaths, String postTitle, boolean isPost, NewsFeedResponse.Newsfeed newsfeed, String selecteddate, String days);
    }


    @SuppressLint("CheckResult")
    private void initEmojiView() {
        try {
            // The cache key is shared with getEmojies, which writes the grouped list under it.
            List<EmojiHelper> list = Paper.book().read("emojiHelperList");
            /*set Emojies*/
            if (list != null && list.size() > 0) {
                viewPagerSticker.setAdapter(new EmojiFragmentPagerAdapterNew(requireActivity(), list, false, true));
                // Creates one tab per category, labelled with the first emoji character of that
                // category.
                new TabLayoutMediator(tabLayoutSticker, viewPagerSticker, (tab, position) -> {
                    EmojiHelper emojiHelper = list.get(position);
                    tab.setText(emojiHelper.getEmojiCategory().get(0).getCharacter());
                }).attach();
                et_post.clearFocus();
                // Tapping the text field resets the toggle to its emoji state, since the system
                // keyboard is coming up.
                et_post.setOnClickListener(new OnSingleClickListener() {
                    @Override
                    public void onSingleClick(View view) {
                        iv_keyboard_icon.setImageResource(R.drawable.emoji);
                        iv_keyboard_icon.setTag("0");
                    }
                });
                iv_keyboard_icon.setOnClickListener(v -> {
                    // Tag "0" means the panel is hidden and the icon shows the emoji; "1" means
                    // the panel is open and the icon shows the keyboard. Opening the panel hides
                    // the soft keyboard first. Closing it refocuses the field and forces the
                    // keyboard back.
                    if (iv_keyboard_icon.getTag().equals("0")) {
                        iv_keyboard_icon.setTag("1");
                        iv_keyboard_icon.setImageResource(R.drawable.keyboard);
                        imm.hideSoftInputFromWindow(et_post.getWindowToken(), 0);
                        rel_emojikey.setVisibility(View.VISIBLE);
                    } else {
                        rel_emojikey.setVisibility(View.GONE);
                        iv_keyboard_icon.setImageResource(R.drawable.emoji);
                        iv_keyboard_icon.setTag("0");
                        et_post.requestFocus();
                        imm.toggleSoftInput(InputMethodManager.SHOW_FORCED, 0);
                    }
                });
            } else { //get Emojies from server
                // Once the fetch succeeds, this method runs again and takes the cached branch.
                getEmojies();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }


    }

    public void getEmojies() {
        // The request runs on the IO scheduler and results arrive on a new thread, so every view
        // change is posted with runOnUiThread.
        RestClient.createService(RestCall.class)
                .getEmoji("getEmoji")
                .subscribeOn(Schedulers.io())
                .observeOn(Schedulers.newThread())
                .subscribe(new Subscriber<EmojiResponse>() {
                    @Override
                    public void onCompleted() {
                    }

                    @Override
                    public void onError(Throwable e) {
                        // As with an answer, a failure after the dialog has closed is dropped.
                        if (isAdded()) {
                            requireActivity().runOnUiThread(() -> Toast.makeText(getActivity(), "" + e.getLocalizedMessage(), Toast.LENGTH_SHORT).show());
                        }
                    }

                    @Override
                    public void onNext(EmojiResponse emojiResponse) {
                        // A response that arrives after the dialog has closed is dropped
                        // without writing the cache.
                        if (isAdded()) {
                            requireActivity().runOnUiThread(() -> {
                                List<EmojiHelper> emojieList = new ArrayList<>();
                                // Groups categories by their group value, one EmojiHelper per
                                // group in order of first appearance. Observable.from has no
                                // scheduler here, so the list is complete before it is written.
                                Observable.from(emojiResponse.getEmojiCategory())
                                        .groupBy(v -> v.getGroup())
                                        .forEach(groupedObservable -> {
                                            List<EmojiResponse.EmojiCategory> emojiResponsesList = new ArrayList<>();
                                            groupedObservable.subscribe(category -> emojiResponsesList.add(category));
                                            EmojiHelper emojieHelper = new EmojiHelper(groupedObservable.getKey(), emojiResponsesList);
                                            emojieList.add(emojieHelper);
                                        });
                                // Writing the cache before calling initEmojiView makes that call
                                // take the cached branch instead of fetching again.
                                Paper.book().write("emojiHelperList", emojieList);
                                initEmojiView();
                            });
                        }
                    }
                });
    }

    public void setEmoji(String strChar) {
        // Selection indices are -1 when the field has no selection, so they are clamped to 0. min
        // and max handle a backward selection: start 7 and end 3 replace characters 3 to 7. With
        // no range selected, the emoji is inserted at the cursor.
        int start = Math.max(et_post.getSelectionStart(), 0);
        int end = Math.max(et_post.getSelectionEnd(), 0);
        et_post.getText().replace(Math.min(start, end), Math.max(start, end),
                strChar, 0, strChar.length());
    }

    @OnClick(R.id.iv_delete_char)
    public void iv_delete_char() {
        // Sends only a key-down DEL, which removes the character before the cursor or the selected
        // text, as one press of a delete key would.
        et_post.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_DEL));
    }


    /**
     * getFrameAtTime takes microseconds, so 1 asks for the frame nearest the start, and
     * OPTION_CLOSEST takes the nearest frame rather than a key frame. The retriever is released in
     * finally on every path. Any failure is rethrown as a Throwable whose message includes the
     * original one, and the result can still be null when no frame is found.
     */
    public static Bitmap retriveVideoFrameFromVideo(String videoPath)
            throws Throwable {
        Bitmap bitmap = null;
        MediaMetadataRetriever mediaMetadataRetriever = null;
        try {
            mediaMetadataRetriever = new MediaMetadataRetriever();
            mediaMetadataRetriever.setDataSource(videoPath);
            bitmap = mediaMetadataRetriever.getFrameAtTime(1,
                    MediaMetadataRetriever.OPTION_CLOSEST);
        } catch (Exception e) {
            e.printStackTrace();
            throw new Throwable(
                    "Exception in retriveVideoFrameFromVideo(String videoPath)"
                            + e.getMessage());

        } finally {
            if (mediaMetadataRetriever != null) {
                mediaMetadataRetriever.release();
            }
        }

        return bitmap;
    }

    /**
     * Writes the bitmap as a JPEG at quality 100 into the file from Tools.getOutputMediaFile and
     * returns that File. A write error is caught, and the same File is returned.
     */
    public File saveBitmap(Bitmap bmp) {
        File imageFile = Tools.getOutputMediaFile(requireActivity());
        try {
            FileOutputStream out = new FileOutputStream(imageFile);
            bmp.compress(Bitmap.CompressFormat.JPEG, 100, out);
            out.flush();
            out.close();
        } catch (Exception e) {
        }
        return imageFile;
    }
}
