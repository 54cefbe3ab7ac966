/*
 * Sends one text to a set of phone numbers through the default SmsManager. The list overload drops
 * null contacts and repeated numbers and passes the rest to the array overload, which sends to
 * each non-empty number with sent and delivery broadcasts under the SEND and DELIVERED actions
 * named in NDSeniorMenuFragment, each carrying the number as an extra.
 */
package com.galdador.feature.phone.launcher.switcher.util;

import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.telephony.SmsManager;
import android.telephony.SmsMessage;
import android.util.Log;

import com.galdador.feature.phone.launcher.senior.NDSeniorMenuFragment;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class SMSSender {
	private static final String TAG = "SMSSender";
	/**
	 * Extra key under which each status broadcast carries the recipient's number.
	 */
	public static final String PHONE_NUMBER = "SMSSender_PHONE_NUMBER";
	public static final String NAME = "SMSSender_NAME";

    private SMSSender() {
    }

    public static void sendSMS(Context context, String[] target, String content) {
    	if (target != null) {
    		SmsManager sms = SmsManager.getDefault();
    		String tar;
    		for (int i = 0; i < target.length; i++) {
    			tar = target[i];
       			try {

        			if (tar != null && tar.length() != 0) {

        				Intent sentIntent = new Intent(NDSeniorMenuFragment.SEND);
        				sentIntent.putExtra(PHONE_NUMBER, tar);
        				
        				Intent deliveryIntent = new Intent(NDSeniorMenuFragment.DELIVERED);
        				deliveryIntent.putExtra(PHONE_NUMBER, tar);
        				
           				// The index i is the request code: intents differing only in extras count
           				// as the same PendingIntent, so distinct codes keep each recipient's
           				// number separate, and FLAG_CANCEL_CURRENT replaces an earlier one with
           				// the same code.
           				PendingIntent sentPI = PendingIntent.getBroadcast(context, i, sentIntent, PendingIntent.FLAG_CANCEL_CURRENT);
            			PendingIntent deliverPI = PendingIntent.getBroadcast(context, i, deliveryIntent, PendingIntent.FLAG_CANCEL_CURRENT);
            			
        				Log.e(TAG, tar);
            			
        				// Content longer than one SMS goes as a multipart message, each part
        				// reporting through the same intents.
        				if (SmsMessage.calculateLength(content, false)[0] > 1) {
        					ArrayList<String> parts = sms.divideMessage(content);
        					sms.sendMultipartTextMessage(tar, null, parts,
        							new ArrayList<PendingIntent>(Collections.nCopies(parts.size(), sentPI)),
        							new ArrayList<PendingIntent>(Collections.nCopies(parts.size(), deliverPI)));
        				} else {
        					sms.sendTextMessage(tar, null, content, sentPI, deliverPI);
        				}
        			
        			}
        		
        		} catch (Exception ex) {
        			// Errors are caught per recipient, so one failing number does not stop the
        			// rest.
        			ex.printStackTrace();
        		} 
    		}
    	}

    }

    public static void sendSMS(Context context, List<ContactInfo> contracts, String content) {
		ArrayList<String> target_number = new ArrayList<String>();
		String number;
		for (ContactInfo info : contracts) {
			if (info != null) {
				number = info.getPhone();
				// indexOf compares with equals, so a number shared by two contacts is sent once;
				// first-appearance order is kept, and that position becomes the request code.
				if (target_number.indexOf(number) == -1) {
					target_number.add(number);
				}
			}
		}
		sendSMS(context, target_number.toArray(new String[0]), content);
    }
}
