package com.alrarel.baselib.utils;

import android.text.Spannable;
import android.util.Patterns;

import java.util.ArrayList;
import java.util.regex.Matcher;

//查找文本中的网址
public class MyLink {
	public static class LinkSpec {
		public String url;
		public int start;
		public int end;
	}

	public static ArrayList<LinkSpec> link(Spannable text) {
		ArrayList<LinkSpec> links = new ArrayList<LinkSpec>();
		Matcher m = Patterns.WEB_URL.matcher(text);
		while (m.find()) {
			LinkSpec spec = new LinkSpec();
			spec.url = m.group(0);
			spec.start = m.start();
			spec.end = m.end();
			links.add(spec);
		}
		return links;
	}
}
