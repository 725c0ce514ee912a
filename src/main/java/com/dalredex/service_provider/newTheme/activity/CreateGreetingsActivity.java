/*
 * Lets the user compose a seasonal greeting card: a background image from the "ImageArray" extra
 * is overlaid with a movable name sticker and an optional logo sticker on a MotionView, then the
 * card is captured and shared. onCreate wires the logo switch, the three name radio buttons and
 * the font, color and size buttons, all of which act on the text entity that currentTextEntity
 * resolves. Only one text entity is ever created, lazily by addTextSticker, and later choices just
 * rewrite its text. Sharing runs permission check, then shareResult (deselect, render, save JPEG
 * to imagePath), then saveImage 500 ms later, which reads imagePath.
 */
package com.dalredex.service_provider.newTheme.activity;

import android.app.AlertDialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.StrictMode;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.Toast;

import androidx.annotation.Nullable;
import androidx.core.content.ContextCompat;
import androidx.core.content.FileProvider;

import butterknife.BindView;
import butterknife.OnClick;

import com.dalredex.service_provider.R;
import com.dalredex.service_provider.askPermission.PermissionHandler;
import com.dalredex.service_provider.askPermission.Permissions;
import com.dalredex.service_provider.newTheme.motionview.adapter.FontsAdapter;
import com.dalredex.service_provider.newTheme.motionview.utils.FontProvider;
import com.dalredex.service_provider.newTheme.motionview.viewmodel.Font;
import com.dalredex.service_provider.newTheme.motionview.viewmodel.Layer;
import com.dalredex.service_provider.newTheme.motionview.viewmodel.TextLayer;
import com.dalredex.service_provider.newTheme.motionview.widget.MotionView;
import com.dalredex.service_provider.newTheme.motionview.widget.entity.ImageEntity;
import com.dalredex.service_provider.newTheme.motionview.widget.entity.TextEntity;
import com.dalredex.service_provider.responses.SeasonalGreeatingNewResponse;
import com.dalredex.service_provider.utils.BaseActivityClass;
import com.dalredex.service_provider.utils.FileUtils;
import com.dalredex.service_provider.utils.DalredexTextView;
import com.dalredex.service_provider.utils.OnSingleClickListener;
import com.dalredex.service_provider.utils.Tools;
import com.github.angads25.toggle.interfaces.OnToggledListener;
import com.github.angads25.toggle.model.ToggleableView;
import com.github.angads25.toggle.widget.LabeledSwitch;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.ArrayList;
import java.util.List;
import java.util.Objects;

public class CreateGreetingsActivity extends BaseActivityClass {

    @BindView(R.id.tvTitle)
    DalredexTextView tvTitle;
    @BindView(R.id.img_backgrund)
    ImageView img_backgrund;
    @BindView(R.id.relMian)
    RelativeLayout relMian;


    @BindView(R.id.btnShare)
    RelativeLayout btnShare;
    @BindView(R.id.linPlusMinus)
    LinearLayout linPlusMinus;
    @BindView(R.id.text_entity_font_size_increase)
    ImageView text_entity_font_size_increase;

    @BindView(R.id.btnText)
    LinearLayout btnText;

    @BindView(R.id.text_entity_font_size_decrease)
    ImageView text_entity_font_size_decrease;

    @BindView(R.id.btnColor)
    LinearLayout btnColor;

    @BindView(R.id.select_radio_from_type)
    RadioGroup select_radio_from_type;


    @BindView(R.id.linLayMain)
    LinearLayout linLayMain;
    @BindView(R.id.visible_logo)
    ImageView visible_logo;
    @BindView(R.id.lyt_edit_company_logo)
    LinearLayout lyt_edit_company_logo;
    @BindView(R.id.switchshowLogo)
    LabeledSwitch switchshowLogo;


    @BindView(R.id.select_userName)
    RadioButton select_userName;
    @BindView(R.id.select_compnay_name)
    RadioButton select_compnay_name;
    @BindView(R.id.select_userName_company)
    RadioButton select_userName_company;

    Typeface typeface;

    /**
     * Card template from the launching intent; supplies the background, title, alignment and the
     * name font color.
     */
    SeasonalGreeatingNewResponse.ImageArray imageArray;

    protected MotionView motionView;
    private FontProvider fontProvider;
    Bitmap resultBitmap;
    Uri contentUri;
    private File imagePath;
    Bitmap bitmapLogo;
    /**
     * Color-cycle position for btnColor, 0 until the first tap that finds a text entity.
     */
    int counter = 0;
    ImageEntity entityLogo ;

    /**
     * Default alignment, replaced by the template's value in onCreate.
     */
    String TEXT_SIDE="left";

    @Override
    protected int getContentView() {
        return R.layout.activity_create_greetings_new;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState, Intent intent) {
        super.onCreate(savedInstanceState, intent);
        Bundle bundle = getIntent().getExtras();
        // The loading indicator is dismissed after a fixed 2500 ms, whether or not the background
        // image has finished loading.
        tools.showLoading();
        new Handler(Looper.getMainLooper()).postDelayed(new Runnable() {
            @Override
            public void run() {
                tools.stopLoading();
            }
        }, 2500);
        if (bundle != null) {
             // motionView and fontProvider are assigned only inside this branch, so the editing
             // handlers below depend on the extras being present.
             imageArray = (SeasonalGreeatingNewResponse.ImageArray) bundle.getSerializable("ImageArray");
            Tools.displayImageBannerNoPlaceHolder(this, img_backgrund, imageArray.getBackgroundImage());
            tvTitle.setText("" + imageArray.getMain_title());

            // The alignment is lower-cased and trimmed, so " Left " becomes "left"; the template
            // must carry an alignment value.
            TEXT_SIDE=imageArray.getImageAlignment().toLowerCase().trim();

            fontProvider = new FontProvider(getResources());
            motionView = findViewById(R.id.main_motion_view);
            getProfessionalDetails();

            // Switching on downloads the logo off the main thread, and addSticker places it later;
            // switching off removes only the most recent logo entity.
            switchshowLogo.setOnToggledListener(new OnToggledListener() {
                @Override
                public void onSwitched(ToggleableView toggleableView, boolean isOn) {
                    try {
                        if (isOn) {
                            if (loginResponse.getServiceProviderUserImage() != null && loginResponse.getServiceProviderUserImage().trim().length() > 0) {
                                getBitmapFromUrl(loginResponse.getService_provider_user_image());
                            } else {
                                Tools.toast(CreateGreetingsActivity.this, "Logo Not Found", Toast.LENGTH_LONG);
                            }
                        } else {
                            if (entityLogo != null) {
                                // deletedSelectedEntity removes whatever is selected, so the logo
                                // must be selected first or the name sticker could be deleted
                                // instead.
                                motionView.selectEntity(entityLogo,false);
                                motionView.deletedSelectedEntity();
                                motionView.invalidate();
                            }

                        }

                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            });
        }

        btnShare.setOnClickListener(new OnSingleClickListener() {
            @Override
            public void onSingleClick(View view) {
                // Same flow as ivShareCard: storage permissions first, then capture and share of
                // relMian.
                Permissions.check(CreateGreetingsActivity.this/*context*/, new String[]{"android.permission.READ_EXTERNAL_STORAGE", "android.permission.WRITE_EXTERNAL_STORAGE"}, null, null, new PermissionHandler() {
                    @Override
                    public void onGranted() {
                        shareResult(relMian, false);
                    }
                });
            }
        });

        // Each name option is shown only when its source text is non-blank after trimming.
        if (loginResponse.getContact_person_name() != null && loginResponse.getContact_person_name().trim().length() > 0) {
            select_userName.setVisibility(View.VISIBLE);
            select_userName.setText(loginResponse.getContact_person_name());

           // Only checking reacts; unchecking leaves the sticker as it is, and the next option
           // checked overwrites its text.
           select_userName.setOnCheckedChangeListener((compoundButton, isChecked) -> {
               if (isChecked){

                   // Creates the single text entity on first use; later calls do nothing, so
                   // switching options rewrites the same sticker.
                   addTextSticker();
                   setTextTextLayout(loginResponse.getContact_person_name());
                   // Selecting the entity makes it the target of the font, color and size buttons
                   // through currentTextEntity.
                   motionView.selectEntity(textEntity,true);
                   linPlusMinus.setVisibility(View.VISIBLE);
               }

           });

        } else {
            select_userName.setVisibility(View.GONE);
        }

        // The combined option needs both names; the label joins them with " And " while the
        // sticker puts them on two lines.
        if (loginResponse.getContact_person_name() != null && loginResponse.getContact_person_name().trim().length() > 0) {
            if (loginResponse.getServiceProviderName() != null && loginResponse.getServiceProviderName().trim().length() > 0) {
                select_userName_company.setText(loginResponse.getContact_person_name() + " And " + loginResponse.getServiceProviderName());
                select_userName_company.setVisibility(View.VISIBLE);

                select_userName_company.setOnCheckedChangeListener((compoundButton, isChecked) -> {
                    if (isChecked){
                        addTextSticker();
                        setTextTextLayout(loginResponse.getContact_person_name() + "\n"+ loginResponse.getServiceProviderName());
                        motionView.selectEntity(textEntity,true);
                        linPlusMinus.setVisibility(View.VISIBLE);

                    }


                });

            } else {
                select_userName_company.setVisibility(View.GONE);
            }

        } else {
            select_userName_company.setVisibility(View.GONE);
        }

        if (loginResponse.getServiceProviderName() != null && loginResponse.getServiceProviderName().trim().length() > 0) {
            select_compnay_name.setText(loginResponse.getServiceProviderName());
            select_compnay_name.setVisibility(View.VISIBLE);
            select_compnay_name.setOnCheckedChangeListener((compoundButton, isChecked) -> {
                if (isChecked){
                    addTextSticker();
                    setTextTextLayout(loginResponse.getServiceProviderName());
                    motionView.selectEntity(textEntity,true);
                    linPlusMinus.setVisibility(View.VISIBLE);
                }


            });
        } else {
            select_compnay_name.setVisibility(View.GONE);
        }

        btnText.setOnClickListener(view -> changeTextEntityFont());
        // Each tap cycles the selected text through a fixed set of colors
        btnColor.setOnClickListener(view -> {
            // A tap before any name has been chosen returns here without advancing the counter.
            textEntity=currentTextEntity();
            if (textEntity==null){
                return;
            }
            // The counter runs 1 to 7, one color each, and tap 8 is grey again: a full cycle takes
            // 7 taps.
            counter = counter % 7 + 1;
            switch (counter) {
                case 1:


                    textEntity=currentTextEntity();
                    if (textEntity != null) {
                        textEntity.getLayer().getFont().setColor(ContextCompat.getColor(CreateGreetingsActivity.this, R.color.grey_500));
                        textEntity.updateEntity();
                        motionView.invalidate();
                    }


                    break;
                case 2:

                    textEntity=currentTextEntity();
                    if (textEntity != null) {
                        textEntity.getLayer().getFont().setColor(ContextCompat.getColor(CreateGreetingsActivity.this, R.color.blue_500));
                        textEntity.updateEntity();
                        motionView.invalidate();
                    }


                    break;
                case 3:

                    textEntity=currentTextEntity();
                    if (textEntity != null) {
                        textEntity.getLayer().getFont().setColor(ContextCompat.getColor(CreateGreetingsActivity.this, R.color.bgStatus));
                        textEntity.updateEntity();
                        motionView.invalidate();
                    }


                    break;
                case 4:
                    textEntity=currentTextEntity();
                    if (textEntity != null) {
                        textEntity.getLayer().getFont().setColor(ContextCompat.getColor(CreateGreetingsActivity.this, R.color.green_500));
                        textEntity.updateEntity();
                        motionView.invalidate();
                    }

                    break;
                case 5:

                    textEntity=currentTextEntity();
                    if (textEntity != null) {
                        textEntity.getLayer().getFont().setColor(ContextCompat.getColor(CreateGreetingsActivity.this, R.color.black));
                        textEntity.updateEntity();
                        motionView.invalidate();
                    }

                    break;
                case 6:

                    textEntity=currentTextEntity();
                    if (textEntity != null) {
                        textEntity.getLayer().getFont().setColor(ContextCompat.getColor(CreateGreetingsActivity.this, R.color.systemBar));
                        textEntity.updateEntity();
                        motionView.invalidate();
                    }
                    break;
                case 7:

                    textEntity=currentTextEntity();
                    if (textEntity != null) {
                        textEntity.getLayer().getFont().setColor(ContextCompat.getColor(CreateGreetingsActivity.this, R.color.red_700));
                        textEntity.updateEntity();
                        motionView.invalidate();
                    }

                    break;
                default:
                    counter=0;
            }

        });

        // Both size buttons pass a fixed step of 0.008 to the selected entity's Font and then
        // re-layout and redraw it.
        text_entity_font_size_decrease.setOnClickListener(v -> {
            decreaseTextEntitySize();
        });
        text_entity_font_size_increase.setOnClickListener(v -> {

            increaseTextEntitySize();
        });
    }
    /**
     * The one text sticker, set by addTextSticker and also reassigned whenever a handler stores
     * the result of currentTextEntity.
     */
    @Nullable TextEntity textEntity ;
    /**
     * Prefers the MotionView's current selection when it is a text entity, otherwise falls back to
     * the stored textEntity, which is null until a name option has been checked.
     */
    @Nullable private TextEntity currentTextEntity() {
        if (motionView != null && motionView.getSelectedEntity() instanceof TextEntity) {
            return (TextEntity) motionView.getSelectedEntity();
        } else {
            return textEntity;
        }
    }
    /**
     * Replaces the sticker's text and re-lays it out only when the text actually changes, avoiding
     * a redundant update and redraw.
     */
    private void setTextTextLayout(String inputText) {


        textEntity=currentTextEntity();
        if (textEntity != null) {
            TextLayer textLayer = textEntity.getLayer();
            if (!inputText.equals(textLayer.getText())) {
                textLayer.setText(inputText);
                textEntity.updateEntity();
                motionView.invalidate();
            }
        }
        return;
    }
    /**
     * Opens a font list whose rows come from FontProvider; the clicked row index picks the same
     * position in fontNames, which becomes the typeface name of the selected text.
     */
    private void changeTextEntityFont() {
        final List<String> fontNames = fontProvider.getFontNames();
        FontsAdapter fontsAdapter = new FontsAdapter(this, fontNames, fontProvider);
        new AlertDialog.Builder(this)
                .setTitle(R.string.select_font)
                .setAdapter(fontsAdapter, (dialogInterface, i) -> {
                    TextEntity textEntity = currentTextEntity();
                    if (textEntity != null) {
                        textEntity.getLayer().getFont().setTypeface(fontNames.get(i));
                        textEntity.updateEntity();
                        motionView.invalidate();
                    }
                })
                .show();
    }
    /**
     * Called from the download thread; post runs the body on the UI thread, where the MotionView
     * size is read and the entity is added.
     */
    private void addSticker(final Bitmap logoBitmap) {
        motionView.post(() -> {
            Layer layer = new Layer();
            // Each call makes a new entity and entityLogo keeps only the latest, so switching the
            // logo on twice without switching off leaves an earlier copy on the canvas.
            entityLogo = new ImageEntity(layer, logoBitmap, motionView.getWidth(), motionView.getHeight());
            motionView.addEntityAndPosition(entityLogo);
        });
    }
    /**
     * Also serves as the marker that the text sticker exists: addTextSticker builds one only while
     * this is null.
     */
    TextLayer textLayer ;
    /**
     * The entity is sized from the MotionView's current width and height, added, moved to the
     * bottom center, and then drawn.
     */
    protected void addTextSticker() {
        if (textLayer==null){
            textLayer = createTextLayer();
            textEntity = new TextEntity(textLayer, motionView.getWidth(), motionView.getHeight(), fontProvider);
            motionView.addEntityAndPosition(textEntity);
            textEntity.moveToCanvasBottomCenter();


            motionView.invalidate();
        }

    }
    /**
     * The initial color comes from the template string via Color.parseColor, which throws
     * IllegalArgumentException on a value it cannot parse; the starting size is 0.075 and the
     * default font comes from FontProvider.
     */
    private TextLayer createTextLayer() {
        textLayer = new TextLayer();
        Font font = new Font();
        font.setColor(Color.parseColor(imageArray.getFromNameFontColor()));
        font.setSize(0.075F);
        font.setTypeface(fontProvider.getDefaultFontName());

        textLayer.setFont(font);

        return textLayer;
    }
    /**
     * Grows the selected text by one step; nothing happens when there is no text entity.
     */
    private void increaseTextEntitySize() {
        textEntity = currentTextEntity();
        if (textEntity != null) {
            textEntity.getLayer().getFont().increaseSize(0.008F);

            textEntity.updateEntity();
            motionView.invalidate();
        }
    }

    /**
     * Mirror of increaseTextEntitySize with the same step.
     */
    private void decreaseTextEntitySize() {

            textEntity = currentTextEntity();
            if (textEntity != null) {
                textEntity.getLayer().getFont().decreaseSize(0.008F);

                textEntity.updateEntity();
                motionView.invalidate();
            }

    }

    /**
     * Second share trigger, taking the same permission-then-share route as btnShare.
     */
    @OnClick(R.id.ivShareCard)
    void ivShareCard() {
        Permissions.check(this/*context*/, new String[]{"android.permission.READ_EXTERNAL_STORAGE", "android.permission.WRITE_EXTERNAL_STORAGE"}, null, null, new PermissionHandler() {
            @Override
            public void onGranted() {
                shareResult(relMian, false);
            }
        });
    }

    /**
     * Replaces the VM policy with an empty one, which turns off VM checks such as file URI
     * exposure, so the Uri.fromFile path in saveImage does not throw on newer platforms.
     */
    private void shareResult(RelativeLayout result, boolean isTimeLine) {
        StrictMode.VmPolicy.Builder builder = new StrictMode.VmPolicy.Builder();
        StrictMode.setVmPolicy(builder.build());
        // The selection is cleared before capture so the selection frame is not drawn into the
        // shared image.
        motionView.unselectEntity();
        motionView.invalidate();
        Bitmap resultBitmap = getBitmapFromView(result);


        // The file is written synchronously here; saveImage reads imagePath, so it must run after
        // this.
        saveBitmap(resultBitmap);

        Log.e("getBitmapFromView", "getBitmapFromView->" + resultBitmap);
        // Sharing starts 500 ms later on the main thread.
        new Handler(Looper.getMainLooper()).postDelayed(() -> saveImage(isTimeLine), 500);
    }

    /**
     * Renders the view into an ARGB_8888 bitmap of its current size: the background first, or
     * white when there is none so the JPEG has no undefined pixels, then the view tree on top. A
     * zero width or height makes createBitmap throw, and the method then returns null.
     */
    private Bitmap getBitmapFromView(View view) {
        try {
            Bitmap returnedBitmap = Bitmap.createBitmap(view.getWidth(), view.getHeight(), Bitmap.Config.ARGB_8888);

            Canvas canvas = new Canvas(returnedBitmap);
            Drawable bgDrawable = view.getBackground();

            if (bgDrawable != null) {
                bgDrawable.draw(canvas);
            } else {
                canvas.drawColor(Color.WHITE);
            }

            view.draw(canvas);

            return returnedBitmap;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }

    /**
     * Timeline mode resolves contentUri to a file path, logs it and closes the screen. Otherwise
     * it builds an ACTION_SEND chooser with the saved image and the "From" text.
     */
    public void saveImage(boolean isTimeLine) {
        if (isTimeLine) {
            List<String> fileData = new ArrayList<>();
            fileData.add(FileUtils.getRealPath(this, contentUri));
            Log.e("## uri :", contentUri.toString());
            Log.e("## fileData", fileData.get(0).toString());
            this.finish();

        } else {

            // Contact name, phone and email are trimmed; a null one counts as empty.
            String shareBody = "From :" + "\n" + loginResponse.getServiceProviderName() + "\n" + Objects.toString(loginResponse.getContact_person_name(), "").trim() + "\n" + Objects.toString(loginResponse.getServiceProviderPhone(), "").trim() + "\n" + Objects.toString(loginResponse.getServiceProviderEmail(), "").trim();
            StrictMode.VmPolicy.Builder builder = new StrictMode.VmPolicy.Builder();
            StrictMode.setVmPolicy(builder.build());

            Intent sharingIntent = new Intent(Intent.ACTION_SEND);
            sharingIntent.setType("image/*");
            sharingIntent.putExtra(Intent.EXTRA_SUBJECT, "");
            sharingIntent.putExtra(Intent.EXTRA_TEXT, shareBody);
            // On Android 6.0 and later the same text is also placed under the process-text keys
            // for apps that read those.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                sharingIntent.putExtra(Intent.EXTRA_PROCESS_TEXT, shareBody);
                sharingIntent.putExtra(Intent.EXTRA_PROCESS_TEXT_READONLY, shareBody);
                sharingIntent.putExtra(Intent.ACTION_PROCESS_TEXT, shareBody);
            }
            sharingIntent.putExtra(Intent.EXTRA_TEXT, shareBody);
            // Android 7.0 and later use a FileProvider content URI under the app's authority;
            // older versions use a plain file URI.
            Uri phototURI = Build.VERSION.SDK_INT >= Build.VERSION_CODES.N ? FileProvider.getUriForFile(CreateGreetingsActivity.this, "com.dalredex.service_provider.droidninja.filepicker.provider", imagePath) : Uri.fromFile(imagePath);
            sharingIntent.putExtra(Intent.EXTRA_STREAM, phototURI);
            // Grants the receiving app temporary read access to the content URI; without it the
            // target cannot open the image.
            sharingIntent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
            startActivity(Intent.createChooser(sharingIntent, "Share with"));
        }
    }

    /**
     * The download runs on a new thread because network I/O on the main thread throws
     * NetworkOnMainThreadException.
     */
    public void getBitmapFromUrl(String imageUrl) {
        new Thread(() -> {
            try {
                URL url = new URL(imageUrl);
                HttpURLConnection connection = (HttpURLConnection) url
                        .openConnection();
                connection.setDoInput(true);
                connection.connect();
                InputStream input = connection.getInputStream();
                // decodeStream returns null for data it cannot decode, and then no sticker is
                // added; any failure is only printed.
                bitmapLogo = BitmapFactory.decodeStream(input);
                if (bitmapLogo != null) {
                    addSticker(bitmapLogo);
                    Log.e("#######HHHHH", "" + bitmapLogo);
                }

            } catch (Exception e) {
                try {
                    e.printStackTrace();
                } catch (Exception el) {
                    el.printStackTrace();
                }
            }
        }).start();
    }

    /**
     * Each call creates a new output file from Tools.getOutputMediaFile and stores it in
     * imagePath, which the following share uses. The image is written as JPEG at quality 90, and
     * failures are only logged.
     */
    public void saveBitmap(Bitmap bitmap) {
        imagePath = Tools.getOutputMediaFile(CreateGreetingsActivity.this);
        try {
            FileOutputStream fos = new FileOutputStream(imagePath);
            bitmap.compress(Bitmap.CompressFormat.JPEG, 90, fos);
            fos.flush();
            fos.close();
        } catch (Exception e) {
            Tools.log("GREC", e.getMessage());
        }
    }

    @OnClick(R.id.ivBack)
    void Back() {
        finish();
    }

    /**
     * Starts the home screen and finishes every activity in this task below it, so Back does not
     * return here.
     */
    @OnClick(R.id.ivHome)
    void Home() {
        startActivity(new Intent(this, HomePageNewActivity.class));
        finishAffinity();
    }

    /**
     * Shows the logo preview row whenever the image string is non-empty. The switch also trims it,
     * so a value of " " shows the row, but switching on gives "Logo Not Found".
     */
    public void getProfessionalDetails() {
        Log.e("loginResponse_Contact", "" + loginResponse.getContact_person_name());
        if (loginResponse.getServiceProviderUserImage() != null && loginResponse.getServiceProviderUserImage().length() > 0) {
            lyt_edit_company_logo.setVisibility(View.VISIBLE);
            Tools.displayImageYourCompanyLogo(this, visible_logo, loginResponse.getServiceProviderUserImage());
        } else {
            lyt_edit_company_logo.setVisibility(View.GONE);

        }
    }


}
