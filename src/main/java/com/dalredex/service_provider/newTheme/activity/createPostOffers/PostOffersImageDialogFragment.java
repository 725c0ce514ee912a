/*
 * Shows a bottom sheet holding a three-column grid of vector images for an offer, preceded by a
 * camera tile. The vector list comes in through the constructor, and the selection listener comes
 * in through setUp. Tapping a vector passes it to that listener and closes the sheet. Tapping the
 * camera tile asks for camera permission, then storage permission, and only when both are granted
 * does it open a single-photo picker and close the sheet.
 */
package com.dalredex.service_provider.newTheme.activity.createPostOffers;

import android.content.pm.ActivityInfo;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.Nullable;
import androidx.fragment.app.DialogFragment;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.dalredex.service_provider.R;
import com.dalredex.service_provider.askPermission.PermissionHandler;
import com.dalredex.service_provider.askPermission.Permissions;
import com.dalredex.service_provider.newTheme.activity.createPostOffers.adapter.VectorOffersImageAdapter;
import com.dalredex.service_provider.responses.OffersBgColorResponse;
import com.google.android.material.bottomsheet.BottomSheetDialogFragment;

import droidninja.filepicker.FilePickerBuilder;

import java.util.ArrayList;
import java.util.List;

public class PostOffersImageDialogFragment extends BottomSheetDialogFragment {
    @BindView(R.id.vectorImages)
    RecyclerView vectorImages;
    @BindView(R.id.imgClose)
    ImageView imgClose;
    List<OffersBgColorResponse.Vectors> vectors;

    /**
     * The list is kept by reference and only read when the view is built, so it must be non-null
     * by then.
     */
    public PostOffersImageDialogFragment(List<OffersBgColorResponse.Vectors> vectors) {
        this.vectors = vectors;
    }

    /**
     * Must be called before the user can tap a vector, because the click path calls the listener
     * without a null check.
     */
    public void setUp(ImageDialogInterFace imageDialogInterFace) {
        this.imageDialogInterFace = imageDialogInterFace;
    }

    ImageDialogInterFace imageDialogInterFace;

    /**
     * The no-argument form leaves both the vectors and the listener unset; onCreate dismisses the
     * sheet in that restored case.
     */
    public PostOffersImageDialogFragment() {

    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Applies the custom bottom-sheet theme; it has to be set in onCreate, before the dialog
        // is created.
        setStyle(DialogFragment.STYLE_NORMAL, R.style.CustomBottomSheetDialogTheme);
        // Rebuilt by the system (e.g. on rotation): the vectors and the listener are gone, so the sheet closes.
        if (savedInstanceState != null) dismiss();
    }

    List<OffersBgColorResponse.Vectors> newVectors;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_post_offers_image_dialog, container, false);
        ButterKnife.bind(this, view);
        vectorImages.setLayoutManager(new GridLayoutManager(getActivity(), 3));
        // A new list is built on every view creation, so the camera tile is never added twice and
        // the caller's list is left unchanged. For example, 4 supplied vectors give 5 grid cells.
        newVectors = new ArrayList<>();
        // The first entry (id "0") opens the photo picker instead of selecting a vector
        newVectors.add(new OffersBgColorResponse.Vectors("0", "https://i.ibb.co/86dNwQF/ic-camera.png", "ic_camera"));
        for (int i = 0; i < vectors.size(); i++) {
            newVectors.add(vectors.get(i));
        }
        VectorOffersImageAdapter vectorImagesAdapter = new VectorOffersImageAdapter(newVectors, getActivity());
        vectorImages.setAdapter(vectorImagesAdapter);
        vectorImagesAdapter.SetUp(new VectorOffersImageAdapter.VectorInterface() {
            @Override
            public void VectorClick(OffersBgColorResponse.Vectors vectors) {
                // The comparison ignores case and only matches the exact id "0". A real vector
                // sent with that id would also open the picker.
                if (vectors.getVector_id().equalsIgnoreCase("0")) {
                    // The permissions are nested: storage is only requested after camera is
                    // granted. If either is refused, nothing happens and the sheet stays open.
                    Permissions.check(getActivity()/*context*/, android.Manifest.permission.CAMERA, null, new PermissionHandler() {
                        @Override
                        public void onGranted() {
                            Permissions.check(getActivity()/*context*/, new String[]{android.Manifest.permission.READ_EXTERNAL_STORAGE, android.Manifest.permission.WRITE_EXTERNAL_STORAGE}, null, null, new PermissionHandler() {
                                @Override
                                public void onGranted() {
                                    // At most one image, with no videos or GIFs, in portrait. The
                                    // picker is launched from the host activity with request code
                                    // 111, so the chosen photo comes back to that activity, not to
                                    // this fragment.
                                    FilePickerBuilder.getInstance()
                                            .setMaxCount(1)
                                            .setActivityTitle("Select Photo")
                                            .enableVideoPicker(false)
                                            .showGifs(false)
                                            .showFolderView(true)
                                            .enableSelectAll(false)
                                            .enableImagePicker(true)
                                            .withOrientation(ActivityInfo.SCREEN_ORIENTATION_USER_PORTRAIT)
                                            .pickPhoto(getActivity(), 111);
                                    // The sheet is closed right after the picker opens; it takes
                                    // no part in handling the result.
                                    dismiss();
                                }
                            });
                        }
                    });

                } else {
                    // The listener gets the vector before the sheet closes.
                    imageDialogInterFace.ImageSet(vectors);
                    dismiss();
                }

            }
        });
        imgClose.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
        return view;
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

    }

    /**
     * Implemented by the host to receive the vector the user chose; it is not called for the
     * camera tile.
     */
    public interface ImageDialogInterFace {
        void ImageSet(OffersBgColorResponse.Vectors vectors);
    }
}
