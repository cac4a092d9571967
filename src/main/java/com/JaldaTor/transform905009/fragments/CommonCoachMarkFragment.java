/*
 * Shows one coach-mark image whose drawable id travels in the fragment arguments. newInstance
 * stores the id under "image", onCreate reads it back, and onCreateView inflates the layout and
 * has Glide load that resource into the ImageView.
 */
package com.JaldaTor.transform905009.fragments;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.fragment.app.Fragment;

import com.JaldaTor.transform905009.R;
import com.JaldaTor.transform905009.utils.ImageLoading;
import com.bumptech.glide.Glide;

public class CommonCoachMarkFragment extends Fragment {

    ImageView coachMarkBgImage;

    int imageId;

    /**
     * Instances should come from here, because onCreate calls getArguments() and expects the
     * bundle set here.
     */
    public static CommonCoachMarkFragment newInstance(int image) {
        CommonCoachMarkFragment commonCoachMarkFragment = new CommonCoachMarkFragment();
        Bundle bundle = new Bundle();
        bundle.putInt("image", image);
        commonCoachMarkFragment.setArguments(bundle);
        return commonCoachMarkFragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_common_coach_mark, container, false);
        setUpView(view);
        return view;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // -1 is the fallback when the "image" key is absent, and setUpView treats it as no image.
        imageId = getArguments().getInt("image", -1);
    }

    private void setUpView(View view) {
        coachMarkBgImage = (ImageView) view.findViewById(R.id.coachMarkBgImage);
        // With -1 nothing is loaded, and the ImageView keeps whatever the layout gives it.
        if (imageId != -1)
            Glide.with(getActivity()).load(imageId)
                    .apply(ImageLoading.sRequestOptionsClearCashe)
                    .into(coachMarkBgImage);
    }
}
