package rs.dhb.manager.goods.activity;

import com.rs.dhb.share.activity.ShareTitleSetActivity;

/**
 * 管理端的分享标题设置: the same screen as the ordering side, edits the "title" extra and returns
 * RESULT_OK with the new "title".
 */
public class MShareTitleSetActivity extends ShareTitleSetActivity {
}
