/*
 * Every public method is a one-line shortcut into send with a fixed event id. Ids follow the
 * method names letter for letter in snake case, and runs of capitals stay one word, so onLoginByQQ
 * gives "on_login_by_qq". Renaming a method therefore does not change its event, while editing an
 * id string starts reporting under a new event id. Methods without a label parameter always send
 * unlabelled events.
 */
package com.vellarex.umeng;

import android.content.Context;

import com.umeng.analytics.MobclickAgent;

/**
 * Counts user actions as Umeng events: one event per method, its id the method name in snake case
 * (onChangeCover -> "on_change_cover"), with the label where the method takes one.
 */
public class UmengCountEventHelper {

    /**
     * The single path to MobclickAgent. A null label selects the two-argument onEvent; any other
     * label, even an empty string, is sent as the event's label.
     */
    private static void send(Context context, String eventId, String label) {
        if (label == null) {
            MobclickAgent.onEvent(context, eventId);
        } else {
            MobclickAgent.onEvent(context, eventId, label);
        }
    }

    /**
     * Each line pairs a fixed id with either null or the caller's label, so adding an event means
     * adding one more line of this form.
     */
    public static void onChangeCover(Context c) { send(c, "on_change_cover", null); }
    public static void onCheckVersion(Context c) { send(c, "on_check_version", null); }
    public static void onClearCache(Context c) { send(c, "on_clear_cache", null); }
    /**
     * Label-taking methods pass the caller's string through unchanged, so passing null sends the
     * event without a label.
     */
    public static void onClickToShow(Context c, String label) { send(c, "on_click_to_show", label); }
    public static void onCloseCoverEdit(Context c) { send(c, "on_close_cover_edit", null); }
    public static void onComment(Context c) { send(c, "on_comment", null); }
    public static void onCoverEdit(Context c) { send(c, "on_cover_edit", null); }
    public static void onCoverFromCamera(Context c) { send(c, "on_cover_from_camera", null); }
    public static void onDelContent(Context c) { send(c, "on_del_content", null); }
    public static void onDiscoverMore(Context c, String label) { send(c, "on_discover_more", label); }
    public static void onDiscoveryTab(Context c) { send(c, "on_discovery_tab", null); }
    public static void onDraft(Context c) { send(c, "on_draft", null); }
    public static void onDraftDelete(Context c, String label) { send(c, "on_draft_delete", label); }
    public static void onDraftToPublish(Context c) { send(c, "on_draft_to_publish", null); }
    public static void onFeedBack(Context c) { send(c, "on_feed_back", null); }
    public static void onFollowAll(Context c) { send(c, "on_follow_all", null); }
    public static void onFollowOne(Context c, String label) { send(c, "on_follow_one", label); }
    public static void onGoodVideo(Context c) { send(c, "on_good_video", null); }
    public static void onHightQualityVideo(Context c) { send(c, "on_hight_quality_video", null); }
    public static void onHomeTab(Context c) { send(c, "on_home_tab", null); }
    public static void onHomeTabView(Context c, String label) { send(c, "on_home_tab_view", label); }
    public static void onHotVideo(Context c) { send(c, "on_hot_video", null); }
    public static void onLogin(Context c) { send(c, "on_login", null); }
    public static void onLoginByQQ(Context c) { send(c, "on_login_by_qq", null); }
    public static void onLoginByWB(Context c) { send(c, "on_login_by_wb", null); }
    public static void onLoginByWX(Context c) { send(c, "on_login_by_wx", null); }
    public static void onLogout(Context c) { send(c, "on_logout", null); }
    public static void onLookAround(Context c) { send(c, "on_look_around", null); }
    public static void onMineTeb(Context c) { send(c, "on_mine_teb", null); }
    public static void onMsgTeb(Context c) { send(c, "on_msg_teb", null); }
    public static void onNewCommer(Context c) { send(c, "on_new_commer", null); }
    public static void onNewFans(Context c) { send(c, "on_new_fans", null); }
    public static void onNewPraise(Context c) { send(c, "on_new_praise", null); }
    public static void onNewReviews(Context c) { send(c, "on_new_reviews", null); }
    public static void onNewVideo(Context c) { send(c, "on_new_video", null); }
    public static void onPraise(Context c) { send(c, "on_praise", null); }
    public static void onPraiseList(Context c) { send(c, "on_praise_list", null); }
    public static void onProfiles(Context c) { send(c, "on_profiles", null); }
    public static void onPublish(Context c, String label) { send(c, "on_publish", label); }
    public static void onRecommendNext(Context c) { send(c, "on_recommend_next", null); }
    public static void onRecommendSkip(Context c) { send(c, "on_recommend_skip", null); }
    public static void onRecord(Context c) { send(c, "on_record", null); }
    public static void onResendWhenFaild(Context c) { send(c, "on_resend_when_faild", null); }
    public static void onSameAge(Context c) { send(c, "on_same_age", null); }
    public static void onSaveDraft(Context c) { send(c, "on_save_draft", null); }
    public static void onSearch(Context c) { send(c, "on_search", null); }
    public static void onSetting(Context c) { send(c, "on_setting", null); }
    public static void onShare(Context c) { send(c, "on_share", null); }
    /**
     * The flag becomes the label text "true" or "false", so this event is never sent without a
     * label.
     */
    public static void onShareWxAfterPublish(Context c, boolean shared) { send(c, "on_share_wx_after_publish", String.valueOf(shared)); }
    public static void onSignIn(Context c) { send(c, "on_sign_in", null); }
    public static void onSystemMsg(Context c) { send(c, "on_system_msg", null); }
    public static void onTagChoose(Context c) { send(c, "on_tag_choose", null); }
    public static void onTimeLife(Context c) { send(c, "on_time_life", null); }
}
