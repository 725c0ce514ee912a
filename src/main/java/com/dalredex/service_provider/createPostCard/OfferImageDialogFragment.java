/*
 * Shows a bottom sheet holding a three-column grid of images: a camera tile, then the vectors
 * passed to the constructor. Tapping a vector hands it to the callback registered with setUp and
 * closes the sheet. Tapping the camera tile asks for camera permission, then storage permissions,
 * and only after both are granted opens a one-photo picker from the hosting activity with request
 * code 111, then closes the sheet. The host must supply the vectors through the constructor before
 * the view is built, and call setUp before a vector can be tapped.
 */
package com.dalredex.service_provider.createPostCard;

import android.Manifest;
import android.content.pm.ActivityInfo;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.dalredex.service_provider.R;
import com.dalredex.service_provider.askPermission.PermissionHandler;
import com.dalredex.service_provider.askPermission.Permissions;
import com.dalredex.service_provider.createPostCard.adapter.VectorImageAdapter;
import com.dalredex.service_provider.responses.OffersBgColorResponse.Vectors;
import com.google.android.material.bottomsheet.BottomSheetDialogFragment;

import droidninja.filepicker.FilePickerBuilder;

import java.util.ArrayList;
import java.util.List;

public class OfferImageDialogFragment extends BottomSheetDialogFragment {

    @BindView(R.id.vectorImages)
    RecyclerView vectorImages;

    /**
     * The list the grid actually shows, rebuilt on each onCreateView, so grid position n above 0
     * holds vectors[n-1].
     */
    List<Vectors> newVectors;

    /**
     * Set only by the one-argument constructor; onCreateView reads its size, so it must be
     * non-null by then.
     */
    List<Vectors> vectors;

    /**
     * Receives every tapped entry except the camera tile; called without a null check.
     */
    ImageDialogInterFace imageDialogInterFace;

    /**
     * Keeps the caller's list reference; entries are copied into newVectors only when the view is
     * built.
     */
    public OfferImageDialogFragment(List<Vectors> vectors) {
        this.vectors = vectors;
    }

    public interface ImageDialogInterFace{
        void ImageSet(Vectors vectors);
    }

    public void setUp(ImageDialogInterFace imageDialogInterFace){
        this.imageDialogInterFace=imageDialogInterFace;
    }

    /**
     * Leaves vectors and the callback unset, which is why onCreate dismisses a restored instance.
     */
    public OfferImageDialogFragment() {
        // Required empty public constructor
    }


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The style has to be set here, before the dialog is created, for the custom bottom sheet
        // theme to apply.
        setStyle(BottomSheetDialogFragment.STYLE_NORMAL, R.style.CustomBottomSheetDialogTheme);
        // Rebuilt by the system (e.g. on rotation): the vectors and the callback are gone, so the sheet closes.
        if (savedInstanceState != null) dismiss();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        View view = inflater.inflate(R.layout.fragment_offer_image_dialog, container, false);
        ButterKnife.bind(this,view);
        // Three columns, so with 5 supplied vectors the 6 tiles fill two rows.
        vectorImages.setLayoutManager(new GridLayoutManager(getActivity(),3));

        // First entry is the camera tile; the rest are the supplied vectors
        newVectors = new ArrayList<>();
        newVectors.add(new Vectors("0","https://i.ibb.co/86dNwQF/ic-camera.png","ic_camera"));
        for (int i = 0; i < vectors.size(); i++) {
            newVectors.add(vectors.get(i));
        }

        VectorImageAdapter vectorImageAdapter = new VectorImageAdapter(newVectors,getActivity());
        vectorImages.setAdapter(vectorImageAdapter);
        vectorImageAdapter.SetUp(new VectorImageAdapter.VectorInterface() {
            @Override
            public void VectorClick(Vectors vectors) {

                // The id "0" is what marks the camera tile, so any entry with that id, including
                // one from the supplied list, takes this branch.
                if (vectors.getVector_id().equalsIgnoreCase("0")){
                    // Storage is requested only inside the camera grant; no denial handling is
                    // overridden here, so on denial the sheet stays open.
                    Permissions.check(getActivity(), "android.permission.CAMERA", null, new PermissionHandler() {
                        @Override
                        public void onGranted() {
                            Permissions.check(getActivity(), new String[]{Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE}, null, null, new PermissionHandler() {
                                @Override
                                public void onGranted() {
                                    // One image at most, no video or GIFs, folder view, portrait;
                                    // the result comes back to the activity under code 111, which
                                    // its result handler must match.
                                    FilePickerBuilder.getInstance().setMaxCount(1)
                                            .setActivityTitle("Select Photo")
                                            .enableVideoPicker(false)
                                            .showGifs(false)
                                            .showFolderView(true)
                                            .enableSelectAll(false)
                                            .enableImagePicker(true)
                                            .withOrientation(ActivityInfo.SCREEN_ORIENTATION_USER_PORTRAIT)
                                            .pickPhoto(getActivity(), 111);
                                    // Closes the sheet after the picker is launched.
                                    dismiss();
                                }
                            });
                        }
                    });
                }else {
                    // The callback runs before dismiss, while the fragment is still attached.
                    imageDialogInterFace.ImageSet(vectors);
                    dismiss();

                }


            }
        });



        return view; 
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
    }
}
