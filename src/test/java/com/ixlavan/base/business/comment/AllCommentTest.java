package com.ixlavan.base.business.comment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;

import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.Gson;
import com.ixlavan.base.R;
import com.ixlavan.base.bean.CommentInfo;
import com.pelvonex.makefriend.TabHost;
import com.quarebex.privatemodule.bean.MovieInfoData;
import com.quarebex.privatemodule.business.activity.VideoDetailActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** All comments, opened from a premium video's comment bar: the video's comments are listed and a like counts at once. */
@RunWith(RobolectricTestRunner.class)
public class AllCommentTest {

    @Test
    public void videoCommentsOpenAndLikeCountsAtOnce() throws Exception {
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
        CommentAdapter adapter = (CommentAdapter) list.getAdapter();
        assertEquals(1, adapter.getData().size());

        RecyclerView.ViewHolder row = list.findViewHolderForAdapterPosition(0);
        row.itemView.findViewById(R.id.iv_follow).performClick();
        CommentInfo liked = adapter.getItem(0);
        assertEquals(1, liked.is_praise);
        assertEquals("4", liked.praise_num);
    }
}
