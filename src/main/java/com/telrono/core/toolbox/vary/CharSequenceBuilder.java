/*
 * Collects HTML markup as text in one StringBuilder and turns it into styled text only when
 * build() runs Html.fromHtml on it. Every append returns the same instance so calls chain. The tag
 * helpers add bare opening or closing tags without checking that they pair up, so callers must
 * close what they open, e.g. bigStart() then endBig(). clear() empties the buffer so the instance
 * can be reused.
 */
package com.telrono.core.toolbox.vary;

import android.text.Html;

/**
 * @Description 字符串构造者
 */
public final class CharSequenceBuilder
{

	private StringBuilder builder;

	private CharSequenceBuilder()
	{
		builder = new StringBuilder();
	}

	private CharSequenceBuilder(String initString)
	{
		// A null initial string starts an empty buffer instead of the text "null".
		builder = new StringBuilder(initString == null ? "" : initString);
	}

	public static final CharSequenceBuilder builder()
	{
		return new CharSequenceBuilder();
	}

	public static final CharSequenceBuilder builder(
			String initString
	)
	{
		return new CharSequenceBuilder(initString);
	}

	public final CharSequenceBuilder append(char c)
	{
		builder.append(c);
		return this;
	}

	public final CharSequenceBuilder append(double d)
	{
		builder.append(d);
		return this;

	}

	public final CharSequenceBuilder append(float f)
	{
		builder.append(f);
		return this;
	}

	public final CharSequenceBuilder append(int i)
	{
		builder.append(i);
		return this;
	}

	public final CharSequenceBuilder append(long l)
	{
		builder.append(l);
		return this;
	}

	public final CharSequenceBuilder append(Object o)
	{
		// Null objects are skipped, whereas StringBuilder.append(Object) would write the text
		// "null".
		if (null != o)
		{
			builder.append(o);
		}
		return this;
	}

	public final CharSequenceBuilder append(boolean b)
	{
		builder.append(b);
		return this;
	}

	/**
	 * Each space is an &nbsp; entity, so the HTML parser keeps runs of spaces instead of
	 * collapsing them. A count of zero or below appends nothing. The recursion goes i calls deep.
	 */
	public final CharSequenceBuilder appendSpace(int i)
	{
		if (i > 0)
		{
			builder.append("&nbsp;");
			appendSpace(i - 1);
		}
		return this;
	}

	public final CharSequenceBuilder appendWithColor(
			Object o,
			String color
	)
	{
		if (null != o)
		{
			// The text goes between the tags unescaped, so markup characters in it are parsed as
			// HTML by build(); e.g. appendWithColor(5, "#ff0000") adds <font
			// color="#ff0000">5</font>.
			builder.append("<font color=\"").append(color).append("\">").append(o).append("</font>");
		}
		return this;
	}

	public final CharSequenceBuilder appendWithColor(
			String s,
			String color
	)
	{
		if (null != s)
		{
			builder.append("<font color=\"").append(color).append("\">").append(s).append("</font>");
		}
		return this;
	}

	public CharSequenceBuilder bigStart()
	{
		builder.append("<strong>");
		return this;
	}

	public final CharSequence build()
	{
		// The buffer is parsed again on each call and left intact, so build() can run again after
		// more appends.
		return Html.fromHtml(builder.toString());
	}

	public final CharSequenceBuilder clear()
	{
		builder.delete(0, builder.length());
		return this;
	}

	public CharSequenceBuilder endBig()
	{
		builder.append("</strong>");
		return this;
	}

	public CharSequenceBuilder endSmall()
	{
		builder.append("</small>");
		return this;
	}

	public final CharSequenceBuilder line()
	{
		builder.append("<br>");
		return this;
	}

	public CharSequenceBuilder small()
	{
		builder.append("<small>");
		return this;
	}

}
