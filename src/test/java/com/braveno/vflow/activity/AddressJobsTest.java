/*
 * Robolectric tests drive the address list and address form screens against the backend. Each test
 * seeds data through PrizeJobCalls, taps views, and then checks both what the screen shows and
 * what the server's address queries return. Small helpers build the list screen from an intent,
 * read and set text, grant permissions and build the screen a tap started, and search a view tree
 * for a label. The nested Contacts provider answers contact queries with fixed rows, so the
 * contact-picking flow runs without a real address book.
 */
package com.braveno.vflow.activity;

import static com.braveno.vflow.JobTestSupport.waitFor;
import static com.braveno.vflow.activity.PrizeJobCalls.post;
import static com.braveno.vflow.activity.PrizeJobCalls.row;
import static com.braveno.vflow.dialog.LoginJobsTest.tap;
import static com.braveno.vflow.dialog.LoginJobsTest.toast;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Intent;
import android.content.pm.ProviderInfo;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;
import android.os.Looper;
import android.provider.ContactsContract;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.braveno.app.kits.core.modules.TransferOriActivity;
import com.braveno.vflow.R;
import com.braveno.vflow.bean.AddressBean;
import com.google.gson.Gson;
import com.google.gson.JsonObject;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.time.Duration;

@RunWith(RobolectricTestRunner.class)
public class AddressJobsTest {

    /**
     * Builds AddressListActivity through its full setup and returns its list; callers get the
     * activity back by casting list.getContext().
     */
    private static RecyclerView list(Intent intent) {
        AddressListActivity screen = Robolectric.buildActivity(AddressListActivity.class, intent).setup().get();
        return screen.findViewById(R.id.recycle_view);
    }

    private static String text(View root, int id) {
        return ((TextView) root.findViewById(id)).getText().toString();
    }

    /**
     * Reads through the window's decor view, so it reaches views anywhere in the window rather
     * than only those returned by the activity's own findViewById.
     */
    private static String text(Activity screen, int id) {
        return text(screen.getWindow().getDecorView(), id);
    }

    /**
     * Sets the text directly with no key events, so only text-change listeners and later reads see
     * the new value.
     */
    private static void type(Activity screen, int id, String text) {
        ((TextView) screen.findViewById(id)).setText(text);
    }

    /** Runs the permission screen that the tap opened, with the permissions granted, and returns it. */
    private static TransferOriActivity grant(Activity from, String... permissions) {
        // The grant is in place before the next screen is built, so that screen already sees the
        // permissions while it runs its setup.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(permissions);
        // getNextStartedActivity removes the intent from the queue, so two grant calls in a row
        // build two successive screens started by the same activity.
        Intent next = shadowOf(from).getNextStartedActivity();
        return Robolectric.buildActivity(TransferOriActivity.class, next).setup().get();
    }

    /** The text view (or button) under v that reads the text, or null. */
    public static View find(View v, String text) {
        // Depth-first, pre-order search that returns the first exact, whole-text match; a leaf
        // fails the instanceof check in the loop, so it is never cast to ViewGroup.
        if (v instanceof TextView && text.equals(((TextView) v).getText().toString())) {
            return v;
        }
        for (int i = 0; v instanceof ViewGroup && i < ((ViewGroup) v).getChildCount(); i++) {
            View found = find(((ViewGroup) v).getChildAt(i), text);
            if (found != null) {
                return found;
            }
        }
        return null;
    }

    @Test
    public void anAddressIsChosenFromTheList() {
        PrizeJobCalls.newUser();
        PrizeJobCalls.addAddress("甲");
        PrizeJobCalls.addAddress("乙");
        RecyclerView list = list(new Intent());
        AddressListActivity screen = (AddressListActivity) list.getContext();
        // The list loads asynchronously, so the test polls until the first row is bound before it
        // reads anything.
        waitFor(() -> row(list, 0).findViewById(R.id.receive_name) != null);
        View first = row(list, 0);
        assertEquals("甲", text(first, R.id.receive_name));
        // With two addresses, the first row starts selected; the taps below show that selecting
        // row 1 clears row 0, so the selection is single-choice.
        assertTrue(first.findViewById(R.id.checkbox_img).isSelected());
        tap(row(list, 1).findViewById(R.id.checkbox_img));
        assertTrue(row(list, 1).findViewById(R.id.checkbox_img).isSelected());
        assertFalse(row(list, 0).findViewById(R.id.checkbox_img).isSelected());

        // Confirming returns the selected address to the caller: the screen finishes with
        // RESULT_OK and the bean under "addressBean".
        tap(screen.findViewById(R.id.user_address));
        assertTrue(screen.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(screen).getResultCode());
        assertEquals("乙", ((AddressBean) shadowOf(screen).getResultIntent().getSerializableExtra("addressBean")).getName());
    }

    @Test
    public void anAddressIsMadeDefaultEditedAndDeleted() {
        PrizeJobCalls.newUser();
        PrizeJobCalls.addAddress("甲");
        PrizeJobCalls.addAddress("乙");
        // The list is opened with the extra type set to 0; this test then sets a default, edits an
        // address and deletes one.
        RecyclerView list = list(new Intent().putExtra("type", 0));
        AddressListActivity screen = (AddressListActivity) list.getContext();
        tap(row(list, 1).findViewById(R.id.set_normal));
        // The default label appearing on row 1 is the on-screen sign that the change took effect;
        // the query below confirms it on the server.
        waitFor(() -> row(list, 1).findViewById(R.id.normal_address).getVisibility() == View.VISIBLE);
        assertEquals("乙", post("userShippingAddress/queryDefualtAddress", "{}").get("name").getAsString());

        tap(row(list, 1).findViewById(R.id.revisd));
        // The revise tap starts AddressActivity; building it from that intent opens the form
        // filled in, with the area shown as province/city/district joined by slashes.
        Intent edit = shadowOf(screen).getNextStartedActivity();
        AddressActivity form = Robolectric.buildActivity(AddressActivity.class, edit).setup().get();
        assertEquals("广东省/广州市/荔湾区", text(form, R.id.area_edit));
        type(form, R.id.address_edit, "2号");
        tap(form.findViewById(R.id.confirm_add));
        // Saving is asynchronous, so the test waits for the form to finish before it queries the
        // server.
        waitFor(form::isFinishing);
        assertEquals("2号", post("userShippingAddress/queryDefualtAddress", "{}").get("detailAddress").getAsString());

        // Deletes row 0, which is not the default, so the default address stays queryable; the
        // server list must drop from two rows to one.
        tap(row(list, 0).findViewById(R.id.delect));
        waitFor(() -> list.getAdapter().getItemCount() == 2);
        assertEquals(1, post("userShippingAddress/query", "{}").getAsJsonArray("rows").size());
    }

    @Test
    public void withNoAddressBackReturnsNoneAndTheButtonAddsOne() {
        PrizeJobCalls.newUser();
        // A user with no addresses: once loading ends, the button reads "add address" and the
        // label says there is none yet.
        RecyclerView list = list(new Intent());
        AddressListActivity screen = (AddressListActivity) list.getContext();
        Button use = screen.findViewById(R.id.user_address);
        waitFor(() -> "添加地址".equals(use.getText().toString()));
        assertEquals("暂无地址", text(screen, R.id.add_address));
        // With no address, the button starts the form instead of returning a result.
        tap(use);
        assertEquals(AddressActivity.class.getName(), shadowOf(screen).getNextStartedActivity().getComponent().getClassName());

        // Going back still finishes with RESULT_OK, but the result intent carries no "addressBean"
        // extra.
        tap(screen.findViewById(R.id.iv_left));
        assertTrue(screen.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(screen).getResultCode());
        assertNull(shadowOf(screen).getResultIntent().getSerializableExtra("addressBean"));
    }

    @Test
    public void anAddressIsAddedWithTheRegionPicker() {
        PrizeJobCalls.newUser();
        AddressActivity form = Robolectric.buildActivity(AddressActivity.class).setup().get();
        type(form, R.id.receiver_edit, "钱九");
        type(form, R.id.phone_edit, "13912345678");
        // Tapping the address row first goes through the location permission screen; after the
        // grant, the region picker dialog is the latest dialog shown.
        tap(form.findViewById(R.id.address_layout));
        grant(form, Manifest.permission.ACCESS_COARSE_LOCATION);
        Dialog picker = ShadowDialog.getLatestDialog();
        // The picker's confirm button is found by its label; confirming without scrolling takes
        // the initial province, city and district.
        tap(find(picker.getWindow().getDecorView(), "确定"));
        assertEquals("广东省/广州市/荔湾区", text(form, R.id.area_edit));
        type(form, R.id.address_edit, "3号");
        tap(form.findViewById(R.id.confirm_add));
        waitFor(form::isFinishing);
        assertEquals("添加地址成功", toast());
        JsonObject added = post("userShippingAddress/queryDefualtAddress", "{}");
        // The server stores each region part as name_code, for example province "广东省_440000" and
        // area "荔湾区_440103".
        assertEquals("广东省_440000", added.get("province").getAsString());
        assertEquals("荔湾区_440103", added.get("area").getAsString());
    }

    @Test
    public void emptyOrWrongFieldsAreRefused() {
        PrizeJobCalls.newUser();
        AddressActivity form = Robolectric.buildActivity(AddressActivity.class).setup().get();
        // The checks run in a fixed order (name, then phone, then area), and each tap stops at the
        // first failing field, so filling one field at a time walks through the messages.
        tap(form.findViewById(R.id.confirm_add));
        assertEquals("姓名不能为空", toast());
        type(form, R.id.receiver_edit, "钱九");
        tap(form.findViewById(R.id.confirm_add));
        assertEquals("电话不能为空", toast());
        type(form, R.id.phone_edit, "13912345678");
        tap(form.findViewById(R.id.confirm_add));
        assertEquals("请选择地址", toast());

        PrizeJobCalls.addAddress("郑十一");
        // The saved address is rebuilt with Gson from the server's JSON and passed as
        // "addressBean", so this form opens in edit mode with an area already set.
        AddressBean saved = new Gson().fromJson(post("userShippingAddress/queryDefualtAddress", "{}"), AddressBean.class);
        AddressActivity edit = Robolectric.buildActivity(AddressActivity.class, new Intent().putExtra("addressBean", saved)).setup().get();
        type(edit, R.id.address_edit, "");
        tap(edit.findViewById(R.id.confirm_add));
        assertEquals("详细地址不能为空", toast());
        // A five-digit phone gets past the empty checks; its error is polled for rather than read
        // at once, and the form has to stay open.
        type(edit, R.id.phone_edit, "12345");
        type(edit, R.id.address_edit, "4号");
        tap(edit.findViewById(R.id.confirm_add));
        waitFor(() -> "手机号有误".equals(toast()));
        assertFalse(edit.isFinishing());
    }

    /** Answers the contact picker's queries as the phone's contacts would: one contact with one number. */
    public static class Contacts extends ContentProvider {
        @Override
        public boolean onCreate() {
            return true;
        }

        @Override
        public Cursor query(Uri uri, String[] projection, String selection, String[] args, String order) {
            // A prefix match, so any Phone URI with an appended path or query also gets the phone
            // row; the number has a space and a dash, which the form must remove to show
            // 13987654321.
            if (uri.toString().startsWith(ContactsContract.CommonDataKinds.Phone.CONTENT_URI.toString())) {
                MatrixCursor phones = new MatrixCursor(new String[]{ContactsContract.CommonDataKinds.Phone.NUMBER,
                        ContactsContract.PhoneLookup.DISPLAY_NAME});
                phones.addRow(new Object[]{"139 8765-4321", "吴十"});
                return phones;
            }
            // Any other URI, including the picked contact's, gets one row with _ID 7 and
            // HAS_PHONE_NUMBER 1, matching the "7" the test returns from the picker.
            MatrixCursor contact = new MatrixCursor(new String[]{ContactsContract.PhoneLookup._ID,
                    ContactsContract.Contacts.HAS_PHONE_NUMBER});
            contact.addRow(new Object[]{7, 1});
            return contact;
        }

        /**
         * The write and type methods do nothing; the flow under test only queries.
         */
        @Override
        public String getType(Uri uri) {
            return null;
        }

        @Override
        public Uri insert(Uri uri, ContentValues values) {
            return null;
        }

        @Override
        public int delete(Uri uri, String selection, String[] args) {
            return 0;
        }

        @Override
        public int update(Uri uri, ContentValues values, String selection, String[] args) {
            return 0;
        }
    }

    @Test
    public void nameAndPhoneComeFromContactsAndLocatingTimesOut() {
        PrizeJobCalls.newUser();
        // Creating the provider under ContactsContract.AUTHORITY routes the app's contact queries
        // to Contacts.
        ProviderInfo info = new ProviderInfo();
        info.authority = ContactsContract.AUTHORITY;
        Robolectric.buildContentProvider(Contacts.class).create(info);
        AddressActivity form = Robolectric.buildActivity(AddressActivity.class).setup().get();
        tap(form.findViewById(R.id.people_layout));
        // The first grant runs the permission screen with the contacts and call-log permissions.
        // The second grant, with no permissions, builds the next screen the form started: the one
        // that launches ACTION_PICK.
        grant(form, Manifest.permission.READ_CONTACTS, Manifest.permission.READ_CALL_LOG);
        TransferOriActivity picking = grant(form);
        Intent pick = shadowOf(picking).getNextStartedActivityForResult().intent;
        assertEquals(Intent.ACTION_PICK, pick.getAction());
        // Returning a contact URI ending in 7 makes the form query that contact and then its phone
        // rows, which fills in the name and digits-only number.
        shadowOf(picking).receiveResult(pick, Activity.RESULT_OK,
                new Intent().setData(Uri.withAppendedPath(ContactsContract.Contacts.CONTENT_URI, "7")));
        assertEquals("吴十", text(form, R.id.receiver_edit));
        assertEquals("13987654321", text(form, R.id.phone_edit));

        tap(form.findViewById(R.id.area_img));
        grant(form, Manifest.permission.ACCESS_COARSE_LOCATION);
        // Running the main looper through 30 seconds of virtual time, with no location delivered,
        // lets the locating timeout fire; the toast reports a network locating timeout and the
        // area stays empty.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(30));
        assertEquals("网络定位超时", toast());
        assertEquals("", text(form, R.id.area_edit));
    }
}
