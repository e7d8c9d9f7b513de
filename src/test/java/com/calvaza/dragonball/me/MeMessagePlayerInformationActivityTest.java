/*
 * Tests the player-information screen and its height-weight and school editors against member
 * records on the test server. The screen loads position, foot and height-weight into labels, and
 * each change (the city from the gdmap dialog, position and foot from the list picker) is checked
 * first in the server record and then in the label. The photo test swaps in a client whose PUT
 * uploads fail, checks that img is unchanged, then puts the original client back and expects the
 * saved img URL's path among server.uploads. The editors reject empty input with a toast, and
 * height 180 with weight 75 is stored as 180cm/75kg.
 */
package com.calvaza.dragonball.me;

import android.app.DialogFragment;
import android.os.Looper;
import android.widget.EditText;

import com.calvaza.dragonball.R;
import com.calvaza.dragonball.login2.LoginActivity2;
import com.calvaza.dragonball.main.me.activity.MeHeighHighActivity;
import com.calvaza.dragonball.main.me.activity.MeMessagePlayerInformationActivity;
import com.calvaza.dragonball.main.me.activity.MeSchoolActivity;

import com.lzy.okgo.OkGo;

import org.junit.Test;

import java.net.URL;

import okhttp3.OkHttpClient;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

/** Player information: height and weight, position, foot, city and school, each saved and read back. */
public class MeMessagePlayerInformationActivityTest extends MeFragmentTestBase {

    @Test
    public void editsPositionFootAndCity() throws Exception {
        signIn(1);
        final MeMessagePlayerInformationActivity a = open(MeMessagePlayerInformationActivity.class);
        // Position is shown as its Chinese label, 中场, while foot is shown as the raw r.
        waitFor(() -> "中场".equals(text(a, R.id.activityMeMessageGoodLocationLabel)));
        assertEquals("175cm/68kg", text(a, R.id.activityMeMessageHeightHightLabel));
        assertEquals("r", text(a, R.id.activityMeMessageFootLabel));

        // a later save (the city) sends the loaded foot as its code
        click(a, R.id.activityMeMessageCity);
        // The city dialog is a platform DialogFragment tagged gdmap; its city field is typed into
        // directly and its ok button pressed.
        DialogFragment city = (DialogFragment) a.getFragmentManager().findFragmentByTag("gdmap");
        ((EditText) city.getView().findViewById(R.id.gdmapCity)).setText("上海市");
        city.getView().findViewById(R.id.gdmapOk).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        waitFor(() -> "上海市".equals(field(member(1), "address")));
        // The city save also sends foot, and the stored value must stay r, the code that was
        // loaded.
        assertEquals("r", field(member(1), "foot"));
        waitFor(() -> "上海市".equals(text(a, R.id.activityMeMessageCityLabel)));

        click(a, R.id.activityMeMessageGoodLocation);
        // Row 0 of the position picker saves f and shows 前锋; row 0 of the foot picker saves l.
        pick(0);
        waitFor(() -> "f".equals(field(member(1), "position")));
        waitFor(() -> "前锋".equals(text(a, R.id.activityMeMessageGoodLocationLabel)));
        click(a, R.id.activityMeMessageFoot);
        pick(0);
        waitFor(() -> "l".equals(field(member(1), "foot")));

        click(a, R.id.activityMeMessageHeightHight);
        next(a, MeHeighHighActivity.class);
        click(a, R.id.activityMeMessageSchool);
        next(a, MeSchoolActivity.class);
    }

    /** The player photo is saved once the image store has it; a failed upload saves nothing. */
    @Test
    public void savesThePhotoOnceUploaded() throws Exception {
        signIn(1);
        final MeMessagePlayerInformationActivity a = open(MeMessagePlayerInformationActivity.class);
        // A filled foot label marks the load as done before the photo is tapped.
        waitFor(() -> !text(a, R.id.activityMeMessageFootLabel).isEmpty());
        String before = field(member(1), "img");
        OkHttpClient client = failUploads();
        click(a, R.id.activityMeMessagePhoto);
        takePhoto(a);
        // settle lets the failed upload run its course; img must still be what it was.
        settle();
        assertEquals(before, field(member(1), "img"));

        // The original client is set back before the second upload.
        OkGo.getInstance().setOkHttpClient(client);
        click(a, R.id.activityMeMessagePhoto);
        takePhoto(a);
        // The saved img is a full URL; its path must be one the server received as an upload.
        waitFor(() -> server.uploads.containsKey(new URL(field(member(1), "img")).getPath()));
    }

    /** Signed out, the school editor opens the sign-in once and sends nothing. */
    @Test
    public void signedOutSchoolEditorOnlyOpensSignIn() throws Exception {
        prefs().edit().putString("LZSNMID", "未登录").commit();
        final MeSchoolActivity school = open(MeSchoolActivity.class);
        type(school, R.id.MeSchoolActivityLabel, "城西大学");
        click(school, R.id.toolBarRightLabel);
        next(school, LoginActivity2.class);
        settle();
        // After the single sign-in start, no further screen may be started.
        assertNull(shadowOf(school).getNextStartedActivity());
    }

    @Test
    public void heightWeightAndSchoolEditorsCheckWhatIsTyped() throws Exception {
        // Member 2 is used here, and the first tap saves with both fields blank, which must only
        // toast.
        signIn(2);
        final MeHeighHighActivity hw = open(MeHeighHighActivity.class);
        click(hw, R.id.toolBarRightLabel);
        waitFor(() -> "请填写正确的身高和体重".equals(toast()));
        assertFalse(hw.isFinishing());
        // The High field takes 180 and the Heigh field 75, saved together as 180cm/75kg.
        type(hw, R.id.MeHeighHighActivityHigh, "180");
        type(hw, R.id.MeHeighHighActivityHeigh, "75");
        click(hw, R.id.toolBarRightLabel);
        waitFor(hw::isFinishing);
        assertEquals("180cm/75kg", field(member(2), "heightweight"));

        final MeSchoolActivity school = open(MeSchoolActivity.class);
        // An empty school must only toast; the typed 城西大学 is then saved for member 2.
        click(school, R.id.toolBarRightLabel);
        waitFor(() -> "学校不能为空".equals(toast()));
        type(school, R.id.MeSchoolActivityLabel, "城西大学");
        click(school, R.id.toolBarRightLabel);
        waitFor(school::isFinishing);
        assertEquals("城西大学", field(member(2), "school"));
    }
}
