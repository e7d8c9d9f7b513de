/*
 * Tests the older profile editors, each opened as a caller would for a result, with an empty
 * intent and no sign-in. Each test types into the editor, then taps the back icon through the back
 * helper. The helper checks that the editor finished with the expected result code and returns the
 * result intent, whose extras are then read. Each editor uses its own result code, from 0 to 3.
 */
package com.calvaza.dragonball.me.older;

import android.app.Activity;
import android.content.Intent;
import android.widget.EditText;

import com.calvaza.dragonball.AppTest;
import com.calvaza.dragonball.R;
import com.calvaza.dragonball.main.me.IDCardActivity;
import com.calvaza.dragonball.main.me.MeHeighHighActivity;
import com.calvaza.dragonball.main.me.MeName2Activity;
import com.calvaza.dragonball.main.me.MeSchoolActivity;

import org.junit.Test;
import org.robolectric.Robolectric;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * The older editors in main/me/, opened as the older profile editor opens them (startActivityForResult,
 * no extras): each hands back what was typed through setResult when its back icon is tapped.
 */
public class OlderEditorsTest extends AppTest {

    /**
     * setup runs the activity through create, start and resume, and makes it visible, so views
     * respond to clicks.
     */
    private static <T extends Activity> T open(Class<T> type) {
        return Robolectric.buildActivity(type, new Intent()).setup().get();
    }

    private static void type(Activity a, int id, String text) {
        ((EditText) a.findViewById(id)).setText(text);
    }

    /** Taps the back icon; returns what the editor handed back, checked to carry the request code's result. */
    private static Intent back(Activity a, int resultCode) {
        // Every editor here uses the same back icon id. The check ensures the tap goes to a view
        // that is actually shown.
        assertTrue("the back icon shows", a.findViewById(R.id.meNameBack).isShown());
        a.findViewById(R.id.meNameBack).performClick();
        // The tap must both finish the editor and set its result, since a caller reads the result
        // only when the editor finishes.
        assertTrue(a.isFinishing());
        assertEquals(resultCode, shadowOf(a).getResultCode());
        return shadowOf(a).getResultIntent();
    }

    @Test
    public void nameEditorReturnsName() {
        MeName2Activity a = open(MeName2Activity.class);
        type(a, R.id.meNameLabel, " 张伟 ");
        // The name is trimmed before it is returned: " 张伟 " comes back as 张伟.
        assertEquals("张伟", back(a, 0).getStringExtra("MEMESSAGE_MENAME"));
    }

    @Test
    public void heightWeightEditorReturnsBoth() {
        MeHeighHighActivity a = open(MeHeighHighActivity.class);
        type(a, R.id.MeHeighHighActivityHigh, "180");
        type(a, R.id.MeHeighHighActivityHeigh, "72");
        // Height and weight come back in one intent under two keys, with result code 1.
        Intent data = back(a, 1);
        assertEquals("180", data.getStringExtra("MeHeighHighActivityHigh"));
        assertEquals("72", data.getStringExtra("MeHeighHighActivityHeigh"));
    }

    @Test
    public void schoolEditorReturnsSchool() {
        MeSchoolActivity a = open(MeSchoolActivity.class);
        type(a, R.id.MeSchoolActivityLabel, "城东中学");
        // The school editor uses result code 2.
        assertEquals("城东中学", back(a, 2).getStringExtra("MEMESSAGE_SCHOOL"));
    }

    @Test
    public void idCardEditorReturnsNumber() {
        IDCardActivity a = open(IDCardActivity.class);
        type(a, R.id.IDCardActivity, "000000200001010000");
        // The ID editor uses result code 3 and returns the number as typed.
        assertEquals("000000200001010000", back(a, 3).getStringExtra("MEMESSAGE_IDCARD"));
    }
}
