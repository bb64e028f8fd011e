/*
 * Shows one photo in a zoomable PhotoView, with an optional title and HTML caption in a sliding
 * panel. newInstance packs the file name, title, caption and starting caption visibility into the
 * arguments bundle, and stores the image cache in a static field that every instance shares.
 * onCreate reads those arguments back, and onCreateView shows a cached drawable at once or hands
 * loading to a target. Caption visibility is saved under the same key the arguments use, so a
 * recreated fragment keeps the user's choice. setCaptionVisible changes the panel later, but only
 * once the view exists.
 */
package com.sytelin.developer.app14;

import android.graphics.RectF;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.github.chrisbanes.photoview.OnMatrixChangedListener;
import com.github.chrisbanes.photoview.PhotoView;

public class PhotoViewerFragment extends Fragment {
    String fileName;
    PhotoView photoView = null;
    /**
     * Together with shareEnabled, this decides in onCreateView whether a long press opens the
     * context menu.
     */
    private boolean wallpaperEnabled = !DeviceCapabilities.isRestricted();
    private boolean shareEnabled = true;
    private String title = "";
    private String caption = "";
    /**
     * Computed in onCreate; the panel is only ever shown when this is true, whatever
     * captionVisible says.
     */
    private boolean hasTitleOrCaption;
    private boolean captionVisible = true;
    private boolean captionsChanged = false;
	/**
	 * Static, so the cache handed to the most recent newInstance call is the one every instance
	 * uses.
	 */
	private static ImageCache imageCache;

    static PhotoViewerFragment newInstance(String fileName, String title, String caption, boolean captionVisible, ImageCache imageCache) {
        PhotoViewerFragment photoViewFragment = new PhotoViewerFragment();
        Bundle args = new Bundle();
        
        args.putString("filename", fileName);
        args.putString("title", title);
        args.putString("caption", caption);
        args.putBoolean("initial_caption_visibiliity", captionVisible);
        photoViewFragment.setArguments(args);
        photoViewFragment.imageCache = imageCache;

        return photoViewFragment;
    }

    /**
     * The flag is stored even when there is no view yet, so onCreateView applies it later. A
     * request to show the panel is downgraded to hidden when there is no title or caption.
     */
    public final void setCaptionVisible(boolean visible, boolean animate) {
        captionVisible = visible;

        View fragmentView = getView();
        if (fragmentView != null) {
            captionsChanged = false;
            SlidingPanel slidingFrame = fragmentView.findViewById(R.id.textHolder);
            if (slidingFrame != null) {
                if (visible) {
                    // only make it visible if there is text to show
                    visible = visible && hasTitleOrCaption;
                }
                slidingFrame.setPanelVisible(visible, animate);
            }
        }
    }


    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
    }


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // These defaults apply only when there is no arguments bundle at all.
        fileName = (getArguments() != null) ? getArguments().getString("filename") : "missing.png";
        title = (getArguments() != null) ? getArguments().getString("title") : "";
        caption = (getArguments() != null) ? getArguments().getString("caption") : "";

        captionVisible = (getArguments() != null) ? getArguments().getBoolean("initial_caption_visibiliity") : true;
        // A saved value overrides the argument, so a caption the user hid stays hidden after
        // rotation.
        if (savedInstanceState != null) {
            captionVisible = savedInstanceState.getBoolean("initial_caption_visibiliity", captionVisible);
        }

        // For example, an empty title with the caption "Sunset" gives true.
        hasTitleOrCaption = !(title.equals("") && caption.equals(""));
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View v = (inflater != null) ? inflater.inflate(R.layout.fragment_photo_viewer, container, false) : null;
        if (v != null) {
            photoView = v.findViewById(R.id.photo);

            // Remove background image
            photoView.setBackgroundDrawable(null);
            photoView.setImageDrawable(null);

            photoView.setOnMatrixChangeListener(new OnMatrixChangedListener() {
                @Override
                public void onMatrixChanged(RectF rect) {
                    if (photoView != null) {
                        // The parent may take edge swipes only at scale 1.0; while zoomed in,
                        // drags stay with the photo so it can be panned.
                        photoView.setAllowParentInterceptOnEdge(photoView.getScale() == 1.f);
                    }
                }
            });


            PhotoViewDrawableTarget target = new PhotoViewDrawableTarget(photoView, fileName);
            // The tag stays set while the image is still outstanding and is cleared to null below
            // once a cached drawable has been shown.
            photoView.setTag(fileName); // Tag the view with the file being loaded

            // if the photo is cached, display it right away
            BitmapDrawable cachedDrawable = null;
            // A null result leaves the view empty, with its tag still naming the file.
            if(imageCache!=null) {
                cachedDrawable = imageCache.getDrawable(fileName, target);
            }
            if(cachedDrawable!=null) {
                photoView.setImageDrawable(cachedDrawable);
                photoView.setTag(null);  // mark that the image-loading has been done already
            }

            // The context menu is registered on the root view, and a long press on the photo opens
            // it through the activity.
            if (wallpaperEnabled || shareEnabled) {
                registerForContextMenu(v);

                photoView.setOnLongClickListener(new View.OnLongClickListener() {
                    @Override
                    public boolean onLongClick(View v) {
                        getActivity().openContextMenu(v);
                        return true;
                    }
                });
            }

            TextView textView = v.findViewById(R.id.title);
            if (textView != null) {
                textView.setText(title);
            }

            textView = v.findViewById(R.id.caption);
            if (textView != null) {
                // The caption is rendered as HTML, while the title is set as plain text.
                textView.setText(Html.fromHtml(caption));
            }

            if (savedInstanceState != null) {
                captionVisible = savedInstanceState.getBoolean("initial_caption_visibiliity", captionVisible);
            }

            SlidingPanel slidingFrame = v.findViewById(R.id.textHolder);
            if (slidingFrame != null) {
                // For example, captionVisible true with both texts empty gives false, so the panel
                // starts hidden without animation.
                boolean showText = captionVisible;
                if (showText) {
                    // only make it visible if there is text to show
                    showText = captionVisible && hasTitleOrCaption;
                }

                slidingFrame.setPanelVisible(showText, false);
            }
        }

        return v;
    }


    @Override
    public void onDestroyView() {
        // Nulling photoView also makes the matrix listener's null check skip any late callback
        // after the view is gone.
        if(photoView!=null) {
            photoView.setImageDrawable(null);
            photoView.setBackgroundDrawable(null);
            photoView = null;
        }

        super.onDestroyView();
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        if (outState != null) {
            // Uses the same key as the arguments, so onCreate and onCreateView can read either
            // source the same way.
            outState.putBoolean("initial_caption_visibiliity", captionVisible);
        }
    }

    @Override
    public void onStart() {
        super.onStart();
    }
}
