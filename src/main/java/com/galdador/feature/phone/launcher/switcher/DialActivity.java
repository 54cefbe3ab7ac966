/*
 * Shows a twelve-key dial pad that builds a number in a text view, plays a tone for each key, and
 * places a call with ACTION_CALL. onCreate finds the views and attaches NumberAdapter, then wires
 * the dial and clear buttons. Each key press appends its label and plays the sound loaded for the
 * same position. The clear button deletes one character at a time and closes the screen once the
 * text is empty, and onDestroy releases the adapter's SoundPool.
 */
package com.galdador.feature.phone.launcher.switcher;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.media.AudioManager;
import android.media.SoundPool;
import android.net.Uri;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.GridView;
import android.widget.TextView;

import com.galdador.feature.phone.launcher.switcher.util.Commons;
import com.galdador.feature.phone.launcher.switcher.util.DialNumberButton;
import com.galdador.feature.phone.ndmodeswitcher.R;

public class DialActivity extends Activity
{
    private GridView mNumberGrid;
    private NumberAdapter mNumberAdapter;

    private Button mDialButton;
    private Button mCleanButton;

    private TextView mNumberTextView;

    @Override
    public void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dial_activity);
        setElement();
        bindElement();
    }

    private void setElement()
    {
        mDialButton = (Button) findViewById(R.id.dial_activity_dial_button);
        mCleanButton = (Button) findViewById(R.id.dial_activity_clear_button);
        mNumberGrid = (GridView) findViewById(R.id.dial_activity_number_gv);
        // Key labels in grid order. The position indexes both this array and mSoundEffects, so the
        // two must keep the same order and length.
        String[] numbers = { "1", "2", "3", "4", "5", "6", "7", "8", "9", "*",
                "0", "#" };
        mNumberAdapter = new NumberAdapter(this, numbers);
        mNumberGrid.setAdapter(mNumberAdapter);
        mNumberTextView = (TextView) findViewById(R.id.dial_activity_number_textview);
    }

    private void bindElement()
    {
        mDialButton.setOnClickListener(new Button.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                // ACTION_CALL places the call directly instead of opening the dialer, and it needs
                // the CALL_PHONE permission.
                Intent callIntent = new Intent("android.intent.action.CALL");
                String number = mNumberTextView.getText().toString();
                // Input with a # is URI-encoded, because a raw # would begin the URI fragment. For
                // example, "*123#" becomes "tel:*123%23". Other input goes in unencoded.
                if (number.contains("#"))
                {
                    callIntent.setData(Uri.parse("tel:" + Uri.encode(number)));
                    Log.e("Dial", Uri.parse("tel:" + Uri.encode(number)).toString());
                }
                else
                    callIntent.setData(Uri.parse("tel:" + mNumberTextView.getText()));
                startActivity(callIntent);
            }
        });
        mCleanButton.setOnClickListener(new Button.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                String current = mNumberTextView.getText().toString();

                int len = current.length();
                if (len > 0)
                {
                    current = current.substring(0, len - 1);
                    mNumberTextView.setText(current);
                }

                // Checked again after deleting, so removing the last digit, or pressing clear on
                // an empty field, closes the activity. For example, "12" becomes "1" and stays
                // open, while "1" becomes "" and finishes.
                len = current.length();
                if (len == 0)
                {
                    finish();
                }
            }
        });
    }

    @Override
    protected void onDestroy()
    {
        // Frees the SoundPool and its loaded sounds before the activity goes away.
        mNumberAdapter.releaseSoundPool();
        mNumberAdapter = null;
        super.onDestroy();
    }

    /**
     * Builds one DialNumberButton per key and owns the SoundPool that plays each key's tone.
     */
    class NumberAdapter extends BaseAdapter
    {
        private String[] mNumbers;
        private Context mContext;
        private int mHeight;

        private SoundPool mSoundPool;
        private int[] mSoundEffectsId;
        /**
         * Tone resources in the same order as the labels, so index 9 plays for the * key and index
         * 11 for the # key.
         */
        private int[] mSoundEffects = { R.raw.dial_1, R.raw.dial_2,
                R.raw.dial_3, R.raw.dial_4, R.raw.dial_5, R.raw.dial_6,
                R.raw.dial_7, R.raw.dial_8, R.raw.dial_9, R.raw.dial_s,
                R.raw.dial_0, R.raw.dial_p };

        public NumberAdapter(Context context, String[] numbers)
        {
            mNumbers = numbers;
            mContext = context;
            // Key height is an eighth of the display height below the status bar. For example, 800
            // minus a 25-pixel bar gives 775 / 8 = 96 pixels after integer division.
            mHeight = Commons.getDisplaySize(mContext).y - Commons.getStatusBarHeight(mContext);
            mHeight = mHeight / 8;

            // Up to 10 streams can play at once. Each load runs asynchronously and returns a sound
            // ID, which is stored at the same index for playSound.
            mSoundPool = new SoundPool(10, AudioManager.STREAM_MUSIC, 5);
            mSoundEffectsId = new int[mSoundEffects.length];
            for (int i = 0; i < mSoundEffects.length; i++)
            {
                mSoundEffectsId[i] = mSoundPool.load(mContext, mSoundEffects[i],
                        1);
            }
        }

        public void releaseSoundPool()
        {
            if (mSoundPool != null)
            {
                mSoundPool.release();
                mSoundPool = null;
            }
        }

        private void playSound(int index)
        {
            // Plays at full volume on both channels, at priority 1, with no loop and at normal
            // rate.
            mSoundPool.play(mSoundEffectsId[index], 1, 1, 1, 0, 1);
        }

        @Override
        public int getCount()
        {
            return mNumbers.length;
        }

        @Override
        public Object getItem(int arg0)
        {
            // The adapter exposes no item objects or IDs, and views are built from the position
            // alone.
            return null;
        }

        @Override
        public long getItemId(int arg0)
        {
            return 0;
        }

        @Override
        public View getView(final int position, View convertView, ViewGroup parent)
        {
            // A new button is built on every call, and convertView is not reused.
            DialNumberButton b = new DialNumberButton(mContext, position);
            b.setLayoutParams(new GridView.LayoutParams(
                    GridView.LayoutParams.MATCH_PARENT, mHeight));
            b.setOnClickListener(new View.OnClickListener()
            {
                @Override
                public void onClick(View v)
                {
                    mNumberTextView.setText(mNumberTextView.getText() + mNumbers[position]);
                    playSound(position);
                }
            });
            // Position 10 is the 0 key. A long press there appends + instead, and returning true
            // consumes the press so the click listener does not also append 0.
            if (position == 10)
            {
                b.setOnLongClickListener(new View.OnLongClickListener()
                {
                    @Override
                    public boolean onLongClick(View v)
                    {
                        mNumberTextView.setText(mNumberTextView.getText() + "+");
                        return true;
                    }
                });
            }
            return b;
        }
    }
}
