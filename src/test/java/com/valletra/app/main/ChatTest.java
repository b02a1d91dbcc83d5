/*
 * Checks the consult sheet that the chat tab opens, driven through Robolectric against the test
 * server. A bad phone number is refused and the sheet stays open. A valid number posts a lead that
 * the server stores. For a logged-in user the sheet fills in the saved number, and its hotline
 * button places a phone call.
 */
package com.valletra.app.main;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Dialog;
import android.content.Intent;
import android.widget.EditText;

import com.valletra.app.MainActivity;
import com.valletra.app.R;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

import java.util.Map;

/** C1: the consult sheet of the chat tab. */
public class ChatTest extends MainTestCase {

    @Test
    public void c1_consultLeavesLeadOrRefusesBadPhone() {
        MainActivity activity = openTab(R.id.viewFour);
        activity.findViewById(R.id.layout4).performClick();
        Dialog sheet = latestDialog();
        EditText phone = sheet.findViewById(R.id.et);
        // Five digits fail the phone check, so no lead is sent and the sheet must still be
        // showing.
        phone.setText("12345");
        sheet.findViewById(R.id.tv_submit).performClick();
        assertToast("请输入正确的手机号");
        assertTrue(sheet.isShowing());

        phone.setText("13912345678");
        // Lets 1.5 s of clock pass so the two taps on submit are that far apart.
        pass(1500);
        sheet.findViewById(R.id.tv_submit).performClick();
        waitForToast("信息已提交，销售顾问稍后与您联系~");
        // Index 0 is read, so this submit must be the first lead the server records in this test.
        Map<String, Object> lead = server.store().leads().get(0);
        assertEquals("13912345678", lead.get("mobile"));
        assertEquals("6.02", lead.get("info_type"));
    }

    @Test
    public void c1_sheetPrefillsPhoneAndOffersHotline() {
        login("13800000002");
        MainActivity activity = openTab(R.id.viewFour);
        activity.findViewById(R.id.layout1).performClick();
        Dialog sheet = latestDialog();
        assertEquals("13800000002", ((EditText) sheet.findViewById(R.id.et)).getText().toString());

        // With CALL_PHONE granted, the hotline tap should start ACTION_CALL itself, which is then
        // read back from the started activities.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CALL_PHONE);
        sheet.findViewById(R.id.tv_hot).performClick();
        Intent call = nextStarted(activity);
        assertEquals(Intent.ACTION_CALL, call.getAction());
        assertEquals("tel:400-000-0000", call.getDataString());
    }
}
