/*
 * Robolectric tests that build each ad layout inside a plain Activity at xhdpi (density 2). Each
 * test lets the main looper run so layout happens, then walks the view tree to check which texts
 * and images are visible, their sizes and positions, and what taps do. Every test starts from
 * setUp's fresh Activity, whose content is an empty FrameLayout root. ad() builds the NativeAd
 * from the example's sample JSON with optional overrides. show() attaches a view and idles the
 * looper before any size is read. Expected sizes are written in dp and converted with px().
 */
package com.facebook.audiencenetwork.ads.audience_network_support;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.Rect;
import android.graphics.drawable.ColorDrawable;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RatingBar;
import android.widget.TextView;

import com.facebook.ads.AdChoicesView;
import com.facebook.ads.MediaView;
import com.facebook.ads.NativeAd;
import com.facebook.ads.NativeAdViewAttributes;
import com.facebook.audiencenetwork.ads.audience_network_support.example.ExampleActivity;
import com.facebook.audiencenetwork.ads.audience_network_support.internal.view.RoundedImageView;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;

/**
 * Each layout built in an Activity from a NativeAd made of the example's sample ad, as an app does.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "xhdpi")
public class LayoutsTest {
    /**
     * Texts copied from the sample ad. If SAMPLE_AD changes without them, text() returns null and
     * the lookups fail.
     */
    private static final String TITLE = "Harbour Ferry Times";
    private static final String SUBTITLE = "Every sailing in your pocket";
    private static final String BODY = "Live departures, delays and tickets for all city ferries.";
    private static final String CTA = "Install Now";
    private static final String SOCIAL = "12,000 people use it";
    /**
     * Data expected on the VIEW intent that a tap on the ad starts.
     */
    private static final String LINK = "https://example.com/ferry";

    /**
     * Default attributes for the template layouts; the FB layouts take JSON prefs instead.
     */
    private final NativeAdViewAttributes attributes = new NativeAdViewAttributes();
    private Activity activity;
    private FrameLayout root;

    @Before
    public void setUp() {
        // visible() attaches the decor view to a window, which laid-out sizes and isShown depend
        // on.
        activity = Robolectric.buildActivity(Activity.class).setup().visible().get();
        root = new FrameLayout(activity);
        activity.setContentView(root);
    }

    @Test
    public void exampleShowsTheAdBelowItsActionBar() {
        // The example runs as its own activity so that its action bar and content are the real
        // ones.
        Activity example = Robolectric.buildActivity(ExampleActivity.class).setup().visible().get();
        View layout = all(example.getWindow().getDecorView(), OldHeightLayout.class).get(0);
        int[] location = new int[2];
        layout.getLocationInWindow(location);
        assertTrue(example.getActionBar().isShowing());
        // getLocationInWindow counts from the window's top, so a y of at least the bar's height
        // means the ad starts below the action bar.
        assertTrue(location[1] >= example.getActionBar().getHeight());
        assertShown(layout, TITLE, BODY, CTA);
        assertImages(layout);
    }

    @Test
    public void oldHeightLayoutShowsTheSectionsOfEachHeight() throws Exception {
        // Heights in dp. The expectations: the subtitle appears only at 400, the body at every
        // height but 100, and the cover (MediaView) at 300 and up. At 120, for example, the title,
        // social context, body and CTA show, but no cover or subtitle.
        for (int height : new int[] {400, 300, 120, 100}) {
            // Clearing root keeps text() and all() from finding views left over from the previous
            // height.
            root.removeAllViews();
            OldHeightLayout layout = show(new OldHeightLayout(activity, root, ad(), attributes, height));
            // At density 2, a height of 400 means 800 px.
            assertEquals(px(height), layout.getHeight());
            assertShown(layout, TITLE, SOCIAL, CTA, "AdChoices");
            assertEquals(height == 400, text(layout, SUBTITLE) != null);
            assertEquals(height != 100, text(layout, BODY) != null);
            assertEquals(height >= 300, !all(layout, MediaView.class).isEmpty());
            assertImages(layout);
        }
        // After the loop, root holds only the 100 dp layout. Its icon and CTA must open the link,
        // while the layout itself has no click listener, so performClick returns false.
        assertOpensAd(all(root, RoundedImageView.class).get(0));
        assertOpensAd(text(root, CTA));
        assertFalse(all(root, OldHeightLayout.class).get(0).performClick());
    }

    @Test
    public void oldHeightLayoutDropsTheIconWhenTooLittleTitleShows() throws Exception {
        // Putting null removes the key in org.json, so this ad has no title at all.
        show(new OldHeightLayout(activity, root, ad("title", null), attributes, 120));
        assertTrue(all(root, RoundedImageView.class).isEmpty());
        assertShown(root, CTA);
    }

    @Test
    @Config(qualifiers = "+w480dp")
    public void oldHeightLayoutKeepsItsContentBetween280And375Dp() throws Exception {
        // The screen is 480 dp wide here, and the content (child 0) is expected at 375 dp,
        // centred: (960 − 750) / 2 = 105 px from the left.
        OldHeightLayout wide = show(new OldHeightLayout(activity, root, ad(), attributes, 100));
        View content = wide.getChildAt(0);
        assertEquals(px(375), content.getWidth());
        assertEquals((px(480) - px(375)) / 2, content.getLeft());

        FrameLayout narrow = new FrameLayout(activity);
        root.addView(narrow, new FrameLayout.LayoutParams(px(200), px(100)));
        // In a parent only 200 dp wide, the content is still expected at 280 dp, wider than that
        // parent.
        show(narrow, new OldHeightLayout(activity, narrow, ad(), attributes, 100), null);
        assertEquals(px(280), ((ViewGroup) narrow.getChildAt(0)).getChildAt(0).getWidth());
    }

    @Test
    public void weChat80LayoutShowsARowWithTheIconAtTheRight() throws Exception {
        WeChat80Layout layout = show(new WeChat80Layout(activity, root, ad(), attributes));
        assertEquals(px(80), layout.getHeight());
        assertShown(layout, TITLE, SOCIAL, CTA, "AdChoices");
        View icon = all(layout, RoundedImageView.class).get(0);
        // The icon's right edge, in its parent's coordinates, must equal the layout's width, which
        // puts the icon flush with the right side.
        assertEquals(layout.getWidth(), Math.round(icon.getX()) + icon.getWidth());
        assertImages(layout);
    }

    @Test
    public void weChat250LayoutShowsTheCoverAndAStripBelowIt() throws Exception {
        WeChat250Layout layout = show(new WeChat250Layout(activity, root, ad(), attributes));
        assertEquals(px(250), layout.getHeight());
        assertShown(layout, TITLE, CTA, "AdChoices");
        // The cover takes 180 of the 250 dp, leaving 70 dp for the strip below it.
        assertEquals(px(180), all(layout, MediaView.class).get(0).getHeight());
        View title = all(layout, ContentContainer.class).get(0);
        // Screen coordinates are used because the title container and the icon sit in different
        // parents.
        assertTrue(screenX(title) + title.getWidth() <= screenX(all(layout, RoundedImageView.class).get(0)));
        assertImages(layout);
    }

    @Test
    public void weChat350LayoutShowsTitleCoverBodyAndButton() throws Exception {
        WeChat350Layout layout = show(new WeChat350Layout(activity, root, ad(), attributes));
        // The asserted height is 300 dp.
        assertEquals(px(300), layout.getHeight());
        assertShown(layout, TITLE, BODY, CTA, "AdChoices");
        assertEquals(px(60), text(layout, CTA).getWidth());
        // The cover must start 50 dp (100 px) below the layout's top.
        assertEquals(px(50), screenY(all(layout, MediaView.class).get(0)) - screenY(layout));
        assertImages(layout);
    }

    @Test
    public void playCardLayoutShowsACardWithTheCoverAndTexts() throws Exception {
        PlayCardLayout layout = show(new PlayCardLayout(activity, root, ad(), attributes));
        // A card of fixed size, 270 × 310 dp.
        assertEquals(px(270), layout.getWidth());
        assertEquals(px(310), layout.getHeight());
        assertShown(layout, TITLE, SUBTITLE, BODY, CTA, "AdChoices");
        assertImages(layout);
    }

    @Test
    public void leftRightLayoutShowsTheCoverBesideTheTexts() throws Exception {
        LeftRightLayout layout = show(new LeftRightLayout(activity, root, ad(), attributes));
        assertEquals(px(320), layout.getWidth());
        assertEquals(px(200), layout.getHeight());
        assertShown(layout, TITLE, SUBTITLE, BODY, "AdChoices");
        // The CTA only has to exist here; unlike the other texts, it is not required to be shown.
        assertNotNull(text(layout, CTA));
        // The title must start at least 160 dp to the right of the cover's left edge.
        assertTrue(screenX(text(layout, TITLE)) >= screenX(all(layout, MediaView.class).get(0)) + px(160));
        // AdChoices gets 15 dp inside the card's 10 px padding.
        View choices = text(layout, "AdChoices");
        // At xhdpi, the AdChoices left edge is 640 − 10 − 30 = 600 px from the layout's left, and
        // its top is 400 − 10 − 30 = 360 px down.
        assertEquals(screenX(layout) + px(320) - 10 - px(15), screenX(choices));
        assertEquals(screenY(layout) + px(200) - 10 - px(15), screenY(choices));
        assertImages(layout);
    }

    @Test
    public void bigCircleLayoutTakesItsPrefsAndOpensTheAdDialogOnTap() throws Exception {
        // Each pref key overrides one property: title text size in sp, icon size in dp, and
        // background and title colours as hex strings.
        JSONObject prefs = new JSONObject().put("title_size", 18).put("icon_width", 60).put("icon_height", 60)
                .put("background_color", "#FFEEDD").put("title_color", "#112233");
        FBBigCircleLayout layout = show(new FBBigCircleLayout(activity, root, ad(), prefs));
        TextView title = text(layout, TITLE);
        assertShown(layout, TITLE);
        // A title_size of 18 sp is 36 px at density 2 with the default font scale.
        assertEquals(36f, title.getTextSize(), 0.01f);
        assertEquals(Color.parseColor("#112233"), title.getCurrentTextColor());
        assertEquals(Color.parseColor("#FFEEDD"), ((ColorDrawable) layout.getBackground()).getColor());
        assertEquals(px(60), all(layout, RoundedImageView.class).get(0).getWidth());
        assertImages(layout);

        // A tap on the whole layout must be handled and must open the ad dialog.
        assertTrue(layout.performClick());
        assertAdDialogShown();
    }

    @Test
    public void menuBarLayoutShowsTheTitleOnTheBarAndOpensTheAdDialogOnTap() throws Exception {
        JSONObject prefs = new JSONObject().put("background_color", "#EEEEFF").put("title_color", "#330000")
                .put("icon_x_offset", 10).put("title_size", 14);
        FBMenuBarLayout layout = show(new FBMenuBarLayout(activity, root, ad(), prefs));
        TextView title = text(layout, TITLE);
        assertShown(layout, TITLE);
        assertTrue(title.getGlobalVisibleRect(new Rect()));
        assertEquals(px(40), screenX(title) - screenX(layout));
        assertEquals(Color.parseColor("#330000"), title.getCurrentTextColor());
        assertEquals(Color.parseColor("#EEEEFF"), ((ColorDrawable) layout.getBackground()).getColor());
        assertEquals(px(15), Math.round(all(layout, RoundedImageView.class).get(0).getX()));
        List<ImageView> images = all(layout, ImageView.class);
        // Two ImageViews by default. With background_image false, only one remains, so the second
        // depends on that pref.
        assertEquals(2, images.size());
        assertImages(layout);

        assertTrue(layout.performClick());
        assertAdDialogShown();

        root.removeAllViews();
        show(new FBMenuBarLayout(activity, root, ad(), new JSONObject().put("background_image", false)));
        assertEquals(1, all(root, ImageView.class).size());
    }

    @Test
    public void stockModeShowsTheStockResourceAndPickOfTheDay() throws Exception {
        JSONObject prefs = new JSONObject().put("stock_image", true)
                .put("stock_resource", android.R.drawable.btn_star_big_on);
        // Both layouts are built before the loop and shown one at a time; root is cleared before
        // each one.
        for (ViewGroup layout : new ViewGroup[] {
                new FBBigCircleLayout(activity, root, ad(), prefs), new FBMenuBarLayout(activity, root, ad(), prefs)}) {
            root.removeAllViews();
            show(layout);
            // In stock mode the fixed "Pick of the Day" text replaces the ad title.
            assertShown(layout, "Pick of the Day");
            assertNull(text(layout, TITLE));
            List<ImageView> images = all(layout, ImageView.class);
            assertEquals(1, images.size());
            // The stock image is a background made from the resource, with no drawable. That is
            // why assertImages, which requires a drawable, is not called here.
            assertNull(images.get(0).getDrawable());
            assertEquals(android.R.drawable.btn_star_big_on, shadowOf(images.get(0).getBackground()).getCreatedFromResId());
        }
    }

    @Test
    public void halfFrameLayoutTakesItsColoursAndImageHeight() throws Exception {
        JSONObject prefs = new JSONObject().put("content_color", "#336699").put("title_color", "#FFFF00")
                .put("subtitle_color", "#00FF00").put("image_height", 150);
        FBHalfFrameLayout layout = show(new FBHalfFrameLayout(activity, root, ad(), prefs));
        assertShown(layout, TITLE, SUBTITLE, CTA, "AdChoices");
        assertEquals(Color.YELLOW, text(layout, TITLE).getCurrentTextColor());
        assertEquals(Color.GREEN, text(layout, SUBTITLE).getCurrentTextColor());
        // Child 1 is the content strip. Its background carries content_color, and its top sits at
        // image_height, 150 dp.
        assertEquals(Color.parseColor("#336699"), ((ColorDrawable) layout.getChildAt(1).getBackground()).getColor());
        assertEquals(px(150), layout.getChildAt(1).getTop());
        assertEquals(px(150), all(layout, MediaView.class).get(0).getHeight());
        assertEquals(px(80), screenX(text(layout, TITLE)) - screenX(layout));
        int stripTop = screenY(layout.getChildAt(1));
        int subtitleTop = screenY(text(layout, SUBTITLE));
        // The subtitle's top must fall inside the first 70 dp of the strip.
        assertTrue(subtitleTop > stripTop && subtitleTop < stripTop + px(70));
        assertImages(layout);

        root.removeAllViews();
        // Without subtitle_color, the subtitle is expected to take the title colour.
        layout = show(new FBHalfFrameLayout(activity, root, ad(), new JSONObject().put("title_color", "#FFFF00")));
        assertEquals(Color.YELLOW, text(layout, SUBTITLE).getCurrentTextColor());
    }

    @Test
    public void nativeAdDialogShowsTheAdAndItsContentOpensTheAd() throws Exception {
        new NativeAdDialog(activity, ad(), attributes).showNativeAdDialog();
        // assertAdDialogShown returns the dialog's content, the parent of the title, for the
        // checks that follow.
        View content = assertAdDialogShown();
        assertShown(content, BODY, CTA, "AdChoices");
        assertImages(content);
        // A tap on the dialog's title (or on its parent) must open the link.
        assertOpensAd(text(content, TITLE));
    }

    @Test
    public void weChat80ContainerShowsItsBlockWithTheStarRating() throws Exception {
        // A star rating with value 4.5 on a scale of 5. The block must then show a RatingBar
        // instead of the social-context text.
        JSONObject rating = new JSONObject().put("value", 4.5).put("scale", 5);
        // The block is given an explicit full-width, 80 dp high size, matching the height passed
        // to its constructor.
        View block = show(root, new WeChat80IconContentAndCtaContainer(activity, ad("star_rating", rating), attributes, true, 80),
                new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, px(80)));
        assertShown(block, TITLE, CTA, BODY);
        assertNull(text(block, SOCIAL));
        RatingBar stars = all(block, RatingBar.class).get(0);
        assertEquals(5, stars.getNumStars());
        assertEquals(4.5f, stars.getRating(), 0.01f);
        assertImages(block);
    }

    @Test
    public void weChat250ContainerShowsTheDescriptionOnlyWhenAsked() throws Exception {
        for (boolean description : new boolean[] {true, false}) {
            root.removeAllViews();
            WeChat250IconContentAndCtaContainer block = show(root,
                    new WeChat250IconContentAndCtaContainer(activity, ad(), attributes, description, 120),
                    new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, px(120)));
            assertShown(block, TITLE, SOCIAL, CTA);
            // The boolean argument alone decides whether the body text appears.
            assertEquals(description, text(block, BODY) != null);
            // The icon is 90 dp high inside the 120 dp block.
            assertEquals(px(90), block.getIconView().getHeight());
            assertImages(block);
        }
    }

    @Test
    public void weChat350ContainerShowsItsTitleAddedToTheAppsLayout() throws Exception {
        LinearLayout column = new LinearLayout(activity);
        column.setOrientation(LinearLayout.VERTICAL);
        WeChat350IconContentAndCtaContainer block =
                new WeChat350IconContentAndCtaContainer(activity, ad(), attributes, false, 90);
        // addTitle puts the title into the app's own column, not into the block. The block is
        // added to the column afterwards.
        block.addTitle(column);
        column.addView(block, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, px(90)));
        show(column);
        assertShown(column, TITLE, SOCIAL);
        assertShown(block, BODY, CTA);
        // The CTA keeps a fixed width of 60 dp (120 px).
        assertEquals(px(60), text(block, CTA).getWidth());
    }

    /**
     * changes holds key/value pairs applied over the sample JSON: ad("title", null) drops the
     * title. An odd count throws ArrayIndexOutOfBoundsException.
     */
    private static NativeAd ad(Object... changes) throws Exception {
        JSONObject fields = new JSONObject(ExampleActivity.SAMPLE_AD);
        for (int i = 0; i < changes.length; i += 2) {
            fields.put((String) changes[i], changes[i + 1]);
        }
        return new NativeAd(fields);
    }

    /**
     * Rounds dp × density. At xhdpi px(15) is exactly 30; rounding only matters at fractional
     * densities.
     */
    private int px(int dp) {
        return Math.round(dp * activity.getResources().getDisplayMetrics().density);
    }

    private <T extends View> T show(T view) {
        return show(root, view, null);
    }

    private <T extends View> T show(ViewGroup parent, T view, ViewGroup.LayoutParams params) {
        if (params == null) {
            parent.addView(view);
        } else {
            parent.addView(view, params);
        }
        // Idling the main looper runs the pending measure, layout and posted tasks, so sizes and
        // positions are final before the caller asserts.
        shadowOf(Looper.getMainLooper()).idle();
        return view;
    }

    private static int screenX(View view) {
        int[] location = new int[2];
        view.getLocationOnScreen(location);
        return location[0];
    }

    private static int screenY(View view) {
        int[] location = new int[2];
        view.getLocationOnScreen(location);
        return location[1];
    }

    /**
     * Depth-first, parent before children, with the view itself included. get(0) is therefore the
     * first match in tree order.
     */
    private static <T> List<T> all(View view, Class<T> type) {
        List<T> found = new ArrayList<>();
        if (type.isInstance(view)) {
            found.add(type.cast(view));
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                found.addAll(all(((ViewGroup) view).getChildAt(i), type));
            }
        }
        return found;
    }

    /**
     * The first TextView whose text equals the given string exactly. Tests use the null result to
     * assert that a text is absent.
     */
    private static TextView text(View view, String text) {
        for (TextView textView : all(view, TextView.class)) {
            if (text.equals(textView.getText().toString())) {
                return textView;
            }
        }
        return null;
    }

    /** Each text is in a view that is shown and laid out with a size. */
    private static void assertShown(View view, String... texts) {
        for (String text : texts) {
            TextView textView = text(view, text);
            assertNotNull(text, textView);
            // isShown is true only when the view and every ancestor are visible and attached, and
            // the positive sizes prove that layout ran.
            assertTrue(text, textView.isShown() && textView.getWidth() > 0 && textView.getHeight() > 0);
        }
    }

    /** Every icon and cover in the view shows the ad's image. */
    private static void assertImages(View view) {
        List<ImageView> images = all(view, ImageView.class);
        assertFalse(images.isEmpty());
        for (ImageView image : images) {
            assertNotNull(image.getDrawable());
            assertTrue(image.isShown() && image.getWidth() > 0 && image.getHeight() > 0);
        }
    }

    private void assertOpensAd(View view) {
        // The click may be handled by the view or by its parent. getNextStartedActivity removes
        // the intent from the queue, so each call checks a new start.
        assertTrue(view.performClick() || ((View) view.getParent()).performClick());
        Intent intent = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, intent.getAction());
        assertEquals(LINK, intent.getDataString());
    }

    /** The ad dialog is showing the ad's title; returns its content. */
    private static View assertAdDialogShown() {
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        // The dialog's content is laid out only after the looper runs, so the idle must come
        // before the title lookup.
        shadowOf(Looper.getMainLooper()).idle();
        TextView title = text(dialog.getWindow().getDecorView(), TITLE);
        assertTrue(title.isShown());
        // Exactly one AdChoicesView must appear anywhere in the dialog.
        assertEquals(1, all(dialog.getWindow().getDecorView(), AdChoicesView.class).size());
        return (View) title.getParent();
    }
}
