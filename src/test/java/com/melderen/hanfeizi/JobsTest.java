/*
 * Robolectric tests that each drive one user task through the app's screens, checking what the
 * user sees and what ends up stored. Each test begins in setUp, which uses Launch to clear the
 * static database, typeface, handler and settings singleton, so no state carries over between
 * tests. Within a test, the database and preferences persist across every activity it builds.
 * Launch.main has to run before any DetailActivity or DBManager call, since it waits for the book
 * database to exist. The static helpers row, started and page are shared with RulesTest.
 */
package com.melderen.hanfeizi;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.drawable.ColorDrawable;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridView;
import android.widget.ImageButton;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.melderen.hanfeizi.bean.PoemBean;
import com.melderen.hanfeizi.db.AppConstants;
import com.melderen.hanfeizi.db.DBManager;
import com.melderen.hanfeizi.db.MySPEdit;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** One test a job of the reader, each started where a user starts it. */
@RunWith(RobolectricTestRunner.class)
public class JobsTest {

    /**
     * The Robolectric application, used for DBManager calls, preferences and string lookups.
     */
    private Context context;

    @Before
    public void setUp() throws Exception {
        // Without this reset, the settings singleton and the open static database from an earlier
        // test would be reused, and a first launch could not be tested.
        Launch.reset();
        context = RuntimeEnvironment.getApplication();
    }

    /**
     * Builds a fresh row through the adapter with no recycled view. It therefore reflects the
     * adapter's current data and any setting read at bind time, rather than a view already on
     * screen.
     */
    static View row(Activity activity, int position) {
        ListView list = (ListView) activity.findViewById(R.id.listView);
        return list.getAdapter().getView(position, null, list);
    }

    /**
     * Pops the next intent the activity started; if none was started, the intent is null and
     * getComponent throws, failing the test.
     */
    static Intent started(Activity activity, Class<?> expected) {
        Intent intent = shadowOf(activity).getNextStartedActivity();
        assertEquals(expected.getName(), intent.getComponent().getClassName());
        return intent;
    }

    /**
     * Finds a pager fragment by the "android:switcher:<pager id>:<position>" tag that the support
     * FragmentPagerAdapter gives its fragments. The lookup is null for a page the pager has not
     * created yet, so a far page must be selected and the looper idled first.
     */
    static View page(DetailActivity detail, int position, int id) {
        return detail.getSupportFragmentManager()
                .findFragmentByTag("android:switcher:" + R.id.pager + ":" + position).getView().findViewById(id);
    }

    @Test
    public void firstLaunchCopiesTheBookBehindTheLoadingDialogAndLists() throws Exception {
        // Only created, not shown: the loading thread's database must already serve row 1 before
        // any posted message has run.
        ActivityController<MainActivity> controller = Launch.created();
        // The database that the loading thread gets back is the copied book, not the file it replaced.
        assertEquals("主道", DBManager.getOnePoemByID(context, 1).getTitle());
        MainActivity main = Launch.shown(controller).get();
        // The latest dialog is the loading ProgressDialog, which must be dismissed once the posted
        // messages have run.
        Dialog loading = ShadowDialog.getLatestDialog();
        assertTrue(loading instanceof ProgressDialog);
        assertFalse(loading.isShowing());
        ListAdapter rows = ((ListView) main.findViewById(R.id.listView)).getAdapter();
        assertEquals(6, rows.getCount());
        View first = row(main, 0);
        assertEquals("主道", ((TextView) first.findViewById(R.id.titleText)).getText().toString());
        // The preview is the opening of the chapter, cut and ended with an ellipsis.
        assertEquals("道者，萬物之始，是非之紀也。是以明君守…",
                ((TextView) first.findViewById(R.id.poemText)).getText().toString());
        assertEquals(View.GONE, first.findViewById(R.id.isReadImage).getVisibility());
        assertEquals(View.GONE, first.findViewById(R.id.isCollectImage).getVisibility());

        // A later launch finds the static database already set, so a plain setup, without
        // Launch.created's wait, still lists the six rows.
        MainActivity later = Robolectric.buildActivity(MainActivity.class).setup().get();
        assertEquals(6, ((ListView) later.findViewById(R.id.listView)).getAdapter().getCount());
    }

    @Test
    public void tappedRowOpensTheChapterAndIsStoredAsRead() throws Exception {
        ActivityController<MainActivity> controller = Launch.main();
        MainActivity main = controller.get();
        ListView list = (ListView) main.findViewById(R.id.listView);
        // Position 1 is the second row, which holds chapter id 2.
        list.performItemClick(row(main, 1), 1, 1);

        Intent intent = started(main, DetailActivity.class);
        DetailActivity detail = Robolectric.buildActivity(DetailActivity.class, intent).setup().get();
        assertEquals("有度", ((TextView) detail.findViewById(R.id.titleText)).getText().toString());
        // The indicator's first child holds one text view per tab.
        ViewGroup tabs = (ViewGroup) ((ViewGroup) detail.findViewById(R.id.indicator)).getChildAt(0);
        assertEquals(3, tabs.getChildCount());
        assertEquals("原文", ((TextView) tabs.getChildAt(0)).getText().toString());
        assertEquals("要旨", ((TextView) tabs.getChildAt(1)).getText().toString());
        assertEquals("注解", ((TextView) tabs.getChildAt(2)).getText().toString());
        // By the time the detail screen is set up, chapter 2 is stored as read.
        assertTrue(DBManager.getOnePoemByID(main, 2).isRead());

        // Pausing and resuming makes the list reload, so the read mark appears without a new
        // activity.
        controller.pause().resume();
        assertEquals(View.VISIBLE, row(main, 1).findViewById(R.id.isReadImage).getVisibility());
    }

    @Test
    public void sectionTabShowsTheNoteWithoutItsReferenceTail() throws Exception {
        Launch.main();
        DetailActivity detail = Launch.detail(context, 1);
        ViewGroup tabs = (ViewGroup) ((ViewGroup) detail.findViewById(R.id.indicator)).getChildAt(0);
        tabs.getChildAt(2).performClick();
        // The pager changes page through posted work; idling lets it settle before the current
        // item and the page fragment are read.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(2, ((android.support.v4.view.ViewPager) detail.findViewById(R.id.pager)).getCurrentItem());
        String text = ((TextView) page(detail, 2, R.id.analysisText)).getText().toString();
        // The third page shows the note: it opens with the first gloss and ends on the last, with
        // nothing after it.
        assertTrue(text, text.startsWith("紀：綱紀，準則。\n形名參同："));
        assertTrue(text, text.endsWith("習常：依循常規行事。"));
    }

    @Test
    public void collectButtonTogglesTheMarkAndTheStoredRow() throws Exception {
        ActivityController<MainActivity> controller = Launch.main();
        DetailActivity detail = Launch.detail(context, 3);
        ImageButton collect = (ImageButton) detail.findViewById(R.id.collectButton);
        // getCreatedFromResId tells which drawable the button shows; before the first tap it is
        // decollect.
        assertEquals(R.drawable.decollect_xml, shadowOf(collect.getDrawable()).getCreatedFromResId());

        collect.performClick();
        assertEquals(R.drawable.collect_xml, shadowOf(collect.getDrawable()).getCreatedFromResId());
        assertEquals(context.getString(R.string.collect_success), ShadowToast.getTextOfLatestToast());
        // Collection is stored in the reserved column as "1" or "0".
        assertEquals("1", DBManager.getOnePoemByID(context, 3).getReserved());
        controller.pause().resume();
        // List position 2 holds chapter id 3.
        assertEquals(View.VISIBLE, row(controller.get(), 2).findViewById(R.id.isCollectImage).getVisibility());

        collect.performClick();
        // A second tap reverses all three effects.
        assertEquals(R.drawable.decollect_xml, shadowOf(collect.getDrawable()).getCreatedFromResId());
        assertEquals(context.getString(R.string.decollect_success), ShadowToast.getTextOfLatestToast());
        assertEquals("0", DBManager.getOnePoemByID(context, 3).getReserved());
    }

    @Test
    public void collectionListShowsCollectedChaptersOrSaysNone() throws Exception {
        MainActivity main = Launch.main().get();
        main.findViewById(R.id.collectButton).performClick();
        Intent intent = started(main, CollectActivity.class);
        CollectActivity empty = Robolectric.buildActivity(CollectActivity.class, intent).setup().get();
        // With nothing collected, the screen toasts and shows an empty list.
        assertEquals(context.getString(R.string.no_collect_list), ShadowToast.getTextOfLatestToast());
        assertEquals(0, ((ListView) empty.findViewById(R.id.listView)).getAdapter().getCount());

        // Chapter 5 is marked collected directly, then the same intent builds a new screen, which
        // reads the list afresh.
        DBManager.updateCollect(context, 5, 1);
        CollectActivity collect = Robolectric.buildActivity(CollectActivity.class, intent).setup().get();
        ListView list = (ListView) collect.findViewById(R.id.listView);
        assertEquals(1, list.getAdapter().getCount());
        list.performItemClick(row(collect, 0), 0, 0);
        // The detail intent carries the whole PoemBean under "bean".
        PoemBean bean = (PoemBean) started(collect, DetailActivity.class).getSerializableExtra("bean");
        assertEquals("和氏", bean.getTitle());
    }

    @Test
    public void shareSendsTheTextOfThePageShown() throws Exception {
        Launch.main();
        DetailActivity detail = Launch.detail(context, 1);
        PoemBean bean = DBManager.getOnePoemByID(context, 1);
        detail.findViewById(R.id.shareButton).performClick();
        Intent chooser = shadowOf(detail).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, send.getAction());
        assertEquals("text/plain", send.getType());
        // On the first page, the shared text is the title, a newline and the full text.
        assertEquals(bean.getTitle() + "\n" + bean.getGushi(), send.getStringExtra(Intent.EXTRA_TEXT));

        ((android.support.v4.view.ViewPager) detail.findViewById(R.id.pager)).setCurrentItem(2);
        detail.findViewById(R.id.shareButton).performClick();
        send = shadowOf(detail).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
        String text = send.getStringExtra(Intent.EXTRA_TEXT);
        // On the note page, the shared text is the note instead.
        assertTrue(text, text.startsWith("紀：綱紀，準則。"));
        assertTrue(text, text.endsWith("習常：依循常規行事。"));
    }

    @Test
    public void tappedTextOpensTheGridAndACharacterOpensTheDictionary() throws Exception {
        Launch.main();
        DetailActivity detail = Launch.detail(context, 1);
        // Tapping the text on the first page opens the character grid.
        page(detail, 0, R.id.contentText).performClick();
        Intent intent = started(detail, ArticleGridViewActivity.class);
        ArticleGridViewActivity grid = Robolectric.buildActivity(ArticleGridViewActivity.class, intent).setup().get();
        GridView gridView = (GridView) grid.findViewById(R.id.articleGridView);
        assertEquals(ArticleGridViewActivity.COL_NUM, gridView.getNumColumns());

        ComponentName dictionary = new ComponentName("com.melderen.zidian", "com.melderen.zidian.DetailHanZiActivity");
        // Registers a dictionary activity answering ACTION_VIEW. With checkActivities on,
        // Robolectric throws ActivityNotFoundException for any intent nothing resolves, so the
        // grid's start call succeeds only because of this entry.
        shadowOf(context.getPackageManager()).addActivityIfNotPresent(dictionary);
        shadowOf(context.getPackageManager()).addIntentFilterForActivity(dictionary, new IntentFilter(Intent.ACTION_VIEW));
        shadowOf(RuntimeEnvironment.getApplication()).checkActivities(true);
        View cell = gridView.getAdapter().getView(0, null, gridView);
        cell.performClick();
        Intent dict = shadowOf(grid).getNextStartedActivity();
        assertEquals("com.melderen.zidian.DetailHanZiActivity", dict.getComponent().getClassName());
        // The first cell holds the first character, which is passed to the dictionary as the
        // string extra "bean".
        assertEquals("道", dict.getExtras().getString("bean"));
    }

    @Test
    public void missingDictionaryOffersItsStorePage() throws Exception {
        Launch.main();
        // No dictionary is registered here, so starting one fails and the grid offers the store
        // instead.
        shadowOf(RuntimeEnvironment.getApplication()).checkActivities(true);
        Intent intent = new Intent(context, ArticleGridViewActivity.class).putExtra("poem", "法");
        ArticleGridViewActivity grid = Robolectric.buildActivity(ArticleGridViewActivity.class, intent).setup().get();
        GridView gridView = (GridView) grid.findViewById(R.id.articleGridView);
        gridView.getAdapter().getView(0, null, gridView).performClick();
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertTrue(dialog.isShowing());
        assertEquals(context.getString(R.string.install_dict_hint), shadowOf(dialog).getMessage().toString());
        dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        // With no store registered either, the positive button ends in the no-market toast.
        assertEquals(context.getString(R.string.toast_nomarket), ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void settingsApplyAtOnceToTheOpenScreen() throws Exception {
        MainActivity main = Launch.main().get();
        DetailActivity detail = Launch.detail(context, 1);
        main.findViewById(R.id.moreButton).performClick();
        Intent intent = started(main, SettingActivity.class);
        SettingActivity setting = Robolectric.buildActivity(SettingActivity.class, intent).setup().get();

        // Each click fires onCheckedChanged, which saves the value and broadcasts; idling delivers
        // the broadcast to the detail screen opened earlier.
        setting.findViewById(R.id.radio1).performClick();
        setting.findViewById(R.id.modeRadio2).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(AppConstants.FONT_BIG, MySPEdit.getInstance(context).getFontSize());
        TextView content = (TextView) page(detail, 0, R.id.contentText);
        // Text size is in pixels: FONT_BIG in sp times scaledDensity, within 0.01.
        assertEquals(AppConstants.FONT_BIG * context.getResources().getDisplayMetrics().scaledDensity,
                content.getTextSize(), 0.01);
        // Night mode turns the detail background black and its text gray.
        assertEquals(context.getResources().getColor(R.color.bg_color_black),
                ((ColorDrawable) detail.findViewById(R.id.wrapLayout).getBackground()).getColor());
        assertEquals(context.getResources().getColor(R.color.gray_text_color), content.getCurrentTextColor());

        detail.findViewById(R.id.moreButton).performClick();
        // A settings screen opened from the detail screen presets its buttons from the stored
        // values.
        SettingActivity again = Robolectric.buildActivity(SettingActivity.class, started(detail, SettingActivity.class))
                .setup().get();
        assertTrue(((android.widget.RadioButton) again.findViewById(R.id.radio1)).isChecked());
        assertTrue(((android.widget.RadioButton) again.findViewById(R.id.modeRadio2)).isChecked());
    }

    @Test
    public void fourthLaunchInvitesARating() throws Exception {
        // Each Launch.main builds a new MainActivity. The launch count lives in preferences, which
        // persist within the test, so launches one to three start nothing.
        for (int launch = 1; launch <= 3; launch++) {
            assertNull(shadowOf(Launch.main().get()).getNextStartedActivity());
        }
        MainActivity fourth = Launch.main().get();
        Intent intent = started(fourth, InviteAppraiseActivity.class);

        // Like opens the app's market page and closes the invitation.
        InviteAppraiseActivity like = Robolectric.buildActivity(InviteAppraiseActivity.class, intent).setup().get();
        like.findViewById(R.id.likeButton).performClick();
        Intent market = shadowOf(like).getNextStartedActivity();
        assertEquals("market://details?id=com.melderen.hanfeizi", market.getDataString());
        assertTrue(like.isFinishing());

        InviteAppraiseActivity notLike = Robolectric.buildActivity(InviteAppraiseActivity.class, intent).setup().get();
        notLike.findViewById(R.id.notLikeButton).performClick();
        // Not like wraps a mail intent in a chooser; the subject is the feedback string formatted
        // with the app name.
        Intent mail = shadowOf(notLike).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals("message/rfc822", mail.getType());
        assertEquals(context.getString(R.string.feedback, context.getString(R.string.app_name)),
                mail.getStringExtra(Intent.EXTRA_SUBJECT));
    }

    @Test
    public void proStateHidesTheBanners() throws Exception {
        MainActivity main = Launch.main().get();
        assertEquals(View.VISIBLE, main.findViewById(R.id.adView).getVisibility());
        // Pro state is set after the first launch; each screen built afterwards must hide its
        // banner.
        MySPEdit.getInstance(context).setProState(true);
        Activity[] screens = {
                Robolectric.buildActivity(MainActivity.class).setup().get(),
                Launch.detail(context, 1),
                Robolectric.buildActivity(CollectActivity.class).setup().get(),
                Robolectric.buildActivity(ArticleGridViewActivity.class,
                        new Intent(context, ArticleGridViewActivity.class).putExtra("poem", "法")).setup().get() };
        for (Activity screen : screens) {
            assertEquals(screen.toString(), View.GONE, screen.findViewById(R.id.adView).getVisibility());
        }
    }

    @Test
    public void textViewsUseTheAppFontWhileTheSettingIsOn() throws Exception {
        MainActivity main = Launch.main().get();
        // Row titles use the static typeface while the app-font setting is on.
        assertNotNull(MainActivity.typeface);
        assertSame(MainActivity.typeface, ((TextView) row(main, 0).findViewById(R.id.titleText)).getTypeface());
        MySPEdit.getInstance(context).setIsAppFont(false);
        // Because row builds a new view, turning the setting off takes effect at the next bind
        // without reopening the list.
        assertFalse(MainActivity.typeface == ((TextView) row(main, 0).findViewById(R.id.titleText)).getTypeface());
    }

    @Test
    public void tappedTitleClosesTheScreen() throws Exception {
        Launch.main();
        Activity[] screens = {
                Launch.detail(context, 1),
                Robolectric.buildActivity(CollectActivity.class).setup().get(),
                Robolectric.buildActivity(SettingActivity.class).setup().get(),
                Robolectric.buildActivity(ArticleGridViewActivity.class,
                        new Intent(context, ArticleGridViewActivity.class).putExtra("poem", "法")).setup().get() };
        for (Activity screen : screens) {
            // For the settings screen, this goes through its onClick, which calls finish.
            screen.findViewById(R.id.titleText).performClick();
            assertTrue(screen.toString(), screen.isFinishing());
        }
    }
}
