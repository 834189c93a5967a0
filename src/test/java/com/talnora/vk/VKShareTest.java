/*
 * Drives VKManager.share end to end under Robolectric. A share must start a VKShareActivity from
 * the game activity, with the share parameters as a serializable extra. That screen shows an
 * AlertDialog with the content, link title and link URL, and its positive button posts to the wall
 * of user 1001 in VKWorld with a picture and the link as attachments. setUp clears the session,
 * VKWorld and EfunSDK, and installs the application icon on the package manager shadow; a share
 * without a named picture is expected to post that icon. Results reach mResults through mListener
 * as "complete" or "cancel".
 */
package com.talnora.vk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.AdaptiveIconDrawable;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.GradientDrawable;
import android.os.Looper;

import com.lanberix.funcell.sdk.eftw.ft.baplay.api.ThirdSdk;
import com.talnora.sdk.entrance.EfunSDK;
import com.talnora.vk.callback.VKShareCallback;
import com.talnora.vk.entity.VKShareParam;
import com.talnora.vk.util.VKManager;
import com.vk.sdk.VKWorld;

import java.util.ArrayList;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;

@RunWith(RobolectricTestRunner.class)
public class VKShareTest {
    private final List<String> mResults = new ArrayList<String>();
    private final VKShareCallback.VKShareListener mListener = new VKShareCallback.VKShareListener() {
        @Override
        public void onComplete() {
            mResults.add("complete");
        }

        @Override
        public void onCancel() {
            mResults.add("cancel");
        }
    };
    private Activity mGame;

    @Before
    public void setUp() {
        VKManager.getInstance().logout();
        VKWorld.get().reset();
        EfunSDK.getInstance().reset();
        mGame = Robolectric.buildActivity(Activity.class).setup().get();
        // Android answers the manifest's icon here; Robolectric only one set on its shadow.
        shadowOf(mGame.getPackageManager()).setApplicationIcon(mGame.getPackageName(),
                mGame.getApplicationInfo().loadIcon(mGame.getPackageManager()));
        VKManager.getInstance().init(mGame);
    }

    /** Runs the share screen the game activity was asked to start, and answers its dialog. */
    private VKShareActivity openShareScreen(VKShareParam expected) {
        // Idles first, so that a start request posted to the main looper has been made before the
        // intent is read.
        shadowOf(Looper.getMainLooper()).idle();
        Intent started = shadowOf(mGame).getNextStartedActivity();
        assertEquals(VKShareActivity.class.getName(), started.getComponent().getClassName());
        VKShareParam param = (VKShareParam) started.getSerializableExtra(VKShareActivity.EXTRA_KEY_SHARE);
        // Compares all four fields as one joined string, so a mismatch shows every field at once.
        // An expected empty picture "" must come back as "", since a null would join as "null".
        assertEquals(expected.getContent() + "|" + expected.getPicture() + "|" + expected.getLinkTitle() + "|" + expected.getLinkUrl(),
                param.getContent() + "|" + param.getPicture() + "|" + param.getLinkTitle() + "|" + param.getLinkUrl());
        // Builds the share screen from the started intent itself, so it sees the same extras.
        // setup() takes it through create, start and resume, by which point its dialog must be
        // showing.
        VKShareActivity screen = Robolectric.buildActivity(VKShareActivity.class, started).setup().get();
        AlertDialog dialog = (AlertDialog) ShadowAlertDialog.getLatestDialog();
        // The message must hold the content, a blank line, then the link title and the URL each on
        // its own line.
        assertTrue(shadowOf(dialog).getMessage().toString().contains(param.getContent() + "\n\n" + param.getLinkTitle() + "\n" + param.getLinkUrl()));
        return screen;
    }

    private static VKShareParam param(String content, String picture, String linkTitle, String linkUrl) {
        VKShareParam param = new VKShareParam();
        param.setContent(content);
        param.setPicture(picture);
        param.setLinkTitle(linkTitle);
        param.setLinkUrl(linkUrl);
        return param;
    }

    private Bitmap post() {
        AlertDialog dialog = (AlertDialog) ShadowAlertDialog.getLatestDialog();
        // Pressing the positive button is what posts; idling then lets the post and the callback
        // complete.
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        // Reads the first post on user 1001's wall. Its attachments are expected as the photo id
        // at index 0 and the link at index 1, and the photo id is looked up to return the uploaded
        // bitmap.
        VKWorld.Post post = VKWorld.get().wall("1001").get(0);
        assertEquals("http://127.0.0.1/game", post.attachments.get(1));
        return VKWorld.get().photo(post.attachments.get(0));
    }

    @Test
    public void resumedSessionPostsTextWithTheAppIcon() throws Exception {
        // The login callback is empty; logging in first makes the share run on an existing
        // session, while the test without a session skips this.
        VKManager.getInstance().login(uid -> { });
        shadowOf(Looper.getMainLooper()).idle();
        VKManager.getInstance().share(mGame, "Join me", "Ares", "http://127.0.0.1/game", false, mListener);
        VKShareActivity screen = openShareScreen(param("Join me", "", "Ares", "http://127.0.0.1/game"));
        Bitmap posted = post();
        assertEquals("[complete]", mResults.toString());
        assertTrue(screen.isFinishing());
        assertEquals("Join me", VKWorld.get().wall("1001").get(0).text);
        Bitmap icon = ((BitmapDrawable) mGame.getPackageManager().getApplicationIcon(mGame.getPackageName())).getBitmap();
        // sameAs compares size, config and pixels, so the posted photo must equal the application
        // icon's bitmap.
        assertTrue(icon.sameAs(posted));
    }

    @Test
    public void adaptiveIconIsDrawnAndARecreatedScreenShowsOneDialog() {
        // An AdaptiveIconDrawable is not a BitmapDrawable, so the share has to draw it into a
        // bitmap. The 108 by 108 layer sets the intrinsic size that the posted width is checked
        // against.
        GradientDrawable layer = new GradientDrawable();
        layer.setColor(Color.BLUE);
        layer.setSize(108, 108);
        AdaptiveIconDrawable icon = new AdaptiveIconDrawable(layer, layer);
        shadowOf(mGame.getPackageManager()).setApplicationIcon(mGame.getPackageName(), icon);
        VKManager.getInstance().login(uid -> { });
        shadowOf(Looper.getMainLooper()).idle();
        VKManager.getInstance().share(mGame, "Join me", "Ares", "http://127.0.0.1/game", false, mListener);
        shadowOf(Looper.getMainLooper()).idle();
        ActivityController<VKShareActivity> screen = Robolectric.buildActivity(VKShareActivity.class,
                shadowOf(mGame).getNextStartedActivity()).setup();
        // recreate() destroys and rebuilds the screen; counting the dialogs still showing checks
        // that the rebuilt screen leaves exactly one, not one per instance.
        screen.recreate();
        shadowOf(Looper.getMainLooper()).idle();
        int showing = 0;
        for (Dialog dialog : ShadowDialog.getShownDialogs()) {
            showing += dialog.isShowing() ? 1 : 0;
        }
        assertEquals(1, showing);
        // post() clicks the latest dialog, and a single "complete" shows the share ran once across
        // both instances.
        assertEquals(icon.getIntrinsicWidth(), post().getWidth());
        assertEquals("[complete]", mResults.toString());
        assertTrue(screen.get().isFinishing());
    }

    @Test
    public void withoutSessionSignsInThenPostsTheNamedPicture() {
        // This overload also takes a drawable name. With no login before it, the screen is
        // expected to sign in and still post to user 1001.
        VKManager.getInstance().share(mGame, "Join me", "efun_vk_share_picture", "Ares", "http://127.0.0.1/game", false, mListener);
        openShareScreen(param("Join me", "efun_vk_share_picture", "Ares", "http://127.0.0.1/game"));
        // Looks up the drawable by the name given to share; its bitmap is what the post must
        // match.
        Bitmap picture = ((BitmapDrawable) mGame.getDrawable(mGame.getResources()
                .getIdentifier("efun_vk_share_picture", "drawable", mGame.getPackageName()))).getBitmap();
        assertTrue(picture.sameAs(post()));
        assertEquals("[complete]", mResults.toString());
    }

    @Test
    public void gameShareRequestEndsInTheShareScreen() {
        // Calls the game's share entry point with throwaway strings. The expected parameters below
        // show that none of them reach the share, which gets its content, title and link
        // elsewhere.
        new ThirdSdk(mGame).doFacebookShare("t", "s", "d", "i", "c");
        VKShareActivity screen = openShareScreen(param("Join me in the game", "", "Ares", "http://127.0.0.1/game"));
        // Cancelling the dialog must finish the screen without posting and record "efunShare ->
        // fail" among EfunSDK's calls.
        ShadowAlertDialog.getLatestDialog().cancel();
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(screen.isFinishing());
        assertTrue(VKWorld.get().wall("1001").isEmpty());
        assertTrue(EfunSDK.getInstance().calls().contains("efunShare -> fail"));
    }
}
