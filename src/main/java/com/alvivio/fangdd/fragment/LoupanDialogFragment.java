/*
 * Shows one property card as a dialog: its name, a distance text, and an image loaded by Universal
 * Image Loader. Tapping the card shows its code as a message. Callers build the dialog through
 * newInstance, which packs the four values into the arguments. onCreate reads those arguments
 * without a null check. onCreateView then fills the views, blocks dismissal by outside touches and
 * starts a slide animation.
 */
package com.alvivio.fangdd.fragment;

import android.app.Dialog;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v4.app.DialogFragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.TranslateAnimation;
import android.widget.ImageView;
import android.widget.TextView;

import com.alvivio.fangdd.R;
import com.alvivio.fangdd.util.AndroidUtils;
import com.alvivio.fangdd.util.AnimateFirstDisplayListener;
import com.alvivio.fangdd.util.StringUtils;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.display.SimpleBitmapDisplayer;
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;

public class LoupanDialogFragment  extends DialogFragment {

    public static final String LOUPAN_NAME = "LOUPAN_NAME";
    public static final String JULI = "JULI";
    public static final String IMAGE_URL = "IMAGE_URL";
    public static final String NEWCODE = "NEWCODE";

    private String loupan_name;
    private Integer juli;
    private String image_url;
    private String newcode;

    private DisplayImageOptions options;
    private ImageLoadingListener animateFirstListener = new AnimateFirstDisplayListener();

    /**
     * The style is set in the constructor so it is in place before the dialog is created.
     */
    public LoupanDialogFragment(){
        setStyle(STYLE_NORMAL, R.style.dialog_alert);
    }

    /**
     * _juli is unboxed by putInt, so a null distance throws NullPointerException.
     */
    public static LoupanDialogFragment newInstance(String _loupan_name, Integer _juli,String _image_url,String _newcode ) {
        LoupanDialogFragment f = new LoupanDialogFragment();
        Bundle args = new Bundle();
        args.putString(LOUPAN_NAME, _loupan_name);
        args.putInt(JULI, _juli);
        args.putString(IMAGE_URL, _image_url);
        args.putString(NEWCODE, _newcode);
        f.setArguments(args);
        return f;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // getArguments() is used directly, so an instance made without newInstance and with no
        // arguments fails here.
        loupan_name = getArguments().getString(LOUPAN_NAME);
        // getInt gives 0 if the distance key is missing.
        juli = getArguments().getInt(JULI);
        image_url = getArguments().getString(IMAGE_URL);
        newcode = getArguments().getString(NEWCODE);

        // Loading shows the default house picture, an empty URI shows ic_empty and a failed load
        // shows ic_error; images are cached in memory and on disk.
        options = new DisplayImageOptions.Builder()
                .showImageOnLoading(R.drawable.house_defaultpic)
                .showImageForEmptyUri(R.drawable.ic_empty)
                .showImageOnFail(R.drawable.ic_error)
                .cacheInMemory(true)
                .cacheOnDisk(true)
                .considerExifParams(true)
                .displayer(new SimpleBitmapDisplayer())
                .build();
    }

    @NonNull
    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        // Plain delegation; the look comes from the style set in the constructor.
        return super.onCreateDialog(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View v = inflater.inflate(R.layout.find_loupan_dialog_item, container, false);
        final ImageView loupan_iv = (ImageView)v.findViewById(R.id.loupanimage);
        TextView juli_tv= (TextView)v.findViewById(R.id.juli);
        juli_tv.setText(StringUtils.calJuliStr(juli));

        TextView loupanname= (TextView)v.findViewById(R.id.loupanname);
        loupanname.setText(loupan_name);


        // The load runs asynchronously, and the animate-first listener is called as the bitmap is
        // shown.
        ImageLoader.getInstance()
                .displayImage(image_url, loupan_iv, options, animateFirstListener);

        v.findViewById(R.id.item_container).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Concatenating with "" shows a null code as the text "null".
                AndroidUtils.showMsg(getActivity(), newcode + "");
            }
        });

        // Touching outside the dialog does not close it.
        getDialog().setCanceledOnTouchOutside(false);

        // Offsets are in pixels: x stays at 0 and y goes from 0 to -80, moving the view upward.
        TranslateAnimation animation = new TranslateAnimation(0, 0, 0, -80);
        v.startAnimation(animation);
        return v;
    }




}
