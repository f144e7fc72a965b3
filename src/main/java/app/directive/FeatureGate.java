/*
 * Decides from directive lines whether content is shown, and fills placeholders in HTML.
 * processDirectives walks the lines and classifies each with parseDirective. It skips lines inside
 * #if blocks whose condition failed, and stops at the first show, hide, return or gotoPage line,
 * calling the callback's onComplete on the way out. Each side of a condition passes through
 * resolveValue and may be a JSON array, and the arrays are compared case-insensitively.
 */
package app.directive;

import android.content.Context;
import android.text.TextUtils;

import java.net.URLEncoder;
import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;

import app.template.LoadCallback;

import app.util.AppConfig;
import app.util.ProjectStore;

public class FeatureGate {

	/**
	 * True when any element of the first array equals any element of the second, ignoring case; an
	 * empty array never matches.
	 */
	public static boolean hasMatch(JSONArray array1, JSONArray array2) {
		for (int i = 0; i < array1.length(); i++) {
			for (int j = 0; j < array2.length(); j++) {
				try {
					if (array1.getString(i).equalsIgnoreCase(array2.getString(j))) {
						return true;
					}
				} catch (JSONException ex) {
					ex.printStackTrace();
				}
			}
		}
		return false;
	}

	/**
	 * Alternatives split on || are tried in order and the first that decides wins, so || acts as
	 * OR; NOTEQUALIF means none held. A line holding == or != is always treated as a condition.
	 */
	public static DirectiveType parseDirective(Context context, String directive, LoadCallback callback) {
		directive = directive.replace("\r", "");
		String[] options = directive.split("\\|\\|");

		for (int i = 0; i < options.length; i++) {
			String currentDirective = options[i];
			boolean isEqual = false;
			boolean isReturn = false;

			if (currentDirective.contains("==")) {
				isEqual = true;
			} else if (currentDirective.contains("!=")) {
				isEqual = false;
			} else if (currentDirective.toLowerCase().startsWith("#endif")) {
				return DirectiveType.ENDIF;
			} else if (currentDirective.toLowerCase().contains("hide()")) {
				return DirectiveType.HIDE;
			} else if (currentDirective.toLowerCase().contains("show()")) {
				return DirectiveType.SHOW;
			} else if (currentDirective.toLowerCase().startsWith("gotopage")) {
				// gotoPage(2, 5) becomes 2,5 and reports onProgress(2, 5); a wrong argument count
				// or a non-numeric value skips that call.
				String[] data = currentDirective.toLowerCase().replace("gotopage", "").replace("(", "").replace(")", "").replace(" ", "").split(",");

				if (callback != null && data.length == 2) {
					try {
						callback.onProgress(Integer.parseInt(data[0]), Integer.parseInt(data[1]));
					} catch (NumberFormatException ex) {
						ex.printStackTrace();
					}
				}

				return DirectiveType.GOTOPAGE;
			} else if (currentDirective.toLowerCase().contains("return")) {
				isReturn = true;
			} else {
				return DirectiveType.COMMENT;
			}

			int index = 0;

			if (isEqual) {
				index = currentDirective.indexOf("==");
			} else {
				index = currentDirective.indexOf("!=");
			}

			// a plain return line has no operator to split on
			if (index < 0) {
				return DirectiveType.RETURN;
			}

			// For #if platform == android the sides are platform and android; resolveValue turns
			// platform into android, so the condition holds.
			String tmp1 = currentDirective.substring(0, index).replace("#if", "").trim();
			String tmp2 = currentDirective.substring(index + 2).trim();

			tmp1 = resolveValue(context, tmp1);
			tmp2 = resolveValue(context, tmp2);

			JSONArray leftValues;

			// A side that parses as a JSON array is compared element by element; any other text
			// becomes a one-element array.
			try {
				leftValues = new JSONArray(tmp1);
			} catch (JSONException ex) {
				leftValues = new JSONArray();
				leftValues.put(tmp1);
			}

			JSONArray rightValues;

			try {
				rightValues = new JSONArray(tmp2);
			} catch (JSONException ex) {
				rightValues = new JSONArray();
				rightValues.put(tmp2);
			}

			if (isEqual) {
				if (isReturn) {
					return DirectiveType.RETURN;
				} else if (hasMatch(leftValues, rightValues)) {
					return DirectiveType.EQUALIF;
				}
			} else {
				if (isReturn) {
					return DirectiveType.RETURN;
				} else if (hasMismatch(leftValues, rightValues)) {
					return DirectiveType.EQUALIF;
				}
			}

		}

		return DirectiveType.NOTEQUALIF;
	}

	/**
	 * Returns false only when a hide() line is reached; empty content and every other ending give
	 * true.
	 */
	public static boolean processDirectives(Context context, String content, LoadCallback callback) {
		if (TextUtils.isEmpty(content)) {
			if (callback != null) {
				callback.onComplete();
			}

			return true;
		}

		String[] lines = content.split("\\r?\\n");
		int depthCount = 0;

		for (String directive : lines) {
			// inside a false #if block only nesting is tracked
			if (depthCount > 0) {
				// Nested #if lines deepen the skip and #endif lines close it; the #endif that
				// brings the depth back to zero is then parsed as ENDIF and ignored.
				if (directive.toLowerCase().contains("#if")) {
					depthCount++;
				} else if (directive.toLowerCase().contains("#endif")) {
					depthCount--;
				}
			}

			if (TextUtils.isEmpty(directive) || depthCount > 0) {
				continue;
			}

			DirectiveType result = parseDirective(context, directive, callback);

			// EQUALIF, ENDIF and COMMENT have no case, so reading continues with the next line.
			switch (result) {
				case HIDE:
					if (callback != null) {
						callback.onComplete();
					}

					return false;
				case SHOW:
				case RETURN:
				case GOTOPAGE:
					if (callback != null) {
						callback.onComplete();
					}

					return true;
				case NOTEQUALIF:
					depthCount++;
					break;
			}
		}

		if (callback != null) {
			callback.onComplete();
		}

		return true;
	}

	/**
	 * True when some pair of elements differs, ignoring case; [a, b] against [a] is true because b
	 * differs, while [a] against [a] is false.
	 */
	public static boolean hasMismatch(JSONArray array1, JSONArray array2) {
		for (int i = 0; i < array1.length(); i++) {
			for (int j = 0; j < array2.length(); j++) {
				try {
					if (!array1.getString(i).equalsIgnoreCase(array2.getString(j))) {
						return true;
					}
				} catch (JSONException ex) {
					ex.printStackTrace();
				}
			}
		}

		return false;
	}

	/**
	 * {d} becomes the delegate id first. Each other {name} has its braces stripped, is resolved
	 * and URL-encoded, so {platform} becomes android and {abc} becomes abc.
	 */
	public static String expandPlaceholders(Context context, String html) {
		if (!html.contains("{")) {
			return html;
		}

		html = html.replace("{d}", ProjectStore.getCurrentDelegateId(context));

		ArrayList<String> regexList = new ArrayList<String>();
		String tmp = "";
		boolean isExpression = false;

		for (int i = 0; i < html.length(); i++) {
			if (isExpression) {
				if (html.charAt(i) == '}') {
					tmp += "}";
					regexList.add(tmp);
					isExpression = false;
					tmp = "";
				} else {
					tmp += html.charAt(i);
				}
			}

			// A second { before the closing brace restarts the capture; an unclosed { at the end
			// is dropped.
			if (html.charAt(i) == '{') {
				tmp = "{";
				isExpression = true;
			}
		}

		for (int i = 0; i < regexList.size(); i++) {
			try {
				String match = regexList.get(i);
				match = match.substring(1).substring(0, match.length() - 2);

				String value = resolveValue(context, match);
				value = URLEncoder.encode(value, "UTF-8");

				html = html.replace(regexList.get(i), value);
			} catch (Exception ex) {
				// leave the placeholder unchanged
			}
		}

		return html;
	}

	/**
	 * platform in any case yields android. profile. keys lose that eight-character prefix and read
	 * login state, the delegate id or a value from AppConfig. Any other key comes back unchanged,
	 * so literals compare as written.
	 */
	public static String resolveValue(Context context, String key) {
		if (key.equalsIgnoreCase("platform")) {
			return "android";
		} else if (key.startsWith("profile.")) {
			key = key.substring(8);

			if (key.equals("loggedIn")) {
				return AppConfig.getInstance(context).hasProfileKey() ? "true" : "false";
			} else if (key.equals("profileId")) {
				return ProjectStore.getCurrentDelegateId(context);
			} else {
				return AppConfig.getInstance(context).getProfileJsonOrDefault(key);
			}
		}

		return key;
	}

}
