/*
 * Guides the user through choosing, confirming, checking and entering a four-character password
 * kept in the private "Preference" shared preferences, as a small state machine picked by the
 * intent action. onCreate chooses the starting state, and each to* method resets the widgets and
 * sets mState. The OK listener, Cancel listener, text watcher and back key all branch on that
 * state. mTemporalPassword is shared by every state: it holds either the first entry while
 * confirming or the stored password while checking. A password is written only after two matching
 * entries, and the default PIN dialogue, offered after every third miss, skips straight to
 * choosing a new one.
 */
package com.galdador.feature.phone.launcher.switcher;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.galdador.feature.phone.launcher.switcher.util.ResizedScrollView;
import com.galdador.feature.phone.ndmodeswitcher.R;

public class PasswordActivity extends Activity {
	
	private static final String TAG = "PasswordActivity";

	/**
	 * Intent actions read in onCreate; any other action, or none at all, starts at choosing a new
	 * password.
	 */
	public static final String CREATE_PASSWORD        = "CREATE_PASSWORD";
	public static final String RESET_PASSWORD         = "RESET_PASSWORD";
	public static final String RESET_PASSWORD_FROM_FAKE = "RESET_PASSWORD_FROM_FAKE";
	public static final String ENTER_SETTING          = "ENTER_SETTING";
	/**
	 * Boolean extra put on the result when the stored password is matched in the enter-setting
	 * state.
	 */
	public static final String ENTER_SETTING_STATUS   = "ENTER_SETTING_STATUS";

	 /**
	  * Values of mState; each to* method sets exactly one and the listeners branch on it.
	  */
	 private static final int STATE_CHOOSE_PASSWORD  = 0;
     private static final int STATE_CONFIRM_PASSWORD = 1;
     private static final int STATE_CHECK_PASSWORD   = 2;
     private static final int STATE_ENTER_SETTING    = 3;
    
	private TextView  mHintTextView;
	private TextView  mDetailTextView;
	private EditText  mInputEditText;
	private Button    mOKButton;
	private Button    mCancelButton;
	private ResizedScrollView mScrollView;
	/**
	 * Holds the value typed input is compared with: empty after toNewPassword, the first entry
	 * after toConfirmPassword, and the stored password (empty if none is stored) after
	 * toCheckPassword or toEnterSetting.
	 */
	private String    mTemporalPassword = "";
	private int       mState = 0;
	/**
	 * Set only for RESET_PASSWORD_FROM_FAKE; it makes writePassword finish without starting
	 * NDModeSwitcher.
	 */
	private boolean   mFromFake = false;

	/**
	 * Read from resources in onCreate and compared with the dialogue input; a match allows
	 * choosing a new password without knowing the old one.
	 */
	private String mDefaulPinCode;
	/**
	 * Shared by the check and enter-setting states and never reset, so the dialogue appears on the
	 * 3rd, 6th, 9th miss and so on.
	 */
	private int    mErrorCounts = 0;
	private int    mEnableColor;
	private int    mDisableColor;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Colours are loaded before setElement, because setElement applies mEnableColor to both
		// buttons.
		mEnableColor = getResources().getColor( R.color.pinButtonEnableColor );
		mDisableColor = getResources().getColor( R.color.pinButtonDisableColor );
		
		setContentView( R.layout.password_activity );
		
		mDefaulPinCode = getString( R.string.mode_switch_pincode );

		// Views must be found before listeners are bound and before any to* method touches them.
		setElement();
		bindElement();
	
		Intent i = getIntent();
		// A null intent, a null action and an unknown action all fall back to choosing a new
		// password.
		if( i != null ) {
			String action = i.getAction();
			if( action == null ) {
				toNewPassword();
			} else if( action.equals(CREATE_PASSWORD) ) {
                toNewPassword();
            } else if( action.equals(RESET_PASSWORD) ) {
            	toCheckPassword();
            } else if( action.equals(ENTER_SETTING) ){
            	toEnterSetting();
            } else if( action.equals(RESET_PASSWORD_FROM_FAKE) ){
            	mFromFake = true;
                toCheckPassword();
            }else {
            	toNewPassword();
            }
		} else {
			toNewPassword();
		}
	}

	private void setElement() {
		mHintTextView   = (TextView) findViewById(R.id.password_activity_hint_textview);
		mDetailTextView = (TextView) findViewById(R.id.password_activity_detial_textview);
		mInputEditText  = (EditText) findViewById(R.id.password_activity_input_edittext);
		mOKButton       = (Button) findViewById(R.id.password_activity_ok_button);
		mCancelButton   = (Button) findViewById(R.id.password_activity_cancel_button);
		mScrollView     = (ResizedScrollView) findViewById(R.id.password_activity_scrollview);
		
		mOKButton.setTextColor(mEnableColor);
		mCancelButton.setTextColor(mEnableColor);
	}
	
	private void bindElement() {
		mOKButton.setOnClickListener( mOkClickListener );
		mCancelButton.setOnClickListener(mCancelClickListener);
		mInputEditText.addTextChangedListener(mInputTextChangeListener);
		mInputEditText.setFocusable( true );
		// Once the field gains focus, the window asks for the soft keyboard to stay visible.
		mInputEditText.setOnFocusChangeListener( new View.OnFocusChangeListener() {
			 @Override
		     public void onFocusChange(View v, boolean hasFocus) {
				 if( hasFocus ) {
				 	getWindow().setSoftInputMode( WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_VISIBLE );
				 }
			 }
		});
	}
	
	private View.OnClickListener mOkClickListener = new View.OnClickListener() {
        @Override
        public void onClick( View v ) {
			// In the choose state OK is enabled only at exactly four characters, so the captured
			// candidate always has length 4.
			if( mState==STATE_CHOOSE_PASSWORD ) {
				toConfirmPassword();
			} else if( mState==STATE_CONFIRM_PASSWORD ) {
				// A match saves the password; a mismatch keeps the confirm state and the held
				// candidate so the user can retype.
				if( mInputEditText.getEditableText().toString().equals(mTemporalPassword) ) {
					writePassword();
				} else {
					mHintTextView.setText( getString(R.string.password_dont_match) );
				}
			} else if( mState==STATE_CHECK_PASSWORD ) {
				// A match with the stored password moves on to choosing a new one; for example,
				// stored 1234 and typed 1234 leads to toNewPassword.
				if( mInputEditText.getEditableText().toString().equals(mTemporalPassword) ) {
					toNewPassword();
				} else {
					mHintTextView.setText( getString(R.string.password_dont_match) );
					mErrorCounts++;
					// Every third failed attempt offers the default PIN
					if( mErrorCounts%3 ==0 ) {
						showEnteringDefaulPinDialogue();
					}
				}
			} else if( mState == STATE_ENTER_SETTING ) {
			    if( mInputEditText.getEditableText().toString().equals(mTemporalPassword) ) {
			        // On a match the caller receives RESULT_CANCELED with ENTER_SETTING_STATUS
			        // true, then the keyboard is hidden and the activity closes.
			        Intent i =new Intent();
			        i.putExtra( ENTER_SETTING_STATUS, true );
			        setResult(Activity.RESULT_CANCELED, i);
			        hideKeyBoard();
			        finish();
                } else {
                    mHintTextView.setText( getString(R.string.password_dont_match) );
                    mErrorCounts++;
                    // Same third-miss rule as the check state, using the same counter.
                    if( mErrorCounts%3 ==0 ) {
                        showEnteringDefaulPinDialogue();
                    }
                }
			}
        }
	};
	
	private View.OnClickListener mCancelClickListener = new View.OnClickListener() {
        @Override
        public void onClick( View v ) {
        	onCancelClick();
        }
	};
	
	private TextWatcher mInputTextChangeListener = new TextWatcher() {
        @Override
        public void afterTextChanged(Editable s) {
        }
        @Override
        public void beforeTextChanged(CharSequence s, int start, int count,
                int after) {
        }
        @Override
        public void onTextChanged(CharSequence s, int start, int before,
                int count) {
        	// Only the choose state gates the OK button; in other states typing leaves its enabled
        	// state alone.
        	if( mState==STATE_CHOOSE_PASSWORD ) {
	        	
	        	int len = s.toString().length();
	        	// The label is reset to OK first, so deleting a character after reaching four
	        	// undoes the Continue label.
	        	mOKButton.setText( android.R.string.ok );
	        	// For example, 123 keeps OK disabled, 1234 enables it as Continue, and 12345
	        	// disables it again.
	        	if( len == 4 ) {
	        		mHintTextView.setText( getString(R.string.password_touch_continue) );
	        		mOKButton.setText(R.string.continue_string);
	        		mOKButton.setEnabled(true);
	        		mOKButton.setTextColor( mEnableColor );
	        	} else if( len < 4 ) {
	        		mHintTextView.setText( getString(R.string.password_choose) );
	        		mOKButton.setEnabled(false);
	        		mOKButton.setTextColor( mDisableColor );
	        	} else if( len > 4 ) {
	        		mHintTextView.setText( getString(R.string.password_choose) );
	        		mOKButton.setEnabled(false);
	        		mOKButton.setTextColor( mDisableColor );
	        	}
	        }
        }
	};
	
	private void showEnteringDefaulPinDialogue() {
		View dialogue = LayoutInflater.from(this).inflate(R.layout.password_entering_default_dialogue, null);
		// The dialogue is shown before its buttons are wired. Its OK compares the input with
		// mDefaulPinCode and stays open on a miss, showing the mismatch hint.
		final AlertDialog alert =  new AlertDialog.Builder(this).setView(dialogue).show();
		final EditText input = (EditText)dialogue.findViewById(R.id.enter_default_pin_enter_edittext);
		final TextView hint = (TextView)dialogue.findViewById(R.id.enter_default_pin_hint_textview);
		Button ok = (Button)dialogue.findViewById(R.id.enter_default_pin_ok_button);
		Button cancel = (Button)dialogue.findViewById(R.id.enter_default_pin_cancel_button);

		cancel.setOnClickListener( new View.OnClickListener() {
			@Override
			public void onClick( View v ) {
				alert.dismiss();
			}
		});
		ok.setOnClickListener( new View.OnClickListener() {
            @Override
            public void onClick( View v ) {
            	if( input.getText().toString().equals(mDefaulPinCode) ) {
            		alert.dismiss();
            		toNewPassword();
            	} else {
            		hint.setText( R.string.password_dont_match );
            	}
            }
        });
	}
	
	private void onCancelClick() {
		// Cancel while confirming returns to choosing instead of leaving; every other state closes
		// the activity without setting a result.
		if( mState == STATE_CONFIRM_PASSWORD ) {
			toNewPassword();
		} else if( mState == STATE_CHECK_PASSWORD || mState == STATE_ENTER_SETTING ) {
			finish();
		} else if( mState == STATE_CHOOSE_PASSWORD ) {
			finish();
		}
	}
	
	private void toConfirmPassword() {
		mState = STATE_CONFIRM_PASSWORD;
		// The first entry is captured before the field is cleared two lines below.
		mTemporalPassword = mInputEditText.getEditableText().toString();
        mHintTextView.setText( getString(R.string.password_confirm) );
        mInputEditText.setText("");
        mOKButton.setText( android.R.string.ok );
        mOKButton.setEnabled(true);
        mOKButton.setTextColor( mEnableColor );
        mCancelButton.setEnabled(true);
        mDetailTextView.setVisibility(View.INVISIBLE);
        scrollToBottom();
	}
	
	private void toNewPassword() {
		   // setText fires the text watcher while mState still holds the previous state, so OK is
		   // disabled explicitly here and mState is assigned last.
		   mTemporalPassword = "";
           mHintTextView.setText( getString(R.string.password_choose) );
           mInputEditText.setText("");
           mOKButton.setEnabled(false);
           mOKButton.setTextColor( mDisableColor );
           mCancelButton.setEnabled(true);
           mDetailTextView.setVisibility(View.VISIBLE);
           mState = STATE_CHOOSE_PASSWORD;
           scrollToBottom();
	}

	
	/**
	 * Loads the stored password for comparison; unlike toCheckPassword it does not clear the input
	 * field.
	 */
	private void toEnterSetting() {
		mOKButton.setEnabled(true);
        mOKButton.setTextColor( mEnableColor );
        mCancelButton.setEnabled(true);
        mHintTextView.setText( getString(R.string.password_confirm) );
        // Uses the same preference file and key that writePassword stores into.
        SharedPreferences settings = getSharedPreferences( "Preference", MODE_PRIVATE );
        mDetailTextView.setVisibility(View.INVISIBLE);
        mTemporalPassword = settings.getString( getString(R.string.mode_switch_password_key), "" );
        mState = STATE_ENTER_SETTING;
        scrollToBottom();
	}
	
	private void toCheckPassword() {
		mState = STATE_CHECK_PASSWORD;
        SharedPreferences settings = getSharedPreferences( "Preference", MODE_PRIVATE );
        mTemporalPassword = settings.getString( getString(R.string.mode_switch_password_key), "" );
        mHintTextView.setText( getString(R.string.password_confirm) );
        mInputEditText.setText("");
        mOKButton.setEnabled(true);
        mOKButton.setTextColor( mEnableColor );
        mDetailTextView.setVisibility(View.INVISIBLE);
        mCancelButton.setEnabled(true);
        scrollToBottom();
	}
	
    private void scrollToBottom() {
        // The scroll is posted so it runs after pending layout, when getBottom reflects the new
        // content.
        mScrollView.post( new Runnable() {
            public void run() {
                mScrollView.scrollTo( 0, mScrollView.getBottom() );
            }
        });
    }
    
    private void hideKeyBoard() {
    	InputMethodManager imm = (InputMethodManager) getSystemService( Activity.INPUT_METHOD_SERVICE );
    	// If the first hide request returns false, it is sent once more.
    	if( !imm.hideSoftInputFromWindow( mInputEditText.getWindowToken(), 0) ) {
    		imm.hideSoftInputFromWindow( mInputEditText.getWindowToken(), 0);
    	}
    }
	
    private void writePassword() {
    	SharedPreferences settings = getSharedPreferences( "Preference", MODE_PRIVATE );
 		// commit writes synchronously, so the new password is stored before the next activity
 		// starts.
 		settings.edit().putString( getString(R.string.mode_switch_password_key), 
 								   mTemporalPassword ).commit();
        hideKeyBoard();
        // When reached from the fake reset, the activity just finishes instead of opening
        // NDModeSwitcher.
        if( !mFromFake ) {
	        Intent i = new Intent();
	        i.setClass( this, NDModeSwitcher.class );
	        startActivity(i);
        }
        finish();
    }
    
    // Home and back keys are consumed; releasing back acts like cancel
    @Override
    public boolean dispatchKeyEvent(KeyEvent event) {
        if( event.getAction() == KeyEvent.ACTION_DOWN ) {
            switch( event.getKeyCode() ) {
                case KeyEvent.KEYCODE_HOME: {
                    return true;
                }
                case KeyEvent.KEYCODE_BACK: {
                    return true;
                }
            }
        } else if( event.getAction() == KeyEvent.ACTION_UP ) {
            switch( event.getKeyCode() ) {
                case KeyEvent.KEYCODE_HOME: {
                    if( event.isCanceled() ) {
                        return true;
                    }
                    return true;
                }
                case KeyEvent.KEYCODE_BACK: {
                    if( !event.isCanceled() ) {
                        onCancelClick();
                    }
                    return true;
                }
            }
        }
        // Every other key, including typing into the field, gets the default handling.
        return super.dispatchKeyEvent( event );
    }
    
    @Override
    protected void onResume() {
        super.onResume();
    }
    
 }
