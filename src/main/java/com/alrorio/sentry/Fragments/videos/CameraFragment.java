package com.alrorio.sentry.Fragments.videos;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;

import com.alrorio.sentry.BuildConfig;
import com.alrorio.sentry.CameraViewActivity;
import com.alrorio.sentry.R;

/**
 * Camera screen opened from the Utilities "Camera" card. Its button opens the camera view on the
 * configured stream.
 */
public class CameraFragment extends Fragment {

    public CameraFragment() {
        // Required empty public constructor
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View root = inflater.inflate(R.layout.fragment_camera, container, false);
        root.findViewById(R.id.btnShowCamera).setOnClickListener(view -> {
            Intent intent = new Intent(getActivity(), CameraViewActivity.class);
            intent.putExtra("CAMERA_URL", BuildConfig.CAMERA_URL);
            startActivity(intent);
        });
        return root;
    }
}
