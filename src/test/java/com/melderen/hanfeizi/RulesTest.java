/*
 * Robolectric tests of the rules beneath the user tasks. They cover how the character grid lays
 * out and colors text, how the dictionary store link resolves, how note pages are split and
 * trimmed, how stored rows are previewed and marked, where the list opens, and when the rating
 * invitation returns. As in JobsTest, each test starts from Launch.reset and, where it touches the
 * database, from Launch.main; it reuses JobsTest.page to reach pager fragments.
 */
package com.melderen.hanfeizi;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.os.Looper;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.GridView;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.melderen.hanfeizi.adapter.PoemAdapter;
import com.melderen.hanfeizi.bean.PoemBean;
import com.melderen.hanfeizi.db.DBManager;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowInstrumentation;
import org.robolectric.shadows.ShadowToast;

import java.util.Arrays;

/** The rules the jobs rest on, related cases grouped. */
@RunWith(RobolectricTestRunner.class)
public class RulesTest {

    private Context context;

    @Before
    public void setUp() throws Exception {
        Launch.reset();
        context = RuntimeEnvironment.getApplication();
    }

    /**
     * Builds a grid screen for the given text under "poem" and returns its adapter.
     */
    private ListAdapter grid(String poem) {
        Intent intent = new Intent(context, ArticleGridViewActivity.class).putExtra("poem", poem);
        ArticleGridViewActivity activity = Robolectric.buildActivity(ArticleGridViewActivity.class, intent).setup().get();
        return ((GridView) activity.findViewById(R.id.articleGridView)).getAdapter();
    }

    /**
     * Binds a fresh cell with no parent and returns its text view.
     */
    private static TextView cell(ListAdapter adapter, int position) {
        return (TextView) adapter.getView(position, null, null).findViewById(R.id.articleText);
    }

    @Test
    public void gridStartsEachParagraphOnANewRowAndFillsTheLastRow() {
        ListAdapter adapter = grid("一二三四五六七八\n\n\n\n九 十");
        // 8 characters, a row of spaces, padding to 18, then the next paragraph: 20 cells, 24 shown.
        assertEquals(24, adapter.getCount());
        assertEquals("八", cell(adapter, 7).getText().toString());
        for (int blank = 8; blank < 18; blank++) {
            assertEquals(View.INVISIBLE, cell(adapter, blank).getVisibility());
        }
        // The space between 九 and 十 gets no cell: they sit at 18 and 19, and positions 20 to 23
        // pad the last row.
        assertEquals("九", cell(adapter, 18).getText().toString());
        assertEquals("十", cell(adapter, 19).getText().toString());
        View padding = adapter.getView(23, null, null);
        assertEquals(View.INVISIBLE, padding.findViewById(R.id.articleText).getVisibility());
        // A padding cell is hidden and has no click listener, so tapping it does nothing.
        assertFalse(padding.hasOnClickListeners());
    }

    @Test
    public void punctuationLettersAndDigitsAreGrayAndInert() {
        // Only 道 at position 0 is blue and clickable; positions 1 to 5, the comma through the
        // closing bracket, must be gray and without a listener.
        ListAdapter adapter = grid("道，a1（」Z");
        View character = adapter.getView(0, null, null);
        assertTrue(character.hasOnClickListeners());
        assertEquals(context.getResources().getColor(R.color.blue_color),
                ((TextView) character.findViewById(R.id.articleText)).getCurrentTextColor());
        for (int position = 1; position < 6; position++) {
            View mark = adapter.getView(position, null, null);
            assertFalse(position + "", mark.hasOnClickListeners());
            assertEquals(context.getResources().getColor(R.color.gray_text_color),
                    ((TextView) mark.findViewById(R.id.articleText)).getCurrentTextColor());
        }
    }

    @Test
    public void dictionaryStorePageOpensWhereAStoreAnswers() throws Exception {
        ComponentName store = new ComponentName("store.app", "store.app.Details");
        IntentFilter market = new IntentFilter(Intent.ACTION_VIEW);
        // The DEFAULT category is needed because an implicit startActivity only matches filters
        // that declare it; the market scheme makes this activity answer the store URI.
        market.addCategory(Intent.CATEGORY_DEFAULT);
        market.addDataScheme("market");
        shadowOf(context.getPackageManager()).addActivityIfNotPresent(store);
        shadowOf(context.getPackageManager()).addIntentFilterForActivity(store, market);
        shadowOf(RuntimeEnvironment.getApplication()).checkActivities(true);
        Launch.main();
        ArticleGridViewActivity activity = Robolectric.buildActivity(ArticleGridViewActivity.class,
                new Intent(context, ArticleGridViewActivity.class).putExtra("poem", "法")).setup().get();
        ((GridView) activity.findViewById(R.id.articleGridView)).getAdapter().getView(0, null, null).performClick();
        ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        // With a store present, the positive button opens the dictionary's market page and toasts
        // toast_txt instead of the no-market message.
        assertEquals("market://details?id=com.melderen.zidian",
                shadowOf(activity).getNextStartedActivity().getDataString());
        assertEquals(context.getString(R.string.toast_txt), ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void sectionPagesCutTheirNotesAndKeepEnglishSpaces() throws Exception {
        Launch.main();
        PoemBean bean = DBManager.getOnePoemByID(context, 1);
        // The expected tabs show sections split by "=&=&=&", with each title separated from its
        // body by "=&=&". The bodies cover an English sentence, a body with author and reference
        // parts, and one with a site tail.
        bean.setJiedu("英=&=&Hello world, fine.=&=&=&中=&=&甲 乙作者：佚名 參考資料：某書"
                + "=&=&=&網=&=&正文本頁內容整理自網路 返回▲=&=&=&尾");
        DetailActivity detail = Robolectric.buildActivity(DetailActivity.class,
                new Intent(context, DetailActivity.class).putExtra("bean", bean)).setup().get();
        ViewPager pager = (ViewPager) detail.findViewById(R.id.pager);
        String[] titles = new String[pager.getAdapter().getCount()];
        for (int i = 0; i < titles.length; i++) {
            titles[i] = pager.getAdapter().getPageTitle(i).toString();
        }
        // The text tab comes first; each section adds one tab titled with the part before its
        // "=&=&".
        assertEquals(Arrays.asList("原文", "英", "中", "網"), Arrays.asList(titles));

        String[] shown = new String[4];
        for (int page = 1; page < 4; page++) {
            pager.setCurrentItem(page);
            // Idling creates the page fragment so JobsTest.page can find it; shown[0] stays
            // unused.
            shadowOf(Looper.getMainLooper()).idle();
            shown[page] = ((TextView) JobsTest.page(detail, page, R.id.analysisText)).getText().toString();
        }
        // The English body keeps its spaces.
        assertEquals("Hello world, fine.", shown[1]);
        // In the Chinese body, spaces become line breaks and the author part is dropped while the
        // reference part stays.
        assertEquals("甲\n乙\n參考資料：某書", shown[2]);
        // The site body is cut where the tail starting at 本頁 begins.
        assertEquals("正文", shown[3]);

        pager.setCurrentItem(2);
        detail.findViewById(R.id.shareButton).performClick();
        Intent send = shadowOf(detail).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
        // Sharing the same page sends the trimmed text with spaces rather than line breaks.
        assertEquals("甲 乙 參考資料：某書", send.getStringExtra(Intent.EXTRA_TEXT));
    }

    @Test
    public void storedRowsCutLongPreviewsAndUnknownIdsGiveNull() throws Exception {
        Launch.main();
        String twenty = "一二三四五六七八九十一二三四五六七八九十";
        // Chapter 1 gets a 20-character text padded by a space and a newline and is marked
        // collected, so it also appears in the collection list.
        MainActivity.sqliteDatabase.execSQL("UPDATE sunzibingfa SET content=?, reserved=? WHERE id=1",
                new Object[] { " " + twenty + "\n", "1" });
        // The preview trims the padding and keeps all 20 characters with no ellipsis.
        assertEquals(twenty, DBManager.getPoemList(context).get(0).getGushi());
        assertEquals(twenty, DBManager.getListByCollect(context).get(0).getGushi());
        assertEquals(20, DBManager.getPoemList(context).get(1).getGushi().length());
        // Chapter 2's longer text is cut to 19 characters plus an ellipsis, 20 in all.
        assertTrue(DBManager.getPoemList(context).get(1).getGushi().endsWith("\u2026"));
        // An id with no row gives null, not an empty bean.
        assertNull(DBManager.getOnePoemByID(context, 99));
    }

    @Test
    public void rowShowsTheCollectedMarkBeforeTheReadMark() {
        PoemBean[] beans = new PoemBean[3];
        for (int i = 0; i < 3; i++) {
            beans[i] = new PoemBean();
            beans[i].setTitle("篇" + i);
            beans[i].setGushi("文");
            beans[i].setRead(i < 2);
            beans[i].setReserved(i == 0 ? "1" : "0");
        }
        PoemAdapter adapter = new PoemAdapter(context, Arrays.asList(beans));
        // A read and collected row shows only the collect mark, a row that is only read shows the
        // read mark, and a row that is neither shows none.
        int[][] expected = { { View.GONE, View.VISIBLE }, { View.VISIBLE, View.GONE }, { View.GONE, View.GONE } };
        for (int i = 0; i < 3; i++) {
            View row = adapter.getView(i, null, null);
            assertEquals(i + "", expected[i][0], row.findViewById(R.id.isReadImage).getVisibility());
            assertEquals(i + "", expected[i][1], row.findViewById(R.id.isCollectImage).getVisibility());
        }
    }

    @Test
    @Config(qualifiers = "w320dp-h320dp")
    public void listOpensAtTheEntryBeforeTheFirstUnread() throws Exception {
        Launch.main();
        DBManager.updateRead(context, 1);
        DBManager.updateRead(context, 2);
        ShadowInstrumentation.getInstrumentation().setInTouchMode(true);
        MainActivity later = Robolectric.buildActivity(MainActivity.class).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        // Ids 1 and 2 are read and the first unread is id 3 at position 2; the list opens one
        // entry earlier, at position 1.
        assertEquals(1, ((ListView) later.findViewById(R.id.listView)).getFirstVisiblePosition());
    }

    @Test
    public void ignoreOrBackAsksAgainThirteenLaunchesLater() throws Exception {
        SharedPreferences rate = context.getSharedPreferences("rate", Context.MODE_PRIVATE);
        InviteAppraiseActivity back = Robolectric.buildActivity(InviteAppraiseActivity.class).setup().get();
        // The count is set after the screen is built and before leaving it; from 5, both back and
        // ignore leave -10.
        rate.edit().putInt("usecount", 5).commit();
        back.onBackPressed();
        assertEquals(-10, rate.getInt("usecount", 0));

        InviteAppraiseActivity ignore = Robolectric.buildActivity(InviteAppraiseActivity.class).setup().get();
        rate.edit().putInt("usecount", 5).commit();
        ignore.findViewById(R.id.ignoreButton).performClick();
        assertTrue(ignore.isFinishing());
        assertEquals(-10, rate.getInt("usecount", 0));

        // From -10, the invitation stays away for 13 launches and comes on the 14th, just as it
        // comes on the fourth launch from a fresh start in JobsTest.
        for (int launch = 1; launch <= 13; launch++) {
            assertNull(shadowOf(Launch.main().get()).getNextStartedActivity());
        }
        assertEquals(InviteAppraiseActivity.class.getName(),
                shadowOf(Launch.main().get()).getNextStartedActivity().getComponent().getClassName());
    }
}
