/*
 * Builds one row of a video list as a custom LinearLayout: the constructor inflates
 * list_video_item into the row and keeps its child views, hiding the content until the thumbnail
 * has loaded. Callers fill the row through setImgTag, setImg, setTime, setTitle, setChekBox and
 * sharedContent. setImg hands the thumbnail to the shared ImageLoader, and its completion callback
 * reveals the content and turns on the play clicks. Row indices travel as view tags, so a shared
 * listener can tell which row was tapped.
 */
package com.cyroza.videolibs;

import android.content.Context;
import android.graphics.Bitmap;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.sytatro.Share.EntityInfo;
import com.sytatro.Share.Share;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.assist.ImageLoadingListener;

public class ItemListAdapter extends LinearLayout {


    /**
     * Kept only to inflate the layout once in the constructor.
     */
    private final LayoutInflater inflater;
    private final View content;
    private final StretchyImageView imageView;
    private final CheckBox checkBox;
    private final ImageView imageViewChare;
    private final Button btnPlay;
    private final ProgressBar progressBar;
    private LinearLayout contentItem;
    private TextView textViewTime;
    private TextView nameVideo;
    private LinearLayout conteinersItem;

    public ItemListAdapter(Context context) {
        super(context);
        inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        // Passing this as the root attaches the inflated layout to the row itself, so content is
        // the row and lookups search its children.
        content = inflater.inflate(R.layout.list_video_item, this);
        this.imageView = (StretchyImageView) content.findViewById(R.id.imgVideo);
        this.progressBar = (ProgressBar) content.findViewById(R.id.progressBar);
        this.contentItem = (LinearLayout) content.findViewById(R.id.contentItem);
        this.textViewTime = (TextView) content.findViewById(R.id.textViewTime);
        this.nameVideo = (TextView) content.findViewById(R.id.nameVideo);
        this.btnPlay = (Button) content.findViewById(R.id.imageClickBtn);
        this.checkBox = (CheckBox) content.findViewById(R.id.checkBox);
        this.imageViewChare = (ImageView) content.findViewById(R.id.imageViewChare);
        this.conteinersItem = (LinearLayout) content.findViewById(R.id.conteinerItem);

        // The row starts with only the spinner showing; setImg's completion callback reverses
        // this.
        this.contentItem.setVisibility(GONE);
        this.progressBar.setVisibility(VISIBLE);


    }


    /**
     * Each call replaces the share icon's listener, so the most recent description, link and image
     * URL are the ones shared.
     */
    protected void sharedContent(final String descr, final String url, final String img){

        imageViewChare.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                Share sh = new Share();
                EntityInfo entityInfo = new EntityInfo();
                // The share title is always the app name from resources; only the description,
                // link and image vary per row.
                entityInfo.title = Application.getInstance().getString(R.string.app_name);
                entityInfo.description = descr;
                entityInfo.link = url;
                entityInfo.imgUrl = img;
                sh.showShareDialog(getContext(), entityInfo);
            }
        });

    }

    /**
     * The idImg tag is set at once, so it always names the row that shows. clickListener is
     * attached only in onLoadingComplete, so a row is clickable only after its image has loaded.
     * Failure and cancel are only logged.
     */
    public void setImg(String img, final int idImg, final OnClickListener clickListener) {
        imageView.setTag(idImg);
        // btnPlay is checked because findViewById returns null when the layout has no view with
        // that id.
        if(btnPlay != null) btnPlay.setTag(idImg);
        ImageLoader.getInstance().displayImage(img, imageView, new ImageLoadingListener() {
            @Override
            public void onLoadingStarted(String s, View view) {
                Log.d("ImageLoader","onLoadingStarted");
            }

            @Override
            public void onLoadingFailed(String s, View view, FailReason failReason) {
                Log.d("ImageLoader","onLoadingFailed");
            }

            @Override
            public void onLoadingComplete(String s, View view, Bitmap bitmap) {
                progressBar.setVisibility(GONE);
                contentItem.setVisibility(VISIBLE);
                imageView.setClickable(true);
                imageView.setOnClickListener(clickListener);
                if(btnPlay != null){
                    btnPlay.setOnClickListener(clickListener);
                }
            }

            @Override
            public void onLoadingCancelled(String s, View view) {
                Log.d("ImageLoader","onLoadingCancelled");
            }
        });

    }

    /**
     * setImg, called after this, sets the image view tag to the row index, which replaces videoid.
     */
    public void setImgTag(String videoid){
        this.imageView.setTag(videoid);

        checkBox.setChecked(  Application.getInstance().getPreferensed().inFavor(videoid));

    }


    /**
     * Formats seconds as H:MM:SS with unpadded hours, e.g. 3725 gives hours 1, minutes 125/60 = 2,
     * seconds 5, so "1:02:05"; 45 gives "0:00:45".
     */
    private String getTime(Long totalSecs){
        Long hours = totalSecs / 3600L;
        Long minutes = (totalSecs % 3600) / 60L;
        Long seconds = totalSecs % 60;
        String h = hours.toString();
        String m = minutes.toString();
        String s = seconds.toString();
        if(minutes < 10) m = "0" + m;
        if(seconds < 10) s = "0" + s;
      return h + ":" + m+ ":" + s;
    }


    public void setTime(String time){
        // time must be a whole number of seconds, since Long.valueOf throws NumberFormatException
        // on any other text.
        Long sec = Long.valueOf(time);
        this.textViewTime.setText( getTime  ( sec) );
    }

    public void setTitle(String txt){
        // Titles over 35 characters keep only their first 35; a 35-character title is left
        // unchanged. txt must not be null.
        if(txt.length()>35){
            char[] buf = new char[35];
            txt.getChars(0, 35, buf, 0);
            txt = new String(buf);
        };
        this.nameVideo.setText(txt);
    }


    public void setChekBox(final int i, final CompoundButton.OnCheckedChangeListener chekBoxListener){
         // The tag carries the row index, so one listener shared by all rows can tell which row
         // changed.
         checkBox.setTag(i);
        // An OnClickListener fires only on a user tap, so the setChecked call in setImgTag does
        // not reach chekBoxListener. By the time onClick runs, the tap has already toggled the
        // box, so isChecked is the new state.
        checkBox.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
               chekBoxListener.onCheckedChanged( checkBox, checkBox.isChecked());
            }
        });
    }
}
