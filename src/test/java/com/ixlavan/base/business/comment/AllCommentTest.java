package com.ixlavan.base.business.comment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.widget.EditText;

import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.Gson;
import com.ixlavan.base.R;
import com.ixlavan.base.bean.CommentInfo;
import com.obderen.agora.ServerReplies;
import com.pelvonex.makefriend.TabHost;
import com.quarebex.privatemodule.bean.MovieInfoData;
import com.quarebex.privatemodule.business.activity.VideoDetailActivity;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import io.reactivex.plugins.RxJavaPlugins;
import io.reactivex.schedulers.Schedulers;

/** All comments, opened from a premium video's comment bar: the video's comments are listed, a like counts at once and a reply goes to its comment. */
@RunWith(RobolectricTestRunner.class)
public class AllCommentTest {

    @After
    public void tearDown() {
        RxJavaPlugins.reset();
    }

    @Test
    public void videoCommentsOpenAndLikeCountsAtOnce() throws Exception {
        RecyclerView list = openVideoComments();
        CommentAdapter adapter = (CommentAdapter) list.getAdapter();
        assertEquals(1, adapter.getData().size());

        RecyclerView.ViewHolder row = list.findViewHolderForAdapterPosition(0);
        row.itemView.findViewById(R.id.iv_follow).performClick();
        CommentInfo liked = adapter.getItem(0);
        assertEquals(1, liked.is_praise);
        assertEquals("4", liked.praise_num);
    }

    // A reply through the row's reply button goes to that comment (id 5), not to its place in the list (0).
    @Test
    public void replyFromARowAnswersThatComment() throws Exception {
        RxJavaPlugins.setIoSchedulerHandler(s -> Schedulers.trampoline());
        RecyclerView list = openVideoComments();
        list.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.tv_reply).performClick();
        Dialog reply = ShadowDialog.getLatestDialog();
        ((EditText) reply.findViewById(R.id.et_comment)).setText("thanks");
        try (ServerReplies server = new ServerReplies()) {
            reply.findViewById(R.id.tv_send).performClick();
            shadowOf(Looper.getMainLooper()).idle();
            assertEquals(1, server.requests.size());
            assertTrue(server.requests.get(0), server.requests.get(0).contains("comment_id=5&"));
        }
    }

    private static RecyclerView openVideoComments() throws Exception {
        TabHost.signIn(false, false);
        VideoDetailActivity video = Robolectric.buildActivity(VideoDetailActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), VideoDetailActivity.class)).setup().get();
        video.showMovieInfo(new Gson().fromJson("{\"has_try\":0,\"play_status\":2,\"comment_lists\":["
                + "{\"id\":5,\"uid\":2002,\"nickname\":\"x\",\"content\":\"nice\",\"praise_num\":\"3\",\"is_praise\":2}]}",
                MovieInfoData.class));
        video.findViewById(com.quarebex.privatemodule.R.id.rl_bottom).performClick();
        Intent open = shadowOf(video).getNextStartedActivity();
        assertNotNull(open);

        AllCommentActivity comments = Robolectric.buildActivity(AllCommentActivity.class, open).setup().get();
        RecyclerView list = comments.findViewById(R.id.rcv_comments);
        list.measure(0, 0);
        list.layout(0, 0, 1080, 1920);
        shadowOf(Looper.getMainLooper()).idle();
        return list;
    }
}
