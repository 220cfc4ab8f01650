/*
 * Builds the kits views with attribute sets, as layout inflation would, and opens the web page
 * screen, then checks what they show and what taps do. The main looper is idled before checks so
 * posted work such as text formatting, layout and javascript replies has run.
 */
package com.braveno.app.kits.widget;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.os.Looper;
import android.text.Layout;
import android.os.SystemClock;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.webkit.WebView;
import android.widget.TextView;

import com.braveno.app.kits.R;
import com.braveno.app.kits.core.modules.WebBridgeTestSupport;
import com.braveno.vflow.activity.RemindWebViewActivity;
import com.facebook.drawee.view.SimpleDraweeView;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

import java.time.Duration;
import java.util.ArrayList;

/** The kits views as a screen's layout gives them their attributes. */
@RunWith(RobolectricTestRunner.class)
public class KitsViewsTest {

    /**
     * JUnit makes a new test instance per test, so each test gets a fresh activity.
     */
    private final Activity activity = Robolectric.buildActivity(Activity.class).setup().get();

    private static String text(View parent, int id) {
        return ((TextView) parent.findViewById(id)).getText().toString();
    }

    @Test
    public void aBankCardFieldGroupsTheDigitsHandsThemOutPlainAndItsClearButtonEmptiesIt() {
        // The field gets its caption from android:title and its digit grouping from kits_inputType
        // bank_card.
        AttributeSet attrs = Robolectric.buildAttributeSet()
                .addAttribute(android.R.attr.title, "卡号").addAttribute(R.attr.kits_inputType, "bank_card").build();
        EditTextView field = new EditTextView(activity, attrs);
        activity.setContentView(field);
        int[] cleared = {0};
        field.setOnClearClickListener(() -> cleared[0]++);
        ClearEditView input = field.findViewById(R.id.et_edittext);
        input.requestFocus();
        input.setText("6222020200112233");
        shadowOf(Looper.getMainLooper()).idle();

        assertEquals("卡号", text(field, R.id.tv_edittext_name));
        // Sixteen digits show in groups of four, 6222 0202 0011 2233, while getText hands back the
        // digits without spaces.
        assertEquals("6222 0202 0011 2233", input.getText().toString());
        assertEquals("6222020200112233", field.getText());
        long now = SystemClock.uptimeMillis();
        // A touch released one pixel inside the right edge hits the clear button, which empties
        // the field and calls the listener once.
        input.onTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_UP, input.getWidth() - 1, 1, 0));
        assertEquals("", field.getText());
        assertEquals(1, cleared[0]);
    }

    /**
     * The page is opened with a URL and a title but no HAS_TITLE_BAR extra.
     */
    private static RemindWebViewActivity page() {
        return Robolectric.buildActivity(RemindWebViewActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), RemindWebViewActivity.class)
                        .putExtra(RemindWebViewActivity.URL, "http://localhost:8089/help")
                        .putExtra(RemindWebViewActivity.TITLE, "会员服务协议")).setup().get();
    }

    /** 关闭 and the whole title, on one line, stand side by side in the laid-out bar. */
    private static void assertCloseBesideTheWholeTitle(Activity page) {
        // Idled first so the bar is laid out before positions are measured.
        shadowOf(Looper.getMainLooper()).idle();
        View close = page.findViewById(R.id.kits_toolbar_close);
        TextView title = page.findViewById(R.id.tv_title);
        int[] at = new int[2];
        close.getLocationInWindow(at);
        // Right edge of the close button in window coordinates.
        int closeEnd = at[0] + close.getWidth();
        title.getLocationInWindow(at);
        Layout text = title.getLayout();
        assertEquals(1, text.getLineCount());
        assertEquals(0, text.getEllipsisCount(0));
        // The drawn text starts at the title's x plus its left padding plus the line's own left
        // offset, which is above zero when the text is centred; one line with no ellipsis means
        // the whole title is shown, and it must start at or right of the close button's end.
        assertTrue(at[0] + title.getPaddingLeft() + text.getLineLeft(0) >= closeEnd);
    }

    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    @Config(qualifiers = "w360dp-h640dp-xhdpi")
    public void theTitlebarShowsThePageTitleAndItsBackAndCloseFinishThePage() {
        RemindWebViewActivity back = page();
        assertEquals("会员服务协议", text(back.findViewById(R.id.titlebar), R.id.tv_title));
        assertCloseBesideTheWholeTitle(back);
        // Back and close are each tapped on their own page, since the first page is already
        // finishing after back.
        back.findViewById(R.id.iv_left).performClick();
        assertTrue(back.isFinishing());

        RemindWebViewActivity close = page();
        close.findViewById(R.id.kits_toolbar_close).performClick();
        assertTrue(close.isFinishing());
    }

    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    @Config(qualifiers = "w360dp-h640dp-xhdpi")
    public void aPagesMenuItemShowsInTheTitlebarAndATapAnswersThePage() throws Exception {
        RemindWebViewActivity page = WebBridgeTestSupport.openPage();
        WebView webView = WebBridgeTestSupport.webViewOf(page);
        // setNavigation gives the bar the title 我的账单 and one menu item, id 5 with text 分享,
        // answering on onMenu.
        WebBridgeTestSupport.send(webView, "setNavigation", new JSONObject().put("callbackName", "onMenu")
                .put("title", "我的账单")
                .put("menu", new JSONArray().put(new JSONObject().put("id", 5).put("title", "分享"))));
        // Runs work posted with delays up to one second, so the new title and menu are in the bar.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        assertCloseBesideTheWholeTitle(page);
        ArrayList<View> shown = new ArrayList<>();
        page.<Titlebar>findViewById(R.id.titlebar).getToolbar().findViewsWithText(shown, "分享", View.FIND_VIEWS_WITH_TEXT);
        shown.get(0).performClick();
        // The tap answers the page's onMenu with data.menuClicked equal to the item's id, 5.
        assertEquals(5, WebBridgeTestSupport.reply(webView, "onMenu").getJSONObject("data").getInt("menuClicked"));
    }

    @Test
    public void lineRowsShowTheirTextIconAndArrowFromAttributesAndTheFrescoRowLoadsItsIcon() {
        AttributeSet attrs = Robolectric.buildAttributeSet()
                .addAttribute(R.attr.kits_mainText, "银行卡").addAttribute(R.attr.kits_leftIcon, "@drawable/app_logo")
                .addAttribute(R.attr.kits_showRightArrow, "true").addAttribute(R.attr.kits_showBottomLine, "false")
                .build();
        // The same attributes must give the same result in all three row classes: text and left
        // icon shown, right arrow shown, bottom line hidden, and the right text hidden since none
        // is given.
        for (LinearLayout row : new LinearLayout[] {new LineItemView(activity, attrs),
                new FrescoLineItemView(activity, attrs), new FrescoLineItemMe2View(activity, attrs)}) {
            assertEquals("银行卡", text(row, R.id.tv_main));
            assertEquals(View.VISIBLE, row.findViewById(R.id.iv_left_icon).getVisibility());
            assertEquals(View.VISIBLE, row.findViewById(R.id.iv_right_icon).getVisibility());
            assertEquals(View.GONE, row.findViewById(R.id.v_bottom_line).getVisibility());
            assertEquals(View.GONE, row.findViewById(R.id.tv_right).getVisibility());
        }

        FrescoLineItemMe2View row = new FrescoLineItemMe2View(activity);
        row.setLeftIcon("res:///" + R.drawable.app_logo);
        assertTrue(((SimpleDraweeView) row.findViewById(R.id.iv_left_icon)).hasController());
    }

    @Test
    public void theIdCardSlotShowsItsCaptionUntilThePhotoTakesItsPlace() {
        IdentifyBtnView slot = new IdentifyBtnView(activity, Robolectric.buildAttributeSet()
                .addAttribute(R.attr.kits_id_mainText, "身份证人像面")
                .addAttribute(R.attr.kits_addImage, "@drawable/app_logo").build());
        assertEquals("身份证人像面", text(slot, R.id.tv_main));
        assertNotNull(((ImageView) slot.findViewById(R.id.iv_add)).getDrawable());

        // An 8 by 5 bitmap stands for the photo; setting it hides the add button and shows the
        // card holding that same bitmap.
        Bitmap photo = Bitmap.createBitmap(8, 5, Bitmap.Config.ARGB_8888);
        slot.setIdCardImgBitmap(photo);
        assertEquals(View.GONE, slot.findViewById(R.id.ll_btn_add).getVisibility());
        ImageView card = slot.findViewById(R.id.iv_idCardImage);
        assertEquals(View.VISIBLE, card.getVisibility());
        assertEquals(photo, ((BitmapDrawable) card.getDrawable()).getBitmap());
    }
}
