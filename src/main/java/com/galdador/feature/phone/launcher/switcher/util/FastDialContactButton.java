/*
 * Builds a fixed-size fast-dial tile as a TextView whose background has two states: a contact
 * picture with a darkened strip behind the name, and a reduced picture shown while pressed. The
 * contact constructors record the size and then call an init overload. init applies setStyle,
 * builds both bitmaps from either a given Bitmap or a photo Uri, and attaches the long-press and
 * click listeners. A long press vibrates and passes the stored phone number to the registered
 * DialButtonLongPressListener. Touch down and up set and clear a forced-interrupt flag on the
 * senior page given at construction.
 */
package com.galdador.feature.phone.launcher.switcher.util;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.StateListDrawable;
import android.net.Uri;
import android.os.Build;
import android.os.Vibrator;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.galdador.feature.phone.launcher.senior.NDSeniorMenuFragment;
import com.galdador.feature.phone.ndmodeswitcher.R;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;

public class FastDialContactButton extends TextView {
    private final String TAG                       = getClass().getSimpleName();
    /**
     * Number handed to the long-press listener; only init sets it, so it stays null for the
     * background-only constructor.
     */
    private String       mPhoneNumber;
    /**
     * Width and height in pixels; the layout params and every bitmap built here are sized from
     * these two values.
     */
    private int          mContactButtonWidth;
    private int          mContactButtonHeight;
    
    private DialButtonLongPressListener mClickListener = null;

    /**
     * Given alpha 100 in init and passed to Commons.smallBitmap when the pressed-state image is
     * made.
     */
    Paint                mTransparentPainter       = new Paint();
    private NDSeniorMenuFragment mSeniorPage             = null;
    /**
     * Chooses img_head_crop instead of img_head as the default picture in the Uri init.
     */
    private boolean      mIsSenior                 = false;

    /**
     * Background-only tile: a nine-patch of the given resource drawn at w by h, filling its
     * parent. init is not called, so the tile has no text, phone number or listeners, and touches
     * never reach a senior page.
     */
    public FastDialContactButton (Context context, int drawableResorce, int w, int h) {
        super(context);

        mContactButtonWidth = w;
        mContactButtonHeight = h;

        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT);
        setLayoutParams(params);
        setSingleLine();

        Bitmap b = Commons.getNinepatch(context, drawableResorce, w, h);
        
        BitmapDrawable back = new BitmapDrawable(getResources(),b);
        // setBackground exists from API 16 (Jelly Bean); earlier releases need the older
        // setBackgroundDrawable.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
            setBackground(back);
        } else {
            setBackgroundDrawable(back);
        }
    }
    
    public FastDialContactButton (Context context, String name, String phone, Bitmap bmp, NDSeniorMenuFragment senior_page, boolean isSenior, int w, int h) {
        super(context);
        
        mIsSenior = isSenior;
        mContactButtonWidth = w;
        mContactButtonHeight = h;

        // setStyle inside init replaces these with params of the same size plus 2 px side margins.
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(w, h);
        setLayoutParams(params);

        init(name, phone, bmp, senior_page);
    }

    public FastDialContactButton (Context context, String name, String phone, Uri photo_uri, NDSeniorMenuFragment senior_page, boolean isSenior, int w, int h) {
        super(context);
        
        mIsSenior = isSenior;
        mContactButtonWidth = w;
        mContactButtonHeight = h;
        
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(w, h);
        setLayoutParams(params);

        init(name, phone, photo_uri, senior_page);
    }

    /**
     * Returns a new width-by-height bitmap with the icon drawn at the origin and a translucent
     * black band (alpha 50) across the bottom, 1.2 times the icon text size tall. For a 20 px text
     * size and a 300 px tall tile the band covers rows 276 to 300, under the bottom-aligned name.
     */
    private Bitmap styleButton(Bitmap icon) {
        Bitmap wideBmp = Bitmap.createBitmap(mContactButtonWidth, mContactButtonHeight, Bitmap.Config.ARGB_8888);
        Canvas wideBmpCanvas = new Canvas(wideBmp);
        wideBmpCanvas.drawBitmap(icon, 0, 0, null);

        Paint p = new Paint();
        p.setColor(Color.BLACK);
        p.setAlpha(50);

        int top = Commons.dimenToPixel(getContext(), R.dimen.icon_text_size);
        top = (int)(top * 1.2f);
        wideBmpCanvas.drawRect(0, mContactButtonHeight - top, mContactButtonWidth, mContactButtonHeight , p);

        return  wideBmp;
    }

    /**
     * Bitmap variant: the picture is scaled to a square on the tile's longer side and
     * center-cropped to width by height before the normal and pressed drawables are made.
     */
    private void init(String name, String phone, Bitmap bmp, final NDSeniorMenuFragment senior_page) {
        mSeniorPage = senior_page;
        mPhoneNumber = phone;

        mTransparentPainter.setAlpha(100);
        
        setStyle();

        Bitmap temp = null;
        Bitmap icon_bitmap = null;

        // Resize bitmap for icon
        if (mContactButtonHeight > mContactButtonWidth) {
            temp = Bitmap.createScaledBitmap(bmp, mContactButtonHeight, mContactButtonHeight, true);
            icon_bitmap = Bitmap.createBitmap(temp,
                                              (mContactButtonHeight - mContactButtonWidth) / 2,
                                              0,
                                              mContactButtonWidth,
                                              mContactButtonHeight);
        } else if (mContactButtonHeight < mContactButtonWidth) {
            temp = Bitmap.createScaledBitmap(bmp, mContactButtonWidth, mContactButtonWidth, true);
            icon_bitmap = Bitmap.createBitmap(temp,
                                              0,
                                              (mContactButtonWidth - mContactButtonHeight) / 2,
                                              mContactButtonWidth,
                                              mContactButtonHeight);
        } else {
            icon_bitmap = Bitmap.createScaledBitmap(bmp, mContactButtonWidth, mContactButtonWidth, true);
        }

        // The pressed image is requested 30 px smaller than the icon in each direction, alongside
        // the full size.
        Bitmap resizedBitmap = Commons.smallBitmap(icon_bitmap,
                                                   (icon_bitmap.getWidth() -30), (icon_bitmap.getHeight() -30),
                                                   icon_bitmap.getWidth(),icon_bitmap.getHeight(),mTransparentPainter);
        Bitmap styled_bitmap = styleButton(icon_bitmap);
        
        if (temp != null)
            temp.recycle();
        
        icon_bitmap.recycle();
        if (icon_bitmap != null)
            icon_bitmap.recycle();

        // Create bitmap, then BitmapDrawable
        BitmapDrawable bd_small = new BitmapDrawable(getContext().getResources(), resizedBitmap);
        BitmapDrawable bd_normal = new BitmapDrawable(getContext().getResources(), styled_bitmap);

        setText(name);

        StateListDrawable sd = new StateListDrawable();
        // The pressed state goes first because a StateListDrawable uses the first entry whose
        // states match, and the empty set matches everything.
        sd.addState(new int[]{android.R.attr.state_pressed}, bd_small);
        sd.addState(new int[]{}, bd_normal);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
            setBackground(sd);
        } else {
            setBackgroundDrawable(sd);
        }
        
        // Vibrates for 50 ms and passes the phone number to the listener when one is set.
        // Returning false leaves the long press unconsumed, so a click can still follow when the
        // finger lifts.
        setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                Vibrator myVib = (Vibrator)getContext().getSystemService(Context.VIBRATOR_SERVICE);  
                myVib.vibrate(50);

                if(mClickListener!=null){
                    mClickListener.onLongPress(mPhoneNumber);
                }
                return false;
            }
        });

        // Even empty, a click listener makes the view clickable, which lets it enter the pressed
        // state and show the reduced drawable.
        setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {

            }
        });
    }
    
    /**
     * Uri variant: the photo is decoded through the content resolver and scaled to exactly width
     * by height without cropping, so a different aspect ratio is stretched.
     */
    private void init(String name, String phone, Uri photo_uri, final NDSeniorMenuFragment senior_page) {
        mSeniorPage = senior_page;
        mPhoneNumber = phone;
        
        mTransparentPainter.setAlpha(100);

        setStyle();

        Bitmap tmpbitmap = null;
        Bitmap icon_bitmap = null;
        Bitmap resizedBitmap = null;

        // Create bitmap
        if (photo_uri != null) {
            try {
                InputStream in = getContext().getContentResolver().openInputStream(photo_uri);
                tmpbitmap = BitmapFactory.decodeStream(in);
                in.close();
            } catch (IOException e) {
                e.printStackTrace();
            }
            // A photo that cannot be read or decoded falls back to the default head.
            if (tmpbitmap == null) {
                tmpbitmap = Commons.getNinepatch(getContext(), mIsSenior ? R.drawable.img_head_crop : R.drawable.img_head, mContactButtonWidth, mContactButtonHeight);
            }
            icon_bitmap = Bitmap.createScaledBitmap(tmpbitmap, mContactButtonWidth, mContactButtonHeight, true);
            tmpbitmap.recycle();
            // Here the pressed image is requested at a fixed 64 by 64.
            resizedBitmap = Commons.smallBitmap(
                    icon_bitmap, 
                    64, 64,
                    icon_bitmap.getWidth(), icon_bitmap.getHeight(), mTransparentPainter);
        } else {
            // No photo Uri: the default head is drawn at tile size, written as PNG at quality 100
            // and decoded again, giving a separate bitmap that is then scaled like a photo.
            Bitmap tmp_photoBitmap;
            if (mIsSenior) {
                tmp_photoBitmap = Commons.getNinepatch(getContext(), R.drawable.img_head_crop, mContactButtonWidth, mContactButtonHeight);
            } else {
                tmp_photoBitmap = Commons.getNinepatch(getContext(), R.drawable.img_head, mContactButtonWidth, mContactButtonHeight);
            }
            
            ByteArrayOutputStream baos = new ByteArrayOutputStream();  
            tmp_photoBitmap.compress(Bitmap.CompressFormat.PNG, 100, baos);  
            byte[] byte_photo = baos.toByteArray();  
            tmpbitmap = BitmapFactory.decodeByteArray(byte_photo, 0, byte_photo.length);

            icon_bitmap = Bitmap.createScaledBitmap(tmpbitmap, mContactButtonWidth, mContactButtonHeight, true);
            resizedBitmap = Commons.smallBitmap(icon_bitmap, 64, 64, icon_bitmap.getWidth(), icon_bitmap.getHeight(), mTransparentPainter);
            tmp_photoBitmap.recycle();
        }

        Bitmap styled_bitmap = styleButton(icon_bitmap);

        // Create bitmap, then BitmapDrawable
        BitmapDrawable bd_small = new BitmapDrawable(getContext().getResources(), resizedBitmap);
        BitmapDrawable bd_normal = new BitmapDrawable(getContext().getResources(), styled_bitmap);

        icon_bitmap.recycle();

        setText(name);
        
        StateListDrawable sd = new StateListDrawable();
        sd.addState(new int[]{android.R.attr.state_pressed}, bd_small);
        sd.addState(new int[]{}, bd_normal);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
            setBackground(sd);
        } else {
            setBackgroundDrawable(sd);
        }
        
        setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                Vibrator myVib = (Vibrator)getContext().getSystemService(Context.VIBRATOR_SERVICE);  
                myVib.vibrate(50);

                if(mClickListener!=null){
                    mClickListener.onLongPress(mPhoneNumber);
                }
                return false;
            }
        });

        setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                
            }
        });

    }

    /**
     * Holds a single listener; a later call replaces it and null turns the callback off.
     */
    public void setOnDialButtonLongPressListener (DialButtonLongPressListener l) {
        mClickListener = l;
    }

    public interface DialButtonLongPressListener {
        public void onLongPress(String phone);
    }

    /**
     * White single-line text in icon_text_style, centered horizontally at the bottom, with
     * tile-sized layout params and 2 px left and right margins.
     */
    private void setStyle() {
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(mContactButtonWidth, mContactButtonHeight);
        params.setMargins(2, 0, 2, 0);

        setTextAppearance(getContext(), R.style.icon_text_style);
        setTextColor(Color.WHITE);
        setLayoutParams(params);
        setGravity(Gravity.CENTER_HORIZONTAL | Gravity.BOTTOM);
        setSingleLine();
    }
    
    /**
     * ACTION_DOWN sets the senior page's forced-interrupt flag and ACTION_UP clears it; other
     * actions leave it unchanged. Every event is still passed to the TextView, so pressed state,
     * click and long click keep working.
     */
    @Override
    public boolean onTouchEvent(MotionEvent event) {
        int act = event.getAction();

        switch(act) {
        case MotionEvent.ACTION_DOWN:
            if (mSeniorPage != null) {
                mSeniorPage.setForceInterupt(true);
            }
            break;
        case MotionEvent.ACTION_UP:
            if (mSeniorPage != null) {
                mSeniorPage.setForceInterupt(false);
            }
            break;
        }

        return super.onTouchEvent(event);
    }
}
