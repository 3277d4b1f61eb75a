/*
 * Shows the image at the Uri in its arguments, in an ImageView built in code and loaded with a
 * placeholder. A ScaleGestureDetector sees every touch and scales the view between 1x and 4x.
 * Multi-finger events are consumed, so only single-finger touches reach the click listener, which
 * tells the host activity. resetZoom sets the view back to 1x from outside.
 */
package com.almetra.widget.preview;

import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.ScaleGestureDetector;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.almetra.R;
import com.almetra.glide.GlideApp;
import com.zhihu.matisse.listener.OnFragmentInteractionListener;

/**
 * One full-screen image of a preview pager. Pinching zooms it (1x to 4x); a tap is passed to the
 * hosting activity when it is an OnFragmentInteractionListener.
 */
public class PreviewItemFragment extends Fragment {

    private static final String ARGS_URI = "args_uri";
    private ImageView imageView;

    public static PreviewItemFragment newInstance(Uri uri) {
        PreviewItemFragment fragment = new PreviewItemFragment();
        Bundle args = new Bundle();
        // The Uri travels in the arguments so the fragment can rebuild its content after the
        // system recreates it.
        args.putParcelable(ARGS_URI, uri);
        fragment.setArguments(args);
        return fragment;
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        imageView = new ImageView(getContext());
        imageView.setBackgroundColor(Color.BLACK);
        imageView.setScaleType(ImageView.ScaleType.FIT_CENTER);
        final ScaleGestureDetector scaleDetector = new ScaleGestureDetector(getContext(),
                new ScaleGestureDetector.SimpleOnScaleGestureListener() {
                    @Override
                    public boolean onScale(ScaleGestureDetector detector) {
                        // Multiplies the current scale by the pinch factor and clamps it: at 3.5x,
                        // a factor of 1.5 gives 5.25, stored as 4.
                        float scale = Math.max(1f, Math.min(4f, imageView.getScaleX() * detector.getScaleFactor()));
                        imageView.setScaleX(scale);
                        imageView.setScaleY(scale);
                        return true;
                    }
                });
        imageView.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                // Every event goes to the detector first, so it tracks pointers across the whole
                // gesture.
                scaleDetector.onTouchEvent(event);
                // A single finger still reaches the click handling below.
                return event.getPointerCount() > 1;
            }
        });
        imageView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A host that does not implement the listener simply ignores the tap.
                if (getActivity() instanceof OnFragmentInteractionListener) {
                    ((OnFragmentInteractionListener) getActivity()).onClick();
                }
            }
        });
        Uri uri = getArguments().getParcelable(ARGS_URI);
        // The placeholder shows until the load completes.
        GlideApp.with(this).load(uri).placeholder(R.drawable.placehodler_img).into(imageView);
        return imageView;
    }

    /**
     * Back to the unzoomed image, e.g. when its page is left.
     */
    public void resetZoom() {
        // Before onCreateView there is no view, so the call does nothing.
        if (imageView != null) {
            imageView.setScaleX(1f);
            imageView.setScaleY(1f);
        }
    }
}
