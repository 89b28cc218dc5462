/*
 * Checks three ways of leaving the profile screen: back with no change closes at once, back with a
 * changed nickname saves it first, and picking a gallery picture uploads it and saves the new
 * avatar. Every test starts from a fresh user with a nickname stored locally, so the screen opens
 * with a known name.
 */
package com.pelredor.space.rock.me;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.net.Uri;
import android.widget.EditText;
import android.widget.ImageView;

import com.pelredor.space.rock.TestShop;
import com.pelredor.space.rock.activity.mine.PersonalActivity;
import com.pelredor.space.rock.model.UserResponse;
import com.pelredor.space.rock.network.oss.AliOSSManager;
import com.pelredor.space.rock.utils.SharedPreferenceUtils;

import java.io.File;
import java.nio.file.Files;
import java.util.List;

import okhttp3.OkHttpClient;
import okhttp3.Request;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

@RunWith(RobolectricTestRunner.class)
public class PersonalActivityTest {

    @Before
    public void setUp() {
        TestShop.freshUser();
        SharedPreferenceUtils.putValue(RuntimeEnvironment.getApplication(), "name", "旧名字");
    }

    /**
     * Each call builds a new screen, so each part of a test starts from the stored values.
     */
    private static PersonalActivity open() {
        return Robolectric.buildActivity(PersonalActivity.class).setup().get();
    }

    @Test
    public void backLeavesAtOnceUnchangedAndSavesAChangedNicknameFirst() {
        PersonalActivity unchanged = open();
        unchanged.onBackPressed();
        // There is no wait before this check, so the unchanged case has to close right away
        // without a request.
        assertTrue(unchanged.isFinishing());

        PersonalActivity activity = open();
        EditText name = TestShop.views(activity.getWindow().getDecorView(), EditText.class, null).get(0);
        assertEquals("旧名字", name.getText().toString());
        name.setText("新名字");
        activity.onBackPressed();
        // The changed case closes only after the save, so the test waits and then checks both the
        // local and the server nickname.
        TestShop.waitFor(activity::isFinishing);
        assertEquals("新名字", SharedPreferenceUtils.getValue(activity, "name"));
        assertEquals("新名字", TestShop.api().getUserInfo().blockingFirst().getNickname());
    }

    @Test
    public void aPictureFromTheGalleryIsUploadedStoredAndSentWithTheNickname() throws Exception {
        PersonalActivity activity = open();
        // The camera permission is granted before the picture dialog opens, so its choices appear
        // without a permission prompt.
        shadowOf(activity.getApplication()).grantPermissions(Manifest.permission.CAMERA);
        List<ImageView> images = TestShop.views(activity.getWindow().getDecorView(), ImageView.class, null);
        images.get(images.size() - 1).performClick();
        // Item 1 of the dialog leads to a content pick, as the next assertion on the intent's
        // action confirms.
        shadowOf((AlertDialog) ShadowDialog.getLatestDialog()).clickOnItem(1);
        Intent pick = shadowOf(activity).getNextStartedActivityForResult().intent;
        assertEquals(Intent.ACTION_GET_CONTENT, pick.getAction());

        File photo = File.createTempFile("avatar", ".jpg");
        byte[] bytes = "a small picture".getBytes("UTF-8");
        Files.write(photo.toPath(), bytes);
        // The file Uri is handed back as the pick result, which starts the upload.
        shadowOf(activity).receiveResult(pick, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(photo)));
        TestShop.waitFor(activity::isFinishing);

        String url = SharedPreferenceUtils.getValue(activity, "avatar");
        assertTrue(url, url.startsWith(AliOSSManager.ENDPOINT + "/"));
        // The avatar URL must start with the storage endpoint and serve back exactly the bytes
        // that were written, so the upload is checked end to end.
        assertArrayEquals(bytes, new OkHttpClient().newCall(new Request.Builder().url(url).build()).execute().body().bytes());
        UserResponse user = TestShop.api().getUserInfo().blockingFirst();
        assertEquals(url, user.getAvatar());
        // The old stored nickname is sent along unchanged with the avatar.
        assertEquals("旧名字", user.getNickname());
    }
}
