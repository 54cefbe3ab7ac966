package com.galdador.feature.phone.launcher;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.PendingIntent;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.media.AudioManager;
import android.provider.ContactsContract;
import android.telephony.SmsManager;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RadioButton;
import android.widget.TextView;

import com.android.providers.contacts.ContactsProviderStandIn;
import com.galdador.feature.phone.Host;
import com.galdador.feature.phone.launcher.basic.NDChildMode;
import com.galdador.feature.phone.launcher.senior.AddAppList;
import com.galdador.feature.phone.launcher.senior.NDSeniorMode;
import com.galdador.feature.phone.launcher.senior.PhotoDialPage;
import com.galdador.feature.phone.launcher.switcher.DialActivity;
import com.galdador.feature.phone.launcher.switcher.PasswordActivity;
import com.galdador.feature.phone.launcher.switcher.util.ContactBook;
import com.galdador.feature.phone.launcher.switcher.util.ContactInfo;
import com.galdador.feature.phone.launcher.switcher.util.GenericActivityNoFooter;
import com.galdador.feature.phone.launcher.switcher.util.IntentFactory;
import com.galdador.feature.phone.launcher.switcher.util.PreferenceLoader;
import com.galdador.feature.phone.launcher.switcher.util.SMSSender;
import com.galdador.feature.phone.launcher.switcher.util.SwipyViewPager;
import com.galdador.feature.phone.ndmodeswitcher.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowPausedAsyncTask;
import org.robolectric.shadows.ShadowToast;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
@Config(shadows = RecordingSmsManager.class)
public class SeniorChildTest {
    private final Context app = RuntimeEnvironment.getApplication();

    @Before
    public void setUp() {
        Robolectric.setupContentProvider(ContactsProviderStandIn.class, ContactsProviderStandIn.AUTHORITY);
        RecordingSmsManager.SENT.clear();
        RecordingSmsManager.SENT_INTENTS.clear();
    }

    /**
     * Inserts one phone row. Calling again with the same id and another number gives one contact
     * with two rows.
     */
    private void addContact(int id, String name, String number, boolean photo) {
        ContentValues values = new ContentValues();
        values.put("contact_id", id);
        values.put("display_name", name);
        values.put("data1", number);
        if (photo) {
            // A 40x40 solid-colour PNG stands in as the photo. Its photo_id is 100 + id, e.g. 107
            // for id 7.
            Bitmap bitmap = Bitmap.createBitmap(40, 40, Bitmap.Config.ARGB_8888);
            bitmap.eraseColor(0xFF3366CC);
            ByteArrayOutputStream png = new ByteArrayOutputStream();
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, png);
            values.put("photo_id", 100 + id);
            values.put("photo", png.toByteArray());
        }
        app.getContentResolver().insert(ContactsContract.CommonDataKinds.Phone.CONTENT_URI, values);
    }

    /** Fast-dial slots holding the given name and phone pairs, the rest empty. */
    private static ArrayList<ContactInfo> slots(int count, String... nameAndPhone) {
        ArrayList<ContactInfo> slots = new ArrayList<>();
        for (int i = 0; i < count; i++) {
            // Arguments must come in name and phone pairs. Four arguments with count 10 fill slots
            // 0 and 1; slots 2 to 9 are null. An odd count would index past the end of the array.
            slots.add(2 * i < nameAndPhone.length ? new ContactInfo(nameAndPhone[2 * i], nameAndPhone[2 * i + 1], (String) null) : null);
        }
        return slots;
    }

    private void storeSenior(String... nameAndPhone) {
        // Senior mode has ten slots and child mode six. With no arguments every slot is null.
        PreferenceLoader.saveSeniorContactsPhonesAndNames(app, slots(10, nameAndPhone));
    }

    private void storeChild(String... nameAndPhone) {
        PreferenceLoader.saveChildContactsPhonesAndNames(app, slots(6, nameAndPhone));
    }

    private Activity mode(Class<?> cls) {
        return Host.start(new Intent(app, cls));
    }

    private static View row(ListView list, int position, int id) {
        // Builds a fresh row view with no view to recycle, so it reflects the adapter's current
        // data, not what is laid out on screen.
        return list.getAdapter().getView(position, null, list).findViewById(id);
    }

    /** Picks contact `id` in ContactBook for the slot whose edit button was pressed on `page`. */
    private static void pickContact(Activity page, int index) {
        // The edit button must have started ContactBook for a result, or this assertion fails
        // first. The index is a row position in the book, which in these tests is ordered by name:
        // with Abe and Zoe, row 1 is Zoe.
        ShadowActivity.IntentForResult request = shadowOf(page).getNextStartedActivityForResult();
        assertEquals(ContactBook.class.getName(), request.intent.getComponent().getClassName());
        Activity book = Host.start(request.intent);
        ListView contacts = book.findViewById(R.id.nd_senior_photo_dial_listview);
        row(contacts, index, R.id.listview_contact_edit_button).performClick();
        assertTrue(book.isFinishing());
        // The book's result code and intent are delivered to the page with receiveResult.
        // Host.idle then lets the page finish what it queues, such as saving the slot.
        shadowOf(page).receiveResult(request.intent, shadowOf(book).getResultCode(), shadowOf(book).getResultIntent());
        Host.idle();
    }

    /** Runs the settings key: PIN screen from the menu, the right PIN, and the result back. */
    private Intent settingsBehindPin(Activity mode, GridView keys) {
        // The PIN is written to the same preferences file and key that SwitcherTest reads, so the
        // PIN screen accepts "1234".
        app.getSharedPreferences("Preference", 0).edit().putString(app.getString(R.string.mode_switch_password_key), "1234").commit();
        // Position 2 of the function keys is the settings key. It must start PasswordActivity for
        // a result with the ENTER_SETTING action.
        Host.click(keys, 2);
        ShadowActivity.IntentForResult request = shadowOf(mode).getNextStartedActivityForResult();
        assertEquals(PasswordActivity.ENTER_SETTING, request.intent.getAction());
        Activity pin = Host.start(request.intent);
        ((TextView) pin.findViewById(R.id.password_activity_input_edittext)).setText("1234");
        pin.findViewById(R.id.password_activity_ok_button).performClick();
        // Only after the PIN screen's result reaches the mode activity does it start the settings
        // screen. That started intent is what the helper returns.
        shadowOf(mode).receiveResult(request.intent, shadowOf(pin).getResultCode(), shadowOf(pin).getResultIntent());
        Host.idle();
        return Host.nextStarted();
    }

    @Test
    public void seniorFastDialRowCallsStoredContactsAndHoldsThePager() {
        // The commas in the name and number check that a slot keeps them through the preference
        // store. Slot 1 is filled with empty strings and the remaining slots are null.
        storeSenior("Ann, Jr", "5551,2", "", "");
        Activity senior = mode(NDSeniorMode.class);
        LinearLayout row = senior.findViewById(R.id.nd_senior_menu_quick_dial_layout);
        assertEquals(10, row.getChildCount());
        assertEquals("Ann, Jr", ((TextView) row.getChildAt(0)).getText().toString());
        // A long press, not a click, on a filled slot starts ACTION_CALL with a tel: URI of the
        // stored number.
        row.getChildAt(0).performLongClick();
        Intent call = Host.nextStarted();
        assertEquals(Intent.ACTION_CALL, call.getAction());
        assertEquals("tel:5551,2", call.getDataString());
        assertEquals("", ((TextView) row.getChildAt(1)).getText().toString());
        row.getChildAt(1).performLongClick();
        // A slot with an empty phone starts nothing.
        assertNull(Host.nextStarted());

        SwipyViewPager pager = senior.findViewById(R.id.viewpager);
        View scroll = senior.findViewById(R.id.nd_senior_menu_quick_dial_horizontal_scroll_view);
        // The DOWN on the fast-dial scroll view stays open through the first swipe, and the UP
        // comes before the second. The expected items, 1 and then 0, pin how the pager reacts
        // while a touch is held on the strip and after it is released.
        scroll.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 10, 10, 0));
        PagerTest.swipe(pager, pager.getWidth() * 0.8f);
        assertEquals(1, pager.getCurrentItem());
        scroll.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_UP, 10, 10, 0));
        PagerTest.swipe(pager, pager.getWidth() * 0.8f);
        assertEquals(0, pager.getCurrentItem());
    }

    @Test
    public void seniorIconGridOpensAppsAndTheChosenApp() {
        // Installing the messaging app lets the first grid tile resolve. The radio app gives the
        // app list an entry to pick.
        Host.installApp("com.android.mms", "com.android.mms.ui.ConversationList");
        Host.installApp("com.example.radio", "com.example.radio.Tuner");
        Activity senior = mode(NDSeniorMode.class);
        GridView icons = senior.findViewById(R.id.nd_senior_menu_gv);
        // Until an app is chosen, position 1 opens AddAppList. The other positions are fixed
        // targets.
        assertEquals(Arrays.asList("com.android.mms.ui.ConversationList", AddAppList.class.getName(),
                "tw.cameo.acer.app.ViewWeatherApp", "com.galdador.camera.CameraActivity",
                "com.android.contacts.activities.PeopleActivity", "com.android.deskclock.DeskClock"), Host.tapAll(icons));
        Host.click(icons, 1);
        Activity list = Host.start(Host.nextStarted());
        ListView apps = list.findViewById(R.id.nd_senior_photo_dial_listview);
        // Each row's label must be non-empty. The loop finds the radio app's row by its label; if
        // no row matches, radio stays -1 and the click below fails.
        int radio = -1;
        for (int i = 0; i < apps.getAdapter().getCount(); i++) {
            String name = ((TextView) row(apps, i, R.id.listview_all_app_packagename_textview)).getText().toString();
            assertFalse(name.isEmpty());
            radio = name.equals("com.example.radio.Tuner") ? i : radio;
        }
        row(apps, radio, R.id.listview_all_app_edit_button).performClick();
        assertTrue(list.isFinishing());
        // The choice goes to the lower-case "preference" file under "package". This is a different
        // file from the "Preference" file that holds the PIN.
        assertEquals("com.example.radio", app.getSharedPreferences("preference", 0).getString("package", ""));
        assertTrue(((RadioButton) row(apps, radio, R.id.listview_all_app_edit_button)).isChecked());

        // A new senior screen reads the saved choice, so tile 1 now shows and opens the radio app.
        senior = mode(NDSeniorMode.class);
        icons = senior.findViewById(R.id.nd_senior_menu_gv);
        View tile = icons.getAdapter().getView(1, null, icons);
        assertEquals("com.example.radio.Tuner", ((TextView) tile.findViewById(R.id.grid_item_label)).getText().toString());
        assertEquals(View.VISIBLE, tile.findViewById(R.id.senior_icon).getVisibility());
        // Position 2 is built into the position-1 tile view as its recycled view. This checks that
        // the adapter hides the icon again and does not carry it over.
        assertEquals(View.GONE, icons.getAdapter().getView(2, tile, icons).findViewById(R.id.senior_icon).getVisibility());
        Host.click(icons, 1);
        assertEquals("com.example.radio.Tuner", Host.target(Host.nextStarted()));
    }

    @Test
    public void seniorFunctionKeysDialSosAndSettingsBehindPin() throws PendingIntent.CanceledException {
        storeSenior("Ann", "5551", "Bob", "5552");
        Activity senior = mode(NDSeniorMode.class);
        AudioManager audio = (AudioManager) app.getSystemService(Context.AUDIO_SERVICE);
        // Opening senior mode sets the ring and voice-call volumes to 80% of their maximum,
        // truncated. For example, a maximum of 7 gives (int) 5.6 = 5.
        assertEquals((int) (audio.getStreamMaxVolume(AudioManager.STREAM_RING) * 0.8f), audio.getStreamVolume(AudioManager.STREAM_RING));
        assertEquals((int) (audio.getStreamMaxVolume(AudioManager.STREAM_VOICE_CALL) * 0.8f), audio.getStreamVolume(AudioManager.STREAM_VOICE_CALL));
        GridView keys = senior.findViewById(R.id.nd_senior_menu_function_gv);
        // Function key 0 opens DialActivity. A long press on key 1 is SOS, which texts every
        // stored fast-dial number in slot order.
        Host.click(keys, 0);
        assertEquals(DialActivity.class.getName(), Host.target(Host.nextStarted()));
        Host.longClick(keys, 1);
        assertEquals(Arrays.asList("5551", "5552"), RecordingSmsManager.SENT);
        String message = app.getString(R.string.senior_default_sms_message);
        // The last-message record is still filled because RecordingSmsManager passes each send on.
        assertEquals(message, shadowOf(android.telephony.SmsManager.getDefault()).getLastSentTextMessageParams().getText());
        for (int i = 0; i < 2; i++) {
            // Firing each captured sent intent with RESULT_OK acts as a delivery report. Each one
            // adds one success toast, so the count goes 1, then 2.
            RecordingSmsManager.SENT_INTENTS.get(i).send(app, Activity.RESULT_OK, null);
            Host.idle();
            assertEquals(i + 1, ShadowToast.shownToastCount());
            assertEquals("'" + message + "' , " + app.getString(R.string.sms_send_sucess), ShadowToast.getTextOfLatestToast());
        }
        Intent settings = settingsBehindPin(senior, keys);
        assertEquals(GenericActivityNoFooter.class.getName(), Host.target(settings));
        assertEquals(GenericActivityNoFooter.CATEGORY_SENIOR_SETTINGS, settings.getIntExtra(GenericActivityNoFooter.KEY_CATEGORY, 0));
    }

    @Test
    public void sosSendsEachNumberOnceAndNeedsAContact() {
        // A number stored in two slots is texted once.
        storeSenior("Ann", "5551", "Ann", "5551");
        GridView keys = mode(NDSeniorMode.class).findViewById(R.id.nd_senior_menu_function_gv);
        Host.longClick(keys, 1);
        assertEquals(Arrays.asList("5551"), RecordingSmsManager.SENT);
        // The text is 200 'x' characters, longer than one part. The recording shadow's split would
        // give 153 + 47 characters, and the check only needs the joined parts to equal the text.
        String longText = new String(new char[200]).replace('\0', 'x');
        SMSSender.sendSMS(app, new String[] {"5553"}, longText);
        assertEquals(longText, String.join("", shadowOf(SmsManager.getDefault()).getLastSentMultipartTextMessageParams().getParts()));

        RecordingSmsManager.SENT.clear();
        // With all six child slots null, SOS has no number, sends nothing and shows the no_contact
        // toast.
        storeChild();
        keys = mode(NDChildMode.class).findViewById(R.id.nd_child_menu_function_gv);
        Host.longClick(keys, 1);
        assertTrue(RecordingSmsManager.SENT.isEmpty());
        assertEquals(app.getString(R.string.no_contact), ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void smsSentResultShowsSuccessOrFailureToast() {
        String message = app.getString(R.string.senior_default_sms_message);
        mode(NDSeniorMode.class);
        // The initial result code of the ordered broadcast is what the "SMS_SENT" receiver reads.
        // RESULT_OK gives the success text, and 1 (RESULT_FIRST_USER) stands for any other code
        // and gives the failure text. Senior mode is started first, and its default message is the
        // one named in the toast.
        app.sendOrderedBroadcast(new Intent("SMS_SENT"), null, null, null, Activity.RESULT_OK, null, null);
        Host.idle();
        assertEquals("'" + message + "' , " + app.getString(R.string.sms_send_sucess), ShadowToast.getTextOfLatestToast());
        app.sendOrderedBroadcast(new Intent("SMS_SENT"), null, null, null, 1, null, null);
        Host.idle();
        assertEquals("'" + message + "' , " + app.getString(R.string.sms_send_fail), ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void childTilesCallAndFunctionKeysWork() {
        Host.installApp("com.android.mms", "com.android.mms.ui.ConversationList");
        // Child slot 0 holds empty strings and slot 1 holds Kim; slots 2 to 5 are null.
        storeChild("", "", "Kim", "5559");
        Activity child = mode(NDChildMode.class);
        GridView tiles = child.findViewById(R.id.nd_child_menu_gv);
        assertEquals(6, tiles.getAdapter().getCount());
        // getChildAt reads views that are already laid out, so this relies on Host.start having
        // laid out the grid.
        View kim = tiles.getChildAt(1);
        assertEquals("Kim", ((TextView) kim).getText().toString());
        kim.performLongClick();
        assertEquals("tel:5559", Host.nextStarted().getDataString());
        tiles.getChildAt(0).performLongClick();
        assertNull(Host.nextStarted());

        GridView keys = child.findViewById(R.id.nd_child_menu_function_gv);
        // In child mode key 0 opens the messaging app, which is why it is installed above.
        Host.click(keys, 0);
        assertEquals("com.android.mms.ui.ConversationList", Host.target(Host.nextStarted()));
        Host.longClick(keys, 1);
        assertEquals(Arrays.asList("5559"), RecordingSmsManager.SENT);
        assertEquals(app.getString(R.string.child_default_sms_message),
                shadowOf(android.telephony.SmsManager.getDefault()).getLastSentTextMessageParams().getText());
        Intent settings = settingsBehindPin(child, keys);
        assertEquals(GenericActivityNoFooter.CATEGORY_CHILD_SETTINGS, settings.getIntExtra(GenericActivityNoFooter.KEY_CATEGORY, 0));
    }

    @Test
    public void photoDialPagePicksAContactIntoASlotAndDeletesIt() {
        // Two contacts: Zoe (id 7, with photo) and Abe (id 3, without). Sorted by name, the book
        // lists Abe at row 0 and Zoe at row 1.
        addContact(7, "Zoe", "5557", true);
        addContact(3, "Abe", "5553", false);
        Activity page = Host.start(IntentFactory.getPhotoDialIntent(app, PhotoDialPage.VALUE_SENIOR));
        ListView slots = page.findViewById(R.id.nd_senior_photo_dial_listview);
        assertEquals(10, slots.getAdapter().getCount());
        row(slots, 2, R.id.listview_photo_dial_edit_button).performClick();
        // Row 1 is Zoe, so senior slot 2 takes her number, her photo file and her name, and the
        // fast-dial row of a new senior screen shows her in position 2.
        pickContact(page, 1);
        assertEquals("5557", PreferenceLoader.loadSeniorStoragedPhone(app).get(2));
        File photo = new File(app.getDir("senior", Context.MODE_PRIVATE) + "2.png");
        assertTrue(photo.exists());
        assertEquals("Zoe", ((TextView) row(slots, 2, R.id.listview_photo_dial_name_textview)).getText().toString());
        LinearLayout fastDial = mode(NDSeniorMode.class).findViewById(R.id.nd_senior_menu_quick_dial_layout);
        assertEquals("Zoe", ((TextView) fastDial.getChildAt(2)).getText().toString());

        // A controller is used here, not Host.start, so the child-mode page can be recreated
        // between the edit click and the result.
        ActivityController<PhotoDialPage> basic = Robolectric.buildActivity(PhotoDialPage.class,
                IntentFactory.getPhotoDialIntent(app, PhotoDialPage.VALUE_BASIC)).setup();
        Host.idle();
        ListView basicSlots = basic.get().findViewById(R.id.nd_senior_photo_dial_listview);
        assertEquals(6, basicSlots.getAdapter().getCount());
        row(basicSlots, 0, R.id.listview_photo_dial_edit_button).performClick();
        // Background tasks are held in loads instead of running. The activity is then recreated,
        // the result is delivered to the new instance, and only then do the held tasks and the
        // queue run. This checks that a result arriving after recreation still fills slot 0.
        List<Runnable> loads = new ArrayList<>();
        ShadowPausedAsyncTask.overrideExecutor(loads::add);
        basic.recreate();
        // The code is RESULT_CANCELED, yet slot 0 is expected to take contact 3 (Abe) from the
        // KEY_CONTACTID extra.
        shadowOf(basic.get()).callOnActivityResult(0, Activity.RESULT_CANCELED, new Intent().putExtra(PhotoDialPage.KEY_CONTACTID, "3"));
        loads.forEach(Runnable::run);
        Host.idle();
        assertEquals("Abe", PreferenceLoader.loadChildStoragedContact(app).get(0).getName());
        GridView tiles = mode(NDChildMode.class).findViewById(R.id.nd_child_menu_gv);
        assertEquals("Abe", ((TextView) tiles.getAdapter().getView(0, null, tiles)).getText().toString());

        // The senior page from the first part is still alive. Deleting slot 2 removes its photo
        // file, leaves empty strings for name and phone, and hides the delete button for that row.
        row(slots, 2, R.id.listview_photo_dial_delete_button).performClick();
        assertFalse(photo.exists());
        ContactInfo cleared = PreferenceLoader.loadSeniorStoragedContact(app).get(2);
        assertEquals("", cleared.getName());
        assertEquals("", cleared.getPhone());
        assertEquals(View.INVISIBLE, row(slots, 2, R.id.listview_photo_dial_delete_button).getVisibility());
    }

    @Test
    public void contactBookListsPhoneEntriesOrShowsItsHint() {
        // Background tasks run inline here. A ContactBook is created and destroyed before any
        // contact exists, and the screens opened afterwards must still load normally.
        ShadowPausedAsyncTask.overrideExecutor(Runnable::run);
        Robolectric.buildActivity(ContactBook.class).create().destroy();
        Host.idle();
        Activity empty = Host.start(new Intent(app, ContactBook.class));
        // With no phone rows, only the hint is shown.
        assertEquals(View.VISIBLE, empty.findViewById(R.id.nd_senior_photo_dial_no_contact_textview).getVisibility());
        addContact(4, "Max", "5554", false);
        // Two rows for contact 4 give Max two list rows, so there are three rows in all. Sorted by
        // name, Eve is row 0 and Max is rows 1 and 2.
        addContact(4, "Max", "5555", false);
        addContact(9, "Eve", "5550", true);
        Activity book = Host.start(new Intent(app, ContactBook.class));
        assertEquals(View.GONE, book.findViewById(R.id.nd_senior_photo_dial_no_contact_textview).getVisibility());
        ListView list = book.findViewById(R.id.nd_senior_photo_dial_listview);
        assertEquals(3, list.getAdapter().getCount());
        assertEquals("Eve", ((TextView) row(list, 0, R.id.listview_contact_photo_textview)).getText().toString());
        assertTrue(((android.widget.ImageView) row(list, 0, R.id.listview_contact_photo_imageview)).getDrawable() != null);
        row(list, 2, R.id.listview_contact_edit_button).performClick();
        // The picked row returns its contact id as a string extra, "4" for either of Max's rows.
        assertEquals("4", shadowOf(book).getResultIntent().getStringExtra(PhotoDialPage.KEY_CONTACTID));
    }
}
