/*
 * Robolectric tests for the real-name verification flow and the name and ID editors, run against
 * the test backend from MeFragmentTestBase. Each test signs a member in, fills fields, clicks,
 * then polls the backend's member record or the latest toast until the expected state appears. The
 * shared verify helper takes the form as far as the terms page. It then hands that page's answer
 * back to the verification screen by hand, because the test has to pass results between activities
 * itself. A failed identity check leads on to the ID-photo upload, which is tried once with
 * uploads failing and once with them working.
 */
package com.calvaza.dragonball.me;

import android.view.View;

import com.calvaza.dragonball.R;
import com.calvaza.dragonball.login2.LoginActivity2;
import com.calvaza.dragonball.main.me.activity.IDCardActivity;
import com.calvaza.dragonball.main.me.activity.MeMessssageRealNameAuthenticationActivity;
import com.calvaza.dragonball.main.me.activity.MeName2Activity;
import com.calvaza.dragonball.main.me.activity.UpdateIDCardPicActivity;
import com.calvaza.dragonball.main.me.activity.UrlActivity;

import com.lzy.okgo.OkGo;

import okhttp3.OkHttpClient;

import org.junit.Test;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowActivity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

/** Real-name verification: the terms page, the identity check, the ID photo when it fails, the name and ID editors. */
public class MeMessssageRealNameAuthenticationActivityTest extends MeFragmentTestBase {

    /** Opens verification, types the name and ID number, agrees to the terms page and hands its answer back. */
    private static MeMessssageRealNameAuthenticationActivity verify(String name, String id) throws Exception {
        // Both the verification screen and the terms page are real activities, so the test builds
        // each one and links them itself.
        final MeMessssageRealNameAuthenticationActivity a = open(MeMessssageRealNameAuthenticationActivity.class);
        // The submit button becoming visible is the signal that the screen has finished setting
        // up, so fields are filled only after that.
        waitFor(() -> a.findViewById(R.id.btn).getVisibility() == View.VISIBLE);
        type(a, R.id.Name, name);
        type(a, R.id.IdCard, id);
        click(a, R.id.btn);
        // This expects the next started activity to be UrlActivity, launched with request code
        // 111. The returned pair carries the intent that is reused below to open the page and to
        // route its answer.
        ShadowActivity.IntentForResult terms = nextForResult(a, UrlActivity.class, 111);
        assertEquals("http://api.app.example/txt/auth", terms.intent.getStringExtra("url"));

        UrlActivity page = open(UrlActivity.class, terms.intent);
        click(page, R.id.urlAgree);
        // This delivers the terms page's result code and intent to the verification screen as an
        // activity result. The request is identified by terms.intent, so the code 111 is matched.
        shadowOf(a).receiveResult(terms.intent, shadowOf(page).getResultCode(), shadowOf(page).getResultIntent());
        return a;
    }

    @Test
    @Config(qualifiers = "en")
    public void sexChoicesAreChineseOnAnEnglishDevice() throws Exception {
        signIn(1);
        final MeMessssageRealNameAuthenticationActivity a = open(MeMessssageRealNameAuthenticationActivity.class);
        waitFor(() -> a.findViewById(R.id.btn).getVisibility() == View.VISIBLE);
        click(a, R.id.activityMeMessageSex);
        pick(1);
        assertEquals("女", text(a, R.id.activityMeMessageSexLabel));
    }

    @Test
    public void verifiesAKnownNameAndId() throws Exception {
        signIn(1);
        final MeMessssageRealNameAuthenticationActivity a = verify("张伟", "990101199506180013");
        // The backend fills the birthday from the ID number's digits after the six-digit prefix:
        // 990101199506180013 gives 19950618, which becomes 1995-06-18.
        waitFor(() -> "已认证".equals(field(member(1), "status")));
        assertEquals("1995-06-18", field(member(1), "birthday"));
        waitFor(a::isFinishing);
        // Once verified, the screen finishes and hands result code 5 back to whichever screen
        // opened it.
        assertEquals(5, shadowOf(a).getResultCode());
    }

    @Test
    public void unknownIdAsksForAnIdPhoto() throws Exception {
        signIn(3);
        verify("王磊", "990103199901010010");
        // Member 3's ID is unknown to the check, so the backend marks isauth "2" and the screen
        // asks for a photo.
        waitFor(() -> "身份信息核验未通过，请上传身份证照片".equals(toast()));
        assertEquals("2", field(member(3), "isauth"));

        // Reopening the screen refills the ID field from the stored member. Submitting again now
        // opens the photo upload instead of the terms page.
        final MeMessssageRealNameAuthenticationActivity again = open(MeMessssageRealNameAuthenticationActivity.class);
        waitFor(() -> "990103199901010010".equals(text(again, R.id.IdCard)));
        click(again, R.id.btn);
        next(again, UpdateIDCardPicActivity.class);
        final UpdateIDCardPicActivity upload = open(UpdateIDCardPicActivity.class);
        click(upload, R.id.idCardPicBtn);
        // Submitting before any photo is taken is refused with a toast, and nothing is sent.
        assertEquals("请先选择身份证照片", toast());
        // failUploads swaps in a client whose uploads fail and returns the previous one, which is
        // put back further down.
        OkHttpClient client = failUploads();
        click(upload, R.id.idCardPic);
        takePhoto(upload);
        // settle lets the failed photo upload finish before the working client is restored. The
        // submit that follows therefore runs with no uploaded photo behind it.
        settle();
        OkGo.getInstance().setOkHttpClient(client);
        click(upload, R.id.idCardPicBtn);
        settle();
        // After the failed upload, submitting must not move the member into review.
        assertFalse("审核中".equals(field(member(3), "status")));
        click(upload, R.id.idCardPic);
        takePhoto(upload);
        // The label changes only after a photo upload succeeds, so the wait ensures the submit
        // that follows has a photo to send.
        waitFor(() -> "已选择照片".equals(text(upload, R.id.idCardPicLabel)));
        click(upload, R.id.idCardPicBtn);
        waitFor(() -> "审核中".equals(field(member(3), "status")));
        waitFor(upload::isFinishing);
    }

    @Test
    public void nameAndIdEditorsCheckWhatIsTyped() throws Exception {
        signIn(2);
        final MeName2Activity name = open(MeName2Activity.class);
        // An empty real name is rejected with a toast, and the editor stays open.
        type(name, R.id.meNameLabel, "");
        click(name, R.id.toolBarRightLabel);
        waitFor(() -> "真实姓名不能为空".equals(toast()));
        assertFalse(name.isFinishing());
        type(name, R.id.meNameLabel, "李强");
        click(name, R.id.toolBarRightLabel);
        waitFor(name::isFinishing);
        assertEquals("李强", field(member(2), "truename"));

        final IDCardActivity id = open(IDCardActivity.class);
        // A five-digit number fails the ID format check before anything is saved; the 18-digit
        // number that follows is accepted.
        type(id, R.id.IDCardActivity, "12345");
        click(id, R.id.toolBarRightLabel);
        waitFor(() -> "身份证号格式不正确".equals(toast()));
        type(id, R.id.IDCardActivity, "990102199003150026");
        click(id, R.id.toolBarRightLabel);
        waitFor(() -> "990102199003150026".equals(field(member(2), "idnumber")));
    }

    /** Signed out, the name editor opens the sign-in once and sends nothing. */
    @Test
    public void signedOutNameEditorOnlyOpensSignIn() throws Exception {
        // Storing 未登录 under LZSNMID is how these tests mark the member as signed out.
        prefs().edit().putString("LZSNMID", "未登录").commit();
        final MeName2Activity name = open(MeName2Activity.class);
        type(name, R.id.meNameLabel, "李强");
        click(name, R.id.toolBarRightLabel);
        next(name, LoginActivity2.class);
        // Waiting until OkGo has no running calls ensures that a late response cannot start
        // another activity after the check below.
        waitFor(() -> OkGo.getInstance().getOkHttpClient().dispatcher().runningCallsCount() == 0);
        // Idling the main looper runs any callbacks those calls posted, so only then is it certain
        // that no second sign-in was opened.
        shadowOf(android.os.Looper.getMainLooper()).idle();
        assertNull(shadowOf(name).getNextStartedActivity());
    }
}
