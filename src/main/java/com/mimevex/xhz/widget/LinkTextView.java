/*
 * Shows text in which web links become clickable spans drawn without an underline. setViewText
 * first replaces @-mentions with a string resource, then passes the result to stripUnderlines.
 * stripUnderlines wraps each detected URL in an anchor tag, parses the text as HTML and swaps
 * every URLSpan for an underline-free subclass. Both methods are static and read the shared
 * mContext, so a LinkTextView must have been built first.
 */
package com.mimevex.xhz.widget;

import android.content.Context;
import android.text.Html;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextPaint;
import android.text.style.URLSpan;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.TextView;

import com.alrarel.baselib.utils.MyLink;
import com.rockerhieu.emojicon.EmojiconTextView;
import com.mimevex.xhz.R;
import com.mimevex.xhz.utils.StringUtils;

import java.util.ArrayList;

public class LinkTextView extends EmojiconTextView {
	private int mTouchSlop;
	private int mDownX;
	private int mDownY;
	private int mLastY;
	private int mLastX;
	/**
	 * Static, so it holds the application context of the last constructed instance. setViewText
	 * needs at least one LinkTextView built first.
	 */
	private static Context mContext;
	private URLSpan mLinks[];

	/* 账号 */
	public static final String REGEX_ARTICLE_ORIGINAL_USERNAME = "@[^.,:;!?()\\s#@。，：；！？（）]+";
	/* 话题 */
	public static final String REGEX_ARTICLE_ORIGINAL_TOPIC = "#(.+?)#";
	/* 邮箱 */
	public static final String REGEX_ARTICLE_ORIGINAL_EMAIL = "\\w+([-+.]\\w+)*@\\w+([-.]\\w+)*\\.\\w+([-.]\\w+)*";
	public static final String REGEX_ARTICLE_ORIGINAL_IMAGE = "(http://(.+).(gif|jpg|jpeg|bmp|png))";
	public static final String INTENT_ACTION_OTHER_USER_INFO = "com.friends.laoyouza.other_user_info";
	public static final String INTENT_ACTION_USER_CENTER = "com.friends.laoyouza.user_center";

	public LinkTextView(Context context, AttributeSet attrs) {
		super(context, attrs);
		mContext = context.getApplicationContext();
		setEmojiconSize((int) mContext.getResources().getDimension(R.dimen.emoji_icon_size));
		setGravity(Gravity.BOTTOM);
		mTouchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
	}

	/**
	 * 根据HTML形式的字符串显示View
	 */
	public static void setViewText(String textValue, View view) {
		String newTextValue = StringUtils.replaceAll(textValue, REGEX_ARTICLE_ORIGINAL_USERNAME,
				mContext.getResources().getString(R.string.match_user));
		StringBuffer htmlBuffer = new StringBuffer();
		htmlBuffer.append(newTextValue);
		// The view must be a TextView, or the cast throws ClassCastException.
		stripUnderlines((TextView) view, newTextValue);
	}

	private static void stripUnderlines(TextView textView, String str) {
		// 设置可点击的链接
		Spannable chekcLink = new SpannableString(str);
		String httpAddr;
		ArrayList<MyLink.LinkSpec> list = MyLink.link(chekcLink);
		ArrayList<String> wrapped = new ArrayList<String>();
		for (int i = 0; i < list.size(); i++) {
			MyLink.LinkSpec spec = list.get(i);
			httpAddr = spec.url;
			// String.replace rewrites every occurrence of the URL, so a URL that appears twice is
			// wrapped at each place, once.
			if (!wrapped.contains(httpAddr)) {
				wrapped.add(httpAddr);
				str = str.replace(httpAddr, "<a href=" + httpAddr + "> " + httpAddr + " </a>");
			}
		}
		// Html.fromHtml also interprets any markup or entities already in the text, not just the
		// anchors added above.
		Spannable s = new SpannableString(Html.fromHtml(str));
		URLSpan[] spans = s.getSpans(0, s.length(), URLSpan.class);
		for (URLSpan span : spans) {
			int start = s.getSpanStart(span);
			int end = s.getSpanEnd(span);
			// Each span is removed and a new one is set on the same start and end. The underline
			// comes from URLSpan.updateDrawState, which only a subclass can override.
			s.removeSpan(span);
			span = new URLSpanNoUnderline(span.getURL());
			s.setSpan(span, start, end, 0);
		}

		textView.setText(s);
	}

	private static class URLSpanNoUnderline extends URLSpan {
		public URLSpanNoUnderline(String url) {
			super(url);
		}

		@Override
		public void updateDrawState(TextPaint ds) {
			// super applies the link color and underline first. Turning the underline off
			// afterwards keeps the color.
			super.updateDrawState(ds);
			ds.setUnderlineText(false);
		}
	}
}
