/*
 * Robolectric tests cover the posting features: the article detail's actions, reporting,
 * publishing with a picture, topics and products, deleting one's own post, drafts, and the
 * editor's guards. A backend is started before each test, and logIn with different phone numbers
 * selects accounts that behave differently, for example certified or not. The answer helper turns
 * callback-style ApiHelper calls into blocking steps. Tests use it to preload dictionary, topic
 * and product data into the DBManager and User stores before opening the screens that read them.
 * rows and drafts give typed views of a list's adapter data.
 */
package com.braveno.vflow.activity;

import static com.braveno.vflow.JobTestSupport.logIn;
import static com.braveno.vflow.JobTestSupport.waitFor;
import static com.braveno.vflow.fragment.SocialJobsTest.data;
import static com.braveno.vflow.fragment.SocialJobsTest.row;
import static com.braveno.vflow.fragment.SocialJobsTest.tap;
import static com.braveno.vflow.fragment.SocialJobsTest.toast;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.braveno.vflow.JobTestSupport;
import com.braveno.vflow.R;
import com.braveno.vflow.bean.ArticleBean;
import com.braveno.vflow.bean.DictBean;
import com.braveno.vflow.bean.DraftBean;
import com.braveno.vflow.bean.ProductBean;
import com.braveno.vflow.bean.TopicBean;
import com.braveno.vflow.bean.User;
import com.braveno.vflow.http.ApiHelper;
import com.braveno.vflow.http.bean.BaseEntity;
import com.braveno.vflow.impl.ApiCallBack;
import com.braveno.vflow.view.CircleNumberTextview;
import com.braveno.wimisql.DBManager;
import com.luck.picture.lib.PictureSelector;
import com.luck.picture.lib.entity.LocalMedia;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.nio.file.Files;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.concurrent.atomic.AtomicInteger;
import java.util.function.Consumer;

@RunWith(RobolectricTestRunner.class)
public class ArticleJobsTest {

    @Before
    public void setUp() {
        JobTestSupport.startBackend();
    }

    static <A extends Activity> A open(Class<A> screen, Intent intent) {
        // setup runs the activity through create, start, resume and visible before it is returned.
        return Robolectric.buildActivity(screen, intent).setup().get();
    }

    /** Waits for one call through the app's HTTP layer and hands its answer on. */
    static void answer(Consumer<ApiCallBack> call, Consumer<BaseEntity> then) {
        // done stays 0 while the call is pending, becomes 1 on success and 2 on failure. The
        // atomic makes the write visible to the polling side if the callback runs on another
        // thread.
        AtomicInteger done = new AtomicInteger();
        call.accept(new ApiCallBack() {
            @Override
            public void onSuccess(BaseEntity entity) {
                // then runs before done is set, so when waitFor returns after a success, the
                // consumer's side effects are already complete.
                then.accept(entity);
                done.set(1);
            }

            @Override
            public void onFail(String code, String msg) {
                done.set(2);
            }
        });
        waitFor(() -> done.get() > 0);
        // A failure fails the test here, but the code and message from onFail are not reported.
        assertEquals(1, done.get());
    }

    /**
     * The element type comes from this method's declared return type; the adapter's actual
     * contents are only checked when elements are used.
     */
    static List<ArticleBean> rows(RecyclerView list) {
        return data(list);
    }

    static List<DraftBean> drafts(RecyclerView list) {
        return data(list);
    }

    private static MySendActivity myPosts() {
        MySendActivity mine = open(MySendActivity.class, new Intent());
        RecyclerView list = mine.findViewById(R.id.recycle_view);
        // Waits for at least one row, so callers can read get(0) right away.
        waitFor(() -> !rows(list).isEmpty());
        return mine;
    }

    private static void publish(String title) {
        // Publishes with a title only and waits for the editor to close; the delete test uses this
        // to create a post owned by the logged-in account.
        ReleaseArticleActivity editor = open(ReleaseArticleActivity.class, new Intent());
        ((EditText) editor.findViewById(R.id.edit_title)).setText(title);
        tap(editor.findViewById(R.id.release_content));
        waitFor(editor::isFinishing);
    }

    @Test
    public void articleDetailLikesCollectsFollowsOffersItsProductAndLeadsToTheReport() {
        logIn("13800000002");
        NewsDetailActivity detail = open(NewsDetailActivity.class, new Intent().putExtra("id", "301"));
        TextView name = detail.findViewById(R.id.user_name);
        // The author's name appearing is the sign that the article has loaded, so the buttons
        // below act on real data.
        waitFor(() -> "理财小达人".contentEquals(name.getText()));
        for (int id : new int[]{R.id.like_number, R.id.collect_number}) {
            CircleNumberTextview count = detail.findViewById(id);
            // Each toggle is compared with its own earlier state, so the check passes whether the
            // article started liked or collected or not.
            boolean before = count.getSelect();
            tap(count);
            waitFor(() -> count.getSelect() != before);
        }
        TextView follow = detail.findViewById(R.id.circle_focus_but);
        String followed = follow.getText().toString();
        tap(follow);
        waitFor(() -> !followed.contentEquals(follow.getText()));
        // Tapping follow twice brings back the first label, so the test works from either follow
        // state.
        tap(follow);
        waitFor(() -> followed.contentEquals(follow.getText()));

        // The product bar is checked only after five seconds of virtual time have run on the main
        // looper.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(5));
        View vip = detail.findViewById(R.id.layout_vip);
        waitFor(() -> vip.getVisibility() == View.VISIBLE);
        assertEquals("安心借", ((TextView) detail.findViewById(R.id.soci_bottom_title)).getText().toString());
        tap(detail.findViewById(R.id.bottom_but));
        Intent web = shadowOf(detail).getNextStartedActivity();
        assertEquals(RemindWebViewActivity.class.getName(), web.getComponent().getClassName());
        // The bar's button opens the web screen on the product's page, here productId=1.
        assertTrue(web.getStringExtra("url_key").contains("finance/detail?productId=1"));
        tap(detail.findViewById(R.id.close_but));
        assertEquals(View.GONE, vip.getVisibility());

        tap(detail.findViewById(R.id.tv_right));
        Intent report = shadowOf(detail).getNextStartedActivity();
        assertEquals(ReportSocialActivity.class.getName(), report.getComponent().getClassName());
        // The report screen gets the article id and the author's userId.
        assertEquals("301", report.getStringExtra("id"));
        assertEquals("1", report.getStringExtra("userId"));
    }

    @Test
    public void reportNeedsContentAndALabelFromTheDictionary() {
        logIn("13800000002");
        // The dictionary is saved locally first; the report screen's type labels are then expected
        // to number three.
        answer(cb -> ApiHelper.getInstance().getDictList(new HashMap<>(), cb),
                e -> DBManager.getInstance().getDBManager().saveAll((List<DictBean>) e.getData()));
        ReportSocialActivity report = open(ReportSocialActivity.class, new Intent()
                .putExtra("id", "303").putExtra("sourceType", 0).putExtra("userId", "2"));
        View submit = report.findViewById(R.id.submit_report);
        // Content is checked before the type, so an empty report gets the content message first.
        tap(submit);
        assertEquals("举报内容不能为空", toast());
        ((EditText) report.findViewById(R.id.report_edit)).setText("全是广告");
        tap(submit);
        assertEquals("必须选择举报类型", toast());

        RecyclerView labels = report.findViewById(R.id.rv_report_type);
        assertEquals(3, data(labels).size());
        View label = row(labels, 0);
        tap(label);
        // A second tap on the same label clears it, so the next submit is still refused for
        // lacking a type.
        tap(label);
        tap(submit);
        assertEquals("必须选择举报类型", toast());
        tap(row(labels, 1));
        tap(submit);
        waitFor(report::isFinishing);
        assertEquals("举报成功", toast());
    }

    @Test
    public void publishingUploadsThePictureAndSendsTheTopicAndProduct() throws Exception {
        logIn("13800000001");
        // DraftBoxActivity serves only as the context argument of the two queries below. Their
        // results are stored on User, where the editor's topic and product choosers read them.
        DraftBoxActivity provider = open(DraftBoxActivity.class, new Intent());
        answer(cb -> ApiHelper.getInstance().queryTopic(provider, new HashMap<>(), cb),
                e -> User.getInstance().setTopicBeansList((List<TopicBean>) e.getData()));
        answer(cb -> ApiHelper.getInstance().queryProductList(provider, new HashMap<>(), cb),
                e -> User.getInstance().setProductBeanList((List<ProductBean>) e.getData()));
        // The permissions are granted in advance, so tapping the picture row leads straight to the
        // picker screen.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA,
                Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE);

        ReleaseArticleActivity editor = open(ReleaseArticleActivity.class, new Intent());
        ((EditText) editor.findViewById(R.id.edit_title)).setText("周末理财小结");
        ((EditText) editor.findViewById(R.id.edit_text)).setText("这周把零钱都转进了定投。");
        RecyclerView pictures = editor.findViewById(R.id.img_recycler);
        tap(row(pictures, 0));
        waitFor(() -> shadowOf(editor).peekNextStartedActivityForResult() != null);
        ShadowActivity.IntentForResult gallery = shadowOf(editor).getNextStartedActivityForResult();
        assertTrue(gallery.intent.getComponent().getClassName().contains("PictureSelector"));
        File picture = File.createTempFile("picked", ".png");
        // A four-byte file written as a .png is enough for the editor to accept and upload it.
        Files.write(picture.toPath(), new byte[]{(byte) 0x89, 'P', 'N', 'G'});
        LocalMedia picked = new LocalMedia();
        picked.setPath(picture.getPath());
        // Both paths point at the same file, so the file is found whichever path the editor reads.
        picked.setAndroidQToPath(picture.getPath());
        shadowOf(editor).receiveResult(gallery.intent, Activity.RESULT_OK,
                PictureSelector.putIntentResult(new ArrayList<>(Collections.singletonList(picked))));
        // After one picture is returned, the adapter holds two items.
        assertEquals(2, pictures.getAdapter().getItemCount());

        // For the topic chooser and then the product chooser, rows 1 and 2 are selected and
        // confirmed; the server then records both as "1,2,", with a trailing comma.
        for (int chooser : new int[]{R.id.topic_layout, R.id.product_layout}) {
            tap(editor.findViewById(chooser));
            Dialog dialog = ShadowDialog.getLatestDialog();
            tap(row(dialog.findViewById(R.id.recycle_view), 1).findViewById(R.id.select_text));
            tap(row(dialog.findViewById(R.id.recycle_view), 2).findViewById(R.id.select_text));
            tap(dialog.findViewById(R.id.sure));
        }
        // One second of virtual time lets the chosen labels be laid out before their widths are
        // checked.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        for (int chosen : new int[]{R.id.topic_select_topic, R.id.product_select_topic}) {
            View labels = editor.findViewById(chosen);
            assertEquals(View.VISIBLE, labels.getVisibility());
            // the second choice has room of its own beside the first
            assertTrue(labels.findViewById(R.id.label_two_text).getWidth() > 0);
        }

        tap(editor.findViewById(R.id.release_content));
        waitFor(editor::isFinishing);
        assertEquals("发布成功", toast());
        ArticleBean mine = rows(myPosts().findViewById(R.id.recycle_view)).get(0);
        assertEquals("周末理财小结", mine.getArticleTitle());
        assertEquals("1,2,", mine.getTopic());
        assertEquals("1,2,", mine.getProductIds());
        assertEquals(1, mine.getPicList().size());
        // The stored picture is a URL starting with http rather than the local path, which shows
        // the upload happened before publishing.
        assertTrue(mine.getPicList().get(0).startsWith("http"));
    }

    @Test
    public void myPostsOpenAsOwnAndTheAuthorDeletesFromTheDetail() {
        logIn("13800000001");
        publish("马上删掉的动态");
        MySendActivity mine = myPosts();
        RecyclerView list = mine.findViewById(R.id.recycle_view);
        assertEquals("马上删掉的动态", rows(list).get(0).getArticleTitle());
        tap(row(list, 0));
        Intent open = shadowOf(mine).getNextStartedActivity();
        // The author's own list opens the detail with type 1.
        assertEquals(1, open.getIntExtra("type", -1));

        NewsDetailActivity detail = open(NewsDetailActivity.class, open);
        TextView right = detail.findViewById(R.id.tv_right);
        // For the author, the right-hand action reads delete instead of report, and the follow
        // button is hidden.
        waitFor(() -> "删除".contentEquals(right.getText()));
        assertEquals(View.GONE, detail.findViewById(R.id.circle_focus_but).getVisibility());
        tap(right);
        // The dialog's tv_cancel view is the one that carries out the deletion here.
        tap(ShadowDialog.getLatestDialog().findViewById(R.id.tv_cancel));
        waitFor(detail::isFinishing);
        assertEquals("删除成功", toast());
        // onRefresh is called directly to reload the list; the wait ends once the first row is no
        // longer the deleted post.
        mine.onRefresh();
        waitFor(() -> !"马上删掉的动态".equals(rows(list).get(0).getArticleTitle()));
    }

    @Test
    public void leavingTheEditorSavesADraftThatTheDraftBoxEditsAndDeletes() {
        logIn("13800000001");
        ReleaseArticleActivity editor = open(ReleaseArticleActivity.class, new Intent());
        ((EditText) editor.findViewById(R.id.edit_title)).setText("存为草稿");
        // Going back with a title typed raises a dialog; its tv_cancel view saves the draft before
        // the editor closes.
        editor.onBackPressed();
        tap(ShadowDialog.getLatestDialog().findViewById(R.id.tv_cancel));
        waitFor(editor::isFinishing);
        assertEquals("保存成功", toast());

        DraftBoxActivity box = open(DraftBoxActivity.class, new Intent());
        RecyclerView list = box.findViewById(R.id.recycle_view);
        waitFor(() -> !drafts(list).isEmpty());
        tap(row(list, 0).findViewById(R.id.edit));
        Intent edit = shadowOf(box).getNextStartedActivity();
        // The draft box's edit action starts an editor that restores the saved title.
        ReleaseArticleActivity again = open(ReleaseArticleActivity.class, edit);
        assertEquals("存为草稿", ((EditText) again.findViewById(R.id.edit_title)).getText().toString());

        tap(row(list, 0).findViewById(R.id.delect));
        waitFor(() -> "删除成功".equals(toast()));
        // Checks only that this draft is gone, so other drafts already in the box do not affect
        // the result.
        waitFor(() -> drafts(list).stream().noneMatch(d -> "存为草稿".equals(d.getArticleTitle())));
    }

    @Test
    public void editorLeavesAtOnceWhenEmptyRefusesAnEmptyPostAndSendsTheUncertifiedToCertification() {
        logIn("13800000002");
        ReleaseArticleActivity empty = open(ReleaseArticleActivity.class, new Intent());
        // An empty post is refused and the editor stays open; going back from the empty editor
        // then closes it with no dialog.
        tap(empty.findViewById(R.id.release_content));
        assertEquals("内容不能为空", toast());
        assertFalse(empty.isFinishing());
        empty.onBackPressed();
        assertTrue(empty.isFinishing());

        ReleaseArticleActivity editor = open(ReleaseArticleActivity.class, new Intent());
        ((EditText) editor.findViewById(R.id.edit_title)).setText("未认证也想发");
        tap(editor.findViewById(R.id.release_content));
        // This account is not certified, so publishing opens the web screen instead of finishing
        // the editor.
        waitFor(() -> shadowOf(editor).peekNextStartedActivity() != null);
        assertEquals(RemindWebViewActivity.class.getName(),
                shadowOf(editor).getNextStartedActivity().getComponent().getClassName());
        assertFalse(editor.isFinishing());
        tap(editor.findViewById(R.id.iv_left));
        tap(ShadowDialog.getLatestDialog().findViewById(R.id.tv_ok));
        assertTrue(editor.isFinishing());
        // The web screen's intent was taken from the queue earlier, so null here means leaving
        // through tv_ok started nothing new.
        assertNull(shadowOf(editor).getNextStartedActivity());
    }
}
